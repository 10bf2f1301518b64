/*
 * A side-menu view built from one inflated layout that fills in the stored profile, coin and
 * rating totals, unread-event badges and a city picker, then wires every menu item to open a
 * dialog, an activity or a web link. All setup runs in insialize, which each constructor calls and
 * which reload runs again to rebuild the views with fresh data. Click handlers close the side
 * drawer handed in through setDrawer, so setDrawer must be called before the user can tap those
 * items. Shared values on G (the current activity, city id, search items and tracker) are read and
 * written throughout the handlers.
 */
package almetor.ir.bvasete.navigation;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import almetor.ir.bvasete.DB.Citys;
import almetor.ir.bvasete.DB.CoinPacages;
import almetor.ir.bvasete.DB.Messages;
import almetor.ir.bvasete.DB.MyOrderResponce;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.MyRates;
import almetor.ir.bvasete.DB.MyResponce;
import almetor.ir.bvasete.DB.MySupports;
import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.DB.RateModes;
import almetor.ir.bvasete.MainActivity;
import almetor.ir.bvasete.MarketingAvtivity;
import almetor.ir.bvasete.MessagingActivity;
import almetor.ir.bvasete.MyOrderActivity;
import almetor.ir.bvasete.MyResponceActivity;
import almetor.ir.bvasete.NewProfileActivity;
import almetor.ir.bvasete.OnlineBuyActivity;
import almetor.ir.bvasete.ProfileAvtivity;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.SearchResultActivity;
import almetor.ir.bvasete.SupportActivity;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.code.RoundedCornersTransformation;
import almetor.ir.bvasete.custom.controlers.CoinList;
import almetor.ir.bvasete.custom.controlers.CustomTextDialogCreator;
import almetor.ir.bvasete.custom.controlers.MyRateItems;
import almetor.ir.bvasete.searchable_spinner.SearchableSpinner;

import com.google.android.gms.analytics.HitBuilders;
import com.rey.material.widget.RelativeLayout;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * A LinearLayout whose children all come from R.layout.navigation; it keeps the context from setup
 * so reload can build the same content again later.
 */
public class Navigation extends LinearLayout {
    /**
     * Root returned by inflate; since the layout is attached to this view, it is this same
     * Navigation, and all lookups go through it.
     */
    View view;
    /**
     * Drawer that handlers close before leaving the menu; stays null until setDrawer is called,
     * and any handler that closes it throws before then.
     */
    DrawerLayout drawer;
    /**
     * Context from the first setup, reused by reload so a rebuild does not need a new one.
     */
    Context mcontext;

