/*
 * Handles a scheduled reminder broadcast: it logs a reminder event to the analytics layer and to
 * Google Analytics, then posts a notification that opens SplashActivity with an offer deep link.
 */
package com.mironex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.util.HashMap;

public class NRAlarmReceiver extends BroadcastReceiver {
	@Override public void onReceive(Context context, Intent intent) {
		// SplashActivity receives the deep-link path under dataDeepLinkFlow, with
		// reminder_from_home set to true.
		Intent intnt = new Intent(context, SplashActivity.class);

		intnt.putExtra("dataDeepLinkFlow", "mironex://mironex/customhiq/OfferIntro");
        intnt.putExtra("reminder_from_home", true);

        HashMap<String, Object> oMap = new HashMap<>();
        oMap.put("Type", "Reminder Received");
        HIQWizRocketLayer.getInstance().pushEvents("ReminderNotification", oMap);
        HIQUtil.sendEventToGAFromObject("ReminderNotification", "ReminderNotification in Android", oMap);
        HIQUtil
                .notifyUser(122, intnt, "Reminder to record a Video Review!",
                        "Don't miss this opportunity to earn guaranteed cash!");
    }


}
