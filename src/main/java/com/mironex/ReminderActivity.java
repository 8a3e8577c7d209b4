/*
 * Lets the user pick a future date and time and schedules a wake-up broadcast to NRAlarmReceiver
 * for it. onCreate builds the screen inside the drawer layout and shows any stored reminder. The
 * Set button combines both pickers and rejects times not in the future; setReminder then schedules
 * the alarm, stores its time in preferences, refreshes the label and reports the event.
 * showCurrentReminder reads the stored time back, so the label survives restarts.
 */
package com.mironex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Drawer screen "Set Reminder": the user picks a day and time, and NRAlarmReceiver is scheduled
 * then to post the reminder to record a video review. A new reminder replaces the earlier one.
 */
public class ReminderActivity extends BaseDrawerActivity implements View.OnClickListener {

    /**
     * The same request code and intent give the same PendingIntent each time, so with
     * FLAG_UPDATE_CURRENT the new alarm replaces the previous one.
     */
    private static final int REMINDER_REQUEST_CODE = 122;
    /**
     * Holds the reminder time in epoch milliseconds, stored as a String.
     */
    private static final String PREF_REMINDER_TIME = "reminderTime";

    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private TextView mTvCurrentReminder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.reminder_screen, mContentView);
        setActivityContext(this);

        ((TextView) findViewById(R.id.dsh_title)).setText("Set Reminder");
        findViewById(R.id.dsh_menu).setOnClickListener(this);
        findViewById(R.id.rs_set).setOnClickListener(this);
        mDatePicker = (DatePicker) findViewById(R.id.rs_date);
        // Past days cannot be chosen, but earlier hours of today still can; the check on Set
        // catches those.
        mDatePicker.setMinDate(System.currentTimeMillis() - 1000);
        mTimePicker = (TimePicker) findViewById(R.id.rs_time);
        mTvCurrentReminder = (TextView) findViewById(R.id.rs_current);
        showCurrentReminder();

        HIQUtil.sendScreenNameToGA("Reminder Screen");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dsh_menu) {
            toggleDrawer();
        } else if (view.getId() == R.id.rs_set) {
            Calendar reminder = Calendar.getInstance();
            // Seconds are zeroed, so at 10:30:15 picking 10:30 gives 10:30:00, which is rejected,
            // while 10:31 is accepted.
            reminder.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                    mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(), 0);
            if (reminder.getTimeInMillis() <= System.currentTimeMillis()) {
                HIQUtil.showToast(this, "Please pick a time in the future", Toast.LENGTH_SHORT);
            } else {
                setReminder(reminder.getTimeInMillis());
            }
        }
    }

    private void setReminder(long timeInMillis) {
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, REMINDER_REQUEST_CODE,
                new Intent(this, NRAlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP fires at the wall-clock time and wakes the device.
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, alarmIntent);
        HIQSharedPrefrence.putString(PREF_REMINDER_TIME, String.valueOf(timeInMillis), this);
        showCurrentReminder();
        // The toast reuses the label text, so it must come after showCurrentReminder.
        HIQUtil.showToast(this, mTvCurrentReminder.getText().toString(), Toast.LENGTH_SHORT);

        // The same map, with the time in epoch milliseconds, goes to both event calls.
        HashMap<String, Object> oMap = new HashMap<>();
        oMap.put("Type", "Reminder Set");
        oMap.put("Time", timeInMillis);
        HIQWizRocketLayer.getInstance().pushEvents("ReminderNotification", oMap);
        HIQUtil.sendEventToGAFromObject("ReminderNotification", "ReminderNotification in Android", oMap);
    }

    /**
     * Shows the stored reminder while it is still to come.
     */
    private void showCurrentReminder() {
        String stored = HIQSharedPrefrence.getString(PREF_REMINDER_TIME, this);
        // When no reminder is stored, or its time has passed, the label is left empty.
        if (stored != null && Long.parseLong(stored) > System.currentTimeMillis()) {
            long time = Long.parseLong(stored);
            mTvCurrentReminder.setText("Reminder set for " + DateFormat.getMediumDateFormat(this).format(time)
                    + " " + DateFormat.getTimeFormat(this).format(time));
        } else {
            mTvCurrentReminder.setText("");
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only a second press leaves the screen.
        if (isDrawerOpen()) {
            toggleDrawer();
        } else {
            finish();
            overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
        }
    }
}
