package com.mironex.manager.bean.home;

import com.mironex.manager.HIQJson;
import com.mironex.manager.bean.hotellist.Links;

/**
 * A page of the travel feed: total_items, _embedded.wall_feed and the paging _links (the
 * next href ends with the page number).
 */
public class HomeParent extends HIQJson {

	private int total_items;
	private HomeEmbeded _embedded;
	private Links _links;

	public int getTotal_items() {
		return total_items;
	}

	public HomeEmbeded get_embedded() {
		return _embedded;
	}

	public Links get_links() {
		return _links;
	}
}
