// Stand-in for Play services' LocationSettingsResult (the Google Play services app is not on this
// device): the status of a location settings check.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;

public class LocationSettingsResult {
    private final Status status;

    public LocationSettingsResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
