/*
 * Lets the user pick a check-in and check-out range on a CalendarPickerView and writes it to the
 * shared HIQCalendarData store. onCreate loads any stored range, finds the views through initViews
 * (which must run before the picker is initialised), sets the picker range and attaches the apply
 * and date-selection listeners. Each change to the selection, whether made on the picker or with
 * the Today and Tomorrow shortcuts, refreshes the check-in/check-out header through filCheckInDate
 * or filCheckInOutDate and re-evaluates the apply button through setDoneClickable. Applying stores
 * the first and last selected dates, sends analytics events and finishes with RESULT_OK; the
 * result Intent carries no extras, so callers read the dates back from HIQCalendarData.
 */
package com.mironex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mironex.data.HIQCalendarData;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.squareup.timessquare.CalendarPickerView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * This Activity lets the user pick the check-in and check-out dates
 */
public class CalenderActivity extends HotelBaseActivity {

    /**
     * Found in initViews; every init call and listener below assumes it is already set.
     */
    private CalendarPickerView calendar;
    // The picker's range, set in onCreate
    private Date mFirstDay, mLastDay;
    private TextView today, tomorrow;
    /**
     * Dates shown in the header on creation (flow_oncreate); on apply it is replaced by the
     * picker's own selection list.
     */
    private List<Date> selectedDates = new ArrayList<Date>();
    /**
     * Backing list for the Today and Tomorrow shortcuts, holding today and then, after Tomorrow,
     * the next day.
     */
    private List<Date> todayTomDate = new ArrayList<Date>();
    private TextView apply;
    private RelativeLayout check_in_out_layout;
    /**
     * Selection read by the date-change flow; it is either the picker's selection list or
     * todayTomDate itself, not a copy.
     */
    private List<Date> tempDate;
    private TextView check_in_text, checkin_hint, checkin_date, checkin_day, check_out_text, checkout_hint, checkout_date, checkout_day, day_night_text;
    /**
     * Flag values that tell the fill methods whether to read selectedDates or tempDate.
     */
    private String flow_oncreate = "oncreate";
    private String flow_datechange = "date_change";

    /**
     * Finds the check-in and check-out views.
     */
    public void initCheckIn_OutLayout(Context nContext) {

        check_in_text = (TextView) findViewById(R.id.check_in_text);
        checkin_hint = (TextView) findViewById(R.id.checkin_hint);
        checkin_date = (TextView) findViewById(R.id.checkin_date);
        checkin_day = (TextView) findViewById(R.id.checkin_day);

        check_out_text = (TextView) findViewById(R.id.check_out_text);
        checkout_hint = (TextView) findViewById(R.id.checkout_hint);
        checkout_date = (TextView) findViewById(R.id.checkout_date);
        checkout_day = (TextView) findViewById(R.id.checkout_day);

        day_night_text = (TextView) findViewById(R.id.day_night_text);

    }

