/*
 * One clickable category suggestion row. filldate shows the category's GroupCategory text and tags
 * the row with its id. A click records the id in the shared G.HomeFindCat and then changes the
 * text in the search field.
 */
package almetor.ir.bvasete.custom.controlers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import almetor.ir.bvasete.DB.WorkCategorys;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.custom.code.G;

public class CategoryFindInHomeSearchItem extends LinearLayout {
    View view;
    Context mContext;

    public CategoryFindInHomeSearchItem(Context context)
    {
        super(context);
        insialize(context);
    }
    public CategoryFindInHomeSearchItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        insialize(context);
    }
    public CategoryFindInHomeSearchItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        insialize(context);
    }

    private void insialize(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.category_item_insearch_home, this, true);
        mContext = context;
    }

    public void filldate(final WorkCategorys workCategorys,final EditText find_edt)
    {
        final com.rey.material.widget.LinearLayout box = (com.rey.material.widget.LinearLayout) this.view.findViewById(R.id.box);
        TextView txt = (TextView) this.view.findViewById(R.id.text);
        // The tag holds the category id on the inflated root.
        this.view.setTag(workCategorys.id);
        // The label comes from GroupCategory, not from Name.
        txt.setText(workCategorys.GroupCategory);
        box.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is stored before the text changes, so any code reacting to the change can
                // already read the selection.
                G.HomeFindCat =workCategorys.id;
                // setText notifies any TextWatcher on find_edt. Appending a space always changes
                // the text, so such listeners run again even though the words stay the same.
                find_edt.setText(find_edt.getText().toString()+ " ");

            }
        });

    }
}
