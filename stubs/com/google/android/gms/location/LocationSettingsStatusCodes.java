// Stand-in for Play services' LocationSettingsStatusCodes (the Google Play services app is not on
// this device): the two codes the app tells apart.
package com.google.android.gms.location;

public class LocationSettingsStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
}
