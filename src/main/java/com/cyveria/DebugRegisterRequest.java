package com.cyveria;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Registers this device's Android id for debug mode; failures are ignored.
 */
final class DebugRegisterRequest extends ApiRequest {

    /**
     * This class handles registering this device for debug mode
     */
    DebugRegisterRequest(Context context) {
        super(context, Constants.Endpoints.DebugRegister);
        params = buildParams();
    }

    /**
     * This method builds a json parameters required for the api.
     * @return JSONObject with the required parameters.
     */
    private JSONObject buildParams(){
        JSONObject params = new JSONObject();
        try{
            params.put("userkey", prefs.getUserKey());
            params.put("deviceId", utils.getAndroidId());
        } catch (Exception ex) {}
        return params;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onError(int errorCode, String errorString, CyveRia cyveRiaInstance) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onSuccess(ApiResponse response, CyveRia cyveRiaInstance) {
        // Only a response with success true gives feedback (a log line and a short toast);
        // anything else, parse errors included, does nothing.
        if(response.json != null) {
            try {
                if (response.json.getBoolean("success")) {
                    Log.i("ReferralSDK", "Your device started in debug mode.");
                    Toast.makeText(context, "Your device started in debug mode.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex){}
        }
    }

}
