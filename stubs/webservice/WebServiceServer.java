// Stand-in for the app's web service (G.WebServiceUrl + endpoint name): a small HTTP server on
// 127.0.0.1 answering every endpoint the app calls, with its state kept in memory.
package webservice;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import webservice.State.Message;
import webservice.State.Order;
import webservice.State.Person;
import webservice.State.Rating;
import webservice.State.Response;
import webservice.State.Support;

/**
 * Runs an HTTP server on a free loopback port: paths under /mobile/ name an endpoint, looked up
 * without regard to case, and /pay/ goes to the payment page. serve() merges the query and, for
 * POST, the form body into a Req, then records the request and runs the endpoint while holding
 * this object's monitor, the same lock that PaymentPage and the synchronized test methods take, so
 * State is changed by one request at a time. The endpoint's result picks the reply: null gives
 * 404, a byte array is sent with a type guessed from its first byte, a String as plain text,
 * anything else as JSON through Jackson, and an exception gives 500. Many endpoints find the
 * caller with me() from the mobile and confirmed code and answer with a returnCode row; list
 * endpoints filter by the ModifyDate that since() parses, and base tables come from Seed.
 */
public class WebServiceServer {

    /** What the app's getVersionCode check accepts (G.SuportVersionCode). */
    static final String VERSION = "5.2.6.2";
    /** Coins: registration gift, referral gift (each side), paid category, energy, reminder, VIP, silver level, profile edit, phone unlock. */
    static final int GIFT = 15, REFERRAL = 5, PAID_ORDER = 15, ENERGY = 5, REMINDER = 2, VIP = 100, SILVER = 30,
            PROFILE_EDIT = 3, CALL = 1;
    static final long DAY = 24 * 3600 * 1000L, ORDER_LIFE = 7 * DAY;
    /** Profile text fields, stored as sent by UpdateProfile and returned under the same names. */
    static final String[] TEXT = {"FullName", "NiceName", "TelePhone", "Email", "StringBirthDay", "Address",
            "AcceptOrRejectInformation", "AboutMe", "Resume", "TelegramId", "InstagramId", "meWhenJob", "meWhenDontJob"};
    static final String[] PROFILE_IMAGES = {"ProfileImage", "CarteMeliImage", "NemoneKar1", "NemoneKar2", "NemoneKar3"};
    /** The customer's reactions to a price (getResponceMessage mode 1..4). */
    static final String[] REACTIONS = {"قیمت مناسب است", "توضیحات کمه", "بهش فکر میکنم", "قیمت بالاست"};

    interface Endpoint {
        Object run(Req r) throws Exception;
    }

    /** Parameters from the query and the form body; names without "[n]" and in any case. */
    static class Req {
        final Map<String, List<String>> p = new HashMap<>();

        void add(String raw) {
            if (raw == null) return;
            for (String kv : raw.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
                if (k.indexOf('[') > 0) k = k.substring(0, k.indexOf('['));
                p.computeIfAbsent(k.toLowerCase(Locale.ROOT), x -> new ArrayList<>()).add(v);
            }
        }

        static String dec(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }

        List<String> all(String k) {
            List<String> v = p.get(k.toLowerCase(Locale.ROOT));
            return v == null ? new ArrayList<>() : v;
        }

        String s(String k) {
            List<String> v = all(k);
            return v.isEmpty() ? null : v.get(0);
        }

        String s(String k, String def) {
            String v = s(k);
            return v == null ? def : v;
        }

