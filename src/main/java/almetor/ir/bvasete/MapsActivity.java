/*
 * Shows one order's place on a Google map. onCreate asks the fragment R.id.map for its map
 * asynchronously, and onMapReady, called once the map is ready, puts a marker titled with the
 * order's Subject at its Latitude and Longitude and centres the camera on it at zoom 15.
 */
package almetor.ir.bvasete;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.WebServices.ExceptionHandler;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before the layout is inflated, so an error while building the screen is
        // reported under this screen's class name.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_maps);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    // the place of the order that AddNerkhActivity shows (G.OrderItemId)
    @Override
    public void onMapReady(GoogleMap googleMap) {
        Orders order = Orders.GetClickedOrder();
        // Without a clicked order the map keeps its default camera and has no marker.
        if (order == null)
            return;
        LatLng place = new LatLng(order.Latitude, order.Longitude);
        googleMap.addMarker(new MarkerOptions().position(place).title(order.Subject));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 15));
    }
}
