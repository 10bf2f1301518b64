/*
 * Shows a checkbox row for one ReportModes entry; ReportIList creates one such row per mode.
 * filldata shows the mode's Name, tags the checkbox with the id, and keeps that id in the shared
 * G.ReportItems collection while the box is ticked. ReportIList checks that collection to decide
 * whether to warn or to submit.
 */
package almetor.ir.bvasete.custom.controlers;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import almetor.ir.bvasete.DB.ReportModes;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.custom.code.G;

import com.rey.material.widget.CheckBox;

public class ReportItems extends LinearLayout {

    // Your Custom View
    View view;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ReportItems(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        insialize(context);
    }

    public ReportItems(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insialize(context);
    }

    public ReportItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    public ReportItems(Context context) {
        super(context);
        insialize(context);
    }

    private void insialize(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.report_items, this, true);

    }
    public void filldata(final ReportModes reportModes){
        // This is the library CheckBox, but it is given a CompoundButton listener, so check
        // changes arrive through the standard callback.
        CheckBox checkbox=(CheckBox)view.findViewById(R.id.checkbox);
        TextView info=(TextView)view.findViewById(R.id.info);
        info.setText(reportModes.Name);
        checkbox.setTag(Long.valueOf(reportModes.id));
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A check adds the boxed id and an uncheck removes the equal Long value, so
                // toggling a box on and off leaves the collection as it was.
                if (isChecked)
                    G.ReportItems.add(Long.valueOf(reportModes.id));
                else
                    G.ReportItems.remove(Long.valueOf(reportModes.id));
            }
        });
    }


}