        long l(String k, long def) {
            try {
                return Long.parseLong(s(k).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        double d(String k, double def) {
            try {
                return Double.parseDouble(s(k).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        Boolean b(String k) {
            String v = s(k);
            return v == null ? null : Boolean.valueOf(v.trim());
        }
    }

    private final HttpServer http;
    private final Map<String, Endpoint> api = new HashMap<>();
    private final ObjectMapper json = new ObjectMapper();
    private final Random random = new Random();
    final State s = new State();
    final Map<String, List<Map<String, Object>>> base = Seed.tables();
    final long baseTime = now();
    final byte[] audio = Seed.wav(), video = Seed.mp4();
    public final SmsGateway sms = new SmsGateway();
    public final PaymentPage payments = new PaymentPage(this);
    private final List<String> requests = new ArrayList<>();

    private WebServiceServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/mobile/", this::serve);
        http.createContext("/pay/", payments::page);
        endpoints();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static WebServiceServer start() throws IOException {
        WebServiceServer w = new WebServiceServer();
        w.http.start();
        return w;
    }

    /** The base URL the app puts in G.WebServiceUrl; endpoint names are appended to it. */
    public String url() {
        return host() + "mobile/";
    }

    String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Test side: the location savelatLong last stored for this mobile, {latitude, longitude}. */
    public synchronized double[] locationOf(String mobile) {
        Person p = s.people.get(mobile);
        return p == null ? null : new double[]{p.lat, p.lng};
    }

    /** A newer build of the app is published: versionCode is the newest the service knows. */
    public synchronized void setLatestVersionCode(long versionCode) {
        s.latestVersionCode = versionCode;
    }

    /** What the app reported of a banner: seen, clicks, clicks on its site, clicks on its phone. */
    public synchronized long[] bannerStats(long banner) {
        return s.bannerStats.getOrDefault(banner, new long[4]).clone();
    }

    /** The support desk reviews a person's referral sales: approves or disables them, with the
     *  toman each coin earns (only tests call this). */
    public synchronized void reviewMarketing(String mobile, boolean ok, int saleCoinFee) {
        Person p = s.people.get(mobile);
        p.marketingOk = ok;
        p.saleCoinFee = saleCoinFee;
    }

    /** Test side: each request so far, as its method and URL ("GET /mobile/name?query"). */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The support desk answers the person's newest ticket (the desk is not part of the app: only
     *  tests call this); false if there is none. */
    public synchronized boolean answerSupport(String mobile, String answer) {
        Person p = s.people.get(mobile);
        for (int i = s.supports.size() - 1; i >= 0 && p != null; i--) {
            Support t = s.supports.get(i);
            if (t.of == p && t.mode == 1) {
                t.answer = answer;
                t.modified = now();
                return true;
            }
        }
        return false;
    }

    private void serve(HttpExchange x) throws IOException {
        int status = 200;
        byte[] out;
        String type = "text/plain; charset=utf-8";
        try {
            Endpoint e = api.get(x.getRequestURI().getPath().substring("/mobile/".length()).toLowerCase(Locale.ROOT));
            Object o = null;
            if (e != null) {
                Req r = new Req();
                r.add(x.getRequestURI().getRawQuery());
                if ("POST".equals(x.getRequestMethod()))
                    r.add(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                synchronized (this) {
                    requests.add(x.getRequestMethod() + " " + x.getRequestURI());
                    o = e.run(r);
                }
            }
            if (o == null) {
                status = 404;
                out = new byte[0];
            } else if (o instanceof byte[]) {
                out = (byte[]) o;
                type = mime(out);
            } else if (o instanceof String) {
                out = ((String) o).getBytes(StandardCharsets.UTF_8);
            } else {
                out = json.writeValueAsBytes(o);
                type = "application/json; charset=utf-8";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            status = 500;
            out = new byte[0];
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) x.getResponseBody().write(out);
        x.close();
    }

    static String mime(byte[] b) {
        if (b.length > 3 && b[0] == (byte) 0x89) return "image/png";
        if (b.length > 3 && b[0] == (byte) 0xff) return "image/jpeg";
        if (b.length > 3 && b[0] == 'R') return "audio/wav";
        return "video/mp4";
    }

    // ------------------------------------------------------------------ helpers

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> rc(int code) {
        return row("returnCode", code);
    }

    /** Wall-clock time through java.util.Date, the clock the app's own new Date() reads (under
     *  Robolectric a direct System.currentTimeMillis() call in sandboxed code reads its fake clock). */
    static long now() {
        return new Date().getTime();
    }

    /** Dates are sent as yyyy-MM-dd HH:mm:ss.SSS (the app parses getServerDate with that pattern). */
    static String date(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(t));
    }

    /** The ModifyDate of an incremental sync: rows changed at or after it are sent; empty or unreadable = all. */
    static long since(Req r) {
        String v = r.s("ModifyDate", "").trim();
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(f).parse(v).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        return 0;
    }

    /** The person the mobile (MobileNumber or Mobile) and the confirmed code (PassWord) name, or null. */
    Person me(Req r) {
        String m = r.s("MobileNumber", r.s("Mobile"));
        Person p = m == null ? null : s.people.get(m.trim());
        String pw = r.s("PassWord");
        if (p == null || pw == null || !pw.trim().equals(p.password)) return null;
        p.lastActive = now();
        return p;
    }

    /** Stores an uploaded image: a data URI replaces it, "" removes it, anything else ("ok", absent) keeps it. */
    void image(String key, String v) {
        if (v == null) return;
        if (v.isEmpty()) s.images.remove(key);
        else if (v.startsWith("data:") && v.contains(","))
            s.images.put(key, Base64.getMimeDecoder().decode(v.substring(v.indexOf(',') + 1)));
    }

    String has(String key) {
        return s.images.containsKey(key) ? "ok" : "";
    }

    String imageUri(String key) {
        byte[] b = s.images.get(key);
        return b == null ? "" : Seed.uri(b);
    }

    Map<String, Object> find(String table, long id) {
        for (Map<String, Object> r : base.get(table)) if (((Number) r.get("id")).longValue() == id) return r;
        return null;
    }

    String cityName(long city) {
        Map<String, Object> c = find("Citys", city);
        return c == null ? "" : (String) c.get("StateCity");
    }

    List<Response> shown(Order o) {
        List<Response> l = new ArrayList<>();
        for (Response r : s.responses) if (r.order == o && Boolean.TRUE.equals(r.active)) l.add(r);
        return l;
    }

    int ratingOf(Person p) {
        int sum = 0;
        for (Rating r : s.ratings) if (r.rated == p) sum += r.rate;
        return sum;
    }

    int count(Person p, long mode) {
        int n = 0;
        for (Rating r : s.ratings) if (r.rated == p && r.mode == mode) n++;
        return n;
    }

    List<Map<String, Object>> rateList(Person p) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Rating r : s.ratings)
            if (r.rated == p) l.add(row("id", r.id, "Mobile", p.mobile, "RateModeId", r.mode, "Rate", r.rate));
        return l;
    }

    /** Counts of ratings per rate mode, under the given key for the mode id. */
    List<Map<String, Object>> rateCounts(Person p, String idKey) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> m : base.get("RateMode")) {
            long mode = ((Number) m.get("id")).longValue();
            l.add(row(idKey, mode, "Count", count(p, mode)));
        }
        return l;
    }

    static String fullName(Person p) {
        return p.t("FullName").trim().replaceAll(" +", " ");
    }

    List<Map<String, Object>> ids(long[] ids) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (long id : ids) if (id > 0) l.add(row("Id", id));
        return l;
    }

