/*
 * On boot completion, schedules a daily RTC_WAKEUP alarm that broadcasts to AlarmReceiver,
 * choosing the first trigger from the time of day and from network availability; other actions are
 * ignored.
 */
package com.mironex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mironex.util.HIQUtil;

import java.util.Calendar;

/**
 * This Receiver is use for Sync timer
 */

public class DeviceBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Calendar updateTime = Calendar.getInstance();
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // 1440 minutes × 60 s × 1000 ms = 86,400,000 ms, one day, used as the repeat interval.
            int dayTimeInMilly = 1440 * 60 * 1000;
            Intent alaramIntent = new Intent(context, AlarmReceiver.class);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 
	            18146, alaramIntent, 0);

            // Daily sync at 8:00; if that time has already passed today, start now
            if (updateTime.get(Calendar.HOUR_OF_DAY) >= 8) {
                // After 8:00 the first run is now if the network is available at boot, else tomorrow at 8:00.
                if (HIQUtil.isNetworkAvailable())
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), dayTimeInMilly, pendingIntent);
                else {
                    // Example: an offline boot at 21:30:15 gives a first run at 08:00:15 the next
                    // day, since seconds and milliseconds are not reset.
                    updateTime.add(Calendar.DAY_OF_MONTH, 1);
                    updateTime.set(Calendar.HOUR_OF_DAY, 8);
                    updateTime.set(Calendar.MINUTE, 0);
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, updateTime.getTimeInMillis(), dayTimeInMilly, pendingIntent);
                }
            } else {
                // Before 8:00 the first run is today at 8:00, e.g. a boot at 06:10:20 gives
                // 08:00:20.
                updateTime.set(Calendar.HOUR_OF_DAY, 8);
                updateTime.set(Calendar.MINUTE, 0);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, updateTime.getTimeInMillis(), dayTimeInMilly, pendingIntent);
            }
        }
    }

}
