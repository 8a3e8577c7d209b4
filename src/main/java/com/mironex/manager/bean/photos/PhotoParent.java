package com.mironex.manager.bean.photos;

import com.mironex.manager.HIQJson;

/**
 * A page of photos: total_items, _embedded (hotel_admin_photos, hotel_ugc_photos,
 * attraction_photos or destination_photos) and the paging _links.
 */
public class PhotoParent extends HIQJson {

	private String total_items;
	private PhotoEmbeded _embedded;
	private PhotoLinks _links;

	public String getTotal_items() {
		return total_items;
	}

	public PhotoEmbeded get_embedded() {
		return _embedded;
	}

	public PhotoLinks get_links() {
		return _links;
	}
}
