/*
 * Edits a stored order (the `MyOrders` row whose id is in `G.OrderItemId`) and sends the changes
 * back to the server. The order is loaded when the activity instance is built. `onCreate` then
 * wires every input and fills the inputs from that order. Images go through a fixed chain: pick,
 * then a possible permission request, then crop, then `setImage`. Each slot's `Uri` is kept in
 * that view's tag. Dates go date picker, then `onDateSet`, then time picker, then `onTimeSet`,
 * which uses the `isStart`/`isEnd` flags and the `final*` fields to decide which field to fill. On
 * save, every input is validated at once. The values are then copied into `myOrders`, which is
 * saved locally, uploaded, and the activity finishes.
 */
package almetor.ir.bvasete;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import almetor.ir.bvasete.DB.Areas;
import almetor.ir.bvasete.DB.CategoryBanners;
import almetor.ir.bvasete.DB.MyOrders;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.WorkCategorys;
import almetor.ir.bvasete.DB.WorkGroups;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.WebServices.Uploader;
import almetor.ir.bvasete.cropper.CropImage;
import almetor.ir.bvasete.custom.code.DateUtility;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.code.MyDimansion;
import almetor.ir.bvasete.custom.code.WorkaroundMapFragment;
import almetor.ir.bvasete.custom.controlers.CategoryDialog;
import almetor.ir.bvasete.custom.controlers.CustomDialogCreator;
import almetor.ir.bvasete.custom.controlers.CustomTextDialogCreator;
import almetor.ir.bvasete.searchable_spinner.SearchableSpinner;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.rey.material.widget.CheckBox;
import com.squareup.picasso.Picasso;

import java.sql.Time;
import java.util.ArrayList;

/**
 * Implements the picker and map callbacks itself, so the date, time and map dialogs all report
 * back into this one instance through `onDateSet`, `onTimeSet` and `onMapReady`.
 */
public class AddUpdateMyOrderActivity  extends FragmentActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, OnMapReadyCallback {

    /**
     * `isStart` and `isEnd` tell `onTimeSet` whether the start or end text view receives the
     * chosen moment. The start and end click handlers set them, and `onTimeSet` clears both after
     * each use.
     */
    boolean isStart = false;
    boolean isEnd = false;
    /**
     * Kept as a field because `onActivityResult` appends recognized speech to it long after
     * `onCreate` returns.
     */
    EditText edt_content;
    /**
     * Stays null until `onMapReady`, so the area listener only moves the map once it is ready.
     */
    private GoogleMap mMap;
    /**
     * The single location marker. Every repositioning removes the old one before adding the new
     * one, and its position is what the save handler copies into the order.
     */
    private Marker marker;

    @Override
    protected void onResume() {
        // Re-registers this activity as `G.ThisActivity` on every resume. The image pickers and
        // the category popup use that shared reference as their context.
        G.ThisActivity = AddUpdateMyOrderActivity.this;
        super.onResume();

    }

