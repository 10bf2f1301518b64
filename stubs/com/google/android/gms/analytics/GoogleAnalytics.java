// Stand-in for Google Analytics (play-services-analytics-impl is not served, and the real service
// needs the Google Play services app): hands out Trackers that keep what they are sent.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new GoogleAnalytics();
        return instance;
    }

    /** The id names the tracker's settings resource; this stand-in sends nowhere and needs none. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
