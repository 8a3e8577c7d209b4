/*
 * When a Wi-Fi state broadcast reports Wi-Fi enabled, reminds the user about saved drafts waiting
 * to upload, at most once per day. The broadcast is ignored unless the in-memory flag
 * HIQConstant.isUploadNotification is unset and more than a day has passed since the last stored
 * notification time. A notification is posted only when the network is available and the current
 * Facebook user has at least one draft. Posting it sets the flag and stores the current time.
 */
package com.mironex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.util.DBManager;
import com.mironex.util.HIQUtil;

import java.util.Date;

public class WifiConnectionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 86,400,000 ms, which fits in an int.
		int ONE_DAY = 24 * 60 * 60 * 1000; // one day in milli second
		SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		long today = (new Date()).getTime();
		long notifyDate = mPrefs.getLong(HIQConstant.UPLOAD_NOTIFY_TIME, 0);
		
		if (!HIQConstant.isUploadNotification && (notifyDate == 0 || (today - notifyDate > ONE_DAY))) {

			if (HIQUtil.isNetworkAvailable()) {
				// A broadcast with no state extra defaults to WIFI_STATE_ENABLING, so it is
				// ignored.
				if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLING) == WifiManager.WIFI_STATE_ENABLED) {
					DBManager mDBManager = new DBManager();
					String mFBUserId = FbSharedPrefrences.getInstance(context).getUserId();
					int inboxCount = mDBManager.getDraftCount(mFBUserId);
					if (inboxCount > 0) {
						Intent actIntent = new Intent(context, DraftActivity.class);
						HIQUtil.notifyUser(124, actIntent, context.getString(R.string.upload_draft_notify_head), context.getString(R.string.upload_draft_notify_desc));
						HIQConstant.isUploadNotification = true;
						SharedPreferences.Editor editor = mPrefs.edit();
						// The time is stored only after a notification is posted. A notification
						// at time T therefore blocks further ones until a broadcast arrives after
						// T plus 24 hours.
						editor.putLong(HIQConstant.UPLOAD_NOTIFY_TIME, today);
						editor.apply();
					}
				}
			}
		}
	}

}
