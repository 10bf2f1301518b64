/*
 * Application subclass that the platform creates at process start. It sets up the database,
 * analytics, fonts and one shared preferences file, and then serves as a process-wide holder of
 * static screen and session state. It also provides static helpers: key/value storage, HTTP GET
 * and POST, reflection-based filling of objects from JSON using tolerant per-type readers,
 * Persian/Gregorian date string conversion through CalendarTool, and Base64, bitmap and cache-file
 * conversions. Many helpers read static fields that onCreate assigns (context, prefs, ed, Metric),
 * so they must not run before onCreate has finished.
 */
package almetor.ir.bvasete.custom.code;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.WebServices.LoggingExceptionHandler;
import almetor.ir.bvasete.custom.CustomToast;

import com.activeandroid.ActiveAndroid;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.Base64;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import ir.adad.client.Adad;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its static fields are mutable and shared by every screen in the process. Apart from
 * getDefaultTracker, nothing here synchronizes access, so callers on different threads see
 * whatever was written last.
 */
public class G  extends MultiDexApplication {
    public static boolean IsLoadPage = false;
    public static boolean InOrderDetail = false;
    public static boolean EventRize = false;
    public static long respnceId = -1;
    public static boolean OnSwipe = false;
    public static int Pacage = 1;
    public static Context context;
    public static View postedView;
    public static View postedView2;
    public static View ThreadpostedView;
    public static long CityId = -1;
    public static boolean InIdo = false;
    public static boolean InSplash = false;
    public static boolean RegisterDialogOpen = false;
    public static boolean inFavorit = false;
    public static boolean PublicResponceDetail = false;
    public static boolean MyorderIsOpen = false;
    public static boolean LoadCategoryInPeofile = false;
    public static boolean LoadCategorySearch = false;
    public static boolean MainIsOpen = false;
    public static boolean IlastSend = false;
    public static boolean nocolor = false;
    public static String CallCode = "";
    /**
     * Space-separated list of version strings, with a trailing space after the last entry;
     * VersionCode below appears in it.
     */
    public static String SuportVersionCode = "3.2.3.4 5.0.1.2 5.1.0.1 5.1.0.6 5.2.0.1 5.2.1.7 5.2.6.2 ";
    public static int Orientation=4;
    public static String VersionCode="5.2.6.2";
    private static Tracker sTracker;
    public static final boolean ForGooglePlay = false;
    public static String TelegramId = "";
    public static ArrayList<Long> ReportItems = new ArrayList<>();
    public static Date registerDate = new Date();
    public static int registerMode = 0;
    public static long Moshabeh = -1;
    public static long OrderItemId = -1;
    public static long HomeFindCat = -1;
    public static long BannerId = -1;
    public static int DBVersion = 112;
    /**
     * Computed once when the class loads, so 112 becomes "112"; assigning DBVersion later does not
     * update this string.
     */
    public static String DBVersionCode = DBVersion + "";
    public static long CategoryId = 0;
    public static long categoryId = -1;
    public static boolean IsLastSale = false;
    public static boolean InProgress = false;
    public static boolean InProfileProgress = false;
    public static int age = -1;
    public static int jensiat = -1;
    public static boolean fromFoeMeBtn = false;
    public static Activity ThisActivity;
    public static boolean IsharJ=false;
    public static boolean isanew=false;
    public static ArrayList<ResponseViewModel> OrderResponses;
    public static DisplayMetrics Metric;
    public static long totalSize = 0;
    public static long bytesWritten = 0;
    public static Uri uri = null;
    public static ArrayList<Long> ResponceIds = new ArrayList<>();
    /**
     * Alphabet of 37 characters used by randomIdentifier; each character of an identifier is
     * picked from it by a uniform random index.
     */
    static final String lexicon = "ABCDEFGHIJKLMNOPQRSTUVWXYZ12345674890";
    public static Tracker mTracker;
    public static Dialog SpinerDialog;
    private static GoogleAnalytics sAnalytics;
    public static List<Orders> SearchItems;
    public static String DefaultImage = " ";
    public static String ResiveMessageBuddy;
    public static int HowCoinAdd=0;
    public static String JobName = " ";
    public static Dialog dialog;
    /**
     * Target side length in pixels: GetBase64FromUri scales to it, and the category icon helpers
     * use it as their canvas size and as the base for their inner icon size.
     */
    public static int resizeSize = 750;
    public static String WebServiceUrl;
    public static String DefaultMessage = "";
    /**
     * prefs and sp are both opened on the same "ProjectData" file. Reads go through prefs and
     * writes go through ed, which is taken from sp.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences sp;
    public static SharedPreferences.Editor ed;
    /**
     * Preference key under which the last known coin total is stored as a decimal string; CheckBuy
     * compares it with the profile's current total.
     */
    public static final String LastCoinKey = "LastCoin";

