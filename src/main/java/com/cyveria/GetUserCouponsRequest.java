package com.cyveria;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the coupons held by the stored user.
 */
final class GetUserCouponsRequest extends ApiRequest {

    /**
     * This class handles getting the coupons of the current user
     */
    GetUserCouponsRequest(Context context) {
        super(context, Constants.Endpoints.GetUserCoupons);
        this.params = buildParams();
    }

    /**
     * This method builds a json parameters required for the api.
     *
     * @return JSONObject with the required parameters.
     */
    private JSONObject buildParams(){
        JSONObject params = new JSONObject();
        try{
            params.put("userkey", prefs.getUserKey());
        } catch (Exception ex) {}
        return params;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onError(int errorCode, String errorString, CyveRia cyveRiaInstance) {
        String errorDetail = errorString == null ? ErrorMessages.forCode(errorCode) : errorString;
        cyveRiaInstance.notifyCoupons(false, (JSONArray) null, errorDetail);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onSuccess(ApiResponse response, CyveRia cyveRiaInstance) {
        try {
            // "success" and "coupons" must both be present. If either is missing or json is null,
            // the listener gets false with a parse message.
            cyveRiaInstance.notifyCoupons(response.json.getBoolean("success"), response.json.getJSONArray("coupons"), null);
        } catch (Exception ex) {
            cyveRiaInstance.notifyCoupons(false,(JSONArray)null, "Exception parsing response data.");
        }
    }

}
