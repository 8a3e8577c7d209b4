/*
 * File names used to store offline copies of destination, hotel and sightseeing overviews,
 * reviews, lists and types. Sightseeing overviews and reviews use the shorter ss_ prefix, while
 * its list and types files spell the word out.
 */
package com.mironex.util;

public class OfflineFiles {
	public static final String DESTINATION_OVERVIEW = "destination_overview.txt";
	
	public static final String DESTINATION_REVIEWS = "destination_reviews.txt";
	
	public static final String HOTEL_OVERVIEW = "hotel_overview.txt";
	
	public static final String HOTEL_REVIEWS = "hotel_reviews.txt";
	
	public static final String SIGHTSEEING_OVERVIEW = "ss_overview.txt";
	
	public static final String SIGHTSEEING_REVIEWS = "ss_reviews.txt";
	
	public static final String HOTEL_LIST = "hotel_list.txt";
	
	public static final String SIGHTSEEING_LIST = "sightseeing_list.txt";
	
	public static final String HOTEL_TYPES = "hotel_types.txt";
	
	public static final String SIGHTSEEING_TYPES = "sightseeing_types.txt";
}