    /**
     * Key prefix: the full key is this prefix followed by a category id, e.g. id 42 gives
     * "OPEN_CALL_FOR_ID_42".
     */
    public static final String OPEN_CALL_FOR_ID_ = "OPEN_CALL_FOR_ID_";
    public static final String ADD_FEE_COIN_NEED = "AddFeeCoinNeed";
    public static final String CALL_POINT_NEED = "CallPointNeed";

    public static String SmsContent = "";

    public static int OrderCount = 0;
    public static int Page = 1;
    public static int Totalpage = 1;

    //---------------------------------------------------------------------
    public static boolean GET_OPEN_CALL_FOR_ID(long CatId) {
        // True as soon as any value is stored under the key, even an empty string, because getData
        // returns null only for an absent key.
        return G.getData(OPEN_CALL_FOR_ID_ + CatId) != null;
    }

    public static int GET_ADD_FEE_COIN_NEED() {
        // Integer.parseInt throws NumberFormatException when the key is absent (null) or the
        // stored text is not an integer, so the value must be saved before this is called.
        return Integer.parseInt(G.getData(ADD_FEE_COIN_NEED));
    }

    public static int GET_CALL_POINT_NEED() {
        // Same rule as GET_ADD_FEE_COIN_NEED: the key must already hold an integer string, or
        // NumberFormatException is thrown.
        return Integer.parseInt(G.getData(CALL_POINT_NEED));
    }

    //***************************************check for if an email is valid
    public final static boolean isValidEmail(CharSequence target) {
        // Null or empty input returns false without running the pattern.
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            // matches() requires the whole sequence to fit the pattern; an address embedded in
            // longer text fails.
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    //****************************check for is an URL is valid
    public final static boolean isValidUrl(CharSequence url) {
        // Null or empty input is rejected before the pattern runs.
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            // As with email, the whole string must match the web URL pattern, not just a part of
            // it.
            return android.util.Patterns.WEB_URL.matcher(url).matches();
        }
    }

