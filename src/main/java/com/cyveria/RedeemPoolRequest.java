/*
 * Asks the server to redeem from a pool for the stored userkey and reports the result once through
 * notifyCouponRedeem.
 */
package com.cyveria;

import android.content.Context;

import org.json.JSONObject;

final class RedeemPoolRequest extends ApiRequest {

  RedeemPoolRequest(Context context, String couponId) {
    super(context, Constants.Endpoints.RedeemFromPool);
    params = buildRedeemParams(couponId);
  }

  private JSONObject buildRedeemParams(String couponId) {
    JSONObject obj = new JSONObject();
    try {
      obj.put("userkey", prefs.getUserKey());
      obj.put("poolId", couponId);
    } catch (Exception ignored) {
    }
    return obj;
  }

  @Override
  public final void onResponse(ApiResponse response, CyveRia av) {
    boolean success = false;
    String message = null;
    try {
      // A missing or unparseable success field gives false with a parse message, and a success of
      // false gives no message.
      success = response.json.getBoolean("success");
    } catch (Exception e) {
      message = "Exception parsing response data.";
    }
    av.notifyCouponRedeem(success, message);
  }

  @Override
  public final void onError(int code, String message, CyveRia av) {
    message = (message != null ? message : ErrorMessages.forCode(code));
    av.notifyCouponRedeem(false, message);
  }

}
