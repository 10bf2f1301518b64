/*
 * All three methods read the DisplayMetrics of the Context's resources. getWith and getHeight
 * return its widthPixels and heightPixels, which follow the current orientation.
 */
package almetor.ir.bvasete.custom.code;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, and the display metrics.
 */
public class MyDimansion {

    public static DisplayMetrics getMetric(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getWith(Context context) {
        return getMetric(context).widthPixels;
    }

    public static int getHeight(Context context) {
        return getMetric(context).heightPixels;
    }
}
