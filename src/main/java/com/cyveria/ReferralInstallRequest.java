/*
 * Sends the install request for one of three flows and routes the outcome back to the SDK instance
 * by flow type. A positive reply continues the flow: INIT either sends the user details or reports
 * success and then tracks the install or refreshes stats, ATTRIBUTION queues a device request with
 * the saved link, and PRODUCT_ATTRIBUTION records the attribution. Failures notify listeners, and
 * an exception while handling a reply becomes an error with code 0.
 */
package com.cyveria;

import android.content.Context;

import org.json.JSONObject;

class ReferralInstallRequest extends ApiRequest {

    /**
     * The flow that started this request.
     */
    static enum RequestType {
        INIT, ATTRIBUTION, PRODUCT_ATTRIBUTION;
        private RequestType(){
        }
    }
    /**
     * Set at construction. It decides which listener a negative reply reaches and which follow-up
     * a positive reply starts.
     */
    RequestType requestType;
    String attributionLink;

    ReferralInstallRequest(Context context, RequestType type, String attrLink){
        super(context, Constants.Endpoints.RI);
        requestType = type;
        attributionLink = attrLink;
    }

    @Override
    public final String getUrl() {
        // The API key is appended as the last path segment.
        return Constants.BASE_URL + endpoint.path + "/" + utils.getApiKey();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onError(int errorCode, String errorString, CyveRia cyveRiaInstance) {
        // The generic failure callback is skipped while the instance is already notifying
        // listeners. The three flow callbacks below are called regardless of requestType.
        if(!cyveRiaInstance.notifyingListeners) {
            cyveRiaInstance.notifyTaskFailure(errorCode, errorString);
        }

        String errorDetail = errorString == null ? ErrorMessages.forCode(errorCode) : errorString;
        cyveRiaInstance.notifySessionInit(false, (JSONObject)null, errorDetail);
        cyveRiaInstance.notifyCheckAttribution((JSONObject)null, errorDetail);
        cyveRiaInstance.notifyProductAttribution(null, errorDetail);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final void onSuccess(ApiResponse response, CyveRia cyveRiaInstance) {
        try {
            // A null body or a missing success key throws here and is routed to onError, which
            // reports to all three flows.
            if (!response.json.getBoolean("success")) {
                cyveRiaInstance.notifyTaskFailure(0, "No Active Campaigns");

                if (this.requestType.equals(RequestType.INIT)) {
                    cyveRiaInstance.notifySessionInit(false, (JSONObject) null, "You have no active campaigns at this moment.");
                } else if (this.requestType.equals(RequestType.ATTRIBUTION)) {
                    cyveRiaInstance.notifyCheckAttribution((JSONObject) null, "You have no active campaigns at this moment.");
                } else {
                    cyveRiaInstance.notifyProductAttribution(null, "You have no active campaigns at this moment.");
                }
            } else {
                switch (this.requestType) {
                    case INIT:
                        // With no stored key, no success callback is sent here. With a key,
                        // success is reported before the install is tracked or stats are
                        // refreshed, and pending events are synced in either case.
                        if(prefs.getUserKey() == null){
                            //no user key stored yet, so send the user details first
                            cyveRiaInstance.sendUserDetails();
                        } else {
                            cyveRiaInstance.notifySessionInit(true, cyveRiaInstance.buildUserDetailsJson(), null);
                            if(!prefs.isInstallTracked()){
                                cyveRiaInstance.trackInstall();
                            } else {
                                cyveRiaInstance.refreshUserStats();
                            }
                            cyveRiaInstance.syncPendingEvents();
                        }
                        break;
                    case ATTRIBUTION:
                        cyveRiaInstance.enqueueDeviceRequest(attributionLink);
                        break;
                    case PRODUCT_ATTRIBUTION:
                        cyveRiaInstance.recordProductAttribution(null, null);
                        break;
                }
            }
        } catch (Exception ex){
            onError(0, ex.getMessage(), cyveRiaInstance);
        }
    }


    @Override
    public final boolean shouldRetry() {
        // Always reports that this request may be retried.
        return true;
    }
}
