/*
 * Lets the user pick up to three work cities and three job categories, fills the pickers from the
 * stored profile, and saves the choices back. Each picker is a SearchableSpinner fed by one of two
 * shared adapters: one for city names and one for active category names. fillSpinneradabter
 * attaches an adapter and preselects an item by its text. Save converts the chosen names back to
 * ids, stores the profile locally, uploads it and closes the screen. The lifecycle methods keep
 * G.ThisActivity on this screen and dismiss the shared G.SpinerDialog on pause.
 */
package almetor.ir.bvasete;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import almetor.ir.bvasete.DB.Citys;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.WorkCategorys;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.WebServices.Uploader;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.code.RoundedCornersTransformation;
import almetor.ir.bvasete.searchable_spinner.SearchableSpinner;

import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ProfileAvtivity extends AppCompatActivity {

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onResume() {
        // Set again on each resume so shared helpers that use G.ThisActivity act on this screen
        // after it returns to the front.
        G.ThisActivity = this;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // G.SpinerDialog is global and may be null when no dialog was opened, hence the check.
        if (G.SpinerDialog != null)
            G.SpinerDialog.dismiss();
        super.onPause();
    }


    /**
     * Take care of popping the fragment back stack or finishing the activity as appropriate.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed for the whole process, so uncaught exceptions from any thread reach a handler
        // tied to this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.profile_activity);
        G.mTracker.setScreenName("صفحه ثبت شغلهای من");
        G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        G.ThisActivity = this;
        // Each adapter is shared by three spinners, so all city pickers show the same list and all
        // job pickers show the same active-category list.
        final ArrayAdapter<String> Stringadapter = new ArrayAdapter<String>(this, R.layout.spinner_profile_adapter, Citys.getAllCityName());
        final ArrayAdapter<String> StringCategoryadapter = new ArrayAdapter<String>(this, R.layout.spinner_profile_adapter, WorkCategorys.GetAllActiveCategorysName());
        final SearchableSpinner city_spinner1 = (SearchableSpinner) findViewById(R.id.city_spinner1);
        city_spinner1.setTitle("انتخاب شهر");
        // A fully transparent colour, so the layout background shows through each spinner.
        city_spinner1.setBackgroundColor(Color.parseColor("#00000000"));

        final SearchableSpinner city_spinner2 = (SearchableSpinner) findViewById(R.id.city_spinner2);
        city_spinner2.setTitle("انتخاب شهر");
        city_spinner2.setBackgroundColor(Color.parseColor("#00000000"));

        final SearchableSpinner city_spinner3 = (SearchableSpinner) findViewById(R.id.city_spinner3);
        city_spinner3.setTitle("انتخاب شهر");
        city_spinner3.setBackgroundColor(Color.parseColor("#00000000"));

        final SearchableSpinner job_spinner1 = (SearchableSpinner) findViewById(R.id.job_spinner1);
        job_spinner1.setTitle("انتخاب شغل");
        job_spinner1.setCategorys(true);
        job_spinner1.setBackgroundColor(Color.parseColor("#00000000"));

        final SearchableSpinner job_spinner2 = (SearchableSpinner) findViewById(R.id.job_spinner2);
        job_spinner2.setTitle("انتخاب شغل");
        job_spinner2.setBackgroundColor(Color.parseColor("#00000000"));
        job_spinner2.setCategorys(true);

        final SearchableSpinner job_spinner3 = (SearchableSpinner) findViewById(R.id.job_spinner3);
        job_spinner3.setTitle("انتخاب شغل");
        job_spinner3.setBackgroundColor(Color.parseColor("#00000000"));
        job_spinner3.setCategorys(true);

        final TextView saveButton = (TextView) findViewById(R.id.save_btn);

        // Read once to prefill the form; the save handler fetches the profile again rather than
        // reusing this instance.
        MyProfile myProfile = MyProfile.getProfile();
        final ImageView profile_image = (ImageView) findViewById(R.id.p_image);
        // A string of 100 characters or fewer is treated as having no image, so the default
        // picture in the layout stays in place.
        if (myProfile.ProfileImage != null && myProfile.ProfileImage.length() > 100) {
            // Picasso resizes the image to 500x500, then this transformation rounds its corners
            // with a radius of 5000 and a margin of 0.
            final RoundedCornersTransformation transformation = new RoundedCornersTransformation(5000, 0);
            File file = G.base64tobitmapFile(myProfile.ProfileImage);
            Picasso.with(G.ThisActivity).
                    load(file).resize(500, 500).transform(transformation).into(profile_image);
        }


        // Each stored id is turned into its name, and the spinner is preselected by matching that
        // name in the adapter.
        fillSpinneradabter(city_spinner1, Stringadapter, Citys.GetCitysNameById(myProfile.WorkCity1));
        fillSpinneradabter(city_spinner2, Stringadapter, Citys.GetCitysNameById(myProfile.WorkCity2));
        fillSpinneradabter(city_spinner3, Stringadapter, Citys.GetCitysNameById(myProfile.WorkCity3));

        fillSpinneradabter(job_spinner1, StringCategoryadapter, WorkCategorys.GetWorkCategorysNameById(myProfile.WorkCategory1));
        fillSpinneradabter(job_spinner2, StringCategoryadapter, WorkCategorys.GetWorkCategorysNameById(myProfile.WorkCategory2));
        fillSpinneradabter(job_spinner3, StringCategoryadapter, WorkCategorys.GetWorkCategorysNameById(myProfile.WorkCategory3));

        final com.rey.material.widget.ImageView remove_job1 = (com.rey.material.widget.ImageView) findViewById(R.id.remove_job1);
        final com.rey.material.widget.ImageView remove_job2 = (com.rey.material.widget.ImageView) findViewById(R.id.remove_job2);
        final com.rey.material.widget.ImageView remove_job3 = (com.rey.material.widget.ImageView) findViewById(R.id.remove_job3);
        final com.rey.material.widget.ImageView remove_city1 = (com.rey.material.widget.ImageView) findViewById(R.id.remove_city1);
        final com.rey.material.widget.ImageView remove_city2 = (com.rey.material.widget.ImageView) findViewById(R.id.remove_city2);
        final com.rey.material.widget.ImageView remove_city3 = (com.rey.material.widget.ImageView) findViewById(R.id.remove_city3);
        remove_job1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the spinner to the item whose text is this placeholder label, so saving
                // afterwards maps that slot through GetWorkCategorysIdByName using the label.
                fillSpinneradabter(job_spinner1, StringCategoryadapter, "لیست دسته بندی مشاغل");
            }
        });
        remove_job2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fillSpinneradabter(job_spinner2, StringCategoryadapter, "لیست دسته بندی مشاغل");
            }
        });
        remove_job3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fillSpinneradabter(job_spinner3, StringCategoryadapter, "لیست دسته بندی مشاغل");
            }
        });
        remove_city1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset for a city slot, using the city placeholder label in the city
                // adapter.
                fillSpinneradabter(city_spinner1, Stringadapter, "لیست شهر ها");
            }
        });
        remove_city2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fillSpinneradabter(city_spinner2, Stringadapter, "لیست شهر ها");
            }
        });
        remove_city3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fillSpinneradabter(city_spinner3, Stringadapter, "لیست شهر ها");
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the profile again and overwrites only the six work fields, leaving the
                // others as stored.
                final MyProfile myProfile = MyProfile.getProfile();
                // Ids come from the visible names. getSelectedItem returns null when nothing is
                // selected, and toString would then throw.
                myProfile.WorkCity1 = Citys.GetCityIdByName(city_spinner1.getSelectedItem().toString());
                myProfile.WorkCity2 = Citys.GetCityIdByName(city_spinner2.getSelectedItem().toString());
                myProfile.WorkCity3 = Citys.GetCityIdByName(city_spinner3.getSelectedItem().toString());
                myProfile.WorkCategory1 = WorkCategorys.GetWorkCategorysIdByName(job_spinner1.getSelectedItem().toString());
                myProfile.WorkCategory2 = WorkCategorys.GetWorkCategorysIdByName(job_spinner2.getSelectedItem().toString());
                myProfile.WorkCategory3 = WorkCategorys.GetWorkCategorysIdByName(job_spinner3.getSelectedItem().toString());
                // Recomputed from the updated fields before saving, so the stored flag matches the
                // new choices.
                myProfile.FindComplateProfile = G.FindComplateProfile(myProfile);
                // Saved locally first, then sent to the server, and the screen closes right away
                // without waiting for the upload.
                myProfile.save();
                Uploader.UpdateMyCityAndAreas(myProfile);
                finish();
            }
        });
        // One-shot flag set elsewhere. It is cleared below, so only the opening that set it
        // scrolls the form.
        if (G.fromFoeMeBtn) {
            final ScrollView scrollview = ((ScrollView) findViewById(R.id.scrollview));
            scrollview.setSmoothScrollingEnabled(true);
            // Waits 300 ms so the ScrollView has been laid out and getHeight is no longer 0.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Animates scrollY over 500 ms to the ScrollView's own height, bringing the
                    // lower part of the form into view.
                    ObjectAnimator.ofInt(scrollview, "scrollY", scrollview.getHeight()).setDuration(500).start();
                }
            }, 300);
            G.fromFoeMeBtn = false;
        }
        // Keeps the soft keyboard hidden when the screen opens, even though it contains searchable
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Returns -1 for an empty string, for example "" gives -1 and "42" gives 42. A null argument,
     * or text that is not a whole number, throws instead.
     */
    public static long stringToLong(String s) {
        if (s.length() < 1) {
            return -1;
        }
        return Long.parseLong(s);
    }

    /**
     * The adapter is always attached. A null str skips selection, so the spinner keeps its default
     * position. A str not in the adapter gives position -1 from getPosition.
     */
    public static void fillSpinneradabter(SearchableSpinner spin, ArrayAdapter<String> adapter, String str) {
        spin.setAdapter(adapter);
        if (str != null)
            spin.setSelection(adapter.getPosition(str));
    }
}