    @Override
    protected void onPause() {
        // Closes the shared spinner dialog, if one is open, so it does not stay on screen while
        // the activity is paused.
        if (G.SpinerDialog != null) {
            G.SpinerDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        System.gc();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs `ExceptionHandler` as the process-wide default for uncaught exceptions before
        // any views are touched.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_update_myorder);
        // Any exception while wiring the support button is swallowed, so the rest of the screen
        // still gets set up.
        try {
            ImageView poshtibani = (ImageView) findViewById(R.id.poshtibani);
            poshtibani.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialogCreator.CustomSupportDialogCreator(AddUpdateMyOrderActivity.this);
                }
            });
        } catch (Exception exce) {

        }

        // Reports this screen view to the shared analytics tracker.
        G.mTracker.setScreenName("بروز رسانی آگهی");
        G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        G.ThisActivity = AddUpdateMyOrderActivity.this;

        ((ImageView) findViewById(R.id.navBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // The three image slots are meant to be filled in order. A slot's tag holds the `Uri` of a
        // newly cropped image and stays null until `setImage` runs for it.
        final ImageView img1, img2, img3;
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);

        //select image for first image

        final View.OnClickListener clickImage1 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // `G.postedView` remembers which slot started the pick. The crop result arrives
                // later in `onActivityResult`, and `setImage` loads the image into that remembered
                // view.
                CropImage.startPickImageActivity(G.ThisActivity);
                G.postedView = view;

            }
        };

        final View.OnClickListener clickImage2 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second slot only reacts when the first has a new image (tag set) or a stored
                // base64 image longer than 100 characters. This stops users from skipping slots.
                if (img1.getTag()!=null||(myOrders.Image1 != null && myOrders.Image1.length()>100)) {

                    CropImage.startPickImageActivity(G.ThisActivity);
                    G.postedView = view;
                }
            }
        };

        final View.OnClickListener clickImage3 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule one step further: the third slot needs the second to hold a new or
                // stored image.
                if (img2.getTag()!=null||(myOrders.Image2 != null && myOrders.Image2.length()>100)) {

                    CropImage.startPickImageActivity(G.ThisActivity);
                    G.postedView = view;
                }
            }
        };
        //select image from evry image view

        img1.setOnClickListener(clickImage1);
        img2.setOnClickListener(clickImage2);
        img3.setOnClickListener(clickImage3);





        final EditText edt_title;
        edt_title = (EditText) findViewById(R.id.edt_title);
        edt_content = (EditText) findViewById(R.id.edt_content);

        edt_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the limit and the current length, for example 12 characters gives "( 40 -
                // 12 )". It does not cut the text. Clearing the background also stops the
                // required-field animation that the save check may have started.
                String stext = edt_title.getText().toString();
                ((TextView) findViewById(R.id.txt_count_title)).setText("( " + "40" + " - " + stext.length() + " )");
                edt_title.setBackgroundColor(Color.parseColor("#00000000"));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same counter for the description, with a shown limit of 1500. It also runs after
                // speech text is appended.
                String stext = edt_content.getText().toString();
                ((TextView) findViewById(R.id.txt_count_description)).setText("( " + "1500" + " - " + stext.length() + " )");
                edt_content.setBackgroundColor(Color.parseColor("#00000000"));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        LinearLayout start_time = (LinearLayout) findViewById(R.id.start_time);
        final LinearLayout end_time = (LinearLayout) findViewById(R.id.end_time);





        start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks that the next `onTimeSet` call fills the start field.
                isStart = true;

                PersianCalendar persianCalendar = new PersianCalendar();

                // Opens on today's Persian date, and `setMinDate` with the same calendar blocks
                // earlier days.
                DatePickerDialog date_Dialog_start = DatePickerDialog.newInstance(AddUpdateMyOrderActivity.this, persianCalendar.getPersianYear(), persianCalendar.getPersianMonth(), persianCalendar.getPersianDay());


                date_Dialog_start.setMinDate(persianCalendar);
                date_Dialog_start.show(getFragmentManager(), "تاریخ شروع نمایش");
            }
        });

        final TextView txt_start_date = (TextView) findViewById(R.id.txt_start_date);

        end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker needs the start tag. That tag is only set by `onTimeSet` or when
                // a stored start time is loaded, so a start date shown without a tag is not
                // enough.
                if (txt_start_date.getTag() == null) {
                    CustomTextDialogCreator.ShowCustomDialog(AddUpdateMyOrderActivity.this, "اول زمان شروع رو مشخص کن", "توجه  ", "متوجه شدم", "#ffffff", false, new Dialog(AddUpdateMyOrderActivity.this, R.style.NoTitleDialog));
                } else {
                    isStart = false;
                    isEnd = true;


                    // The start tag holds the "year-month-day hour:minute" string. The helper
                    // returns an array whose first five entries are handed to `Calendar.set` as
                    // year, month, day, hour and minute.
                    String originalDate = ((TextView) findViewById(R.id.txt_start_date)).getTag().toString();
                    int arreyIntGorgiaDate[] = G.GetGorgianDateTimeintArreyFromStringPersianDateTime(originalDate);
                    PersianCalendar persianCalendarOriginalEnd = new PersianCalendar();
                    // Two calendars start from the same start-time fields. One becomes the
                    // earliest selectable end date and the other the latest.
                    PersianCalendar persianCalendarOriginalStart = new PersianCalendar();
                    persianCalendarOriginalEnd.set(arreyIntGorgiaDate[0], arreyIntGorgiaDate[1], arreyIntGorgiaDate[2], arreyIntGorgiaDate[3], arreyIntGorgiaDate[4]);
                    persianCalendarOriginalStart.set(arreyIntGorgiaDate[0], arreyIntGorgiaDate[1], arreyIntGorgiaDate[2], arreyIntGorgiaDate[3], arreyIntGorgiaDate[4]);

                    // Earliest end: the month is moved back by one, then five Persian days are
                    // added.
                    persianCalendarOriginalEnd.add(PersianCalendar.MONTH, -1);

                    persianCalendarOriginalEnd.addPersianDate(PersianCalendar.DATE, 5);



                    DatePickerDialog date_Dialog_end = DatePickerDialog.newInstance(AddUpdateMyOrderActivity.this, persianCalendarOriginalEnd.getPersianYear(), persianCalendarOriginalEnd.getPersianMonth(), persianCalendarOriginalEnd.getPersianDay());
                    date_Dialog_end.setMinDate(persianCalendarOriginalEnd);

                    // Latest end: the untouched copy with its month moved forward by one.
                    persianCalendarOriginalStart.add(PersianCalendar.MONTH, 1);
                    date_Dialog_end.setMaxDate(persianCalendarOriginalStart);
                    date_Dialog_end.show(getFragmentManager(), "تاریخ پایان نمایش");
                }
            }
        });
        // Lists active area names only, so every later lookup goes from the selected name to an
        // `Areas` row by name.
        final SearchableSpinner spinner = (SearchableSpinner) findViewById(R.id.spinner2);
        spinner.setTitle("انتخاب منطقه");
        spinner.setBackgroundColor(Color.parseColor("#00000000"));

        //fill areass

        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                this, R.layout.spinner_profile_adapter, Areas.GetAllActiveAreasName());


        spinner.setAdapter(dataAdapter);

        final ScrollView scroll_contain = (ScrollView) findViewById(R.id.scroll_contain);

        // The map sits inside the scroll view. On touch, the scroll view is told not to steal the
        // gesture, so panning the map does not scroll the page.
        WorkaroundMapFragment mapFragment = (WorkaroundMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.setListener(new WorkaroundMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                scroll_contain.requestDisallowInterceptTouchEvent(true);
            }
        });
        // `onMapReady` runs asynchronously later. Until then `mMap` stays null.
        mapFragment.getMapAsync(this);

        // When an area is chosen and a category is already set (tag on `category_dialog_show`),
        // the banner slider is rebuilt for that category and the area's city. A name that matches
        // no area passes -2 as the city.
        final AdapterView.OnItemSelectedListener bannerListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView selectedText = (TextView) view;
                // A null view means there is no text to look up, so nothing changes.
                if (selectedText == null) {
                    return;
                }
                Areas area = Areas.GetAreasByName(selectedText.getText().toString());
                // Clears any required-field animation on the area box, since an area has now been
                // chosen.
                FrameLayout sp_layout = (FrameLayout) findViewById(R.id.sp_layout);
                sp_layout.setBackgroundColor(Color.parseColor("#00000000"));

                LinearLayout category_dialog_show = (LinearLayout) findViewById(R.id.category_dialog_show);
                if (category_dialog_show.getTag() != null) {

                    SliderLayout mDemoSlider = (SliderLayout) findViewById(R.id.slider);
                    mDemoSlider.removeAllSliders();
                    Boolean isset = false;
                    // The category tag is stored as a `Long`. It is unboxed here, and the banners
                    // come from local data as base64 images.
                    for (CategoryBanners allbans : CategoryBanners.GetCategoryBanners((Long) category_dialog_show.getTag(), area != null ? area.City_Id : -2)) {
                        DefaultSliderView sliderView = new DefaultSliderView(AddUpdateMyOrderActivity.this);
                        sliderView
                                .image(G.base64tobitmapFile(allbans.ImageBinery))
                        ;

                        mDemoSlider.addSlider(sliderView);
                        isset = true;
                    }
                    mDemoSlider.setCustomIndicator((PagerIndicator) findViewById(R.id.custom_indicator));

                    ViewGroup.LayoutParams layoutParams = mDemoSlider.getLayoutParams();
                    // The slider height is 30% of the screen width, for example a 1080-pixel width
                    // gives 1080 * 30 / 100 = 324.
                    layoutParams.height = MyDimansion.getWith(AddUpdateMyOrderActivity.this) * 30 / 100;
                    mDemoSlider.setLayoutParams(layoutParams);
                    Log.i("count : ", "" + mDemoSlider.getChildCount());
                    // `isset` is only true when at least one banner was added. With none, the
                    // slider is hidden instead of showing empty.
                    if (isset) {
                        mDemoSlider.setVisibility(View.VISIBLE);

                        scroll_contain.setSmoothScrollingEnabled(true);
                        Handler handler = new Handler();
                        // After 300 ms the page scrolls toward y = 5000. `ScrollView` clamps to
                        // its content, so in practice this lands at the bottom where the slider
                        // is.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                scroll_contain.smoothScrollTo(0, 5000);
                            }
                        }, 300);
                    } else {
                        mDemoSlider.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };
        // `AreaSpinner` below is the same view (same id), so its `setOnItemSelectedListener`
        // replaces this one. That listener calls `bannerListener` first, which keeps the banner
        // behaviour.
        spinner.setOnItemSelectedListener(bannerListener);

        final LinearLayout category_dialog_show = (LinearLayout) findViewById(R.id.category_dialog_show);
        category_dialog_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Builds the category popup with three choices. After showing it, the popup is
                // stored in `G.dialog`. The confirm button dismisses it and resets `G.dialog` to
                // null.
                final Dialog Lastdialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                Lastdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Lastdialog.setContentView(R.layout.popup_forms_last_of_get_category);
                TextView dialog_ok_conferm = (TextView) Lastdialog.findViewById(R.id.dialog_ok_conferm);
                dialog_ok_conferm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Lastdialog.dismiss();
                        final Dialog dialog = null;
                        G.dialog = dialog;

                    }
                });

                com.rey.material.widget.ImageView get_kala, get_khadamat, get_tabligh;
                get_kala = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_kala);
                get_khadamat = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_khadamat);
                get_tabligh = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_tabligh);

                // G.postedView is the category selector, not the button tapped in this popup
                get_kala.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first two choices open a `CategoryDialog` inside a fresh dialog and
                        // differ only in the flag passed to `createContent`. The dialog writes its
                        // choice back into `G.postedView`.
                        final Dialog dialog = new Dialog(AddUpdateMyOrderActivity.this, R.style.NoTitleDialog);
                        G.postedView = view;
                        CategoryDialog dialogContent = new CategoryDialog(AddUpdateMyOrderActivity.this);
                        dialogContent.createContent(dialog, true);
                        CustomDialogCreator.ShowCustomDialog(AddUpdateMyOrderActivity.this, dialogContent, "نیازت در مورد چیه ؟  ", "#ffffff", true, dialog);

                    }
                });
                get_khadamat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(AddUpdateMyOrderActivity.this, R.style.NoTitleDialog);
                        G.postedView = view;
                        CategoryDialog dialogContent = new CategoryDialog(AddUpdateMyOrderActivity.this);
                        dialogContent.createContent(dialog, false);
                        CustomDialogCreator.ShowCustomDialog(AddUpdateMyOrderActivity.this, dialogContent, "نیازت در مورد چیه ؟  ", "#ffffff", true, dialog);
                    }
                });

                // The profile is read when the popup opens. The third choice opens an external
                // view intent whose query carries the profile's mobile number.
                final MyProfile myProfile = MyProfile.getProfile();
                get_tabligh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://ad.service.example?" +
                                "mobile=" + myProfile.Mobile)); startActivity(mIntent);

                    }
                });
                Lastdialog.show();
                final Dialog dialog = Lastdialog;
                G.dialog = dialog;

            }

        });

        // Keeps the soft keyboard hidden when the screen opens, so the editors do not grab focus
        // right away.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        final TextView addOrderButton = (TextView) findViewById(R.id.add_my_order);
        final TextView txt_end_date = (TextView) findViewById(R.id.txt_end_date);
        final Spinner AreaSpinner = (Spinner) findViewById(R.id.spinner2);
        final CheckBox chekhbax = (CheckBox) findViewById(R.id.chekhbax);
        // Runs the banner update first, then moves the map. The map only moves if the area exists
        // and the map is ready, so a selection made before `onMapReady` only updates banners.
        AreaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                bannerListener.onItemSelected(adapterView, view, i, l);
                Areas areas = Areas.GetAreasByName(((TextView) view).getText().toString());
                if (areas != null && mMap != null) {
                    LatLng areaCentre = new LatLng(areas.Latitude, areas.Longitude);
                    // Zoom level 15 centred on the area's stored coordinates. The previous marker
                    // is removed so only one ever shows.
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(areaCentre, 15));
                    if (marker != null) {
                        marker.remove();
                    }
                    marker = mMap.addMarker(new MarkerOptions().position(areaCentre));

                    // From here on, tapping the map moves the single marker to the tapped spot.
                    // `onMapReady` installs the same click behaviour.
                    mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng loc) {
                            if (marker != null) {
                                marker.remove();
                            }
                            marker = mMap.addMarker(new MarkerOptions().position(loc));

                        }
                    });


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Fills the form only when an order was found for `G.OrderItemId`.
        if (myOrders != null) {
            // Stored images are base64 strings, and only strings longer than 100 characters count
            // as an image. Showing image 1 turns slot 2 into an "add" placeholder, and showing
            // image 2 does the same for slot 3.
            if (myOrders.Image1 != null && myOrders.Image1.length() > 100) {
                img1.setImageBitmap(G.base64tobitmap(myOrders.Image1));
                img2.setImageResource(R.drawable.add_image);

            }
            if (myOrders.Image2 != null && myOrders.Image2.length()>100) {
               img2.setImageBitmap(G.base64tobitmap(myOrders.Image2));
                img3.setImageResource(R.drawable.add_image);

            }
            if (myOrders.Image3 != null&& myOrders.Image3.length()>100) {
                img3.setImageBitmap(G.base64tobitmap(myOrders.Image3));
             }
            ImageView icon = (ImageView) findViewById(R.id.cat_icon);
            TextView group = (TextView) findViewById(R.id.group);
            TextView category = (TextView) findViewById(R.id.category);
            // A category id above 0 loads the category and its group to show the icon and names.
            // It also sets the tag that the banner listener and the save check rely on.
            if (myOrders.WorkCategoryId > 0) {
                WorkCategorys workCategorys=WorkCategorys.GetWorkCategoryById(myOrders.WorkCategoryId);
                WorkGroups workGroups=WorkGroups.GetWorkGroupsById(workCategorys.Group_Id);
                icon.setImageBitmap(G.base64tobitmap(workGroups.Icon));
                group.setText(workGroups.Name);
                category.setText(workCategorys.Name);
                category_dialog_show.setTag(myOrders.WorkCategoryId);

            }
            edt_title.setText(myOrders.Subject);
            edt_content.setText(myOrders.Description);
            // The tag keeps the raw stored string that save writes back. The text shows it
            // formatted as a Persian date and time.
            if (myOrders.StringStartTime != null) {
                txt_start_date.setTag(myOrders.StringStartTime);
                txt_start_date.setText(DateUtility.getPersianDateTime(G.GetGorgianDateTimeFromStringPersianDateTime(myOrders.StringStartTime)));
            }
            if (myOrders.StringEndtime != null) {
                txt_end_date.setTag(myOrders.StringEndtime);
                txt_end_date.setText(DateUtility.getPersianDateTime(G.GetGorgianDateTimeFromStringPersianDateTime(myOrders.StringEndtime)));
            }


            // The area is selected by its `StateCityArea` position in the adapter. That selection
            // change also triggers the area listener, which moves the map and refreshes the
            // banners.
            Areas areas = Areas.GetAreasById(myOrders.Area_Id);
            if (areas != null) {
                AreaSpinner.setSelection(dataAdapter.getPosition(areas.StateCityArea));
            }
            // `Status` is a boxed `Boolean`: null leaves the box unchecked, and any
            // `NullPointerException` here is ignored.
            try {
                if (myOrders.Status != null) {
                    chekhbax.setChecked(myOrders.Status);
                }else
                {
                    chekhbax.setChecked(false);

                }
            } catch (NullPointerException exnull) {

            }



        }
        ImageView record;
        record=(ImageView)findViewById(R.id.type_content);
        Typeface type1 = Typeface.createFromAsset(G.context.getAssets(), "fonts/IRANSansWeb.ttf");
        Typeface boldTypeface = Typeface.create(type1, Typeface.NORMAL);
        TextPaint paint = new TextPaint();
        paint.setTypeface(boldTypeface);

        Typeface type2 = Typeface.createFromAsset(G.context.getAssets(), "fonts/IRANSansWeb.ttf");
        Typeface boldItaTypeface = Typeface.create(type2, Typeface.BOLD);
        TextPaint paintt = new TextPaint();
        paintt.setTypeface(boldItaTypeface);
        // Speech input needs a connection. Offline, the user only gets an info dialog and no
        // recognizer is started.
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnected()) {
                    startSpeechToText();
                } else {
                    CustomTextDialogCreator.ShowCustomDialog(AddUpdateMyOrderActivity.this, "برای این سرویس نیاز به اینترنت داریم \n" +
                            " لطفا اتصال اینترنت را بررسی نمایید", "اطلاعیه", "متوجه شدم", "#ffffff", false, new Dialog(AddUpdateMyOrderActivity.this, R.style.NoTitleDialog));
                }
            }
        });

        // Tapping the category summary reuses the same popup by firing the selector's click
        // handler.
        LinearLayout childView=(LinearLayout)findViewById(R.id.showcategorys);
        childView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                category_dialog_show.callOnClick();
            }
        });
      // Runs every check before deciding, so each invalid input gets its own animated background
      // in one pass. It returns only after all checks if any failed.
      addOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check validate for save or update


                TextView title_min_required=(TextView)findViewById(R.id.title_min_required);
                TextView description_min_required = (TextView)findViewById(R.id.description_min_required);
                boolean cancel=false;
                // Hides the length hints first, so only the fields that fail this attempt show
                // them.
                title_min_required.setVisibility(View.GONE);
                description_min_required.setVisibility(View.GONE);
                if (category_dialog_show.getTag()==null) {
                    category_dialog_show.setBackgroundResource(R.drawable.requierd_animation);
                    AnimationDrawable frameAnimation = (AnimationDrawable) category_dialog_show.getBackground();
                    frameAnimation.start();

                    cancel=true;
                }
                // The title needs at least 2 characters.
                if (edt_title.getText().toString().length()<2)
                {
                    edt_title.setBackgroundResource(R.drawable.requierd_animation_transparent);
                    AnimationDrawable frameAnimation = (AnimationDrawable) edt_title.getBackground();
                    frameAnimation.start();
                    title_min_required.setVisibility(View.VISIBLE);
                    cancel=true;
                }
                // The description needs at least 2 characters and at least 7 pieces when split on
                // single spaces. For example "a b c d e f g" passes, while six words fail. Double
                // spaces add empty pieces that also count.
                if (edt_content.getText().toString().length()<2||edt_content.getText().toString().split(" ").length<7)
                {
                    edt_content.setBackgroundResource(R.drawable.requierd_animation_transparent);
                    AnimationDrawable frameAnimation = (AnimationDrawable) edt_content.getBackground();
                    frameAnimation.start();

                    description_min_required.setVisibility(View.VISIBLE);
                    cancel=true;
                }
                // Dates are judged by their displayed text. A field with fewer than 2 characters
                // counts as unset.
                if (txt_start_date.getText().toString().length()<2)
                {
                    txt_start_date.setBackgroundResource(R.drawable.requierd_animation_transparent);
                    AnimationDrawable frameAnimation = (AnimationDrawable) txt_start_date.getBackground();
                    frameAnimation.start();
                    cancel=true;
                }
                if (txt_end_date.getText().toString().length()<2)
                {
                    txt_end_date.setBackgroundResource(R.drawable.requierd_animation_transparent);
                    AnimationDrawable frameAnimation = (AnimationDrawable) txt_end_date.getBackground();
                    frameAnimation.start();
                    cancel=true;
                }
                // The area is valid only if the selected name resolves to an `Areas` row.
                if (Areas.GetAreasByName(AreaSpinner.getSelectedItem().toString())==null) {
                    FrameLayout sp_layout = (FrameLayout)findViewById(R.id.sp_layout);
                    sp_layout.setBackgroundResource(R.drawable.requierd_animation_transparent);
                    AnimationDrawable frameAnimation = (AnimationDrawable) sp_layout.getBackground();
                    frameAnimation.start();

                    cancel = true;
                }
                if (cancel)
                {return;}

                // The tags hold `Uri`s of new crops, or null for untouched slots. Only an encoded
                // result longer than 10 characters replaces the stored image, so untouched slots
                // keep what the order already had.
                String image1=G.GetBase64FromUri((Uri)img1.getTag());
                String image2=G.GetBase64FromUri((Uri)img2.getTag());
                String image3=G.GetBase64FromUri((Uri)img3.getTag());
                if (image1.length()>10) {
                    myOrders.Image1 = image1;
                }
                if (image2.length()>10){
                    myOrders.Image2 = image2;
                }
                if (image3.length()>10){
                    myOrders.Image3 = image3;
                }

                // `IsForce` is written as false on every save.
                myOrders.Status = chekhbax.isChecked();

                myOrders.IsForce=false;
                // Without a marker, the order keeps its previous coordinates.
                if (marker != null) {
                    myOrders.Latitude = marker.getPosition().latitude;
                    myOrders.Longitude = marker.getPosition().longitude;
                }
                // Copies the category id from the selector's tag, which the category dialog or the
                // pre-fill step set.
                myOrders.WorkCategoryId = ((Long) category_dialog_show.getTag());
                myOrders.Subject = edt_title.getText().toString().trim();
                myOrders.Description = edt_content.getText().toString().trim();
                // Dates are saved as the raw tag strings that `onTimeSet` or the pre-fill step
                // produced, not as the displayed text.
                myOrders.StringStartTime = (String) txt_start_date.getTag();
                myOrders.StringEndtime = (String) txt_end_date.getTag();

                // The area id is resolved from the selected name, which passed the area check
                // above.
                myOrders.Area_Id=Areas.GetAreasIdByName(AreaSpinner.getSelectedItem().toString());



                // Saves locally first, then uploads, then sets `G.EventRize` before closing the
                // screen.
                myOrders.save();
                Uploader.UploadUpdateWithToastMyOrder(myOrders);
                G.EventRize=true;
                finish();
            }
        });
    }

    /**
     * Returns a `Button` bound to this activity that starts hidden.
     */
    private Button newButton() {
        Button b = new Button(this);
        b.setVisibility(View.GONE);
        return b;

    }

    /**
     * Request code that lets `onActivityResult` tell speech results apart from the image picker
     * and crop codes.
     */
    private final int SPEECH_RECOGNITION_CODE_content = 1;
    /**
     * Field initializers run when the activity object is built, before `onCreate`. `G.OrderItemId`
     * must therefore already hold the order id when this activity is launched.
     */
    MyOrders myOrders = MyOrders.GetMyOrderByID(G.OrderItemId);

    private void startSpeechToText() {
        // Free-form recognition in the `fa_IR` locale, with a prompt shown by the recognizer. The
        // result comes back under `SPEECH_RECOGNITION_CODE_content`.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                this.getClass().getPackage().getName());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "لطفا صحبت کنید ...");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa_IR");
        startActivityForResult(intent, SPEECH_RECOGNITION_CODE_content);
    }

    /**
     * True only when there is an active network that is both available and connected.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first (best) recognition result is appended after a space, so dictation adds to the
        // description instead of replacing it.
        if (requestCode == SPEECH_RECOGNITION_CODE_content && resultCode == RESULT_OK && null != data) {
            ArrayList<String> text = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String recognizedText = text.get(0);
            edt_content.setText(edt_content.getText().toString() + " " + recognizedText);
        }

        // A successful crop hands its output `Uri` to `setImage`. Cancelled crops leave the slot
        // unchanged.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                setImage(resultUri);


            }
        }
        // After the user picks an image, storage permission may still be needed. In that case the
        // `Uri` is parked in `G.uri` and cropping resumes from `onRequestPermissionsResult` under
        // code 201.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            // For API >= 23 we need to check specifically that we have permissions to read external storage.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                G.uri = imageUri;
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
            } else {
                // no permissions required or already grunted, can start crop image activity
                startCropImageActivity(imageUri);
            }
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Under code 2011, a granted permission reopens the image picker. Otherwise a toast is
        // shown.
        if (requestCode == 2011) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.startPickImageActivity(this);
            } else {
                Toast.makeText(this, "انجام نشد لطفا مجوز های لازم ثبت گردد", Toast.LENGTH_LONG).show();
            }
        }
        // Under code 201, cropping resumes with the parked `Uri` only if it is still set and the
        // first permission was granted.
        if (requestCode == 201) {
            if (G.uri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCropImageActivity(G.uri);
            } else {
                Toast.makeText(this, "انجام نشد لطفا مجوز های لازم ثبت گردد", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Square crop with rotation allowed, requesting `G.resizeSize` on both sides. The result
     * returns under `CROP_IMAGE_ACTIVITY_REQUEST_CODE`.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setFixAspectRatio(true)
                .setRequestedSize(G.resizeSize, G.resizeSize).setActivityTitle("برش تصویر").setAllowRotation(true)
                .start(this);
    }

    /**
     * `G.postedView` is the slot that started the pick. Filling slot 1 or 2 shows the "add"
     * placeholder on the next slot so it looks tappable.
     */
    public void setImage(Uri resultUri) {
        if (G.postedView.getId() == R.id.img1) {
            (((ImageView) findViewById(R.id.img2))).setImageResource(R.drawable.add_image);
        }
        if (G.postedView.getId() == R.id.img2) {
            (((ImageView) findViewById(R.id.img3))).setImageResource(R.drawable.add_image);
        }


        // Loads the image resized to 500x500 into the slot. The slot's tag stores the `Uri` for
        // the save step to encode, and the parked `G.uri` is cleared.
        Picasso.with(G.ThisActivity).load(resultUri).resize(500, 500).into(((ImageView) G.postedView));
        G.postedView.setTag(resultUri);
        G.uri = null;
    }

    //=============== for date mechanism
    int finalyear = 0;
    /**
     * These hold the date chosen in `onDateSet` until the time picker reports back in `onTimeSet`.
     */
    int finalmount = 0;
    int finalday = 0;

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {


        // The calendar is set before `finalmount` is incremented. The display uses the picker's
        // month value, while the tag stores it plus one; for example, picker month 2 gives a tag
        // of "year-3-day".
        String selected_date = "";
        PersianCalendar persianCalendarCheck = new PersianCalendar();
        persianCalendarCheck.setPersianDate(finalyear, finalmount, finalday);
        finalmount = finalmount + 1;
        // The text shows minute then hour, and the tag stores hour:minute without padding. For
        // example, 9:05 shows "5 : 9" and is tagged "9:5".
        selected_date = persianCalendarCheck.getPersianLongDate() + " ساعت " + minute + " : " + hourOfDay;

        // The flags set by the start or end click handler pick the target field, and both are
        // cleared afterwards. A time set with neither flag set changes nothing.
        if (isStart==true) {
            TextView txt_start_date = (TextView) findViewById(R.id.txt_start_date);
            txt_start_date.setText(selected_date);
            txt_start_date.setTag(finalyear + "-" + finalmount + "-" + finalday + " " + hourOfDay + ":" + minute);
            txt_start_date.setBackgroundColor(Color.parseColor("#00000000"));

        } else if (isEnd==true) {
            TextView txt_end_date = (TextView) findViewById(R.id.txt_end_date);
            txt_end_date.setText(selected_date);
            txt_end_date.setTag(finalyear + "-" + finalmount + "-" + finalday + " " + hourOfDay + ":" + minute);
            txt_end_date.setBackgroundColor(Color.parseColor("#00000000"));
        }
        isStart=false;
        isEnd=false;

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Stores the chosen date, then opens a 24-hour time picker starting at the current hour
        // and minute. Choosing a moment finishes in `onTimeSet`.
        finalyear = year;
        finalmount = monthOfYear;
        finalday = dayOfMonth;

        TimePickerDialog tdp = TimePickerDialog.newInstance(this, new Time(System.currentTimeMillis()).getHours(), new Time(System.currentTimeMillis()).getMinutes(), true);

        tdp.show(getFragmentManager(), "ثبت ساعت");
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Centres the map at the order's saved coordinates, zoom 15, with a marker there. It then
        // lets map taps move that single marker.
        mMap = googleMap;
        LatLng orderPlace = new LatLng(myOrders.Latitude, myOrders.Longitude);
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(orderPlace, 15));
        if (marker != null) {
            marker.remove();
        }
        marker = mMap.addMarker(new MarkerOptions().position(orderPlace));


        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng loc) {
                if (marker != null) {
                    marker.remove();
                }
                marker = mMap.addMarker(new MarkerOptions().position(loc));
            }
        });
    }
}
