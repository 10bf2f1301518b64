/*
 * Builds and submits a new order from a form with a category, title, description, up to three
 * cropped images, a display time window, an area with a map marker and, for some categories, extra
 * personal fields. onCreate wires every control and then prefills the form from one-shot values in
 * G and from a saved draft (MyHistoryOrders), while onMapReady restores the draft's marker once
 * the map loads. The category id lives in category_dialog_show's tag, image Uris live in the image
 * views' tags, and the date strings live in the date fields' tags; validation, submission and
 * draft saving read these tags and the marker. Image picking runs the picker, an optional storage
 * permission request, the crop and then setImage, with G.postedView naming the target slot; date
 * picking runs onDateSet then onTimeSet, steered by isStart and isEnd. Submitting validates the
 * form, saves a MyOrders row, deletes any draft, finishes and hands the order to Uploader, while
 * back press offers to save a draft, stay or discard.
 */
package almetor.ir.bvasete;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.CompoundButton;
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
import almetor.ir.bvasete.DB.CoinPacages;
import almetor.ir.bvasete.DB.MyHistoryOrders;
import almetor.ir.bvasete.DB.MyOrders;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.WorkCategorys;
import almetor.ir.bvasete.DB.WorkGroups;
import almetor.ir.bvasete.WebServices.DownLoader;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.WebServices.Uploader;
import almetor.ir.bvasete.cropper.CropImage;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.DateUtility;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.code.MyDimansion;
import almetor.ir.bvasete.custom.code.WorkaroundMapFragment;
import almetor.ir.bvasete.custom.controlers.CategoryDialog;
import almetor.ir.bvasete.custom.controlers.CoinList;
import almetor.ir.bvasete.custom.controlers.CustomDialogCreator;
import almetor.ir.bvasete.custom.controlers.CustomTextDialogCreator;
import almetor.ir.bvasete.searchable_spinner.SearchableSpinner;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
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
import java.util.Date;
import java.util.List;

public class AddOrderActivity extends FragmentActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, OnMapReadyCallback {
    /**
     * isStart and isEnd tell onTimeSet which date field the picked value belongs to. The start and
     * end click handlers set them, and onTimeSet clears both after writing, so a later time
     * callback with neither flag set writes nothing.
     */
    boolean isStart = false;
    boolean isEnd = false;
    ImageView img1, img2, img3;
    /**
     * Coin purchase dialog built by the buy_coin handler. It is null until that button is first
     * used, and onResume dismisses it when it returns with G.IsharJ set.
     */
    Dialog sharjDialog;
    TextView my_coin;
    LinearLayout baseMaster, category_dialog_show;
    /**
     * Date chosen in onDateSet, held here until onTimeSet runs. finalmount arrives as the picker's
     * zero-based month, and onTimeSet adds one only after it has used the zero-based value.
     */
    int finalyear = 0;
    int finalmount = 0;
    int finalday = 0;
    EditText edt_content;
    /**
     * Request code for speech input into the description. It is the only code startSpeechToText
     * sends and the only speech case that onActivityResult handles.
     */
    private final int SPEECH_RECOGNITION_CODE_content = 1;
    private final int SPEECH_RECOGNITION_CODE_title = 2;
    ScrollView scroll_contain;
    private GoogleMap mMap;
    com.rey.material.widget.ImageView remove_img1;
    com.rey.material.widget.ImageView remove_img2;
    com.rey.material.widget.ImageView remove_img3;
    /**
     * True while a draft exists and its location has not yet been applied. The area selection
     * handler places the draft's marker once and then clears this flag, so later selections center
     * on the area instead.
     */
    boolean inHistory = false;
    /**
     * Set by onMapReady. Until then the area handler leaves the map box hidden and touches neither
     * mMap nor marker.
     */
    boolean mapIsready = false;
    /**
     * The single location marker. Every placement removes the previous marker first, so at most
     * one is on the map. Submit and draft save read its position, and submit falls back to the
     * area center when it is null.
     */
    private Marker marker;
    LinearLayout karmikham_box;
    /**
     * Extra fields shown in karmikham_box only for categories with IsKarMikham set. On submit
     * their selected texts are turned into a block of lines that is placed before the description.
     */
    Spinner sp_taahol, sp_khedmat, sp_maghta, sp_zaban, sp_camputer, sp_govahiname;
    EditText edt_reshte, edt_need_job, edt_savabegh;