    Map<String, Object> profile(Person p) {
        Map<String, Object> m = row();
        for (String k : TEXT) m.put(k, k.equals("FullName") ? fullName(p) : p.t(k));
        for (String k : PROFILE_IMAGES) m.put(k, imageUri(p.id + "/" + k));
        m.putAll(row("TotalCoin", p.coin, "MarketingCode", p.marketingCode, "subUserCount", p.subUsers,
                "FindComplateProfile", p.findComplate, "SaleCoinFee", p.saleCoinFee, "RecoverdCoin", 0, "MarketingBankCart", p.bankCart,
                "Area_Id", p.areaId, "MarketingVlidation", p.marketingOk, "MyRatings", ratingOf(p), "SathKarbari", p.sath,
                "ratelist", rateList(p), "Cities", ids(p.cities), "WorkCategorys", ids(p.cats)));
        return m;
    }

    Map<String, Object> orderRow(Order o) {
        return row("id", o.id, "WorkCategoryId", o.cat, "City_Id", o.city, "Area_Id", o.area, "Latitude", o.lat,
                "Longitude", o.lng, "Subject", o.subject, "Description", o.desc, "Mobile", o.owner.mobile,
                "Status", o.status, "IsActive", o.active, "IsForce", o.force, "LastState", o.lastState,
                "ResponceCount", shown(o).size(), "Image1", has("o" + o.id + "/1"), "Image2", has("o" + o.id + "/2"),
                "Image3", has("o" + o.id + "/3"), "ModifyDate", date(o.modified), "EndTime", date(o.end));
    }

    Map<String, Object> myOrderRow(Order o) {
        return row("id", o.code, "OrderId", o.id, "Subject", o.subject, "Description", o.desc,
                "StringStartTime", o.start, "StringEndtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(o.end)),
                "WorkCategoryId", o.cat, "Area_Id", o.area, "IsActive", o.active, "Status", o.status, "IsForce", o.force,
                "LastState", o.lastState, "Latitude", o.lat, "Longitude", o.lng, "Image1", has("o" + o.id + "/1"),
                "Image2", has("o" + o.id + "/2"), "Image3", has("o" + o.id + "/3"), "ModifyDate", date(o.modified));
    }

    /** AddOrder and UpdateOrder: the owner's order with this MobileCode is created (20) or changed (30). */
    Object saveOrder(Req r) {
        Person p = me(r);
        if (p == null) return rc(3);
        long code = r.l("MobileCode", -1);
        Order o = s.order(p, code);
        boolean created = o == null;
        if (created) {
            Map<String, Object> cat = find("WorkCategorys", r.l("WorkCategoryId", -1));
            if (cat == null) return rc(-1);
            if (Boolean.TRUE.equals(cat.get("IsKarMikham"))) {
                if (p.coin < PAID_ORDER) return rc(-1);
                p.coin -= PAID_ORDER;
            }
            o = new Order();
            o.id = s.id();
            o.owner = p;
            o.code = code;
            o.active = true; // no moderator here: an order is approved when it arrives
            o.end = now() + ORDER_LIFE;
            s.orders.add(o);
        }
        o.cat = r.l("WorkCategoryId", o.cat);
        o.area = r.l("Area_Id", o.area);
        Map<String, Object> area = find("Areas", o.area);
        if (area != null) o.city = ((Number) area.get("City_Id")).longValue();
        o.subject = r.s("Subject", o.subject);
        o.desc = r.s("Description", o.desc);
        o.start = r.s("StringStartTime", o.start);
        String state = r.s("Address");
        if (state != null && !state.isEmpty()) o.lastState = state;
        if (r.b("Status") != null) o.status = r.b("Status");
        if (Boolean.FALSE.equals(r.b("IsActive"))) o.active = false;
        o.lat = r.d("Latitude", o.lat);
        o.lng = r.d("Longitude", o.lng);
        for (int n = 1; n <= 3; n++) image("o" + o.id + "/" + n, r.s("Image" + n));
        o.modified = now();
        if (created) assist(o);
        return rc(created ? 20 : 30);
    }

