package com.mironex.geofence;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.support.v4.app.NotificationCompat;

import com.anupcowkur.reservoir.Reservoir;
import com.anupcowkur.reservoir.ReservoirGetCallback;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.gson.reflect.TypeToken;
import com.mironex.R;
import com.mironex.SplashActivity;
import com.mironex.util.DBManager;
import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Receives the geofence transitions of GeoFenceService and HIQGeoFence. Leaving the circle around
 * the user registers new fences at the new position. Dwelling at a hotel ("Hotel:id"), a
 * sightseeing place ("SS:id") or a destination (bare id), or coming back home after being away,
 * posts the arrival notification with the session's entryGeoString* texts; a "%s" in the title
 * or content is replaced by the place name, in the deep link by its id. Places on the mute list of
 * MuteNotificationService (the notification's mute button) get no notification.
 */
public class GeofenceTransitionsIntentService extends IntentService {

    private static final String TAG = "GeofenceTransitions";
    private static final int GEOFENCE_NOTIFICATION_ID = 125;

    public GeofenceTransitionsIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event.hasError()) {
            HIQLog.e(TAG, GeofenceErrorMessages.getErrorString(this, event.getErrorCode()));
            return;
        }
        int transition = event.getGeofenceTransition();
        String homeId = HIQSharedPrefrence.getString("homeDestinationId", this);
        DBManager dbManager = new DBManager();

        for (Geofence fence : event.getTriggeringGeofences()) {
            String fenceId = fence.getRequestId();
            if (fenceId.equals("dynamicCircle")) {
                if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                    Location location = event.getTriggeringLocation();
                    GeoFenceHelper.triggerGeoFence(this, location.getLatitude(), location.getLongitude(), "dynamicCircle");
                }
            } else if (fenceId.equals(homeId)) {
                // "exited" is set by GeoFenceHelper once the user is more than 40 km from home.
                if (transition == Geofence.GEOFENCE_TRANSITION_ENTER && HIQSharedPrefrence.getBoolean("exited", this)) {
                    HIQSharedPrefrence.putBoolean("exited", false, this);
                    notifyArrival("Home", fenceId, fenceId, HIQSharedPrefrence.getString("homeDestination", this));
                }
            } else if (transition == Geofence.GEOFENCE_TRANSITION_DWELL) {
                if (fenceId.startsWith("Hotel:")) {
                    String hotelId = fenceId.substring("Hotel:".length());
                    notifyArrival("Hotel", fenceId, hotelId, dbManager.getHotelNameForId(Integer.parseInt(hotelId)));
                } else if (fenceId.startsWith("SS:")) {
                    String ssId = fenceId.substring("SS:".length());
                    notifyArrival("SS", fenceId, ssId, dbManager.getSSNameForId(Integer.parseInt(ssId)));
                } else {
                    notifyArrival("Dest", fenceId, fenceId, dbManager.getDestinationNamefromId(fenceId, this));
                    // A stay at a destination is reported with the user info.
                    startService(new Intent(this, SendUserLocationService.class));
                }
            }
        }
    }

    /**
     * @param type      suffix of the entryGeoString* preferences: Home, Dest, Hotel or SS
     * @param objectKey key of the place on the mute list
     */
    private void notifyArrival(final String type, final String objectKey, String objectId, String name) {
        final String title = HIQSharedPrefrence.getString("entryGeoStringTitle" + type, this);
        String content = HIQSharedPrefrence.getString("entryGeoStringContent" + type, this);
        String deepLink = HIQSharedPrefrence.getString("entryGeoStringDeeplink" + type, this);
        // The texts come with the session; without them there is nothing to post.
        if (title == null || content == null || deepLink == null) {
            return;
        }
        String placeName = name == null ? "" : name;
        final String notificationTitle = title.replace("%s", placeName);
        final String notificationContent = content.replace("%s", placeName);
        final Intent splashIntent = new Intent(this, SplashActivity.class);
        splashIntent.putExtra("dataDeepLinkFlow", deepLink.replace("%s", objectId));

        final HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Object Type", type);
        eventMap.put("Object Id", objectId);
        eventMap.put("Object Name", placeName);

        boolean hasMuteList = false;
        try {
            hasMuteList = Reservoir.contains("disableNotification");
        } catch (IOException e) {
            ExceptionUtils.logException(e);
        }
        if (!hasMuteList) {
            postNotification(notificationTitle, notificationContent, splashIntent, objectKey, eventMap);
            return;
        }
        Reservoir.getAsync("disableNotification", new TypeToken<List<String>>() {
        }.getType(), new ReservoirGetCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> mutedKeys) {
                if (!mutedKeys.contains(objectKey)) {
                    postNotification(notificationTitle, notificationContent, splashIntent, objectKey, eventMap);
                }
            }

            @Override
            public void onFailure(Exception e) {
                postNotification(notificationTitle, notificationContent, splashIntent, objectKey, eventMap);
            }
        });
    }

    /**
     * The notification's mute button puts the place on the mute list through MuteNotificationService.
     */
    private void postNotification(String title, String content, Intent splashIntent, String objectKey, HashMap<String, Object> eventMap) {
        Intent muteIntent = new Intent(this, MuteNotificationService.class);
        muteIntent.putExtra("notificationId", GEOFENCE_NOTIFICATION_ID);
        muteIntent.putExtra("objectKey", objectKey);
        muteIntent.putExtra("eventMap", eventMap);
        PendingIntent mute = PendingIntent.getService(this, objectKey.hashCode(), muteIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        HIQUtil.notifyUser(GEOFENCE_NOTIFICATION_ID, splashIntent, title, content,
                new NotificationCompat.Action(0, getString(R.string.geofence_mute), mute));
        HIQWizRocketLayer.getInstance().pushEvents("HIQNotificationSent", eventMap);
        HIQUtil.sendEventToGAFromObject("HIQNotificationSent", "HIQNotificationSent in Android", eventMap);
    }
}
