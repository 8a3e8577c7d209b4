package com.cyveria;

import android.content.Context;

import org.json.JSONObject;

/**
 * Fetches the coupon pools of one campaign for the stored user.
 */
final class GetCouponPoolsRequest extends ApiRequest {

    /**
     * This class handles getting the list of coupon pools for a particular campaign
     *
     * @param   campaignId  String representing the campaign whose details need to be fetched
     */
    GetCouponPoolsRequest(Context context, String campaignId) {
        super(context, Constants.Endpoints.GetCouponPools);
        params = buildParams(campaignId);
    }

    /**
     * This method sets the user key and campaign id as the parameters for the api
     *
     * @param campaignId  String representing the campaign whose details need to be fetched
     * @return JSONObject with the user key and campaign id as parameters
     */
    private JSONObject buildParams(String campaignId){
        JSONObject params = new JSONObject();
        try{
            params.put("userkey", prefs.getUserKey());
            params.put("campaignid", campaignId);
        } catch (Exception ex) {}
        return params;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onError(int errorCode, String errorString, CyveRia cyveRiaInstance) {
        // The generic text for errorCode is used only when the server gave no message.
        String errorDetail = errorString == null ? ErrorMessages.forCode(errorCode) : errorString;
        cyveRiaInstance.notifyCouponPools(null, errorDetail);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onSuccess(ApiResponse response, CyveRia cyveRiaInstance) {
        // The json is passed on without checking success and may be null when the body couldn't be
        // parsed.
        cyveRiaInstance.notifyCouponPools(response.json, null);
    }

}
