package com.mironex.data;

import android.content.Context;

import com.mironex.MiroNex;
import com.mironex.util.HIQSharedPrefrence;

/**
 * The stay dates chosen for hotel searches, as "yyyy-MM-dd" strings ("" while none is chosen).
 * Every change is also written to the preferences "checkindate" and "checkoutdate" that other
 * screens read; the default stay the session reply gives is kept under "defaultCheckInDate" and
 * "defaultCheckOutDate".
 */
public class HIQCalendarData {

	private static HIQCalendarData mInstance = null;

	private String mCheckInDate = "";
	private String mCheckOutDate = "";

	private HIQCalendarData() {
	}

	public static synchronized HIQCalendarData getInstance() {
		if (mInstance == null) {
			mInstance = new HIQCalendarData();
		}
		return mInstance;
	}

	public String getCheckInDate() {
		return mCheckInDate;
	}

	public String getCheckOutDate() {
		return mCheckOutDate;
	}

	public void setCheckInDate(String checkInDate) {
		mCheckInDate = (checkInDate == null) ? "" : checkInDate;
		HIQSharedPrefrence.putString("checkindate", mCheckInDate, MiroNex.getHIQApplicationContext());
	}

	public void setCheckOutDate(String checkOutDate) {
		mCheckOutDate = (checkOutDate == null) ? "" : checkOutDate;
		HIQSharedPrefrence.putString("checkoutdate", mCheckOutDate, MiroNex.getHIQApplicationContext());
	}

	public void setCheckInCheckOutDate(String checkInDate, String checkOutDate) {
		setCheckInDate(checkInDate);
		setCheckOutDate(checkOutDate);
	}

	/**
	 * The query part a hotel list or filter request adds for the chosen stay, e.g.
	 * "&check_in_date=2024-05-10&check_out_date=2024-05-12"; empty while no stay is chosen.
	 */
	public String getCheckInCheckOutResult() {
		if (mCheckInDate.isEmpty() || mCheckOutDate.isEmpty()) {
			return "";
		}
		return "&check_in_date=" + mCheckInDate + "&check_out_date=" + mCheckOutDate;
	}

	public void clearCheckInCheckout() {
		setCheckInCheckOutDate("", "");
	}

	/**
	 * Forgets the chosen stay and the default one.
	 */
	public void clear() {
		clearCheckInCheckout();
		setDefaultCheckInCheckoutDate("", "");
	}

	public void setDefaultCheckInCheckoutDate(String checkInDate, String checkOutDate) {
		Context context = MiroNex.getHIQApplicationContext();
		HIQSharedPrefrence.putString("defaultCheckInDate", checkInDate, context);
		HIQSharedPrefrence.putString("defaultCheckOutDate", checkOutDate, context);
	}

	public String getDefaultCheckinDate(Context context) {
		return HIQSharedPrefrence.getString("defaultCheckInDate", context);
	}

	/**
	 * Goes back to the default stay.
	 */
	public void resetDates(Context context) {
		setCheckInCheckOutDate(HIQSharedPrefrence.getString("defaultCheckInDate", context),
				HIQSharedPrefrence.getString("defaultCheckOutDate", context));
	}
}
