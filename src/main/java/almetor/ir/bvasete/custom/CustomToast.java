/*
 * Every public method passes its colour to show. show builds a TextView with white, centred text
 * on a rounded background of that colour and uses it as the toast's view. The one-argument Warning
 * and Info use Toast.LENGTH_SHORT.
 */
package almetor.ir.bvasete.custom;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import almetor.ir.bvasete.custom.code.G;

/**
 * Shows a message as a toast whose colour tells its kind: warning, info, danger or success.
 * The int argument is the toast duration (Toast.LENGTH_SHORT or Toast.LENGTH_LONG).
 */
public class CustomToast {

    public static void Warning(String text, int duration) {
        show(text, duration, "#EF6C00");
    }

    public static void Warning(String text) {
        Warning(text, Toast.LENGTH_SHORT);
    }

    public static void Info(String text, int duration) {
        show(text, duration, "#1565C0");
    }

    public static void Info(String text) {
        Info(text, Toast.LENGTH_SHORT);
    }

    public static void Danger(String text, int duration) {
        show(text, duration, "#C62828");
    }

    public static void Success(String text, int duration) {
        show(text, duration, "#2E7D32");
    }

    private static void show(String text, int duration, String color) {
        // makeText sets the toast's text and duration; its default view is then replaced by the
        // styled TextView.
        Toast toast = Toast.makeText(G.context, text, duration);
        GradientDrawable back = new GradientDrawable();
        back.setColor(Color.parseColor(color));
        // The corner radius and the padding are in pixels, so on denser screens the toast looks
        // smaller.
        back.setCornerRadius(24);
        TextView view = new TextView(G.context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(32, 20, 32, 20);
        view.setBackground(back);
        toast.setView(view);
        toast.show();
    }
}
