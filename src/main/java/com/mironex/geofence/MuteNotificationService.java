/*
 * Handles a "mute" action on a notification. It cancels the notification by id and appends the
 * object's key to a "disableNotification" list kept in the Reservoir cache. When an event map is
 * supplied, it also reports a "mutegeofence" event with the key added. The service is never bound,
 * and the system does not restart it.
 */
package com.mironex.geofence;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.anupcowkur.reservoir.Reservoir;
import com.anupcowkur.reservoir.ReservoirGetCallback;
import com.google.gson.reflect.TypeToken;
import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQWizRocketLayer;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MuteNotificationService extends Service{

    public MuteNotificationService(){}
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        NotificationManager mgr=(NotificationManager)this.getSystemService(Service.NOTIFICATION_SERVICE);
        // With no extras nothing happens, and any exception inside is swallowed.
        if(intent!=null&&intent.getExtras()!=null) {
            try {

                // getInt yields 0 when the key is absent, so notification 0 would be cancelled.
                int notificationId=intent.getExtras().getInt("notificationId");
                mgr.cancel(notificationId);

                final String objectKey=intent.getExtras().getString("objectKey");
                disableNotificationforObject(objectKey);
                Serializable serObj=intent.getExtras().getSerializable("eventMap");
                if(serObj!=null){
                    HashMap<String,Object> map=(HashMap<String,Object>)serObj;
                    // Adds the key so the event shows which object was muted.
                    map.put("objectKey",objectKey);
                    HIQWizRocketLayer.getInstance().pushEvents("mutegeofence",map);
                }
            } catch (Exception ex) {
            }
        }

        return START_NOT_STICKY;
    }

    /**
     * Read-modify-write of the stored key list; Reservoir is set up with a 2,048,000-byte cache
     * before use. Keys are appended without a duplicate check.
     */
    private void disableNotificationforObject(final String objectKey) {
        try {
            Reservoir.init(this,2048000); //in bytes
        } catch (IOException e) {
            ExceptionUtils.logException(e);
        }

        boolean objectExists = false;
        try {
            // If this check fails, objectExists stays false and a one-key list overwrites any
            // stored list.
            objectExists = Reservoir.contains("disableNotification");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(objectExists){
            Type returnType = new TypeToken<List<String>>(){}.getType();
            Reservoir.getAsync("disableNotification", returnType, new ReservoirGetCallback<List<String>>() {
                @Override
                public void onSuccess(List<String> strings) {
                    strings.add(objectKey);
                    Reservoir.putAsync("disableNotification",strings,null);
                }

                @Override
                public void onFailure(Exception e) {
                    List<String> strings = new ArrayList<String>();
                    strings.add(objectKey);
                    Reservoir.putAsync("disableNotification",strings,null);
                }
            });

        }else{
            List<String> strings = new ArrayList<String>();
            strings.add(objectKey);
            Reservoir.putAsync("disableNotification",strings,null);
        }

    }
}
