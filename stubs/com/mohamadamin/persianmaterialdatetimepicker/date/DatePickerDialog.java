// Stand-in for PersianMaterialDateTimePicker's DatePickerDialog (not served by any registry): a
// dialog with year, month (1-12) and day wheels of the Persian calendar, kept within the minimum
// and maximum dates; OK hands the date to the listener with a zero-based month.
package com.mohamadamin.persianmaterialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

public class DatePickerDialog extends DialogFragment {
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    /** Dates as year * 10000 + month * 100 + day, month zero-based; without limits, the years 1300 to 1500. */
    private int date, min = 13000001, max = 15001130;
    private NumberPicker yearPicker, monthPicker, dayPicker;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.date = year * 10000 + monthOfYear * 100 + dayOfMonth;
        return dialog;
    }

    public void setMinDate(PersianCalendar calendar) {
        min = calendar.getPersianYear() * 10000 + calendar.getPersianMonth() * 100 + calendar.getPersianDay();
    }

    public void setMaxDate(PersianCalendar calendar) {
        max = calendar.getPersianYear() * 10000 + calendar.getPersianMonth() * 100 + calendar.getPersianDay();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(getActivity());
        row.setGravity(Gravity.CENTER);
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                show(yearPicker.getValue() * 10000 + (monthPicker.getValue() - 1) * 100 + dayPicker.getValue());
            }
        };
        yearPicker = picker(row, min / 10000, max / 10000, change);
        monthPicker = picker(row, 1, 12, change);
        dayPicker = picker(row, 1, 31, change);
        show(date);
        return new AlertDialog.Builder(getActivity()).setView(row)
                .setPositiveButton("تایید", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDateSet(DatePickerDialog.this, yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
                    }
                }).create();
    }

    private NumberPicker picker(LinearLayout row, int from, int to, NumberPicker.OnValueChangeListener change) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(from);
        picker.setMaxValue(to);
        picker.setOnValueChangedListener(change);
        row.addView(picker);
        return picker;
    }

    /** Shows the date, first brought within the limits and the month's length. */
    private void show(int date) {
        date = Math.max(min, Math.min(max, date));
        int year = date / 10000, month = date / 100 % 100;
        // The month's length: the day before the first of the next month.
        PersianCalendar next = new PersianCalendar();
        next.setPersianDate(month == 11 ? year + 1 : year, (month + 1) % 12, 1);
        next.add(PersianCalendar.DATE, -1);
        yearPicker.setValue(year);
        monthPicker.setValue(month + 1);
        dayPicker.setMaxValue(next.getPersianDay());
        dayPicker.setValue(Math.min(date % 100, next.getPersianDay()));
    }
}
