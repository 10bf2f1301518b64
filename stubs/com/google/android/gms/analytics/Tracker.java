// Stand-in for Google Analytics' Tracker (the real one needs the Google Play services app): keeps
// the screen names set and the hits sent, each hit marked with the screen it was sent from.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    public final List<String> screenNames = new ArrayList<>();
    public final List<Map<String, String>> hits = new ArrayList<>();
    private String screen;

    public synchronized void setScreenName(String name) {
        screen = name;
        screenNames.add(name);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        sent.put("screen", screen);
        hits.add(sent);
    }
}