    /**
     * This method is to isInitialise/assign all widgets
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_picker);

        initToolbar();
        setToolbarBgColorNC(getResources().getColor(R.color.hotel_theme_color));
        setToolbarTitleNC(getResources().getString(R.string.travel_dates));
        setToolbarChanges();

        initCheckIn_OutLayout(this);

        HIQUtil.sendScreenNameToGA("Hotel Change Date Screen");

        // Starts from an empty list so that only the stored range below can be preselected.
        if (selectedDates != null && selectedDates.size() > 0) {
            selectedDates.clear();
        }


        // A stored range is loaded only when a non-empty check-in string is kept; its check-out is
        // converted alongside it.
        if (HIQCalendarData.getInstance().getCheckInDate() != null && !HIQCalendarData.getInstance().getCheckInDate().equals("")) {
            selectedDates.add(HIQUtil.getGeorgienCalenderDate(HIQCalendarData.getInstance().getCheckInDate()));
            selectedDates.add(HIQUtil.getGeorgienCalenderDate(HIQCalendarData.getInstance().getCheckOutDate()));
        }


        // initViews assigns calendar and apply, which the init call and the listeners below use,
        // so it has to come first.
        initViews();

        Calendar today = Calendar.getInstance();

        today.add(Calendar.YEAR, -1);

        // First instant of the current month, e.g. any time on the 17th becomes the 1st at
        // 00:00:00.000, so the earlier days of this month are still shown.
        Calendar currentmonthofYear = Calendar.getInstance();
        currentmonthofYear.set(Calendar.DAY_OF_MONTH, 1);
        currentmonthofYear.set(Calendar.HOUR_OF_DAY, 0);
        currentmonthofYear.set(Calendar.MINUTE, 0);
        currentmonthofYear.set(Calendar.SECOND, 0);
        currentmonthofYear.set(Calendar.MILLISECOND, 0);

        // Upper bound of the picker range, one year from the current moment.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        // The picker is always initialised (it cannot be measured otherwise); a stored range is
        // preselected when its check-in falls within the picker's range.
        mFirstDay = currentmonthofYear.getTime();
        mLastDay = nextYear.getTime();
        CalendarPickerView.FluentInitializer picker = calendar.init(mFirstDay, mLastDay).inMode(CalendarPickerView.SelectionMode.RANGE);
        // Example: a stored check-in from last month falls before mFirstDay, so nothing is
        // preselected and the header keeps its hint texts.
        if (selectedDates != null && selectedDates.size() > 0 && !selectedDates.get(0).before(mFirstDay)) {

            picker.withSelectedDates(selectedDates);
            filCheckInOutDate(flow_oncreate);
        }


        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before any check, so an early return below leaves the button
                // unclickable until setDoneClickable runs again on the next selection.
                apply.setClickable(false);
                selectedDates.clear();
                // The picker's own list replaces the field, so from here selectedDates is the
                // picker's selection.
                selectedDates = calendar.getSelectedDates();

                Intent data = new Intent();

                if (selectedDates == null) {
                    return;
                }

                if (selectedDates.size() < 2) return;


                HIQSharedPrefrence.putBoolean("test", true, CalenderActivity.this);

                try {
                    // Check-in is the first selected date and check-out the last; both are
                    // converted from their Date.toString() text by HIQUtil.getCalenderDate.
                    Date checkIn = selectedDates.get(0);
                    Date checkOut = selectedDates.get(selectedDates.size() - 1);

                    HIQCalendarData.getInstance().setCheckInDate(HIQUtil.getCalenderDate(checkIn.toString()));
                    HIQCalendarData.getInstance().setCheckOutDate(HIQUtil.getCalenderDate(checkOut.toString()));

                    HIQWizRocketLayer.getInstance().pushProfileEventSingle("lastCheckinDate", checkIn);
                    HIQWizRocketLayer.getInstance().pushProfileEventSingle("lastCheckoutDate", checkOut);

                    HashMap<String, Object> calendar = new HashMap<>();
                    calendar.put("new_check_in", checkIn.toString());
                    calendar.put("new_check_out", checkOut.toString());

                    HIQWizRocketLayer.getInstance().pushEvents("Hotel Change Date Screen Loaded", calendar);
                } catch (ParseException ce) {
                    // A parse failure is only reported; the activity still returns RESULT_OK and
                    // finishes, with HIQCalendarData keeping whatever was stored before the
                    // failing step.
                    HIQExceptionHandler.getInstance().sendException(CalenderActivity.this, ce);
                }


                setResult(RESULT_OK, data);

                finish();


            }
        });

        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateUnselected(Date date) {
            }

            @Override
            public void onDateSelected(Date date) {

                // Reads the whole selection after each tap: one date means only check-in is
                // chosen, two or more mean a full range.
                tempDate = calendar.getSelectedDates();
                // A manual pick turns off the Tomorrow shortcut until Today is tapped again.
                tomorrow.setClickable(false);

                if (tempDate != null && tempDate.size() == 1) {
                    filCheckInDate(flow_datechange);
                    // rightClick shows while only check-in is chosen; leftClick shows once a range
                    // exists, as it does initially.
                    findViewById(R.id.rightClick).setVisibility(View.VISIBLE);
                    findViewById(R.id.leftClick).setVisibility(View.GONE);

                }


                if (tempDate != null && tempDate.size() > 1) {
                    filCheckInOutDate(flow_datechange);
                    findViewById(R.id.rightClick).setVisibility(View.GONE);
                    findViewById(R.id.leftClick).setVisibility(View.VISIBLE);


                }


                setDoneClickable();

            }
        });


    }

    /**
     * This method use for done btn will set clickable and unclickable
     */
    public void setDoneClickable() {
        // Apply is clickable only with at least two selected dates; the text stays white in every
        // branch, so only clickability changes.
        if (calendar.getSelectedDates() == null) {
            apply.setClickable(false);
            apply.setTextColor(Color.WHITE);
            return;
        } else if (calendar.getSelectedDates().size() < 2) {
            apply.setClickable(false);
            apply.setTextColor(Color.WHITE);
            return;

        } else {
            apply.setClickable(true);
            apply.setTextColor(Color.WHITE);
        }
    }

