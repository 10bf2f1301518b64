// Stand-in for Google Maps' BitmapDescriptor (the real map needs the Google Play services app): the
// stand-in map draws no marker icons, so it carries nothing.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
