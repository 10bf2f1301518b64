/*
 * Shows a rules page inside a WebView and hides the loading overlay once the page has finished
 * loading. The lifecycle methods keep G.ThisActivity pointing at this screen while it is in front,
 * and dismiss G.SpinerDialog when it leaves. The nav button behaves like Back.
 */
package almetor.ir.bvasete;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.custom.code.G;

import com.google.android.gms.analytics.HitBuilders;

public class OnlineBuyActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        // Set on every resume, not only in onCreate, so shared code that reads G.ThisActivity gets
        // this screen again after returning from another activity.
        G.ThisActivity = this;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The dialog is shared through G and may have been opened by another screen, so it is
        // checked for null before it is dismissed.
        if (G.SpinerDialog != null)
            G.SpinerDialog.dismiss();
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
        // Replaces the process-wide handler, so an uncaught exception on any thread goes to an
        // ExceptionHandler bound to this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_online_buy);
        G.ThisActivity = this;
        G.mTracker.setScreenName("قوانین بی واسطه");
        G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        MyProfile.getProfile();
        String url = "http://service.example/rules";
        Log.i("Url", url);
        ImageView NavBtn = (ImageView) findViewById(R.id.navBtn);
        NavBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineBuyActivity.this.onBackPressed();
            }
        });
        WebView wv1 = (WebView) findViewById(R.id.web_view);
        wv1.setWebViewClient(new Callback());
        wv1.loadUrl(url);
        wv1.getSettings().setJavaScriptEnabled(true);
        wv1.getSettings().setBuiltInZoomControls(true);
    }

    private class Callback extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView open tapped links itself, so navigation stays
            // inside this screen.
            return (false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The overlay is hidden on each page finish, including finishes after in-page
            // navigation.
            FrameLayout loadingPanel = (FrameLayout) findViewById(R.id.mprograss);
            loadingPanel.setVisibility(View.GONE);


            super.onPageFinished(view, url);
        }


    }

}
