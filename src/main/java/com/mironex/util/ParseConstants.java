/*
 * JSON key names for destination records, version and API details, offline map data and hotel or
 * attraction collections. Each value is an exact key string, so a changed spelling looks up a
 * different key.
 */
package com.mironex.util;

public class ParseConstants {
	
	/**
	 * Key of the object that wraps embedded child resources in a response.
	 */
	public static final String EMBEDDED = "_embedded";
	
	public static final String ID = "id";
	
	public static final String DISPLAY_NAME = "displayName";
	
	public static final String STATE_NAME = "stateName";
	
	public static final String HOTELS_COUNT = "hotelsCount";
	
	public static final String ATTRACTIONS_COUNT = "attractionsCount";
	
	public static final String DESTINATION_REVIEWS_COUNT = "destinationReviewsCount";
	
	public static final String PHOTOS_COUNT = "photosCount";
	
	public static final String COVER_PHOTO = "coverPhotoUrl";
	
	public static final String PREFFERED_BY_CATEGORIES = "preferredByTravellerGroupCategories";
	
	//BOX
	
	public static final String DEPRECATED_TIME_STAMP = "depricatedTimestamp";
	
	public static final String CURRENT_VERSION = "currentVersion";
	
	public static final String API_DETAILS = "api_details";
	
	public static final String URLS = "urls";
	
	//URL
	
	public static final String BEST_PHOTO = "bestPhotoUrl";
	
	public static final String OFFLINE_BASE_PATH = "offlineMapBasePathUrl";
	
	public static final String SIZE = "size";
	
	/**
	 * Key of the offline map data entry, used together with SKOBBLER_ID and TOTAL_FILE_SIZE.
	 */
	public static final String SKOBBLER_DATA = "skobblerData";
	
	public static final String SKOBBLER_ID = "skobblerId";
	
	public static final String TOTAL_FILE_SIZE = "totalFilesSize";
	
	//HOTELS AND ATTRACTIONS
	
	public static final String HOTELS = "hotels";
	
	public static final String ATTRACTIONS = "attractions";
	
	/**
	 * Two separate keys: this one ends in AppVersion and the next one does not, so they are not
	 * interchangeable.
	 */
	public static final String LAST_SUPPORTED_APP_VERSION = "lastSupportedAppVersion";
	
	public static final String LAST_SUPPORTED_VERSION = "lastSupportedVersion";
}
