package almetor.ir.bvasete.WebServices;

import android.app.Application;
import android.util.Log;

/**
 * Installed once by the Application: writes every uncaught error to the log under the app's
 * package name, then hands it on to the handler that was installed before (the system's, which
 * ends the process).
 */
public class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final String tag;
    private final Thread.UncaughtExceptionHandler next;

    public LoggingExceptionHandler(Application application) {
        tag = application.getPackageName();
        next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(tag, "Uncaught error in thread " + thread.getName(), ex);
        if (next != null)
            next.uncaughtException(thread, ex);
    }
}
