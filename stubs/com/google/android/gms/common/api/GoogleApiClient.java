// Stand-in for Play services' GoogleApiClient (the real one needs the Google Play services app,
// which is not on this device): nothing to connect to, and the app registers no connection
// callbacks, so connect() has nothing to report.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    public void connect() {
    }

    public void disconnect() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /** Every API of this stand-in is on the device already; nothing to add. */
        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
