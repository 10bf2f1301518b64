package almetor.ir.bvasete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.custom.code.G;
import webservice.WebServiceServer;

/** Base of the job tests: the app as Robolectric hosts it, against the web-service replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppRun {
    protected WebServiceServer server;

    @Before
    public void startServer() throws Exception {
        server = WebServiceServer.start();
        G.WebServiceUrl = server.url();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        idle(500); // the replies still under way land in this test, not the next
        server.stop();
        // a password goes in a request's body, never in its URL (AddFactor2 feeds the purchase and stays)
        for (String request : server.requests())
            assertTrue(request, !request.toLowerCase().matches(".*[?&]password=.*") || request.contains("/AddFactor2?"));
    }

    /** Runs the main looper (and so the HTTP replies posted to it) for about ms milliseconds. */
    protected static void idle(long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds; fails after 40 s. */
    protected static void waitFor(String what, BooleanSupplier cond) {
        for (long end = System.currentTimeMillis() + 40000; !cond.getAsBoolean(); ) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Waits for the screen that from starts, checks its class and opens it. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent[] next = new Intent[1];
        waitFor(screen.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /**
     * Signs in as a user does: the number on RegisterLoginActivity, then the code that the SMS
     * gateway sent typed on GetCodeActivity; returns the screen the app goes on to.
     */
    protected Activity signIn(String mobile) {
        RegisterLoginActivity login = open(RegisterLoginActivity.class);
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile.substring(2));
        login.findViewById(R.id.upload).performClick();
        GetCodeActivity code = follow(login, GetCodeActivity.class);
        ((EditText) code.findViewById(R.id.code)).setText(server.sms.lastCodeFor(mobile));
        waitFor("the saved profile", () -> MyProfile.getProfile() != null);
        Intent[] next = new Intent[1];
        waitFor("the screen after the code", () -> (next[0] = shadowOf(code).getNextStartedActivity()) != null);
        idle(1500);
        try {
            return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                    .asSubclass(Activity.class), next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A POST to the server as another phone makes it; returns the reply's text. */
    protected String call(String endpoint, String query) {
        try {
            java.net.URLConnection post = new java.net.URL(server.url() + endpoint).openConnection();
            post.setDoOutput(true);
            post.getOutputStream().write(query.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            try (java.io.InputStream in = post.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers mobile from another phone with the code the gateway sent; returns its credentials as a query. */
    protected String register(String mobile) {
        call("setMobile", "MobileNumber=" + mobile);
        String who = "MobileNumber=" + mobile + "&PassWord=" + server.sms.lastCodeFor(mobile);
        call("NewAddPersonWithJobsReturnPoint", who);
        return who;
    }
}
