package com.mironex.appinit;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mironex.AlarmReceiver;

import java.util.Calendar;

public class AlarmUtils {

    /**
     * Schedules the repeating AlarmReceiver broadcast so its first firing falls on the next 8:00
     * to come, today if before 8 AM, otherwise tomorrow.
     */
    public static void initAlarmForUserInfo(Context context) {

        AlarmManager alarmMgr;
        int interval = 0;
        PendingIntent alarmIntent;
        alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();


        if (calendar.get(Calendar.HOUR_OF_DAY) < 8) {
            // set to 8 AM
            calendar.set(Calendar.HOUR_OF_DAY, 8);
            calendar.set(Calendar.MINUTE, 00);
            // Intent
            Intent alarmReceiverIntent = new Intent(context, AlarmReceiver.class);
            // Both branches use request code 18146 and the same intent, so calling this again
            // replaces the earlier alarm rather than adding a second one.
            alarmIntent = PendingIntent.getBroadcast(context, 18146, alarmReceiverIntent, 0);
            // set the intervals at 24 hours

            interval = 1000 * 60 * 60 * 24;


            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, alarmIntent);
        } else {

            calendar.add(Calendar.DAY_OF_YEAR, 1);

            // Adding a day keeps the hour of day. Example: at 14:xx this gives 24 - 14 = 10, then
            // 10 + 8 = 18 hours until 8 AM of the next day.
            int intervalHour = 24 - calendar.get(Calendar.HOUR_OF_DAY);

            // set to 8 AM
            calendar.set(Calendar.HOUR_OF_DAY, 8);
            calendar.set(Calendar.MINUTE, 00);
            // Intent
            Intent alarmReceiverIntent = new Intent(context, AlarmReceiver.class);
            alarmIntent = PendingIntent.getBroadcast(context, 18146, alarmReceiverIntent, 0);
            // interval in hours from the current hour until 8 AM of the next day

            intervalHour = intervalHour + 8;

            interval = 1000 * 60 * 60 * 24;


            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, alarmIntent);
        }

    }
}
