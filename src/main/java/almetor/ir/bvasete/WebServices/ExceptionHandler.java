package almetor.ir.bvasete.WebServices;

import android.app.Activity;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

import almetor.ir.bvasete.custom.code.G;

/**
 * Set by each screen: sends an uncaught error, with the screen, the app version and the device,
 * to the service's saveExeptions, then hands it on to the handler that was installed before the
 * screens' ones (LoggingExceptionHandler).
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final String screen;
    private final Thread.UncaughtExceptionHandler next;

    public ExceptionHandler(Activity activity) {
        screen = activity.getClass().getSimpleName();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        next = current instanceof ExceptionHandler ? ((ExceptionHandler) current).next : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        final String report = screen + " " + G.VersionCode + " Android " + Build.VERSION.RELEASE + " "
                + Build.MANUFACTURER + " " + Build.MODEL + "\n" + trace;
        // Sent from a thread without a Looper, G.post uses its blocking client, so the report
        // has left before the process ends.
        Thread send = new Thread(new Runnable() {
            @Override
            public void run() {
                Uploader.saveExeptions(report);
            }
        });
        send.start();
        try {
            send.join(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (next != null)
            next.uncaughtException(thread, ex);
    }
}
