// Stand-in for Google Maps' BitmapDescriptorFactory (the real map needs the Google Play services
// app).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor();
    }
}
