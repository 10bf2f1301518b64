/*
 * Lets a user choose a job group, a job category inside that group and a work city, then registers
 * the choice with a web service and refreshes the stored profile. On creation getFormData sends a
 * GET to GetNewJob, parses groups with their nested job lists into jobGorups, and then calls
 * LoadPage, which fills the three searchable spinners and wires the buttons. Picking a group
 * rebuilds the category spinner and sets setdata, which the OK handler requires. OK posts
 * addMyJob; on success GetMyProfileData fetches NewGetMyProfile, rebuilds and saves a MyProfile on
 * a background thread, and closes the screen. The swiper serves only as a busy indicator around
 * each request.
 */
package almetor.ir.bvasete;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import almetor.ir.bvasete.DB.Citys;
import almetor.ir.bvasete.DB.JobCategory;
import almetor.ir.bvasete.DB.JobGorups;
import almetor.ir.bvasete.DB.JobRateInformations;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.searchable_spinner.SearchableSpinner;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAreaCityActivity extends AppCompatActivity {
    /**
     * Groups parsed from the GetNewJob response, appended in response order. LoadPage, the group
     * listener and the OK handler all read it, so it must be filled before LoadPage runs.
     */
    List<JobGorups> jobGorups = new ArrayList<>();
    SwipeRefreshLayout swiper;
    /**
     * True only when the last group selected was found by name and has more than one category. For
     * example, a group with 3 categories gives true and shows the category spinner, while a group
     * with 1 category gives false, hides it, and makes OK show a warning.
     */
    boolean setdata = false;
    /**
     * Hidden content that becomes visible only at the end of LoadPage, once every spinner and
     * button is wired.
     */
    LinearLayout ofterload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a process-wide default handler, so uncaught exceptions on any thread without
        // its own handler go to ExceptionHandler. It runs before the layout is inflated, so
        // failures during setup are covered too.
        Thread.setDefaultUncaughtExceptionHandler(
                new ExceptionHandler(this));
        setContentView(R.layout.get_area_city_activity);
        G.ThisActivity = this;
        ofterload = (LinearLayout) findViewById(
                R.id.ofterload);
        swiper = (SwipeRefreshLayout) findViewById(R.id.swiper);
        // Starts the asynchronous form load. The spinners stay empty and the content stays hidden
        // until the response arrives and LoadPage runs.
        getFormData();
    }

    /**
     * Sets the adapter first, then selects the position of the given text. Every caller here
     * passes the spinner's own title string.
     */
    public static void fillSpinneradabter(SearchableSpinner spinner, ArrayAdapter<String> adapter, String selected) {
        spinner.setAdapter(adapter);
        if (selected != null)
            spinner.setSelection(adapter.getPosition(selected));
    }

    /**
     * Runs only after jobGorups is filled. It stops the refresh animation and disables
     * pull-to-refresh, so a swipe cannot start another request.
     */
    private void LoadPage() {
        swiper.setRefreshing(false);
        swiper.setEnabled(false);
        // Puts the title string at index 0 ahead of the group names. For groups A and B the list
        // is [title, A, B], and passing the title below selects position 0.
        ArrayList<String> s = new ArrayList<String>();
        s.add("زمینه شغلی و مهارتی");
        // The loop variable has the same name as the field, so inside the loop jobGorups means the
        // current element.
        for (JobGorups jobGorups : jobGorups) {
            s.add(jobGorups.Name);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter(this, R.layout.spinner_add_job_adapter, s);
        final SearchableSpinner spinner = (SearchableSpinner) findViewById(R.id.WorkGroup);
        spinner.setTitle("زمینه شغلی و مهارتی");
        spinner.setBackgroundColor(Color.parseColor("#00000000"));
        fillSpinneradabter(spinner, adapter, "زمینه شغلی و مهارتی");
        final SearchableSpinner WorkCategory = (SearchableSpinner) findViewById(R.id.WorkCategory);
        //################################################################### WorkGroups Listener
        spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {

                        // Matches by the shown text rather than the position, because index 0 is
                        // the title and is not a group. The cast works because ArrayAdapter with
                        // only a layout resource needs that layout's root to be a TextView.
                        String name = ((TextView) view).getText().toString();
                        // Reset before the search so that a previously chosen group cannot leave
                        // setdata true.
                        setdata = false;
                        for (JobGorups jobGorups : jobGorups) {
                            // Names are trimmed on both sides before comparing. If two groups
                            // share a name, the later one replaces the category adapter.
                            if (jobGorups.Name.trim().equals(name.trim())) {
                                ArrayList<String> s = new ArrayList<String>();
                                for (JobCategory jobCategory : jobGorups.categorys) {
                                    s.add(jobCategory.Name);
                                }
                                // One category is not enough. For example, a list of size 1 leaves
                                // setdata false and the spinner hidden.
                                if (s.size() > 1) {
                                    setdata = true;
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter(GetAreaCityActivity.this, R.layout.spinner_add_job_adapter, s);
                                WorkCategory.setTitle("انتخاب شغل یا مهارت");
                                WorkCategory.setBackgroundColor(Color.parseColor("#00000000"));
                                fillSpinneradabter(WorkCategory, adapter, "انتخاب شغل یا مهارت");
                            }
                        }
                        // Shows the category spinner only for a usable group; otherwise it hides
                        // it.
                        if (setdata) {
                            WorkCategory.setVisibility(View.VISIBLE);

                            // simulate a touch so the category list opens right away
                            final long downTime = SystemClock.uptimeMillis();
                            final long eventTime = SystemClock.uptimeMillis();
                            float x = 0.0f;
                            float y = 0.0f;
                            final int metaState = 0;

                            // Builds a lone ACTION_UP at coordinates 0,0 with no meta state. Both
                            // timestamps come from the uptime clock.
                            final MotionEvent motionEvent = MotionEvent.obtain(
                                    downTime,
                                    eventTime,
                                    MotionEvent.ACTION_UP,
                                    x,
                                    y,
                                    metaState
                            );

                            WorkCategory.onTouch(WorkCategory, motionEvent);
                        } else {
                            // GONE rather than INVISIBLE, so the hidden spinner takes no space in
                            // the layout.
                            WorkCategory.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                }
        );

        //################################################################### Areas
        final ArrayAdapter<String> ca = new ArrayAdapter(this, R.layout.spinner_add_job_adapter, Citys.getAllCityName());

        // Lists every name from Citys.getAllCityName. At OK time the selected text is mapped back
        // to a Citys object by name.
        final SearchableSpinner Areas = (SearchableSpinner) findViewById(R.id.Areas);
        Areas.setTitle("محدوده کاری شما");
        Areas.setBackgroundColor(Color.parseColor("#00000000"));
        fillSpinneradabter(Areas, ca, "محدوده کاری شما");
        final com.rey.material.widget.TextView okButton = (com.rey.material.widget.TextView) findViewById(R.id.okbtn);
        com.rey.material.widget.TextView cancel = (com.rey.material.widget.TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the same AreaCityPage value that the success path writes, so leaving by
                // cancel and leaving by a successful save record the same flag.
                G.saveData("AreaCityPage", "ok");
                CustomToast.Info("همشیه می توانید از پروفایل و مشتریان من زمینه شغلی خود را مشخص کنید", Toast.LENGTH_SHORT);
                finish();
            }
        });
        //################################################################### save
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of -1 means no match yet. Only a positive id is sent to the server.
                long CategoryId = -1L;
                String JobName = "";
                // getSelectedItem can return null when the category spinner has no items, and
                // toString then throws. The catch shows a warning, keeps JobName as the empty
                // string, and lets the checks below run.
                try {
                    JobName = WorkCategory.getSelectedItem().toString();
                } catch (Exception ex) {
                    CustomToast.Warning("لطفا در انتخاب شغل دقت کنید", Toast.LENGTH_SHORT);
                }
                // getCityByName returns null when the selected text matches no city, and that case
                // gets its own warning below.
                Citys city = Citys.getCityByName(Areas.getSelectedItem().toString());
                // Requires a city, a job name other than the fixed label compared here, and a
                // group with more than one category, which setdata reports.
                if (city != null && JobName != null && !JobName.equals("شغل یا مهارتی ندارم") && setdata) {
                    // Searches every group, not only the one selected. If the same job name
                    // appears in several groups, the id from the last match wins.
                    for (JobGorups jobGorups : jobGorups) {
                        for (JobCategory jobCategory : jobGorups.categorys) {
                            if (jobCategory.Name.equals(JobName))
                                CategoryId = jobCategory.Id;
                        }
                    }

                    if (CategoryId > 0L && city != null) {
                        AsyncHttpClient client = new AsyncHttpClient();
                        TextHttpResponseHandler myHandler =
                                new TextHttpResponseHandler() {
                                    @Override
                                    public void onProgress(long bytesWritten, long totalSize) {
                                        super.onProgress(bytesWritten, totalSize);
                                    }

                                    // Turns the indicator back on, since LoadPage disabled the
                                    // swiper.
                                    @Override
                                    public void onStart() {
                                        // called before request is started
                                        swiper.setEnabled(true);
                                        swiper.setRefreshing(true);
                                        super.onStart();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String response, Throwable t) {
                                        // Stops the spinner but leaves the screen open, so the
                                        // user can press OK again.
                                        swiper.setRefreshing(false);
                                        CustomToast.Warning("لطفا اتصال به اینترنت خود را بررسی کنید و مجدد تلاش نمایید", 1);
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers,
                                                          final String response) {
                                        // Shows the server's reply text as a toast, then refreshes
                                        // the profile. The profile is read again here rather than
                                        // reused from the request.
                                        G.saveData("AreaCityPage", "ok");
                                        CustomToast.Info(response, Toast.LENGTH_SHORT);
                                        CustomToast.Info("جهت دریافت داده ها کمی منتظر بمانید", Toast.LENGTH_SHORT);
                                        GetMyProfileData(MyProfile.getProfile());
                                    }
                                };
                        // The credentials come from the stored profile, and the ids come from the
                        // lookups above.
                        MyProfile profile = MyProfile.getProfile();
                        RequestParams params = new RequestParams();
                        params.put("mobile", profile.Mobile);
                        params.put("password", profile.PassWord);
                        params.put("Id", CategoryId);
                        params.put("CityId", city.id);
                        client.post(G.WebServiceUrl + "addMyJob", params, myHandler);
                    } else {
                        CustomToast.Warning("لطفا در انتخاب شغل دقت کنید", Toast.LENGTH_SHORT);
                    }
                } else if (city == null) {
                    CustomToast.Warning("لطفا در انتخاب شهر دقت کنید", Toast.LENGTH_SHORT);
                } else {
                    CustomToast.Warning("لطفا در انتخاب شغل دقت کنید", Toast.LENGTH_SHORT);
                }
            }
        });

        ofterload.setVisibility(View.VISIBLE);
        swiper.setRefreshing(false);


    }

    /**
     * Posts the account's mobile and password to NewGetMyProfile. Parsing and saving run off the
     * main thread, and the screen finishes only after the profile is saved.
     */
    public void GetMyProfileData(final MyProfile account) {

        swiper.setEnabled(true);
        swiper.setRefreshing(true);
        final AsyncHttpClient client = new AsyncHttpClient();
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Sets the flag once upload or download progress is reported. This class never
                // clears it.
                G.InProfileProgress = true;
            }

            @Override
            public void onStart() {
                // called before request is started
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
                swiper.setRefreshing(false);
                CustomToast.Warning("لطفا اتصال به اینترنت خود را بررسی کنید و مجدد تلاش نمایید", 1);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final String responseString) {
                // AsyncTask.execute runs the runnable on the serial background executor, so JSON
                // parsing and database saves stay off the main thread.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject object;
                        try {
                            // Expects a JSON array whose first element is the profile. An empty
                            // array or a non-array body throws JSONException, which is handled
                            // below.
                            JSONArray array = new JSONArray(responseString);
                            object = array.getJSONObject(0);
                            MyProfile profile = new MyProfile();
                            // The id is forced to 1, the gender id to -1 and the active flag to
                            // true, whatever the response contains.
                            profile.id = 1L;
                            profile.FullName = G.StringObject(object, "FullName");
                            profile.NiceName = G.StringObject(object, "NiceName");
                            // Mobile and password come from the account that was passed in, not
                            // from the response, so the same credentials are kept.
                            profile.Mobile = account.Mobile;
                            profile.TelePhone = G.StringObject(object, "TelePhone");
                            profile.Email = G.StringObject(object, "Email");
                            profile.PassWord = account.PassWord;
                            profile.BirthDay = G.StringObject(object, "StringBirthDay");
                            profile.ProfileImage = G.StringObject(object, "ProfileImage");
                            profile.TotalCoin = G.intObject(object, "TotalCoin");
                            profile.MarketingCode = G.intObject(object, "MarketingCode");
                            profile.SubUserCount = G.intObject(object, "subUserCount");
                            profile.FindComplateProfile = G.intObject(object, "FindComplateProfile");
                            profile.ZaribForosh = G.floatObject(object, "SaleCoinFee");
                            profile.RecoverdCoin = G.floatObject(object, "RecoverdCoin");
                            profile.MarketingBankCart = G.LongObject(object, "MarketingBankCart");
                            profile.Area_Id = G.LongObject(object, "Area_Id");
                            profile.Address = G.StringObject(object, "Address");
                            profile.MarketingVlidation = G.BoolianObject(object, "MarketingVlidation");
                            profile.CarteMeliImage = G.StringObject(object, "CarteMeliImage");
                            profile.AcceptOrRejectInformation = G.StringObject(object, "AcceptOrRejectInformation");
                            profile.Jensiat_Id = -1L;
                            profile.IsActiveUser = true;
                            profile.MyRatings = G.floatObject(object, "MyRatings");
                            profile.AboutMe = G.StringObject(object, "AboutMe");
                            profile.Resume = G.StringObject(object, "Resume");
                            profile.TelegramId = G.StringObject(object, "TelegramId");
                            profile.InstagramId = G.StringObject(object, "InstagramId");
                            profile.meWhenJob = G.StringObject(object, "meWhenJob");
                            profile.meWhenDontJob = G.StringObject(object, "meWhenDontJob");
                            profile.NemoneKar1 = G.StringObject(object, "NemoneKar1");
                            profile.NemoneKar2 = G.StringObject(object, "NemoneKar2");
                            profile.NemoneKar3 = G.StringObject(object, "NemoneKar3");
                            // getInt throws JSONException when the key is missing or cannot be
                            // read as an int. That aborts the whole profile save and shows the
                            // warning.
                            profile.SathKarbari = object.getInt("SathKarbari");
                            JSONObject temp;
                            JSONArray Jarray = object.getJSONArray("ratelist");
                            // iterate through array elements
                            ObjectMapper mapper = new ObjectMapper();
                            // Each rating is converted by Jackson and saved on its own. A bad
                            // entry is only logged, so the others are still saved. These saves
                            // happen before the profile save, so a later JSON failure leaves the
                            // ratings saved and the profile not.
                            for (int i = 0; i < Jarray.length(); i++) {
                                try {
                                    temp = Jarray.getJSONObject(i);
                                    mapper.readValue(String.valueOf(temp), JobRateInformations.class).save();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Only the first three entries are used, mapped in order to WorkCity1
                            // to WorkCity3; more are ignored. With two entries, WorkCity3 keeps
                            // its default.
                            Jarray = object.getJSONArray("Cities");
                            for (int i = 0; i < Jarray.length(); i++) {
                                temp = Jarray.getJSONObject(i);
                                switch (i) {
                                    case 0:
                                        profile.WorkCity1 = G.LongObject(temp, "Id");
                                        break;
                                    case 1:
                                        profile.WorkCity2 = G.LongObject(temp, "Id");
                                        break;
                                    case 2:
                                        profile.WorkCity3 = G.LongObject(temp, "Id");
                                        break;
                                }
                            }
                            // Uses the same positional mapping, so at most three categories land
                            // in WorkCategory1 to WorkCategory3.
                            Jarray = object.getJSONArray("WorkCategorys");
                            for (int i = 0; i < Jarray.length(); i++) {
                                temp = Jarray.getJSONObject(i);
                                switch (i) {
                                    case 0:
                                        profile.WorkCategory1 = G.LongObject(temp, "Id");
                                        break;
                                    case 1:
                                        profile.WorkCategory2 = G.LongObject(temp, "Id");
                                        break;
                                    case 2:
                                        profile.WorkCategory3 = G.LongObject(temp, "Id");
                                        break;
                                }
                            }
                            profile.save();
                            // Reached only after every field and list has been parsed and the
                            // profile saved.
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The swiper and the toast belong to the UI, so failure feedback is
                            // posted back to the main thread from the background runnable.
                            GetAreaCityActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    swiper.setRefreshing(false);
                                    CustomToast.Warning("لطفا اتصال به اینترنت خود را بررسی کنید و مجدد تلاش نمایید", 1);
                                }
                            });
                        }
                    }
                });


            }
        };

        RequestParams params = new RequestParams();
        // A fixed ModifyDate is sent with the credentials on every call.
        params.put("ModifyDate", "2015-01-01");
        params.put("MobileNumber", account.Mobile);
        params.put("PassWord", account.PassWord);
        client.post(G.WebServiceUrl + "NewGetMyProfile", params, handler);

    }
    /**
     * Sends a GET to GetNewJob with no parameters. The body must be a JSON array of groups, each
     * with Id, Name and a JobLists array of categories.
     */
    private void getFormData() {
        swiper.setEnabled(true);
        swiper.setRefreshing(true);
        final AsyncHttpClient myClient = new AsyncHttpClient();
        final TextHttpResponseHandler myHandler = new TextHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart() {
                // called before request is started
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable t) {
                // The screen cannot work without the job list, so a network failure closes it
                // after the warning.
                CustomToast.Warning("لطفا اتصال به اینترنت خود را بررسی کنید و مجدد تلاش نمایید", 1);
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final String response) {
                try {
                    JSONArray myArray = new JSONArray(response);
                    for (int i = 0; i < myArray.length(); i++) {
                        JSONObject object = myArray.getJSONObject(i);
                        final JobGorups jobGorups = new JobGorups();
                        jobGorups.Id = G.LongObject(object, "Id");
                        jobGorups.Name = G.StringObject(object, "Name");
                        jobGorups.categorys = new ArrayList<JobCategory>();


                        JSONArray JobListArray = object.getJSONArray("JobLists");
                        for (int j = 0; j < JobListArray.length(); j++) {
                            // Reuses object for each nested category. This is harmless because the
                            // group's own Id and Name were already read.
                            object = JobListArray.getJSONObject(j);
                            final JobCategory jobCategory = new JobCategory();
                            jobCategory.Id = G.LongObject(object, "Id");
                            jobCategory.Name = G.StringObject(object, "Name");
                            jobGorups.categorys.add(jobCategory);
                        }

                        // Written with the explicit outer instance because the local group
                        // variable hides the field name.
                        GetAreaCityActivity.this.jobGorups.add(jobGorups);

                    }
                    // The client was created on the main thread, so this callback runs there and
                    // LoadPage can update views.
                    LoadPage();
                } catch (Exception e) {
                    CustomToast.Warning("لطفا اتصال به اینترنت خود را بررسی کنید و مجدد تلاش نمایید", 1);
                    finish();
                }

            }
        };
        RequestParams params = new RequestParams();
        myClient.get(G.WebServiceUrl + "GetNewJob", params, myHandler);

    }
}
