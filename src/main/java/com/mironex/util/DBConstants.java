/*
 * Builds the content URIs that address the tables of the app's content provider; each is the
 * content scheme, the provider authority and one table path.
 */
package com.mironex.util;

import android.net.Uri;

/**
 * Content URIs of the tables HIQContentProvider serves (authority com.mironex.provider).
 */
public class DBConstants {

	/**
	 * Must match the authority the provider is registered under, or content resolver calls with
	 * these URIs find no provider.
	 */
	private static final String AUTHORITY = "com.mironex.provider";

	public static class DBUri {
		private static final String BASE = "content://" + AUTHORITY + "/";

		public static final Uri URI_OFFLINE_LIST = Uri.parse(BASE + "offlineList");
		public static final Uri URI_HOTELS_LIST = Uri.parse(BASE + "hotelList");
		public static final Uri URI_SIGHTSEEING_LIST = Uri.parse(BASE + "sightSeeingList");
		public static final Uri URI_URL_RESPONSE = Uri.parse(BASE + "urlResponse");
		public static final Uri URI_REVIEW_DRAFT = Uri.parse(BASE + "reviews");
		public static final Uri URI_READ_CONTENT = Uri.parse(BASE + "readContent");
		public static final Uri URI_RECENT_SEARCH = Uri.parse(BASE + "recentSearch");
		public static final Uri VIDEO_REVIEWS = Uri.parse(BASE + "videoreviews");
		public static final Uri TEMP_VIDEO_REVIEWS = Uri.parse(BASE + "tempVideoReview");
		public static final Uri INSPIRATION = Uri.parse(BASE + "inspiration");
		public static final Uri GEOCENTERS = Uri.parse(BASE + "geocenters");
	}
}
