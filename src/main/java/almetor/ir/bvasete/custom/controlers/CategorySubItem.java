/*
 * One category row in the category dialog. A click sends an analytics event and closes the
 * category dialog, the group dialog and G.dialog if one is set. It then routes the selected id by
 * shared flags, checked in this order. With G.LoadCategorySearch it searches orders and opens
 * SearchResultActivity. With G.LoadCategoryInPeofile it fills the profile spinner. Otherwise it
 * fills the order card held in G.postedView. Each flag is cleared once used, so the caller sets
 * the one it needs before opening the dialogs.
 */
package almetor.ir.bvasete.custom.controlers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.DB.WorkCategorys;
import almetor.ir.bvasete.DB.WorkGroups;
import almetor.ir.bvasete.ProfileAvtivity;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.SearchResultActivity;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.searchable_spinner.SearchableSpinner;

import com.google.android.gms.analytics.HitBuilders;
import com.rey.material.widget.TextView;

public class CategorySubItem extends LinearLayout {
    View view;
    Context mContext;
    public CategorySubItem(Context context)
    {
        super(context);
        insialize(context);
    }
    public CategorySubItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        insialize(context);
    }
    public CategorySubItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        insialize(context);
    }

    private void insialize(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.spinner_profile_searchable_listitem_for_cat, this, true);

        mContext = context;
    }

    public void setContent(final WorkCategorys workCategorys, final Dialog workCategorysdialog,final Dialog GroupDialog)
    {
        TextView txt = (TextView) this.view.findViewById(R.id.mtxt);
        txt.setText(workCategorys.Name);
        // The tag carries the category id that the click handler unboxes as long.
        txt.setTag(workCategorys.id);
        txt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    G.mTracker.send(new HitBuilders.EventBuilder().setCategory("\u064eADDOrderCategoryListPopupClick").setAction(workCategorys.GroupCategory).build());
                    long tag = (long) v.getTag();
                    workCategorysdialog.dismiss();
                    GroupDialog.dismiss();
                    if(G.dialog != null )G.dialog.dismiss();

                    if(G.LoadCategorySearch)
                    {
                        // The matching orders for the chosen category and city are stored in
                        // G.SearchItems before the result screen is launched.
                        G.SearchItems = Orders.findOrder(tag,G.CityId,"","");
                        Intent Searchintent = new Intent(G.ThisActivity, SearchResultActivity.class);
                        // getLocalClassName drops the app package prefix. When the current screen
                        // is already the result screen, a new one starts and the old one finishes,
                        // so only one stays on the back stack.
                        if( G.ThisActivity.getLocalClassName().equals("SearchResultActivity") )
                        {
                            G.ThisActivity.startActivity(Searchintent);
                            G.ThisActivity.finish();
                        }
                        else
                        {
                            G.ThisActivity.startActivity(Searchintent);
                        }
                        // The flag is reset so that later selections take the other routes.
                        G.LoadCategorySearch=false;
                        return;
                    }

                    if(G.LoadCategoryInPeofile)
                    {
                        // G.postedView2 must be a SearchableSpinner here, or the cast throws.
                        SearchableSpinner spinner = (SearchableSpinner)G.postedView2;
                        ProfileAvtivity.fillSpinneradabter(spinner,(ArrayAdapter)spinner.getAdapter(), WorkCategorys.GetWorkCategorysNameById(tag));
                        G.LoadCategoryInPeofile = false;
                        return;
                    }


                    // Fills the order card: its cat_icon, group and category views get the group
                    // icon, group name and category name.
                    try
                    {
                        final ImageView icon = (ImageView) G.postedView.findViewById(R.id.cat_icon);
                        final android.widget.TextView Group = (android.widget.TextView) G.postedView.findViewById(R.id.group);
                        final android.widget.TextView Category = (android.widget.TextView) G.postedView.findViewById(R.id.category);

                        final LinearLayout main_order_adc = (LinearLayout) G.postedView;
                        // The purple border shows that the card now has a category.
                        main_order_adc.setBackgroundResource(R.drawable.box_back_white_border_purple);

                        WorkCategorys C = WorkCategorys.GetWorkCategoryById(tag);
                        // The group is resolved through the category's Group_Id, so the card shows
                        // the parent group's icon and name.
                        WorkGroups group = WorkGroups.GetWorkGroupsById(C.Group_Id);

                        icon.setImageBitmap(G.base64tobitmap(group.Icon));
                        Group.setText(group.Name);
                        Category.setText(C.Name);
                        G.postedView.setTag(tag);
                    }
                    catch (Exception ex)
                    {
                        // The id is still stored when updating the card fails, so the selection is
                        // recorded even if the display is not refreshed.
                        G.postedView.setTag(tag);
                    }
            }
        });
    }
}
