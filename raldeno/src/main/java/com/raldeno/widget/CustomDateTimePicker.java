/*
 * Wraps a DatePickerDialog. showDialog opens it on today's date, and onDateSet or onCancel then
 * forward the user's choice to the listener, passing the same dialog back on a set.
 */
package com.raldeno.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Lets the user pick a date (today at first) and hands it, with the current time of day, to the
 * listener in all its parts.
 */
public class CustomDateTimePicker implements DatePickerDialog.OnDateSetListener, DialogInterface.OnCancelListener {

    public interface ICustomDateTimeListener {
        void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFullName,
                   String monthShortName, int monthNumber, int date, String weekDayFullName, String weekDayShortName,
                   int hour24, int hour12, int min, int sec, String AM_PM);

        void onCancel();
    }

    private Activity activity;
    private ICustomDateTimeListener listener;
    private DatePickerDialog dialog;

    public CustomDateTimePicker(Activity activity, ICustomDateTimeListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void showDialog() {
        Calendar now = Calendar.getInstance();
        dialog = new DatePickerDialog(activity, this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.setOnCancelListener(this);
        dialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // set changes only the year, month and day, so the time fields keep the moment of
        // selection; that is where the hour, minute and second come from.
        c.set(year, month, dayOfMonth);
        // Calendar.HOUR runs from 0 to 11, so midnight and noon show as 12. For example, at 00:30
        // HOUR is 0, which gives 12 and AM.
        int hour12 = c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR);
        // month stays zero-based as DatePicker gives it, so January arrives as monthNumber 0.
        listener.onSet(dialog, c, c.getTime(), year, format("MMMM", c), format("MMM", c), month, dayOfMonth,
                format("EEEE", c), format("EEE", c), c.get(Calendar.HOUR_OF_DAY), hour12, c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND), c.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
    }

    @Override
    public void onCancel(DialogInterface d) {
        listener.onCancel();
    }

    private static String format(String pattern, Calendar c) {
        // SimpleDateFormat uses the default locale, so month and weekday names follow the device
        // language.
        return new SimpleDateFormat(pattern).format(c.getTime());
    }
}
