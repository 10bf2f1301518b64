package almetor.ir.bvasete;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import almetor.ir.bvasete.DB.MyProfile;

public class ProfileTest extends SignedInRun {

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void profileSavesWithItsPercentAndSilverAndLaterSavesCostPoints() {
        MenuActivity menu = menu(home().get());
        menu.findViewById(R.id.profile_edit).performClick();
        NewProfileActivity p = follow(menu, NewProfileActivity.class);
        assertEquals("10%", text(p, R.id.PercentText));
        type(p, R.id.FullName, "Ali Rezaei");
        type(p, R.id.JobName, "painter");
        type(p, R.id.AboutMe, "ten years of painting");
        type(p, R.id.year, "65");
        type(p, R.id.month, "4");
        type(p, R.id.day, "9");
        p.findViewById(R.id.UpdateProfile).performClick();
        NewProfileActivity saved = follow(p, NewProfileActivity.class);
        assertEquals("33%", text(saved, R.id.PercentText));
        String me = "Mobile=" + ME + "&PassWord=" + MyProfile.getProfile().PassWord;
        waitFor("the profile on the server", () -> call("NewGetMyProfile", me).contains("\"StringBirthDay\":\"1365-4-9\",\"Address\":\"\",\"AcceptOrRejectInformation\":\"\",\"AboutMe\":\"ten years of painting\""));

        // silver costs 300 points: with 150 the server refuses with its message
        saved.findViewById(R.id.up_level).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        waitFor("refusal", () -> toast().contains("300"));
        call("AddCoin", me + "&Coin=30");
        saved.findViewById(R.id.up_level).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        NewProfileActivity silver = follow(saved, NewProfileActivity.class);
        assertEquals("سطح کاربری : نقره ای", text(silver, R.id.SathKarbari));
        sync();
        waitFor("points after the upgrade", () -> MyProfile.getProfile().TotalCoin == 15);
        // a later save costs 30 points
        menu.findViewById(R.id.profile_edit).performClick();
        NewProfileActivity next = follow(menu, NewProfileActivity.class);
        next.findViewById(R.id.UpdateProfile).performClick();
        sync();
        waitFor("points after the second save", () -> MyProfile.getProfile().TotalCoin == 12);
    }
}
