/*
 * Shows one order in a two-page ViewPager and lets the user answer it with a priced response. Page
 * 1, opened by default, shows the order's images, text, earlier responses and the call, SMS,
 * share, bookmark and report actions; page 0 is the response form with a fee, a description, up to
 * three images and optional TelegramId and InstaId values. onCreate must resolve orders before the
 * pager is built, because nearly every handler on both pages reads it. Callbacks share state
 * through static fields of G: the tapped image slot and a pending Uri travel from the picker
 * through permissions and cropping into setImage, and G.isanew keeps both pages' three-second
 * refresh loops alive until a back press or an empty-result timeout clears it. Submitting checks
 * coins and input, saves a MyResponce locally, finishes the activity and passes the response to
 * Uploader.
 */
package almetor.ir.bvasete;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import almetor.ir.bvasete.DB.Areas;
import almetor.ir.bvasete.DB.CoinPacages;
import almetor.ir.bvasete.DB.LastTenHistory;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.MyResponce;
import almetor.ir.bvasete.DB.Orders;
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
import almetor.ir.bvasete.custom.code.ResponseViewModel;
import almetor.ir.bvasete.custom.code.RoundedCornersTransformation;
import almetor.ir.bvasete.custom.controlers.CoinList;
import almetor.ir.bvasete.custom.controlers.CustomDialogCreator;
import almetor.ir.bvasete.custom.controlers.CustomTextDialogCreator;
import almetor.ir.bvasete.custom.controlers.MyOrderResponceReadCountainerCustomForAddOrder;
import almetor.ir.bvasete.custom.controlers.NerkhList;
import almetor.ir.bvasete.custom.controlers.ReportIList;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.gms.analytics.HitBuilders;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.melnykov.fab.FloatingActionButton;
import com.rey.material.widget.CheckBox;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared by the lifecycle methods, the two pages built in
 * AddNerkhCustomPagerAdapror and the asynchronous HTTP callbacks, so a page handler may run long
 * after a field was first set.
 */
public class AddNerkhActivity extends AppCompatActivity {
    /**
     * Holds exactly two pages: index 1 is the order details and index 0 the response form. Back
     * presses, the add buttons and the form's back buttons move between them with setCurrentItem.
     */
    ViewPager viewPager;
    /**
     * Resolved in onCreate and fetched again from Orders.GetClickedOrder in each onResume. The
     * handlers dereference it without a null check, so it must be non-null whenever either page is
     * built or tapped.
     */
    Orders orders;
    /**
     * The three image slots of the form, filled left to right. A slot's tag holds the Uri of its
     * chosen image, and a non-null tag is what marks it filled: it unlocks the next slot's picker
     * and is read at submit time.
     */
    ImageView img1, img2, img3;
    /**
     * Files created only for display here; onBackPressed deletes any that exist. Fimg1 is set when
     * the order has no first image and the slider falls back to the work group icon.
     */
    File Fimg1, Fimg2, Fimg3;
    /**
     * Request code for the speech recognizer; onActivityResult matches on it to append the
     * recognized text.
     */
    private final int SPEECH_RECOGNITION_CODE = 1;
    /**
     * Length of the fee text as last recorded by the fee watcher. Comparing against it is what
     * lets the watcher's own setText pass without reformatting forever.
     */
    int TextLen = 0;
    /**
     * The response description box. It is assigned only when page 0 is instantiated, and both the
     * speech result and the keyboard helper write to it.
     */
    EditText edt_content;
    /**
     * Profile read once when the activity object is constructed and never reassigned here. The
     * page 0 labels, the coin checks and the saved telephone number all go through this reference,
     * and it may be null.
     */
    MyProfile p = MyProfile.getProfile();
    int CallFee = 0;
    /**
     * Coin cost of one response, read in onCreate. Screens show coins multiplied by ten as points,
     * so a cost of 3 is shown as 30, and a cost of zero shows the free label instead.
     */
    int ADDNerkh = 0;
    com.rey.material.widget.ImageView remove_img1, remove_img2, remove_img3;
    /**
     * Responses fetched by getOrderResponces and drawn by page 1's refresh loop. It starts empty,
     * gains one entry per JSON object, and becomes null when the request or parsing fails; after
     * that the loop leaves the display unchanged.
     */
    ArrayList<ResponseViewModel> OrderResponses = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onPause() {
        // Dismisses the shared spinner dialog first, so a dialog tied to this activity is not left
        // showing once it leaves the foreground.
        if (G.SpinerDialog != null) {
            G.SpinerDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default handler for uncaught exceptions on every thread of the process, not
        // just this activity, with one built from this activity.
        Thread.setDefaultUncaughtExceptionHandler(
                new ExceptionHandler(this));
        setContentView(R.layout.activity_add_nerkh);
        // Both costs are cached once here. Dialogs elsewhere in this class call
        // G.GET_CALL_POINT_NEED() again each time, while ADDNerkh keeps the value read now.
        CallFee = G.GET_CALL_POINT_NEED();
        ADDNerkh = G.GET_ADD_FEE_COIN_NEED();
        G.CheckBuy();
        // Resets the shared response id list and response list, so page 0's counter shows 0 until
        // G.OrderResponses is assigned again.
        G.ResponceIds = new ArrayList<>();
        G.OrderResponses = null;
        SharedPreferences prefs = G.context.getSharedPreferences(
                "Elemans", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = G.context.getSharedPreferences("Elemans", Context.MODE_PRIVATE).edit();
        // If no clicked order is found, the id stored by an earlier run is put back into
        // G.OrderItemId and the lookup is retried. With no stored id the fallback value is 0.
        orders = Orders.GetClickedOrder();
        if (orders == null) {
            G.OrderItemId = prefs.getLong("G.OrderItemId", 0);
            orders = Orders.GetClickedOrder();
        }
        // The id is written back on every launch with commit(), which writes synchronously, so the
        // fallback above has an id to restore on a later launch.
        editor.putLong("G.OrderItemId", G.OrderItemId);
        editor.commit();
        // Needs a resolved order, because orders.id is read here and throughout the rest of
        // onCreate. The profile update is requested only when a profile was captured at
        // construction.
        DownLoader.GetOrderCount(orders.id);
        if (p != null) {
            DownLoader.GetLastProfileUpdateData(MyProfile.getProfile());
        }

        // Moves this order to the newest spot in the recent-history table. Each of the last ten
        // entries that belongs to this order is deleted, then one new entry stamped with the
        // current time is saved. Example: recent entries for orders 7, 9 and 7 while viewing 7
        // leave 9 plus one fresh 7.
        LastTenHistory lastTenHistory = new LastTenHistory();
        List<LastTenHistory> lastTenHistories = LastTenHistory.GetLastTen();
        for (LastTenHistory item : lastTenHistories) {
            if (orders.id == item.OrderId) {
                item.delete();
            }
        }
        // Fires the asynchronous response request before the pager exists. Its callback fills
        // OrderResponses, which page 1's loop first reads a second after the page is built.
        getOrderResponces(orders.id);
        lastTenHistory.CheckTime = new Date();
        lastTenHistory.OrderId = orders.id;
        lastTenHistory.save();
        // Later code uses G.ThisActivity for Picasso, the crop picker and the dial intent, so it
        // must point at this instance before the pages are instantiated.
        G.ThisActivity = this;
        // Both pages' refresh loops keep rescheduling only while this flag is true.
        G.isanew = true;
        AddNerkhCustomPagerAdapror customPagerAdapror = new AddNerkhCustomPagerAdapror(AddNerkhActivity.this, getFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.add_nerkh_pager);
        viewPager.setAdapter(customPagerAdapror);
        // Opens on the details page unless G.IsharJ asks for the form. The flag is cleared right
        // after, so onResume in this same launch does not show its purchase dialog.
        viewPager.setCurrentItem(1);
        if (G.IsharJ) {
            viewPager.setCurrentItem(0);
        }
        G.IsharJ = false;
        // If the layout has no such view, findViewById returns null and the cast call throws; the
        // empty catch lets onCreate continue without the support button.
        try {
            ((ImageView) findViewById(R.id.poshtibani)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialogCreator.CustomSupportDialogCreator(AddNerkhActivity.this);
                }
            });
        } catch (Exception ex) {
        }

    }


    /**
     * Deletes the display-only files, clears G.isanew, and then either returns from the form to
     * the details page or leaves the screen. Both refresh loops check G.isanew, so they stop here
     * even when the press only switches to page 1.
     */
    public void onBackPressed() {

        if (Fimg1 != null && Fimg1.exists()) {
            Fimg1.delete();
        }
        if (Fimg2 != null && Fimg2.exists()) {
            Fimg2.delete();
        }
        if (Fimg3 != null && Fimg3.exists()) {
            Fimg3.delete();
        }
        G.isanew = false;
        // On the form page a back press returns to the details page instead of closing the
        // activity.
        if (viewPager.getCurrentItem() == 0) {
            viewPager.setCurrentItem(1, true);
        } else {
            // Both branches run the default back handling; MainActivity is started afterwards only
            // when G.MainIsOpen is false.
            if (G.MainIsOpen) {
                super.onBackPressed();
            } else {
                super.onBackPressed();
                startActivity(new Intent(this, MainActivity.class));
            }
        }


    }


    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    private Button newButton() {
        final Button b = new Button(this);
        b.setVisibility(View.GONE);
        return b;

    }


    private Button newButton2(View v) {
        final Button b = new Button(this);
        b.setVisibility(View.GONE);
        return b;

    }


