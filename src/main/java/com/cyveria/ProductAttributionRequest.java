/*
 * Sends a product attribution request and decides from the reply whether listeners hear about it
 * now. A successful reply is stamped with attributionDate and stored as an entry. If it belongs to
 * a click other than the stored referrer key, the request is sent again with that key and
 * listeners wait. Otherwise the check is marked done.
 */
package com.cyveria;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

final class ProductAttributionRequest extends ApiRequest {

  ProductAttributionRequest(Context context, JSONObject params) {
    super(context, Constants.Endpoints.RecordProductAttribution);
    this.params = params;
  }

  @Override
  public final void onError(int code, String message, CyveRia av) {
    message = (message != null ? message : ErrorMessages.forCode(code));
    av.notifyProductAttribution(null, message);
    av.notifyProductAttributionData();
  }

  @Override
  public final void onResponse(ApiResponse response, CyveRia av) {
    if (failedRequestId != null) {
      SdkUtils.removeFailedRequest(prefs, failedRequestId);
      av.refreshQueuedTasks();
    }
    boolean success = false;
    boolean updateData = false;
    try {
      success = response.json.getBoolean("success");
      // The stamp is put on the reply before it is stored, so the saved entry carries the time it
      // was received.
      response.json.put("attributionDate", SdkUtils.getCurrentTimeMillis());
      if (success) {
        utils.addPsAttributionEntry(prefs, response.json);
      }
      // Once prod_attr_check_done is set, every later reply notifies directly without comparing
      // click ids.
      if (prefs.isProductAttrChecked()) {
        updateData = true;
      } else if (CyveRia.referrerKeySet &&
          !TextUtils.isEmpty(prefs.getReferrerKey()) &&
          !TextUtils.isEmpty(response.json.optString("clickId")) &&
          !response.json.getString("clickId").equalsIgnoreCase(prefs.getReferrerKey())) {
        // attribution belongs to another click; record again with the stored referrer key
        try {
          av.recordProductAttribution(prefs.getReferrerKey(), null);
        } catch (Exception ignored) {
        }
      } else {
        // Clearing referrerKeySet stops the click-id comparison from starting another round.
        updateData = true;
        prefs.putBoolean("prod_attr_check_done", true);
        CyveRia.referrerKeySet = false;
      }
      try {
        // Saved to be sent again only on a first attempt whose params lack a userkey.
        if ((!params.has("userkey") || TextUtils.isEmpty(params.getString("userkey"))) &&
            updateData && failedRequestId == null) {
          av.saveFailedRequest(endpoint, params);
        }
      } catch (Exception ignored) {
      }
    } catch (Exception ignored) {
      // Any parse failure still notifies, with null data unless success had already been read as
      // true.
      updateData = true;
    }
    if (updateData) {
      av.notifyProductAttribution(success ? response.json : null, null);
      av.notifyProductAttributionData();
    }
  }

}