    @Override
    protected void onResume() {

        // The main form is only made visible once a category id sits in this tag, so it shows
        // again when the user returns to this screen after a category was picked.
        if (category_dialog_show.getTag() != null) {

            baseMaster.setVisibility(View.VISIBLE);
        }


        // Other code reaches the current screen through G.ThisActivity, for example the image pick
        // handlers, so it is reset on every resume.
        G.ThisActivity = this;
        // When G.IsharJ is set, the stored LastCoin is refreshed, the buy dialog is closed and a
        // notice is shown. The notice's button rereads the profile two seconds later, shows the
        // new total and clears the flag.
        if (G.IsharJ) {
            G.saveData("LastCoin", "" + MyProfile.getProfile().TotalCoin);
            DownLoader.FindVersionCode();
            if (sharjDialog != null) {
                sharjDialog.dismiss();
            }
            final Handler hc = new Handler();
            final Runnable Runme = new Runnable() {
                @Override
                public void run() {
                    MyProfile my = MyProfile.getProfile();
                    my_coin.setText(my.TotalCoin + "");
                    G.IsharJ = false;
                }
            };
            final Dialog dialog = new Dialog(this, R.style.NoTitleDialog);
            CustomTextDialogCreator.ShowCustomDialogWithAction(this, "درصورت تکمیل فرایند خرید ، حداکثر تا ۱۵ دقیقه آینده امتیاز مربوطه به حساب شما افزوده می شود", "بررسی وضعیت خرید",
                    "", "متوجه شدم", dialog, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hc.postDelayed(Runme, 2000);
                            dialog.dismiss();
                        }
                    });
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // A spinner dialog kept in G is closed whenever this screen pauses.
        if (G.SpinerDialog != null) {
            G.SpinerDialog.dismiss();
        }
        super.onPause();
    }


    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Installs ExceptionHandler as the default handler for uncaught exceptions on every thread
        // of the process, not only on this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_add_order);

        baseMaster = (LinearLayout) findViewById(R.id.baseMaster);
        category_dialog_show = (LinearLayout) findViewById(R.id.category_dialog_show);

        G.CheckBuy();
        // Any exception while wiring the support icon is swallowed so that the rest of onCreate
        // still runs.
        try {
            ImageView poshtibani = (ImageView) findViewById(R.id.poshtibani);
            poshtibani.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialogCreator.CustomSupportDialogCreator(AddOrderActivity.this);
                }
            });
        } catch (Exception ex) {
        }

        G.mTracker.setScreenName("صفحه ثبت آگهی");
        G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        karmikham_box = (LinearLayout) findViewById(R.id.karmikham_box);
        // Fixed option lists for the extra fields, each shown in order by its spinner. Submit
        // writes the selected text itself, not an index, into the description.
        String ArrTahol[] = new String[]{"متاهل", "مجرد"};
        String ArrKhedmat[] = new String[]{"دارای کارت پایان خدمت", "دارای کارت معاف خدمت", "در حال خدمت", "خدمت نرفتم", "خانم هستم"};
        String ArrMaghta[] = new String[]{"زیر دیپلم", "دیپلم", "کارشناسی", "کارشناسی ارشد", "دکترا و بالاتر"};
        String ArrZaban[] = new String[]{"ندارم", "کم", "متوسط", "زیاد", "عالی"};
        String ArrCamputer[] = new String[]{"ندارم", "کم", "متوسط", "زیاد", "عالی"};
        String ArrGovahi[] = new String[]{"دارم", "ندارم"};
        ArrayAdapter<String> taahol = new ArrayAdapter<>(this, R.layout.spinner_profile_searchable_listitem, ArrTahol);
        ArrayAdapter<String> khedmat = new ArrayAdapter<>(this, R.layout.spinner_profile_searchable_listitem, ArrKhedmat);
        ArrayAdapter<String> maghta = new ArrayAdapter<>(this, R.layout.spinner_profile_searchable_listitem, ArrMaghta);
        ArrayAdapter<String> zaban = new ArrayAdapter<>(this, R.layout.spinner_profile_searchable_listitem, ArrZaban);
        ArrayAdapter<String> camputer = new ArrayAdapter<>(this, R.layout.spinner_profile_searchable_listitem, ArrCamputer);
        ArrayAdapter<String> govahiname = new ArrayAdapter<>(this, R.layout.spinner_profile_searchable_listitem, ArrGovahi);
        sp_taahol = (Spinner) findViewById(R.id.sp_taahol);
        sp_khedmat = (Spinner) findViewById(R.id.sp_khedmat);
        sp_maghta = (Spinner) findViewById(R.id.sp_maghta);
        sp_zaban = (Spinner) findViewById(R.id.sp_zaban);
        sp_camputer = (Spinner) findViewById(R.id.sp_camputer);
        sp_govahiname = (Spinner) findViewById(R.id.sp_govahiname);
        edt_reshte = (EditText) findViewById(R.id.edt_reshte);
        edt_need_job = (EditText) findViewById(R.id.edt_need_job);
        edt_savabegh = (EditText) findViewById(R.id.edt_savabegh);
        sp_taahol.setAdapter(taahol);
        sp_khedmat.setAdapter(khedmat);
        sp_maghta.setAdapter(maghta);
        sp_zaban.setAdapter(zaban);
        sp_camputer.setAdapter(camputer);
        sp_govahiname.setAdapter(govahiname);

        // The remove buttons start hidden. setImage and draft restore show only the button of the
        // last filled slot, so images can only be cleared from the end and the filled slots stay
        // contiguous from slot 1.
        remove_img1 = (com.rey.material.widget.ImageView) findViewById(R.id.remove_img1);
        remove_img2 = (com.rey.material.widget.ImageView) findViewById(R.id.remove_img2);
        remove_img3 = (com.rey.material.widget.ImageView) findViewById(R.id.remove_img3);
        remove_img1.setVisibility(View.GONE);
        remove_img2.setVisibility(View.GONE);
        remove_img3.setVisibility(View.GONE);

        G.ThisActivity = this;
        // A non-null draft turns on inHistory, so the draft's map location is applied on the first
        // area selection.
        final MyHistoryOrders hd = MyHistoryOrders.getHistory();
        if (hd != null) {
            inHistory = true;
        }
        // Cancel behaves like the back button, so it shows the same save, stay or discard prompt.
        final com.rey.material.widget.LinearLayout CencelAddOrder = (com.rey.material.widget.LinearLayout) findViewById(R.id.cancel_add_order);
        CencelAddOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eADDOrder")
                        .setAction("انصراف")
                        .build());


                onBackPressed();
            }
        });


        ImageView navBtn = (ImageView) findViewById(R.id.navBtn);
        navBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        // Slot 1 can always be picked. G.postedView remembers which image view was tapped, because
        // the picker and crop results come back to onActivityResult without it, and setImage loads
        // the cropped image into that view.
        View.OnClickListener pickImage1 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eADDOrder")
                        .setAction("تصویر اول")
                        .build());

                CropImage.startPickImageActivity(G.ThisActivity);
                G.postedView = view;
            }
        };


        // Slot 2 only opens the picker once slot 1 holds a Uri tag, so images fill from left to
        // right. A tap while slot 1 is empty only sends the tracking event.
        final View.OnClickListener pickImage2 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eADDOrder")
                        .setAction("تصویر دوم")
                        .build());

                if (img1.getTag() != null) {
                    CropImage.startPickImageActivity(G.ThisActivity);
                    G.postedView = view;
                }

            }
        };
        // Same gate for slot 3, which waits until slot 2 has a tag.
        final View.OnClickListener pickImage3 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eADDOrder")
                        .setAction("تصویر سوم")
                        .build());

                if (img2.getTag() != null) {
                    CropImage.startPickImageActivity(G.ThisActivity);
                    G.postedView = view;
                }

            }
        };
        img1.setOnClickListener(pickImage1);
        img2.setOnClickListener(pickImage2);
        img3.setOnClickListener(pickImage3);
        // Clearing slot 1 resets slots 2 and 3 to their disabled look and gives them back their
        // pick handlers, which wait for the earlier slot. Afterwards no remove button is shown.
        remove_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img1.setTag(null);
                img1.setImageResource(R.drawable.add_image);
                img2.setImageResource(R.drawable.add_image_disable);
                img2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickImage2.onClick(v);
                    }
                });
                img3.setImageResource(R.drawable.add_image_disable);

                img3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickImage3.onClick(v);
                    }
                });
                remove_img2.setVisibility(View.GONE);
                remove_img3.setVisibility(View.GONE);
                remove_img1.setVisibility(View.GONE);
            }
        });
        // Clearing slot 2 gives slot 3 the disabled look and its waiting handler again, and it
        // hands the remove button back to slot 1, which is now the last filled slot.
        remove_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img2.setTag(null);
                img2.setImageResource(R.drawable.add_image);
                img3.setImageResource(R.drawable.add_image_disable);
                img3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickImage3.onClick(v);
                    }
                });
                remove_img2.setVisibility(View.GONE);
                remove_img3.setVisibility(View.GONE);
                remove_img1.setVisibility(View.VISIBLE);
            }
        });
        // Clearing slot 3 leaves it pickable, because slot 2 is still filled, and moves the remove
        // button to slot 2.
        remove_img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img3.setTag(null);
                img3.setImageResource(R.drawable.add_image);
                remove_img3.setVisibility(View.GONE);
                remove_img2.setVisibility(View.VISIBLE);
            }
        });


        final EditText edt_title = (EditText) findViewById(R.id.edt_title);
        edt_content = (EditText) findViewById(R.id.edt_content);

        edt_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke shows the limit next to the current length; for example, twelve
                // characters give "( 40 - 12 )". The background reset stops a required-field
                // animation left by a failed submit once the user types.
                String sre = edt_title.getText().toString();
                TextView title = (TextView) findViewById(R.id.txt_count_title);
                title.setText("( " + 40 + " - " + sre.length() + " )");

                edt_title.setBackgroundColor(Color.parseColor("#00000000"));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same counter for the description against 1500: three hundred characters show "(
                // 1500 - 300 )", and the background is reset the same way.
                String sre = edt_content.getText().toString();
                TextView descriptionCount = (TextView) findViewById(R.id.txt_count_description);
                descriptionCount.setText("( " + 1500 + " - " + sre.length() + " )");

                edt_content.setBackgroundColor(Color.parseColor("#00000000"));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        LinearLayout start_time = (LinearLayout) findViewById(R.id.start_time);
        LinearLayout end_time = (LinearLayout) findViewById(R.id.end_time);

        final TextView txt_start_date = (TextView) findViewById(R.id.txt_start_date);
        final PersianCalendar clic = new PersianCalendar();// current time
        Date now = new Date();

        // The default start is now, written as year-month-day hour:minute with the zero-based
        // Persian month turned into a 1-based number. The tag keeps this form because the end
        // picker parses it and submit sends it.
        String pid = clic.getPersianYear() + "-" + (clic.getPersianMonth() + 1) + "-" + clic.getPersianDay() + " " + now.getHours() + ":" + now.getMinutes();
        txt_start_date.setTag(pid);
        txt_start_date.setText(pid);

        start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Marks the pick as a start date for onTimeSet. The minimum is today, so the
                // display window cannot begin before the current day.
                isStart = true;
                PersianCalendar clic = new PersianCalendar();// current time
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(AddOrderActivity.this, clic.getPersianYear(), clic.getPersianMonth(), clic.getPersianDay());
                datePickerDialog.setMinDate(clic);
                datePickerDialog.show(getFragmentManager(), "تاریخ شروع نمایش");


            }
        });
        end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end picker derives its range from the start tag, so without a start tag it
                // shows a notice and stops.
                if (txt_start_date.getTag() == null) {
                    Dialog PopupLastDialog = new Dialog(AddOrderActivity.this, R.style.NoTitleDialog);
                    CustomTextDialogCreator.ShowCustomDialog(AddOrderActivity.this, "اول زمان شروع رو مشخص کن", "توجه  ", "متوجه شدم", "#ffffff", false, PopupLastDialog);
                    return;
                }
                isStart = false;
                isEnd = true;
                String start = ((TextView) findViewById(R.id.txt_start_date)).getTag().toString();
                // G parses the start tag into an int array of year, month, day, hour and minute,
                // and both calendars are set from it. The picker then opens at clic, uses clic as
                // its earliest day and uses cand as its latest day.
                int[] arrydate = G.GetGorgianDateTimeintArreyFromStringPersianDateTime(start);


                PersianCalendar clic = new PersianCalendar();
                PersianCalendar cand = new PersianCalendar();
                clic.set(arrydate[0], arrydate[1], arrydate[2], arrydate[3], arrydate[4]);
                cand.set(arrydate[0], arrydate[1], arrydate[2], arrydate[3], arrydate[4]);

                // clic is moved back one month and then forward five Persian days before it
                // becomes the picker's start and minimum. cand is moved forward one month to
                // become the maximum.
                clic.add(PersianCalendar.MONTH, -1);
                clic.addPersianDate(PersianCalendar.DAY_OF_MONTH, 5);
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(AddOrderActivity.this, clic.getPersianYear(), clic.getPersianMonth(), clic.getPersianDay());
                datePickerDialog.setMinDate(clic);
                cand.add(PersianCalendar.MONTH, 1);
                datePickerDialog.setMaxDate(cand);
                datePickerDialog.show(getFragmentManager(), "تاریخ پایان نمایش");
            }
        });
        // spinner2 lists the active area names. The displayed name is the key used later by
        // GetAreasByName and GetAreasIdByName and when a draft's area is restored.
        SearchableSpinner SPcity = (SearchableSpinner) findViewById(R.id.spinner2);
        SPcity.setTitle("لیست مناطق");
        SPcity.setBackgroundColor(Color.parseColor("#00000000"));
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this, R.layout.spinner_profile_adapter, Areas.GetAllActiveAreasName());
        SPcity.setAdapter(adapter1);

        scroll_contain = (ScrollView) findViewById(R.id.scroll_contain);
        // The header shows the profile's mobile number and coin count.
        MyProfile mf = MyProfile.getProfile();
        TextView username = (TextView) findViewById(R.id.username);
        username.setText(mf.Mobile);

        my_coin = (TextView) findViewById(R.id.my_coin);
        my_coin.setText((mf.TotalCoin * 10) + "");
        WorkaroundMapFragment mapfrag = (WorkaroundMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Touches on the map stop the surrounding scroll view from intercepting them, so dragging
        // the map pans it instead of scrolling the form.
        mapfrag.setListener(new WorkaroundMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                scroll_contain.requestDisallowInterceptTouchEvent(true);
            }
        });
        // The map loads asynchronously and then calls onMapReady. Its box stays hidden until an
        // area is selected while the map is ready.
        mapfrag.getMapAsync(this);
        final LinearLayout map_box = (LinearLayout) findViewById(R.id.map_box);
        map_box.setVisibility(View.GONE);
        final com.rey.material.widget.LinearLayout buy_coin = (com.rey.material.widget.LinearLayout) findViewById(R.id.buy_coin);
        buy_coin.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eAddFeePage2")
                        .setAction("دریافت امتیاز")
                        .build());


                // A new dialog is built on each tap and stored in sharjDialog so that onResume can
                // close it. One CoinList row is added for each package returned by
                // CoinPacages.GetAll, and the item row opens MarketingAvtivity.
                sharjDialog = new Dialog(AddOrderActivity.this, android.R.style.Theme_Light_NoTitleBar);
                sharjDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                sharjDialog.setContentView(R.layout.popup_buy_coin);
                LinearLayout countainer = (LinearLayout) sharjDialog.findViewById(R.id.countainer);
                LinearLayout Item = (LinearLayout) sharjDialog.findViewById(R.id.item);
                Item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent openPage = new Intent(AddOrderActivity.this, MarketingAvtivity.class);
                        startActivity(openPage);
                    }
                });

                List<CoinPacages> arr = CoinPacages.GetAll();
                for (CoinPacages item : arr) {
                    CoinList coinList = new CoinList(AddOrderActivity.this);
                    coinList.filldata(item);
                    countainer.addView(coinList);
                }
                TextView ok = (TextView) sharjDialog.findViewById(R.id.dialog_ok_conferm);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sharjDialog.dismiss();
                    }
                });
                sharjDialog.show();
            }
        });
        com.rey.material.widget.LinearLayout forme_btn = (com.rey.material.widget.LinearLayout) findViewById(R.id.forme_btn);
        forme_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the buy coin handler, so both buttons open the same dialog.
                buy_coin.callOnClick();
            }
        });
        final AdapterView.OnItemSelectedListener cityListener = new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> adapterView, View arg1, int i, long l) {
                // The banner slider is rebuilt on each area selection once a category is set.
                // Banners are fetched for that category and the area's City_Id, or for -2 when the
                // selected name matches no area.
                final TextView selectedView = (TextView) arg1;
                if (selectedView == null) return;
                String selcity = selectedView.getText().toString();
                Areas a = Areas.GetAreasByName(selcity);
                FrameLayout sp_olayout = (FrameLayout) findViewById(R.id.sp_layout);
                sp_olayout.setBackgroundColor(Color.parseColor("#00000000"));


                if (category_dialog_show.getTag() != null) {
                    SliderLayout mDemoSlider = (SliderLayout) findViewById(R.id.slider);
                    mDemoSlider.removeAllSliders();

                    Boolean ishave = false;
                    ArrayList<Long> idarr = new ArrayList<>();
                    Long catid = (Long) category_dialog_show.getTag();
                    Long cityid = -2L;
                    if (a != null) {
                        cityid = a.City_Id;
                    }
                    List<CategoryBanners> arr = CategoryBanners.GetBanners(catid, cityid);
                    for (final CategoryBanners item : arr) {
                        DefaultSliderView textSliderView = new DefaultSliderView(AddOrderActivity.this);
                        textSliderView.image(G.base64tobitmapFile(item.ImageBinery));
                        textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                // A banner tap stores the banner's id in G.BannerId and then opens
                                // AdvisingActivity.
                                G.BannerId = item.id;
                                Intent i = new Intent(AddOrderActivity.this, AdvisingActivity.class);
                                startActivity(i);
                            }
                        });

                        mDemoSlider.addSlider(textSliderView);
                        ishave = true;
                        idarr.add(item.id);
                    }
                    mDemoSlider.setCustomIndicator((PagerIndicator) findViewById(R.id.custom_indicator));
                    ViewGroup.LayoutParams params = mDemoSlider.getLayoutParams();
                    // Integer math sets the slider height to 30 percent of the width from
                    // MyDimansion.getWith; a width of 1080 gives 1080 * 30 / 100 = 324.
                    params.height = MyDimansion.getWith(AddOrderActivity.this) * 30 / 100;
                    mDemoSlider.setLayoutParams(params);
                    Log.i("count : ", mDemoSlider.getChildCount() + "");
                    Log.i("count : ", ishave + "");
                    // When there are banners, the slider jumps to the last one and the form
                    // scrolls far down after a 300 ms delay. With no banners the slider is hidden.
                    if (ishave) {
                        mDemoSlider.setVisibility(View.VISIBLE);
                        mDemoSlider.setCurrentPosition(idarr.size() - 1, false);
                        scroll_contain.setSmoothScrollingEnabled(true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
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
        SPcity.setOnItemSelectedListener(cityListener);

        category_dialog_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category chooser with three choices. The first two open CategoryDialog, passing
                // true or false to createContent and recording the tapped view in G.postedView;
                // the third opens a web page in the browser. When either inner dialog closes with
                // a category tag set, the form is shown.
                final Dialog Lastdialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                Lastdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                Lastdialog.setContentView(R.layout.popup_forms_last_of_get_category);

                TextView conferm = (TextView) Lastdialog.findViewById(R.id.dialog_ok_conferm);
                conferm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        G.mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("\u064eADDOrderFirstPopUP")
                                .setAction("انصراف")
                                .build());


                        Lastdialog.dismiss();
                        // G.dialog holds the chooser while it is open, and this cancel button
                        // clears it.
                        G.dialog = null;

                    }
                });
                com.rey.material.widget.ImageView get_kala = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_kala);
                com.rey.material.widget.ImageView get_khadamat = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_khadamat);
                com.rey.material.widget.ImageView get_tabligh = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_tabligh);
                get_kala.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        G.mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("\u064eADDOrderFirstPopUP")
                                .setAction("کالا میخوام")
                                .build());
                        Dialog dialog = new Dialog(AddOrderActivity.this, R.style.NoTitleDialog);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {

                                if (category_dialog_show.getTag() != null) {

                                    baseMaster.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        G.postedView = v;
                        CategoryDialog c = new CategoryDialog(AddOrderActivity.this);
                        c.createContent(dialog, true);

                        // Stores the chooser mode's title under pupup_title before the category
                        // dialog is shown.
                        G.saveData("pupup_title", "کالا");

                        CustomDialogCreator.ShowCustomDialog(AddOrderActivity.this, c, "نیازت در مورد چیه ؟  ", "#ffffff", true, dialog);
                    }
                });
                get_khadamat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        G.mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("\u064eADDOrderFirstPopUP")
                                .setAction("خدمات میخوام")
                                .build());
                        Dialog dialog = new Dialog(AddOrderActivity.this, R.style.NoTitleDialog);

                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {

                                if (category_dialog_show.getTag() != null) {

                                    baseMaster.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        G.postedView = v;
                        CategoryDialog c = new CategoryDialog(AddOrderActivity.this);
                        c.createContent(dialog, false);

                        G.saveData("pupup_title", "خدمات");

                        CustomDialogCreator.ShowCustomDialog(AddOrderActivity.this, c, "نیازت در مورد چیه ؟  ", "#ffffff", true, dialog);
                    }
                });
                get_tabligh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        G.mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("\u064eADDOrderFirstPopUP")
                                .setAction("تبلیغ کسب و کار")
                                .build());
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.classifieds.example/ad.php"));
                        startActivity(intent);
                    }
                });

                Lastdialog.show();
                G.dialog = Lastdialog;
                // Set after show, this listener runs however the chooser closes. If a category is
                // then set, IsKarMikham categories show 150 as the needed coins together with the
                // extra fields box, and other categories show 0 and hide the box.
                Lastdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        category_dialog_show.getTag();
                        if (category_dialog_show.getTag() != null) {

                            WorkCategorys wc = WorkCategorys.GetWorkCategoryById((Long) category_dialog_show.getTag());
                            if (wc.IsKarMikham) {
                                TextView need_coin = (TextView) findViewById(R.id.need_coin);
                                need_coin.setText(" 150 امتیاز ");

                                karmikham_box.setVisibility(View.VISIBLE);
                            } else {
                                TextView need_coin = (TextView) findViewById(R.id.need_coin);
                                need_coin.setText(" 0 امتیاز ");
                                karmikham_box.setVisibility(View.GONE);
                            }


                        }

                    }


                });
            }
        });
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final TextView addMyOrder = (TextView) findViewById(R.id.add_my_order);

        final TextView txt_end_date = (TextView) findViewById(R.id.txt_end_date);

        final Spinner AreaSpinner = (Spinner) findViewById(R.id.spinner2);

        final CheckBox status = (CheckBox) findViewById(R.id.chekhbax);
        final TextView fata = (TextView) findViewById(R.id.fata);
        // spinner2 is the same view as SPcity, so this listener replaces cityListener. It calls
        // cityListener first to keep the banner update and then handles the map.
        AreaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                cityListener.onItemSelected(adapterView, view, i, l);

                final TextView selectedView = (TextView) view;
                String ciname = selectedView.getText().toString();
                Areas a = Areas.GetAreasByName(ciname);
                if (a != null) {


                    if (mapIsready) {
                        map_box.setVisibility(View.VISIBLE);

                        // With a draft, the first selection shows the draft's location instead of
                        // the area center and clears inHistory. Each later selection centers on
                        // the area's coordinates at zoom 15 and drops a new marker there.
                        if (inHistory) {
                            if (hd != null) {
                                if (hd.Latitude > 0) {
                                    if (marker != null) {
                                        marker.remove();
                                    }
                                    LatLng location = new LatLng(hd.Latitude, hd.Longitude);
                                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 15));

                                    marker = mMap.addMarker(new MarkerOptions().position(location));
                                    // Tapping the map moves the single marker to the tapped point,
                                    // and submit reads that point as the order's location.
                                    mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                                        @Override
                                        public void onMapClick(LatLng latLng) {
                                            if (marker != null) {
                                                marker.remove();
                                            }
                                            marker = mMap.addMarker(new MarkerOptions().position(latLng));
                                        }
                                    });
                                    inHistory = false;
                                }
                            }
                        } else {


                            LatLng location = new LatLng(a.Latitude, a.Longitude);
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
                            if (marker != null) {
                                marker.remove();
                            }
                            marker = mMap.addMarker(new MarkerOptions().position(location));

                            // Same tap-to-move behavior for markers placed at the area center.
                            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                                @Override
                                public void onMapClick(LatLng latLng) {

                                    if (marker != null) {
                                        marker.remove();
                                    }
                                    marker = mMap.addMarker(new MarkerOptions().position(latLng));

                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eADDOrder")
                        .setAction("چک باکس نمایش شماره به کاربرا")
                        .build());


                // The checkbox shows or hides fata. Its state becomes Status on both the submitted
                // order and the draft.
                if (b) {
                    fata.setVisibility(View.VISIBLE);
                } else {
                    fata.setVisibility(View.GONE);
                }
            }
        });
        // The end date starts equal to the start date, in both its tag and its text.
        txt_end_date.setTag(txt_start_date.getTag());
        txt_end_date.setText(txt_start_date.getText().toString());


        ImageView MicIcon = (ImageView) findViewById(R.id.type_content);
        TextPaint paint = new TextPaint();
        Typeface tf = Typeface.createFromAsset(G.context.getAssets(),
                "fonts/IRANSansWeb.ttf");
        Typeface t = Typeface.create(tf, Typeface.NORMAL);
        paint.setTypeface(t);
        TextPaint paint_bold = new TextPaint();
        Typeface typeFaceBold = Typeface.createFromAsset(G.context.getAssets(),
                "fonts/IRANSansWeb.ttf");
        Typeface typeFaceBold1 = Typeface.create(typeFaceBold, Typeface.BOLD);
        paint_bold.setTypeface(typeFaceBold1);
        LinearLayout btn = (LinearLayout) findViewById(R.id.showcategorys);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showcategorys opens the same chooser as category_dialog_show.
                category_dialog_show.callOnClick();
            }
        });
        MicIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eADDOrder")
                        .setAction("میکروفن")
                        .build());


                // Speech input needs a network, so without an active connected network a notice is
                // shown instead.
                if (isConnected()) {

                    startSpeechToText();

                } else {
                    Dialog PopupLastDialog = new Dialog(AddOrderActivity.this, R.style.NoTitleDialog);

                    CustomTextDialogCreator.ShowCustomDialog(AddOrderActivity.this, "برای این سرویس نیاز به اینترنت داریم \n لطفا اتصال اینترنت را بررسی نمایید", "اطلاعیه", "متوجه شدم", "#ffffff", false, PopupLastDialog);


                }


            }
        });
        ImageView ImageCategory = (ImageView) findViewById(R.id.cat_icon);
        TextView txtGRoup = (TextView) findViewById(R.id.group);
        TextView txtCategory = (TextView) findViewById(R.id.category);
        // A category passed through G.CategoryId fills the category views and tag, and
        // G.DefaultMessage fills the title. G.CategoryId is then reset to 0 so that the value is
        // used only once.
        if (G.CategoryId > 0) {
            WorkCategorys wc = WorkCategorys.GetWorkCategoryById(G.CategoryId);
            WorkGroups wg = WorkGroups.GetWorkGroupsById(wc.Group_Id);
            ImageCategory.setImageBitmap(G.base64tobitmap(wg.Icon));
            txtGRoup.setText(wg.Name);
            // Suffix order matters: the shorter suffix is the start of the longer one, so removing
            // the shorter one first would leave the longer one's final letter behind.
            txtCategory.setText(wc.Name.replace(" - پولیه", "").replace(" - پولی", ""));

            category_dialog_show.setTag(G.CategoryId);
            G.CategoryId = 0;

            if (category_dialog_show.getTag() != null) {
                WorkCategorys wcc = WorkCategorys.GetWorkCategoryById((Long) category_dialog_show.getTag());
                if (wcc.IsKarMikham) {
                    TextView need_coin = (TextView) findViewById(R.id.need_coin);
                    need_coin.setText(" 150 امتیاز ");
                    karmikham_box.setVisibility(View.VISIBLE);
                } else {
                    TextView need_coin = (TextView) findViewById(R.id.need_coin);
                    need_coin.setText(" 0 امتیاز ");
                    karmikham_box.setVisibility(View.GONE);
                }
            }
            edt_title.setText(G.DefaultMessage);
        }
        // A G.DefaultImage longer than 5 characters is treated as an image Uri for slot 1. This
        // gives slot 2 its enabled look and shows the first remove button.
        if (G.DefaultImage.length() > 5) {
            img1.setTag(Uri.parse(G.DefaultImage));
            Picasso.with(G.ThisActivity).load(Uri.parse(G.DefaultImage)).resize(500, 500).into(img1);
            img2.setImageResource(R.drawable.add_image);
            remove_img1.setVisibility(View.VISIBLE);
        }

        if (hd != null) {
            // A draft built with "+=" on a null field gets the literal text "null" in front, as
            // Java string concatenation does; the draft save below does this to Description.
            // Stripping the leading "null" from Description undoes that. Subject still loses the
            // word wherever the user typed it.
            hd.Subject = hd.Subject.replace("null", "");
            hd.Description = hd.Description.startsWith("null") ? hd.Description.substring(4) : hd.Description;
            if (hd.Image1 != null) {
                // Each stored image Uri fills its slot. A later slot's block runs after the
                // earlier ones, so only the last filled slot keeps its remove button visible.
                img1.setTag(Uri.parse(hd.Image1));
                Picasso.with(G.ThisActivity).load(Uri.parse(hd.Image1)).resize(500, 500).into(img1);
                img2.setImageResource(R.drawable.add_image);
                remove_img1.setVisibility(View.VISIBLE);
            }

            if (hd.Image2 != null) {
                img2.setTag(Uri.parse(hd.Image2));
                Picasso.with(G.ThisActivity).load(Uri.parse(hd.Image2)).resize(500, 500).into(img2);
                img3.setImageResource(R.drawable.add_image);
                remove_img1.setVisibility(View.GONE);
                remove_img2.setVisibility(View.VISIBLE);
            }

            if (hd.Image3 != null) {
                img3.setTag(Uri.parse(hd.Image3));
                Picasso.with(G.ThisActivity).load(Uri.parse(hd.Image3)).resize(500, 500).into(img3);
                remove_img1.setVisibility(View.GONE);
                remove_img2.setVisibility(View.GONE);
                remove_img3.setVisibility(View.VISIBLE);
            }
            // The draft's category is restored the same way as a category from G, including the
            // coin text and the extra fields box.
            if (hd.WorkCategoryId > 0) {
                WorkCategorys wct = WorkCategorys.GetWorkCategoryById(hd.WorkCategoryId);
                WorkGroups wgg = WorkGroups.GetWorkGroupsById(wct.Group_Id);
                ImageCategory.setImageBitmap(G.base64tobitmap(wgg.Icon));
                txtGRoup.setText(wgg.Name);
                txtCategory.setText(wct.Name.replace(" - پولیه", "").replace(" - پولی", ""));

                category_dialog_show.setTag(hd.WorkCategoryId);

                if (category_dialog_show.getTag() != null) {
                    WorkCategorys wcc = WorkCategorys.GetWorkCategoryById((Long) category_dialog_show.getTag());
                    if (wcc.IsKarMikham) {
                        TextView need_coin = (TextView) findViewById(R.id.need_coin);
                        need_coin.setText(" 150 امتیاز ");
                        karmikham_box.setVisibility(View.VISIBLE);
                    } else {
                        TextView need_coin = (TextView) findViewById(R.id.need_coin);
                        need_coin.setText(" 0 امتیاز ");
                        karmikham_box.setVisibility(View.GONE);
                    }
                }

            }
            edt_title.setText(hd.Subject);
            edt_content.setText(hd.Description);
            if (hd.StringStartTime != null) {
                // A draft time keeps its year-month-day string in the tag and shows a Persian date
                // formatted from the Gregorian Date that G parses out of it.
                txt_start_date.setTag(hd.StringStartTime);
                Date gd = G.GetGorgianDateTimeFromStringPersianDateTime(hd.StringStartTime);
                String d = DateUtility.getPersianDateTime(gd);
                txt_start_date.setText(d);

            }
            if (hd.StringEndtime != null) {
                txt_end_date.setTag(hd.StringEndtime);

                Date gd = G.GetGorgianDateTimeFromStringPersianDateTime(hd.StringEndtime);
                String d = DateUtility.getPersianDateTime(gd);
                txt_end_date.setText(d);

            }
            // The draft's area is selected by its StateCityArea name within adapter1; an id that
            // matches no area leaves the selection alone.
            Areas ar = Areas.GetAreasById(hd.Area_Id);
            if (ar != null) {
                AreaSpinner.setSelection(adapter1.getPosition(ar.StateCityArea));
            }
            try {
                // Status is a boxed Boolean, so a null value, or a NullPointerException while
                // reading it, leaves the checkbox unchecked.
                if (hd.Status != null)
                    status.setChecked(hd.Status);
                else {
                    status.setChecked(false);
                }
            } catch (NullPointerException ex) {
                status.setChecked(false);
            }
        }
        if (category_dialog_show.getTag() != null) {

            baseMaster.setVisibility(View.VISIBLE);
        }
        addMyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eADDOrder")
                        .setAction("ایجاد آگهی")
                        .build());


                // G.IlastSend blocks a second submit while one is in progress.
                if (G.IlastSend) {
                    CustomToast.Info("سیستم در حال ثبت درخواست شما می باشد لطفا منتظر بمانید", 1);
                } else {
                    MyProfile mm = MyProfile.getProfile();
                    TextView title = (TextView) findViewById(R.id.title_min_required);
                    TextView contentHint = (TextView) findViewById(R.id.description_min_required);
                    title.setVisibility(View.GONE);
                    contentHint.setVisibility(View.GONE);
                    // Fields are checked in this order: category, title, description, dates, area
                    // and marker. Most failures animate the field's background, scroll to it, show
                    // a warning and return; missing dates only animate, and they stop the submit
                    // after the area and marker checks.
                    if (category_dialog_show.getTag() == null) {
                        category_dialog_show.setBackgroundResource(R.drawable.requierd_animation);
                        AnimationDrawable animationDrawable = (AnimationDrawable) category_dialog_show.getBackground();
                        animationDrawable.start();
                        scroll_contain.smoothScrollTo(0, category_dialog_show.getBottom());
                        CustomToast.Warning("لطفا دسته بندی را مشخص کنید", 1);
                        return;
                    }


                    // The title needs at least 2 characters and at least 3 pieces when split on
                    // single spaces, so "a b c" gives 3 and passes while "ab cd" gives 2 and
                    // fails. Trailing spaces add no pieces because split drops trailing empty
                    // strings, but a doubled space inside the text counts as an extra empty piece.
                    if (edt_title.getText().toString().length() < 2 || edt_title.getText().toString().split(" ").length < 3) {
                        edt_title.setBackgroundResource(R.drawable.requierd_animation_transparent);
                        AnimationDrawable animationDrawable = (AnimationDrawable) edt_title.getBackground();
                        animationDrawable.start();
                        title.setVisibility(View.VISIBLE);
                        scroll_contain.smoothScrollTo(0, edt_title.getBottom());
                        CustomToast.Warning("لطفا عنوان آگهی را مشخص کنید", 1);
                        return;
                    }
                    // The description uses the same check with at least 7 pieces when split on
                    // single spaces.
                    if (edt_content.getText().toString().length() < 2 || edt_content.getText().toString().split(" ").length < 7) {
                        edt_content.setBackgroundResource(R.drawable.requierd_animation_transparent);
                        AnimationDrawable animationDrawable = (AnimationDrawable) edt_content.getBackground();
                        animationDrawable.start();
                        contentHint.setVisibility(View.VISIBLE);
                        scroll_contain.smoothScrollTo(0, edt_content.getBottom());
                        CustomToast.Warning("لطفا توضیحات آگهی را مشخص کنید", 1);
                        return;
                    }


                    Boolean isTimeMissing = false;
                    if (txt_start_date.getText().toString().length() < 2) {
                        txt_start_date.setBackgroundResource(R.drawable.requierd_animation_transparent);
                        AnimationDrawable animationDrawable = (AnimationDrawable) txt_start_date.getBackground();
                        animationDrawable.start();
                        isTimeMissing = true;

                    }
                    if (txt_end_date.getText().toString().length() < 2) {
                        txt_end_date.setBackgroundResource(R.drawable.requierd_animation_transparent);
                        AnimationDrawable animationDrawable = (AnimationDrawable) txt_end_date.getBackground();
                        animationDrawable.start();
                        isTimeMissing = true;
                    }

                    Areas ar = Areas.GetAreasByName(AreaSpinner.getSelectedItem().toString());
                    if (ar == null) {
                        FrameLayout sp_olayout = (FrameLayout) findViewById(R.id.sp_layout);
                        sp_olayout.setBackgroundResource(R.drawable.requierd_animation_transparent);
                        AnimationDrawable animationDrawable = (AnimationDrawable) sp_olayout.getBackground();
                        animationDrawable.start();
                        scroll_contain.smoothScrollTo(0, 5000);
                        CustomToast.Warning("لطفا محل انجام آگهی را مشخص کنید", 1);
                        return;
                    }
                    
                    // A marker still exactly at the area's stored center, where area selection
                    // placed it, is rejected with a request to tap the map. A draft marker or any
                    // tapped point passes.
                    if (marker != null) {

                        double Latitude = marker.getPosition().latitude;
                        double Longitude = marker.getPosition().longitude;
                        Areas a = Areas.GetAreasByName(AreaSpinner.getSelectedItem().toString());
                        if (a.Latitude == Latitude && a.Longitude == Longitude) {
                            LinearLayout map_leay = (LinearLayout) findViewById(R.id.map_ley);
                            map_leay.setBackgroundResource(R.drawable.requierd_animation_transparent);
                            AnimationDrawable animationDrawable = (AnimationDrawable) map_leay.getBackground();
                            animationDrawable.start();
                            scroll_contain.smoothScrollTo(0, 5000);
                            CustomToast.Warning("لطفا با لمس کردن نقشه محل آگهی خود را مشخص کنید", 1);
                            return;
                        }
                    }
                    // Dates are checked last, so the area and marker warnings come first. Missing
                    // dates stop the submit with only their field animations.
                    if (isTimeMissing) {

                        return;
                    }


                    MyOrders my = new MyOrders();
                    // The flag is set before images are encoded and the order is saved; the coin
                    // shortage branch below resets it before returning.
                    G.IlastSend = true;

                    // Each slot's Uri tag is converted to Base64, and a result of 10 characters or
                    // fewer leaves that image unset on the order.
                    String img1Base64 = G.GetBase64FromUri((Uri) img1.getTag());
                    String img2Base64 = G.GetBase64FromUri((Uri) img2.getTag());
                    String img3Base64 = G.GetBase64FromUri((Uri) img3.getTag());

                    if (img1Base64.length() > 10) {
                        my.Image1 = img1Base64;
                    }
                    if (img2Base64.length() > 10) {
                        my.Image2 = img2Base64;
                    }
                    if (img3Base64.length() > 10) {
                        my.Image3 = img3Base64;
                    }

                    my.Status = status.isChecked();
                    my.IsForce = false;
                    my.id = MyOrders.NextId();


                    my.WorkCategoryId = (Long) category_dialog_show.getTag();
                    my.Subject = edt_title.getText().toString().trim();
                    // The order's location is the marker's position when a marker exists,
                    // otherwise the selected area's center.
                    if (marker != null) {
                        my.Latitude = marker.getPosition().latitude;
                        my.Longitude = marker.getPosition().longitude;
                    } else {
                        Areas a = Areas.GetAreasByName(AreaSpinner.getSelectedItem().toString());
                        my.Latitude = a.Latitude;
                        my.Longitude = a.Longitude;
                    }
                    WorkCategorys wc = WorkCategorys.GetWorkCategoryById(my.WorkCategoryId);
                    String body = "";
                    if (wc.IsKarMikham) {
                        if (mm.TotalCoin < 15) {
                            Dialog PopupLastDialog = new Dialog(AddOrderActivity.this, R.style.NoTitleDialog);
                            CustomTextDialogCreator.ShowCustomDialog(AddOrderActivity.this, " امتیازات کم شده ! \n ثبت آگهی فوق نیاز به 150 امتیاز داره ;)", "امتیاز کافی نداری دیگه !", "متوجه شدم", "#ffffff", false, PopupLastDialog);
                            G.IlastSend = false;
                            return;
                        }

                        // For IsKarMikham categories a block of label and value lines from the
                        // extra fields is built, ending with a dashed line and a blank line, and
                        // is placed before the typed description.
                        body += "وضعیت تاهل : " + sp_taahol.getSelectedItem().toString() + "\n";
                        // The last service option is the only one containing the checked word, so
                        // choosing it leaves the service line out.
                        if (!sp_khedmat.getSelectedItem().toString().contains("خانم")) {
                            body += "وضعیت خدمت : " + sp_khedmat.getSelectedItem().toString() + "\n";
                        }
                        body += "مقطع تحصیلی : " + sp_maghta.getSelectedItem().toString() + "\n";
                        body += "رشته تحصیلی : " + edt_reshte.getText().toString() + "\n";
                        body += "آشنایی با زبان انگلیسی : " + sp_zaban.getSelectedItem().toString() + "\n";
                        body += "آشنایی با کامپیوتر : " + sp_camputer.getSelectedItem().toString() + "\n";
                        body += "شغل در خواستی : " + edt_need_job.getText().toString() + "\n";
                        body += "سوابق شغلی : \n" + edt_savabegh.getText().toString() + "\n\n";
                        body += "------------------------\n\n";
                    }

                    my.Description = body+"";
                    my.Description += edt_content.getText().toString().trim();
                    // The start and end strings come from the date fields' tags, not from their
                    // displayed text.
                    my.StringStartTime = (String) txt_start_date.getTag();
                    my.StringEndtime = (String) txt_end_date.getTag();

                    // LastServerDate is read from the ModifyDate preferences, with a fixed
                    // fallback string; only the part before the first space is used.
                    String LastSync = G.context.getSharedPreferences("ModifyDate", 0).getString("LastServerDate", "2015-01-01 23:23:23.000");
                    my.StringEndtime = LastSync.split(" ")[0] + " 23:59";
                    my.Area_Id = Areas.GetAreasIdByName(AreaSpinner.getSelectedItem().toString());

                    // The order is saved locally and the now-submitted draft is deleted before the
                    // screen is finished. finish does not stop the rest of this handler, so
                    // Uploader still receives the order.
                    my.save();

                    MyHistoryOrders tmp = MyHistoryOrders.getHistory();
                    if (tmp != null) {
                        tmp.delete();

                    }

                    AddOrderActivity.this.finish();
                    Uploader.UploadWithToastMyOrder(my);


                }
            }
        });

    }


    @Override
    public void onBackPressed() {
        // Three-button prompt: the first listener saves a draft and leaves, the second only closes
        // the prompt, and the third discards any draft and leaves.
        final Dialog PopupDialog = new Dialog(this, R.style.NoTitleDialog);

        CustomTextDialogCreator.ShowCustomDialogWithTribleAction(PopupDialog, "\n" + "خروج بدون ذخیره اطلاعات؟" + "\n", "هشدار خروج", "ذخیره", "خیر", "بله", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupDialog.dismiss();

                        EditText title = (EditText) findViewById(R.id.edt_title);
                        EditText discription = (EditText) findViewById(R.id.edt_content);
                        TextView startTime = (TextView) findViewById(R.id.txt_start_date);
                        TextView EndTime = (TextView) findViewById(R.id.txt_end_date);
                        Spinner area = (Spinner) findViewById(R.id.spinner2);
                        CheckBox status = (CheckBox) findViewById(R.id.chekhbax);
                        MyHistoryOrders hx = new MyHistoryOrders();

                        // The draft is always written with id 1.
                        hx.id = 1L;
                        if (category_dialog_show.getTag() != null) {
                            hx.WorkCategoryId = (Long) category_dialog_show.getTag();
                        }
                        if (img1.getTag() != null) {
                            hx.Image1 = ((Uri) img1.getTag()).toString();
                        }
                        if (img2.getTag() != null) {
                            hx.Image2 = ((Uri) img2.getTag()).toString();
                        }
                        if (img3.getTag() != null) {
                            hx.Image3 = ((Uri) img3.getTag()).toString();
                        }


                        hx.Subject = title.getText().toString();
                        // A location is stored only when a marker exists.
                        if (marker != null) {
                            hx.Latitude = marker.getPosition().latitude;
                            hx.Longitude = marker.getPosition().longitude;
                        }

                        hx.Description += discription.getText().toString();
                        hx.StringStartTime = (String) startTime.getTag();
                        hx.StringEndtime = (String) EndTime.getTag();
                        String LastSync = G.context.getSharedPreferences("ModifyDate", 0).getString("LastServerDate", "2015-01-01 23:23:23.000");
                        // A missing end tag falls back to the last server sync day at 23:59.
                        if (hx.StringEndtime == null)
                            hx.StringEndtime = LastSync.split(" ")[0] + " 23:59";
                        // The area id is looked up by the selected spinner name, the same key that
                        // submit uses.
                        hx.Area_Id = Areas.GetAreasIdByName(area.getSelectedItem().toString());
                        hx.Status = status.isChecked();
                        hx.save();
                        CustomToast.Info("نیازتو به صورت پیشنویس ذخیره کردم", 1);
                        AddOrderActivity.this.finish();


                    }
                }
                ,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupDialog.dismiss();


                    }
                }

                ,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        PopupDialog.dismiss();
                        G.mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("\u064eADDOrder")
                                .setAction("انصراف")
                                .build());

                        // Discarding deletes any saved draft before finishing, so the next visit
                        // starts empty.
                        MyHistoryOrders hd = MyHistoryOrders.getHistory();
                        if (hd != null) {
                            hd.delete();
                            AddOrderActivity.this.finish();
                        } else {

                            AddOrderActivity.this.finish();
                        }
                    }
                }, R.color.my_litePerpule, R.color.my_litePerpule, R.color
                        .my_DarkPerpele);
    }

    private void startSpeechToText() {
        // Asks the system recognizer for free-form Persian speech with a prompt. The result
        // returns to onActivityResult under SPEECH_RECOGNITION_CODE_content.
        Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        speechIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getClass().getPackage().getName());
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "لطفا صحبت کنید ...");
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa_IR");
        startActivityForResult(speechIntent, SPEECH_RECOGNITION_CODE_content);
    }


    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        // No active network gives false; otherwise the network must be both available and
        // connected.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isAvailable() &&
                activeNetwork.isConnected();
    }


    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case SPEECH_RECOGNITION_CODE_content: {

                // Only a successful result with data is used. Its first alternative is appended to
                // the description after a space, so earlier text is kept.
                if (resultCode == RESULT_OK && null != data) {

                    List<String> speech = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    String strSpeech2Text = speech.get(0);
                    edt_content.setText(edt_content.getText().toString() + " " + strSpeech2Text);

                }
                break;
            }

        }


        // result of the crop activity
        if (requestCode == 203) {
            // A crop result under 203 goes to setImage when it succeeds; any other outcome leaves
            // the slot unchanged.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                setImage(result.getUri());
            }
        }
        // result of the image picker
        if (requestCode == 200 && resultCode == RESULT_OK) {
            // 200 is the picker's result. The picked Uri either goes straight to cropping or, when
            // reading it needs the storage permission, waits in G.uri until
            // onRequestPermissionsResult handles request 201.
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            // For API >= 23 we need to check specifically that we have permissions to read external storage.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                G.uri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
            } else {
                // no permissions required or already granted, can start crop image activity
                startCropImageActivity(imageUri);
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2011) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.startPickImageActivity(this);

            } else

            {
                Toast.makeText(this, "انجام نشد لطفا مجوز های لازم ثبت گردد", Toast.LENGTH_LONG).show();
            }
        }
        // When the permission is granted and a Uri is waiting, cropping resumes with it; otherwise
        // a toast is shown.
        if (requestCode == 201) {

            if (G.uri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCropImageActivity(G.uri);
            } else {
                Toast.makeText(this, "انجام نشد لطفا مجوز های لازم ثبت گردد", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void startCropImageActivity(Uri imageUri) {
        // The crop uses a fixed aspect ratio, a square size of G.resizeSize on each side and
        // allows rotation.
        CropImage.activity(imageUri)
                .setFixAspectRatio(true)
                .setRequestedSize(G.resizeSize, G.resizeSize)
                .setActivityTitle("برش تصویر")
                .setAllowRotation(true)
                .start(this);
    }

    public void setImage(Uri imageUri) {
        // Filling slot 1 or 2 gives the next slot its enabled look, and the tapped view gets the
        // image resized to 500 by 500 and its Uri as the tag. G.uri is cleared once it has been
        // used.
        if (G.postedView.getId() == R.id.img1) {
            ImageView img2 = (ImageView) findViewById(R.id.img2);
            img2.setImageResource(R.drawable.add_image);
        }
        if (G.postedView.getId() == R.id.img2) {
            ImageView img3 = (ImageView) findViewById(R.id.img3);
            img3.setImageResource(R.drawable.add_image);
        }
        Picasso.with(G.ThisActivity).load(imageUri).resize(500, 500).into((ImageView) G.postedView);
        G.postedView.setTag(imageUri);
        G.uri = null;
        // The checks run in slot order, so the last filled slot wins; for example, with slots 1
        // and 2 filled, only remove_img2 is visible.
        if (img1.getTag() != null) {
            remove_img1.setVisibility(View.VISIBLE);
        }
        if (img2.getTag() != null) {
            remove_img1.setVisibility(View.GONE);
            remove_img2.setVisibility(View.VISIBLE);
        }
        if (img3.getTag() != null) {
            remove_img1.setVisibility(View.GONE);
            remove_img2.setVisibility(View.GONE);
            remove_img3.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        PersianCalendar clic = new PersianCalendar();
        // The zero-based month is used for the calendar before being made 1-based for the tag; a
        // picker month of 6 becomes 7 in the tag string.
        clic.setPersianDate(finalyear, finalmount, finalday);
        finalmount += 1;

        String DateTime = clic.getPersianLongDate() + " ساعت " + minute + " : " + hourOfDay;

        // The displayed text is the long Persian date plus the time, while the tag keeps the
        // year-month-day hour:minute form that the end picker and submit read.
        if (isStart) {
            TextView startTime = (TextView) findViewById(R.id.txt_start_date);
            startTime.setText(DateTime);
            String DateTime1 = finalyear + "-" + finalmount + "-" + finalday + " " + hourOfDay + ":" + minute;
            startTime.setTag(DateTime1);
            startTime.setBackgroundColor(Color.parseColor("#00000000"));
        } else if (isEnd) {
            TextView endTime = (TextView) findViewById(R.id.txt_end_date);
            endTime.setText(DateTime);
            String DateTime1 = finalyear + "-" + finalmount + "-" + finalday + " " + hourOfDay + ":" + minute;
            endTime.setTag(DateTime1);
            endTime.setBackgroundColor(Color.parseColor("#00000000"));

        }
        isStart = false;
        isEnd = false;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Stores the picked date and opens a 24-hour time picker at the current hour and minute,
        // and onTimeSet finishes the pick.
        finalyear = year;
        finalmount = monthOfYear;
        finalday = dayOfMonth;
        Log.i("date", finalyear + " " + finalmount + " " + finalday);
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                this,

                new Time(System.currentTimeMillis()).getHours(),
                new Time(System.currentTimeMillis()).getMinutes(),
                true
        );
        tpd.show(getFragmentManager(), "ثبت ساعت");
    }


    private Button newButton() {
        Button btn = new Button(this);
        btn.setVisibility(View.GONE);
        return btn;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onMapReady(GoogleMap Google_map) {

        // Turns on zoom controls and marks the map ready. A draft with a latitude above zero gets
        // its marker back, plus tap-to-move, without moving the camera; the camera moves when the
        // area handler runs.
        mMap = Google_map;
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mapIsready = true;

        MyHistoryOrders hd = MyHistoryOrders.getHistory();
        if (hd != null) {
            if (hd.Latitude > 0) {
                if (marker != null) {
                    marker.remove();
                }
                LatLng location = new LatLng(hd.Latitude, hd.Longitude);

                marker = mMap.addMarker(new MarkerOptions().position(location));
                mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        if (marker != null) {
                            marker.remove();
                        }
                        marker = mMap.addMarker(new MarkerOptions().position(latLng));
                    }
                });
            }
        }

    }
}
