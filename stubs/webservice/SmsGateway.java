// Stand-in for the SMS gateway the web service sends login codes and notices through: nothing
// leaves the machine; every message "sent" is kept in an outbox that the start and the tests read.
package webservice;

import java.util.ArrayList;
import java.util.List;

public class SmsGateway {

    /** The text of a login code; the app's SMS reader takes the 4 digits right after the first ':'. */
    static final String CODE_TEXT = "کد ورود شما:";

    public static class Sms {
        public final String mobile, text;

        Sms(String mobile, String text) {
            this.mobile = mobile;
            this.text = text;
        }
    }

    private final List<Sms> outbox = new ArrayList<>();

    synchronized void send(String mobile, String text) {
        outbox.add(new Sms(mobile, text));
    }

    void sendCode(String mobile, String code) {
        send(mobile, CODE_TEXT + code);
    }

    public synchronized List<Sms> outbox() {
        return new ArrayList<>(outbox);
    }

    /** The last login code sent to this mobile, or null when none was sent. */
    public synchronized String lastCodeFor(String mobile) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            Sms s = outbox.get(i);
            if (s.mobile.equals(mobile) && s.text.startsWith(CODE_TEXT))
                return s.text.substring(CODE_TEXT.length());
        }
        return null;
    }
}
