// Stand-in for the app's web service (G.WebServiceUrl): the base data it serves (cities, areas,
// work groups and categories, banners, support categories, report modes, coin packages, rate
// modes, notification images, suggested categories) and its advise media, as plain data.
package webservice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Seed {

    /** id, "State - City", latitude, longitude, areas... */
    private static final String[][] CITIES = {
            {"215", "تهران - تهران", "35.6892", "51.3890", "ونک", "تجریش", "نارمک"},
            {"26", "اصفهان - اصفهان", "32.6546", "51.6680", "جلفا", "سپاهان شهر"},
            {"315", "خراسان رضوی - مشهد مقدس", "36.2605", "59.6168", "احمدآباد", "وکیل آباد"},
            {"448", "فارس - شیراز", "29.5918", "52.5837", "معالی آباد", "قصردشت"},
            {"100", "آذربایجان شرقی - تبریز", "38.0800", "46.2919", "ولیعصر", "ائل گلی"}};

    /** group id, name, goods?, colour, then category id/name pairs; a name ending in "- پولی" is a paid (job-seeker) category. */
    private static final String[][] GROUPS = {
            {"1", "ساختمان", "false", "d35400", "10", "نقاشی", "11", "لوله کشی", "12", "برق کاری"},
            {"2", "خودرو", "false", "2471a3", "20", "تعمیر خودرو", "21", "کارواش"},
            {"3", "لوازم خانگی", "true", "1e8449", "30", "یخچال", "31", "لباسشویی"},
            {"4", "استخدام", "false", "7d3c98", "40", "جویای کار - پولی"}};

    /** Suggested categories (GetOfferWorkCategorysNew): category id, title, message. */
    static final String[][] OFFERS = {
            {"10", "نقاش ساختمان می خواهم", "برای نقاشی یک واحد مسکونی به نقاش نیاز دارم"},
            {"20", "تعمیر خودرو", "خودروی من به تعمیر نیاز دارد"},
            {"30", "خرید یخچال", "یک یخچال سالم و کم کار می خواهم"}};

    /** Base tables by the keys of GetAllNeedDataInOneFile. */
    static Map<String, List<Map<String, Object>>> tables() {
        Map<String, List<Map<String, Object>>> t = new LinkedHashMap<>();
        List<Map<String, Object>> citys = table(t, "Citys"), areas = table(t, "Areas"),
                groups = table(t, "WorkGroups"), cats = table(t, "WorkCategorys");
        int areaId = 0;
        for (String[] c : CITIES) {
            citys.add(WebServiceServer.row("id", Long.parseLong(c[0]), "StateCity", c[1], "IsActive", true));
            for (int i = 4; i < c.length; i++)
                areas.add(WebServiceServer.row("id", ++areaId, "StateCityArea", c[1] + " - " + c[i],
                        "SortLevel", 10 - i, "City_Id", Long.parseLong(c[0]),
                        "Latitude", Double.parseDouble(c[2]) + (i - 4) * 0.01,
                        "Longitude", Double.parseDouble(c[3]) + (i - 4) * 0.01, "IsActive", true));
        }
        for (String[] g : GROUPS) {
            String icon = uri(png(Integer.parseInt(g[3], 16)));
            groups.add(WebServiceServer.row("id", Long.parseLong(g[0]), "Name", g[1], "IsActive", true,
                    "IsKala", Boolean.parseBoolean(g[2]), "Icon", icon, "SortLevel", 10 - Long.parseLong(g[0])));
            for (int i = 4; i < g.length; i += 2) {
                boolean paid = g[i + 1].endsWith("- پولی");
                String name = paid ? g[i + 1].substring(0, g[i + 1].length() - 7) : g[i + 1];
                cats.add(WebServiceServer.row("id", Long.parseLong(g[i]), "Name", name, "PinImage", icon,
                        "Group_Id", Long.parseLong(g[0]), "IsKarMikham", paid, "IsActive", true,
                        "GroupCategory", g[1] + " - " + g[i + 1], "SortLevel", (long) g.length - i));
            }
        }
        table(t, "CategoryBanner").add(WebServiceServer.row("id", 1L, "Name", "نیازت رو ثبت کن", "CityId", 0L,
                "Telephone", "02188888888", "Website", "app.example", "WorkCategoryId", -1L, "WorkGroupId", -1L,
                "IsActive", true, "ImageBinery", uri(png(0xf1c40f)), "ImageFullBinery", uri(png(0xf39c12))));
        table(t, "CategoryBanner").add(WebServiceServer.row("id", 2L, "Name", "قیمت بده و مشتری پیدا کن", "CityId", 0L,
                "Telephone", "02188888889", "Website", "app.example/help", "WorkCategoryId", -1L, "WorkGroupId", -1L,
                "IsActive", true, "ImageBinery", uri(png(0x16a085)), "ImageFullBinery", uri(png(0x117a65))));
        named(table(t, "SupportCategorys"), true, "پشتیبانی فنی", "امور مالی");
        named(table(t, "OrderReportMode"), false, "آگهی نامناسب", "شماره تماس اشتباه", "آگهی تکراری");
        String[][] packs = {{"0", "2", "رایگان با دیدن ویدیو", "27ae60"}, {"5000", "20", "بسته برنزی", "a04000"},
                {"20000", "100", "بسته طلایی", "d4ac0d"}};
        for (int i = 0; i < packs.length; i++)
            table(t, "CoinPacages").add(WebServiceServer.row("id", i + 1L, "Fee", Long.parseLong(packs[i][0]),
                    "Coin", Integer.parseInt(packs[i][1]), "Name", packs[i][2],
                    "ImageBinery", uri(png(Integer.parseInt(packs[i][3], 16))), "TartibNamayesh", i + 1, "IsActive", true));
        String[] rates = {"خوش قول", "کار تمیز", "بد قول", "گران"};
        for (int i = 0; i < rates.length; i++)
            table(t, "RateMode").add(WebServiceServer.row("id", i + 1L, "Name", rates[i], "Action", i < 2 ? 1 : -1));
        Map<String, Object> n = WebServiceServer.row("id", 1L);
        String[] kinds = {"GetNewResponceForMyOrder", "NewMyJobCustomer", "ShowEnerji", "Support", "message"};
        int[] colours = {0x2e86c1, 0x28b463, 0xe67e22, 0x8e44ad, 0xc0392b};
        for (int k = 0; k < kinds.length; k++)
            for (String size : new String[]{"_S", "_M", "_L"}) n.put(kinds[k] + size, uri(png(colours[k])));
        table(t, "NotificationsImage").add(n);
        return t;
    }

    private static List<Map<String, Object>> table(Map<String, List<Map<String, Object>>> t, String key) {
        return t.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private static void named(List<Map<String, Object>> rows, boolean active, String... names) {
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> r = WebServiceServer.row("id", i + 1L, "Name", names[i]);
            if (active) r.put("IsActive", true);
            rows.add(r);
        }
    }

    static String uri(byte[] image) {
        String type = image[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
        return "data:" + type + ";base64," + Base64.getEncoder().encodeToString(image);
    }

    /** A 32x32 PNG of one colour. */
    static byte[] png(int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(),
                out = new ByteArrayOutputStream();
        for (int y = 0; y < 32; y++) {
            raw.write(0);
            for (int x = 0; x < 32; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(32).putInt(32).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The sales audio: half a second of a 440 Hz tone, 8 kHz 8-bit mono WAV. */
    static byte[] wav() {
        int n = 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
        return b.array();
    }

    /** The advise and sales video: an MP4 file with its type box and padding, holding no tracks. */
    static byte[] mp4() {
        return ByteBuffer.allocate(132).putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII)).putInt(108)
                .put("free".getBytes(StandardCharsets.US_ASCII)).array();
    }
}
