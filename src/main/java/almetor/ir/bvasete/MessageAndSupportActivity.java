/*
 * Shows a two-page pager. Page 0 lists messages loaded page by page from the local Messages store.
 * Page 1 lists the user's support requests and lets a new one be filed through a dialog. Two
 * header labels and their underline frames follow the pager position, whether it changes by a tap
 * or by a swipe. Support items of modes 10 and 20 each return an ExoPlayer kept in the shared
 * players list. That list is paused when page 0 is selected, stopped on back and when the messages
 * page is built, and stopped and released on destroy. The global flags G.IsharJ and G.IsLastSale
 * decide which page opens first and whether the activity restarts itself.
 */
package almetor.ir.bvasete;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import almetor.ir.bvasete.DB.Messages;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.MySupports;
import almetor.ir.bvasete.DB.SupportCategorys;
import almetor.ir.bvasete.WebServices.DownLoader;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.WebServices.Uploader;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.controlers.CustomTextDialogCreator;
import almetor.ir.bvasete.custom.controlers.MessageItem;
import almetor.ir.bvasete.custom.controlers.MessageItemMode10;
import almetor.ir.bvasete.custom.controlers.MessageItemMode20;
import almetor.ir.bvasete.custom.controlers.ScrollViewExt;
import almetor.ir.bvasete.custom.controlers.ScrollViewListener;
import almetor.ir.bvasete.custom.controlers.SupportItem;
import almetor.ir.bvasete.custom.controlers.SupportItem10;
import almetor.ir.bvasete.custom.controlers.SupportItem20;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageAndSupportActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    ViewPager viewPager;
    /**
     * Number of the last message page added to the messages list; it starts at 1 and grows by one
     * each time the scroll listener finds the bottom.
     */
    int messagePage=1;

    @Override
    public void onBackPressed() {
        // Stops every support player before the default back handling, so playback ends before the
        // activity finishes.
        for (SimpleExoPlayer p:players){
            p.stop();
        }
        super.onBackPressed();
    }

    /**
     * Players returned by support items while page 1 is built. onCreate creates the list before
     * the adapter is attached, and onBackPressed, onDestroy and the page listener iterate it with
     * no null check.
     */
    ArrayList<SimpleExoPlayer> players;

    @Override
    protected void onDestroy() {
        // The same stop as in onBackPressed, for exits that do not go through the back button,
        // followed by releasing each player.
        for (SimpleExoPlayer p:players){
            p.stop();
            p.release();
        }
        super.onDestroy();

    }



    @Override
    protected void onResume() {
        // Registers this instance as the current activity in G on every resume, not only on
        // create.
        G.ThisActivity = this;
        // onCreate clears G.IsharJ after switching to the support page, so this block runs only
        // when the flag was set again after this instance was created.
        if(G.IsharJ) {
            // Stores the current total coin count, as text, under "LastCoin" before the notice is
            // shown.
            G.saveData("LastCoin", MyProfile.getProfile().TotalCoin + "");
            DownLoader.FindVersionCode();
            final Handler handler = new Handler();
            // Restarts the screen by launching a fresh instance and finishing this one, so both
            // pages are rebuilt from stored data.
            final Runnable plus = new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(MessageAndSupportActivity.this, MessageAndSupportActivity.class);
                    startActivity(i);
                    finish();
                }
            };
            final Dialog sudDialog = new Dialog(this, R.style.NoTitleDialog);
            CustomTextDialogCreator.ShowCustomDialogWithAction(this, "درصورت تکمیل فرایند خرید ، حداکثر تا ۱۵ دقیقه آینده امتیاز مربوطه به حساب شما افزوده می شود",
                    "بررسی وضعیت خرید", "", "متوجه شدم", sudDialog, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The dialog closes at once, and the restart follows 2000 ms after the
                            // button tap.
                            handler.postDelayed(plus, 2000);
                            sudDialog.dismiss();
                        }
                    });


        }

        // If the flag is still set, the activity restarts. The flag stays true, so the new
        // instance's onCreate opens page 1 and clears it, which stops the restart from repeating.
        if(G.IsLastSale) {
            G.IsLastSale = true;
            Intent intent = new Intent(this, MessageAndSupportActivity.class);
            startActivity(intent);
            finish();
        }

        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the app's ExceptionHandler as the default handler for uncaught exceptions on
        // every thread, with this activity as its context.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.message_and_support);
        G.ThisActivity=this;
         players = new ArrayList<SimpleExoPlayer>();

        AddNerkhCustomPagerAdapror adapor = new AddNerkhCustomPagerAdapror(MessageAndSupportActivity.this);


        viewPager = (ViewPager) findViewById(R.id.add_nerkh_pager);
        viewPager.setAdapter(adapor);
        // payamha and poshtibani are the tab labels for pages 0 and 1. payamline and pline are
        // their underline frames, and exactly one of the two is made visible at a time.
        final TextView payamha=(TextView) findViewById(R.id.payamha);
        final TextView poshtibani=(TextView) findViewById(R.id.poshtibani);
        final FrameLayout pline=(FrameLayout) findViewById(R.id.pline);
        final FrameLayout payamline=(FrameLayout) findViewById(R.id.payamline);



        payamha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the messages underline and animates the pager to page 0; the activity's
                // onPageSelected then sets the same visibility again.
                payamline.setVisibility(View.VISIBLE);
                pline.setVisibility(View.GONE);
                viewPager.setCurrentItem(0,true);




            }
        });

        poshtibani.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payamline.setVisibility(View.GONE);
                pline.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1,true);




            }
        });


        // Registers the activity itself, so swipes update the underlines the same way taps do.
        viewPager.addOnPageChangeListener(this);




        // A second listener, set through the single-listener setter. ViewPager notifies it
        // alongside those added with addOnPageChangeListener, so the underline update and the
        // player pausing both happen on a page change.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {



                
            }

            @Override
            public void onPageSelected(int position) {
                if(position==0) {
                    // Pause support media players when switching back to messages
                    for (SimpleExoPlayer p : players) {
                        p.setPlayWhenReady(false);
                        p.getPlaybackState();


                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });




        // Opens on the support page when G.IsharJ is set. Clearing the flag here means the
        // onResume notice block does not run for this same launch.
        if(G.IsharJ){
            viewPager.setCurrentItem(1);
            G.IsharJ=false;

        }

        // Opens on the support page and clears the flag, so the restart check in onResume does not
        // fire again for this instance.
        if(G.IsLastSale){
            viewPager.setCurrentItem(1);
            G.IsLastSale=false;

        }



    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

            final FrameLayout pline = (FrameLayout) findViewById(R.id.pline);
            final FrameLayout payamline = (FrameLayout) findViewById(R.id.payamline);
            switch (position) {
                case 0:
                    payamline.setVisibility(View.VISIBLE);
                    pline.setVisibility(View.GONE);

                    break;
                case 1:
                    payamline.setVisibility(View.GONE);
                    pline.setVisibility(View.VISIBLE);

                    break;
            }
        }



    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds the two pager pages on demand. Each instantiateItem call inflates a fresh page and
     * queries the database again, so a page that is destroyed and rebuilt shows current data.
     */
    class AddNerkhCustomPagerAdapror extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public AddNerkhCustomPagerAdapror(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Position 0 is the messages page and position 1 is the support page.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches by identity, because instantiateItem returns the very view it added to the
            // container.
            return view == ((LinearLayout) object);
        }




        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View itemView = mLayoutInflater.inflate(R.layout.messaging_activity_fragment, container, false);

            switch (position) {

                case 0:

                    // Building the messages page stops every support player collected so far.
                    View messagesPage = mLayoutInflater.inflate(R.layout.messaging_activity_fragment, container, false);
                    for (SimpleExoPlayer p:players){
                        p.stop();
                    }
                    DownLoader.FindVersionCode();
                    final LinearLayout home_countainer = (LinearLayout) messagesPage.findViewById(R.id.home_countainer);
                    // Mode 0 uses the plain item, and modes 10 and 20 use their own item classes.
                    // Messages with any other mode are left out.
                    for (Messages m : Messages.GetAllMessages(messagePage)) {

                        if (m.Mode == 0) {
                            MessageItem mMessage = new MessageItem(MessageAndSupportActivity.this);
                            mMessage.filldate(m);
                            home_countainer.addView(mMessage);
                        } else if (m.Mode == 10) {
                            MessageItemMode10 mMessage10 = new MessageItemMode10(MessageAndSupportActivity.this);
                            mMessage10.filldate(m);
                            home_countainer.addView(mMessage10);
                        }
                        else if (m.Mode == 20) {
                            MessageItemMode20 mMessage20 = new MessageItemMode20(MessageAndSupportActivity.this);
                            mMessage20.filldate(m);
                            home_countainer.addView(mMessage20);
                        }


                    }
                    final ScrollViewExt scroll = (ScrollViewExt) messagesPage.findViewById(R.id.scrool);
                    scroll.setScrollViewListener(new ScrollViewListener() {
                        @Override
                        public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {

                            // Load the next page of messages once the bottom is reached
                            int diff = (scroll.getChildAt(scroll.getChildCount() - 1).getBottom() - (scroll.getHeight() + scroll
                                    .getScrollY()));
                            Log.i("dddddddd", "iamhiear up " + diff);
                            // Example: last child bottom 2400, scroll height 800 and scrollY 1600
                            // give a diff of 0, so page 2 is fetched and appended. Every further
                            // scroll event at the bottom advances messagePage by one more.
                            if (diff <= 0) {
                                messagePage++;
                                for (Messages m : Messages.GetAllMessages(messagePage)) {

                                    if (m.Mode == 0) {
                                        MessageItem mMessage = new MessageItem(MessageAndSupportActivity.this);
                                        mMessage.filldate(m);
                                        home_countainer.addView(mMessage);
                                    } else if (m.Mode == 10) {
                                        MessageItemMode10 mMessage10 = new MessageItemMode10(MessageAndSupportActivity.this);
                                        mMessage10.filldate(m);
                                        home_countainer.addView(mMessage10);
                                    }else if (m.Mode == 20) {
                                        MessageItemMode20 mMessage20 = new MessageItemMode20(MessageAndSupportActivity.this);
                                        mMessage20.filldate(m);
                                        home_countainer.addView(mMessage20);
                                    }

                                }

                            }

                        }
                    });
                    // Replaces the placeholder inflated before the switch, so the messages layout
                    // is the one added to the pager.
                    itemView=messagesPage;
                    break;

                case 1:

                    View supportPage = mLayoutInflater.inflate(R.layout.activity_support_fragment, container, false);
                    TextView add_my_message = (TextView) supportPage.findViewById(R.id.add_my_message);
                    add_my_message.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Builds the new-request dialog, with the spinner filled from the
                            // support category names.
                            final Dialog sudDialog = new Dialog(MessageAndSupportActivity.this,R.style.NoTitleDialog);
                            sudDialog.setContentView(R.layout.add_support_popup);

                            ArrayAdapter adapter = new ArrayAdapter<>(
                                    MessageAndSupportActivity.this,
                                    R.layout.spinner_support_adapter,
                                    SupportCategorys.GetAllSupportCategorysName()
                            );

                      final Spinner  spinner_category = (Spinner) sudDialog.findViewById(R.id.spinner);
                            spinner_category.setAdapter(adapter);



                            TextView dialog_ok_conferm = (TextView) sudDialog.findViewById(R.id.dialog_ok_conferm);
                            TextView submit = (TextView) sudDialog.findViewById(R.id.submit);
                            dialog_ok_conferm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sudDialog.dismiss();

                                }
                            });

                            submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EditText edt_title_support = (EditText) sudDialog.findViewById(R.id.edt_title_support);
                                    EditText edt_description_support = (EditText) sudDialog.findViewById(R.id.edt_description_support);

                                    // Looks up the category id by the selected name. With nothing
                                    // selected the id is -1, which the first check rejects.
                                    long id = spinner_category.getSelectedItem() == null ? -1 : SupportCategorys.GetSupportCategorysByName(spinner_category.getSelectedItem().toString());


                                    // Checks run in order and stop at the first failure, each
                                    // showing a notice in a new dialog while the input dialog
                                    // stays open. Title and description need at least two
                                    // characters, so "A" is refused and "Ab" passes.
                                    if (id < 0) {
                                        CustomTextDialogCreator.ShowCustomDialog(MessageAndSupportActivity.this, "لطفا مدیر را انتخاب کنید", "فیلد های ضروری پر نشده !", "متوجه شدم", "#ffffff", false, new Dialog(MessageAndSupportActivity.this,R.style.NoTitleDialog));
                                        return;
                                    } else if (edt_title_support.getText().toString().length() < 2) {
                                        CustomTextDialogCreator.ShowCustomDialog(MessageAndSupportActivity.this, "لطفا موضوع پیام خود را مشخص کنید", "فیلد های ضروری پر نشده !", "متوجه شدم", "#ffffff", false, new Dialog(MessageAndSupportActivity.this,R.style.NoTitleDialog));
                                        return;
                                    } else if (edt_description_support.getText().toString().length() < 2) {
                                        CustomTextDialogCreator.ShowCustomDialog(MessageAndSupportActivity.this, "لطفا متن پیام خود را مشخص کنید", "فیلد های ضروری پر نشده !", "متوجه شدم", "#ffffff", false, new Dialog(MessageAndSupportActivity.this,R.style.NoTitleDialog));
                                        return;
                                    }


                                    // The new request is marked read and not yet uploaded, gets
                                    // the next local id, and is saved locally before the upload is
                                    // started.
                                    MySupports m = new MySupports();
                                    m.IsRead = true;


                                    m.CategoryId = id;
                                    m.Description = edt_description_support.getText().toString();
                                    m.Title = edt_title_support.getText().toString();
                                    m.ModifyDate = new Date();
                                    m.id = MySupports.NextId();
                                    m.IsUpload = false;
                                    m.save();
                                    Uploader.UploadWithToastSupport(m);
                                    sudDialog.dismiss();
                                    // Restarting the activity rebuilds the support page, so the
                                    // new request appears in the list.
                                    Intent intent = new Intent(MessageAndSupportActivity.this, MessageAndSupportActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });

                            sudDialog.show();
                        }
                    });
                    ImageView navigation = (ImageView) supportPage.findViewById(R.id.navBtn);
                    navigation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Goes through onBackPressed, so the players are stopped before
                            // leaving.
                            onBackPressed();
                        }
                    });


                    LinearLayout home_countainer2 = (LinearLayout) supportPage.findViewById(R.id.home_countainer);
                    ScrollView scroll_contain=(ScrollView) supportPage.findViewById(R.id.scroll_contain);
                    List<MySupports> supports = MySupports.GetAll();

                    // With no stored requests, the scroll area gets a different background.
                    if (supports.size()==0){
                        scroll_contain.setBackgroundResource(R.drawable.suppoerback2);
                    }



                    // Modes 10 and 20 return a player that is kept in players, and mode 1 has
                    // none. Support requests of any other mode are not shown.
                    for (MySupports s : supports) {
                        if (s.Mode == 10) {

                            SupportItem10 mitem10 = new SupportItem10(MessageAndSupportActivity.this);
                           SimpleExoPlayer p= mitem10.filldate(s);
                            players.add(p);
                            home_countainer2.addView(mitem10);
                        }  else if (s.Mode == 1) {
                            SupportItem mitem = new SupportItem(MessageAndSupportActivity.this);
                            mitem.filldate(s);
                            home_countainer2.addView(mitem);
                        }
                        else if (s.Mode == 20) {
                            SupportItem20 mitem20 = new SupportItem20(MessageAndSupportActivity.this);
                            SimpleExoPlayer p=   mitem20.filldate(s);
                            players.add(p);
                            home_countainer2.addView(mitem20);
                        }


                    }



                    itemView=supportPage;

                    break;


            }

            // The page is added to the pager container and returned as its key for
            // isViewFromObject and destroyItem.
            container.addView(itemView);

            return itemView;


        }



        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the page root to be a LinearLayout, as isViewFromObject also
            // assumes.
            container.removeView((LinearLayout) object);
        }
    }

}