    /**
     * This method use for fill Check_in date.
     */
    public void filCheckInDate(String flowcheck) {
        // Shows the check-in value and puts the check-out side back to its hint, for a selection
        // with no check-out yet.
        checkin_hint.setVisibility(View.GONE);
        checkin_date.setVisibility(View.VISIBLE);
        checkin_day.setVisibility(View.VISIBLE);

        try {
            // HIQUtil.claenderDate loads a date into HIQUtil, and the argument-less getDate,
            // getMonth, getDay and getYear calls below read that loaded date, so the load must
            // come first.
            if (flowcheck.equals(flow_oncreate)) {
                HIQUtil.claenderDate(HIQUtil.getCalenderDate(selectedDates.get(0).toString()));


            } else if (flowcheck.equals(flow_datechange)) {
                HIQUtil.claenderDate(HIQUtil.getCalenderDate(tempDate.get(0).toString()));
            }
        } catch (ParseException e) {
            HIQExceptionHandler.getInstance().sendException(this, e);
        }

        checkout_hint.setVisibility(View.VISIBLE);
        checkout_date.setVisibility(View.GONE);
        checkout_day.setVisibility(View.GONE);


        // Date and month go on one line, weekday and year on the next.
        checkin_date.setText(Html.fromHtml(HIQUtil.getDate() + " " + HIQUtil.getMonth()));
        checkin_day.setText(Html.fromHtml(HIQUtil.getDay() + "      " + HIQUtil.getYear()));
        checkout_hint.setText(R.string.chk_select_date);
        day_night_text.setText(R.string.day_night_text);
    }


    /**
     * This method use for both CheckIn and CheckOut fill date
     */
    public void filCheckInOutDate(String flowFrm) {
        checkin_hint.setVisibility(View.GONE);
        checkout_hint.setVisibility(View.GONE);
        checkin_date.setVisibility(View.VISIBLE);
        checkin_day.setVisibility(View.VISIBLE);
        checkout_date.setVisibility(View.VISIBLE);
        checkout_day.setVisibility(View.VISIBLE);

        // flowFrm picks the source list: tempDate after a picker or shortcut change, selectedDates
        // on creation.
        List<Date> localTempDate = new ArrayList<Date>();
        if (flowFrm.equals(flow_datechange))
            localTempDate = tempDate;
        if (flowFrm.equals(flow_oncreate))
            localTempDate = selectedDates;

        try {
            // Check-in is loaded and written before check-out is loaded, because the getters read
            // whichever date HIQUtil loaded last.
            HIQUtil.claenderDate(HIQUtil.getCalenderDate(localTempDate.get(0).toString()));
            checkin_date.setText(Html.fromHtml(HIQUtil.getDate() + " " + HIQUtil.getMonth()));
            checkin_day.setText(Html.fromHtml(HIQUtil.getDay() + "      " + HIQUtil.getYear()));
            HIQUtil.claenderDate(HIQUtil.getCalenderDate(localTempDate.get(localTempDate.size() - 1).toString()));
            checkout_date.setText(Html.fromHtml(HIQUtil.getDate() + " " + HIQUtil.getMonth()));
            checkout_day.setText(Html.fromHtml(HIQUtil.getDay() + "      " + HIQUtil.getYear()));


            // Example: a difference of 1 gives "1 Night & 2 Days" and 3 gives "3 Nights & 4 Days";
            // a difference of 0 or less matches no branch and leaves the previous text in place.
            if (HIQUtil.getDayDiff(localTempDate) == 1) {
                day_night_text.setText(HIQUtil.getDayDiff(localTempDate) + " Night & " + (HIQUtil.getDayDiff(localTempDate) + 1) + " Days");
            } else if (HIQUtil.getDayDiff(localTempDate) == 2) {
                day_night_text.setText(HIQUtil.getDayDiff(localTempDate) + " Nights & " + (HIQUtil.getDayDiff(localTempDate) + 1) + " Days");
            } else if (HIQUtil.getDayDiff(localTempDate) > 2) {
                day_night_text.setText(HIQUtil.getDayDiff(localTempDate) + " Nights & " + (HIQUtil.getDayDiff(localTempDate) + 1) + " Days");
            }


        } catch (ParseException e) {
            HIQExceptionHandler.getInstance().sendException(this, e);
        }

    }

