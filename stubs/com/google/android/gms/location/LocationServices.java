// Stand-in for Play services' LocationServices (the Google Play services app is not on this
// device): the settings check answers through the callback the caller sets, always satisfied,
// since the device's own location providers are used as they are.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class LocationServices {
    public static final Object API = "LocationServices.API";
    public static final Settings SettingsApi = new Settings();

    public static class Settings {
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            return new PendingResult<>(new LocationSettingsResult(new Status(LocationSettingsStatusCodes.SUCCESS)));
        }
    }
}
