// Stand-in for Google Maps' Marker (the real map needs the Google Play services app): a point on
// its GoogleMap with the tag the app gives it.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
    private final GoogleMap map;
    private final LatLng position;
    private Object tag;

    public Marker(GoogleMap map, LatLng position) {
        this.map = map;
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        map.getMarkers().remove(this);
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