    /** The sales assistant: a new order brings its owner a "did you sell it / make it VIP" item and,
     *  when other people's live orders ask for the same category, a "possible customers" item. */
    void assist(Order o) {
        List<Map<String, Object>> near = new ArrayList<>();
        for (Order x : s.orders)
            if (x.owner != o.owner && x.cat == o.cat && Boolean.TRUE.equals(x.active) && x.lastState == null && x.end > now())
                near.add(row("Id", x.id, "Subject", x.subject, "City", cityName(x.city)));
        if (!near.isEmpty()) {
            Support s10 = assistant(o, 10, "مشتریان احتمالی آگهی شما");
            try {
                s10.findOrders = json.writeValueAsString(near);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        assistant(o, 20, "آگهی شما فروخته شد؟");
    }

    Support assistant(Order o, int mode, String title) {
        Support t = new Support();
        t.of = o.owner;
        t.code = nextSupportCode(o.owner);
        t.mode = mode;
        t.title = title;
        t.desc = title;
        t.orderId = o.id;
        t.orderTitle = o.subject;
        t.modified = now();
        s.supports.add(t);
        return t;
    }

    long nextSupportCode(Person p) {
        long max = 0;
        for (Support t : s.supports) if (t.of == p) max = Math.max(max, t.code);
        return max + 1;
    }

    /** A new price: its cost is 1 coin, 2 more with a Telegram id and 3 more with an Instagram page. */
    Response newResponse(Person p, long code, Order o, long fee, String desc) {
        Response x = new Response();
        x.id = s.id();
        x.by = p;
        x.code = code;
        x.order = o;
        x.fee = fee;
        x.desc = desc;
        x.tel = p.mobile;
        x.active = true; // approved when it arrives, like orders
        x.modified = now();
        s.responses.add(x);
        return x;
    }

    Map<String, Object> responseForOwner(Response x) {
        Person p = x.by;
        return row("id", x.id, "MyOrderId", x.order.code, "NiceName", p.t("NiceName"), "Description", x.desc,
                "ProfileId", p.id, "Fee", x.fee, "TelePhone", x.tel, "Mobile", p.mobile, "IsRead", x.read,
                "FindComplateProfile", p.findComplate, "MyRatings", (float) ratingOf(p), "Jensiat_Id", p.jensiat,
                "ratelist", rateList(p));
    }

    Map<String, Object> supportRow(Support t) {
        return row("MobileCode", t.code, "CategoryId", t.category, "Title", t.title, "Description", t.desc,
                "Answer", t.answer, "Mode", t.mode, "OrderId", t.orderId, "OrderTitle", t.orderTitle,
                "FindOrdersJson", t.findOrders, "ModifyDate", date(t.modified));
    }

    Map<String, Object> messageRow(Message m) {
        return row("id", m.id, "Title", m.title, "Description", m.desc, "ModifyDate", date(m.modified),
                "IsRead", m.read, "OrderId", m.orderId, "Mobile", m.mobile, "ResponceFee", m.fee,
                "OrderTitle", m.orderTitle, "Mode", m.mode, "MessageImage", has("m" + m.id));
    }

    /** Referral: the code is another person's MarketingCode; both get coins, once per person. */
    boolean referral(Person p, String code) {
        Person ref = null;
        for (Person x : s.people.values())
            if (code != null && code.trim().equals(String.valueOf(x.marketingCode))) ref = x;
        if (ref == null || ref == p || p.referrer != null) return false;
        p.referrer = ref;
        ref.subUsers++;
        ref.coin += REFERRAL;
        p.coin += REFERRAL;
        return true;
    }

    Object sendCode(Req r, boolean fresh) {
        String m = r.s("MobileNumber", "").trim();
        if (!m.matches("09\\d{9}")) return rc(1);
        String code = fresh ? null : s.pending.get(m);
        if (code == null) s.pending.put(m, code = String.valueOf(1000 + random.nextInt(9000)));
        sms.sendCode(m, code);
        return rc(fresh && s.people.containsKey(m) ? 10 : 20);
    }

    /** Base rows changed at or after the sync date; they change only when the server starts. */
    List<Map<String, Object>> baseRows(String table, long since) {
        return since <= baseTime ? base.get(table) : new ArrayList<>();
    }

    List<Map<String, Object>> changedOrders(long since) {
        List<Map<String, Object>> l = new ArrayList<>();
        List<Order> sorted = new ArrayList<>(s.orders);
        sorted.sort(Comparator.comparingLong((Order o) -> o.modified).reversed());
        for (Order o : sorted) if (o.modified >= since) l.add(orderRow(o));
        return l;
    }

    Object file(byte[] b, Req r, String type) {
        return since(r) <= baseTime ? "data:" + type + ";base64," + Base64.getEncoder().encodeToString(b) : "";
    }

    void on(String name, Endpoint e) {
        api.put(name.toLowerCase(Locale.ROOT), e);
    }

    // ------------------------------------------------------------------ endpoints

    private void endpoints() {
        // --- registration
        on("setMobile", r -> sendCode(r, true));
        on("ReSendCode", r -> sendCode(r, false));
        on("SendVoiceMessage", r -> sendCode(r, false));
        on("NewAddPersonWithJobsReturnPoint", r -> {
            String m = r.s("MobileNumber", "").trim(), pw = r.s("PassWord", "").trim();
            Person p = s.people.get(m);
            int reply = 10;
            if (pw.equals(s.pending.get(m))) {
                s.pending.remove(m);
                if (p == null) {
                    p = new Person();
                    p.id = s.id();
                    p.mobile = m;
                    p.marketingCode = 100000 + (int) p.id;
                    p.coin = GIFT;
                    s.people.put(m, p);
                    reply = GIFT * 10;
                }
                p.password = pw;
            } else if (p == null || !pw.equals(p.password)) {
                return rc(-1);
            }
            p.lastActive = now();
            if (r.l("jensiat", -1) > 0) p.jensiat = (int) r.l("jensiat", -1);
            if (r.l("age", -1) > 0) p.age = (int) r.l("age", -1);
            if (!r.s("JobName", "").isEmpty()) p.jobName = r.s("JobName");
            if (r.l("CityId", -1) > 0) p.cityId = r.l("CityId", -1);
            if (r.l("regentId", -1) > 0) referral(p, r.s("regentId"));
            return rc(reply);
        });
        on("GetGiftCoin", r -> {
            Person p = me(r);
            if (p == null) return rc(-1);
            return rc(referral(p, r.s("RegentCode")) ? p.coin : -2);
        });
        on("SabteVersion", r -> {
            Person p = me(r);
            if (p == null) return rc(3);
            p.appVersion = r.s("Version", "");
            return rc(20);
        });

        // --- profile
        Endpoint profile = r -> {
            Person p = me(r);
            return p == null ? new ArrayList<>() : List.of(profile(p));
        };
        on("NewGetMyProfile", profile);
        on("GetMyProfile", profile);
        on("GetMyProfileImportant", profile);
        on("UpdateProfile", r -> {
            Person p = me(r);
            if (p == null) return rc(3);
            if (p.updated) {
                if (p.coin < PROFILE_EDIT) return rc(-1);
                p.coin -= PROFILE_EDIT;
            }
            p.updated = true;
            for (String k : TEXT) if (r.s(k) != null) p.text.put(k, r.s(k));
            for (String k : PROFILE_IMAGES) image(p.id + "/" + k, r.s(k));
            p.areaId = r.l("Area_Id", p.areaId);
            p.bankCart = r.l("MarketingBankCart", p.bankCart);
            p.findComplate = (int) r.l("FindComplateProfile", p.findComplate);
            for (int i = 0; i < 3; i++) {
                p.cities[i] = r.l("City" + (i + 1), p.cities[i]);
                p.cats[i] = r.l("WorkCategory" + (i + 1), p.cats[i]);
            }
            return rc(20);
        });
        on("UpdateMyCityAndAreas", r -> {
            Person p = me(r);
            if (p == null) return rc(3);
            for (int i = 0; i < 3; i++) {
                p.cities[i] = r.l("City" + (i + 1), -1);
                p.cats[i] = r.l("WorkCategory" + (i + 1), -1);
            }
            return rc(20);
        });
        on("addMyJob", r -> {
            Person p = me(r);
            if (p == null) return "اطلاعات کاربری یافت نشد";
            boolean cat = addTo(p.cats, r.l("Id", -1)), city = addTo(p.cities, r.l("CityId", -1));
            return cat || city ? "شغل و شهر شما ثبت شد" : "سه شغل و سه شهر شما پر است";
        });
        on("up_level", r -> {
            Person p = me(r);
            if (p == null) return row("returnCode", -1, "message", "اطلاعات کاربری یافت نشد");
            if (p.sath < 5) return row("returnCode", -1, "message", "حساب شما قبلا نقره ای شده");
            if (p.coin < SILVER) return row("returnCode", -1, "message", "برای نقره ای شدن " + SILVER * 10 + " امتیاز لازم است");
            p.coin -= SILVER;
            p.sath = 4;
            return row("returnCode", 20, "message", "حساب شما نقره ای شد");
        });
        on("savelatLong", r -> {
            Person p = me(r);
            if (p == null) return rc(3);
            p.lat = r.d("latitude", p.lat);
            p.lng = r.d("longitude", p.lng);
            return rc(20);
        });
        on("GetMyRaye", r -> {
            Person p = me(r);
            return p == null ? new ArrayList<>() : rateCounts(p, "id");
        });
        on("GetOfferWorkCategorysNew", r -> {
            Person p = me(r);
            List<Map<String, Object>> l = new ArrayList<>();
            if (p == null) return l;
            offers:
            for (String[] f : Seed.OFFERS) {
                long id = Long.parseLong(f[0]);
                for (Order o : s.orders) if (o.owner == p && o.cat == id && o.end > now()) continue offers;
                Map<String, Object> cat = find("WorkCategorys", id);
                Map<String, Object> group = find("WorkGroups", ((Number) cat.get("Group_Id")).longValue());
                l.add(row("Id", id, "WorkGroupName", group.get("Name"), "Name", cat.get("Name"),
                        "DefaultMessages", f[2], "Title", f[1], "DefaultImage", group.get("Icon")));
            }
            return l;
        });
        on("GetNewJob", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> g : base.get("WorkGroups")) {
                List<Map<String, Object>> jobs = new ArrayList<>();
                jobs.add(row("Id", -1L, "Name", "انتخاب شغل یا مهارت"));
                for (Map<String, Object> c : base.get("WorkCategorys"))
                    if (c.get("Group_Id").equals(g.get("id"))) jobs.add(row("Id", c.get("id"), "Name", c.get("Name")));
                l.add(row("Id", g.get("id"), "Name", g.get("Name"), "JobLists", jobs));
            }
            return l;
        });
        on("GetJobs", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> c : base.get("WorkCategorys")) l.add(row("Name", c.get("Name")));
            return l;
        });

