/*
 * Hosts an image slider of banners built from CategoryBanners records: the home set through
 * Homefilldate, or a set filtered by state and city through Searchfilldate. The constructors
 * inflate the slider layout into this view. Each fill method decodes each banner's base64 image
 * into a slide and adds one to that banner's TotalSee count in AdviseSeeCount. Each slide's click
 * adds to TotalClick, puts the banner id in G.BannerId and opens AdvisingActivity. Both methods
 * then attach the custom page indicator and set the slider height from the width that
 * MyDimansion.getWith returns.
 */
package almetor.ir.bvasete.custom.controlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import almetor.ir.bvasete.AdvisingActivity;
import almetor.ir.bvasete.DB.AdviseSeeCount;
import almetor.ir.bvasete.DB.CategoryBanners;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.code.MyDimansion;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.gms.analytics.HitBuilders;

public class MyBannerCustom extends LinearLayout {
    View view;
    Context mContext;
    public MyBannerCustom(Context context) {
        super(context);
        insialize(context);
    }

    public MyBannerCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    public MyBannerCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insialize(context);
    }

    private void insialize(Context ThisContext){
        LayoutInflater inflater = (LayoutInflater) ThisContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view= inflater.inflate(R.layout.sliderlayout, this, true);
        mContext=ThisContext;
    }

    /**
     * Existing slides are not removed first, so a second call on the same view adds the home
     * banners again.
     */
    public void Homefilldate(final Activity activity){

        SliderLayout sliderShow=(SliderLayout)view.findViewById(R.id.slider);

        // i counts the added slides and is used only to stop auto-cycling when there is exactly
        // one.
        int i=0;
        for (final CategoryBanners homeBanner : CategoryBanners.GetHomeBanners())
        {
            DefaultSliderView  slider = new DefaultSliderView(mContext);

            slider.image(G.base64tobitmapFile(homeBanner.ImageBinery));


                    slider.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {

                    // Sends an analytics event with category Main before recording the click and
                    // navigating.
                    G.mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Main")
                            .setAction("ViewFullSizeBanner")
                            .build());
                    // The banner reaches the next screen through the shared G.BannerId, not the
                    // intent, so it is set before the activity starts.
                    G.BannerId = homeBanner.id;

                    AdviseSeeCount adviseSeeCount = AdviseSeeCount.getById(homeBanner.id);
                    adviseSeeCount.TotalClick++;
                    adviseSeeCount.save();

                    Intent intent = new Intent(activity, AdvisingActivity.class);
                    // The activity is started from G.ThisActivity; the passed activity only serves
                    // as the intent's context.
                    G.ThisActivity.startActivity(intent);
                }
            });
            // Any exception from looking up or saving the view count is ignored, so the slide is
            // still added.
            try {
                AdviseSeeCount adviseSeeCount=AdviseSeeCount.getById(homeBanner.id);
                adviseSeeCount.TotalSee++;
                adviseSeeCount.save();
            }
            catch (Exception e)
            {

            }
            i++;
            sliderShow.addSlider(slider);
        }
        sliderShow.setCustomIndicator((PagerIndicator) view.findViewById(R.id.custom_indicator));

        ViewGroup.LayoutParams params = sliderShow.getLayoutParams();
        // The height is 45 percent of the width, with integer division: a width of 1080 gives
        // 48600 / 100 = 486.
        params.height = MyDimansion.getWith(activity) * 45 / 100;
        sliderShow.setLayoutParams(params);
        if (i==1)
        {
            sliderShow.stopAutoCycle();
        }

    }
    /**
     * Old slides are removed first, so each search replaces the slides. The view counting here has
     * no try block, so an exception from it ends the method.
     */
    public void Searchfilldate(final Activity activity,long stateId,long cityId){

        final SliderLayout sliderShow=(SliderLayout)view.findViewById(R.id.slider);
        sliderShow.removeAllSliders();
        int i=0;
        for (final CategoryBanners homeBanner : CategoryBanners.GetBanners(stateId,cityId))
        {
            // These slides are built with the passed activity as their context, not the stored
            // one.
            DefaultSliderView  slider = new DefaultSliderView(activity);

            slider.image(G.base64tobitmapFile(homeBanner.ImageBinery));

            slider.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {

                    AdviseSeeCount adviseSeeCount = AdviseSeeCount.getById(homeBanner.id);
                    adviseSeeCount.TotalClick++;
                    adviseSeeCount.save();

                    G.BannerId = homeBanner.id;
                    Intent intent=new Intent(activity,AdvisingActivity.class);
                    // This path starts the activity from the passed activity, not from
                    // G.ThisActivity.
                    activity.startActivity(intent);
                }
            });



            sliderShow.addSlider(slider);
            // A banner is counted as seen once it has been added to the slider.
            AdviseSeeCount adviseSeeCount=AdviseSeeCount.getById(homeBanner.id);
                adviseSeeCount.TotalSee++;
                adviseSeeCount.save();

            i++;
        }
        // Moves to the last slide's index; 3 banners give position 2, and no banners leave the position unset.
        if (i > 0) {
            sliderShow.setCurrentPosition(--i);
        }
        sliderShow.setCustomIndicator((PagerIndicator) view.findViewById(R.id.custom_indicator));

        ViewGroup.LayoutParams params = sliderShow.getLayoutParams();
        params.height = MyDimansion.getWith(activity) * 45 / 100;
        sliderShow.setLayoutParams(params);

    }
}
