/*
 * Started service that begins a user session. When the session reports its data ready and user
 * info is complete, it uploads the user's details with location dwell through HotelBaseActivity.
 * Network callbacks are empty, and the system does not restart the service.
 */
package com.mironex.geofence;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;

import com.mironex.HotelBaseActivity;
import com.mironex.UserSession;
import com.mironex.data.Singleton;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.util.ExceptionUtils;

public class SendUserLocationService extends Service implements NetworkResponseHandler, UserSession.UserSessionListener {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            UserSession userSession = UserSession.getInstance();
            // Passing this as listener is what leads to onSessionDataReady; failures here are only
            // logged.
            userSession.initSession(this);
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
        return START_NOT_STICKY;
    }
    /**
     * The network responses are not used by this service.
     */
    @Override
    public void onSuccess(int apiId, String source, String requestType, String response) {

    }

    @Override
    public void onSuccess(int apiId, String source, String responseText) {

    }

    @Override
    public void onSuccess(int apiId, String source, String responseText, Object requestData, View loadingView) {

    }

    @Override
    public void onFailure(int responseCode, int apiId, String tag, Exception responseException) {

    }

    @Override
    public void onProgress(int size, int current) {

    }

    @Override
    public void onSessionDataReady() {
        try {
            // The upload needs complete user info, so a partial profile skips it.
            if (Singleton.getInstance().userinfo != null && Singleton.getInstance().userinfo.isAllAvailable()) {
                HotelBaseActivity.UploadUserDetailsLocationDwell(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionUtils.logException(e);
        }
    }
}
