// Stand-in for Play services' ResultCallback (the Google Play services app is not on this device).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
