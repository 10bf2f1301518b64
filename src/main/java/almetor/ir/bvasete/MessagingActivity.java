/*
 * Shows a standalone list of messages from the local Messages store. The first page fills the
 * container on create, and the next page is appended each time the scroll view reaches its bottom.
 * Messages of modes 0, 10 and 20 each get their own item view, and others are skipped. A support
 * button opens the support dialog, and a screen view is sent to the analytics tracker. Back either
 * returns to an open main screen or launches MainActivity.
 */
package almetor.ir.bvasete;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import almetor.ir.bvasete.DB.Messages;
import almetor.ir.bvasete.WebServices.DownLoader;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.controlers.CustomDialogCreator;
import almetor.ir.bvasete.custom.controlers.MessageItem;
import almetor.ir.bvasete.custom.controlers.MessageItemMode10;
import almetor.ir.bvasete.custom.controlers.MessageItemMode20;
import almetor.ir.bvasete.custom.controlers.ScrollViewExt;
import almetor.ir.bvasete.custom.controlers.ScrollViewListener;

import com.google.android.gms.analytics.HitBuilders;

public class MessagingActivity extends AppCompatActivity {
    /**
     * Number of the last message page shown; it starts at 1 and grows by one per bottom-reached
     * scroll event.
     */
    int page=1;


    @Override
    protected void onResume() {
        G.ThisActivity=this;
        super.onResume();
    }


    @Override
    protected void onPause() {

        // Dismisses the shared spinner dialog on pause, so it does not stay over a screen that is
        // no longer visible.
        if(G.SpinerDialog!=null){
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
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.messaging_activity);
        G.ThisActivity=this;

        // The screen name is set before the hit is built, so the screen view is recorded under
        // that name.
        G.mTracker.setScreenName("صفحه پیام ها");
        G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        // Any exception thrown while finding or wiring the support button is ignored, so the
        // message list below is still built.
        try {

            ImageView poshtibani = (ImageView) findViewById(R.id.poshtibani);
            poshtibani.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    CustomDialogCreator.CustomSupportDialogCreator(MessagingActivity.this);


                }
            });

        }
        catch (Exception e){}

        DownLoader.FindVersionCode();
        final LinearLayout home_countainer=(LinearLayout) findViewById(R.id.home_countainer);


        // Loads page 1; mode 0 uses the plain item, and modes 10 and 20 use their own item
        // classes.
        for(Messages m : Messages.GetAllMessages(page)){

            if(m.Mode==0) {
                MessageItem mMessage = new MessageItem(MessagingActivity.this);
                mMessage.filldate(m);
                home_countainer.addView(mMessage);
            }
            else if(m.Mode==10) {
                MessageItemMode10 mMessage10 = new MessageItemMode10(MessagingActivity.this);
                mMessage10.filldate(m);
                home_countainer.addView(mMessage10);
            }
            else if(m.Mode==20) {
                MessageItemMode20 mMessage = new MessageItemMode20(MessagingActivity.this);
                mMessage.filldate(m);
                home_countainer.addView(mMessage);
            }

        }

        final ScrollViewExt scroll=(ScrollViewExt) findViewById(R.id.scrool);
        scroll.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {

                // Load the next page of messages once scrolled to the bottom
                int diff =(scroll.getChildAt(scroll.getChildCount() - 1).getBottom()-(scroll.getHeight()+ scroll
                        .getScrollY()));
                Log.i("dddddddd","iamhiear up "+diff);
                // The next page loads when diff is zero or negative, meaning the content bottom is
                // at or above the visible bottom.
                if(diff<=0){
                    // Example: with 30 messages shown and the view scrolled to the end, page
                    // becomes 2 and its messages are appended below. Further scroll events at the
                    // bottom keep advancing the page.
                    page++;
                    for(Messages m : Messages.GetAllMessages(page)){

                        if(m.Mode==0) {
                            MessageItem mMessage = new MessageItem(MessagingActivity.this);
                            mMessage.filldate(m);
                            home_countainer.addView(mMessage);
                        }
                        else if(m.Mode==10) {
                            MessageItemMode10 mMessage10 = new MessageItemMode10(MessagingActivity.this);
                            mMessage10.filldate(m);
                            home_countainer.addView(mMessage10);
                        }
                        else if(m.Mode==20) {
                            MessageItemMode20 mMessage = new MessageItemMode20(MessagingActivity.this);
                            mMessage.filldate(m);
                            home_countainer.addView(mMessage);
                        }

                    }

                }

            }

            });


        ImageView navigation = (ImageView) findViewById(R.id.navBtn);
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });





    }

    @Override
    public void onBackPressed() {

        // When the main screen is already open, back returns to it normally. Otherwise
        // MainActivity is started and this screen finishes, so leaving it always lands on the main
        // screen.
        if(G.MainIsOpen){
            super.onBackPressed();
        }
        else {
            Intent i = new Intent(MessagingActivity.this, MainActivity.class);
            startActivity(i);
            finish();
        }
    }
}
