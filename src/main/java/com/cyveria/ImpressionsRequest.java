/*
 * Records an impression or click and keeps the statsId from the reply on CyveRia when the sent
 * params mark an impression.
 */
package com.cyveria;

import android.content.Context;

import org.json.JSONObject;

final class ImpressionsRequest extends ApiRequest {

  ImpressionsRequest(Context context, JSONObject params) {
    super(context, Constants.Endpoints.RecordImpressionsClicks, params);
  }

  @Override
  public final void onResponse(ApiResponse response, CyveRia av) {
    if (failedRequestId != null) {
      SdkUtils.removeFailedRequest(prefs, failedRequestId);
      av.refreshQueuedTasks();
    }
    try {
      if (response.json != null && params.getBoolean("impression")) {
        av.campaignStatsId = response.json.getString("statsId");
      }
    } catch (Exception ignored) {
    }
  }

  @Override
  public final void onError(int code, String message, CyveRia av) {
    // Saved only on a first attempt outside 400–499, so 503 or -1 is saved and 404 is not.
    if (failedRequestId == null &&
        (code < 400 || code >= 500)) {
      av.saveFailedRequest(endpoint, params);
    }
  }

}
