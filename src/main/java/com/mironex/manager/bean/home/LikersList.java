package com.mironex.manager.bean.home;

import com.mironex.manager.HIQJson;
import com.mironex.manager.bean.hotellist.Links;

/**
 * A page of the users who liked a feed item: _embedded.likes and the paging _links.
 */
public class LikersList extends HIQJson {

	private LikersEmbedded _embedded;
	private Links _links;

	public LikersEmbedded get_embedded() {
		return _embedded;
	}

	public Links get_links() {
		return _links;
	}
}
