/*
 * Shows a full-screen banner advert selected by G.BannerId. The banner's full image is decoded
 * from a base64 string, and two text views let the user dial its phone number or open its website.
 * A successful dial or website tap first increments the matching click counter on the
 * AdviseSeeCount row with the same id and saves it, then launches the system intent. A missing
 * number or site, or any exception on the way, shows an informational dialog instead. The activity
 * stores itself in G.ThisActivity on create and on resume, and both the nav button and the back
 * key finish it.
 */
package almetor.ir.bvasete;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import almetor.ir.bvasete.DB.AdviseSeeCount;
import almetor.ir.bvasete.DB.CategoryBanners;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.controlers.CustomDialogCreator;
import almetor.ir.bvasete.custom.controlers.CustomTextDialogCreator;

import com.google.android.gms.analytics.HitBuilders;
import com.rey.material.widget.LinearLayout;

public class AdvisingActivity extends AppCompatActivity {

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onResume()
    {
        // Set again on every resume so that G.ThisActivity points back at this activity after
        // another screen has replaced it.
        G.ThisActivity = this;
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        // Dismisses any spinner dialog still held in G.SpinerDialog before the activity pauses.
        if(G.SpinerDialog != null)
            G.SpinerDialog.dismiss();
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // Installs an ExceptionHandler built with this activity as the default handler for
        // uncaught exceptions on every thread of the process.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        setContentView(R.layout.activity_advisind);

        G.ThisActivity = this;

        // Any exception while wiring the support button is swallowed, so the rest of onCreate
        // still runs.
        try {
            ImageView img = (ImageView) findViewById(R.id.poshtibani);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CustomDialogCreator.CustomSupportDialogCreator(AdvisingActivity.this);
                }
            });
        }catch (Exception e){}

        LinearLayout layout = (LinearLayout) findViewById(R.id.add_order_leyout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.app-ads.example/ad.php"));
                startActivity(intent);
            }
        });

        G.mTracker.setScreenName("صفحه، تمام صفحه تبلیغات");
        G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The banner row is read once here by G.BannerId, and the click listeners below capture
        // it. Its phone and website values are therefore fixed when the screen is created.
        final CategoryBanners categoryBanners = CategoryBanners.GetCategoryBannerByID(G.BannerId);

        ImageView bigImage = (ImageView) findViewById(R.id.larg_image);
        bigImage.setImageBitmap(G.base64tobitmap(categoryBanners.ImageFullBinery));

        TextView callme = (TextView) findViewById(R.id.callme);
        TextView website = (TextView) findViewById(R.id.website);

        callme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                try {
                    // A number whose text contains "null" anywhere counts as absent. A null
                    // Telephone throws here and reaches the catch, which shows the same dialog.
                    if(categoryBanners.Telephone.contains("null"))
                    {
                        final Dialog dialog = new Dialog(AdvisingActivity.this,R.style.NoTitleDialog);

                        CustomTextDialogCreator.ShowCustomDialog(AdvisingActivity.this,"شماره تماسی برای این بنر ثبت نشده !","امکان تماس وجود نداره !","متوجه شدم","#ffffff",false,dialog);
                        return;
                    }
                    // The counter is incremented and saved before dialing. If getById or save
                    // throws, the dial is skipped and the no-number dialog appears instead.
                    AdviseSeeCount countPlus = AdviseSeeCount.getById(G.BannerId);
                    countPlus.TotalClickOnTel++;
                    countPlus.save();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + categoryBanners.Telephone));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }catch (Exception ex)
                {
                    final Dialog dialog = new Dialog(AdvisingActivity.this,R.style.NoTitleDialog);
                    CustomTextDialogCreator.ShowCustomDialog(AdvisingActivity.this,"شماره تماسی برای این بنر ثبت نشده !","امکان تماس وجود نداره !","متوجه شدم","#ffffff",false,dialog);
                }
            }
        });

        website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                try {
                    if(categoryBanners.Website.contains("null"))
                    {
                        final Dialog dialog = new Dialog(AdvisingActivity.this,R.style.NoTitleDialog);
                        CustomTextDialogCreator.ShowCustomDialog(AdvisingActivity.this,"وبسایتی برای این بنر ثبت نشده !","امکان نمایش وجود نداره !","متوجه شدم","#ffffff",false,dialog);
                        return;
                    }
                    AdviseSeeCount countPlus = AdviseSeeCount.getById(G.BannerId);
                    countPlus.TotalClickOnWeb++;
                    countPlus.save();
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://" + categoryBanners.Website));
                   startActivity(intent);
                }catch (Exception ex)
                {
                    final Dialog dialog = new Dialog(AdvisingActivity.this,R.style.NoTitleDialog);
                    CustomTextDialogCreator.ShowCustomDialog(AdvisingActivity.this,"وبسایتی برای این بنر ثبت نشده !","امکان نمایش وجود نداره !","متوجه شدم","#ffffff",false,dialog);
                }
            }
        });

        ImageView navBtn = (ImageView) findViewById(R.id.navBtn);
        navBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Back only finishes this activity, and the nav button's listener calls this method too.
     */
    @Override
    public void onBackPressed() {

        finish();
    }
}
