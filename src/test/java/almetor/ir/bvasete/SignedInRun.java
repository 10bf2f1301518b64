package almetor.ir.bvasete;

import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import almetor.ir.bvasete.DB.CoinPacages;

/** A registered person on the home screen, and other people who act on the server directly. */
public abstract class SignedInRun extends AppRun {
    static final String ME = "09125550001";

    /** Signs in, restarts through Spalsh once the first sync is in, and holds the home screen. */
    protected ActivityController<MainActivity> home() {
        signIn(ME);
        Spalsh splash = open(Spalsh.class);
        waitFor("the first sync", () -> CoinPacages.GetAll().size() == 3);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** Starts the app again, which syncs with the server, and leaves the screen it opens unopened. */
    protected static void sync() {
        shadowOf(open(Spalsh.class)).getNextStartedActivity();
    }

    /** sync(), then runs the app for ms milliseconds; true, for use in a waitFor condition. */
    protected static boolean sync(long ms) {
        sync();
        idle(ms);
        return true;
    }

    protected static MenuActivity menu(MainActivity main) {
        main.findViewById(R.id.menu_btn).performClick();
        return follow(main, MenuActivity.class);
    }

    /** The query part that names the signed-in person to the server. */
    protected static String me() {
        return "Mobile=" + ME + "&PassWord=" + almetor.ir.bvasete.DB.MyProfile.getProfile().PassWord;
    }

    protected static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the app's latest message dialog, which it then closes. */
    protected static String dialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.dismiss();
        return ((TextView) d.findViewById(R.id.txt_contain)).getText().toString();
    }

    protected static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
