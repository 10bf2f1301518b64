/*
 * One work-group tile. setContent shows the group name and a rounded icon and stores the group id
 * as the view tag. A click sends an analytics event and reads the id back from the tag. It then
 * opens a full-screen dialog listing that group's categories as CategorySubItem rows. Each row
 * receives both the new dialog and the group dialog passed in, so a choice can close both. The
 * dialog's confirm button closes only the category dialog and leaves the group list open.
 */
package almetor.ir.bvasete.custom.controlers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import almetor.ir.bvasete.DB.WorkCategorys;
import almetor.ir.bvasete.DB.WorkGroups;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.code.RoundedCornersTransformation;

import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryItem extends LinearLayout {
    View view;
    Context Mcontext;
    public CategoryItem(Context context)
    {
        super(context);
        insialize(context);
    }
    public CategoryItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        insialize(context);
    }
    public CategoryItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        insialize(context);
    }

    private void insialize(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.category_items, this, true);
        Mcontext = context;
    }

    public void setContent(final WorkGroups content,final Dialog GroupDialog)
    {
        TextView txt = (TextView) this.view.findViewById(R.id.title);
        ImageView icon = (ImageView) this.view.findViewById(R.id.icon);
        txt.setText(content.Name);
        // The click handler casts this tag to long, so content.id must box to Long. Any other
        // boxed type would throw ClassCastException.
        this.view.setTag(content.id);
        // A radius far larger than any icon, with zero margin, rounds the icon as much as the
        // transformation allows.
        RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(5000, 0);
        // The base64 icon is turned into a bitmap and then a file, and Picasso loads that file and
        // applies the rounding.
        Picasso.with(Mcontext).load( G.BitmaptobitmapFile(G.CategoryIconbase64tobitmapForFindCat(content.Icon))).transform(roundedCornersTransformation).into(icon);

        this.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                G.mTracker.send(new HitBuilders.EventBuilder().setCategory("\u064eADDOrderGroupListPopupClick").setAction(content.Name).build());

                long tag = (long) v.getTag();

                // Categories are selected by the parent group id taken from the tag.
                List<WorkCategorys> CategoryList = WorkCategorys.GetWorkCategorysByParentId(tag);
                final Dialog d = new Dialog(Mcontext, R.style.NoTitleDialog);
                // Android requires requestWindowFeature to be called before setContentView;
                // calling it after content is set throws.
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.popup_scroll_forms_fullscreen2);

                // The group is fetched again by id to build the dialog title, a stored text
                // followed by the group name.
                WorkGroups group = WorkGroups.GetWorkGroupsById(tag);

                TextView txt_title = (TextView) d.findViewById(R.id.txt_title);
                txt_title.setText(G.getData("pupup_title") + " - " + group.Name);

                LinearLayout main_dialog = (LinearLayout) d.findViewById(R.id.main_dialog);
                main_dialog.setBackgroundColor(Color.parseColor("#ffffff"));
                LinearLayout countainer = (LinearLayout) d.findViewById(R.id.countainer);
                for (WorkCategorys workCategorys : CategoryList) {
                    CategorySubItem item = new CategorySubItem(Mcontext);
                    // d is the category dialog and GroupDialog is the grid dialog. A subcategory
                    // click dismisses both.
                    item.setContent(workCategorys,d,GroupDialog);
                    countainer.addView(item);
                }

                TextView dialog_ok = (TextView) d.findViewById(R.id.dialog_ok_conferm);
                dialog_ok.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        G.mTracker.send(new HitBuilders.EventBuilder().setCategory("\u064eADDOrderCategoryListPopupClick").setAction("\u0627\u0646\u0635\u0631\u0627\u0641").build());
                        // Only the category dialog closes here, so the user returns to the group
                        // grid.
                        d.dismiss();
                    }
                });
                d.show();
            }
        });

    }

}
