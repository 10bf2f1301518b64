/*
 * Shows work orders from the local store as markers inside the visible part of a Google map,
 * optionally filtered by one work category. Each time the activity resumes it checks device
 * location settings, and only a successful check asks the map fragment for its map. onMapReady
 * wires the listeners, and onCameraIdle reloads the markers whenever the camera stops.
 * onMarkerClick and the single location fix can swap the idle listener in and out. The bottom
 * buttons and popups hand state to other screens through the static fields of G.
 */
package almetor.ir.bvasete;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.DB.WorkCategorys;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.WebServices.Uploader;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.code.SingleShotLocationProvider;
import almetor.ir.bvasete.custom.controlers.CategoryDialog;
import almetor.ir.bvasete.custom.controlers.CustomDialogCreator;
import almetor.ir.bvasete.custom.controlers.CustomTextDialogCreator;
import almetor.ir.bvasete.custom.controlers.OrderItems;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melnykov.fab.FloatingActionButton;
import com.rey.material.widget.ImageView;
import com.rey.material.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MapFindActivity extends FragmentActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraIdleListener {

    /**
     * Request code passed to startResolutionForResult when the location settings check reports
     * that the user must change a setting.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 0x1;

    private GoogleMap mMap;
    TextView mapInformation;
    /**
     * Page number sent to the bounded order query; nothing in this class changes it from 1, so
     * each reload fetches the first page only.
     */
    int page = 1;
    int pagesize = 20;
    List<Marker> markers = new ArrayList<Marker>();

    /**
     * Category filter passed to both order queries; -1 means no filter. Only values above zero add
     * the category line to the info text and trigger the camera nudge.
     */
    long CatId = -1;

    /**
     * Keeps the runtime permission request to once per activity instance, because onMapReady can
     * run again after every successful settings check in onResume.
     */
    private boolean locationPermissionAsked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before anything else so that crashes anywhere in the app's threads, not just
        // this screen, go to ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_map_find);
        // Other code uses G.ThisActivity as the context for dialogs, such as the category popup
        // opened from cat_btn below, so it must point here before any button is clicked.
        G.ThisActivity=this;

        FloatingActionButton fab= (FloatingActionButton) findViewById(R.id.fab);
        // Opens a popup where the user picks goods or services, then a category; when the popup
        // closes, the dismiss listener turns the fab's tag into the map filter.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    final Dialog Lastdialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);

                    Lastdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    Lastdialog.setContentView(R.layout.popup_forms_last_of_get_category);
                    ((TextView) Lastdialog.findViewById(R.id.dialog_ok_conferm)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Lastdialog.dismiss();
                            // G.dialog is cleared so that forme_btn does not later dismiss a popup
                            // that is already gone.
                            G.dialog = null;
                        }
                    });
                    ImageView get_kala = (ImageView) Lastdialog.findViewById(R.id.get_kala);
                    ImageView get_khadamat = (ImageView) Lastdialog.findViewById(R.id.get_khadamat);
                    ImageView get_tabligh = (ImageView) Lastdialog.findViewById(R.id.get_tabligh);
                    get_kala.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View postedView) {
                            G.mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("\u064eADDOrderFirstPopUP").setAction("کالا میخوام").build());
                            Dialog dialog = new Dialog(MapFindActivity.this, R.style.NoTitleDialog);
                            // Here `view` is the fab from the outer click, not the tapped image,
                            // so the category dialog gets the fab as its posted view; the dismiss
                            // listener below reads its category id from the fab's tag.
                            G.postedView = view;

                            CategoryDialog categoryDialog = new CategoryDialog(MapFindActivity.this);
                            // The boolean picks which list CategoryDialog fills: true for the
                            // goods image, false for the services image below.
                            categoryDialog.createContent(dialog, true);
                            G.saveData("pupup_title", "کالا");
                            CustomDialogCreator.ShowCustomDialog(MapFindActivity.this, categoryDialog, "کالا", "#ffffff", true, dialog);

                        }
                    });
                    get_khadamat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View postedView) {
                            G.mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("\u064eADDOrderFirstPopUP").setAction("خدمات میخوام").build());
                            Dialog dialog = new Dialog(MapFindActivity.this, R.style.NoTitleDialog);
                            G.postedView = view;

                            CategoryDialog categoryDialog = new CategoryDialog(MapFindActivity.this);
                            categoryDialog.createContent(dialog, false);
                            G.saveData("pupup_title", "خدمات");

                            CustomDialogCreator.ShowCustomDialog(MapFindActivity.this, categoryDialog, "خدمات", "#ffffff", true, dialog);

                        }
                    });
                    MyProfile.getProfile();
                    ((TextView) Lastdialog.findViewById(R.id.txt_title)).setText("مشتریان شما کسانی هستند که");

                    get_kala.setImageResource(R.drawable.kalacat_2);
                    get_khadamat.setImageResource(R.drawable.khadamat_2);
                    get_tabligh.setVisibility(View.GONE);

                    Lastdialog.show();
                    // Recorded globally so forme_btn can close this popup before leaving the
                    // screen.
                    G.dialog = Lastdialog;
                    // When a category was picked, nudge the camera so the map reloads with the filter
                    Lastdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // A null tag leaves CatId unchanged. A non-null tag is cast to a boxed
                            // Long and stored even when it is not positive, but only a positive id
                            // moves the camera.
                            if(fab.getTag()!=null)
                            {
                                CatId = (long)fab.getTag();
                                if(CatId>0 && mMap != null)
                                {
                                    // The camera target is shifted by 0.0001 degrees on both axes
                                    // at zoom 12; for example, a target of 35.7000, 51.4000
                                    // becomes 35.7001, 51.4001. The move makes the map fire
                                    // onCameraIdle, which reloads markers using the new CatId.
                                    LatLng nudgedTarget = new LatLng(mMap.getCameraPosition().target.latitude+0.0001, mMap.getCameraPosition().target.longitude +0.0001);
                                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(nudgedTarget,12));

                                }

                            }
                        }
                    });
                } catch (Exception e) {

                }
            }
        });


        mapInformation = (TextView)findViewById(R.id.mapInformation);
        android.widget.ImageView navBtn = (android.widget.ImageView) findViewById(R.id.navBtn);
        navBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            android.widget.ImageView poshtibani = (android.widget.ImageView) findViewById(R.id.poshtibani);
            poshtibani.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialogCreator.CustomSupportDialogCreator(MapFindActivity.this);
                }
            });
        }catch (Exception e){}
        // Each of these bottom buttons starts its target screen and then finishes this one, so
        // pressing Back there does not return to the map.
        com.rey.material.widget.LinearLayout btn_add1 = (com.rey.material.widget.LinearLayout) findViewById(R.id.add_order_leyout);
        btn_add1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("SearchActivity").setAction("ایجاد آگهی").build());
                Intent intent = new Intent(MapFindActivity.this, AddOrderActivity.class);
                startActivity(intent);
                finish();
            }
        });

        com.rey.material.widget.LinearLayout home_btn = (com.rey.material.widget.LinearLayout) findViewById(R.id.home_btn);
        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        com.rey.material.widget.LinearLayout find_btn = (com.rey.material.widget.LinearLayout) findViewById(R.id.find_btn);
        find_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MapFindActivity.this, SearchActivity.class);
                startActivity(intent);
                finish();
            }
        });

        com.rey.material.widget.LinearLayout cat_btn = (com.rey.material.widget.LinearLayout) findViewById(R.id.cat_btn);
        cat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same popup as the fab's, but it has no dismiss listener, so choosing a category
                // here does not change CatId in this activity.
                final Dialog Lastdialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);

                Lastdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Lastdialog.setContentView(R.layout.popup_forms_last_of_get_category);
                ImageView get_kala = (ImageView) Lastdialog.findViewById(R.id.get_kala);
                ImageView get_khadamat = (ImageView) Lastdialog.findViewById(R.id.get_khadamat);
                ImageView get_tabligh = (ImageView) Lastdialog.findViewById(R.id.get_tabligh);
                get_kala.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View postedView) {
                        // Set before the category dialog opens; other code reads it through G.
                        // Unlike the fab path, G.postedView here is the tapped image.
                        G.LoadCategorySearch=true;
                        Dialog dialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                        G.postedView = postedView;

                        CategoryDialog categoryDialog = new CategoryDialog(G.ThisActivity);
                        categoryDialog.createContent(dialog, true);
                        CustomDialogCreator.ShowCustomDialog(G.ThisActivity, categoryDialog, "دسته بندی ها", "#ffffff", true, dialog);

                    }
                });
                get_khadamat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View postedView) {
                        G.LoadCategorySearch=true;
                        Dialog dialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                        G.postedView = postedView;

                        CategoryDialog categoryDialog = new CategoryDialog(G.ThisActivity);
                        categoryDialog.createContent(dialog, false);
                        CustomDialogCreator.ShowCustomDialog(G.ThisActivity, categoryDialog, "دسته بندی ها", "#ffffff", true, dialog);

                    }
                });
                // The third image is hidden a few lines below, so this empty listener cannot be
                // reached through the UI.
                get_tabligh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                ((TextView) Lastdialog.findViewById(R.id.txt_title)).setText("مشتریان شما کسانی هستند که");

                get_kala.setImageResource(R.drawable.kalacat_2);

                get_khadamat.setImageResource(R.drawable.khadamat_2);
                get_tabligh.setVisibility(View.GONE);
                Lastdialog.show();
                G.dialog = Lastdialog;
                ((TextView) Lastdialog.findViewById(R.id.dialog_ok_conferm)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Lastdialog.dismiss();
                        G.dialog = null;
                    }
                });

            }
        });

        com.rey.material.widget.LinearLayout forme_btn = (com.rey.material.widget.LinearLayout) findViewById(R.id.forme_btn);
        forme_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyProfile.getProfile();
                // Closes any popup still registered in G.dialog, so it is not left attached to
                // this activity after finish().
                if (G.dialog != null)
                    G.dialog.dismiss();
                Intent intent = new Intent(MapFindActivity.this, MyJobsActivity.class);
                startActivity(intent);
                finish();

            }
        });



    }

    /**
     * Sets up the map once available: location layer, UI controls, marker and info window
     * handling, and moves the camera to the user's current location.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // The my-location layer is enabled only if one of the two location permissions is already
        // granted; otherwise the request further down asks for fine location.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }

        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setAllGesturesEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.setTrafficEnabled(true);

        mMap.setOnMarkerClickListener(this);
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Each marker's tag is the order id set in onCameraIdle, and it is cast back to a
                // boxed Long here and in the info window adapter.
                Orders order = Orders.GetOrderById((long) marker.getTag());
                // When LastState is longer than 10 characters, the order is treated as finished
                // and only its text is shown; otherwise the order id is passed through
                // G.OrderItemId to the screen that opens next.
                if (order.LastState != null && order.LastState.length() > 10) {

                    Dialog showAllOrderDialog = new Dialog(MapFindActivity.this, R.style.NoTitleDialog);
                    CustomTextDialogCreator.ShowCustomDialog(MapFindActivity.this, order.LastState, "آگهی انجام شد", "چه خوب !", "#ffffff", false, showAllOrderDialog);
                } else {

                    G.OrderItemId = order.id;
                    Intent intent = new Intent(MapFindActivity.this, AddNerkhActivity.class);
                    startActivity(intent);
                }
            }
        });

        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null keeps the map's default info window frame and asks
                // getInfoContents for the inside, which is an OrderItems view filled with the
                // tagged order.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                Orders order = Orders.GetOrderById((long) marker.getTag());
                OrderItems orderItems = new OrderItems(MapFindActivity.this);
                orderItems.filldata(order);

                return orderItems;
            }
        });
        // From this point every camera stop reloads the markers through onCameraIdle in this
        // class.
        mMap.setOnCameraIdleListener(this);

        // After one location fix, the camera moves to the user at zoom 12. That move ends in a
        // camera idle event, which loads the orders around the user.
        SingleShotLocationProvider.requestSingleUpdate(this, new SingleShotLocationProvider.LocationCallback() {
            @Override
            public void onNewLocationAvailable(SingleShotLocationProvider.GPSCoordinates location) {
                LatLng myLocation = new LatLng(location.latitude, location.longitude);
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLocation,12));

                // Puts this activity back as the idle listener in case onMarkerClick had swapped
                // in its no-op listener when the fix arrived.
                mMap.setOnCameraIdleListener(MapFindActivity.this);

                // Note the argument order: longitude comes first, then latitude.
                Uploader.savelatLong((location.longitude),(location.latitude));


            }
        });

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

        } else if (!locationPermissionAsked) {
            locationPermissionAsked = true;
            // The result code 23 is not handled in this class; if permission is granted later, the
            // location layer is only enabled the next time onMapReady runs.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 23);
        }
    }

    /**
     * Called when the user clicks a marker.
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {

        // The camera centres on the marker while keeping any zoom above 13 and raising anything
        // lower to 13. For example, zoom 15.4 stays 15.4, while zoom 10 becomes 13.
        float zoom = mMap.getCameraPosition().zoom;

        if (zoom > 13) {

            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), zoom));

        } else {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 13));
        }
        marker.showInfoWindow();
        // Pause reloading markers while the camera moves to the clicked marker
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
            }
        });

        // onCameraIdle calls mMap.clear(), which would remove the clicked marker and its open info
        // window when the animation ends. The no-op listener blocks that for 4000 ms, and then
        // this activity is restored as the idle listener.
        new Handler().postDelayed(new Runnable() { // custom delay
            public void run() {
                mMap.setOnCameraIdleListener(MapFindActivity.this);
            }
        }, 4000);
        // Returning true stops the map's default marker handling, since the camera move and the
        // info window are already done above.
        return true;
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Runs on every resume, including the return from the settings resolution dialog, so the
        // map is requested again each time the check succeeds.
        displayLocationSettingsRequest(this);
    }

    /**
     * Builds a high-accuracy request, with a 10 s interval and a 5 s fastest interval, and asks
     * the settings API whether the device meets it. setAlwaysShow(true) shows the enable-location
     * dialog without a "never" option.
     */
    private void displayLocationSettingsRequest(Context context) {
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                // The client exists only for this one check, so it is disconnected as soon as the
                // result arrives.
                googleApiClient.disconnect();
                final Status status = result.getStatus();

                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // getMapAsync is called only on success, so the map and its listeners stay
                        // unset until location settings pass.
                        final SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                                .findFragmentById(R.id.map);
                        mapFragment.getMapAsync(MapFindActivity.this);

                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // This opens the system dialog; any exception, for example if the
                            // activity is no longer able to show it, is ignored, and the map is
                            // not requested on this pass.
                            status.startResolutionForResult(MapFindActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (Exception e) {

                        }

                        break;
                }
            }
        });
    }

    @Override
    public void onCameraIdle() {
        // Bounds are the visible map region. Northeast and southwest are passed to both queries,
        // along with CatId.
        LatLngBounds bounds = mMap.getProjection()
                .getVisibleRegion().latLngBounds;
        // Page size grows with the zoom level
        pagesize = (int) mMap.getCameraPosition().zoom;
        if (pagesize <= 10) {
            pagesize = 20;
        }
        if (pagesize == 11) {
            pagesize = 30;
        }
        if (pagesize == 12) {
            pagesize = 40;
        }
        if (pagesize == 13) {
            pagesize = 50;
        }
        if (pagesize == 14) {
            pagesize = 60;
        }
        if (pagesize == 15) {
            pagesize = 70;
        }
        if (pagesize == 16) {
            pagesize = 80;
        }
        if (pagesize == 17) {
            pagesize = 90;
        }
        if (pagesize > 17) {
            pagesize = 100;
        }

        // count is the total number of matching orders in the bounds, while orla holds at most
        // pagesize of them for page `page`; the info text shows both.
        int count = Orders.GetOrderCountInBound(bounds.northeast.latitude, bounds.northeast.longitude, bounds
                .southwest.latitude, bounds.southwest.longitude,CatId);

        List<Orders> orla = Orders.GetOrderInBound(bounds.northeast.latitude, bounds.northeast.longitude, bounds
                .southwest.latitude, bounds.southwest.longitude, page, pagesize,CatId);

        Location startPoint = new Location("");
        startPoint.setLatitude(mMap.getCameraPosition().target.latitude);
        startPoint.setLongitude(mMap.getCameraPosition().target.longitude);

        Location endPoint = new Location("");
        endPoint.setLatitude(bounds.northeast.latitude);
        endPoint.setLongitude(bounds.northeast.longitude);

        // The distance from the camera centre to the northeast corner is half the diagonal of the
        // visible region, and it is used as the radius in the info text.
        float distanceInMeters = startPoint.distanceTo(endPoint);

        // With no usable category, whether CatId is not positive or no category record exists, the
        // text carries only the counts and the radius.
        if(CatId>0) {
            WorkCategorys cat = WorkCategorys.GetWorkCategoryById(CatId);
            if(cat!=null) {
                if (distanceInMeters < 1000) {
                    // The longer suffix is removed first; otherwise removing the shorter one would
                    // leave the longer suffix's last letter behind.
                    mapInformation.setText(orla.size() + " فرصت درآمدزایی از " + count + " در " + (int) distanceInMeters + " متری اطراف شما \n" +
                            "دسته بندی : " + cat.GroupCategory.replace("- پولیه","").replace("- پولی",""));
                }
                // Kilometres are shown to one truncated decimal: 2345.6 m becomes (int)23.456 =
                // 23, and 23 / 10f gives 2.3. A distance of exactly 1000 m matches neither branch,
                // so the previous text stays.
                if (distanceInMeters > 1000) {
                    mapInformation.setText(orla.size() + " فرصت درآمدزایی از " + count + " در " + (int) (distanceInMeters / 100) / 10f + " کیلومتری اطراف شما \n" +
                            "دسته بندی : " + cat.GroupCategory.replace("- پولیه","").replace("- پولی",""));

                }
            }else
            {
                if (distanceInMeters < 1000) {
                    mapInformation.setText(orla.size() + " فرصت درآمدزایی از " + count + " در " + (int) distanceInMeters + " متری اطراف شما");

                }
                if (distanceInMeters > 1000) {
                    mapInformation.setText(orla.size() + " فرصت درآمدزایی از " + count + " در " + (int) (distanceInMeters / 100) / 10f + " کیلومتری اطراف شما");

                }
            }

        }else {
            if (distanceInMeters < 1000) {
                mapInformation.setText(orla.size() + " فرصت درآمدزایی از " + count + " در " + (int) distanceInMeters + " متری اطراف شما");

            }
            if (distanceInMeters > 1000) {
                mapInformation.setText(orla.size() + " فرصت درآمدزایی از " + count + " در " + (int) (distanceInMeters / 100) / 10f + " کیلومتری اطراف شما");

            }
        }

        // Every marker is removed before the new page is drawn, so markers from the previous
        // viewport or filter do not remain.
        mMap.clear();
        for(Orders ord : orla) {
            // Each pin uses its own category's image, which is decoded from the stored base64
            // PinImage by G.
            WorkCategorys catPin = WorkCategorys.GetWorkCategoryById(ord.WorkCategoryId);
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(ord.Latitude, ord.Longitude))
                    .icon(BitmapDescriptorFactory.fromBitmap( G.base64tobitmapScaledByDimansion(catPin.PinImage))));
            // The order id stored here is what the info window adapter and the click handler read
            // back to load the order.
            marker.setTag(ord.id);
        }

    }
}