    /**
     * Selects exactly these dates. CalendarPickerView clears its selection only in init, so it is
     * initialised again over the range onCreate gave it.
     */
    private void setSelectedDates(List<Date> dates) {
        calendar.init(mFirstDay, mLastDay).inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(dates);
    }

    /**
     * This method is to find all views
     */
    private void initViews() {
        today = (TextView) findViewById(R.id.today_text);
        tomorrow = (TextView) findViewById(R.id.tomorrow_text);
        calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
        apply = (TextView) findViewById(R.id.apply);
        // setDoneClickable then sets the real clickability from the picker's current selection.
        apply.setClickable(true);
        setDoneClickable();

        findViewById(R.id.rightClick).setVisibility(View.GONE);
        findViewById(R.id.leftClick).setVisibility(View.VISIBLE);

        today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Today is the current moment, not midnight.
                Calendar currentmonthofYear = Calendar.getInstance();
                // Today replaces any earlier shortcut selection with a single date, so the header
                // shows check-in only.
                todayTomDate.clear();
                todayTomDate.add(currentmonthofYear.getTime());
                // Re-enables Tomorrow, which onDateSelected turns off after a manual pick.
                tomorrow.setClickable(true);
                setSelectedDates(todayTomDate);
                // tempDate is pointed at todayTomDate so filCheckInDate reads the shortcut's
                // dates.
                tempDate = todayTomDate;
                filCheckInDate(flow_datechange);
                setDoneClickable();
            }
        });

        tomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // c ends up one day after now, e.g. 10:30 today becomes 10:30 tomorrow.
                Calendar c = Calendar.getInstance();
                int days = 1;
                if (days != 0) {
                    c.add(Calendar.DAY_OF_YEAR, days);
                }

                // Trims to the first date so repeated taps do not keep appending; with nothing
                // chosen, now is used as check-in, giving [now, now + 1 day], one night.
                if (todayTomDate.size() >= 2) {
                    Date todayDate = todayTomDate.get(0);
                    todayTomDate.clear();
                    todayTomDate.add(todayDate);


                }

                if (todayTomDate.isEmpty()) {
                    todayTomDate.add(Calendar.getInstance().getTime());
                }

                todayTomDate.add(c.getTime());
                setSelectedDates(todayTomDate);
                tempDate = todayTomDate;
                filCheckInOutDate(flow_datechange);
                setDoneClickable();

            }
        });


    }

    /**
     * This method is used for finished actovity on click of back button
     */
    @Override
    public void onBackPressed() {
        // The exit animation is applied after the default back handling.
        super.onBackPressed();
        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
    }

    /**
     * Handles the toolbar home (back) button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's home arrow goes through onBackPressed, so both exits share the same
        // animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
