/*
 * Lists the user's support messages and lets them send a new one. onCreate loads every MySupports
 * row and adds one view per row, chosen by Mode: 1, 10 or 20, with other modes skipped. Mode 10
 * and 20 views return a SimpleExoPlayer that is kept in players, stopped on back and released on
 * destroy. The new-message popup validates its fields, saves the message locally as not uploaded,
 * passes it to Uploader, then restarts this activity so the list is rebuilt from the database.
 */
package almetor.ir.bvasete;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import almetor.ir.bvasete.DB.MySupports;
import almetor.ir.bvasete.DB.SupportCategorys;
import almetor.ir.bvasete.WebServices.DownLoader;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.WebServices.Uploader;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.controlers.CustomTextDialogCreator;
import almetor.ir.bvasete.custom.controlers.SupportItem;
import almetor.ir.bvasete.custom.controlers.SupportItem10;
import almetor.ir.bvasete.custom.controlers.SupportItem20;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.gms.analytics.HitBuilders;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SupportActivity extends AppCompatActivity {
  /**
   * Filled from Mode 10 and 20 items. They are stopped in onBackPressed and released in
   * onDestroy.
   */
  ArrayList<SimpleExoPlayer> players=new ArrayList<>();
    @Override
    protected void onResume() {
        G.ThisActivity=SupportActivity.this;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Each release has its own try, so one failing player does not stop the rest from being
        // released.
        for (SimpleExoPlayer s : players) {
            try {
                s.release();
            }catch (Exception e){}
        }
        super.onDestroy();
        // System.gc is only a request to the collector after the players are released.
        System.gc();
    }

    @Override
    protected void onPause() {
        // A spinner dialog that is still showing in G.SpinerDialog is dismissed when this screen
        // pauses.
        if (G.SpinerDialog!=null)
        {
            G.SpinerDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_support);
        G.ThisActivity=SupportActivity.this;
        // The screen name is set on the shared tracker before the screen-view hit is sent.
        G.mTracker.setScreenName("صفحه پشتیبانی");
        G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Called on every creation of this screen, including the restart after sending a message.
        DownLoader.GetAllNeededData();

        TextView add_my_message = (TextView) findViewById(R.id.add_my_message);
        add_my_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog d = new Dialog(SupportActivity.this, R.style.NoTitleDialog);
                d.setContentView(R.layout.add_support_popup);
                // The spinner holds only category names; on submit the chosen name is mapped back
                // to its id.
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(SupportActivity.this, R.layout.spinner_support_adapter, SupportCategorys.GetAllSupportCategorysName());
                final Spinner spinner = (Spinner) d.findViewById(R.id.spinner);
                spinner.setAdapter(spinnerArrayAdapter);
                final TextView cansel = (TextView) d.findViewById(R.id.dialog_ok_conferm);
                TextView submit = (TextView) d.findViewById(R.id.submit);
                cansel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        d.dismiss();
                    }
                });
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EditText edt_title = (EditText) d.findViewById(R.id.edt_title_support);
                        EditText edt_description = (EditText) d.findViewById(R.id.edt_description_support);
                        long category_id = SupportCategorys.GetSupportCategorysByName(spinner.getSelectedItem().toString());
                        // Checks run in order and the first failure shows a message dialog while
                        // the popup stays open; a negative id means no valid category, and title
                        // and description need at least 2 characters, so "a" is rejected and "ab"
                        // passes.
                        if (category_id < 0) {
                            CustomTextDialogCreator.ShowCustomDialog(SupportActivity.this, "لطفا مدیر را انتخاب کنید", "فیلد های ضروری پر نشده !", "متوجه شدم", "#ffffff", false, new Dialog(SupportActivity.this, R.style.NoTitleDialog));
                        } else if (edt_title.getText().toString().length() < 2) {
                            CustomTextDialogCreator.ShowCustomDialog(SupportActivity.this, "لطفا موضوع پیام خود را مشخص کنید", "فیلد های ضروری پر نشده !", "متوجه شدم", "#ffffff", false, new Dialog(SupportActivity.this, R.style.NoTitleDialog));
                        } else if (edt_description.getText().toString().length() < 2) {
                            CustomTextDialogCreator.ShowCustomDialog(SupportActivity.this, "لطفا متن پیام خود را مشخص کنید", "فیلد های ضروری پر نشده !", "متوجه شدم", "#ffffff", false, new Dialog(SupportActivity.this, R.style.NoTitleDialog));
                        } else {
                            // The user's own message is marked read, and IsUpload false marks it
                            // as waiting for upload; the id comes from MySupports.NextId.
                            MySupports m = new MySupports();
                            m.IsRead = true;
                            m.CategoryId = category_id;
                            m.Description = edt_description.getText().toString();
                            m.Title = edt_title.getText().toString();
                            m.ModifyDate = new Date();
                            m.id = MySupports.NextId();
                            m.IsUpload = false;
                            // The row is saved before Uploader is called, so the restarted list
                            // shows it whatever the upload does.
                            m.save();
                            Uploader.UploadWithToastSupport(m);
                            d.dismiss();
                            // Restarting itself and finishing rebuilds the list from the database
                            // with the new message included.
                            Intent intent = new Intent(SupportActivity.this, SupportActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                });

                d.show();
            }
        });
        ImageView navBtn = (ImageView) findViewById(R.id.navBtn);
        navBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        LinearLayout home_countainer = (LinearLayout) findViewById(R.id.home_countainer);
        ScrollView scroll_contain = (ScrollView) findViewById(R.id.scroll_contain);

        List<MySupports> list = MySupports.GetAll();
        // With no messages the scroll area gets a separate background image.
        if (list.size() == 0) {
            scroll_contain.setBackgroundResource(R.drawable.suppoerback2);
        }
        for (MySupports m : list) {
            // Mode selects the item view; modes other than 1, 10 and 20 add nothing.
            if (m.Mode == 10)
            {
                SupportItem10 si = new SupportItem10(this);
               SimpleExoPlayer player= si.filldate(m);
                players.add(player);
                home_countainer.addView(si);
            } else if (m.Mode == 1)
            {
                SupportItem si = new SupportItem(this);
                si.filldate(m);
                home_countainer.addView(si);
            } else if (m.Mode == 20)
            {
                SupportItem20 si = new SupportItem20(this);
              SimpleExoPlayer player=  si.filldate(m);
                players.add(player);
                home_countainer.addView(si);
            }


        }


    }

    @Override
    public void onBackPressed() {
        // If MainActivity is open, normal back navigation is used; otherwise MainActivity is
        // started and this screen finished, so back always leads to the main screen.
        if (G.MainIsOpen) {
            super.onBackPressed();
            try {
                // The loop sits in one try, so an exception from one player skips stopping the
                // players after it.
                for (SimpleExoPlayer s : players) {
                    s.stop();
                }
            }catch (Exception e){}

        } else {
            try {
                for (SimpleExoPlayer s : players) {
                    s.stop();
                }
            }catch (Exception e){}
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
