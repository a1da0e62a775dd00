/*
 * Receives the date chosen in a DatePickerDialog and writes it back to the screen that opened the
 * picker, chosen by mode: 0 for AddManually, 1 for AddNewShoes, 2 for EditShoes, and any other
 * value for EditTraining. Each branch casts the stored listener to the type that mode implies,
 * stores year, month and day on the activity, and formats that date with the user's date format
 * setting into the listener's text view. The mode and the listener class must match, or the cast
 * throws ClassCastException.
 */
package com.renreto.pedometer;

import android.app.DatePickerDialog;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateSetDispatcher implements DatePickerDialog.OnDateSetListener {
    public final View.OnClickListener listener;
    /**
     * Picks both the listener cast and the activity fields to fill; see the branches below.
     */
    public final int mode;

    public DateSetDispatcher(View.OnClickListener l, int m) {
        this.mode = m;
        this.listener = l;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Date currentDate;
        java.text.DateFormat dateFormat;
        Calendar calendar;
        switch (mode) {
            case 1 : {
                ActionClickListener2 cl = (ActionClickListener2) this.listener;
                final AddNewShoes a = (AddNewShoes) cl.extra;
                a.selectedYear = year;
                // The month is the zero-based value from DatePicker and is stored unchanged, so
                // picking 5 March stores 2; Calendar.set below uses the same convention.
                a.selectedMonth = month;
                a.selectedDay = day;
                // format date
                calendar = Calendar.getInstance(Locale.GERMANY);
                // Hours, minutes and seconds are zeroed so the formatted text depends only on the
                // chosen date; leftover milliseconds do not show in a date-only format.
                calendar.set(year, month, day, 0, 0, 0);
                currentDate = calendar.getTime();
                // The pattern follows the user's date setting for this context, not the calendar's
                // locale.
                dateFormat = android.text.format.DateFormat.getDateFormat(a);
                ((TextView) cl.target).setText(dateFormat.format(currentDate));
            } break;
            case 2 : {
                ActionClickListener2 cl = (ActionClickListener2) this.listener;
                final EditShoes e = (EditShoes) cl.extra;
                e.startYear = year;
                e.startMonth = month;
                // EditShoes keeps the date in its start fields; only the TextView receives the
                // formatted text.
                e.startDay = day;
                calendar = Calendar.getInstance(Locale.GERMANY);
                calendar.set(year, month, day, 0, 0, 0);
                currentDate = calendar.getTime();
                dateFormat = android.text.format.DateFormat.getDateFormat(e);
                ((TextView) cl.target).setText(dateFormat.format(currentDate));
            } break;
            case 0 : {
                DateTimeClickListener cl = (DateTimeClickListener) this.listener;
                final AddManually a = cl.activity;
                a.selectedYear = year;
                a.selectedMonth = month;
                a.selectedDay = day;
                calendar = Calendar.getInstance(Locale.GERMANY);
                calendar.set(year, month, day, 0, 0, 0);
                currentDate = calendar.getTime();
                dateFormat = android.text.format.DateFormat.getDateFormat(a);
                // AddManually keeps the formatted text in dateText as well as showing it.
                a.dateText = dateFormat.format(currentDate);
                cl.dateView.setText(a.dateText);
            } break;
            default : { // EditTraining
                EditTrainingClickListener cl = (EditTrainingClickListener) this.listener;
                final EditTraining e = cl.training;
                e.year = year;
                e.month = month;
                e.day = day;
                calendar = Calendar.getInstance(Locale.GERMANY);
                calendar.set(year, month, day, 0, 0, 0);
                currentDate = calendar.getTime();
                dateFormat = android.text.format.DateFormat.getDateFormat(e);
                // EditTraining also keeps the formatted text in dateText before showing it in the
                // listener's label.
                e.dateText = dateFormat.format(currentDate);
                cl.label.setText(e.dateText);
            }
        }
    }
}
