package com.mironex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import com.mironex.appinit.DeepLinkUtils;
import com.mironex.appinit.UserInfoParseraCallback;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.util.HIQUtil;

/**
 * Daily alarm (request code 18146, scheduled by AlarmUtils and DeviceBootReceiver): refreshes the
 * session as the splash does. It gathers the user info, uploads it to USER_INFO_DETAILS_URL and
 * stores the settings of the reply.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (HIQUtil.isNetworkAvailable()) {
            UserSession.getInstance().initSession(new UserInfoRefresh(context.getApplicationContext()));
        }
    }

    /**
     * The upload needs a Context that is also the session listener and the network handler.
     */
    private static class UserInfoRefresh extends ContextWrapper implements UserSession.UserSessionListener,
            NetworkResponseHandler, UserInfoParseraCallback {

        UserInfoRefresh(Context base) {
            super(base);
        }

        @Override
        public void onSessionDataReady() {
            HotelBaseActivity.UploadUserDetails(this);
        }

        @Override
        public void onSuccess(int requestId, String requestUrl, String response) {
            if (requestId == RequestId.USER_INFO.getId()) {
                DeepLinkUtils.parseUSerStore(response, this, this);
            }
        }

        @Override
        public void onSuccess(int requestId, String requestUrl, String requestType, String response) {
        }

        @Override
        public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {
        }

        @Override
        public void onProgress(int current, int total) {
        }

        @Override
        public void onFailure(int statusCode, int requestId, String requestTag, Exception e) {
        }

        /**
         * The reply's settings are stored by parseUSerStore; routing is the splash's business.
         */
        @Override
        public void userInfoparsingSuccessful(boolean refereshAuth, String status, boolean persistentCookieToBeDeleted,
                                              boolean tracerLogUpdate, Intent cookiesParam, String uuid) {
        }

        @Override
        public void userInfoparsingException(String uuid, String message) {
        }
    }
}
