/*
 * Keeps the selected values and a lower bound in plain fields, then builds five NumberPickers and
 * an AlertDialog on each show() call. show() first lifts a selection that falls before the start
 * date up to that date. It then sets year, month and day one at a time, calling updateRanges
 * between them so each picker's range is narrowed before its value is placed, and wires year and
 * month changes to updateRanges. The positive button reports the pickers' values as strings;
 * picking never changes the stored selection fields.
 */
package com.rzy.ui.kit.timepicker;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Dialog picking year, month, day, hour and minute with five NumberPickers. No date before the
 * start date can be picked.
 */
public class DateTimePicker {

    public interface OnPickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final Activity activity;
    /**
     * Until setStartDate is called, the lower bound is 1 January 1970.
     */
    private int startYear = 1970, startMonth = 1, startDay = 1;
    private int year, month, day, hour, minute;
    private OnPickListener listener;
    /**
     * Fields because updateRanges reads and narrows them; show() replaces them on every call.
     */
    private NumberPicker yearPicker, monthPicker, dayPicker;

    /**
     * @param mode only 3 (year, month, day, hour, minute) is offered, whatever the mode
     */
    public DateTimePicker(Activity activity, int mode) {
        this.activity = activity;
        Calendar now = Calendar.getInstance();
        // Calendar months run 0-11, so one is added to keep this class's 1-12 convention.
        setSelected(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    /** month is 1-12 */
    public void setStartDate(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    /** month is 1-12 */
    public void setSelected(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    public void setOnPickListener(OnPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        int y = year, m = month, d = day;
        // Packs each date into one number of the form year*10000 + month*100 + day: year 2000,
        // month 5, day 9 gives 20000509. Comparing these numbers orders whole dates as long as
        // month and day stay in range.
        if (y * 10000 + m * 100 + d < startYear * 10000 + startMonth * 100 + startDay) {
            y = startYear;
            m = startMonth;
            d = startDay;
        }
        // Years run from the start year to ten past the later of the start year and the selected
        // year.
        yearPicker = picker(startYear, Math.max(startYear, y) + 10);
        monthPicker = picker(1, 12);
        // Starts at 31; updateRanges trims the maximum to the chosen month's length.
        dayPicker = picker(1, 31);
        NumberPicker hourPicker = picker(0, 23);
        NumberPicker minutePicker = picker(0, 59);
        set(yearPicker, y);
        // Runs before the month is placed, so in the start year the month minimum is raised first
        // and set clamps the month against it.
        updateRanges();
        set(monthPicker, m);
        // With year and month in place, trims days to the month's length, and in the start month
        // to the start day, so set clamps d. For example, day 31 in a 30-day month becomes 30.
        updateRanges();
        set(dayPicker, d);
        set(hourPicker, hour);
        set(minutePicker, minute);
        // The day picker needs no listener, because its value affects no other range.
        yearPicker.setOnValueChangedListener((p, o, n) -> updateRanges());
        monthPicker.setOnValueChangedListener((p, o, n) -> updateRanges());

        LinearLayout layout = new LinearLayout(activity);
        NumberPicker[] pickers = {yearPicker, monthPicker, dayPicker, hourPicker, minutePicker};
        for (NumberPicker p : pickers) {
            layout.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        new AlertDialog.Builder(activity)
                .setTitle("选择时间")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Commit any value typed into a picker's text field.
                    for (NumberPicker p : pickers) p.clearFocus();
                    // Without a listener, confirming just closes the dialog.
                    if (listener != null) {
                        listener.onDateTimePicked(String.valueOf(yearPicker.getValue()),
                                String.valueOf(monthPicker.getValue()), String.valueOf(dayPicker.getValue()),
                                String.valueOf(hourPicker.getValue()), String.valueOf(minutePicker.getValue()));
                    }
                })
                .show();
    }

    private NumberPicker picker(int min, int max) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        return picker;
    }

    private static void set(NumberPicker picker, int value) {
        // Clamps into the picker's current range, so a value such as hour 25 becomes the maximum
        // instead of being rejected.
        picker.setValue(Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), value)));
    }

    /** Keeps month and day within the chosen month and not before the start date. */
    private void updateRanges() {
        int y = yearPicker.getValue();
        // Months before the start month are cut off only in the start year; later years allow
        // every month from 1.
        monthPicker.setMinValue(y == startYear ? startMonth : 1);
        int m = monthPicker.getValue();
        // GregorianCalendar takes a 0-based month. getActualMaximum accounts for leap years,
        // giving February 29 days in a leap year and 28 otherwise.
        int days = new GregorianCalendar(y, m - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setMaxValue(days);
        // Days before the start day are excluded only in the start year and month.
        dayPicker.setMinValue(y == startYear && m == startMonth ? startDay : 1);
    }
}
