// Stand-in for Google Maps' UiSettings (the real map needs the Google Play services app): the
// stand-in map draws no controls, so there is nothing to switch.
package com.google.android.gms.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
