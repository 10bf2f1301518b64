// Stand-in for Google Maps' SupportMapFragment (the real map needs the Google Play services app,
// and maps 17+ is built on androidx fragments that the app's support activities can't hold): a
// support Fragment showing a plain area, whose GoogleMap keeps markers and camera.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private FrameLayout area;
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        area = new FrameLayout(inflater.getContext());
        area.setBackgroundColor(0xFFDDE8D0);
        return area;
    }

    /** Hands the map over on the main thread; the first time, its first camera idle follows. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean first = map == null;
                if (first)
                    map = new GoogleMap(area);
                callback.onMapReady(map);
                if (first)
                    map.cameraIdle();
            }
        });
    }
}
