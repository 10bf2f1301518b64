// Stand-in for PersianMaterialDateTimePicker's RadialPickerLayout (not served by any registry):
// instead of a clock face, an hour wheel (0-23) and a minute wheel side by side.
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class RadialPickerLayout extends LinearLayout {
    private final NumberPicker hours, minutes;

    public RadialPickerLayout(Context context, int hourOfDay, int minute) {
        super(context);
        setGravity(Gravity.CENTER);
        hours = wheel(23, hourOfDay);
        minutes = wheel(59, minute);
    }

    private NumberPicker wheel(int max, int value) {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setMaxValue(max);
        wheel.setValue(value);
        addView(wheel);
        return wheel;
    }

    public int getHours() {
        return hours.getValue();
    }

    public int getMinutes() {
        return minutes.getValue();
    }
}
