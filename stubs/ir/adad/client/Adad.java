// Stand-in for the Adad ad service (an outside ad network, not reachable here): there are no ads,
// so every video ad request fails to load and the caller's own fallback runs.
package ir.adad.client;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Adad {
    public static void initialize(Context context) {
    }

    /** Reports, on the main thread as the service would, that no video ad could be loaded. */
    public static void prepareVideoAd(final VideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad();
            }
        });
    }

    /** With no ad loaded there is nothing to show. */
    public static void showVideoAd(Activity activity) {
    }
}