    //******get google tracker
    synchronized public Tracker getDefaultTracker() {
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }
        return sTracker;
    }

    //******finish data base
    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the ActiveAndroid database only after the framework's own teardown has run.
        ActiveAndroid.dispose();
    }

    //--------------------------------------------------------------------------------------------------
    //region fill data record

    public static Object FillJsonDataTest(JSONObject MJsonObject, Object obj) {
        for (Field f : obj.getClass().getFields()) {
            try {
                String varType = f.getType().getName();
                String varName = f.getName();
                if (varType.contains("long")) {
                    f.setLong(obj, LongObject(MJsonObject, varName));
                } else if (varType.contains("String")) {
                    f.set(obj, StringObject(MJsonObject, varName));
                } else if (varType.contains("Boolean")) {
                    f.set(obj, BoolianObject(MJsonObject, varName));
                } else if (varType.contains("Long")) {
                    f.set(obj, LongObject(MJsonObject, varName));
                } else if (varType.contains("Date")) {
                    f.set(obj, DATEObject(MJsonObject, varName));
                } else if (varType.contains("double")) {
                    f.setDouble(obj, MJsonObject.getDouble(varName));
                } else if (varType.contains("int")) {
                    f.setInt(obj, MJsonObject.getInt(varName));
                } else if (varType.contains("Integer")) {
                    f.set(obj, MJsonObject.getInt(varName));
                } else if (varType.contains("float")) {
                    f.setFloat(obj, (float) MJsonObject.getDouble(varName));
                } else if (varType.contains("boolean")) {
                    // BoolianObject returns null for a missing key. Unboxing null into a primitive
                    // throws here, and the catch below leaves the field unchanged.
                    f.setBoolean(obj, BoolianObject(MJsonObject, varName));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * A thread without a Looper cannot receive the async client's callbacks, so it gets the
     * synchronous client, which runs the request and its handler on the calling thread. Threads
     * that have a Looper, such as the main thread, get the asynchronous client.
     */
    private static AsyncHttpClient getClient() {
        if (Looper.myLooper() == null) {
            return syncHttpClient;
        } else {
            return asyncHttpClient;
        }
    }

    public static void setCookieStore(PersistentCookieStore persistentCookieStore) {
        // The cookie store is set only on the client chosen for the current thread; the other
        // client keeps whatever store it had.
        getClient().setCookieStore(persistentCookieStore);
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = getClient();
        // The 30-second timeout is set on the shared client before every request, so it applies to
        // every later request made through that client as well.
        client.setTimeout(1000 * 30);
        client.get(url, params, responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = getClient();
        client.setTimeout(1000 * 30);
        client.post(url, params, responseHandler);
    }

    /**
     * Both clients are created when the class loads and are shared by every caller; getClient
     * picks between them.
     */
    public static AsyncHttpClient syncHttpClient = new SyncHttpClient();

    public static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first, because the preference, connectivity and cache-file helpers all read
        // G.context.
        G.context = getApplicationContext();
        new LoggingExceptionHandler(G.this);  // set up the ExceptionHandler

        // ActiveAndroid must be initialized before any database model is used, for example
        // MyProfile.getProfile in CheckBuy.
        ActiveAndroid.initialize(this);
        Adad.initialize(getApplicationContext());//Adad
        FontsOverride.setDefaultFont(this, "SERIF", "fonts/kamran.ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/IRANSansWeb.ttf");

        // Base address for web service calls. It ends with a slash, so callers can append a method
        // path directly.
        WebServiceUrl = "https://api.panel.example/mobile/";
        // here we setup the Google Analytics service
        sAnalytics = GoogleAnalytics.getInstance(this);
        // Must come after sAnalytics is assigned, since getDefaultTracker creates the tracker from
        // it.
        mTracker = getDefaultTracker();
        prefs = G.context.getSharedPreferences("ProjectData", MODE_PRIVATE);
        sp = G.context.getSharedPreferences("ProjectData", G.context.MODE_PRIVATE);
        // A single editor is created once and reused by every saveData call.
        ed = sp.edit();
        // Screen metrics are cached here; base64tobitmapScaledByDimansion reads densityDpi from
        // them.
        Metric = MyDimansion.getMetric(G.context);
    }

    /**
     * Save's data
     *
     * @param key     : type of key
     * @param data    : data
     */
    public static void saveData(String key, String data) {
        // Because every call uses the same shared editor, a put made by another thread before this
        // commit is written out together with this one.
        G.ed.putString(key, data);
        // commit writes synchronously and returns only after the change is persisted, so calling
        // this on the main thread blocks it during the disk write.
        G.ed.commit();
    }

    /**
     * Get's data
     *
     * @param key     : type of key
     */
    public static String getData(String key) {
        // Returns null for an absent key; GET_OPEN_CALL_FOR_ID relies on this null to mean "not
        // set".
        return G.prefs.getString(key, null);
    }

    /**
     * Get's Not Null Data
     *
     * @param key     : type of key
     */
    public static String getNotNullData(String key) {
        // Returns "" for an absent key, so callers can call equals without a null check.
        return G.prefs.getString(key, "");
    }

    /**
     * Compares the stored coin total with the profile's current TotalCoin. Only when the total has
     * risen does it show a success toast and store the new total. For example, stored "5" with
     * TotalCoin 8 gives a difference of 3, so the toast shows 30 points and "8" is saved. An empty
     * stored value, a negative one, an equal total or a drop does nothing, and a parse failure is
     * swallowed silently.
     */
    public static void CheckBuy() {
        if (!getNotNullData(LastCoinKey).equals("")) {
            if (!getNotNullData(LastCoinKey).equals("" + MyProfile.getProfile().TotalCoin)) {
                try {
                    if (Integer.parseInt(getNotNullData(LastCoinKey)) >= 0) {
                        //***************warn buy
                        if (MyProfile.getProfile().TotalCoin - Integer.parseInt(getNotNullData(LastCoinKey)) > 0) {
                            CustomToast.Success("خرید شما موفق بود " + ((MyProfile.getProfile().TotalCoin - Integer.parseInt(getNotNullData(LastCoinKey))) * 10) + " امتیاز به شما تعلق گرفت", Toast.LENGTH_LONG);
                            G.saveData(LastCoinKey, MyProfile.getProfile().TotalCoin + "");
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Renders one line of text into a bitmap that fits it tightly, using the bundled bold font.
     */
    public static Bitmap textAsBitmap(Context context, String text, float textSize, int textColor) {
        Typeface m_oTypefaceintrustada = Typeface.create(Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansWeb.ttf"), Typeface.BOLD);
        Paint paint = new Paint();
        // Scales the requested size to 70 percent, e.g. 40 becomes 28.
        paint.setTextSize(textSize * 70 / 100);
        paint.setTypeface(m_oTypefaceintrustada);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        // The baseline is moved down by the ascent so the tallest glyph starts at y = 0. The
        // height adds the descent so descenders fit.
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        // Empty text gives width 0, and createBitmap throws IllegalArgumentException for a zero
        // dimension.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    public static String StringFee(long Fee) {
        // Groups digits using the default locale, e.g. 1234567 becomes "1,234,567" in an English
        // locale. Other locales may use a different separator, and StringFeeToLong strips two of
        // them.
        return String.format("%,d", Fee);
    }

    public static long StringFeeToLong(String MS) {
        // Removes U+066C, the Arabic thousands separator, and commas before parsing: "1,250" gives
        // 1250. An empty result gives 0, and any other non-digit character makes parseLong throw.
        String CleanFee = MS.replaceAll("\u066c", "").replaceAll(",", "");
        if (CleanFee.length() > 0) {
            return Long.parseLong(CleanFee);
        } else {
            return 0;
        }
    }
    //endregion

    public static Date GetGorgianDateTimeFromStringPersianDateTime(String PersianDateTime) {
        // Expects a Persian "yyyy-MM-dd HH:mm" string. The date part goes to CalendarTool, whose
        // Gregorian result is parsed with a slash pattern, so that result must use slashes. A
        // missing time part throws ArrayIndexOutOfBoundsException, which is not caught; a parse
        // failure returns the current time instead.
        String[] DateTimeArry = PersianDateTime.split(" ");
        String FromatedPersianDate = DateTimeArry[0];
        String[] FromatedPersianDateArry = FromatedPersianDate.split("-");
        CalendarTool cal = new CalendarTool();
        cal.setIranianDate(Integer.parseInt(FromatedPersianDateArry[0]), Integer.parseInt(FromatedPersianDateArry[1]), Integer.parseInt(FromatedPersianDateArry[2]));
        String FinalDate = cal.getGregorianDate() + " " + DateTimeArry[1];
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        try {
            return sdf.parse(FinalDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
    }

    /**
     * Parses the string directly with the dash pattern, with no calendar conversion. An
     * unparseable string gives the current time.
     */
    public static Date GetPersionDateTimeFromStringGorgianDateTime(String GorgianStringDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            return sdf.parse(GorgianStringDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
    }

    /**
     * Returns {year, month, day, hour, minute} in Gregorian terms. If CalendarTool yields
     * "2020/3/20" and the time is "08:30", the result is {2020, 3, 20, 8, 30}. Malformed parts
     * throw instead of falling back.
     */
    public static int[] GetGorgianDateTimeintArreyFromStringPersianDateTime(String PersianDateTime) {
        String[] DateTimeArry = PersianDateTime.split(" ");
        String FromatedPersianDate = DateTimeArry[0];
        String[] FromatedPersianDateArry = FromatedPersianDate.split("-");
        CalendarTool cal = new CalendarTool();
        cal.setIranianDate(Integer.parseInt(FromatedPersianDateArry[0]), Integer.parseInt(FromatedPersianDateArry[1]), Integer.parseInt(FromatedPersianDateArry[2]));
        String FGorgianDate = cal.getGregorianDate();
        String FGorgianTime = DateTimeArry[1];

        String[] FGorgianDateArry = FGorgianDate.split("/");
        String[] FGorgianTimeArry = FGorgianTime.split(":");
        int[] FinalTime = new int[5];
        FinalTime[0] = Integer.parseInt(FGorgianDateArry[0]);
        FinalTime[1] = Integer.parseInt(FGorgianDateArry[1]);
        FinalTime[2] = Integer.parseInt(FGorgianDateArry[2]);
        FinalTime[3] = Integer.parseInt(FGorgianTimeArry[0]);
        FinalTime[4] = Integer.parseInt(FGorgianTimeArry[1]);
        return FinalTime;
    }

    /**
     * Reads the file at the URI's path, so it needs a URI that maps to a file path. It scales the
     * image to a resizeSize square (750 by 750), ignoring the aspect ratio, and compresses it to
     * JPEG at quality 60. The Base64 text gets a data-URI header; DEFAULT flags insert line breaks
     * in it. A null URI, a missing file or undecodable data all give "".
     */
    public static String GetBase64FromUri(Uri PhotoUri) {
        if (PhotoUri != null) {
            File fileTambon = new File(PhotoUri.getPath());
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(fileTambon);
                Bitmap yourSelectedImage = BitmapFactory.decodeStream(fis);
                if (yourSelectedImage == null) {
                    return "";
                }
                Bitmap bitmap = Bitmap.createScaledBitmap(yourSelectedImage, resizeSize, resizeSize, true);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                byte[] byte_arr = stream.toByteArray();
                String TambonImageString = "data:image/jpeg;base64," + Base64.encodeToString(byte_arr, Base64.DEFAULT);
                return TambonImageString;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return "";
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            return "";
        }
    }

    /**
     * Same pipeline as GetBase64FromUri, but the square side is fixed at 700 instead of
     * resizeSize.
     */
    public static String GetBase64FromUriProfile(Uri PhotoUri) {
        if (PhotoUri != null) {
            File fileTambon = new File(PhotoUri.getPath());
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(fileTambon);
                Bitmap yourSelectedImage = BitmapFactory.decodeStream(fis);
                Bitmap bitmap = Bitmap.createScaledBitmap(yourSelectedImage, 700, 700, true);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
                byte[] byte_arr = stream.toByteArray();
                String TambonImageString = "data:image/jpeg;base64," + Base64.encodeToString(byte_arr, Base64.DEFAULT);
                return TambonImageString;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return "";
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            return "";
        }
    }

    /**
     * A missing key or a JSON null both give "". getString turns non-string values, such as
     * numbers, into their text.
     */
    public static String StringObject(JSONObject NJsonObject, String ObjectFelid) {
        if (!NJsonObject.isNull(ObjectFelid)) {
            try {
                return NJsonObject.getString(ObjectFelid);
            } catch (JSONException e) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * -1 stands for missing, null or non-numeric values, so it cannot be told apart from a real
     * -1. getLong also accepts numeric strings.
     */
    public static long LongObject(JSONObject NJsonObject, String ObjectFelid) {
        if (!NJsonObject.isNull(ObjectFelid)) {
            try {
                return NJsonObject.getLong(ObjectFelid);
            } catch (JSONException e) {
                return -1;
            }
        } else {
            return -1;
        }
    }


    /**
     * Same rule as LongObject: -1 for missing, null or non-numeric values.
     */
    public static int intObject(JSONObject NJsonObject, String ObjectFelid) {
        if (!NJsonObject.isNull(ObjectFelid)) {
            try {
                return NJsonObject.getInt(ObjectFelid);
            } catch (JSONException e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Reads the value as a double and narrows it to float; -1 marks missing or bad values.
     */
    public static float floatObject(JSONObject NJsonObject, String ObjectFelid) {
        if (!NJsonObject.isNull(ObjectFelid)) {
            try {
                return (float) NJsonObject.getDouble(ObjectFelid);
            } catch (JSONException e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Returns a boxed Boolean so that null can mean missing or invalid. getBoolean also accepts
     * the strings "true" and "false".
     */
    public static Boolean BoolianObject(JSONObject NJsonObject, String ObjectFelid) {
        if (!NJsonObject.isNull(ObjectFelid)) {
            try {
                return NJsonObject.getBoolean(ObjectFelid);
            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    // parse the date
    public static Date DATEObject(JSONObject NJsonObject, String ObjectFelid) {
        if (!NJsonObject.isNull(ObjectFelid)) {
            try {
                String MString = NJsonObject.getString(ObjectFelid);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                return sdf.parse(MString);
            } catch (JSONException e) {
                return new Date();
            } catch (ParseException e) {
                return new Date();
            }
        } else {
            return new Date();
        }
    }

    public static Bitmap base64tobitmap(String imgstr) {
        // Drops everything up to the first comma (the data-URI header). With no comma, indexOf
        // gives -1 and the whole string is decoded. Undecodable image bytes make decodeByteArray
        // return null.
        byte[] mybtye = Base64.decode(imgstr.substring(imgstr.indexOf(",") + 1), Base64.DEFAULT);
        Bitmap decodebitmap = null;
        decodebitmap = BitmapFactory.decodeByteArray(mybtye, 0, mybtye.length);
        return decodebitmap;
    }

    public static Bitmap base64tobitmapScaledByDimansion(String imgstr) {
        byte[] mybtye = Base64.decode(imgstr.substring(imgstr.indexOf(",") + 1), Base64.DEFAULT);
        Bitmap decodebitmap =BitmapFactory.decodeByteArray(mybtye, 0, mybtye.length);
        // Scales to a square a quarter of the screen density, e.g. 480 dpi gives 120 by 120.
        // Metric must have been set by onCreate.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(decodebitmap, Metric.densityDpi /4, Metric.densityDpi/4, true);
        return scaledBitmap;
    }

    public static Bitmap CategoryIconbase64tobitmap(String imgstr) {
        byte[] mybtye = Base64.decode(imgstr.substring(imgstr.indexOf(",") + 1), Base64.DEFAULT);
        Bitmap decodebitmap = null;
        decodebitmap = BitmapFactory.decodeByteArray(mybtye, 0, mybtye.length);
        // The icon becomes 60 percent of resizeSize: 750 gives 450. It is drawn at offset 375 -
        // 225 = 150 on a 750 square filled with #f3f3f3, which centers it.
        Bitmap MyBitmap = Bitmap.createScaledBitmap(decodebitmap, resizeSize * (60) / 100, resizeSize * (60) / 100, true);
        Bitmap image = Bitmap.createBitmap(resizeSize, resizeSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.parseColor("#f3f3f3"));
        canvas.drawBitmap(MyBitmap, resizeSize / 2 - (resizeSize * 60 / 100) / 2, resizeSize / 2 - (resizeSize * 60 / 100) / 2, null);
        return image;
    }

    public static Bitmap CategoryIconbase64tobitmapForFindCat(String imgstr) {
        byte[] mybtye = Base64.decode(imgstr.substring(imgstr.indexOf(",") + 1), Base64.DEFAULT);
        Bitmap decodebitmap = null;
        decodebitmap = BitmapFactory.decodeByteArray(mybtye, 0, mybtye.length);
        // 75 percent of 750 is 562 with integer division. The offset is 375 - 281 = 94, which
        // centers the icon on the light grey square.
        Bitmap MyBitmap = Bitmap.createScaledBitmap(decodebitmap, resizeSize * (75) / 100, resizeSize * (75) / 100, true);
        Bitmap image = Bitmap.createBitmap(resizeSize, resizeSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.parseColor("#f3f3f3"));
        canvas.drawBitmap(MyBitmap, resizeSize / 2 - (resizeSize * 75 / 100) / 2, resizeSize / 2 - (resizeSize * 75 / 100) / 2, null);
        return image;
    }

    /**
     * Decodes the image and re-encodes it as JPEG at quality 100 into a cache file with a random
     * name. The file is returned even if writing failed, so it may be empty.
     */
    public static File base64tobitmapFile(String base65) {
        byte[] mybtye = Base64.decode(base65.substring(base65.indexOf(",") + 1), Base64.DEFAULT);
        Bitmap decodebitmap = null;
        decodebitmap = BitmapFactory.decodeByteArray(mybtye, 0, mybtye.length);
        // Random names can repeat between calls; an existing file is deleted and recreated, so an
        // earlier result under the same name is replaced.
        File fileTambon = new File(context.getCacheDir(), randomIdentifier());
        if (!fileTambon.exists()) {
            try {
                fileTambon.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            fileTambon.delete();
            try {
                fileTambon.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        decodebitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byte_arr = stream.toByteArray();
        try {
            FileOutputStream outputStream2 = new FileOutputStream(fileTambon);
            outputStream2.write(byte_arr);
            outputStream2.flush();
            outputStream2.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }
        return fileTambon;
    }

    public static File base64File(String base65) {
        // Writes the decoded Base64 bytes unchanged, without decoding them as an image.
        String mybtye = base65.substring(base65.indexOf(",") + 1);
        // Fixed name: every call overwrites the same cache file, so a File returned earlier now
        // holds the newest data.
        File fileTambon = new File(context.getCacheDir(), "CacheFile");
        if (!fileTambon.exists()) {
            try {
                fileTambon.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            fileTambon.delete();
            try {
                fileTambon.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        byte[] fileData = Base64.decode(mybtye, Base64.DEFAULT);

        try {
            FileOutputStream outputStream2 = new FileOutputStream(fileTambon);
            outputStream2.write(fileData);
            outputStream2.flush();
            outputStream2.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileTambon;
    }

    public static boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) G.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        // Requires G.context. Returns false when there is no active network, or when one exists
        // but is unavailable or not connected.
        return (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected());
    }

    public static File base64File(String base65,String t) {
        String mybtye = base65.substring(base65.indexOf(",") + 1);
        // Fixed name, so each call replaces the previous video file in the cache directory.
        File fileTambon = new File(context.getCacheDir(), "VideoFile.mp4");
        if (!fileTambon.exists()) {
            try {
                fileTambon.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            fileTambon.delete();
            try {
                fileTambon.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        byte[] fileData = Base64.decode(mybtye, Base64.DEFAULT);

        try {
            FileOutputStream outputStream2 = new FileOutputStream(fileTambon);
            outputStream2.write(fileData);
            outputStream2.flush();
            outputStream2.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileTambon;
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 into a randomly named cache file. The file is
     * returned even when an IOException was printed.
     */
    public static File BitmaptobitmapFile(Bitmap MBitmap) {
        File MFile = new File(context.getCacheDir(), randomIdentifier());
        if (!MFile.exists()) {
            try {
                MFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            MFile.delete();
            try {
                MFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        MBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byte_arr = stream.toByteArray();
        FileOutputStream outputStream2 = null;
        try {
            outputStream2 = new FileOutputStream(MFile);
            outputStream2.write(byte_arr);
            outputStream2.flush();
            outputStream2.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }
        return MFile;
    }

    /**
     * Adds up a completeness score from 10 to 100. A full name gives 20, and without one the base
     * is 10. Text fields count only when they are longer than one character, so a single letter
     * adds nothing. For example, only a full name and a profile image give 20 + 10 = 30. With
     * every checked field filled, the total is 100.
     */
    public static int FindComplateProfile(MyProfile MyProfile) {
        int ComplateValue = 0;
        if (MyProfile.FullName != null && MyProfile.FullName.length() > 1) {
            ComplateValue += 20;
        } else {
            ComplateValue += 10;
        }

        if (MyProfile.NiceName != null && MyProfile.NiceName.length() > 1) {
            ComplateValue += 5;
        }

        if (MyProfile.BirthDay != null && MyProfile.BirthDay.length() > 1) {
            ComplateValue += 5;
        }

        // Any one positive work category adds 15; filling all three still adds 15.
        if (MyProfile.WorkCategory1 > 0 || MyProfile.WorkCategory2 > 0 || MyProfile.WorkCategory3 > 0) {
            ComplateValue += 15;
        }

        if (MyProfile.AboutMe != null && MyProfile.AboutMe.length() > 1) {
            ComplateValue += 3;
        }

        if (MyProfile.TelePhone != null && MyProfile.TelePhone.length() > 1) {
            ComplateValue += 5;
        }


        if (MyProfile.Email != null && MyProfile.Email.length() > 1) {
            ComplateValue += 5;
        }

        if (MyProfile.Resume != null && MyProfile.Resume.length() > 1) {
            ComplateValue += 3;
        }

        if (MyProfile.meWhenJob != null && MyProfile.meWhenJob.length() > 1) {
            ComplateValue += 2;
        }

        if (MyProfile.meWhenDontJob != null && MyProfile.meWhenDontJob.length() > 1) {
            ComplateValue += 2;
        }
        if (MyProfile.ProfileImage != null && MyProfile.ProfileImage.length() > 1) {
            ComplateValue += 10;
        }
        if (MyProfile.NemoneKar1 != null && MyProfile.NemoneKar1.length() > 1) {
            ComplateValue += 5;
        }

        if (MyProfile.TelegramId != null && MyProfile.TelegramId.length() > 1) {
            ComplateValue += 5;
        }

        if (MyProfile.InstagramId != null && MyProfile.InstagramId.length() > 1) {
            ComplateValue += 5;
        }

        if (MyProfile.WorkCity1 > 0 || MyProfile.WorkCity1 > 0 || MyProfile.WorkCity1 > 0) {
            ComplateValue += 5;
        }

        if (MyProfile.Jensiat_Id > 0) {
            ComplateValue += 5;
        }
        return ComplateValue;
    }

    /**
     * Builds an uppercase-and-digit identifier used for cache file names. Uniqueness across calls
     * is not guaranteed.
     */
    public static String randomIdentifier() {
        Random random = new Random();
        Set<String> identifiers = new HashSet<String>();
        StringBuilder builder = new StringBuilder();
        while (builder.toString().length() == 0) {
            // nextInt(5) yields 0 to 4, so each identifier is 5 to 9 characters long.
            int length = random.nextInt(5) + 5;
            for (int i = 0; i < length; i++) {
                builder.append(lexicon.charAt(random.nextInt(lexicon.length())));
            }
            if (identifiers.contains(builder.toString())) {
                builder = new StringBuilder();
            }
        }
        return builder.toString();
    }


}
