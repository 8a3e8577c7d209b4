package com.mironex.manager.bean.reviewlist;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;
import com.mironex.manager.bean.hotellist.Links;

/**
 * A page of reviews: _embedded (hotel_reviews, attraction_reviews, destination_reviews or
 * package_reviews) and the paging _links.
 */
public class ReviewListData extends HIQJson {

	@SerializedName("_embedded")
	private EmbeddedReview _embeddedReview;
	private Links _links;

	public EmbeddedReview get_embeddedReview() {
		return _embeddedReview;
	}

	public Links get_links() {
		return _links;
	}
}
