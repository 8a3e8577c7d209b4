/*
 * Wraps the list of weekend getaway dates read from a response.
 */
package com.mironex.manager.bean.weekendGetaway;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

import java.util.ArrayList;
import java.util.List;

public class WeekendGetawayDates extends HIQJson {
    /**
     * A hyphenated key can't be a Java identifier, so the annotation is required; the initializer
     * leaves an empty list when the key is absent.
     */
    @SerializedName("weekend-getaway-dates")
    private List<WeekendGetawayDate> weekendGetawayDates = new ArrayList<WeekendGetawayDate>();

    public List<WeekendGetawayDate> getWeekendGetawayDates() {
		return weekendGetawayDates;
	}

	public void setWeekendGetawayDates(
			List<WeekendGetawayDate> weekendGetawayDates) {
		this.weekendGetawayDates = weekendGetawayDates;
	}

}
