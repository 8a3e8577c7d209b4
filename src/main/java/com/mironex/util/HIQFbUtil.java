/*
 * Sends commerce and sign-up events to the Facebook app-events logger, and only when
 * HIQConstant.RELEASE_BUILD is true; in other builds every method here does nothing. Each method
 * builds a new AppEventsLogger from the given Context, puts its arguments into a Bundle under the
 * SDK's standard parameter keys, and logs one named event. Callers need no setup or call order,
 * and no state is kept between calls.
 */
package com.mironex.util;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.mironex.HIQConstant;

import java.math.BigDecimal;
import java.util.Currency;

public class HIQFbUtil {
	/**
	 * Makes a fresh logger on each call and keeps no cached instance, so any Context that is
	 * passed in is used directly.
	 */
	private static AppEventsLogger initLogger(Context oContext) {
        return AppEventsLogger.newLogger(oContext);
	}

	public static void logAddedToCartEvent(Context oContext,
			String contentId, String contentType, String currency,
			double price) {
		if (HIQConstant.RELEASE_BUILD) {
		AppEventsLogger loggerObject = initLogger(oContext);
		Bundle eventParameters = new Bundle();
		eventParameters.putString(
				AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
		eventParameters.putString(
				AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
		eventParameters.putString(
				AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
		// The price is sent as the event's numeric value sum, not as a Bundle parameter, so
		// currency travels separately in the Bundle.
		loggerObject.logEvent(
				AppEventsConstants.EVENT_NAME_ADDED_TO_CART, price,
				eventParameters);
		}
	}

	public static void logInitiatedCheckoutEvent(Context oContext,
			String contentId, String contentType, int numItems,
			boolean paymentInfoAvailable, String currency,
			double totalPrice) {
		if (HIQConstant.RELEASE_BUILD) {
		AppEventsLogger loggerObject = initLogger(oContext);
		Bundle eventParameters = new Bundle();
		eventParameters.putString(
				AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
		eventParameters.putString(
				AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
		eventParameters.putInt(
				AppEventsConstants.EVENT_PARAM_NUM_ITEMS, numItems);
		// The boolean is sent as the integer 1 or 0 because the Bundle parameter is written with
		// putInt, not as a boolean.
		eventParameters.putInt(
				AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE,
				paymentInfoAvailable ? 1 : 0);
		eventParameters.putString(
				AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
		loggerObject.logEvent(
				AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT,
				totalPrice, eventParameters);
		}
	}

	public static void logPurchase(Context oContext,
			BigDecimal purchaseAmount, Currency nCurrency,
			Bundle eventParameter) {
		if (HIQConstant.RELEASE_BUILD) {
		AppEventsLogger loggerObject = initLogger(oContext);
		// Passes the amount, currency and caller-built Bundle through unchanged to the SDK's own
		// purchase call, so the caller chooses every parameter.
		loggerObject.logPurchase(purchaseAmount, nCurrency,
				eventParameter);
		}
	}

	public static void logCompletedRegistrationEvent(Context oContext,
			String registrationMethod) {
		if (HIQConstant.RELEASE_BUILD) {
		AppEventsLogger loggerObject = initLogger(oContext);
		Bundle eventParameters = new Bundle();
		eventParameters.putString(
				AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD,
				registrationMethod);
		// Logged without a value sum, unlike the cart, checkout and view events.
		loggerObject.logEvent(
				AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION,
				eventParameters);
		}
	}

	public static void logViewedContentEvent(Context oContext,
			String contentType, String contentId, String currency,
			double price) {
		if (HIQConstant.RELEASE_BUILD) {
		AppEventsLogger loggerObject = initLogger(oContext);
		Bundle eventParameters = new Bundle();
		eventParameters.putString(
				AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
		eventParameters.putString(
				AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
		eventParameters.putString(
				AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
		loggerObject.logEvent(
				AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, price,
				eventParameters);
		}
	}


}
