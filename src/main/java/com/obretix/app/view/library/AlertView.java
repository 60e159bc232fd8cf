/*
 * Wraps a platform DatePickerDialog. The constructor stores the title, year range and listener,
 * setCurrentDay can move the opening year, and show builds a new dialog on every call with those
 * bounds.
 */
package com.obretix.app.view.library;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker dialog limited to startYear-01-01 .. endYear-12-31. Confirming a date hands it to
 * OnConfirmeListener as "yyyy-MM-dd".
 */
public class AlertView {
    private String title;
    private Context mContext;
    private int startYear;
    private int endYear;
    private int currentYear;
    private OnConfirmeListener listener;

    public AlertView(String title, Context context, int startYear, int endYear, OnConfirmeListener listener) {
        this.title = title;
        this.mContext = context;
        this.startYear = startYear;
        this.endYear = endYear;
        // Defaults to startYear, so without setCurrentDay the picker opens on the first allowed
        // day.
        this.currentYear = startYear;
        this.listener = listener;
    }

    /**
     * The year the picker opens on (at January 1st).
     */
    public void setCurrentDay(int year) {
        this.currentYear = year;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    // The picker's months are 0-based, so one is added: month 0, day 5 becomes
                    // "-01-05", zero-padded.
                    listener.result(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                }
            }
        }, currentYear, 0, 1);
        dialog.setTitle(title);
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day, so each bound is a midnight; without it the
        // bounds would carry the current hour.
        calendar.clear();
        calendar.set(startYear, 0, 1);
        dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        // Reuses the cleared calendar, so the maximum is the start of December 31st of endYear,
        // which still lets that day be picked.
        calendar.set(endYear, 11, 31);
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        dialog.show();
    }
}
