/*
 * Checks where Spalsh sends the app: to IntroActivity with no profile, and to MainActivity once
 * signIn has stored one. The home screen shows its new-version banner only after the test server
 * reports a higher version code.
 */
package almetor.ir.bvasete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class StartTest extends AppRun {

    @Test
    public void freshInstallGoesToOnboardingAndSavedProfileToHome() {
        follow(open(Spalsh.class), IntroActivity.class);
        assertTrue(signIn("09121234567") instanceof CodeMoarefActivity);
        follow(open(Spalsh.class), MainActivity.class);
    }

    @Test
    public void homeShowsTheNewVersionBannerOnlyWhenTheServerHasANewerVersion() {
        signIn("09121234567");
        MainActivity current = follow(open(Spalsh.class), MainActivity.class);
        // Gives the version check 1.5 s to answer before asserting that the banner is still
        // hidden.
        idle(1500);
        assertEquals(View.GONE, current.findViewById(R.id.newVersion).getVisibility());
        server.setLatestVersionCode(5263);
        MainActivity outdated = follow(open(Spalsh.class), MainActivity.class);
        waitFor("the new-version banner", () -> outdated.findViewById(R.id.newVersion).getVisibility() == View.VISIBLE);
    }
}
