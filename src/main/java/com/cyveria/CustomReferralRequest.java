package com.cyveria;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the server to replace the user's referral code with customUrlTag, and on success rewrites
 * every stored campaign to match.
 */
final class CustomReferralRequest extends ApiRequest {

    String customUrlTag;

    /**
     * This class handles customizing the referral code of a user
     *
     * @param   customUrlTag    String tag that needs to be associated with the user
     */
    CustomReferralRequest(Context context, String customUrlTag){
        super(context, Constants.Endpoints.CustomizeReferralCode);
        this.customUrlTag = customUrlTag;
        params = buildParams();
    }

    /**
     * This method sets the user key and the referral code as the parameters for the customize referral code api
     *
     * @return  JSONObject with the user key and the referral code as parameters
     */
    private JSONObject buildParams(){
        JSONObject params = new JSONObject();
        try{
            params.put("userkey", prefs.getUserKey());
            params.put("customUrlTag", customUrlTag);
        } catch (Exception ex) {}
        return params;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onError(int errorCode, String errorString, CyveRia cyveRiaInstance) {
        // The server's message is preferred; the generic text for errorCode is used only when
        // there is none.
        String errorDetail = errorString == null ? ErrorMessages.forCode(errorCode) : errorString;
        cyveRiaInstance.notifyCustomRefCode(false, errorDetail);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onSuccess(ApiResponse response, CyveRia cyveRiaInstance) {
        // Parse errors are swallowed, and the listener is notified exactly once with whatever
        // success value was read.
        boolean success = false;
        try {
            success = response.json.getBoolean("success");
            if(success){
                //store customized referral code
                JSONArray campaignArray = new JSONArray(prefs.getCampaignsList());
                for (int i = 0; i < campaignArray.length(); i++) {
                    String campaignId = campaignArray.getJSONObject(i).getString("campaignId");
                    JSONObject campaignData = new JSONObject(prefs.getCampaignDetails(campaignId));
                    //keep the part of the old short code after the last dash
                    String shortCode = campaignData.getString("shortCode");
                    // Example: shortCode "old-AB12" with tag "promo" becomes "promo-AB12". A code
                    // without a dash is kept whole as the suffix.
                    shortCode = shortCode.substring(shortCode.lastIndexOf("-")+1);
                    shortCode = customUrlTag + "-" + shortCode;
                    campaignData.put("referralCode", customUrlTag);
                    campaignData.put("shortCode", shortCode);
                    prefs.putCampaignData(campaignId, campaignData.toString());

                    //update the campaign details
                    String shareUrl = cyveRiaInstance.campaignDetails.get(i).shareUrl;
                    shareUrl = shareUrl.substring(0, shareUrl.lastIndexOf("/") + 1);
                    cyveRiaInstance.campaignDetails.get(i).referralCode = customUrlTag;
                    cyveRiaInstance.campaignDetails.get(i).shortCode = shortCode;
                    cyveRiaInstance.campaignDetails.get(i).shareUrl = shareUrl + shortCode;
                }
            }
        } catch (Exception ex) {}
        cyveRiaInstance.notifyCustomRefCode(success, null);
    }
}
