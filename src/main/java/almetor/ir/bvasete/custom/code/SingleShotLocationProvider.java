/*
 * requestSingleUpdate checks the permissions, chooses a provider and registers a LocationListener
 * for a single update. When the fix arrives, its latitude and longitude are copied into a
 * GPSCoordinates and passed to the LocationCallback. The other listener methods are empty, so a
 * provider that turns off while waiting is not reported.
 */
package almetor.ir.bvasete.custom.code;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

/**
 * Asks android.location for one fix, from GPS when it is on and fine location is granted, otherwise from the network, and
 * hands it to the callback. Without a location permission or an enabled provider nothing is
 * asked and the callback is never called.
 */
public class SingleShotLocationProvider {

    public interface LocationCallback {
        void onNewLocationAvailable(GPSCoordinates location);
    }

    /**
     * Keeps only the latitude and longitude of the Location the provider delivered.
     */
    public static class GPSCoordinates {
        public double latitude;
        public double longitude;

        public GPSCoordinates(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    public static void requestSingleUpdate(Context context, final LocationCallback callback) {
        // Either fine or coarse location is enough to go on. With neither, the method returns
        // before it touches the LocationManager.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // GPS needs fine location. With only coarse location granted, or with GPS off, the network
        // provider is used if it is enabled.
        String provider = fine && manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null)
            return;
        // With a null Looper the update is delivered on the calling thread's Looper, so the
        // caller's thread needs one, as the main thread has.
        manager.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onNewLocationAvailable(new GPSCoordinates(location.getLatitude(), location.getLongitude()));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }, null);
    }
}
