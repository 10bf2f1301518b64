/*
 * Runs the app end to end in one test method with native graphics, so that drawing produces real
 * pixels. The local server's URL is set in G before any screen is built. Spalsh's first started
 * Intent is resolved to a class by name and built with that same Intent. The main looper is then
 * pumped for about three seconds so server replies can land before the screen is read. The server
 * is stopped in finally, even if a step throws.
 */
package almetor.ir.bvasete;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import almetor.ir.bvasete.custom.code.G;
import webservice.WebServiceServer;

/**
 * Not a test: the program run under Robolectric, with the web-service replacement on 127.0.0.1.
 * Surefire's default includes skip it; run it with `mvn -q test -Dtest=Launcher`.
 * Launches Spalsh, follows it to the first screen it opens, prints the texts that screen shows
 * and saves target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void run() throws Exception {
        WebServiceServer server = WebServiceServer.start();
        try {
            // Set before Spalsh is built, so that every request the app makes goes to the local
            // server.
            G.WebServiceUrl = server.url();
            Activity splash = Robolectric.buildActivity(Spalsh.class).setup().get();
            // If Spalsh starts nothing, next is null and the run stops on the line below.
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("[app] Spalsh opened " + next.getComponent().getClassName());
            // asSubclass throws if the named class is not an Activity; passing next hands its
            // extras to the screen.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Each pass runs the looper until it is empty, then sleeps 20 ms, for about 3000 ms in
            // all.
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("[app] " + screen.getClass().getSimpleName() + " shows:");
            printTexts(root);
            // The qualifiers ask for 360x640 dp at xhdpi (twice the base density), so the bitmap
            // is about 720x1280 pixels; createBitmap throws if the view has zero width or height.
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            // The path is relative to the working directory, so the target folder must already
            // exist there.
            try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[app] screen " + bmp.getWidth() + "x" + bmp.getHeight() + " saved to target/launch.png");
        } finally {
            server.stop();
        }
    }

    /**
     * A view that is not VISIBLE cuts off its whole subtree, so no text under a hidden parent is
     * printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("[screen] " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