        // --- base data
        on("GetAllNeedDataInOneFile", r -> {
            long since = since(r);
            Map<String, Object> m = row();
            for (String table : base.keySet()) m.put(table, baseRows(table, since));
            m.put("Orders", changedOrders(since));
            m.put("serverdate", date(now()));
            return m;
        });
        String[][] single = {{"GetAreas", "Areas"}, {"GetCitys", "Citys"}, {"GetWorkGroups", "WorkGroups"},
                {"GetWorkCategorys", "WorkCategorys"}, {"GetCategoryBanner", "CategoryBanner"},
                {"GetSupportCategorys", "SupportCategorys"}, {"GetNotificationsImage", "NotificationsImage"},
                {"GetRateModes", "RateMode"}, {"GetOrderReportMode", "OrderReportMode"}, {"GetCoinPacages", "CoinPacages"}};
        for (String[] t : single) on(t[0], r -> baseRows(t[1], since(r)));
        on("NewGetOrdersRealm", r -> {
            List<Map<String, Object>> all = changedOrders(since(r));
            int from = (int) Math.max(0, (r.l("page", 1) - 1) * 20);
            return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + 20));
        });
        on("GetOrderCount", r -> String.valueOf((changedOrders(since(r)).size() + 19) / 20));

        // --- orders
        on("AddOrder", this::saveOrder);
        on("UpdateOrder", this::saveOrder);
        on("NewEnerji", r -> {
            Person p = me(r);
            if (p == null) return rc(3);
            Order o = s.order(p, r.l("MobileCode", -1));
            if (o == null || !Boolean.TRUE.equals(o.active)) return rc(-1);
            if (p.coin < ENERGY) return rc(-5);
            p.coin -= ENERGY;
            o.modified = now();
            return rc(30);
        });
        on("NewGetMyOrdersVer4", r -> {
            Person p = me(r);
            List<Map<String, Object>> l = new ArrayList<>();
            long since = since(r);
            if (p != null) for (Order o : s.orders) if (o.owner == p && o.modified >= since) l.add(myOrderRow(o));
            return l;
        });
        on("getMyOrderImage", r -> {
            Person p = me(r);
            Order o = p == null ? null : s.order(p, r.l("Id", -1));
            String img = o == null ? "" : imageUri("o" + o.id + "/" + r.l("imageNumber", 1));
            return img.isEmpty() ? null : img;
        });
        on("GetResponceCount", r -> {
            Order o = s.order(r.l("Id", -1));
            if (o != null && r.s("AppVersion") == null) o.views++; // the order's page was opened
            return rc(o == null ? 0 : shown(o).size());
        });
        on("getStatus", r -> {
            Order o = s.order(r.l("id", -1));
            if (o == null) return new ArrayList<>();
            return List.of(row("showCount", o.views, "RefreshTime", (now() - o.owner.lastActive) / 60000));
        });
        on("AddOrderReport", r -> {
            Person p = me(r);
            if (p == null) return rc(-1);
            long order = r.l("OrderId", -1);
            for (State.Report x : s.reports)
                if (x.by == p && x.orderId == order && now() - x.time < 7 * DAY) return rc(10);
            State.Report x = new State.Report();
            x.by = p;
            x.orderId = order;
            x.time = now();
            x.desc = r.s("Description", "");
            x.modes = r.all("ReportModeId");
            s.reports.add(x);
            return rc(20);
        });

        // --- prices (responses)
        on("AddOrderResponceV4", r -> {
            Person p = me(r);
            if (p == null) return rc(3);
            long code = r.l("MobileCode", -1);
            if (s.response(p, code) != null) return rc(20); // a retry of a price already taken
            Order o = s.order(r.l("orderId", -1));
            if (o == null || o.owner == p) return rc(-1);
            String tg = r.s("TelegtamLink", ""), insta = r.s("InstagramLink", "");
            int cost = 1 + (tg.isEmpty() ? 0 : 2) + (insta.isEmpty() ? 0 : 3);
            if (p.coin < cost) return rc(-1);
            p.coin -= cost;
            Response x = newResponse(p, code, o, r.l("Fee", 0), r.s("Description", ""));
            x.tel = r.s("telephone", p.mobile);
            x.telegram = tg;
            x.insta = insta;
            for (int n = 1; n <= 3; n++) image("r" + x.id + "/" + n, r.s("Nemonekar" + n));
            return rc(20);
        });
        on("GetMyResponce", r -> {
            Person p = me(r);
            List<Map<String, Object>> l = new ArrayList<>();
            long since = since(r);
            if (p != null)
                for (Response x : s.responses)
                    if (x.by == p && x.modified >= since)
                        l.add(row("id", x.code, "OrderId", x.order.id, "Fee", x.fee, "Description", x.desc,
                                "IsActive", x.active, "IsRead", x.read, "IsRecoverdCoin", x.recovered, "Status", null,
                                "InstagramLink", x.insta, "Nemonekar1", has("r" + x.id + "/1"),
                                "Nemonekar2", has("r" + x.id + "/2"), "Nemonekar3", has("r" + x.id + "/3")));
            return l;
        });
        on("GetMyOrdersResponceV4", r -> {
            Person p = me(r);
            List<Map<String, Object>> l = new ArrayList<>();
            long since = since(r);
            if (p != null)
                for (Order o : s.orders) {
                    if (o.owner != p) continue;
                    List<Map<String, Object>> items = new ArrayList<>();
                    for (Response x : shown(o)) if (x.modified >= since) items.add(responseForOwner(x));
                    if (!items.isEmpty()) l.add(row("id", o.code, "OrderId", o.id, "responce", items));
                }
            return l;
        });
        on("GetOrderResponce", r -> {
            Order o = s.order(r.l("id", -1));
            List<Map<String, Object>> l = new ArrayList<>();
            if (o == null) return l;
            List<Response> list = shown(o);
            list.sort(Comparator.comparingLong(x -> x.fee));
            for (Response x : list)
                l.add(row("Id", x.id, "Fee", x.fee, "Description", x.desc, "MyRatings", (float) ratingOf(x.by),
                        "IsRead", x.read, "Jensiat_Id", x.by.jensiat, "ProfileId", x.by.id));
            return l;
        });
        on("GetResponceDetails", r -> {
            Response x = s.response(r.l("id", -1));
            if (x == null) return new ArrayList<>();
            Person p = x.by;
            return List.of(row("Id", x.id, "Description", x.desc, "Fee", x.fee, "MyRatings", ratingOf(p),
                    "ProfileId", p.id, "OrderId", x.order.id, "Nemonekar1", has("r" + x.id + "/1"),
                    "Nemonekar2", has("r" + x.id + "/2"), "Nemonekar3", has("r" + x.id + "/3"), "TelePhone", x.tel,
                    "Mobile", p.mobile, "NiceName", p.t("NiceName"), "FullName", fullName(p),
                    "LastRequestState", x.lastState, "AboutMe", p.t("AboutMe"), "Resume", p.t("Resume"),
                    "meWhenJob", p.t("meWhenJob"), "meWhenDontJob", p.t("meWhenDontJob"), "InstagramLink", x.insta,
                    "TelegtamLink", x.telegram, "IsRead", x.read, "ratelist", rateCounts(p, "Id")));
        });
        on("ReadResponce", r -> {
            Response x = s.response(r.l("responceId", -1));
            if (x == null) return rc(-1);
            if (!x.read) {
                x.read = true;
                x.modified = now();
            }
            return rc(20);
        });
        on("getResponceMessage", r -> {
            Response x = s.response(r.l("Id", -1));
            int mode = (int) r.l("mode", 0);
            if (x == null || mode < 1 || mode > REACTIONS.length) return null;
            x.lastState = REACTIONS[mode - 1];
            Message m = new Message();
            m.id = s.id();
            m.to = x.by;
            m.mode = mode == 1 ? 20 : 10;
            m.title = "نظر مشتری درباره قیمت شما";
            m.desc = x.lastState;
            m.orderId = x.order.id;
            m.mobile = mode == 1 ? x.order.owner.mobile : "";
            m.fee = String.format(Locale.US, "%,d", x.fee);
            m.orderTitle = x.order.subject;
            m.modified = now();
            s.messages.add(m);
            return "ok";
        });
        on("Talangor", r -> {
            Person p = me(r);
            if (p == null) return rc(3);
            Response x = s.response(p, r.l("MobileCode", -1));
            if (x == null || !Boolean.TRUE.equals(x.active) || x.recovered) return rc(10);
            if (p.coin < REMINDER) return rc(-1);
            p.coin -= REMINDER;
            x.recovered = true;
            x.lastState = "یاد آوری شده از طرف قیمت گذار";
            x.modified = now();
            sms.send(x.order.owner.mobile, "برای نیاز «" + x.order.subject + "» قیمت " + x.fee + " تومان داده شده است");
            return rc(30);
        });
        on("AddRateToProfile", r -> {
            Person p = me(r);
            Response x = s.response(r.l("ResponceId", -1));
            if (p == null || x == null) return rc(-1);
            for (Rating g : s.ratings) if (g.by == p && g.resp == x.id) return rc(10);
            for (String mode : r.all("RateModeId")) {
                Map<String, Object> m = find("RateMode", Long.parseLong(mode.trim()));
                if (m == null) continue;
                Rating g = new Rating();
                g.id = s.id();
                g.resp = x.id;
                g.mode = ((Number) m.get("id")).longValue();
                g.rated = x.by;
                g.by = p;
                g.rate = ((Number) m.get("Action")).intValue() < 0 ? -1 : 1;
                s.ratings.add(g);
            }
            return rc(20);
        });

        // --- messages and support
        on("NewGetMyMessage", r -> {
            Person p = me(r);
            List<Map<String, Object>> l = new ArrayList<>();
            long since = since(r);
            if (p != null) for (Message m : s.messages) if (m.to == p && !m.deleted && m.modified >= since) l.add(messageRow(m));
            return l;
        });
        on("DeleteMessage", r -> {
            Message m = s.message(r.l("Id", -1));
            if (m == null) return rc(-1);
            m.deleted = true;
            return rc(20);
        });
        on("GetMySupport", r -> {
            Person p = me(r);
            List<Map<String, Object>> l = new ArrayList<>();
            long since = since(r);
            if (p != null) for (Support t : s.supports) if (t.of == p && t.modified >= since) l.add(supportRow(t));
            return l;
        });
        on("AddSupport", r -> {
            Person p = me(r);
            if (p == null) return rc(3);
            long code = r.l("MobileCode", -1);
            Support t = s.support(p, code);
            if (t == null) {
                t = new Support();
                t.of = p;
                t.code = code;
                s.supports.add(t);
            }
            t.mode = 1;
            t.category = r.l("CategoryId", -1);
            t.title = r.s("Title", "");
            t.desc = r.s("Description", "");
            t.modified = now();
            return rc(20);
        });
        on("RemoveMessage", r -> {
            Person p = me(r);
            Support t = p == null ? null : s.support(p, r.l("MessageId", -1));
            if (t == null) return rc(-1);
            t.mode = 2000;
            t.modified = now();
            return rc(20);
        });
        on("SendMyResponces", r -> {
            Person p = me(r);
            if (p == null) return rc(-1);
            Support t = s.support(p, r.l("MessageId", -1));
            List<Order> to = new ArrayList<>();
            for (String id : r.all("OrdersId")) {
                Order o = s.order(Long.parseLong(id.trim()));
                if (o != null && o.owner != p) to.add(o);
            }
            if (to.isEmpty() || p.coin < to.size()) return rc(-1);
            long code = 0;
            for (Response x : s.responses) if (x.by == p) code = Math.max(code, x.code);
            for (Order o : to) {
                p.coin -= 1;
                newResponse(p, ++code, o, r.l("Fee", 0), "پیشنهاد فروش: " + (t == null ? "" : t.orderTitle));
            }
            return rc(20);
        });

        // --- coins, payment, VIP
        on("AddCoin", r -> {
            Person p = me(r);
            if (p == null) return rc(3);
            p.coin += Math.max(0, r.l("Coin", 0));
            return rc(20);
        });
        on("RemoveCoin", r -> {
            Person p = me(r);
            if (p == null) return rc(3);
            long c = Math.max(0, r.l("Coin", 1));
            if (p.coin < c) return rc(-1);
            p.coin -= c;
            return rc(30);
        });
        on("AddFactor2", r -> {
            Person p = me(r);
            Map<String, Object> pack = find("CoinPacages", r.l("pacage", -1));
            if (p == null || pack == null || ((Number) pack.get("Fee")).longValue() <= 0) return "-1";
            PaymentPage.Invoice i = payments.open(s.id(), p, r.l("pacage", -1), ((Number) pack.get("Fee")).longValue(),
                    ((Number) pack.get("Coin")).intValue());
            return host() + "pay/" + i.id;
        });
        on("OpenCall", r -> {
            Person p = me(r);
            if (p == null) return "اطلاعات کاربری یافت نشد";
            if (p.coin < CALL) return "امتیاز شما کافی نیست";
            p.coin -= CALL;
            return "با موفقیت انجام گرفت";
        });
        on("GotoVip", r -> {
            Person p = me(r);
            Support t = p == null ? null : s.support(p, r.l("MessageId", -1));
            Order o = t == null ? null : s.order(t.orderId);
            if (o == null || p.coin < VIP) return rc(-1);
            p.coin -= VIP;
            o.force = true;
            o.modified = t.modified = now();
            t.mode = 2000;
            return rc(20);
        });
        on("SabteDarkhasteVariz", r -> {
            Person p = me(r);
            if (p == null) return rc(-1);
            for (State.Payout x : s.payouts) if (x.by == p && now() - x.time < 7 * DAY) return rc(10);
            State.Payout x = new State.Payout();
            x.by = p;
            x.amount = p.coin;
            x.time = now();
            s.payouts.add(x);
            return rc(20);
        });

        // --- media, advertising, misc
        on("GetAdviseVideo", r -> video);
        on("SaleAudioFile", r -> audio);
        on("SaleVideoFile", r -> video);
        on("SaleAudioBase64", r -> file(audio, r, "audio/wav"));
        on("SaleVideoBase64", r -> file(video, r, "video/mp4"));
        on("saveCustomerSeeAdviseBaner", r -> {
            long[] t = s.bannerStats.computeIfAbsent(r.l("Id", -1), k -> new long[4]);
            String[] keys = {"TotalSee", "TotalClick", "TotalClickOnWeb", "TotalClickOnTel"};
            for (int i = 0; i < 4; i++) t[i] += r.l(keys[i], 0);
            return rc(20);
        });
        on("getVersionCode", r -> VERSION);
        on("getLastVersion", r -> String.valueOf(r.l("Vcode", 0) >= s.latestVersionCode));
        on("getServerDate", r -> date(now()));
        on("saveExeptions", r -> {
            s.errors.add(r.s("Message", ""));
            return rc(20);
        });

        // --- images (404 when there is none)
        on("GetOrderImage", r -> s.images.get("o" + r.l("OrderId", -1) + "/" + r.l("imageId", 1)));
        on("GetMINOrderImage", r -> s.images.get("o" + r.l("OrderId", -1) + "/" + r.l("imageId", 1)));
        on("GetProfileImage", r -> s.images.get(r.l("id", -1) + "/ProfileImage"));
        on("GetMiniProfileImage", r -> s.images.get(r.l("id", -1) + "/ProfileImage"));
        Endpoint owner = r -> {
            Order o = s.order(r.l("OrderId", -1));
            return o == null ? null : s.images.get(o.owner.id + "/ProfileImage");
        };
        on("GetProfileImageByOrderId", owner);
        on("GetMinProfileImageByOrderId", owner);
        on("GetResponceImage", r -> s.images.get("r" + r.l("OrderId", -1) + "/" + r.l("imageId", 1)));
        on("GetMessageImages", r -> s.images.get("m" + r.l("id", -1)));
    }

    /** Puts the id in the first free of the three slots; false if it is there already or none is free. */
    static boolean addTo(long[] slots, long id) {
        if (id <= 0) return false;
        for (long x : slots) if (x == id) return false;
        for (int i = 0; i < slots.length; i++)
            if (slots[i] <= 0) {
                slots[i] = id;
                return true;
            }
        return false;
    }
}