    public Navigation(Context context) {
        super(context);
        insialize(context);
    }


    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the annotation;
     * like the others it ends by running the full setup.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Navigation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        insialize(context);

    }

    public Navigation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        insialize(context);

    }

    public Navigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    /**
     * Builds the whole menu in one pass: inflate, fill the header from MyProfile, attach the coin,
     * rating and city handlers, compute badge counts, then wire the icon rows. Everything is read
     * once here, so the shown numbers only change when reload runs it again.
     */
    private void insialize(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout becomes a child of this view and inflate returns
        // this view itself; a second call without removing children would add a second copy.
        view = inflater.inflate(R.layout.navigation, this, true);
        mcontext = context;
        ImageView myfavorit = (ImageView) view.findViewById(R.id.favorit);
        Citys.getCityById(G.CityId);
        TextView version = (TextView) view.findViewById(R.id.Version);

        TextView fullname = (TextView) view.findViewById(R.id.fullname);
        TextView nicName = (TextView) view.findViewById(R.id.nicName);
        com.rey.material.widget.ImageView ProfileImage = (com.rey.material.widget.ImageView) view.findViewById(R.id.ProfileImage);

        LinearLayout profileLayout = (LinearLayout) view.findViewById(R.id.head);
        MyProfile myprofile = MyProfile.getProfile();

        // Names of two characters or fewer count as missing and the mobile number is shown
        // instead; the empty-string prefix turns Mobile into text whatever its type.
        if (myprofile.FullName != null && myprofile.FullName.length() > 2)
            fullname.setText(myprofile.FullName);
        else
            fullname.setText("" + myprofile.Mobile);

        // When NiceName is too short the text view keeps whatever the layout gave it.
        if (myprofile.NiceName != null && myprofile.NiceName.length() > 2)
            nicName.setText(myprofile.NiceName);

        // Only image texts longer than 100 characters are treated as real pictures. The text is
        // turned into a File by G.base64tobitmapFile, which Picasso then loads, scales to 500 by
        // 500 and passes through the corner transformation before showing it.
        if (myprofile.ProfileImage != null && myprofile.ProfileImage.length() > 100) {
            RoundedCornersTransformation t = new RoundedCornersTransformation(5000, 0);
            File profile = G.base64tobitmapFile(myprofile.ProfileImage);
            ProfileImage.setTag(Uri.fromFile(profile));
            Picasso.with(G.ThisActivity)
                    .load(profile)
                    .resize(500, 500)
                    .transform(t)
                    .into(ProfileImage);
        }
        // One listener shared by the picture, both name views and the header block, so a tap on
        // any part of the header opens NewProfileActivity the same way.
        View.OnClickListener profileclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.END);
                final Intent intent = new Intent(G.ThisActivity, NewProfileActivity.class);
                G.ThisActivity.startActivity(intent);
            }
        };
        ProfileImage.setOnClickListener(profileclick);
        fullname.setOnClickListener(profileclick);
        nicName.setOnClickListener(profileclick);
        profileLayout.setOnClickListener(profileclick);
        com.rey.material.widget.TextView totalcoin = (com.rey.material.widget.TextView) view.findViewById(R.id.totalCoin);
        com.rey.material.widget.TextView myRates = (com.rey.material.widget.TextView) view.findViewById(R.id.MyRate);
        // The coin figure shown is ten times the stored TotalCoin, so a stored 3 appears as 30;
        // MyProfile.getProfile is read again here rather than reusing myprofile.
        totalcoin.setText("" + MyProfile.getProfile().TotalCoin * 10);
        myRates.setText("" + MyProfile.getProfile().MyRatings);
        // Tapping the rating count closes the drawer and opens a titled dialog with one row per
        // rate mode.
        myRates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.END);
                final Dialog d = new Dialog(G.ThisActivity, R.style.NoTitleDialog);

                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.popup_my_rate);
                final LinearLayout rates = (LinearLayout) d.findViewById(R.id.rate_container);
                TextView dd = (TextView) d.findViewById(R.id.txt_title);
                dd.setText("نظر کاربرها");

                // Each RateModes entry gets a MyRateItems row; a mode with no MyRates record is
                // shown with a count of 0 instead of being left out.
                List<RateModes> RateModelist = RateModes.getall();


                for (RateModes item : RateModelist) {

                    MyRateItems myRate = new MyRateItems(G.ThisActivity);
                    // Example: modes with ids 1, 2 and 3 where only 1 and 3 have records give
                    // three rows, with 0 passed for mode 2.
                    MyRates rate = MyRates.getRateCountById(item.id);
                    if (rate != null)
                        myRate.fillCustomerdataForResoince(rate.Count, item.id);
                    else
                        myRate.fillCustomerdataForResoince(0, item.id);
                    rates.addView(myRate);
                }


                // The confirm text only dismisses; rows are rebuilt from the database each time
                // the count is tapped because a new Dialog is made per click.
                TextView Dialog_okButton = (TextView) d.findViewById(R.id.dialog_ok_conferm);
                Dialog_okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        d.dismiss();

                    }
                });

                d.show();
            }
        });
        // Tapping the coin total opens a full-screen light dialog listing coin packages; it is
        // built on the constructor's context, unlike the rating dialog which uses G.ThisActivity.
        totalcoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.END);
                final Dialog sharjDialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar);
                sharjDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                sharjDialog.setContentView(R.layout.popup_buy_coin);
                LinearLayout container = (LinearLayout) sharjDialog.findViewById(R.id.countainer);
                LinearLayout item = (LinearLayout) sharjDialog.findViewById(R.id.item);
                // The extra item starts MarketingAvtivity while the coin dialog stays open beneath
                // it.
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MarketingAvtivity.class);
                        context.startActivity(intent);
                    }
                });
                // One CoinList view per package, filled from that package and added in the order
                // GetAll returns them.
                List<CoinPacages> Coinlist = CoinPacages.GetAll();
                for (CoinPacages coin : Coinlist) {
                    CoinList item1 = new CoinList(context);
                    item1.filldata(coin);
                    container.addView(item1);
                }
                TextView Dialog_okButton = (TextView) sharjDialog.findViewById(R.id.dialog_ok_conferm);
                TextView how_need_coin = (TextView) sharjDialog.findViewById(R.id.how_need_coin);

                Dialog_okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sharjDialog.dismiss();
                    }
                });
                // This link opens the fixed help page through ACTION_VIEW, so the system chooses
                // which app shows it.
                how_need_coin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/scores.php"));
                        context.startActivity(intent);

                    }
                });

                sharjDialog.show();
            }
        });


        // The version label reads the app's own package info; if the package lookup fails the
        // label is hidden instead of showing an empty version.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version.setText("نسخه " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            version.setVisibility(View.GONE);
        }


        // City names come from Citys.getAllCityName with a whole-country label passed in, and the
        // spinner starts on the name matching G.CityId.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_nav_adapter, Citys.getAllCityName("کل کشور"));
        final SearchableSpinner city_spinner1 = (SearchableSpinner) view.findViewById(R.id.city_spinner1);
        city_spinner1.setTitle("نام شهر مورد نظر خود را بنویسید");
        // Fully transparent ARGB value, so the spinner draws over the menu background.
        city_spinner1.setBackgroundColor(Color.parseColor("#00000000"));
        MainActivity.fillSpinneradabter(city_spinner1, adapter, Citys.GetCitysNameById(G.CityId));
        // Android also reports the spinner's first selection, so the id comparison stops the
        // current city from restarting the screen; only a different city is stored in G.CityId.
        city_spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (G.CityId == Citys.GetCityIdByName(city_spinner1.getSelectedItem().toString()))
                    return;
                G.CityId = Citys.GetCityIdByName(city_spinner1.getSelectedItem().toString());
                // The new city is stored before the current activity finishes and a fresh
                // MainActivity starts, so the replacement is created after the id has changed.
                Intent intent = new Intent(context, MainActivity.class);
                G.ThisActivity.finish();
                context.startActivity(intent);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        com.rey.material.widget.ImageView website_key = (com.rey.material.widget.ImageView) view.findViewById(R.id.website_key);
        com.rey.material.widget.ImageView instagram_key = (com.rey.material.widget.ImageView) view.findViewById(R.id.instagram_key);
        com.rey.material.widget.ImageView telegram_key = (com.rey.material.widget.ImageView) view.findViewById(R.id.telegram_key);
        RelativeLayout myResponce = (RelativeLayout) view.findViewById(R.id.myResponce);
        RelativeLayout myOrder = (RelativeLayout) view.findViewById(R.id.MyOrder);

        com.rey.material.widget.TextView ResponceEvents = (com.rey.material.widget.TextView) view.findViewById(R.id.ResponceEvents);
        com.rey.material.widget.TextView OrderEvents = (com.rey.material.widget.TextView) view.findViewById(R.id.OrderEvents);
        // The response badge shows open responses not yet read. Example: 7 open and a stored read
        // count of 4 shows 3; 4 or more read hides the badge. With nothing stored the read count
        // is 0, and a stored value that is not a decimal integer makes parseInt throw.
        int AllResponce = MyResponce.GetOpenMyResponceCount();
        int ReadResponse = 0;
        String d = G.getData("ReadResponceCount");
        if (d != null)
            ReadResponse = Integer.parseInt(d);

        if (AllResponce > ReadResponse)
            ResponceEvents.setText("" + (AllResponce - ReadResponse));
        else
            ResponceEvents.setVisibility(GONE);

        // Order events show as a plain count, and a count of zero hides the badge.
        int OrdersInMyProfile = MyOrderResponce.GetMyProfileEvent();
        if (OrdersInMyProfile == 0)
            OrderEvents.setVisibility(GONE);
        else
            OrderEvents.setText("" + OrdersInMyProfile);
        // Both rows close the drawer and then start their screen from G.ThisActivity.
        myResponce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.END);
                final Intent intent = new Intent(G.ThisActivity, MyResponceActivity.class);
                G.ThisActivity.startActivity(intent);
            }
        });
        myOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.END);
                final Intent intent = new Intent(G.ThisActivity, MyOrderActivity.class);
                G.ThisActivity.startActivity(intent);
            }
        });


        // The three social icons each open a fixed address with ACTION_VIEW and leave the drawer
        // open.
        website_key.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example"));
                context.startActivity(intent);


            }
        });
        instagram_key.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sample_account"));
                context.startActivity(intent);

            }
        });
        telegram_key.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://Telegram.me/sample_channel"));
                context.startActivity(intent);
            }
        });


        ImageView history = (ImageView) view.findViewById(R.id.history);
        ImageView questions = (ImageView) view.findViewById(R.id.questions);
        ImageView laws = (ImageView) view.findViewById(R.id.laws);
        ImageView message = (ImageView) view.findViewById(R.id.nav_message);
        ImageView support = (ImageView) view.findViewById(R.id.support);
        ImageView share_nav = (ImageView) view.findViewById(R.id.share_nav);

        ImageView nav_hamkari = (ImageView) view.findViewById(R.id.nav_hamkari);
        // Each tracked icon first sends an analytics event with the same category and an action
        // naming the item, then acts; here it opens MarketingAvtivity without closing the drawer.
        nav_hamkari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eNavigation")
                        .setAction("همکاری با بی واسطه")
                        .build());

                Intent intent = new Intent(G.ThisActivity, MarketingAvtivity.class);
                G.ThisActivity.startActivity(intent);
            }
        });
        // Sharing is done by opening a fixed link in a viewer, not through a share intent.
        share_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eNavigation")
                        .setAction("معرفی بی واسطه")
                        .build());

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://Telegram.me/sample_bot"));
                context.startActivity(intent);
            }
        });
        // Support opens SupportActivity through the constructor's context and leaves the drawer
        // open.
        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eNavigation")
                        .setAction("پشتیبانی")
                        .build());

                final Intent intent = new Intent(G.ThisActivity, SupportActivity.class);
                context.startActivity(intent);


            }
        });
        // The support icon gets the new-message background only when MySupports has unread
        // messages, otherwise a transparent one.
        int messagCount = MySupports.GetCountUnreadMessage();
        if (messagCount > 0)
            support.setBackgroundResource(R.drawable.new_message_back);
        else
            support.setBackgroundColor(Color.parseColor("#00000000"));


        // The message icon lights up when either general messages or support messages are unread,
        // so unread support alone marks both icons.
        int messagCount1 = Messages.GetCountUnreadMessage();
        int messagCount2 = MySupports.GetCountUnreadMessage();
        if (messagCount1 > 0 || messagCount2 > 0)
            message.setBackgroundResource(R.drawable.new_message_back);
        else
            message.setBackgroundColor(Color.parseColor("#00000000"));
        message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eNavigation")
                        .setAction("پیام ها")
                        .build());

                // Unlike support, this handler closes the drawer before MessagingActivity starts.
                drawer.closeDrawer(Gravity.END);
                final Intent intent = new Intent(G.ThisActivity, MessagingActivity.class);
                context.startActivity(intent);
            }
        });
        OnClickListener profile = new OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.END);
                final Intent intent = new Intent(G.ThisActivity, ProfileAvtivity.class);
                G.ThisActivity.startActivity(intent);
            }
        };

        // Favorites reuse the search result screen: the favorite orders are put in G.SearchItems
        // and the inFavorit and nocolor flags are set, all before startActivity.
        myfavorit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eNavigation")
                        .setAction("نشان شده ها")
                        .build());

                drawer.closeDrawer(Gravity.END);
                G.SearchItems = Orders.GetFavoritOrder();
                Intent intent = new Intent(G.ThisActivity, SearchResultActivity.class);
                G.inFavorit = true;
                G.nocolor = true;
                G.ThisActivity.startActivity(intent);
            }
        });


        // History fills G.SearchItems the same way and sets nocolor, but leaves G.inFavorit at
        // whatever value it already had.
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eNavigation")
                        .setAction("آخرین بازدید ها")
                        .build());

                drawer.closeDrawer(Gravity.END);
                G.SearchItems = Orders.GetHistoryOrder();
                G.nocolor = true;
                Intent intent = new Intent(G.ThisActivity, SearchResultActivity.class);

                G.ThisActivity.startActivity(intent);
            }
        });
        // Frequently asked questions are a fixed text shown in a custom dialog; nothing is loaded
        // from storage or the network.
        questions.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eNavigation")
                        .setAction("سوالات متداول")
                        .build());

                String body = "\n" +
                        "1- اپلیکیشن بی واسطه چطور عمل میکند؟\n" +
                        " در برنامه بی واسطه شما به هر خدماتی که نیاز دارید ، برای مثال : لوله کش ، بنا، وکیل یا تعمیرکار ، برنامه نویس،باربری ، دکتر، جوشکار ، نظافتچی و ...  خلاصه هر کار خدماتی که فکرش رو کنید، کافیه به جای تماس گرفتن با چند نفر و چانه زدن و قیمت گرفتن از آنها و پول تلفن دادن و صرف وقت و هزینه اعصاب خوردی ، فقط یک بار و  (کامل) نیاز خودتان را در بی واسطه تشریح کنید. حالا کسانی که میتوانند نیاز شما را رفع نمایند ، داخل بی واسطه به شما قیمت خواهند داد... خودتان قیمت ها را قیاس کرده و هر کدام را دوست داشتید انتخاب نموده و با او تماس بگیرید.\n" +
                        "\n" +
                        "2-  آیا با ثبت نیازمندی قرار است هر لحظه تلفن ما زنگ بخورد!؟\n" +
                        "\n" +
                        " هرگز!! هیچکس شماره شما را هم ندارد که بخواهد مزاحم وقتتان شود. همه چیز در نرم افزار بی واسطه رخ خواهد داد . یک مناقصه در بی واسطه!!\n" +
                        "\n" +
                        "3-  آیا نیازگذاران بابت ثبت نیاز خود باید هزینه ای بپردازند؟\n" +
                        "\n" +
                        "به هیچ وجه.!!کلیه خدمات ارائه شده از ثبت نام گرفته تا اعلام نیاز و ... به نیازگذاران در برنامه بی واسطه برای همیشه رایگان است.\n" +
                        "\n" +
                        "4-  آیا اجرا کنندگان در بی واسطه متحمل هزینه میشوند؟\n" +
                        " به طور کل هر کس که اپلیکیشن بی واسطه را نصب مینماید به محض ورود به بی واسطه، 30 نرخ رایگان دریافت میکند که یعنی میتواند به 30 نیازگذار اعلام قیمت نموده و در 30 مناقصه ی مختلف شرکت نماید . پس از اتمام این 30 نرخ ، برای شرکت در مناقصات حساب خود را شارژ می نماید ، در نتیجه از آنجا که مبلغ هر نر کمتر از 200 تومان است ، و در صورت گرفتن کار، درآمدی که عاید شما میشود چند صد برابراین مبلغ خواهد بود ،پس عملا نمیتوان این موضوع را هزینه نامید. ضمن این که روش های دریافت نرخ رایگان متعددی در بی واسطه در نظر گرفته شده که می توانید از آن ها استفاده کنید و رایگان نرخ بگیرید.\n" +
                        "\n" +
                        " 5-  راه دیگری برای افزایش تعداد نرخ ( شارژ رایگان نرخ) ، غیر از روش بالا هم هست؟\n" +
                        "\n" +
                        "بله ، کافیست شما نرم افزار موبایل بی واسطه را به فردی دیگر معرفی نموده و در قسمت کد معرف ، کد معرفی خود را وارد نمایید . با این کار و به ازای هر نصب 5 نرخ رایگان برای شما و 5 نرخ رایگان هم برای نصب کننده منظور میگردد.\n" +
                        "\n" +
                        "6- آیا کسی که اجرا کننده است ، خود میتواند به عنوان نیازگذار نیز اقدام به ثبت نیاز کند !؟ ( یا برعکس !؟)\n" +
                        "\n" +
                        "بله ، کلیه عزیزانی که از نرم افزار بی واسطه استفاده می نمایند قادر هستند هم به عنوان نیازگذار اعلام نیاز کنند و هم در صورت توان در ارائه خدمات در هر زمینه ی خدماتی ، به اعلام قیمت به دیگر نیازگذاران بعنوان اجرا کننده بپردازدند.\n" +
                        "\n" +
                        "7- به عنوان یک اجرا کننده یا مجری چگونه به نیازگذاران اعلام نرخ کنیم!؟\n" +
                        "\n" +
                        "درصفحه اصلی اپلیکیشن بی واسطه شما با تعداد بی شماری نیازمندی در زمینه های مختلف مواجه می شوید ، هرکدام را که  می توانید خدماتتان را به آن ارائه کنید، کافیست با باز کردن نیازمندی مذکور، و مطالعه و شناخت نیاز دقیق طرف مقابل ، روی گزینه   (( قیمت دهید )) کلیک کرده و با توضیح مختصری راجع به نحوه ی اجرای خود ، قیمت خود را نیز ثبت نمایید.\n" +
                        "\n" +
                        "8- آیا میتوانیم وسایل خود را برای فروش در بی واسطه ثبت کنیم؟\n" +
                        "\n" +
                        "خیر ، در حال حاضر اپلیکیشن بی واسطه تنها مخصوص به رفع نیاز های خدماتی مردم عزیز ایران است و تمامی آگهی هایی که در بی واسطه می بینید نیازمندی هایی است که مردم اعلام نموده اند.\n" +
                        "\n" +
                        "9- چگونه میتوان کسب و کار خود را در بی واسطه برای نیازگذاران نمایش داد؟\n" +
                        "\n" +
                        "تنها روش، استفاده از خرید بنر تبلیغاتی برای دسته بندی مربوطه است ، ( دارای تعرفه مبالغ) که البته برای هر دسته بندی تنها یک بنر در نظر گرفته خواهد شد ، و جهت انجام، تنها راه  برقراری ارتباط با واحد تبلیغات و \n" +
                        "برندینگ بی واسطه از طریق پشتیبانی در داخل اپلیکیشن (واحد تبلیغات) میسر می باشد که نهایتا ظرف مدت2 روز کاری به شما پاسخ داده خواهد شد.\n" +
                        "\n" +
                        "10 -اجرا کنندگان خوب و بد چطور از هم متمایز میشوند؟\n" +
                        "\n" +
                        " از آنجا که ما در جایگاهی نیستیم که دیگران را  قضاوت کنیم ، این کار را به عهده ی خود مردم گذاشته ایم .به این معنا که در نرم افزار بی واسطه ، پس از انجام کار توسط هر اجراکننده ،نیازگذاران در خود اپلیکیشن بی واسطه به عملکرد مجریان امتیاز می دهند. طبیعتا با مرور زمان هرچه یک مجری خدمات بهتری ارائه داده باشد ، امتیاز بیشتری کسب کرده و معتبر تر از دیگران خواهد شد.\n";
                // A new no-title Dialog is passed on each tap, so every tap shows its own dialog.
                CustomTextDialogCreator.ShowCustomDialog(G.ThisActivity, body, "سوالات متداول", "متوجه شدم", "#ffffff", false, new Dialog(context, R.style.NoTitleDialog));

            }
        });
        // The laws icon starts OnlineBuyActivity, and the drawer is closed only after that start
        // call.
        laws.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eNavigation")
                        .setAction("قوانین")
                        .build());

                Intent intent = new Intent(context, OnlineBuyActivity.class);
                context.startActivity(intent);
                drawer.closeDrawer(Gravity.END);

            }


        });
    }

    /**
     * Drops the views of the last run, then runs the whole setup again with the context saved on
     * the first run, re-reading the profile, counts and city list.
     */
    public void reload() {
        // Needed because setup attaches the inflated layout to this view; without clearing, the
        // rebuilt menu would sit under the old one.
        removeAllViews();
        insialize(mcontext);
    }

    /**
     * Must be called before the user taps any item whose handler closes the drawer, since
     * insialize leaves this field null.
     */
    public void setDrawer(DrawerLayout drawer) {
        this.drawer = drawer;
    }
}
