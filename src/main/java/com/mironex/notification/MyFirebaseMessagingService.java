package com.mironex.notification;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mironex.SplashActivity;
import com.mironex.notifications.NotificationData;
import com.mironex.notifications.NotificationsDao;
import com.mironex.util.HIQUtil;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // The message data carries the columns of the notifications table. The message is kept
        // for the inbox, flagged for the home badge and shown; a tap opens its first deep link
        // through the splash, which marks the stored row read.
        Map<String, String> data = remoteMessage.getData();
        NotificationsDao notificationsDao = new NotificationsDao(this);
        notificationsDao.open();
        NotificationData notification = notificationsDao.createNotification(data.get("title"), data.get("message"),
                data.get("deeplinkone"), data.get("deeplinktwo"), data.get("image"), String.valueOf(System.currentTimeMillis()));
        notificationsDao.close();
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("IS_NEW_NOTIFICATION", true).apply();

        Intent intent = new Intent(Intent.ACTION_VIEW, null, this, SplashActivity.class);
        if (notification.getDeeplinkOne() != null) {
            intent.setData(Uri.parse(notification.getDeeplinkOne()));
        }
        intent.putExtra("notId", notification.getId());
        intent.putExtra("isLocalytics", false);
        intent.putExtra("notificationDbId", notification.getId());
        HIQUtil.notifyUser(notification.getId(), intent, notification.getTitle(), notification.getMessage());
    }

}