    /**
     * Asks the platform recognizer for free-form speech with the fa_IR language tag and a prompt.
     * The result comes back to onActivityResult under SPEECH_RECOGNITION_CODE.
     */
    private void startSpeechToText() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                getClass().getPackage().getName());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "لطفا صحبت کنید ...");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa_IR");
        startActivityForResult(intent, SPEECH_RECOGNITION_CODE);
    }

    ;

    /**
     * Requests all responses for the order with a GET to the web service and fills OrderResponses
     * asynchronously; nothing is returned to the caller. Entries are appended without clearing, so
     * a second call adds the whole list again.
     */
    public void getOrderResponces(Long OrderId) {
        AsyncHttpClient client = new AsyncHttpClient();
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // The body must be a JSON array of objects. Each object becomes one
                    // ResponseViewModel whose fields are copied by the G helpers under the listed
                    // keys.
                    JSONArray jarray = new JSONArray(responseString);
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jsonObject = jarray.getJSONObject(i);
                        ResponseViewModel respone = new ResponseViewModel();
                        respone.Fee = G.LongObject(jsonObject, "Fee");
                        respone.Description = G.StringObject(jsonObject, "Description");
                        respone.MyRatings = G.floatObject(jsonObject, "MyRatings");
                        respone.IsRead = G.BoolianObject(jsonObject, "IsRead");
                        respone.Jensiat_Id = G.intObject(jsonObject, "Jensiat_Id");
                        respone.ProfileId = G.LongObject(jsonObject, "ProfileId");
                        respone.Id = G.LongObject(jsonObject, "Id");
                        OrderResponses.add(respone);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    OrderResponses = null;
                    CustomToast.Warning("ارتباط انجام نشد لطفا اینترنت رو چک کن", 1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Nulls the list rather than emptying it, so page 1's loop neither draws responses
                // nor counts empty rounds for this order.
                OrderResponses = null;
                CustomToast.Warning("ارتباط انجام نشد لطفا اینترنت رو چک کن", 1);
            }

        };
        // The order id is appended as the id query parameter; for example, id 42 gives
        // GetOrderResponce?id=42 after G.WebServiceUrl.
        client.get(G.WebServiceUrl + "GetOrderResponce?id=" + OrderId, handler);
    }

    /**
     * True only when an active network exists and reports itself both available and connected. The
     * microphone button checks it before starting speech recognition.
     */
    public boolean isConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isAvailable() &&
                activeNetwork.isConnected();
    }


    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Appends the first recognized phrase after a space to whatever is already typed, so
        // dictation adds to the description instead of replacing it.
        if ((requestCode == SPEECH_RECOGNITION_CODE) && (resultCode == RESULT_OK) && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);
            String lastCommand = result.get(0);
            edt_content.setText(edt_content.getText().toString() + " " + lastCommand);

        }
        // The cropper returns here. Only a successful crop reaches setImage, which places it in
        // the slot stored in G.postedView.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                setImage(result.getUri());
            }

        }
        // After the user picks an image, cropping starts at once unless reading the Uri first
        // needs the storage permission.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            // The picked Uri is parked in G.uri because the permission result arrives in a
            // separate callback that cannot see this local.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                G.uri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
            } else {
                startCropImageActivity(imageUri);
            }
        }
    }

    /**
     * Handles two request codes: 2011 starts the image picker once the permission is granted, and
     * 201 resumes the crop of the Uri parked in G.uri. Both show the same long toast when the
     * permission is refused or the result is empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 2011) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.startPickImageActivity(this);

            } else {
                Toast.makeText(AddNerkhActivity.this, "انجام نشد لطفا مجوز های لازم ثبت گردد", Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == 201) {
            // An empty grantResults, a denial or a missing G.uri all fall through to the toast, so
            // no crop starts without a Uri.
            if (G.uri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCropImageActivity(G.uri);
            } else {
                Toast.makeText(AddNerkhActivity.this, "انجام نشد لطفا مجوز های لازم ثبت گردد", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Starts the cropper locked to a fixed aspect ratio with rotation allowed, asking for an
     * output of G.resizeSize by G.resizeSize. The result comes back under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setFixAspectRatio(true)
                .setRequestedSize(G.resizeSize, G.resizeSize)
                .setActivityTitle("برش تصویر")
                .setAllowRotation(true)
                .start(this);
    }

    /**
     * Places a cropped image into the slot recorded in G.postedView, unlocks the next slot, and
     * shows only the remove button of the last filled slot. It relies on the page 0 fields img1,
     * img2 and img3 and the remove buttons already being assigned.
     */
    public void setImage(Uri uri) {
        // Filling slot 1 switches slot 2 from its disabled picture to the add picture, and filling
        // slot 2 does the same for slot 3; slot 3 has no follower.
        if (G.postedView.getId() == R.id.img1) {
            ImageView img2 = (ImageView) findViewById(R.id.img2);
            img2.setImageResource(R.drawable.add_image);
        }
        if (G.postedView.getId() == R.id.img2) {
            ImageView img3 = (ImageView) findViewById(R.id.img3);
            img3.setImageResource(R.drawable.add_image);
        }
        // Picasso loads the Uri asynchronously into the tapped view. The tag is set at once, so
        // the slot counts as filled even before the bitmap appears.
        Picasso.with(G.ThisActivity)
                .load(uri)
                .resize(G.resizeSize, G.resizeSize)
                .into((ImageView) G.postedView);

        ((ImageView) G.postedView).setTag(uri);

        // Clears the pending Uri so a later permission grant cannot crop the same image again.
        G.uri = null;

        // The checks run in slot order and each later one hides the earlier buttons, so only the
        // last filled slot keeps a visible remove button. Example: with slots 1 and 2 tagged and
        // slot 3 empty, remove_img2 is visible and remove_img1 is hidden.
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

    /**
     * Reloads the clicked order each time the activity comes back to the foreground, then handles
     * the purchase return flag.
     */
    @Override
    protected void onResume() {
        orders = Orders.GetClickedOrder();
        G.ThisActivity = this;
        // Runs when G.IsharJ is set while this activity already exists, since onCreate clears the
        // flag. The current coin total is stored under LastCoin through G.saveData, and once the
        // user confirms the dialog the activity restarts itself two seconds later. The flag is not
        // cleared here, so the new instance's onCreate opens on the form page and then clears it.
        if (G.IsharJ) {
            G.saveData("LastCoin", "" + MyProfile.getProfile().TotalCoin);
            DownLoader.FindVersionCode();
            // The Handler is created on the main thread during onResume, so the delayed relaunch
            // runs on the UI thread.
            final Handler handler = new Handler();
            final Runnable Runme = new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(AddNerkhActivity.this, AddNerkhActivity.class);
                    startActivity(i);
                    AddNerkhActivity.this.finish();
                }
            };
            final Dialog mDialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
            CustomTextDialogCreator.ShowCustomDialogWithAction(
                    AddNerkhActivity.this
                    , "درصورت تکمیل فرایند خرید ، حداکثر تا ۱۵ دقیقه آینده امتیاز مربوطه به حساب شما افزوده می شود", "بررسی وضعیت خرید", "", "متوجه شدم", mDialog, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handler.postDelayed(Runme, 2000);
                            mDialog.dismiss();

                        }
                    });
        }
        super.onResume();
    }

    /**
     * Opens the dialog that pays coins to unlock this order's phone number. With too few coins it
     * offers the coin store instead. Otherwise confirming posts to the OpenCall service, and a
     * successful response turns the passed call and SMS icons, which belong to mDialog, into
     * direct dial and SMS buttons.
     */
    public void OpenCall(final long ID, final ImageView CallView, final ImageView SMSView, final Dialog mDialog) {
        final Dialog dialog = new Dialog(AddNerkhActivity.this, R.style.NoTitleDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.open_coin_popup);
        ((TextView) dialog.findViewById(R.id.mtext)).setText("پرداخت " + G.GET_CALL_POINT_NEED() * 10 + " امتیاز جهت آزادسازی شماره تماس این آگهی");
        MyProfile profile = MyProfile.getProfile();
        // Costs are compared in coins and displayed times ten as points. With a cost of 2 and a
        // total of 1, the shortfall branch runs and its message asks for 20 points.
        if (profile.TotalCoin < G.GET_CALL_POINT_NEED()) {
            CustomTextDialogCreator.ShowCustomDialogWithAction2(AddNerkhActivity.this, "امتیاز کافی نداری ، برای آزادسازی شماره حداقل باید " + G.GET_CALL_POINT_NEED() * 10 + " امتیاز داشته باشی", "حیف شد !!!", "متوجه شدم", "افزایش امتیاز", new Dialog(AddNerkhActivity.this, R.style.NoTitleDialog), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shortfall dialog's action button builds the full-screen coin store: one
                    // CoinList row per stored CoinPacages entry, a row that opens
                    // MarketingAvtivity, and a close button.
                    final Dialog dialog6 = new Dialog(AddNerkhActivity.this, android.R.style.Theme_Light_NoTitleBar);
                    dialog6.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog6.setContentView(R.layout.popup_buy_coin);
                    LinearLayout countainer = (LinearLayout) dialog6.findViewById(R.id.countainer);
                    ((LinearLayout) dialog6.findViewById(R.id.item)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(AddNerkhActivity.this, MarketingAvtivity.class);
                            startActivity(i);
                        }
                    });
                    List<CoinPacages> packageses = CoinPacages.GetAll();
                    for (CoinPacages p : packageses) {
                        CoinList l = new CoinList(AddNerkhActivity.this);
                        l.filldata(p);
                        countainer.addView(l);
                    }
                    ((TextView) dialog6.findViewById(R.id.dialog_ok_conferm)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog6.dismiss();
                        }
                    });
                    dialog6.show();
                }
            });

        } else {
            ((TextView) dialog.findViewById(R.id.total_nerkh)).setText("" + profile.TotalCoin * 10);
            ((LinearLayout) dialog.findViewById(R.id.addcoin)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same coin store as the shortfall branch, reached from the pay dialog's
                    // add-coin row.
                    final Dialog dialog5 = new Dialog(AddNerkhActivity.this, android.R.style.Theme_Light_NoTitleBar);
                    dialog5.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog5.setContentView(R.layout.popup_buy_coin);
                    LinearLayout countainer = (LinearLayout) dialog5.findViewById(R.id.countainer);
                    ((LinearLayout) dialog5.findViewById(R.id.item)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(AddNerkhActivity.this, MarketingAvtivity.class);
                            startActivity(i);
                        }
                    });
                    List<CoinPacages> packageses = CoinPacages.GetAll();
                    for (CoinPacages p : packageses) {
                        CoinList l = new CoinList(AddNerkhActivity.this);
                        l.filldata(p);
                        countainer.addView(l);
                    }
                    ((TextView) dialog5.findViewById(R.id.dialog_ok_conferm)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog5.dismiss();
                        }
                    });
                    dialog5.show();
                }
            });
            // okbtn only closes the pay dialog; subminbtn performs the unlock request.
            TextView okbtn = (TextView) dialog.findViewById(R.id.dialog_ok_conferm);
            TextView subminbtn = (TextView) dialog.findViewById(R.id.submit);
            okbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            subminbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Result handler for the unlock request. The pay dialog is dismissed on both
                    // success and failure.
                    TextHttpResponseHandler handler = new TextHttpResponseHandler() {
                        @Override
                        public void onProgress(long bytesWritten, long totalSize) {
                            super.onProgress(bytesWritten, totalSize);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            CustomToast.Info("در حال انجام عملیات منتظر بمانید", 1);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            CustomToast.Warning("ارتباط انجام نشد لطفا اینترنت رو چک کن", 1);
                            dialog.dismiss();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            CustomToast.Info(responseString, 1);
                            // The unlock counts as done only when the server text contains the
                            // fixed marker word checked here. Any other text is shown as a toast
                            // and nothing is unlocked.
                            if (responseString.contains("گرفت")) {
                                // Records the unlock under a key built from the order id, for
                                // example OPEN_CALL_FOR_ID_42, then switches both icons to their
                                // active pictures and hides their price labels inside mDialog.
                                G.saveData("OPEN_CALL_FOR_ID_" + ID, "true");
                                CallView.setImageResource(R.drawable.add_call_pupup_active);
                                SMSView.setImageResource(R.drawable.add_sms_popup_active);

                                TextView call_point = (TextView) mDialog.findViewById(R.id.call_point);
                                TextView sms_point = (TextView) mDialog.findViewById(R.id.sms_point);

                                call_point.setVisibility(View.GONE);
                                sms_point.setVisibility(View.GONE);
                                // The old listeners pointed at OpenCall; replacing them makes the
                                // next tap dial or message directly without paying again.
                                CallView.setOnClickListener(new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        mDialog.dismiss();
                                        G.mTracker.send(new HitBuilders.EventBuilder()
                                                .setCategory("\u064eAddFeePage1")
                                                .setAction("تماس میگیرم")
                                                .build());
                                        // Dialing and SMS happen only when the order's Status is
                                        // true. A null or false Status makes the tap only dismiss
                                        // the dialog and log the event.
                                        if (orders.Status != null && orders.Status) {
                                            // ACTION_DIAL opens the dialer with the number filled
                                            // in and does not place the call itself.
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orders.Mobile));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            CustomToast.Info("لطفا منتظر بمانید...", 1);
                                            G.ThisActivity.startActivity(intent);

                                        }
                                    }
                                });
                                SMSView.setOnClickListener(new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        mDialog.dismiss();
                                        G.mTracker.send(new HitBuilders.EventBuilder()
                                                .setCategory("\u064eAddFeePage1")
                                                .setAction("پیام میدم")
                                                .build());
                                        if (orders.Status != null && orders.Status) {
                                            CustomToast.Info("لطفا منتظر بمانید...", 1);
                                            // The sms scheme with the order's mobile as its
                                            // address opens a messaging app addressed to that
                                            // number.
                                            Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", orders.Mobile, null));
                                            startActivity(sendIntent);
                                        }
                                    }
                                });
                            }
                            dialog.dismiss();
                            DownLoader.FindVersionCode();
                        }
                    };
                    // The request body carries the profile's Mobile and PassWord; ID is used on
                    // this side for the saved key and is not sent.
                    MyProfile profile = MyProfile.getProfile();
                    RequestParams params = new RequestParams();
                    params.put("Mobile", profile.Mobile);
                    params.put("PassWord", profile.PassWord);
                    G.post(G.WebServiceUrl + "OpenCall", params, handler);
                }
            });
            dialog.show();
        }
    }

    ;

    /**
     * Builds the two pages by hand: instantiateItem inflates, wires and adds each page view, and
     * destroyItem removes it again.
     */
    class AddNerkhCustomPagerAdapror extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;
        FragmentManager fragmentManager;

        public AddNerkhCustomPagerAdapror(Context context, FragmentManager fm) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            fragmentManager = fm;
        }

        @Override
        public int getCount() {
            // Fixed at two. instantiateItem has cases for positions 1 and 0, and its default
            // branch keeps the first inflated layout.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key returned by instantiateItem. The cast requires both
            // page layouts to have a LinearLayout root, and destroyItem makes the same cast.
            return view == ((LinearLayout) object);
        }


        /**
         * Creates the view for one page, wires every control on it, and adds it to the container,
         * which the PagerAdapter contract requires before the view is returned. Each call builds
         * fresh listeners and, for each page, a new refresh loop, so a page that is destroyed and
         * rebuilt starts another loop.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Default view for any position not handled below; both cases inflate their own layout
            // over it.
            View itemView = mLayoutInflater.inflate(R.layout.activity_add_nerkh_page2, container, false);
            TextPaint textPaintThin = new TextPaint();
            Typeface fThin = Typeface.createFromAsset(G.context.getAssets(), "fonts/IRANSansWeb.ttf");
            textPaintThin.setTypeface(Typeface.create(fThin, Typeface.NORMAL));

            TextPaint textPaintBold = new TextPaint();
            Typeface fBold = Typeface.createFromAsset(G.context.getAssets(), "fonts/IRANSansWeb.ttf");
            textPaintBold.setTypeface(Typeface.create(fBold, Typeface.BOLD));
            switch (position) {
                // Details page: order content, contact actions, bookmark, share, report and the
                // live list of responses.
                case 1:
                    itemView = mLayoutInflater.inflate(R.layout.activity_add_nerkh_page2, container, false);
                    final FloatingActionButton mFab = (FloatingActionButton) itemView.findViewById(R.id.fab);
                    // The newKey view forwards its click to the floating button, so both open the
                    // same action dialog.
                    itemView.findViewById(R.id.newKey).setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mFab.callOnClick();
                        }
                    });
                    // Builds the action dialog on each tap: price labels, share, bookmark,
                    // add-response, and the call and SMS buttons, whose behavior depends on
                    // whether the number is already unlocked.
                    View.OnClickListener onclik = new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog mDialog = new Dialog(AddNerkhActivity.this, R.style.NoTitleDialog);
                            mDialog.setContentView(R.layout.popup_for_call);
                            ImageView SendCallCode = (ImageView) mDialog.findViewById(R.id.calltome);
                            final ImageView SendSMS = (ImageView) mDialog.findViewById(R.id.sms);
                            ImageView add_nerkh = (ImageView) mDialog.findViewById(R.id.add_nerkh_btn);
                            ImageView share = (ImageView) mDialog.findViewById(R.id.share);
                            ImageView fav = (ImageView) mDialog.findViewById(R.id.favorit);
                            TextView add_fee_point = (TextView) mDialog.findViewById(R.id.add_fee_point);
                            TextView call_point = (TextView) mDialog.findViewById(R.id.call_point);
                            TextView sms_point = (TextView) mDialog.findViewById(R.id.sms_point);
                            FrameLayout call_box = (FrameLayout) mDialog.findViewById(R.id.call_box);
                            FrameLayout sms_box = (FrameLayout) mDialog.findViewById(R.id.sms_box);
                            // Prices are shown in points, which are coins times ten. An add cost
                            // of zero shows the free label, and a call cost of zero hides both the
                            // call and SMS price labels.
                            add_fee_point.setText(G.GET_ADD_FEE_COIN_NEED() > 0 ? "بها : " + G.GET_ADD_FEE_COIN_NEED() * 10 + " امتیاز" : "رایگان");
                            call_point.setText("بها : " + G.GET_CALL_POINT_NEED() * 10 + " امتیاز");
                            sms_point.setText("بها : " + G.GET_CALL_POINT_NEED() * 10 + " امتیاز");
                            if (G.GET_CALL_POINT_NEED() == 0) {
                                call_point.setVisibility(View.GONE);
                                sms_point.setVisibility(View.GONE);
                            }
                            share.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                    String ShareText = "الان توی برنامه \"بی واسطه\" یه آگهی دیدم که فک کنم مشتری خودت باشه:" + "\n" +
                                            "طرف اینو میخواد: ( " + orders.Subject + " )" + "\n" + "روی این لینک کلیک کن تا آگهیشو ببینی:" + "\n" + "http://www.shop.example/postDetails.php?Id=" + orders.id;
                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);
                                    sendIntent.setType("text/plain");
                                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "یه آگهی جالب ");
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, ShareText);
                                    startActivity(Intent.createChooser(sendIntent, "به اشتراک گذاری این آگهی "));

                                }
                            });
                            fav.setOnClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    mDialog.dismiss();
                                    G.mTracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("\u064eAddFeePage1")
                                            .setAction("نشان کردن")
                                            .build());
                                    if (Orders.Isfavorit(orders.id)) {
                                        CustomToast.Info("نشان حذف شد", 0);
                                        Orders.removefavorit(orders.id);
                                    } else {
                                        Orders.addtofavorit(orders.id);
                                        CustomToast.Info("نشان دار شد !", 0);
                                    }

                                }
                            });

                            // Only an explicit false Status hides the call and SMS boxes. A null
                            // Status keeps them visible, though the dial and SMS handlers below
                            // still require Status to be true.
                            if (orders.Status != null && !orders.Status) {
                                sms_box.setVisibility(View.GONE);
                                call_box.setVisibility(View.GONE);
                            }
                            add_nerkh.setOnClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    mDialog.dismiss();
                                    G.mTracker.send(new HitBuilders.EventBuilder()
                                            .setCategory("\u064eAddFeePage1")
                                            .setAction("قیمت میدم")
                                            .build());
                                    viewPager.setCurrentItem(0, true);
                                }
                            });

                            // When G.GET_OPEN_CALL_FOR_ID is false for this order and the call
                            // price is non-zero, both buttons route to OpenCall. Otherwise they
                            // start active and dial or message directly.
                            if (!G.GET_OPEN_CALL_FOR_ID(orders.id) && G.GET_CALL_POINT_NEED() != 0) {
                                View.OnClickListener openCallListener = new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Passes this dialog and both buttons, so a successful
                                        // unlock can rewire them in place.
                                        OpenCall(orders.id, SendCallCode, SendSMS, mDialog);

                                    }
                                };
                                SendSMS.setOnClickListener(openCallListener);
                                SendCallCode.setOnClickListener(openCallListener);
                            } else {
                                call_point.setVisibility(View.GONE);
                                sms_point.setVisibility(View.GONE);
                                SendCallCode.setImageResource(R.drawable.add_call_pupup_active);
                                SendSMS.setImageResource(R.drawable.add_sms_popup_active);
                                SendCallCode.setOnClickListener(new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        mDialog.dismiss();
                                        G.mTracker.send(new HitBuilders.EventBuilder()
                                                .setCategory("\u064eAddFeePage1")
                                                .setAction("تماس میگیرم")
                                                .build());
                                        if (orders.Status != null && orders.Status) {
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orders.Mobile));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            CustomToast.Info("لطفا منتظر بمانید...", 1);
                                            G.ThisActivity.startActivity(intent);

                                        }
                                    }
                                });
                                SendSMS.setOnClickListener(new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        mDialog.dismiss();
                                        G.mTracker.send(new HitBuilders.EventBuilder()
                                                .setCategory("\u064eAddFeePage1")
                                                .setAction("پیام میدم")
                                                .build());
                                        if (orders.Status != null && orders.Status) {
                                            CustomToast.Info("لطفا منتظر بمانید...", 1);

                                            Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", orders.Mobile, null));
                                            startActivity(sendIntent);
                                        }
                                    }
                                });

                            }

                            mDialog.findViewById(R.id.dialog_ok_conferm).setOnClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.show();
                        }
                    };
                    // The floating button opens the action dialog built in onclik above.
                    mFab.setOnClickListener(onclik);

                    // As in onCreate, a missing support view only skips this listener.
                    try {
                        ((ImageView) itemView.findViewById(R.id.poshtibani)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CustomDialogCreator.CustomSupportDialogCreator(AddNerkhActivity.this);
                            }
                        });
                    } catch (Exception ex) {
                    }
                    ImageView avatar = (ImageView) itemView.findViewById(R.id.avatar);
                    RoundedCornersTransformation avatarCornersTransformation = new RoundedCornersTransformation(5000, 0);
                    // The small avatar is fetched by order id, with a placeholder shown until it
                    // arrives. Tapping it opens a dialog that loads the large image.
                    Picasso.with(AddNerkhActivity.this).load(G.WebServiceUrl + "GetMinProfileImageByOrderId?OrderId=" + orders.id).placeholder(R.drawable.man).transform(avatarCornersTransformation).into(avatar);
                    avatar.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog dialog = new Dialog(AddNerkhActivity.this, R.style.NoTitleDialog);
                            dialog.setContentView(R.layout.larg_avatar_leyout);
                            final ProgressBar progressBar4 = (ProgressBar) dialog.findViewById(R.id.progressBar4);
                            final ImageView LargAvatar = (ImageView) dialog.findViewById(R.id.LargAvatar);
                            Picasso.with(AddNerkhActivity.this).load(G.WebServiceUrl + "GetProfileImageByOrderId?OrderId=" + orders.id).into(LargAvatar, new Callback() {
                                @Override
                                public void onSuccess() {
                                    progressBar4.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {
                                    // On failure only a warning is shown. The progress bar stays
                                    // visible, because only onSuccess hides it.
                                    CustomToast.Warning("دریافت موفق نبود لطفا اینترنت خود را بررسی نمایید");
                                }
                            });
                            dialog.show();
                        }
                    });
                    ((com.rey.material.widget.FrameLayout) itemView.findViewById(R.id.moshabeh)).setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The order's work category is handed over through G.Moshabeh before
                            // SearchActivity starts.
                            Intent i = new Intent(AddNerkhActivity.this, SearchActivity.class);
                            G.Moshabeh = orders.WorkCategoryId;
                            startActivity(i);
                        }
                    });
                    // A screen view is sent to analytics each time this page is instantiated, not
                    // once per activity.
                    G.mTracker.setScreenName("افزودن قیمت صفحه اول");
                    G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    ((com.rey.material.widget.FrameLayout) itemView.findViewById(R.id.map_key)).setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent i = new Intent(AddNerkhActivity.this, MapsActivity.class);
                            startActivity(i);

                        }
                    });
                    ((LinearLayout) itemView.findViewById(R.id.order_responce_box)).setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the responses box only shows an info toast.
                            CustomToast.Info("اطلاعات قیمت های قبلی این آگهی در حال دریافت می باشد", 1);
                        }
                    });

                    final LinearLayout nerkh_countainer = (LinearLayout) itemView.findViewById(R.id.nerkh_countainer);
                    final LinearLayout progressContainer = (LinearLayout) itemView.findViewById(R.id.progressContainer);
                    final com.rey.material.widget.LinearLayout gotoResponces = (com.rey.material.widget.LinearLayout) itemView.findViewById(R.id.gotoResponces);
                    final ProgressBar progressBar2 = (ProgressBar) itemView.findViewById(R.id.progressBar2);
                    final TextView textView27 = (TextView) itemView.findViewById(R.id.textView27);
                    final ScrollView myScroll = (ScrollView) itemView.findViewById(R.id.myScroll);
                    gotoResponces.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Scrolls the page down to a fixed offset of 2000 pixels.
                            myScroll.smoothScrollTo(0, 2000);
                        }
                    });
                    // the tag counts refresh rounds that found no responses
                    nerkh_countainer.setTag(1);
                    // Polling loop for page 1. The first run comes one second after the page is
                    // built, then it runs every three seconds while G.isanew is true and the
                    // activity is not finishing.
                    final Handler refreshHandler = new Handler();
                    refreshHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Calls DownLoader.getOrderResponces on each round but draws from this
                            // activity's OrderResponses, which getOrderResponces filled from
                            // onCreate.
                            DownLoader.getOrderResponces(orders.id);
                            // A non-empty list replaces the container's content with one fresh
                            // MyOrderResponceReadCountainerCustomForAddOrder holding all
                            // responses. Calling removeAllViews first keeps successive rounds from
                            // stacking copies.
                            if (OrderResponses != null) {
                                if (OrderResponses.size() > 0) {
                                    nerkh_countainer.setVisibility(View.VISIBLE);
                                    progressContainer.setVisibility(View.GONE);
                                    MyOrderResponceReadCountainerCustomForAddOrder item;
                                    item = new MyOrderResponceReadCountainerCustomForAddOrder(AddNerkhActivity.this);
                                    item.filldata(OrderResponses);
                                    nerkh_countainer.removeAllViews();
                                    nerkh_countainer.addView(item);
                                } else {
                                    nerkh_countainer.setVisibility(View.GONE);
                                    // Empty rounds are counted in the tag, and the message appears
                                    // on the round that reads 4. Trace: rounds at about 1, 4, 7
                                    // and 10 seconds read 1, 2, 3 and 4. So after about ten
                                    // seconds the spinner is replaced by the no-prices text and
                                    // G.isanew is cleared, which also stops page 0's counter.
                                    int i = (int) nerkh_countainer.getTag();
                                    if (i > 3) {
                                        G.isanew = false;
                                        progressBar2.setVisibility(View.GONE);
                                        textView27.setText("این آگهی هنوز قیمتی نگرفته شما می توانید اولین فرد باشید");
                                    }
                                    nerkh_countainer.setTag(i + 1);
                                }
                            }
                            // The isFinishing check stops rescheduling once the activity closes,
                            // even if G.isanew is still true.
                            if (G.isanew && !AddNerkhActivity.this.isFinishing()) {
                                refreshHandler.postDelayed(this, 3000);
                            }
                        }
                    }, 1000);


                    // Slides: the order's first image from the server, or the work group icon when
                    // Image1 is not ok, then images 2 and 3 only when each is marked ok. Image1,
                    // Image2 and Image3 must be non-null, because equals is called on them.
                    SliderLayout mDemoSlider = (SliderLayout) itemView.findViewById(R.id.add_nerkh_slider);

                    DefaultSliderView defaultSliderView = new DefaultSliderView(G.ThisActivity);
                    if (orders.Image1.equals("ok")) {
                        defaultSliderView.image(G.WebServiceUrl + "GetOrderImage?OrderId=" + orders.id + "&imageId=1");
                        mDemoSlider.addSlider(defaultSliderView);
                    } else {
                        // Resolves category to group and turns the group's Icon into a file via
                        // G.base64tobitmapFile. The file is kept in Fimg1 so that onBackPressed
                        // can delete it.
                        Fimg1 = G.base64tobitmapFile(WorkGroups.GetWorkGroupsById(WorkCategorys.GetWorkCategoryById(orders.WorkCategoryId).Group_Id).Icon);
                        defaultSliderView.image(Fimg1);
                        mDemoSlider.addSlider(defaultSliderView);
                    }
                    if (orders.Image2.equals("ok")) {
                        DefaultSliderView defaultSliderView2 = new DefaultSliderView(G.ThisActivity);
                        defaultSliderView2.image(G.WebServiceUrl + "GetOrderImage?OrderId=" + orders.id + "&imageId=2");
                        mDemoSlider.addSlider(defaultSliderView2);
                    }
                    if (orders.Image3.equals("ok")) {
                        DefaultSliderView defaultSliderView3 = new DefaultSliderView(G.ThisActivity);
                        defaultSliderView3.image(G.WebServiceUrl + "GetOrderImage?OrderId=" + orders.id + "&imageId=3");
                        mDemoSlider.addSlider(defaultSliderView3);
                    }
                    mDemoSlider.setCustomIndicator((PagerIndicator) itemView.findViewById(R.id.custom_indicator));
                    // The slider's height is set to the value from MyDimansion.getWith for this
                    // activity, and automatic cycling is stopped so the slides do not advance on
                    // their own.
                    ViewGroup.LayoutParams params = mDemoSlider.getLayoutParams();
                    params.height = MyDimansion.getWith(G.ThisActivity);
                    mDemoSlider.setLayoutParams(params);
                    mDemoSlider.stopAutoCycle();

                    final com.rey.material.widget.ImageView add_report = (com.rey.material.widget.ImageView) itemView.findViewById(R.id.add_report);
                    add_report.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            G.mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("\u064eAddFeePage1")
                                    .setAction("گزارش آگهی")
                                    .build());
                            // Starts an empty report selection in G.ReportItems and stores the
                            // dialog in G.dialog. The submit handler on page 0 dismisses G.dialog
                            // if it is set.
                            G.ReportItems = new ArrayList<>();
                            G.dialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                            CustomDialogCreator.ShowCustomDialog(G.ThisActivity, new ReportIList(G.ThisActivity), "گزارش آگهی  ", "#ffffff", false, G.dialog);
                        }
                    });
                    ((com.rey.material.widget.LinearLayout) itemView.findViewById(R.id.report_ley)).setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The report row forwards to the report icon's handler.
                            add_report.callOnClick();
                        }
                    });
                    ((com.rey.material.widget.LinearLayout) itemView.findViewById(R.id.add_order_leyout)).setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(AddNerkhActivity.this, AddOrderActivity.class);
                            startActivity(intent);
                        }
                    });

                    final ImageView bookmark = (ImageView) itemView.findViewById(R.id.favoritbtn);
                    ImageView share = (ImageView) itemView.findViewById(R.id.share);
                    // Toggles the bookmark for this order and swaps the icon to match. The initial
                    // icon is set further down from Orders.Isfavorit.
                    bookmark.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            G.mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("\u064eAddFeePage1")
                                    .setAction("نشان کردن")
                                    .build());
                            if (Orders.Isfavorit(orders.id)) {
                                CustomToast.Info("نشان حذف شد", 0);
                                Orders.removefavorit(orders.id);
                                bookmark.setImageResource(R.drawable.order_favorit_off_big);
                            } else {
                                Orders.addtofavorit(orders.id);
                                CustomToast.Info("نشان دار شد !", 0);
                                bookmark.setImageResource(R.drawable.order_favorit_on_big);
                            }

                        }
                    });
                    // The chooser receives ShortShareText, built from the order's subject and id.
                    share.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyProfile profile = MyProfile.getProfile();
                            G.mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("\u064eAddFeePage1")
                                    .setAction("اشتراک گذاری")
                                    .build());
                            String ShareText = "\uD83C\uDF4F" + " الان تو برنامه (بی واسطه) یه آگهی دیدم که فک کنم مشتری خودت باشه!" + "\n\n" +
                                    "طرف اینو میخواد:" + "\n ( " + orders.Subject + " )" + "\n" + "روی این لینک کلیک کن تا آگهیشو ببینی"
                                    + "\n" + "http://www.shop.example/postDetails.php?Id=" + orders.id
                                    + "\n" + "\uD83E\uDD17 همین الان نصبش کن.. توش پر از مشتریه .." +
                                    "\n" + "نیازشونو بخون و بهشون قیمت اعلام کن و پول در بیار.." + "\n\n" +
                                    "✅" + "رو این لینک بزن که نصبش کنی:" + "\uD83D\uDC47\uD83D\uDC47" +
                                    "\n" + "\uD83D\uDC49" + "Telegram.me/example_bot?start=" + profile.MarketingCode + "\uD83D\uDC48" +
                                    "\n\n" + "راستی!" +
                                    "\n" + "\uD83D\uDCB0" + " تا نصبش می کنی 200 تومن بهت شارژ موبایل مجانی میده.." +
                                    "\n" + " هر خطی رو دوس داشتی شارژ می کنی..\uD83D\uDE0A"
                                    + "\n\n" + "و کاملا مجانیه.." + "\n" +
                                    "به هرکی هم میتونی معرفیش کن..\uD83D\uDE09" + "\n" +
                                    "\uD83D\uDCB6" + " 500 تومن به ازای هر کی که توسط لینک تو نصب کنه برنامه رو شارژ میده!!!" + "\n\n" +
                                    "پس همین الان بزن رو لینک و نصبش کن" + "\uD83D\uDC46\uD83D\uDC46"
                                    + "\n" + "(بی واسطه) فووووق العادس" + "..\uD83D\uDE0D\uD83D\uDE0D" + "\n\n" + "http://www.shop.example/postDetails.php?Id=" + orders.id;

                            String ShortShareText = "الان توی برنامه \"بی واسطه\" یه آگهی دیدم که فک کنم مشتری خودت باشه:" + "\n" +
                                    "طرف اینو میخواد: ( " + orders.Subject + " )" + "\n" + "روی این لینک کلیک کن تا آگهیشو ببینی:" + "\n" + "http://www.shop.example/postDetails.php?Id=" + orders.id;
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "یه آگهی جالب ");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, ShortShareText);
                            startActivity(Intent.createChooser(sendIntent, "به اشتراک گذاری این آگهی "));

                        }
                    });
                    ((ImageView) itemView.findViewById(R.id.btn_back)).setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                    TextView txt_category = (TextView) itemView.findViewById(R.id.txt_category);
                    TextView txt_title = (TextView) itemView.findViewById(R.id.txt_title);
                    TextView txt_description = (TextView) itemView.findViewById(R.id.txt_description);
                    TextView txt_location = (TextView) itemView.findViewById(R.id.txt_location);
                    TextView txt_end_time = (TextView) itemView.findViewById(R.id.txt_end_time);

                    com.rey.material.widget.TextView add_nerkh_btn = (com.rey.material.widget.TextView) itemView.findViewById(R.id.add_nerkh_btn);
                    com.rey.material.widget.TextView calltome = (com.rey.material.widget.TextView) itemView.findViewById(R.id.calltome);
                    com.rey.material.widget.TextView sms = (com.rey.material.widget.TextView) itemView.findViewById(R.id.sms);
                    // The call and SMS buttons are greyed out when Status is null or false. Their
                    // handlers below act only when Status is true, so the greyed buttons only log
                    // the tap.
                    if (orders.Status == null || !orders.Status) {
                        calltome.setBackgroundColor(Color.parseColor("#ee222222"));
                        sms.setBackgroundColor(Color.parseColor("#ee222222"));
                        sms.setTextColor(Color.parseColor("#555555"));
                        calltome.setTextColor(Color.parseColor("#555555"));
                    }
                    calltome.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            G.mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("\u064eAddFeePage1")
                                    .setAction("تماس میگیرم")
                                    .build());
                            if (orders.Status != null && orders.Status) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orders.Mobile));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                CustomToast.Info("لطفا منتظر بمانید...", 1);
                                G.ThisActivity.startActivity(intent);

                            }
                        }
                    });
                    sms.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            G.mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("\u064eAddFeePage1")
                                    .setAction("پیام میدم")
                                    .build());
                            if (orders.Status != null && orders.Status) {
                                CustomToast.Info("لطفا منتظر بمانید...", 1);
                                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", orders.Mobile, null));
                                startActivity(sendIntent);
                            }
                        }
                    });
                    ImageView ImgForce = (ImageView) itemView.findViewById(R.id.is_force);

                    // The IsForce flag only switches the marker image on; this code never switches
                    // it off.
                    if (orders.IsForce) {
                        ImgForce.setImageResource(R.drawable.order_forcet_on_big);
                    }

                    if (Orders.Isfavorit(orders.id)) {
                        bookmark.setImageResource(R.drawable.order_favorit_on_big);
                    }
                    // Strips two fixed suffixes from the category name. Any exception falls back
                    // to a fixed title.
                    try {
                        txt_category.setText(WorkCategorys.GetWorkCategorysNameById(orders.WorkCategoryId).replace("- پولیه", "").replace("- پولی", ""));
                    } catch (Exception _e) {
                        txt_category.setText("جزئیات آگهی");
                    }
                    txt_title.setText(orders.Subject);
                    txt_description.setText(orders.Description);
                    // The end time is formatted by DateUtility.getPersianDate after a fixed
                    // prefix.
                    txt_end_time.setText("قیمت دهی تا : " + DateUtility.getPersianDate(orders.EndTime));
                    txt_location.setText(Areas.GetAreasNameById(orders.Area_Id));

                    Integer colorFrom = getResources().getColor(R.color.yellow);
                    Integer colorTo = getResources().getColor(R.color.white);
                    // Pulses the add button's text between yellow and white. At 500 ms each way,
                    // 5000 repeats in REVERSE mode give 5001 half-cycles, about 2500 seconds or
                    // nearly 42 minutes of blinking.
                    ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                    colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            add_nerkh_btn.setTextColor((Integer) animator.getAnimatedValue());
                        }

                    });
                    colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
                    colorAnimation.setRepeatCount(5000);
                    colorAnimation.setDuration(500);
                    colorAnimation.start();
                    add_nerkh_btn.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            G.mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("\u064eAddFeePage1")
                                    .setAction("قیمت میدم")
                                    .build());
                            // Moves to the form page with a smooth scroll.
                            viewPager.setCurrentItem(0, true);
                        }
                    });

                    break;
                case 0:

                    // Form page: the response editor with fee, description, up to three sample
                    // images, contact ids, and the coin checks that guard submission.
                    itemView = mLayoutInflater.inflate(R.layout.activity_add_nerkh_page1, container, false);
                    EditText TelegramId = (EditText) itemView.findViewById(R.id.TelegramId);
                    EditText InstaId = (EditText) itemView.findViewById(R.id.InstaId);
                    remove_img1 = (com.rey.material.widget.ImageView) itemView.findViewById(R.id.remove_img1);
                    remove_img2 = (com.rey.material.widget.ImageView) itemView.findViewById(R.id.remove_img2);
                    remove_img3 = (com.rey.material.widget.ImageView) itemView.findViewById(R.id.remove_img3);

                    // All remove buttons start hidden because no slot is filled yet; later code
                    // shows only the last filled slot's button.
                    remove_img1.setVisibility(View.GONE);
                    remove_img2.setVisibility(View.GONE);
                    remove_img3.setVisibility(View.GONE);

                    LinearLayout NoghereBox = (LinearLayout) itemView.findViewById(R.id.noghereBox);
                    final MyProfile myProfile = MyProfile.getProfile();
                    // The noghereBox section is shown only when SathKarbari is below 5: a value of
                    // 4 shows it and 5 hides it.
                    if (myProfile.SathKarbari < 5) {
                        NoghereBox.setVisibility(View.VISIBLE);
                    } else {
                        NoghereBox.setVisibility(View.GONE);
                    }
                    CheckBox getBaseData = (CheckBox) itemView.findViewById(R.id.getBaseData);
                    // Checking copies the profile's stored sample images and ids into the form;
                    // unchecking clears them. The listener reads img1 to img3, which are assigned
                    // just below, and can do so because it only runs after this method has
                    // finished.
                    getBaseData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (b) {
                                File f;
                                // A stored sample counts only when it is longer than 100
                                // characters; shorter or null values leave the slot empty. Each
                                // loaded slot is tagged with the file Uri, so submission treats it
                                // like a picked image.
                                if (myProfile.NemoneKar1 != null && myProfile.NemoneKar1.length() > 100) {
                                    f = G.base64tobitmapFile(myProfile.NemoneKar1);
                                    img1.setTag(Uri.fromFile(f));
                                    Picasso.with(G.ThisActivity)
                                            .load(f)
                                            .resize(G.resizeSize, G.resizeSize)
                                            .into(img1);
                                    // Mirrors setImage: filling a slot enables the next slot's
                                    // picture and moves the visible remove button forward.
                                    img2.setImageResource(R.drawable.add_image);
                                    remove_img1.setVisibility(View.VISIBLE);
                                }
                                if (myProfile.NemoneKar2 != null && myProfile.NemoneKar2.length() > 100) {
                                    f = G.base64tobitmapFile(myProfile.NemoneKar2);
                                    img2.setTag(Uri.fromFile(f));
                                    Picasso.with(G.ThisActivity)
                                            .load(f)
                                            .resize(G.resizeSize, G.resizeSize)
                                            .into(img2);
                                    img3.setImageResource(R.drawable.add_image);
                                    remove_img1.setVisibility(View.GONE);
                                    remove_img2.setVisibility(View.VISIBLE);
                                }
                                if (myProfile.NemoneKar3 != null && myProfile.NemoneKar3.length() > 100) {
                                    f = G.base64tobitmapFile(myProfile.NemoneKar3);
                                    img3.setTag(Uri.fromFile(f));
                                    Picasso.with(G.ThisActivity)
                                            .load(f)
                                            .resize(G.resizeSize, G.resizeSize)
                                            .into(img3);
                                    remove_img1.setVisibility(View.GONE);
                                    remove_img2.setVisibility(View.GONE);
                                    remove_img3.setVisibility(View.VISIBLE);
                                }
                                TelegramId.setText(myProfile.TelegramId);
                                InstaId.setText(myProfile.InstagramId);
                            } else {
                                // Removes from the last slot back to the first. remove_img1 clears
                                // only img1's tag, so calling 3 and 2 first is what clears the
                                // other tags and leaves all three slots empty.
                                remove_img3.callOnClick();
                                remove_img2.callOnClick();
                                remove_img1.callOnClick();
                                TelegramId.setText("");
                                InstaId.setText("");

                            }
                        }
                    });
                    img1 = (ImageView) itemView.findViewById(R.id.img1);
                    img2 = (ImageView) itemView.findViewById(R.id.img2);
                    img3 = (ImageView) itemView.findViewById(R.id.img3);

                    // Slot 1 can always be picked, slot 2 only after slot 1 is tagged, and slot 3
                    // only after slot 2. G.postedView records the tapped slot for setImage when
                    // the crop result returns.
                    View.OnClickListener onclik1 = new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CropImage.startPickImageActivity(G.ThisActivity);
                            // Set right after launching the picker but before any result can
                            // arrive, so setImage sees the right slot.
                            G.postedView = v;
                        }
                    };
                    View.OnClickListener onclik2 = new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (img1.getTag() != null) {
                                CropImage.startPickImageActivity(G.ThisActivity);
                                G.postedView = v;
                            }
                        }
                    };
                    View.OnClickListener onclik3 = new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (img2.getTag() != null) {
                                CropImage.startPickImageActivity(G.ThisActivity);
                                G.postedView = v;
                            }
                        }
                    };
                    img1.setOnClickListener(onclik1);
                    img2.setOnClickListener(onclik2);
                    img3.setOnClickListener(onclik3);
                    // Removing slot 1 resets its tag and picture, disables the pictures of slots 2
                    // and 3, and hides every remove button.
                    remove_img1.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            img1.setTag(null);
                            img1.setImageResource(R.drawable.add_image);
                            img2.setImageResource(R.drawable.add_image_disable);
                            img3.setImageResource(R.drawable.add_image_disable);
                            remove_img2.setVisibility(View.GONE);
                            remove_img3.setVisibility(View.GONE);
                            remove_img1.setVisibility(View.GONE);
                        }
                    });
                    // Removing slot 2 clears its tag, disables slot 3's picture, and hands the
                    // visible remove button back to slot 1.
                    remove_img2.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            img2.setTag(null);
                            img2.setImageResource(R.drawable.add_image);
                            img3.setImageResource(R.drawable.add_image_disable);
                            remove_img2.setVisibility(View.GONE);
                            remove_img3.setVisibility(View.GONE);
                            remove_img1.setVisibility(View.VISIBLE);
                        }
                    });
                    // Removing slot 3 clears its tag, shows the add picture again since slot 2 is
                    // still filled, and hands the remove button back to slot 2.
                    remove_img3.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            img3.setTag(null);
                            img3.setImageResource(R.drawable.add_image);
                            remove_img3.setVisibility(View.GONE);
                            remove_img2.setVisibility(View.VISIBLE);
                        }
                    });
                    try {
                        ((ImageView) itemView.findViewById(R.id.poshtibani)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CustomDialogCreator.CustomSupportDialogCreator(AddNerkhActivity.this);
                            }
                        });
                    } catch (Exception ex) {
                    }
                    EditText CallNumber = (EditText) itemView.findViewById(R.id.CallNumber);
                    // Prefilled with the profile's mobile; its text becomes G.CallCode when the
                    // response is submitted.
                    CallNumber.setText(myProfile.Mobile);
                    G.mTracker.setScreenName("افزودن قیمت صفحه دوم");
                    G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                    ((ImageView) itemView.findViewById(R.id.type_content)).setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            G.mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("\u064eAddFeePage2")
                                    .setAction("میکروفن")
                                    .build());
                            // Speech recognition is started only with a live connection; otherwise
                            // an info dialog is shown.
                            if (isConnected()) {
                                startSpeechToText();
                            } else {
                                CustomTextDialogCreator.ShowCustomDialog(AddNerkhActivity.this,
                                        "برای این سرویس نیاز به اینترنت داریم \n لطفا اتصال اینترنت را بررسی نمایید",
                                        "اطلاعیه", "متوجه شدم", "#ffffff", false, new Dialog(AddNerkhActivity.this));

                            }


                        }
                    });
                    final TextView responcecount = (TextView) itemView.findViewById(R.id.responcecount);
                    final TextView infobox = (TextView) itemView.findViewById(R.id.infobox);
                    final LinearLayout lastResponceBox = (LinearLayout) itemView.findViewById(R.id.last_responce_box);

                    // Counter loop for page 0. The first run comes one second after the page is
                    // built, then it runs every three seconds while G.isanew holds and the
                    // activity is not finishing.
                    final Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (G.OrderResponses != null) {
                                responcecount.setText(G.OrderResponses.size() + " قیمت داده شده");
                                // More than ten responses show a fixed +10 label, and a null list
                                // shows 0. Example: 12 responses show +10, and 7 show 7.
                                if (G.OrderResponses.size() > 10) {
                                    responcecount.setText("+10 قیمت داده شده");
                                }
                            } else {
                                responcecount.setText("0 قیمت داده شده");
                            }
                            if (G.isanew && !AddNerkhActivity.this.isFinishing()) {
                                h.postDelayed(this, 3000);
                            }

                        }
                    }, 1000);
                    TextView profilerate = (TextView) itemView.findViewById(R.id.profilerate);
                    TextView total_nerkh = (TextView) itemView.findViewById(R.id.total_nerkh);
                    TextView txt_mobile = (TextView) itemView.findViewById(R.id.txt_mobile);
                    TextView txt_back_btn = (TextView) itemView.findViewById(R.id.txt_back_btn);
                    TextView txt_add_btn = (TextView) itemView.findViewById(R.id.txt_add_btn);
                    EditText edt_telephon = (EditText) itemView.findViewById(R.id.edt_telephon);
                    EditText edtfee = (EditText) itemView.findViewById(R.id.edtfee);
                    edt_content = (EditText) itemView.findViewById(R.id.edt_content);
                    FloatingActionButton fab = (FloatingActionButton) itemView.findViewById(R.id.fab);
                    // The page 0 layout has its own floating button, which is hidden here.
                    fab.setVisibility(View.GONE);
                    infobox.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Forces the soft keyboard open for the description box, then enables
                            // and focuses it.
                            imm.toggleSoftInputFromWindow(edt_content.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                            edt_content.setEnabled(true);
                            edt_content.requestFocus();
                        }
                    });
                    // Reformats the fee as it is typed. A pass that sees a new length records it
                    // in TextLen and writes back G.StringFee of the parsed value. That setText
                    // fires this method again, and the rewriting stops once a pass sees the same
                    // length as TextLen.
                    edtfee.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            String fee = edtfee.getText().toString();
                            String Text;
                            if (fee.length() != TextLen) {
                                Text = edtfee.getText().toString();
                                TextLen = Text.length();
                                Text = G.StringFee(G.StringFeeToLong(fee));
                                edtfee.setText(Text);
                            }
                            // The cursor is moved to the end on every pass, so typing continues
                            // after the formatted text.
                            edtfee.setSelection(edtfee.getText().length());
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count,
                                                      int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    ((ImageView) itemView.findViewById(R.id.help_me)).setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                        }
                    });
                    // With a profile, the rating, points (coins times ten), mobile and telephone
                    // are shown; without one, every field shows a dash.
                    if (p != null) {
                        profilerate.setText("اعتبار شغلی(" + p.MyRatings + ")");
                        total_nerkh.setText("" + p.TotalCoin * 10);
                        txt_mobile.setText(p.Mobile);
                        edt_telephon.setText(p.TelePhone);
                    } else {
                        profilerate.setText("اعتبار شغلی(-)");
                        total_nerkh.setText("-");
                        txt_mobile.setText("-");
                        edt_telephon.setText("-");

                    }

                    // Goes back from the form to the details page; the image back button and the
                    // cancel row forward here.
                    txt_back_btn.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            G.mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("\u064eAddFeePage2")
                                    .setAction("بازگشت")
                                    .build());
                            viewPager.setCurrentItem(1, true);
                        }
                    });
                    final LinearLayout oldnerkh_countainer = (LinearLayout) itemView.findViewById(R.id.oldnerkh_countainer);
                    // Lists this user's earlier responses to the same order from local storage.
                    // The box appears only when there is at least one.
                    List<MyResponce> responces = MyResponce.getThisOrderResponce(orders.id);

                    for (MyResponce _l : responces) {
                        lastResponceBox.setVisibility(View.VISIBLE);
                        NerkhList nerkhList = new NerkhList(AddNerkhActivity.this);
                        nerkhList.filldate(_l);
                        oldnerkh_countainer.addView(nerkhList);
                    }

                    LinearLayout addcoin = (LinearLayout) itemView.findViewById(R.id.addcoin);
                    final android.view.View.OnClickListener onclik5 = new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            G.mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("\u064eAddFeePage2")
                                    .setAction("دریافت امتیاز")
                                    .build());
                            final Dialog dialog = new Dialog(AddNerkhActivity.this, android.R.style.Theme_Light_NoTitleBar);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.popup_buy_coin);
                            LinearLayout countainer = (LinearLayout) dialog.findViewById(R.id.countainer);
                            ((LinearLayout) dialog.findViewById(R.id.item)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(AddNerkhActivity.this, MarketingAvtivity.class);
                                    startActivity(i);
                                }
                            });
                            List<CoinPacages> packageses = CoinPacages.GetAll();

                            for (CoinPacages p : packageses) {
                                CoinList l = new CoinList(AddNerkhActivity.this);
                                l.filldata(p);
                                countainer.addView(l);
                            }
                            ((TextView) dialog.findViewById(R.id.dialog_ok_conferm)).setOnClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    };
                    // Opens the coin store, returning at once when there is no profile. The
                    // add_order_leyout and forme_btn rows forward their taps here.
                    addcoin.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (p == null) {
                                return;
                            }
                            G.mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("\u064eAddFeePage2")
                                    .setAction("دریافت امتیاز")
                                    .build());
                            final Dialog dialog = new Dialog(AddNerkhActivity.this, android.R.style.Theme_Light_NoTitleBar);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.popup_buy_coin);
                            LinearLayout countainer = (LinearLayout) dialog.findViewById(R.id.countainer);
                            ((LinearLayout) dialog.findViewById(R.id.item)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(AddNerkhActivity.this, MarketingAvtivity.class);
                                    startActivity(i);
                                }
                            });
                            List<CoinPacages> packageses = CoinPacages.GetAll();

                            for (CoinPacages p : packageses) {
                                CoinList l = new CoinList(AddNerkhActivity.this);
                                l.filldata(p);
                                countainer.addView(l);
                            }
                            ((TextView) dialog.findViewById(R.id.dialog_ok_conferm)).setOnClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                    final TextView description_min_required = (TextView) itemView.findViewById(R.id.description_min_required);
                    // Submit handler. Checks run in order: enough coins for the base cost, enough
                    // for the chosen extras, not the user's own order, then fee and description.
                    // Any failure returns after showing a dialog or animating the field. Only then
                    // is the response built and saved, the activity finished, and the upload
                    // started.
                    final android.view.View.OnClickListener onclik6 = new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Base check in coins: with ADDNerkh at 2, a total of 1 stops here.
                            if (p.TotalCoin < ADDNerkh) {
                                CustomTextDialogCreator.ShowCustomDialog(AddNerkhActivity.this, "همه امتیازات رو مصرف کردی ! \n " +
                                                "برای قیمت دادن باید امتیاز داشته باشی برو امتیازات رو " +
                                                " افزایش بده " +
                                                " و بعد دوباره تلاش کن ;)",
                                        "امتیاز نداری دیگه !", "متوجه شدم", "#ffffff", false, new Dialog(AddNerkhActivity.this, R.style.NoTitleDialog));
                                return;
                            }
                            // Extras add to the base cost in coins. InstaId longer than one
                            // character plus a non-empty TelegramId needs ADDNerkh + 5, InstaId
                            // alone needs ADDNerkh + 3, and TelegramId alone needs ADDNerkh + 2.
                            // Example with ADDNerkh 2 and 6 coins: both ids need 7 and fail with a
                            // message asking for 70 points, while InstaId alone needs 5 and
                            // passes.
                            if (InstaId.getText().toString().length() > 1) {
                                if (TelegramId.getText().toString().length() > 0) {
                                    // G.TelegramId is set only in the branches that accept a
                                    // non-empty TelegramId. Without a TelegramId it keeps whatever
                                    // value it already had.
                                    if (p.TotalCoin >= ADDNerkh + 5) {
                                        G.TelegramId = TelegramId.getText().toString();
                                    } else {
                                        CustomTextDialogCreator.ShowCustomDialog(AddNerkhActivity.this, "داری ایدی تلگرام و پیج اینستات رو میدی \n " +
                                                        "برای قیمت دادن به همراه آیدی تلگرام و پیج اینستا باید حداقل " + (((ADDNerkh * 10) + 50)) + " امتیاز داشته باشی برو امتیازات رو " +
                                                        " افزایش بده " +
                                                        " و بعد دوباره تلاش کن ;)",
                                                "امتیازت کمه !", "متوجه شدم", "#ffffff", false, new Dialog(AddNerkhActivity.this, R.style.NoTitleDialog));
                                        return;
                                    }

                                } else if (p.TotalCoin < ADDNerkh + 3) {
                                    CustomTextDialogCreator.ShowCustomDialog(AddNerkhActivity.this, "داری پیج اینستات رو میدی \n " +
                                                    "برای قیمت دادن به همراه پیج اینستا باید حداقل " + (((ADDNerkh * 10) + 30)) + " امتیاز داشته باشی برو امتیازات رو " +
                                                    " افزایش بده " +
                                                    " و بعد دوباره تلاش کن ;)",
                                            "امتیازت کمه !", "متوجه شدم", "#ffffff", false, new Dialog(AddNerkhActivity.this, R.style.NoTitleDialog));
                                    return;
                                }
                            } else if (TelegramId.getText().toString().length() > 0) {
                                if (p.TotalCoin >= ADDNerkh + 2) {
                                    G.TelegramId = TelegramId.getText().toString();
                                } else {
                                    CustomTextDialogCreator.ShowCustomDialog(AddNerkhActivity.this, "داری ایدی تلگرام میدی \n " +
                                                    "برای قیمت دادن به همراه آیدی تلگرام باید حداقل " + (((ADDNerkh * 10) + 20)) + " امتیاز داشته باشی برو امتیازات رو " +
                                                    " افزایش بده " +
                                                    " و بعد دوباره تلاش کن ;)",
                                            "امتیازت کمه !", "متوجه شدم", "#ffffff", false, new Dialog(AddNerkhActivity.this, R.style.NoTitleDialog));
                                    return;
                                }
                            }

                            // Closes the report dialog stored in G.dialog if one is open.
                            if (G.dialog != null) {
                                G.dialog.dismiss();
                            }
                            // Responding to an order posted from the same mobile number is
                            // refused.
                            if (orders.Mobile.equals(p.Mobile)) {
                                CustomTextDialogCreator.ShowCustomDialog(AddNerkhActivity.this, "میخوای به نیاز خودت قیمت بدی !!\n " +
                                        "امکان دادن قیمت به نیاز خودت وجود نداره ! ", "حواست نیستا!   ",
                                        "متوجه شدم", "#ffffff", false, new Dialog(AddNerkhActivity.this, R.style.NoTitleDialog));
                                return;
                            } else {
                                description_min_required.setVisibility(View.GONE);
                                boolean Error = false;
                                // The fee text, as displayed, must be at least 5 characters long.
                                // Shorter input animates the field, and an explanatory dialog
                                // appears only when more than one character was typed.
                                if (edtfee.getText().toString().length() < 5) {
                                    edtfee.setBackgroundResource(R.drawable.requierd_animation_transparent);
                                    AnimationDrawable animationDrawable = (AnimationDrawable) edtfee.getBackground();
                                    animationDrawable.start();
                                    if (edtfee.getText().toString().length() > 1) {
                                        CustomTextDialogCreator.ShowCustomDialog(AddNerkhActivity.this,
                                                "مبلغی که ثبت کردی خیلی کمه \n حداقل مبلغ 1.000 تومنه",
                                                "حواست نیستا!   ", "متوجه شدم", "#ffffff", false, new Dialog(AddNerkhActivity.this, R.style.NoTitleDialog));
                                    }
                                    Error = true;
                                }
                                // The description must have at least 2 characters and at least 5
                                // pieces when split on single spaces, so four words fail. Both
                                // checks run before returning, so both fields can be highlighted
                                // at once.
                                if (edt_content.getText().toString().length() < 2 || edt_content.getText().toString().split(" ").length < 5) {
                                    edt_content.setBackgroundResource(R.drawable.requierd_animation_transparent);
                                    AnimationDrawable animationDrawable2 = (AnimationDrawable) edt_content.getBackground();
                                    animationDrawable2.start();
                                    description_min_required.setVisibility(View.VISIBLE);
                                    Error = true;
                                }

                                if (Error) {
                                    return;
                                }
                            }
                            G.mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("\u064eAddFeePage2")
                                    .setAction("ثبت قیمت")
                                    .build());
                            // One of six fixed reminder lines is chosen at random and appended to
                            // the description after a blank line.
                            List<String> messages = new ArrayList<String>();
                            messages.add("اگر خواستید باهام ارتباط بگیرید حتما یادآوری کنید که تو \"بی واسطه\" پیامم رو دیدید..");
                            messages.add("موقع تماس بگید قیمتی که دادم تو \" بی واسطه \" بوده..");
                            messages.add("لطفا موقع تماس با من حتما بگید تو \"بی واسطه\" بهتون قیمت داده بودم");
                            messages.add("لطفا هروقت زنگ میزنید بگید به خاطر قیمتم تو \" بی واسطه \" تماس میگیرید..");
                            messages.add("موقع تماس یا پیامک زدن حتما بگید برای کدوم آگهی تو \"بی واسطه\" بهتون قیمت دادم تا یادم بیاد چه قیمتی گفتم..");
                            messages.add("هروقت زنگ زدید بگید تو \"بی واسطه\" برای کدوم آگهی بهتون قیمت دادم..");
                            Random random = new Random();
                            int RandomWord = random.nextInt(messages.size());
                            // Stores the call number in G.CallCode and saves the edited telephone
                            // into the profile before the response is built.
                            G.CallCode = CallNumber.getText().toString();
                            p.TelePhone = edt_telephon.getText().toString();
                            p.save();
                            MyResponce myResponce = new MyResponce();
                            // The response gets the next local id and starts unread with
                            // IsRecoverdCoin false. The fee is parsed back from its formatted text
                            // with G.StringFeeToLong.
                            myResponce.id = MyResponce.NextId();
                            myResponce.Fee = G.StringFeeToLong(edtfee.getText().toString());
                            myResponce.Description = edt_content.getText().toString();
                            myResponce.Description += "\n\n" + messages.get(RandomWord);
                            myResponce.OrderId = orders.id;
                            myResponce.IsRead = false;
                            myResponce.IsRecoverdCoin = false;
                            myResponce.InstagramLink = InstaId.getText().toString();
                            // Each slot's tagged Uri is converted by G.GetBase64FromUri, and the
                            // result is kept only when it is longer than 10 characters.
                            String Nemonekar1 = G.GetBase64FromUri((Uri) img1.getTag());
                            String Nemonekar2 = G.GetBase64FromUri((Uri) img2.getTag());
                            String Nemonekar3 = G.GetBase64FromUri((Uri) img3.getTag());
                            if (Nemonekar1.length() > 10) {
                                myResponce.Nemonekar1 = Nemonekar1;
                            }
                            if (Nemonekar2.length() > 10) {
                                myResponce.Nemonekar2 = Nemonekar2;
                            }
                            if (Nemonekar3.length() > 10) {
                                myResponce.Nemonekar3 = Nemonekar3;
                            }
                            // The response is saved locally before the activity closes. finish()
                            // only schedules the close, so the upload call after it still runs
                            // with the saved object.
                            myResponce.save();
                            finish();
                            Uploader.UploadWithToastResponce(myResponce);

                        }
                    };
                    TextView need_coin = (TextView) itemView.findViewById(R.id.need_coin);
                    // Initial price label: the base cost in points, or the free label when it is
                    // zero. The two watchers below rewrite it.
                    need_coin.setText(ADDNerkh > 0 ? (ADDNerkh * 10) + " امتیاز" : "رایگان");
                    TelegramId.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Label in points: base plus 50 for both ids, plus 30 for InstaId
                            // only, plus 20 for TelegramId only. This watcher counts InstaId when
                            // it has more than one character. Example with ADDNerkh 2: InstaId set
                            // and TelegramId typed show 70.
                            if (InstaId.getText().toString().length() > 1) {
                                if (editable.length() > 0) {
                                    need_coin.setText((ADDNerkh * 10 + 50) + " امتیاز");
                                } else {
                                    need_coin.setText((ADDNerkh * 10 + 30) + " امتیاز");
                                }
                            } else {
                                if (editable.length() > 0) {
                                    need_coin.setText((ADDNerkh * 10 + 20) + " امتیاز");
                                } else {
                                    need_coin.setText((ADDNerkh > 0 ? ADDNerkh * 10 + " امتیاز" : "رایگان"));
                                }


                            }
                        }
                    });
                    InstaId.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Same table from the InstaId side; here it is TelegramId that must
                            // have more than one character to count.
                            if (TelegramId.getText().toString().length() > 1) {
                                if (editable.length() > 0) {
                                    need_coin.setText((ADDNerkh * 10 + 50) + " امتیاز");
                                } else {
                                    need_coin.setText((ADDNerkh * 10 + 20) + " امتیاز");
                                }
                            } else {
                                if (editable.length() > 0) {
                                    need_coin.setText((ADDNerkh * 10 + 30) + " امتیاز");
                                } else {
                                    need_coin.setText((ADDNerkh > 0 ? ADDNerkh * 10 + " امتیاز" : "رایگان"));
                                }


                            }
                        }
                    });
                    // Only txt_add_btn submits the response.
                    txt_add_btn.setOnClickListener(onclik6);

                    ((ImageView) itemView.findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            txt_back_btn.callOnClick();
                        }
                    });
                    ((com.rey.material.widget.LinearLayout) itemView.findViewById(R.id.cancel_add_order)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            txt_back_btn.callOnClick();
                        }
                    });
                    ((com.rey.material.widget.LinearLayout) itemView.findViewById(R.id.add_order_leyout)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addcoin.callOnClick();
                        }
                    });
                    ((com.rey.material.widget.LinearLayout) itemView.findViewById(R.id.forme_btn)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addcoin.callOnClick();
                        }
                    });

                    break;
                default:
                    break;
            }
            // Every page, including the default one, is added to the container before being
            // returned as its key.
            container.addView(itemView);
            return itemView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view returned by instantiateItem; the cast matches the one in
            // isViewFromObject.
            container.removeView((LinearLayout) object);
        }
    }


}
