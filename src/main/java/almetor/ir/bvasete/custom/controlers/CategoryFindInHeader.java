/*
 * Shows category suggestions for a search key typed in a header field. When the key is longer than
 * three characters, it queries orders in the current city (G.CityId) that match the key. It adds
 * one CategoryFindInHomeSearchItem for each distinct WorkCategoryId found. Shorter keys clear the
 * suggestions and reset G.HomeFindCat, which the item rows set when they are clicked.
 */
package almetor.ir.bvasete.custom.controlers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.DB.WorkCategorys;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.custom.code.G;

import java.util.ArrayList;
import java.util.List;

public class CategoryFindInHeader extends LinearLayout {
    View view;
    Context mContext;
    public CategoryFindInHeader(Context context)
    {
        super(context);
        insialize(context);
    }
    public CategoryFindInHeader(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        insialize(context);
    }
    public CategoryFindInHeader(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        insialize(context);
    }

    private void insialize(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.category_item_in_header, this, true);
        mContext = context;
    }

    public void filldate(String key,EditText find_edt)
    {
        // Tracks category ids already shown, so several orders in one category produce a single
        // row.
        List<Long> ids = new ArrayList<Long>();
        // Only keys of four or more characters search. For example, "abc" clears the list instead.
        if(key.length() > 3)
        {
            LinearLayout countainer = (LinearLayout) view.findViewById(R.id.catCountainer);
            // Old suggestions are removed before the new set is added, so repeated calls replace
            // the list rather than appending to it.
            countainer.removeAllViews();
            List<Orders> Orderes = Orders.NewfindCategory(G.CityId,key);
            for (Orders order:Orderes )
            {
                // List.contains compares with equals, so boxed ids match by value, not by
                // identity.
                if (!ids.contains(order.WorkCategoryId))
                {
                    ids.add(order.WorkCategoryId);
                    // One category lookup is made for each distinct id, not for each order.
                    WorkCategorys Category =  WorkCategorys.GetWorkCategoryById(order.WorkCategoryId);
                    CategoryFindInHomeSearchItem CatergoryItem = new CategoryFindInHomeSearchItem(mContext);
                    CatergoryItem.filldate(Category,find_edt);
                    countainer.addView(CatergoryItem);
                }
            }

        }
        else
        {
            ((LinearLayout) view.findViewById(R.id.catCountainer)).removeAllViews();
            // -1 marks that no suggested category is selected, so a category picked earlier does
            // not outlive the key that produced it.
            G.HomeFindCat = -1L;
        }

    }
}
