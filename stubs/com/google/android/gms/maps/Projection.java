// Stand-in for Google Maps' Projection (the real map needs the Google Play services app): the
// region the map's area shows, from the camera and the area's size in Web Mercator (256 dp for
// the whole world at zoom 0).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public class Projection {
    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    public VisibleRegion getVisibleRegion() {
        CameraPosition c = map.getCameraPosition();
        double world = 256 * Math.pow(2, c.zoom) * map.area.getResources().getDisplayMetrics().density;
        double halfLng = map.area.getWidth() / world * 180;
        double halfY = map.area.getHeight() / world * Math.PI;
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(c.target.latitude) / 2));
        return new VisibleRegion(new LatLngBounds(
                new LatLng(latitude(y - halfY), c.target.longitude - halfLng),
                new LatLng(latitude(y + halfY), c.target.longitude + halfLng)));
    }

    private static double latitude(double mercatorY) {
        return Math.toDegrees(2 * Math.atan(Math.exp(mercatorY)) - Math.PI / 2);
    }
}
