/*
 * Shows a checkbox row for one RateModes entry, built from the rate_items_dislike layout. filldata
 * shows the mode's Name and tracks the row's checked state in the shared G.ReportItems collection.
 * A check adds the mode id and an uncheck removes it, so this row feeds the same collection as
 * every other row type that writes to it.
 */
package almetor.ir.bvasete.custom.controlers;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import almetor.ir.bvasete.DB.RateModes;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.custom.code.G;

public class RateItemsDislike extends LinearLayout {

    // Your Custom View
    View view;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RateItemsDislike(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        insialize(context);
    }

    public RateItemsDislike(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insialize(context);
    }

    public RateItemsDislike(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    public RateItemsDislike(Context context) {
        super(context);
        insialize(context);
    }

    private void insialize(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.rate_items_dislike, this, true);

    }
    public void filldata(final RateModes rateMode){
        CheckBox checkbox=(CheckBox)view.findViewById(R.id.checkbox);
        TextView info=(TextView)view.findViewById(R.id.info);
        info.setText(rateMode.Name);
        // The tag and both collection calls use Long.valueOf of the same id, so a check followed
        // by an uncheck removes exactly the value that was added.
        checkbox.setTag(Long.valueOf(rateMode.id));
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only changes trigger this handler. Filling a row leaves the collection untouched
                // until the box is toggled.
                if (isChecked)
                    G.ReportItems.add(Long.valueOf(rateMode.id));
                else
                    G.ReportItems.remove(Long.valueOf(rateMode.id));
            }
        });
    }


}
