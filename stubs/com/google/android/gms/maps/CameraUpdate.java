// Stand-in for Google Maps' CameraUpdate (the real map needs the Google Play services app): where
// the camera is to go.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
