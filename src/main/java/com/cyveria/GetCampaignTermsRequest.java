package com.cyveria;

import android.content.Context;

import org.json.JSONObject;

final class GetCampaignTermsRequest extends ApiRequest {

    /**
     * This class handles getting the terms of the campaign for a particular user
     *
     * @param   campaignId  String representing the campaign whose details need to be fetched
     */
    GetCampaignTermsRequest(Context context, String campaignId) {
        super(context, Constants.Endpoints.GetCampaignTerms);
        params = buildParams(campaignId);
    }

    /**
     * This method builds a json parameters required for the api.
     *
     * @param campaignId  String representing the campaign whose details need to be fetched
     * @return JSONObject with the required parameters.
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
        cyveRiaInstance.notifyCampaignTerms(null, errorDetail);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onSuccess(ApiResponse response, CyveRia cyveRiaInstance) {
        try {
            // The terms in "Message" go through SdkUtils.decodeUrl before reaching the listener. A
            // missing field or null json reports a parse error instead.
            String terms = response.json.getString("Message");
            cyveRiaInstance.notifyCampaignTerms(SdkUtils.decodeUrl(terms), null);
        } catch (Exception ex) {
            cyveRiaInstance.notifyCampaignTerms(null, "Exception parsing response data.");
        }
    }

}
