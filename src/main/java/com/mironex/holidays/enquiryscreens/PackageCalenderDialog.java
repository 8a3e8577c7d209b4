/*
 * Shows a date picker that starts on today and blocks earlier days. On a valid pick it hands the
 * host activity two strings: a display form of day, month name and year, and a dd/MM/yyyy form.
 * The host must implement PackageCalendarDialogCallback, and the cast is made when the dialog is
 * created.
 */
package com.mironex.holidays.enquiryscreens;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.Toast;

import com.mironex.R;
import com.mironex.ReviewTimeScreen;
import com.mironex.holidays.EnquiryDetailsActivity;

import java.util.Calendar;

public class PackageCalenderDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private PackageCalendarDialogCallback callback;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog oDatePicker = new DatePickerDialog(getActivity(), this, year, month, day);
        // The minimum is the current moment, so days before today cannot be picked.
        oDatePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());

        try {
            // show() is called here because getButton() returns the buttons only once the dialog
            // is built; any exception from the restyling is ignored, so the picker still appears.
            oDatePicker.show();
            oDatePicker.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(Color.WHITE);
            oDatePicker.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.hotel_theme_color));
            oDatePicker.getButton(DialogInterface.BUTTON_POSITIVE).setText("Ok");
            oDatePicker.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundColor(Color.WHITE);
            oDatePicker.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.hotel_theme_color));
            oDatePicker.getButton(DialogInterface.BUTTON_NEGATIVE).setText("Cancel");

        } catch (Exception e) {
        }

        // The callback is bound here, before the dialog is returned.
        attachToFragment();

        return oDatePicker;

    }

    private void attachToFragment() {
        try {
            callback = (PackageCalendarDialogCallback) getActivity();
        } catch (ClassCastException e) {
            // A host that does not implement the callback fails when the dialog is created, not
            // later in onDateSet.
            throw new IllegalArgumentException("This dialog must belong to " + EnquiryDetailsActivity.class.getSimpleName());
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // month is 0-based as DatePicker gives it, and the time of day stays at the current time.
        Calendar userSelected = Calendar.getInstance();
        userSelected.set(year, month, day);

        Calendar currentDate = Calendar.getInstance();
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        currentDate.set(Calendar.MILLISECOND, 0);
        // The selection is compared with the start of today, so today is accepted. A negative
        // result shows a toast and the callback is not called.
        int comparison = userSelected.compareTo(currentDate);

        if (comparison < 0) {
            Toast.makeText(getActivity(), "Please select future date", Toast.LENGTH_SHORT).show();
        } else {

            // month indexes ReviewTimeScreen.month_Arr_assce directly, and the day is not padded
            // in this string.
            String oStrDateDisplay = String.valueOf(day) +
                    " " + ReviewTimeScreen.month_Arr_assce[month]
                    + " " + String.valueOf(year);
            StringBuilder oStrDate = new StringBuilder();
            // Day and month are padded to two digits: day 5 of month index 2 gives "05/03/"
            // followed by the year.
            if (day < 10) {
                oStrDate.append("0").append(String.valueOf(day));
            } else {
                oStrDate.append(String.valueOf(day));
            }

            oStrDate.append("/");

            // Calendar months run from 0 to 11, hence the +1.
            if ((month + 1) < 10) {
                oStrDate.append("0").append(String.valueOf(month + 1));
            } else {
                oStrDate.append(String.valueOf(month + 1));
            }

            oStrDate.append("/");
            oStrDate.append(String.valueOf(year));

            callback.onDateSet(oStrDateDisplay, oStrDate.toString());

        }
    }

    /**
     * Implemented by the host activity to receive the display date and the dd/MM/yyyy date.
     */
    public interface PackageCalendarDialogCallback {
        void onDateSet(String displayDate, String date);
    }
}
