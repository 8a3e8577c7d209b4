package com.mironex.manager.bean.holidays;

import com.mironex.manager.HIQJson;

import java.util.ArrayList;

public class HolidaysEmbeded extends HIQJson {

	/**
	 * Read from the JSON key "discover", though the accessors call it holidays.
	 */
	private ArrayList<Holidays>	discover;

	/**
	 * @return the discover
	 */
	public ArrayList<Holidays> getHolidays() {
		return discover;
	}

	/**
	 * @param discover
	 *            the discover to set
	 */
	public void setHolidays(ArrayList<Holidays> discover) {
		this.discover = discover;
	}

}
