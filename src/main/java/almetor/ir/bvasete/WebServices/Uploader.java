/*
 * Builds one request per server action and hands it to G.post, with the endpoint name appended to
 * G.WebServiceUrl. The actions cover the local profile, orders, order responses, support messages,
 * reports, rates, coins, location, exception text and banner counters. Each method builds an
 * anonymous TextHttpResponseHandler before it fills a RequestParams, so the callbacks close over
 * the method's arguments and act on them only when a reply or failure arrives. Most replies are
 * read as JSON with an integer "returnCode". The handlers switch on that code to show toasts, set
 * DoSend or IsActive flags, call save() or delete() on the local record, adjust TotalCoin and
 * start DownLoader follow-ups. Several methods read or write static members of G such as
 * IlastSend, InIdo, EventRize, TelegramId and ReportItems.
 */
package almetor.ir.bvasete.WebServices;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.util.Log;

import almetor.ir.bvasete.DB.AdviseSeeCount;
import almetor.ir.bvasete.DB.MyOrders;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.MyResponce;
import almetor.ir.bvasete.DB.MySupports;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.controlers.CustomTextDialogCreator;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no fields of its own; the state the callbacks touch lives in the
 * passed records, in MyProfile.getProfile() and in static members of G.
 */
public class Uploader
{
    /**
     * Sends every editable profile field to "UpdateProfile" and reports the outcome through
     * toasts. The handler is built before the null check, so a null profile still returns with no
     * request and no toast. Only returnCode 20 changes state, by calling G.saveData with
     * "IsFirstUpdate" and "no"; codes 3 and -1 only show toasts, and any other code does nothing.
     */
    public static void UploadMyWithToastProfile( MyProfile pro )
    {
        TextHttpResponseHandler o = new TextHttpResponseHandler()
        {
            // An override that only calls super, as here and in every handler below, keeps the
            // library's default progress behaviour.
            @Override
            public void onProgress(long bytesWritten, long totalSize)
            {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart()
            {
                super.onStart();
                // onStart fires when the request begins, so this info toast appears even for a
                // request that later fails.
                CustomToast.Info( "در حال ارسال اطلاعات به سرور" , 1 );
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                // In this library onFailure covers both connection errors and non-2xx status
                // codes; here it only informs the user, and nothing about the profile is stored
                // for a later attempt.
                CustomToast.Warning( "ارتباط انجام نشد لطفا اتصال به اینترنت را بررسی کرده و مجدد تلاش نمایید" , 1 );
                CustomToast.Info( "ویا منتظر بمانید تا در اولین ارتباط شما اطلاعات آپلود شود" , 1 );
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                try
                {
                    // The constructor throws JSONException for a body that is not a JSON object,
                    // and getInt throws it when "returnCode" is absent or not numeric; both cases
                    // land in the catch below.
                    JSONObject response = new JSONObject( responseString );
                    int returnCode = response.getInt( "returnCode" ) ;
                    // Only 20, 3 and -1 are handled; any other code, including 30, which other
                    // methods in this class treat as success, produces no message.
                    switch ( returnCode ) {
                        case 20:
                            // The flag is written only after the server accepts the profile, so a
                            // failed or rejected upload leaves the earlier "IsFirstUpdate" value
                            // in place.
                            G.saveData( "IsFirstUpdate" , "no" );
                            CustomToast.Success( "اطلاعات شما با موفقیت به دست ما رسید" , 1 );
                            CustomToast.Success( "و تا 8 ساعت دیگر تایید یا رد خواهد شد" , 1 );
                            break;
                        case 3:
                            CustomToast.Danger( "اطلاعات کاربری یافت نشد" , 1 );
                            CustomToast.Danger( "لطفا نرم افزار راحذف و مجدد نصب نمایید" , 1 );
                            break;
                        case -1:
                            CustomToast.Warning( "خطایی در سمت سرور رخ داده" , 1 );
                            CustomToast.Warning( "لطفا چند لحظه دیگر مجدد تلاش نمایید" , 1 );
                            CustomToast.Info( "ویا منتظر بمانید تا در اولین ارتباط شما اطلاعات آپلود شود" , 1 );
                            break;
                    }
                }
                catch ( JSONException e )
                {
                    // A malformed reply is reported as a server error, but unlike code -1 it shows
                    // no toast about a later automatic upload.
                    e.printStackTrace();
                    CustomToast.Warning( "خطایی در سمت سرور رخ داده" , 1 );
                    CustomToast.Warning( "لطفا چند لحظه دیگر مجدد تلاش نمایید" , 1 );
                }
            }
        } ;
        // Returning here has no network or UI effect, because creating the handler above does not
        // start anything.
        if ( pro == null )
            return;
        // Keys map one to one onto profile fields, with three exceptions: "StringBirthDay" carries
        // BirthDay, and "City1" to "City3" carry WorkCity1 to WorkCity3.
        RequestParams par = new RequestParams();

        par.put( "FullName" , pro.FullName );
        par.put( "NiceName" , pro.NiceName );
        par.put( "TelePhone" , pro.TelePhone );
        par.put( "StringBirthDay" , pro.BirthDay );
        par.put( "ProfileImage" , pro.ProfileImage );
        par.put( "Area_Id" , pro.Area_Id );
        par.put( "Address" , pro.Address );
        par.put( "MarketingBankCart" , pro.MarketingBankCart);
        par.put( "Email" , pro.Email);
        par.put( "City1" , pro.WorkCity1);
        par.put( "City2" , pro.WorkCity2 );
        par.put( "City3" , pro.WorkCity3 );
        par.put( "FindComplateProfile" , pro.FindComplateProfile );
        par.put( "WorkCategory1" , pro.WorkCategory1);
        par.put( "WorkCategory2" , pro.WorkCategory2 );
        par.put( "WorkCategory3" , pro.WorkCategory3 );
        // The login pair comes from the passed profile itself, whereas most other uploads in this
        // class take it from MyProfile.getProfile().
        par.put( "Mobile" , pro.Mobile );
        par.put( "PassWord" , pro.PassWord );
        par.put( "CarteMeliImage" , pro.CarteMeliImage );
        par.put( "AboutMe" , pro.AboutMe );
        par.put( "Resume" , pro.Resume );
        par.put( "TelegramId" , pro.TelegramId );
        par.put( "InstagramId" , pro.InstagramId );
        par.put( "meWhenJob" , pro.meWhenJob );
        par.put( "meWhenDontJob" , pro.meWhenDontJob);
        par.put( "NemoneKar1" , pro.NemoneKar1 );
        par.put( "NemoneKar2" , pro.NemoneKar2 );
        par.put( "NemoneKar3" , pro.NemoneKar3 );
        // The handler built above is passed along here, and its callbacks are the only code that
        // reacts to the reply.
        G.post( G.WebServiceUrl+"UpdateProfile" , par , o );
    }


    /**
     * Sends only the three work cities, the three work categories and the login pair to
     * "UpdateMyCityAndAreas". Reply handling matches the full profile upload, except that code 20
     * shows a single success toast and writes no flag through G.saveData.
     */
    public static void UpdateMyCityAndAreas( MyProfile pro )
    {
        TextHttpResponseHandler o = new TextHttpResponseHandler()
        {
            @Override
            public void onProgress(long bytesWritten, long totalSize)
            {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart()
            {
                super.onStart();

                CustomToast.Info( "در حال ارسال اطلاعات به سرور" , 1 );
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                CustomToast.Warning( "ارتباط انجام نشد لطفا اتصال به اینترنت را بررسی کرده و مجدد تلاش نمایید" , 1 );
                CustomToast.Info( "ویا منتظر بمانید تا در اولین ارتباط شما اطلاعات آپلود شود" , 1 );
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                try
                {
                    final JSONObject response = new JSONObject( responseString );
                    final int returnCode = response.getInt( "returnCode" ) ;
                    switch ( returnCode )
                    {
                        case 20:

                            CustomToast.Success( "اطلاعات شما با موفقیت به روز شد" , 1 );
                            break;
                        case 3:
                            CustomToast.Danger( "اطلاعات کاربری یافت نشد" , 1 );
                            CustomToast.Danger( "لطفا نرم افزار راحذف و مجدد نصب نمایید" , 1 );
                            break;
                        case -1:
                            CustomToast.Warning( "خطایی در سمت سرور رخ داده" , 1 );
                            CustomToast.Warning( "لطفا چند لحظه دیگر مجدد تلاش نمایید" , 1 );
                            CustomToast.Info( "ویا منتظر بمانید تا در اولین ارتباط شما اطلاعات آپلود شود" , 1 );
                            break;
                    }
                }
                catch ( JSONException e )
                {
                    e.printStackTrace();
                    CustomToast.Warning( "خطایی در سمت سرور رخ داده" , 1 );
                    CustomToast.Warning( "لطفا چند لحظه دیگر مجدد تلاش نمایید" , 1 );
                }
            }
        } ;
        if ( pro == null )
            return;
        RequestParams par = new RequestParams();
        // This uses the same City1 to City3 key mapping as the full profile upload.
        par.put( "City1" , pro.WorkCity1);
        par.put( "City2" , pro.WorkCity2 );
        par.put( "City3" , pro.WorkCity3 );
        par.put( "WorkCategory1" , pro.WorkCategory1);
        par.put( "WorkCategory2" , pro.WorkCategory2 );
        par.put( "WorkCategory3" , pro.WorkCategory3 );
        // As in the full profile upload, Mobile and PassWord are read from the passed profile and
        // not from getProfile().
        par.put( "Mobile" , pro.Mobile );
        par.put( "PassWord" , pro.PassWord );
        G.post( G.WebServiceUrl+"UpdateMyCityAndAreas" , par , o );
    }

    /**
     * Posts a message id to "DeleteMessage" and ignores the outcome. All four callbacks do nothing
     * beyond the library defaults, so the caller gets no signal of success or failure, and no
     * local record is touched here.
     */
    public static void DeleteMessage( long Id )
    {
        TextHttpResponseHandler o = new TextHttpResponseHandler()
        {
            @Override
            public void onProgress(long bytesWritten, long totalSize)
            {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart()
            {
                super.onStart();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {

            }
        } ;
        RequestParams par = new RequestParams();
        // The id is put as a long, and no Mobile or PassWord pair is attached to this request.
        par.put( "Id" , Id );
        G.post( G.WebServiceUrl+"DeleteMessage" , par , o );
    }


    /**
     * Submits a local order to "AddOrder" with toasts and settles the local copy from the reply. A
     * failure, a -1 or an unreadable reply sets DoSend = false and calls save(), so the order
     * stays for a later send. Code 3 calls save() without touching DoSend. Codes 20 and 30 delete
     * the order and call DownLoader.GetAllNeededData(). G.IlastSend ends false on every callback
     * path and also when order is null.
     */
    public static void UploadWithToastMyOrder( MyOrders order )
    {
        TextHttpResponseHandler o = new TextHttpResponseHandler()
        {
            @Override
            public void onProgress(long bytesWritten, long totalSize)
            {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart()
            {
                super.onStart();

                CustomToast.Info( "در حال ارسال اطلاعات به سرور" , 1 );
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                CustomToast.Warning( "ارتباط انجام نشد لطفا اتصال به اینترنت" , 1 );
                CustomToast.Warning( "را بررسی کرده و مجدد تلاش نمایید" , 1 );
                // G.IlastSend is cleared on failure as well as on success, so every outcome that
                // reaches a callback leaves it false.
                G.IlastSend = false;
                CustomToast.Warning( "ویا منتظر بمانید تا در اولین ارتباط" , 1 );
                CustomToast.Warning( "درخواست شما به صورت خودکار ارسال گردد" , 1 );
                // DoSend = false followed by save() is how this class marks an order for another
                // send. The silent variant applies the same marker after a failure, a -1 or an
                // unreadable reply.
                order.DoSend = false;
                order.save();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                // The flag is cleared before parsing, so it is also cleared when the body is not
                // valid JSON or carries an unhandled code.
                G.IlastSend = false;
                try
                {
                    final JSONObject response = new JSONObject( responseString );
                    final int returnCode = response.getInt( "returnCode" ) ;
                    switch ( returnCode )
                    {
                        case 3:
                            CustomToast.Danger( "اطلاعات کاربری یافت نشد" , 1 );
                            CustomToast.Danger( "لطفا نرم افزار راحذف و مجدد نصب نمایید" , 1 );
                            G.IlastSend = false;
                            // Code 3 keeps the order through save() but leaves DoSend as it was,
                            // while -1 sets DoSend to false first.
                            order.save();
                            break;

                        case -1:
                            CustomToast.Warning( "خطایی در سمت سرور رخ داده" , 1 );
                            CustomToast.Warning( "لطفا چند لحظه دیگر مجدد تلاش نمایید" , 1 );
                            G.IlastSend = false;
                            CustomToast.Warning( "ویا منتظر بمانید تا در اولین ارتباط" , 1 );
                            CustomToast.Warning( "درخواست شما به صورت خودکار ارسال گردد" , 1 );
                            order.DoSend = false;
                            order.save();
                            break;

                        case 30:
                            // Code 30 counts as an accepted edit: G.EventRize is set, the local
                            // order is deleted, the data refetch starts, and only then is G.InIdo
                            // cleared.
                            G.EventRize = true;
                            CustomToast.Success( "نیاز شما با موفقیت ویرایش شد" , 1 );
                            CustomToast.Success( "بعد از تایید در معرض نمایش قرار خواهد گرفت" , 1 );
                            order.delete();
                            DownLoader.GetAllNeededData();
                            G.InIdo = false;
                            break;
                        case 20:
                            CustomToast.Success( "نیاز شما با موفقیت به دست ما رسید" , 1 );
                            CustomToast.Success( "بعد از تایید در معرض نمایش قرار خواهد گرفت" , 1 );
                            // The category id is turned into a string key, so WorkCategoryId 7
                            // gives "7". Only when G.getNotNullData returns "ok" for that key are
                            // 15 coins taken from the stored profile, so 100 becomes 85; the
                            // subtraction has no lower bound.
                            if ( G.getNotNullData( "" + order.WorkCategoryId ).equals( "ok" ) )
                            {
                                MyProfile pro = MyProfile.getProfile();
                                pro.TotalCoin = pro.TotalCoin - 15;
                                pro.save();
                            }
                            // The order is deleted after its WorkCategoryId has been read for the
                            // coin check, and it is followed by the same refetch as code 30.
                            order.delete();
                            DownLoader.GetAllNeededData();
                            break;
                    }
                }
                catch ( JSONException e )
                {
                    // An unreadable reply is handled like -1: the user is warned, G.IlastSend is
                    // cleared, and the order is kept with DoSend = false.
                    e.printStackTrace();
                    CustomToast.Warning( "خطایی در سمت سرور رخ داده" , 1 );
                    CustomToast.Warning( "لطفا چند لحظه دیگر مجدد تلاش نمایید" , 1 );
                    G.IlastSend = false;
                    CustomToast.Warning( "ویا منتظر بمانید تا در اولین ارتباط" , 1 );
                    CustomToast.Warning( "درخواست شما به صورت خودکار ارسال گردد" , 1 );
                    order.DoSend = false;
                    order.save();

                }
            }
        } ;

        // The callbacks capture order, so it must stay effectively final. A null order sends
        // nothing and still clears G.IlastSend.
        if ( order == null )
        {
            G.IlastSend = false;
            return;
        }

        // The login pair comes from the stored profile, not from the order; if getProfile returns
        // null, reading pro.Mobile throws a NullPointerException.
        MyProfile pro = MyProfile.getProfile();
        RequestParams par = new RequestParams();
        par.put( "Mobile" , pro.Mobile );
        par.put( "PassWord" , pro.PassWord );
        // The local record id is sent as "MobileCode", and the order's LastState is sent under the
        // key "Address".
        par.put( "MobileCode" , order.id );
        par.put( "WorkCategoryId" , order.WorkCategoryId );
        par.put( "Subject" , order.Subject );
        par.put( "Address" , order.LastState );
        par.put( "Description" , order.Description );
        par.put( "Image1" , order.Image1 );
        par.put( "Image2" , order.Image2 );
        par.put( "Image3" , order.Image3 );
        par.put( "StringStartTime" , order.StringStartTime );
        par.put( "StringEndtime" , order.StringEndtime );
        par.put( "Area_Id" , order.Area_Id );
        par.put( "IsActive" , order.IsActive );
        par.put( "IsForce" , order.IsForce );
        par.put( "Status" , order.Status );
        par.put( "Latitude" , order.Latitude );
        par.put( "Longitude" , order.Longitude );
        // The silent variant UploadWithOutToastMyOrder posts to the same "AddOrder" endpoint with
        // the same keys.
        G.post( G.WebServiceUrl+"AddOrder" , par , o );
    }

    /**
     * Sends an edited order to "UpdateOrder" with the same parameter set as the add request. A
     * failure, a -1, a 3 or an unreadable reply only calls save() and leaves DoSend unchanged.
     * Code 30 keeps the order and marks it sent. Code 20 deletes it, charges coins as the add path
     * does, and refetches.
     */
    public static void UploadUpdateWithToastMyOrder( MyOrders order )
    {
        TextHttpResponseHandler o = new TextHttpResponseHandler()
        {
            @Override
            public void onProgress(long bytesWritten, long totalSize)
            {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart()
            {
                super.onStart();

                CustomToast.Info( "در حال ارسال اطلاعات به سرور" , 1 );
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                CustomToast.Warning( "ارتباط انجام نشد لطفا اتصال به اینترنت" , 1 );
                CustomToast.Warning( "را بررسی کرده و مجدد تلاش نمایید" , 1 );
                G.IlastSend = false;
                // DoSend is not changed here, so the order keeps the send state it had before this
                // upload.
                order.save();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                // The flag is cleared ahead of parsing, so a malformed body still leaves
                // G.IlastSend false.
                G.IlastSend = false;
                try
                {
                    final JSONObject response = new JSONObject( responseString );
                    final int returnCode = response.getInt( "returnCode" ) ;
                    switch ( returnCode )
                    {
                        case 3:
                            CustomToast.Danger( "اطلاعات کاربری یافت نشد" , 1 );
                            CustomToast.Danger( "لطفا نرم افزار راحذف و مجدد نصب نمایید" , 1 );
                            G.IlastSend = false;
                            order.save();
                            break;
                        case -1:
                            CustomToast.Warning( "خطایی در سمت سرور رخ داده" , 1 );
                            CustomToast.Warning( "لطفا چند لحظه دیگر مجدد تلاش نمایید" , 1 );
                            G.IlastSend = false;
                            order.save();
                            break;
                        case 30:
                            G.EventRize = true;
                            CustomToast.Success( "نیاز شما با موفقیت ویرایش شد" , 1 );
                            // The order is marked sent and saved, and then IsActive is set to null
                            // and saved again unless G.InIdo is true. With InIdo false the order
                            // ends with DoSend = true and IsActive = null; with InIdo true,
                            // IsActive keeps its value. G.InIdo is cleared afterwards in both
                            // cases, so it affects only one such reply.
                            order.DoSend = true;
                            order.save();
                            if ( !G.InIdo )
                            {
                                order.IsActive = null;
                                order.save();
                            }
                            G.InIdo = false;
                            break;
                        case 20:
                            CustomToast.Success( "نیاز شما با موفقیت به دست ما رسید" , 1 );
                            CustomToast.Success( "بعد از تایید در معرض نمایش قرار خواهد گرفت" , 1 );
                            // This is the same charge as in the add path: if the category key maps
                            // to "ok", TotalCoin drops by 15, so 40 becomes 25 and 10 becomes -5.
                            if ( G.getNotNullData( "" + order.WorkCategoryId ).equals( "ok" ) )
                            {
                                MyProfile pro = MyProfile.getProfile();
                                pro.TotalCoin = pro.TotalCoin - 15;
                                pro.save();
                            }
                            order.delete();
                            DownLoader.GetAllNeededData();
                            break;
                    }
                }
                catch ( JSONException e )
                {
                    e.printStackTrace();
                    CustomToast.Warning( "خطایی در سمت سرور رخ داده" , 1 );
                    CustomToast.Warning( "لطفا چند لحظه دیگر مجدد تلاش نمایید" , 1 );
                    G.IlastSend = false;
                    order.save();
                }
            }
        } ;
        // This is the same guard as in the add path: a null order clears G.IlastSend and sends
        // nothing.
        if ( order == null )
        {
            G.IlastSend = false;
            return;
        }

        MyProfile pro = MyProfile.getProfile();
        RequestParams par = new RequestParams();
        par.put( "Mobile" , pro.Mobile );
        par.put( "PassWord" , pro.PassWord );
        par.put( "MobileCode" , order.id );
        par.put( "WorkCategoryId" , order.WorkCategoryId );
        par.put( "Subject" , order.Subject );
        par.put( "Address" , order.LastState );
        par.put( "Description" , order.Description );
        par.put( "Image1" , order.Image1 );
        par.put( "Image2" , order.Image2 );
        par.put( "Image3" , order.Image3 );
        par.put( "StringStartTime" , order.StringStartTime );
        par.put( "StringEndtime" , order.StringEndtime );
        par.put( "Area_Id" , order.Area_Id );
        par.put( "IsActive" , order.IsActive );
        par.put( "IsForce" , order.IsForce );
        par.put( "Status" , order.Status );
        par.put( "Latitude" , order.Latitude );
        par.put( "Longitude" , order.Longitude );
        G.post( G.WebServiceUrl+"UpdateOrder" , par , o );
    }

    /**
     * Asks "NewEnerji" to boost one order, sending only the order's local id as "MobileCode" plus
     * the login pair, and never modifies the local order. Code 30 calls
     * DownLoader.FindVersionCode() after the success toasts. Codes -5, -1 and 3 and parse errors
     * only show toasts.
     */
    public static void EnerjiWithToastMyOrder( MyOrders en )
    {

        TextHttpResponseHandler o = new TextHttpResponseHandler()
        {
            @Override
            public void onProgress(long bytesWritten, long totalSize)
            {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart()
            {
                super.onStart();
                CustomToast.Info( "در حال انرژی دادن" , 1 );
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                CustomToast.Warning( "آگهی انرژی نگرفت !" , 1 );
                CustomToast.Warning( "ارتباط انجام نشد لطفا اینترنت رو چک کن" , 1 );
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                try
                {
                    final JSONObject response = new JSONObject( responseString );
                    final int returnCode = response.getInt( "returnCode" ) ;
                    switch ( returnCode )
                    {
                        case 3:
                            CustomToast.Danger( "اطلاعات کاربری یافت نشد" , 1 );
                            CustomToast.Danger( "لطفا نرم افزار راحذف و مجدد نصب نمایید" , 1 );
                            break;

                        case -1:
                            CustomToast.Warning( "آگهی انرژی نگرفت !" , 1 );
                            CustomToast.Warning( "خطایی در سمت سرور رخ داده" , 1 );
                            CustomToast.Warning( "لطفا چند لحظه دیگر مجدد تلاش نمایید" , 1 );
                            break;

                        // -5 is a refusal distinct from -1 and has its own message about the
                        // points balance; no local coin value changes here.
                        case -5:
                            CustomToast.Warning( "آگهی انرژی نگرفت !" , 1 );
                            CustomToast.Warning( "شما کمتر از 50 امتیاز دارید" , 1 );
                            CustomToast.Warning( "لطفا نرم افزار خود را بسته و مجدد باز نمایید تا اشکال اصلاح گردد" , 1 );
                            break;

                        case 30:
                            CustomToast.Success( "چه خوب آگهیت انرژی گرفت" , 1 );
                            CustomToast.Success( "به زودی بهتر دیده میشه" , 1 );
                            DownLoader.FindVersionCode();
                            break;
                    }
                }
                catch ( JSONException e )
                {
                    e.printStackTrace();
                    CustomToast.Warning( "آگهی انرژی نگرفت !" , 1 );
                    CustomToast.Warning( "خطایی در سمت سرور رخ داده" , 1 );
                    CustomToast.Warning( "لطفا چند لحظه دیگر مجدد تلاش نمایید" , 1 );
                }
            }
        } ;

        // en is used only for its id, and a null en sends nothing.
        if ( en == null )
            return ;

        final MyProfile profile = MyProfile.getProfile();
        final RequestParams par = new RequestParams();
        par.put( "Mobile" , profile.Mobile );
        par.put( "PassWord" , profile.PassWord );
        par.put( "MobileCode" , en.id );
        G.post( G.WebServiceUrl + "NewEnerji" , par , o );
    }

    /**
     * Posts the given coordinates and the login pair to "savelatLong" and ignores the outcome,
     * because all callbacks are empty. The parameters take longitude first and latitude second, so
     * callers must pass them in that order.
     */
    public static void savelatLong( final double longitude,final double latitude )
    {

        TextHttpResponseHandler o = new TextHttpResponseHandler()
        {
            @Override
            public void onProgress(long bytesWritten, long totalSize)
            {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart()
            {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
            }
        } ;
        final MyProfile profile = MyProfile.getProfile();
        final RequestParams par = new RequestParams();
        // This endpoint takes the mobile number under "MobileNumber", not under "Mobile" as most
        // requests here do.
        par.put( "MobileNumber" , profile.Mobile );
        par.put( "PassWord" , profile.PassWord);
        par.put( "longitude" , longitude) ;
        par.put( "latitude" , latitude);
        // A fixed "ok" is logged at error level under the tag "getLatlong" each time a request is
        // built, before it is posted.
        Log.e( "getLatlong" , "ok") ;

        G.post( G.WebServiceUrl + "savelatLong" , par , o );

    }

    /**
     * Spends coins through "RemoveCoin", sending kindOfPay as "Coin". Only on code 30 does it
     * write newLen into the caller's SharedPreferences editor, keyed by the order id. The editor,
     * newLen and OrderId are used only inside the callback and are final so the anonymous class
     * can capture them.
     */
    public static void showMoreResponce( final int kindOfPay , final SharedPreferences.Editor ed , final int newLen , final long OrderId ) {
        TextHttpResponseHandler o = new TextHttpResponseHandler()
        {
            @Override
            public void onProgress(long bytesWritten, long totalSize)
            {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart()
            {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                // A connection failure shows one danger toast and never touches the editor, so the
                // previously stored length stays in place.
                CustomToast.Danger( "ارتباط انجام نشد لطفا اینترنت رو چک کن" , 1 );
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                try
                {
                    final JSONObject response = new JSONObject( responseString );
                    final int returnCode = response.getInt( "returnCode" ) ;
                    switch ( returnCode )
                    {
                        case 3:
                            CustomToast.Danger( "اطلاعات کاربری یافت نشد" , 1 );
                            CustomToast.Danger( "لطفا نرم افزار راحذف و مجدد نصب نمایید" , 1 );
                            break;
                        case -1:
                            CustomToast.Warning( "خطایی در سمت سرور رخ داده" , 1 );
                            CustomToast.Warning( "لطفا چند لحظه دیگر مجدد تلاش نمایید" , 1 );
                            break;
                        case 30:
                            // The key is the order id as text: OrderId 42 with newLen 5 stores the
                            // int 5 under "42". commit() writes synchronously, unlike apply(), and
                            // its boolean result is not checked here.
                            ed.putInt("" + OrderId, newLen);
                            ed.commit();
                            CustomToast.Success("عملیات با موفقیت انجام شد", 1);
                            break;

                    }
                }
                catch ( JSONException e )
                {
                    e.printStackTrace();
                    CustomToast.Warning( "خطایی در سمت سرور رخ داده" , 1 );
                    CustomToast.Warning( "لطفا چند لحظه دیگر مجدد تلاش نمایید" , 1 );
                }
            }
        } ;
        MyProfile profile = MyProfile.getProfile();
        RequestParams par = new RequestParams();
        par.put( "Mobile" , profile.Mobile );
        par.put( "PassWord" , profile.PassWord );
        par.put( "Coin" , kindOfPay );
        G.post( G.WebServiceUrl+"RemoveCoin" , par , o );
    }

    /**
     * Sends a coin amount and the login pair to "AddCoin". No callback shows a message or changes
     * local state, so the caller learns nothing of the outcome and the local TotalCoin is
     * untouched here.
     */
    public static void AddCoin( final int Coin )
    {
        // The profile is read at call time, before the handler exists, so the request carries the
        // login pair current at that moment.
        MyProfile profile = MyProfile.getProfile();
        TextHttpResponseHandler o = new TextHttpResponseHandler()
        {
            @Override
            public void onProgress(long bytesWritten, long totalSize)
            {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart()
            {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                try {
                    final JSONObject response = new JSONObject(responseString);
                    final int returnCode = response.getInt("returnCode");
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
            }
        } ;
        final RequestParams par = new RequestParams();
        par.put("Mobile", profile.Mobile);
        par.put("PassWord", profile.PassWord);
        par.put("Coin", Coin);
        G.post(G.WebServiceUrl+"AddCoin", par, o) ;
    }

    /**
     * Sends a reminder request for one response to "Talangor", identifying it by its local id. On
     * code 30 it reloads the response by id, sets IsRecoverdCoin to true, calls save() and then
     * calls DownLoader.FindVersionCode(). Codes 3, -1 and 10 and parse errors only show toasts.
     */
    public static void TalangorToastMyResponce( MyResponce res )
    {
        TextHttpResponseHandler o = new TextHttpResponseHandler()
        {
            @Override
            public void onProgress(long bytesWritten, long totalSize)
            {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart()
            {
                super.onStart();
                CustomToast.Info( "در حال ثبت یاد آوری" , 1 );
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                CustomToast.Warning( "یاد آوری انجام نشد !" , 1 );
                CustomToast.Warning( "امکان یاد آوری به این آگهی به زودی برای شما ایجاد خواهد شد" , 1 );
                CustomToast.Warning( "ارتباط انجام نشد لطفا اینترنت رو چک کن" , 1 );
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                try
                {
                    final JSONObject response = new JSONObject( responseString );
                    final int returnCode = response.getInt( "returnCode" ) ;
                    switch ( returnCode )
                    {
                        case 3:
                            CustomToast.Danger( "اطلاعات کاربری یافت نشد" , 1 );
                            CustomToast.Danger( "لطفا نرم افزار راحذف و مجدد نصب نمایید" , 1 );
                            break;
                        case -1:
                            CustomToast.Warning( "یاد آوری انجام نشد !" , 1 );
                            CustomToast.Warning( "امکان یاد آوری  به این آگهی به زودی برای شما ایجاد خواهد شد" , 1 );
                            CustomToast.Warning( "خطایی در سمت سرور رخ داده" , 1 );
                            CustomToast.Warning( "لطفا چند لحظه دیگر مجدد تلاش نمایید" , 1 );
                            break;
                        // Code 10 is a separate refusal with its own four warnings; like -1, it
                        // leaves the local response unchanged.
                        case 10:
                            CustomToast.Warning( "یاد آوری انجام نشد !" , 1 );
                            CustomToast.Warning( "یا قیمتت تایید نشده هنوز و یا" , 1 );
                            CustomToast.Warning( "خطایی در سمت سرور رخ داده" , 1 );
                            CustomToast.Warning( "اگر از تایید بودن قیمت اطمینان دارید چند لحظه دیگر مجدد تلاش نمایید" , 1 );
                            break;
                        case 30:
                            CustomToast.Success( "یاد آوری شد" , 1 );
                            CustomToast.Success( "دوستمون الان از شما پیامک گرفته" , 1 );
                            // The flag is set on the instance that getMyResponceById returns, not
                            // on res. If that lookup yields null, the next line throws a
                            // NullPointerException.
                            MyResponce r = MyResponce.getMyResponceById( res.id );
                            r.IsRecoverdCoin = true ;
                            r.save();
                            // The follow-up runs only after save(), which is the same DownLoader
                            // call the energy request makes on code 30.
                            DownLoader.FindVersionCode() ;
                            break;
                    }
                }
                catch ( JSONException e )
                {
                    e.printStackTrace();
                    CustomToast.Warning( "یاد آوری انجام نشد !" , 1 );
                    CustomToast.Warning( "امکان یاد آوری به این آگهی به زودی برای شما ایجاد خواهد شد" , 1 );
                    CustomToast.Warning( "خطایی در سمت سرور رخ داده" , 1 );
                    CustomToast.Warning( "لطفا چند لحظه دیگر مجدد تلاش نمایید" , 1 );
                }
            }
        } ;
        if ( res == null )
            return ;

        MyProfile pro = MyProfile.getProfile();
        RequestParams par = new RequestParams();
        par.put( "Mobile" , pro.Mobile );
        par.put( "PassWord" , pro.PassWord );
        par.put( "MobileCode" , res.id );

        G.post( G.WebServiceUrl+"Talangor" , par , o );
    }

    /**
     * Uploads a price response to "AddOrderResponceV4" with toasts. A failure, a -1 or an
     * unreadable reply sets DoSend = false and calls save() so the response can be sent later.
     * Code 3 deletes the local response. Code 20 charges coins, calls
     * DownLoader.GetLastProfileUpdateData, and then sets DoSend = true and saves.
     */
    public static  void UploadWithToastResponce( MyResponce res )
    {

        TextHttpResponseHandler o = new TextHttpResponseHandler()
        {
            @Override
            public void onProgress(long bytesWritten, long totalSize)
            {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart()
            {
                super.onStart();
                CustomToast.Info( "در حال ارسال اطلاعات به سرور" , 1 );
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                CustomToast.Warning( "ارتباط انجام نشد لطفا اتصال به اینترنت" , 1 );
                CustomToast.Warning( "را بررسی کرده و مجدد تلاش نمایید" , 1 );
                CustomToast.Warning( "ویا منتظر بمانید تا در اولین ارتباط" , 1 );
                CustomToast.Warning( "درخواست شما به صورت خودکار ارسال گردد" , 1 );
                res.DoSend = false ;
                res.save() ;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                try
                {
                    final JSONObject response = new JSONObject( responseString );
                    final int returnCode = response.getInt( "returnCode" ) ;
                    switch ( returnCode )
                    {
                        case -1:
                            CustomToast.Warning( "خطایی در سمت سرور رخ داده" , 1 );
                            CustomToast.Warning( "لطفا چند لحظه دیگر مجدد تلاش نمایید" , 1 );
                            CustomToast.Warning( "ویا منتظر بمانید تا در اولین ارتباط" , 1 );
                            CustomToast.Warning( "درخواست شما به صورت خودکار ارسال گردد" , 1 );
                            res.DoSend = false ;
                            res.save() ;
                            break;
                        case 3:
                            CustomToast.Danger( "اطلاعات کاربری یافت نشد" , 1 );
                            CustomToast.Danger( "لطفا نرم افزار راحذف و مجدد نصب نمایید" , 1 );
                            res.delete();
                            break;
                        case 20:
                            MyProfile pro = MyProfile.getProfile();
                            // The charge depends on whether a Telegram link was attached. With a
                            // non-empty G.TelegramId, 4 coins are taken and the id is cleared, so
                            // the next response goes out with an empty link; otherwise 1 coin is
                            // taken. From TotalCoin 10 this gives 6 or 9.
                            if ( G.TelegramId.length() > 0 )
                            {
                                G.TelegramId = "" ;
                                pro.TotalCoin = pro.TotalCoin - 4;
                                pro.save();
                            }
                            else
                            {
                                pro.TotalCoin = pro.TotalCoin - 1;
                                pro.save();
                            }
                            CustomToast.Success( "قیمت شما با موفقیت به دست ما رسید" , 1 );
                            CustomToast.Success( "بعد ار تایید در معرض نمایش قرار خواهد گرفت" , 1 );
                            // The refetch gets a newly obtained profile, requested after the coin
                            // change has been saved.
                            DownLoader.GetLastProfileUpdateData( MyProfile.getProfile() );
                            res.DoSend = true ;
                            res.save() ;
                            break;
                    }
                }
                catch ( JSONException e )
                {
                    e.printStackTrace();
                    CustomToast.Warning( "خطایی در سمت سرور رخ داده" , 1 );
                    CustomToast.Warning( "لطفا چند لحظه دیگر مجدد تلاش نمایید" , 1 );
                    CustomToast.Warning( "ویا منتظر بمانید تا در اولین ارتباط" , 1 );
                    CustomToast.Warning( "درخواست شما به صورت خودکار ارسال گردد" , 1 );
                    res.DoSend = false ;
                    res.save() ;
                }
            }
        } ;
        // A null res sends nothing, and the handler built above is simply discarded.
        if ( res == null )
        {
            return;
        }

        MyProfile pro = MyProfile.getProfile();
        RequestParams par = new RequestParams();
        par.put( "Mobile" , pro.Mobile );
        par.put( "PassWord" , pro.PassWord );
        // The "telephone" value comes from G.CallCode here, whereas the silent variant sends the
        // profile's TelePhone under the same key.
        par.put( "telephone" , G.CallCode );
        par.put( "orderId" , res.OrderId );
        par.put( "Fee" , res.Fee );
        par.put( "Description" , res.Description );
        par.put( "IsRead" , res.IsRead );
        par.put( "IsRecoverdCoin" , res.IsRecoverdCoin );
        par.put( "MobileCode" , res.id );
        // G.TelegramId is read at send time and must not be null, since length() is called on it.
        // An empty value is sent as "", so "TelegtamLink" is always present.
        if ( G.TelegramId.length() > 0 )
            par.put( "TelegtamLink" , G.TelegramId );
        else
            par.put( "TelegtamLink" , "" );
        par.put( "InstagramLink" , res.InstagramLink );
        par.put( "Nemonekar1" , res.Nemonekar1 );
        par.put( "Nemonekar2" , res.Nemonekar2 );
        par.put( "Nemonekar3" , res.Nemonekar3 );
        G.post( G.WebServiceUrl+"AddOrderResponceV4" , par , o );
    }

    /**
     * Does the same as UploadWithToastMyOrder for background sends, with the same "AddOrder"
     * parameters but no toasts and no G.IlastSend, G.InIdo, G.EventRize or coin changes. A
     * failure, a -1 or an unreadable reply sets DoSend = false and saves the order. Code 3 deletes
     * it. Codes 20 and 30 delete it and call DownLoader.GetAllNeededData().
     */
    public static void UploadWithOutToastMyOrder( MyOrders order )
    {
        TextHttpResponseHandler o = new TextHttpResponseHandler()
        {
            @Override
            public void onProgress(long bytesWritten, long totalSize)
            {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart()
            {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                // This is the same retry marker as the toast variant: DoSend = false with save()
                // keeps the order for a later attempt.
                order.DoSend = false ;
                order.save();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                try
                {
                    final JSONObject response = new JSONObject( responseString );
                    final int returnCode = response.getInt( "returnCode" ) ;
                    switch ( returnCode )
                    {
                        // Here a 3 reply deletes the local order, while the toast variant keeps it
                        // with save().
                        case 3:
                            order.delete();
                            break;
                        case -1:
                            order.DoSend = false ;
                            order.save();
                            break;
                        case 20:
                            order.delete();
                            DownLoader.GetAllNeededData();
                            break;

                        case 30:
                            order.delete();
                            DownLoader.GetAllNeededData();
                            break;
                    }
                }
                catch ( JSONException e )
                {
                    e.printStackTrace();
                    order.DoSend = false ;
                    order.save();
                }
            }
        } ;
        if ( order == null )
        {
            return;
        }

        MyProfile pro = MyProfile.getProfile();
        RequestParams par = new RequestParams();
        par.put( "Mobile" , pro.Mobile );
        par.put( "PassWord" , pro.PassWord );
        par.put( "MobileCode" , order.id );
        par.put( "WorkCategoryId" , order.WorkCategoryId );
        par.put( "Subject" , order.Subject );
        par.put( "Address" , order.LastState );
        par.put( "Description" , order.Description );
        par.put( "Image1" , order.Image1 );
        par.put( "Image2" , order.Image2 );
        par.put( "Image3" , order.Image3 );
        par.put( "StringStartTime" , order.StringStartTime );
        par.put( "StringEndtime" , order.StringEndtime );
        par.put( "Area_Id" , order.Area_Id );
        par.put( "IsActive" , order.IsActive );
        par.put( "IsForce" , order.IsForce );
        par.put( "Status" , order.Status );
        // Longitude and Latitude are put in the reverse order from the toast variant, under the
        // same keys.
        par.put( "Longitude" , order.Longitude );
        par.put( "Latitude" , order.Latitude );
        G.post( G.WebServiceUrl+"AddOrder" , par , o );
    }

    /**
     * Does the same as UploadWithToastResponce, with the same endpoint and keys but no toasts and
     * no coin charge. A failure, a -1 or an unreadable reply sets DoSend = false and saves. Code 3
     * deletes the response. Code 20 calls DownLoader.GetLastProfileUpdateData, sets DoSend = true
     * and saves. G.TelegramId is read here but never cleared.
     */
    public static   void UploadWithOutToastResponce( MyResponce res )
    {
        TextHttpResponseHandler o = new TextHttpResponseHandler()
        {
            @Override
            public void onProgress(long bytesWritten, long totalSize)
            {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart()
            {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                res.DoSend = false ;
                res.save() ;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                try
                {
                    final JSONObject response = new JSONObject( responseString );
                    final int returnCode = response.getInt( "returnCode" ) ;
                    switch ( returnCode )
                    {
                        case 3:
                            res.delete() ;
                            break;
                        case -1:
                            res.DoSend = false ;
                            res.save() ;
                            break;
                        // TotalCoin does not change on 20 here, unlike the toast variant, which
                        // takes 4 or 1 coins; the refetch starts before DoSend is set and saved.
                        case 20:
                            DownLoader.GetLastProfileUpdateData( MyProfile.getProfile() );
                            res.DoSend = true ;
                            res.save() ;
                            break;
                    }
                }
                catch ( JSONException e )
                {
                    e.printStackTrace();
                    res.DoSend = false ;
                    res.save() ;
                }
            }
        } ;
        if ( res == null )
            return;

        MyProfile pro = MyProfile.getProfile();
        RequestParams par = new RequestParams();
        par.put( "Mobile" , pro.Mobile );
        par.put( "PassWord" , pro.PassWord );
        // The telephone comes from the profile's TelePhone field, not from G.CallCode as in the
        // toast variant.
        par.put( "telephone" , pro.TelePhone );
        par.put( "orderId" , res.OrderId );
        par.put( "Fee" , res.Fee );
        par.put( "Description" , res.Description );
        par.put( "IsRead" , res.IsRead );
        par.put( "IsRecoverdCoin" , res.IsRecoverdCoin );
        par.put( "MobileCode" , res.id );
        // This follows the same link rule as the toast variant, so G.TelegramId must be non-null
        // when this runs.
        if ( G.TelegramId.length() > 0 )
            par.put( "TelegtamLink" , G.TelegramId );
        else
            par.put( "TelegtamLink" , "" );
        par.put( "InstagramLink" , res.InstagramLink );
        par.put( "Nemonekar1" , res.Nemonekar1 );
        par.put( "Nemonekar2" , res.Nemonekar2 );
        par.put( "Nemonekar3" , res.Nemonekar3 );
        G.post( G.WebServiceUrl+"AddOrderResponceV4" , par , o );
    }

    /**
     * Sends a support message with its title, description, category and local id to "AddSupport".
     * Only code 20 touches the record, setting IsUpload and IsRead to true and calling save().
     * Failures, other codes and parse errors leave the record unchanged, so an unsent message
     * keeps its earlier IsUpload value.
     */
    public static void UploadWithToastSupport( MySupports ms )
    {
        TextHttpResponseHandler o = new TextHttpResponseHandler()
        {
            @Override
            public void onProgress(long bytesWritten, long totalSize)
            {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart()
            {
                super.onStart();

                CustomToast.Info( "در حال ارسال اطلاعات به سرور" , 1 );
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                CustomToast.Warning( "ارتباط انجام نشد لطفا اتصال به اینترنت" , 1 );
                CustomToast.Warning( "را بررسی کرده و مجدد تلاش نمایید" , 1 );
                CustomToast.Warning( "ویا منتظر بمانید تا در اولین ارتباط" , 1 );
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                try
                {
                    final JSONObject response = new JSONObject(responseString);
                    final int returnCode = response.getInt("returnCode");
                    switch (returnCode)
                    {
                        case 3:
                            CustomToast.Danger("اطلاعات کاربری یافت نشد", 1);
                            CustomToast.Danger("لطفا نرم افزار راحذف و مجدد نصب نمایید", 1);
                            break;
                        case -1:
                            CustomToast.Warning("خطایی در سمت سرور رخ داده", 1);
                            CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید", 1);
                            CustomToast.Info("ویا منتظر بمانید تا در اولین ارتباط شما اطلاعات آپلود شود", 1);
                            break;
                        case 20:
                            CustomToast.Success("درخواست شما با موفقیت به دست مارسید", 1);
                            CustomToast.Success("به زودی به آن پاسخ داده خواهد شد", 1);
                            // Both flags are set before a single save(), so the record is written
                            // once with both changes.
                            ms.IsUpload = true;
                            ms.IsRead = true;
                            ms.save();
                            break;

                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    CustomToast.Warning("خطایی در سمت سرور رخ داده", 1);
                    CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید", 1);
                    CustomToast.Info("ویا منتظر بمانید تا در اولین ارتباط شما اطلاعات آپلود شود", 1);
                }
            }
        } ;
        // ms is captured by onSuccess and must stay effectively final; a null message sends
        // nothing.
        if ( ms == null )
            return;
        MyProfile pro = MyProfile.getProfile();
        RequestParams par = new RequestParams();
        par.put( "Mobile" , pro.Mobile );
        par.put( "PassWord" , pro.PassWord );
        par.put( "Title" , ms.Title );
        par.put( "Description" , ms.Description );
        par.put( "MobileCode" , ms.id);
        par.put( "CategoryId" , ms.CategoryId);
        G.post( G.WebServiceUrl+"AddSupport" , par , o );
    }

    /**
     * Posts a response id to "ReadResponce" without a login pair. The reply body is parsed, but no
     * outcome changes local state or shows a message, and failures are silent.
     */
    public static void ReadResponce( final long responceId )
    {
        TextHttpResponseHandler o = new TextHttpResponseHandler()
        {
            @Override
            public void onProgress(long bytesWritten, long totalSize)
            {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart()
            {
                super.onStart();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {

                try
                {
                    final JSONObject response = new JSONObject(responseString);
                    final int returnCode = response.getInt("returnCode");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        } ;
        final RequestParams par = new RequestParams();

        par.put( "responceId" , responceId );

        G.post( G.WebServiceUrl+"ReadResponce" , par , o );
    }

    /**
     * Files a payout request at "SabteDarkhasteVariz", sending the profile's mobile as
     * "MobileNumber" plus the password. Code 20 shows a success toast, and -1 and parse errors
     * show warnings. Code 10 opens a notice dialog instead of a toast.
     */
    public static void SabteDarkhasteKarmozd()
    {
        TextHttpResponseHandler o = new TextHttpResponseHandler()
        {
            @Override
            public void onProgress( long bytesWritten, long totalSize )
            {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart()
            {
                super.onStart();

                CustomToast.Info( "در حال ارسال اطلاعات به سرور" , 1 );
            }

            @Override
            public void onFailure( int statusCode, Header[] headers, String responseString,Throwable throwable )
            {
                // A failure here only asks the user to retry; nothing is stored for an automatic
                // resend, unlike the order and response uploads.
                CustomToast.Warning( "ارتباط انجام نشد لطفا اتصال به اینترنت" , 1 );
                CustomToast.Warning( "را بررسی کرده و مجدد تلاش نمایید" , 1 );
            }

            @Override
            public void onSuccess( int statusCode, Header[] headers, String responseString )
            {
                try
                {
                    final JSONObject response = new JSONObject(responseString);
                    final int returnCode = response.getInt("returnCode");
                    switch (returnCode)
                    {
                        case -1:
                            CustomToast.Warning("خطایی در سمت سرور رخ داده", 1);
                            CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید", 1);
                            break;
                        case 20:
                            CustomToast.Success("درخواست شما با موفقیت به دست ما رسید", 1);
                            break;
                        case 10:
                            // A new Dialog with the NoTitleDialog style is built on G.ThisActivity
                            // each time a code 10 reply arrives, so the activity read is the one
                            // current when the reply comes, not when the request was made.
                            CustomTextDialogCreator.ShowCustomDialog(G.ThisActivity, "قبلا درخواست دادید توجه داشته باشید تو هفته یک بار میشه درخواست واریز ثبت کرد", "اطلاعیه", "متوجه شدم", "#ffffff", false, new Dialog(G.ThisActivity, R.style.NoTitleDialog));
                            break;
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    CustomToast.Warning("خطایی در سمت سرور رخ داده", 1);
                    CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید", 1);
                }
            }
        } ;
        final MyProfile profile = MyProfile.getProfile();
        final RequestParams par = new RequestParams();
        par.put( "MobileNumber" , profile.Mobile );
        par.put( "PassWord" , profile.PassWord );
        G.post( G.WebServiceUrl+"SabteDarkhasteVariz" , par , o );
    }

    /**
     * Reports an order to "AddOrderReport" with a free-text description and the current
     * G.ReportItems as "ReportModeId". On code 20 it dismisses G.dialog before the success toast.
     * Codes -1 and 10 and parse errors leave that dialog open.
     */
    public static  void ReportOrder( final long orderId , final String description )
    {
        TextHttpResponseHandler o = new TextHttpResponseHandler()
        {
            @Override
            public void onProgress( long bytesWritten, long totalSize )
            {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart()
            {
                super.onStart();

                CustomToast.Info( "در حال ارسال اطلاعات به سرور" , 1 );
            }

            @Override
            public void onFailure( int statusCode, Header[] headers, String responseString,Throwable throwable )
            {
                CustomToast.Warning( "ارتباط انجام نشد لطفا اتصال به اینترنت" , 1 );
                CustomToast.Warning( "را بررسی کرده و مجدد تلاش نمایید" , 1 );
            }

            @Override
            public void onSuccess( int statusCode, Header[] headers, String responseString )
            {
                try
                {
                    final JSONObject response = new JSONObject(responseString);
                    final int returnCode = response.getInt("returnCode");
                    switch (returnCode)
                    {
                        case -1:
                            CustomToast.Warning("خطایی در سمت سرور رخ داده", 1);
                            CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید", 1);
                            break;
                        case 20:
                            // G.dialog must not be null when a 20 reply arrives, or dismiss()
                            // throws a NullPointerException.
                            G.dialog.dismiss();
                            CustomToast.Success("درخواست شما با موفقیت به دست ما رسید", 1);
                            break;
                        case 10:
                            // Code 10 shows the same notice dialog text as the payout request.
                            CustomTextDialogCreator.ShowCustomDialog(G.ThisActivity, "قبلا درخواست دادید توجه داشته باشید تو هفته یک بار میشه درخواست واریز ثبت کرد", "اطلاعیه", "متوجه شدم", "#ffffff", false, new Dialog(G.ThisActivity, R.style.NoTitleDialog));
                            break;
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    CustomToast.Warning("خطایی در سمت سرور رخ داده", 1);
                    CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید", 1);
                }
            }
        } ;
        final MyProfile profile = MyProfile.getProfile();
        final RequestParams par = new RequestParams();
        par.put( "Mobile" , profile.Mobile );
        par.put( "PassWord" , profile.PassWord );
        par.put( "Description" , description );
        par.put( "OrderId" , orderId );
        // G.ReportItems is read when the request is built; unlike AddRateToProfile, there is no
        // empty check before sending it.
        par.put( "ReportModeId" , G.ReportItems );
        G.post( G.WebServiceUrl+"AddOrderReport" , par , o );
    }

    /**
     * Submits rate items for a response to "AddRateToProfile", sending G.ReportItems as
     * "RateModeId". Reply handling mirrors the payout request, including the notice dialog on code
     * 10.
     */
    public static void AddRateToProfile( final long responceId )
    {
        // An empty G.ReportItems ends the call before any handler or request exists, so the user
        // sees nothing at all.
        if ( G.ReportItems.size() == 0 )
            return;

        TextHttpResponseHandler o = new TextHttpResponseHandler()
        {
            @Override
            public void onProgress( long bytesWritten, long totalSize )
            {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart()
            {
                super.onStart();

                CustomToast.Info( "در حال ارسال اطلاعات به سرور" , 1 );
            }

            @Override
            public void onFailure( int statusCode, Header[] headers, String responseString,Throwable throwable )
            {
                CustomToast.Warning( "ارتباط انجام نشد لطفا اتصال به اینترنت" , 1 );
                CustomToast.Warning( "را بررسی کرده و مجدد تلاش نمایید" , 1 );
            }

            @Override
            public void onSuccess( int statusCode, Header[] headers, String responseString )
            {
                try
                {
                    final JSONObject response = new JSONObject(responseString);
                    final int returnCode = response.getInt("returnCode");
                    switch (returnCode)
                    {
                        case -1:
                            CustomToast.Warning("خطایی در سمت سرور رخ داده", 1);
                            CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید", 1);
                            break;
                        case 20:
                            CustomToast.Success("درخواست شما با موفقیت به دست ما رسید", 1);
                            break;
                        case 10:
                            CustomTextDialogCreator.ShowCustomDialog(G.ThisActivity, "قبلا درخواست دادید توجه داشته باشید تو هفته یک بار میشه درخواست واریز ثبت کرد", "اطلاعیه", "متوجه شدم", "#ffffff", false, new Dialog(G.ThisActivity, R.style.NoTitleDialog));
                            break;
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    CustomToast.Warning("خطایی در سمت سرور رخ داده", 1);
                    CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید", 1);
                }
            }
        } ;
        // The response id is sent as "ResponceId" together with the login pair.
        final MyProfile profile = MyProfile.getProfile();
        final RequestParams par = new RequestParams();
        par.put( "Mobile" , profile.Mobile );
        par.put( "PassWord" , profile.PassWord );
        par.put( "ResponceId" , responceId );
        par.put( "RateModeId" , G.ReportItems );
        G.post( G.WebServiceUrl+"AddRateToProfile" , par , o );
    }

    /**
     * Posts an exception message to "saveExeptions" without a login pair and ignores every
     * outcome. Reporting an error from here therefore never shows a toast or triggers another
     * report.
     */
    public static void saveExeptions( String ex )
    {
        final TextHttpResponseHandler o = new TextHttpResponseHandler()
        {
            @Override
            public void onProgress(long bytesWritten, long totalSize)
            {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart()
            {
                super.onStart();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {

            }
        } ;
        final RequestParams par = new RequestParams();
        par.put( "Message" , ex );
        G.post( G.WebServiceUrl+"saveExeptions" , par , o );
    }

    /**
     * Uploads the view and click counters of one advice banner to "saveCustomerSeeAdviseBaner". On
     * any onSuccess, whatever the body says, the amounts that were sent are subtracted from the
     * record loaded again by id, and that record is saved. Only counts added after the send remain
     * for the next upload, and a failure leaves the counters for a retry.
     */
    public static void saveCustomerSeeAdviseBaner( final AdviseSeeCount ad)
    {
        final TextHttpResponseHandler o = new TextHttpResponseHandler()
        {
            @Override
            public void onProgress(long bytesWritten, long totalSize)
            {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart()
            {
                super.onStart();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                // If ad held TotalSee 12 when it was sent and the record loaded here holds 15,
                // then 3 remains; if nothing changed in between, all four counters drop to 0. The
                // result relies on ad still holding the values that were sent.
                AdviseSeeCount adCount = AdviseSeeCount.getById( ad.id ) ;
                // The body is never parsed, so any reply that reaches onSuccess counts as
                // accepted.
                adCount.TotalClickOnWeb = adCount.TotalClickOnWeb - ad.TotalClickOnWeb ;
                adCount.TotalClick = adCount.TotalClick - ad.TotalClick ;
                adCount.TotalSee = adCount.TotalSee - ad.TotalSee ;
                adCount.TotalClickOnTel = adCount.TotalClickOnTel - ad.TotalClickOnTel ;
                adCount.save() ;
            }
        } ;
        final RequestParams par = new RequestParams();
        // The banner's local id is sent as "Id" together with its four counters, and no login pair
        // is attached.
        par.put( "Id" , ad.id );
        par.put( "TotalSee" , ad.TotalSee );
        par.put( "TotalClick" , ad.TotalClick );
        par.put( "TotalClickOnWeb" , ad.TotalClickOnWeb );
        par.put( "TotalClickOnTel" , ad.TotalClickOnTel );
        G.post( G.WebServiceUrl+"saveCustomerSeeAdviseBaner" , par , o );
    }
}
