/*
 * Walks a signed-in user through editing the profile: fill in the text fields, pick and crop a
 * photo, save, and check the completion percent and the server copy. It then buys the silver
 * level, first with too few points and then after adding coins. Last, it saves again and checks
 * that the save costs points. The screens are driven through Robolectric shadows. Each step waits
 * on the server or the local profile before the next step, because saving and upgrading finish
 * asynchronously.
 */
package almetor.ir.bvasete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.cropper.CropImageActivity;

public class ProfileTest extends SignedInRun {

    /**
     * Replaces the whole text of the EditText with the given id; it throws ClassCastException if
     * that view is not an EditText.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void profileSavesWithItsPercentAndSilverAndLaterSavesCostPoints() throws Exception {
        MenuActivity menu = menu(home().get());
        menu.findViewById(R.id.profile_edit).performClick();
        NewProfileActivity p = follow(menu, NewProfileActivity.class);
        assertEquals("10%", text(p, R.id.PercentText));
        type(p, R.id.FullName, "Ali Rezaei");
        type(p, R.id.JobName, "painter");
        type(p, R.id.AboutMe, "ten years of painting");
        // Only two digits are typed for the year; the server check below expects them to come back
        // as 1365-4-9, with month and day not padded.
        type(p, R.id.year, "65");
        type(p, R.id.month, "4");
        type(p, R.id.day, "9");
        // the picture: picked in the gallery, cut in the cropper
        p.findViewById(R.id.ProfileImage).performClick();
        File photo = new File(p.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 800x600 PNG is written to the cache so the file Uri handed back as the gallery
            // result points at real image data the cropper can load.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric records a started-for-result intent in both the plain and the for-result
        // queues, so the plain entry is drained here to keep it from being taken as a later
        // navigation.
        shadowOf(p).getNextStartedActivity(); // asked for a result: taken below
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // The same two queues are drained for the cropper launch, and its intent is kept to start
        // CropImageActivity and to route its result back.
        shadowOf(p).getNextStartedActivity();
        Intent cut = shadowOf(p).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cut).setup().get();
        // Reaches the cropper's button row by position (third child of the root layout) and clicks
        // its second button, so any change to that view order breaks this line.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        buttons.getChildAt(1).performClick();
        shadowOf(p).receiveResult(cut, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        p.findViewById(R.id.UpdateProfile).performClick();
        NewProfileActivity saved = follow(p, NewProfileActivity.class);
        // A profile that was shown at 10% empty should show 43% once name, job, about text,
        // birthday and picture are saved.
        assertEquals("43%", text(saved, R.id.PercentText));
        waitFor("the profile on the server", () -> call("NewGetMyProfile", me()).contains("\"StringBirthDay\":\"1365-4-9\",\"Address\":\"\",\"AcceptOrRejectInformation\":\"\",\"AboutMe\":\"ten years of painting\""));
        // A PNG was picked, yet the stored image is a JPEG data URI.
        assertTrue(call("NewGetMyProfile", me()).contains("\"ProfileImage\":\"data:image/jpeg;base64,"));

        // silver costs 300 points: with 150 the server refuses with its message
        saved.findViewById(R.id.up_level).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        waitFor("refusal", () -> toast().contains("300"));
        // AddCoin adds 30 to TotalCoin. After the upgrade the local total is 15, and after the
        // next save the server total is 12, so that save costs three coins.
        call("AddCoin", me() + "&Coin=30");
        saved.findViewById(R.id.up_level).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        NewProfileActivity silver = follow(saved, NewProfileActivity.class);
        // The level label must name the silver level once the upgrade is accepted.
        assertEquals("سطح کاربری : نقره ای", text(silver, R.id.SathKarbari));
        sync();
        waitFor("points after the upgrade", () -> MyProfile.getProfile().TotalCoin == 15);
        // a later save costs 30 points
        menu.findViewById(R.id.profile_edit).performClick();
        NewProfileActivity next = follow(menu, NewProfileActivity.class);
        next.findViewById(R.id.UpdateProfile).performClick();
        waitFor("points after the second save", () -> call("GetMyProfile", me()).contains("\"TotalCoin\":12"));
    }
}
