package almetor.ir.bvasete;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppRun {

    @Test
    public void freshInstallGoesToOnboardingAndSavedProfileToHome() {
        follow(open(Spalsh.class), IntroActivity.class);
        assertTrue(signIn("09121234567") instanceof CodeMoarefActivity);
        follow(open(Spalsh.class), MainActivity.class);
    }
}
