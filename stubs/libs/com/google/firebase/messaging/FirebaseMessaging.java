/* Stand-in for Firebase Cloud Messaging (the served firebase-messaging needs a Firebase project,
 * Google's push servers and Play services on the device, which can't be had here): the app takes the instance
 * and asks it for this app install's registration token, which the stand-in derives from the app's package
 * and the device's ANDROID_ID (the same device and app always get the same token). */
package com.google.firebase.messaging;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        try {
            // the running app, as Firebase's own start-up provider would have handed it over
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            String device = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            String instance = UUID.nameUUIDFromBytes((app.getPackageName() + "/" + device).getBytes("UTF-8")).toString();
            return new Task<String>(instance + ":APA91b" + Integer.toHexString((instance + app.getPackageName()).hashCode()), null);
        } catch (Exception e) {
            return new Task<String>(null, e);
        }
    }
}
