/*
 * Shows one home-screen category as a tile. Each constructor inflates the home_cat layout into
 * this LinearLayout, and filldata then binds one category's image, title and message. Tapping the
 * tile puts the category's id, title and image file URI into static fields of G, dismisses the
 * hosting dialog, and starts AddOrderActivity. filldata must run after construction, because it
 * reads the inflated view.
 */
package almetor.ir.bvasete.custom.controlers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import almetor.ir.bvasete.AddOrderActivity;
import almetor.ir.bvasete.MainActivity;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.custom.code.G;

public class HomeCategoryItems extends LinearLayout {
    Context mContext;

    public HomeCategoryItems(Context context) {
        super(context);
        mContext=context;
        insialize(context);
    }

    public HomeCategoryItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        insialize(context);
    }

    public HomeCategoryItems(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        insialize(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HomeCategoryItems(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext=context;
        insialize(context);
    }

    View view;

    private void insialize(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's views become children of this LinearLayout, and the
        // returned view is this layout itself. That is why later findViewById calls reach the
        // inflated children.
        view = inflater.inflate(R.layout.home_cat, this, true);
    }

    public void filldata(final MainActivity.WorkCategoryOnline workCategoryOnline, final Dialog dialog) {
        ImageView cat_image = (ImageView) view.findViewById(R.id.cat_icon);
        // DefaultImage holds base64 image data, which G.base64tobitmap decodes for display.
        cat_image.setImageBitmap(G.base64tobitmap(workCategoryOnline.DefaultImage));
        TextView groups = (TextView) view.findViewById(R.id.group);
        TextView category = (TextView) view.findViewById(R.id.category);
        com.rey.material.widget.LinearLayout dialog_show = (com.rey.material.widget.LinearLayout) view.findViewById(R.id.category_dialog_show);
        groups.setText(workCategoryOnline.Title);
        category.setText(workCategoryOnline.DefaultMessages);

        // Titles shorter than 5 characters hide the group label: a 4-character title is hidden and
        // a 5-character one is shown. The title is still copied into G on tap either way.
        if(workCategoryOnline.Title.length()<5)
            groups.setVisibility(GONE);

        dialog_show.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                G.CategoryId = workCategoryOnline.id;
                // G.DefaultMessage is set from the category Title.
                G.DefaultMessage = workCategoryOnline.Title;
                G.DefaultImage =getUriFromBase64(workCategoryOnline.DefaultImage);
                Intent intent = new Intent(mContext, AddOrderActivity.class);
                // The hosting dialog is closed before the new activity starts.
                dialog.dismiss();
                mContext.startActivity(intent);
            }
        });
    }

    public String getUriFromBase64(String imageasString){

        return   Uri.fromFile(G.base64tobitmapFile(imageasString)).toString();
    }
}
