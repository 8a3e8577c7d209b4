package com.cyveria;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One call to the referral service, run from the TaskQueue by CyveRia: the endpoint, the JSON
 * parameters (POST body, or query of the GET), and the handlers for the outcome. A request
 * replayed from the stored failed requests carries the id of its stored copy.
 */
abstract class ApiRequest {

    Context context;
    Preferences prefs;
    SdkUtils utils;
    Constants.Endpoints endpoint;
    JSONObject params;
    /**
     * Position of the stored copy in the failed requests, or null for a first attempt.
     */
    Integer failedRequestId;

    ApiRequest(Context context, Constants.Endpoints endpoint) {
        this(context, endpoint, new JSONObject());
    }

    ApiRequest(Context context, Constants.Endpoints endpoint, JSONObject params) {
        this.context = context;
        this.endpoint = endpoint;
        this.params = params;
        prefs = Preferences.getInstance(context);
        utils = SdkUtils.getInstance(context);
    }

    String getUrl() {
        return Constants.BASE_URL + endpoint.path;
    }

    /**
     * Only the campaign check (RI) is a GET.
     */
    boolean isPostRequest() {
        return endpoint != Constants.Endpoints.RI;
    }

    /**
     * Marks a request as worth retrying; only the session check (ReferralInstallRequest) is.
     * The attempts themselves are NetworkClient's (up to three per send).
     */
    boolean shouldRetry() {
        return false;
    }

    /**
     * Called with a 200 response.
     */
    void onSuccess(ApiResponse response, CyveRia cyveRiaInstance) {
        onResponse(response, cyveRiaInstance);
    }

    /**
     * Handles a 200 response, for requests that do not override onSuccess.
     */
    void onResponse(ApiResponse response, CyveRia cyveRiaInstance) {
    }

    /**
     * Called for any other outcome: an HTTP status, or a negative code for a failure before or
     * around the connection.
     */
    void onFailure(int errorCode, String errorString, CyveRia cyveRiaInstance) {
        onError(errorCode, errorString, cyveRiaInstance);
    }

    abstract void onError(int errorCode, String errorString, CyveRia cyveRiaInstance);

    /**
     * Stored failed requests are renumbered when one is removed, so a replayed request looks its
     * stored copy up again (same endpoint and post data) to keep its id current.
     */
    void refresh() {
        if (failedRequestId == null) {
            return;
        }
        try {
            JSONArray failed = new JSONArray(prefs.getFailedRequests());
            for (int i = 0; i < failed.length(); i++) {
                JSONObject stored = failed.getJSONObject(i);
                if (stored.getString("request_type").equals(endpoint.toString())
                        && stored.getJSONObject("post_data").toString().equals(params.toString())) {
                    failedRequestId = stored.getInt("id");
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
