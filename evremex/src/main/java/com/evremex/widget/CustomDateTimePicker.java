/*
 * Builds a title-less dialog with a date picker and a time picker, both set to the current moment,
 * and reports the outcome to one ICustomDateTimeListener. Set copies the pickers into a Calendar,
 * derives names and numbers from it, calls onSet and then dismisses. Cancel goes through the
 * dialog's cancel listener, which is where onCancel is called. Each showDialog call builds a fresh
 * dialog.
 */
package com.evremex.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.raldeno.vtsexpert.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A dialog to pick a date and a time, opened at the current moment. Set hands the choice to the
 * listener in its many forms; Cancel, Back or a touch outside calls onCancel.
 */
public class CustomDateTimePicker {

    private final Context context;
    private final ICustomDateTimeListener listener;

    public CustomDateTimePicker(Context context, ICustomDateTimeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showDialog() {
        final Dialog dialog = new Dialog(context);
        // This must come before setContentView, because a window feature cannot be requested once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.date_time_picker);
        final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.time_picker);
        Calendar now = Calendar.getInstance();
        // DatePicker months are zero-based like Calendar's, so the month passes through unchanged.
        datePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancel();
            }
        });
        ((Button) dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses cancel rather than dismiss, so the cancel listener above fires and
                // onCancel runs.
                dialog.cancel();
            }
        });
        ((Button) dialog.findViewById(R.id.btn_set)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                // Seconds and milliseconds are zeroed, so the chosen moment falls exactly on the
                // minute.
                c.set(Calendar.MILLISECOND, 0);
                // Calendar.HOUR is 0 at both midnight and noon, where a clock shows 12. For 00:30
                // this gives hour12 12 with "AM"; for 13:05 it gives 1 with "PM".
                int hour12 = c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR);
                listener.onSet(dialog, c, c.getTime(), c.get(Calendar.YEAR),
                        format("MMMM", c), format("MMM", c), c.get(Calendar.MONTH) + 1,
                        c.get(Calendar.DAY_OF_MONTH), format("EEEE", c), format("EEE", c),
                        c.get(Calendar.HOUR_OF_DAY), hour12, c.get(Calendar.MINUTE),
                        c.get(Calendar.SECOND), c.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
                // dismiss does not fire the cancel listener, so a Set never also reports onCancel.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * SimpleDateFormat uses the default locale, so "MMMM" and "EEE" give month and weekday names
     * in the device's language.
     */
    private static String format(String pattern, Calendar c) {
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    public interface ICustomDateTimeListener {
        /**
         * monthNumber runs from 1 (January) to 12.
         */
        void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year,
                   String monthFullName, String monthShortName, int monthNumber, int date,
                   String weekDayFullName, String weekDayShortName, int hour24, int hour12,
                   int min, int sec, String AM_PM);

        void onCancel();
    }
}
