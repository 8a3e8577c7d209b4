package com.mironex.manager.bean.holidays;

import com.mironex.manager.HIQJson;

/**
 * A page of holiday themes: _embedded.discover and the paging _links.
 */
public class HolidayParent extends HIQJson {

	private HolidaysEmbeded _embedded;
	private HolidayLinks _links;

	public HolidaysEmbeded get_embedded() {
		return _embedded;
	}

	public HolidayLinks get_links() {
		return _links;
	}
}
