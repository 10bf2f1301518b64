// Stand-in for the app's web service (G.WebServiceUrl): the records it keeps, in memory only.
package webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** People, orders, prices, ratings, messages, support items, reports, payouts and uploaded images. */
class State {

    static class Person {
        long id, areaId = -1, bankCart = -1, cityId = -1, lastActive;
        String mobile, password, jobName = "", appVersion = "";
        int coin, sath = 5, jensiat = -1, age, findComplate = 10, subUsers, marketingCode;
        double lat, lng;
        Person referrer;
        boolean updated;
        /** The support desk's review of the person's referral sales (null: not reviewed) and the toman a coin earns. */
        Boolean marketingOk;
        int saleCoinFee;
        long[] cities = {-1, -1, -1}, cats = {-1, -1, -1};
        final Map<String, String> text = new HashMap<>();

        String t(String key) {
            String v = text.get(key);
            return v == null ? "" : v;
        }
    }

    static class Order {
        long id, code, cat, area, city, end, modified;
        Person owner;
        String subject = "", desc = "", start = "", lastState;
        Boolean active, status;
        boolean force;
        double lat, lng;
        int views;
    }

    static class Response {
        long id, code, fee, modified;
        Person by;
        Order order;
        String desc = "", tel = "", telegram = "", insta = "", lastState = "";
        Boolean active;
        boolean read, recovered;
    }

    static class Rating {
        long id, resp, mode;
        Person rated, by;
        int rate;
    }

    static class Message {
        long id, orderId = -1, modified;
        int mode;
        Person to;
        String title = "", desc = "", mobile = "", fee = "", orderTitle = "";
        boolean read, deleted;
    }

    static class Support {
        long code, category = -1, orderId = -1, modified;
        int mode = 1;
        Person of;
        String title = "", desc = "", answer = "", orderTitle = "", findOrders = "";
    }

    static class Report {
        Person by;
        long orderId, time;
        String desc;
        List<String> modes;
    }

    static class Payout {
        Person by;
        long amount, time;
    }

    final Map<String, Person> people = new LinkedHashMap<>();
    /** Codes sent by SMS and not yet confirmed, by mobile. */
    final Map<String, String> pending = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Response> responses = new ArrayList<>();
    final List<Rating> ratings = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<Support> supports = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    final List<Payout> payouts = new ArrayList<>();
    /** Banner id -> seen, clicks, clicks on web, clicks on phone. */
    final Map<Long, long[]> bannerStats = new HashMap<>();
    final List<String> errors = new ArrayList<>();
    /** The newest app versionCode the service knows (getLastVersion); by default the app's own, from its manifest. */
    long latestVersionCode = 5262;
    /** Uploaded images: "12/ProfileImage" (person 12), "o5/1" (order 5), "r7/2" (price 7), "m3" (message 3). */
    final Map<String, byte[]> images = new HashMap<>();
    private long lastId;

    /** One counter for every record, so each id is unique. */
    long id() {
        return ++lastId;
    }

    Person person(long id) {
        for (Person p : people.values()) if (p.id == id) return p;
        return null;
    }

    Order order(long id) {
        for (Order o : orders) if (o.id == id) return o;
        return null;
    }

    Order order(Person owner, long code) {
        for (Order o : orders) if (o.owner == owner && o.code == code) return o;
        return null;
    }

    Response response(long id) {
        for (Response r : responses) if (r.id == id) return r;
        return null;
    }

    Response response(Person by, long code) {
        for (Response r : responses) if (r.by == by && r.code == code) return r;
        return null;
    }

    Support support(Person of, long code) {
        for (Support s : supports) if (s.of == of && s.code == code) return s;
        return null;
    }

    Message message(long id) {
        for (Message m : messages) if (m.id == id) return m;
        return null;
    }
}
