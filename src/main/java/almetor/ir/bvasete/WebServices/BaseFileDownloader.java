/*
 * GetWorkCategorys and GetCategoryBanner both go through load, which only differs by the JSON
 * array name, the model class and the preferences key. load sends the GET request. onSuccess hands
 * parsing to AsyncTask's background executor, which keeps decompressing and saving the rows off
 * the main thread. The date is written and committed only after every row has been saved.
 */
package almetor.ir.bvasete.WebServices;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import almetor.ir.bvasete.DB.CategoryBanners;
import almetor.ir.bvasete.DB.WorkCategorys;
import almetor.ir.bvasete.custom.code.G;

import com.activeandroid.Model;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * First full load of one table: downloads the whole base-data file (GetAllNeedDataInOneFile from
 * 2015-01-01, read as DownLoader reads it), saves that table's rows and stores the sync date under the key
 * the table's incremental download reads.
 */
public class BaseFileDownloader {

    public static void GetWorkCategorys(SharedPreferences.Editor ed, String LastLastDate) {
        load("WorkCategorys", WorkCategorys.class, ed, "WorkCategorysLastModifyDate", LastLastDate);
    }

    public static void GetCategoryBanner(SharedPreferences.Editor ed, String LastLastDate) {
        load("CategoryBanner", CategoryBanners.class, ed, "CategoryBannerModifyDate", LastLastDate);
    }

    /**
     * table is the key of the array in the decompressed JSON. Each element is mapped by Jackson
     * onto type and stored with ActiveAndroid's Model.save.
     */
    private static void load(final String table, final Class<? extends Model> type, final SharedPreferences.Editor ed,
                             final String dateKey, final String LastLastDate) {
        FileAsyncHttpResponseHandler handler = new FileAsyncHttpResponseHandler(G.context) {
            @Override
            public void onSuccess(int i, Header[] headers, final File file) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Any failure in the steps below jumps to the catch: decompressing, a
                            // missing array, or a row Jackson cannot map. In that case neither the
                            // date nor find_job_cat is written, and the rows saved before the
                            // failure stay saved.
                            JSONArray rows = new JSONObject(DownLoader.decompress(file)).getJSONArray(table);
                            ObjectMapper mapper = new ObjectMapper();
                            for (int i = 0; i < rows.length(); i++) {
                                mapper.readValue(String.valueOf(rows.getJSONObject(i)), type).save();
                            }
                            // The date is written after the loop, so a load that stops partway
                            // leaves the key with its old value.
                            ed.putString(dateKey, LastLastDate);
                            ed.commit();
                            // Only the category load sets the find_job_cat flag.
                            if (type == WorkCategorys.class)
                                G.saveData("find_job_cat", "Ok");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
            }
        };
        RequestParams params = new RequestParams();
        // LastLastDate is not sent. The request always uses this fixed ModifyDate, and
        // LastLastDate is only stored once the load succeeds.
        params.put("ModifyDate", "2015-01-01");
        G.get(G.WebServiceUrl + "GetAllNeedDataInOneFile", params, handler);
    }
}
