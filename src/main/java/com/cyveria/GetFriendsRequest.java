package com.cyveria;

import android.content.Context;

import org.json.JSONObject;

/**
 * Fetches one page of friends who registered with the current user's referral code.
 */
final class GetFriendsRequest extends ApiRequest {

    /**
     * This class handles getting the list of friends who have registered using the referral code of the current user
     *
     * @param   pageIndex   int specifying which page to be selected
     * @param   pageSize    int specifying how many rows per page
     */
    GetFriendsRequest(Context context, int pageIndex, int pageSize) {
        super(context, Constants.Endpoints.RequestGetFriends);
        this.params = buildParams(pageIndex, pageSize);
    }

    /**
     * This method builds a json parameters required for the api.
     *
     * @param pageIndex   int specifying which page to be selected
     * @param pageSize    int specifying how many rows per page
     * @return JSONObject with the required parameters.
     */
    private JSONObject buildParams(int pageIndex, int pageSize){
        JSONObject params = new JSONObject();
        try{
            params.put("userkey", prefs.getUserKey());
            // pageIndex and pageSize are sent exactly as given.
            params.put("pageindex", pageIndex);
            params.put("pagesize", pageSize);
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
        cyveRiaInstance.notifyGetFriends(null, errorDetail);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onSuccess(ApiResponse response, CyveRia cyveRiaInstance) {
        // The json is passed on without checking success and may be null when the body couldn't be
        // parsed.
        cyveRiaInstance.notifyGetFriends(response.json, null);
    }

}
