/*
 * Runs the onboarding intro: a ViewPager shows pages built by the inner adapter, and page changes
 * fade the row of indicator images and can hand the user on to RegisterLoginActivity. Before the
 * pager is set up, onCreate saves a fixed list of city records and asks the web service for job
 * names, which land in the jobs list. Later pages write the user's gender, age, city id and job
 * name into static fields on G. The city page reads the saved cities, and the job box reads jobs.
 */
package almetor.ir.bvasete;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import almetor.ir.bvasete.DB.Citys;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.G;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.google.android.gms.analytics.HitBuilders;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.rey.material.widget.TextView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntroActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * Indicator images, one per intro step, faded in and out by onPageSelected so only the current
     * step's image stays opaque.
     */
    ImageView inductor1;
    ImageView inductor2;
    ImageView inductor3;
    ImageView inductor4;
    ImageView inductor5;
    ImageView inductor6;
    ImageView inductor7;
    ViewPager pager ;
    /**
     * Cleared in onResume and set in onPause, so it is true only while the activity is not in the
     * foreground.
     */
    boolean stopfliper = false ;
    int corectpage = 1;
    /**
     * Filled by the GetJobs response. Starts empty, so a job adapter built before the reply
     * arrives gets no suggestions.
     */
    ArrayList<String> jobs = new ArrayList<String>();

    @Override
    protected void onResume() {
        // Stored on every resume as well as in onCreate, so G.ThisActivity points to this screen
        // again after another activity has been in front.
        G.ThisActivity=this;
        stopfliper=false;
        super.onResume();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only asks the runtime for a collection. The JVM may ignore it, and nothing here depends
        // on it.
        System.gc();
    }

    @Override
    protected void onPause() {
        stopfliper=true;
        super.onPause();
    }

    /**
     * Requests the job list from the GetJobs endpoint with empty parameters. The reply is handled
     * in the anonymous handler below, and only its success path changes state.
     */
    public void Getjobs(){
         TextHttpResponseHandler handler = new TextHttpResponseHandler() {

            // Progress udpate
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);

            }

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String json) // if webservice return only object, use
            // JSONObject type

            {
                try {

                    // The body must be a JSON array of objects. If it is a bare object or
                    // malformed text, a JSONException is thrown and caught below, so jobs keeps
                    // its previous contents.
                    JSONArray array = new JSONArray(json);
                    // jobs is replaced with a new list, not filled in place. Any adapter that
                    // already holds the old list keeps it.
                    jobs = new ArrayList<>();
                     for (int i = 0; i < array.length(); ++i) {
                        JSONObject obj = array.getJSONObject(i);

                        // Each element contributes its Name field, in array order. Duplicates are
                        // kept as they come.
                        String name = G.StringObject(obj,"Name");
                        jobs.add(name);

                      }

                } catch (JSONException e) {
                }
            }

            // On failure nothing is changed, so jobs stays as it was, empty on first launch.
            @Override
            public void onFailure(int statusCode, Header[] headers, String json,
                                  Throwable throwable) {
            }

        };

        String url = G.WebServiceUrl + "GetJobs";

        RequestParams params = new RequestParams();

        G.get(url, params, handler);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before any layout or network work, so it applies to any exception not caught
        // on any thread from here on.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.intro);
        G.ThisActivity=this;
         // Calling run() directly, not start(), executes this body on the current thread. All
         // cities are parsed and saved before Getjobs and the pager setup run.
         new Thread() {
            @Override
            public void run() {
                super.run();
                ObjectMapper mapper = new ObjectMapper();
                try {
                    // Hard-coded JSON array of objects, each with an id, a StateCity label and an
                    // IsActive flag. These become the Citys records that the city spinner on the
                    // last page reads back.
                    JSONArray array = new JSONArray("[{\"id\":5,\"StateCity\":\"اردبیل - اردبیل\",\"IsActive\":true},{\"id\":26,\"StateCity\":\"اصفهان - اصفهان\",\"IsActive\":true},{\"id\":27,\"StateCity\":\"اصفهان - کاشان\",\"IsActive\":true},{\"id\":61,\"StateCity\":\"اصفهان - نجف\u200cآباد\",\"IsActive\":true},{\"id\":72,\"StateCity\":\"البرز - کرج\",\"IsActive\":true},{\"id\":81,\"StateCity\":\"ایلام - ایلام\",\"IsActive\":true},{\"id\":100,\"StateCity\":\"آذربایجان شرقی - تبریز\",\"IsActive\":true},{\"id\":143,\"StateCity\":\"آذربایجان غربی - ارومیه\",\"IsActive\":true},{\"id\":182,\"StateCity\":\"بوشهر -  بوشهر\",\"IsActive\":true},{\"id\":207,\"StateCity\":\"تهران - اسلام\u200c شهر\",\"IsActive\":true},{\"id\":215,\"StateCity\":\"تهران - تهران\",\"IsActive\":true},{\"id\":250,\"StateCity\":\"چهار محال و بختیاری - شهرکرد\",\"IsActive\":true},{\"id\":264,\"StateCity\":\"خراسان جنوبی - بیرجند\",\"IsActive\":true},{\"id\":296,\"StateCity\":\"خراسان رضوی - سبزوار\",\"IsActive\":true},{\"id\":315,\"StateCity\":\"خراسان رضوی - مشهد مقدس\",\"IsActive\":true},{\"id\":318,\"StateCity\":\"خراسان رضوی - نیشابور\",\"IsActive\":true},{\"id\":323,\"StateCity\":\"خراسان شمالی  - بجنورد\",\"IsActive\":true},{\"id\":336,\"StateCity\":\"خوزستان - اهواز\",\"IsActive\":true},{\"id\":339,\"StateCity\":\"خوزستان - بهبهان\",\"IsActive\":true},{\"id\":341,\"StateCity\":\"خوزستان - دزفول\",\"IsActive\":true},{\"id\":351,\"StateCity\":\"خوزستان - ماهشهر\",\"IsActive\":true},{\"id\":352,\"StateCity\":\"خوزستان - مسجد سلیمان\",\"IsActive\":true},{\"id\":361,\"StateCity\":\"زنجان - زنجان\",\"IsActive\":true},{\"id\":379,\"StateCity\":\"سمنان - سمنان\",\"IsActive\":true},{\"id\":405,\"StateCity\":\"سیستان و بلوچستان - زاهدان\",\"IsActive\":true},{\"id\":448,\"StateCity\":\"فارس - شیراز\",\"IsActive\":true},{\"id\":485,\"StateCity\":\"قزوین - قزوین\",\"IsActive\":true},{\"id\":490,\"StateCity\":\"قم - قم\",\"IsActive\":true},{\"id\":505,\"StateCity\":\"کردستان - سنندج\",\"IsActive\":true},{\"id\":543,\"StateCity\":\"کرمان - کرمان\",\"IsActive\":true},{\"id\":567,\"StateCity\":\"کرمانشاه - کرمانشاه\",\"IsActive\":true},{\"id\":587,\"StateCity\":\"کهگیلویه و بویر احمد - یاسوج\",\"IsActive\":true},{\"id\":602,\"StateCity\":\"گلستان - گرگان\",\"IsActive\":true},{\"id\":622,\"StateCity\":\"گیلان - رشت\",\"IsActive\":true},{\"id\":647,\"StateCity\":\"لرستان - بروجرد\",\"IsActive\":true},{\"id\":650,\"StateCity\":\"لرستان - خرم\u200cآباد\",\"IsActive\":true},{\"id\":682,\"StateCity\":\"مازندران - ساری\",\"IsActive\":true},{\"id\":699,\"StateCity\":\"مرکزی - اراک\",\"IsActive\":true},{\"id\":709,\"StateCity\":\"مرکزی - ساوه\",\"IsActive\":true},{\"id\":728,\"StateCity\":\"هرمزگان - بندر عباس\",\"IsActive\":true},{\"id\":761,\"StateCity\":\"همدان - همدان\",\"IsActive\":true},{\"id\":768,\"StateCity\":\"یزد - یزد\",\"IsActive\":true}]");
                    for (int i = 0; i < array.length(); i++) {
                        // Each element is turned back into a JSON string so Jackson can map its
                        // fields onto a Citys instance.
                        Citys city = mapper.readValue(String.valueOf(array.getJSONObject(i)), Citys.class);
                        // Saved one record at a time. The catch sits outside the loop, so the
                        // first element that fails to map or save stops all later elements from
                        // being saved.
                        city.save();
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                 }
            }
        }.run();
        Getjobs();
        CustomPagerAdapror mCustomPagerAdapter = new CustomPagerAdapror(this);
        inductor1 = (ImageView) findViewById(R.id.inductor);
        inductor2 = (ImageView) findViewById(R.id.inductor2);
        inductor3 = (ImageView) findViewById(R.id.inductor3);
        inductor4 = (ImageView) findViewById(R.id.inductor4);
        inductor5 = (ImageView) findViewById(R.id.inductor5);
        inductor6 = (ImageView) findViewById(R.id.inductor6);
        inductor7 = (ImageView) findViewById(R.id.inductor7);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(mCustomPagerAdapter);

        final ViewPagerIndicator viewPagerIndicator = (ViewPagerIndicator) findViewById(R.id.view_pager_indicator);

         // The indicator is bound to the pager after the adapter is set.
         viewPagerIndicator.setupWithViewPager(pager);

         // The activity's page listener is registered through the indicator, not directly on the
         // pager.
         viewPagerIndicator.addOnPageChangeListener(this);


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Cross-fades the indicator images over 300 ms. For example, position 2 makes inductor3 opaque
     * and fades inductor2 and inductor4 to transparent. Positions with no case leave the images as
     * they are.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                inductor1.animate().alpha(1).setDuration(300);
                inductor2.animate().alpha(0).setDuration(300);

               break;
            case 1:
                inductor1.animate().alpha(0).setDuration(300);
                inductor2.animate().alpha(1).setDuration(300);
                inductor3.animate().alpha(0).setDuration(300);

                 break;
            case 2:
                inductor2.animate().alpha(0).setDuration(300);
                inductor3.animate().alpha(1).setDuration(300);
                inductor4.animate().alpha(0).setDuration(300);

                break;
            case 3:
                inductor3.animate().alpha(0).setDuration(300);
                inductor4.animate().alpha(1).setDuration(300);
                inductor5.animate().alpha(0).setDuration(300);

                break;
            // Reaching position 4 does not fade anything. It opens RegisterLoginActivity with
            // animations suppressed and closes the intro.
            case 4:

                Intent intent = new Intent(this, RegisterLoginActivity.class);
                // The intent flag and overridePendingTransition(0, 0) together remove the
                // transition animation on both the outgoing and incoming screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, 0);
                overridePendingTransition(0, 0);
                finish();
                break;
            case 5:
                inductor5.animate().alpha(0).setDuration(300);
                inductor6.animate().alpha(1).setDuration(300);
                inductor7.animate().alpha(0).setDuration(300);

                break;
            default:
                break;
        }

    }

    /**
     * Back moves forward, not backward. Starting on page 2, the target is 3 and the pager scrolls
     * there smoothly. Only when the target reaches 8 or more does it open RegisterLoginActivity
     * and finish.
     */
    @Override
    public void onBackPressed() {
        int currentItem = pager.getCurrentItem()+1;
        if(currentItem <8)
        pager.setCurrentItem(currentItem, true);
                else
                {
                    Intent intent = new Intent(this, RegisterLoginActivity.class);
                    startActivity(intent);
                    finish();
                }
    }

    /**
     * Builds each intro page on demand from a layout chosen by position. Every page root is also
     * the key object the pager tracks.
     */
    class CustomPagerAdapror  extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public CustomPagerAdapror(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The pager asks for five pages, positions 0 to 4.
            return 5;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Assumes every inflated page root is a LinearLayout. A page layout with any other
            // root type would throw a ClassCastException here and in destroyItem.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Default inflation, so a position without a matching case still gets a page instead
            // of a null view.
            View itemView = mLayoutInflater.inflate(R.layout.intro_page_1, container, false);

            switch (position){

                case 0:
                    // Each case first reports a Google Analytics screen view under that page's
                    // screen name, then inflates its layout.
                    G.mTracker.setScreenName("اینترو صفحه اول");
                    G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                     itemView = mLayoutInflater.inflate(R.layout.intro_page_1, container, false);
                    ImageView imageView5 = (ImageView)itemView.findViewById(R.id.imageView5);

                    imageView5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The image on the first page advances the pager through the
                            // activity's onBackPressed, which moves forward a page.
                            onBackPressed();

                        }
                    });

                    break;
                case 1:
                    G.mTracker.setScreenName("اینترو صفحه دوم");
                    G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    itemView = mLayoutInflater.inflate(R.layout.intro_page_2, container, false);
 break;
                case 2:
                    G.mTracker.setScreenName("اینترو صفحه سوم");
                    G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    itemView = mLayoutInflater.inflate(R.layout.intro_page_3, container, false);
 break;
                case 3:
                    G.mTracker.setScreenName("اینترو صفحه چهارم");
                    G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    itemView = mLayoutInflater.inflate(R.layout.intro_page_4, container, false);
 break;
                case 4:
                    G.mTracker.setScreenName("اینترو صفحه پنجم");
                    G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    itemView = mLayoutInflater.inflate(R.layout.new_register_login_activity, container, false);
 break;
                case 5:
                    G.mTracker.setScreenName("اینترو صفحه ششم");
                    G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    itemView = mLayoutInflater.inflate(R.layout.intro_page_8, container, false);
                     final ImageView women = (ImageView) itemView.findViewById(R.id.women);
                     final ImageView men = (ImageView) itemView.findViewById(R.id.men);

                    // Tapping a gender image shows it active and the other inactive, then records
                    // the choice: 2 for the women image, 1 for the men image.
                    women.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ImageView)v).setImageResource(R.drawable.women_active);
                            men.setImageResource(R.drawable.man_deactive);
                            G.jensiat = 2;
                        }
                    });

                    men.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ImageView)v).setImageResource(R.drawable.man_active);
                            women.setImageResource(R.drawable.women_deactive);
                            G.jensiat = 1;
                        }
                    });

                    // Restores an earlier choice when the page is rebuilt. A value of 1 shows men
                    // active, and any other positive value shows women active. Zero or less leaves
                    // the images as the layout defines them.
                    if(G.jensiat > 0) {
                        if (G.jensiat == 1) {
                            men.setImageResource(R.drawable.man_active);
                            women.setImageResource(R.drawable.women_deactive);
                        } else {
                            women.setImageResource(R.drawable.women_active);
                            men.setImageResource(R.drawable.man_deactive);
                        }
                     }

                    final TextView start_btn = (TextView)itemView.findViewById(R.id.start_btn);
                    Integer colorFrom = getResources().getColor(R.color.black);
                    Integer colorTo  = getResources().getColor(R.color.red);
                    // ArgbEvaluator blends the two colours channel by channel, so the button text
                    // passes smoothly from black to red.
                    ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                    colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            start_btn.setTextColor((Integer) animator.getAnimatedValue());
                        }

                    });
                    // Mode 2 is ValueAnimator.REVERSE. With a 500 ms duration and 5000 repeats,
                    // the text pulses back and forth between black and red for about 2500 seconds.
                    colorAnimation.setRepeatMode(2);
                    colorAnimation.setRepeatCount(5000);
                    colorAnimation.setDuration(500);
                    colorAnimation.start();

                    final EditText age = (EditText)itemView.findViewById(R.id.age);
                    // A stored age is shown only if it is 14 or more. Otherwise the field keeps
                    // whatever the layout defines.
                    if(G.age >=14)
                    {
                        age.setText(G.age+"");
                    }
                    age.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {


                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            try {
                                // Every edit that parses as an integer is stored at once. Text
                                // that does not parse, such as an empty field, is ignored, and
                                // G.age keeps its last valid value.
                                G.age  = Integer.parseInt(age.getText().toString());
                            }
                            catch (Exception e)
                            {}
                        }
                    });
                    start_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A gender must be chosen first. Zero or less means no image was
                            // tapped in this page or before.
                            if(G.jensiat <=0)
                            {
                                CustomToast.Warning("لطفا جنسیت خود را مشخص کنید",1);
                                return;
                            }

                            try {
                                // The age must be strictly greater than 14. Typing 14 is rejected
                                // and 15 is accepted. Text that does not parse falls to the catch
                                // and shows a separate warning.
                                if(Integer.parseInt(age.getText().toString())<=14)
                                {
                                    CustomToast.Warning("لطفا سنی بیشتر از 14 سال انتخاب کنید",1);
                                    return;
                                }
                            }
                            catch (Exception e)
                            {
                                CustomToast.Warning("لطفا سن خود را وارد کنید",1);
                                return;
                            }
                            // Parsed again here. It cannot fail at this point because the same
                            // parse just succeeded above.
                            G.age=Integer.parseInt(age.getText().toString());
                            // Jumps straight to position 6 with a smooth scroll once both checks
                            // pass.
                            pager.setCurrentItem(6,true);
                        }
                    });

                    break;
                case 6:
                    G.mTracker.setScreenName("اینترو صفحه هشتم");
                    G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    itemView = mLayoutInflater.inflate(R.layout.intro_page_6, container, false);

                     ImageView iv5 = (ImageView)itemView.findViewById(R.id.iv5);

                    iv5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                             // Like the first page's image, this advances the pager through
                             // onBackPressed.
                             onBackPressed();

                        }
                    });

                    break;
                case 7:
                    itemView = mLayoutInflater.inflate(R.layout.intro_page_9, container, false);

                     final AutoCompleteTextView Jab_actv = (AutoCompleteTextView)itemView.findViewById(R.id.my_Job_input);
                    // The adapter wraps whatever list jobs refers to when this page is built.
                    ArrayAdapter<String> Jabadapter = new ArrayAdapter<String>(IntroActivity.this, R.layout.spinner_profile_searchable_listitem, jobs);
                    Jab_actv.setAdapter(Jabadapter);

                    // The spinner lists what Citys.getAllCityName returns, given the placeholder
                    // prompt string as its argument.
                    ArrayList<String> arrayList = Citys.getAllCityName(" شهر شما ؟ ");
                    ArrayAdapter<String> cityadapter = new ArrayAdapter<String>(IntroActivity.this, R.layout.spinner_profile_searchable_listitem, arrayList );
                    final AppCompatSpinner City = (AppCompatSpinner)itemView.findViewById(R.id.my_City_input);
                    City.setAdapter(cityadapter);

                    final TextView view = (TextView)itemView.findViewById(R.id.goto_start_btn);
                    final TextView view2 = (TextView)itemView.findViewById(R.id.goto_start_btn_2);
                    // The second button skips the job and city checks and goes straight to
                    // RegisterLoginActivity.
                    view2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final Intent intent = new Intent(IntroActivity.this, RegisterLoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The spinner's selected text is looked up as a city name. A null
                            // result, for example when the placeholder prompt is selected, counts
                            // as no city chosen.
                            Citys city =  Citys.getCityByName(City.getSelectedItem().toString());
                            // Job text shorter than 3 characters is rejected before the city
                            // check. With neither field valid, only the job warning appears.
                            if(Jab_actv.getText().toString().length()<3)
                            {
                                CustomToast.Warning("لطفا شغل خود را مشخص کنید",1);
                                return;

                            }
                            if(city==null)
                            {
                                CustomToast.Warning("لطفا شهر خود را مشخص کنید",1);
                                return;

                            }
                            // Both choices are stored only after both checks pass, so the values
                            // are never half-written.
                            G.CityId=city.id;

                            G.JobName=Jab_actv.getText().toString();
                            final Handler handler = new Handler();
                            // Leaves after a 1000 ms delay on this thread's Handler. A second tap
                            // within that second posts another launch.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final Intent intent = new Intent(IntroActivity.this, RegisterLoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }, 1000);




                        }
                    });


                    break;

             }
            // The page is attached to the container and also returned as its key, which is what
            // isViewFromObject compares against.
            container.addView(itemView);

            return itemView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same root view that instantiateItem added, cast to LinearLayout under
            // the same rule as isViewFromObject.
            container.removeView((LinearLayout) object);

        }




    }
}
