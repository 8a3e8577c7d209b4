/*
 * Holds the fields of one deep link as a plain mutable bean: a deep-link parser fills it through
 * the setters and the routing code reads them back. No setter checks or converts its value, and
 * the String fields stay null until they are set.
 */
package com.mironex.data;

import java.util.HashMap;

/**
 * What a parsed deep link points at: the link type (which screen to open) and the ids, names and
 * parameters it carries. Unset ids read as null, the type, badge and review ids as -1 (a type of
 * -1 from DeepLinkURLParser.parseMironexScheme makes DeepLinkUtils.parseURL try the web-link parser).
 */
public class DeepLinkEntity {

	/**
	 * Stays -1 until a parser sets a type.
	 */
	private int mDeepLinkType = -1;
	private String mSrc;
	/**
	 * Kept by reference: getParams returns the map given to setParams, so changes to that map show
	 * here.
	 */
	private HashMap<String, String> mParams;
	private String mChannelName;
	/**
	 * Entity ids other than the badge and review ids are kept as Strings.
	 */
	private String mDestinationId;
	private String mDestinationName;
	private String mHotelId;
	private String mHotelName;
	private String mSightseeingId;
	private String mPackageId;
	private String mHolidayName;
	private String mBlogId;
	private String mBlogName;
	private String mTravellerId;
	private String mTravellerName;
	private String mProfileType;
	/**
	 * -1 means unset for both of these ids, so callers compare with -1, not 0.
	 */
	private int mBadgeId = -1;
	private int mReviewId = -1;
	private String mSortUrl;

	public int getDeepLinkType() {
		return mDeepLinkType;
	}

	/**
	 * There is no range check: any int is stored.
	 */
	public void setDeepLinkType(int value) {
		mDeepLinkType = value;
	}

	public String getSrc() {
		return mSrc;
	}

	public void setSrc(String value) {
		mSrc = value;
	}

	/**
	 * Returns null until setParams is called.
	 */
	public HashMap<String, String> getParams() {
		return mParams;
	}

	public void setParams(HashMap<String, String> value) {
		mParams = value;
	}

	public String getChannelName() {
		return mChannelName;
	}

	public void setChannelName(String value) {
		mChannelName = value;
	}

	public String getDestinationId() {
		return mDestinationId;
	}

	public void setDestinationId(String value) {
		mDestinationId = value;
	}

	public String getDestinationName() {
		return mDestinationName;
	}

	public void setDestinationName(String value) {
		mDestinationName = value;
	}

	public String getHotelId() {
		return mHotelId;
	}

	public void setHotelId(String value) {
		mHotelId = value;
	}

	public String getHotelName() {
		return mHotelName;
	}

	public void setHotelName(String value) {
		mHotelName = value;
	}

	public String getSightseeingId() {
		return mSightseeingId;
	}

	public void setSightseeingId(String value) {
		mSightseeingId = value;
	}

	public String getPackageId() {
		return mPackageId;
	}

	public void setPackageId(String value) {
		mPackageId = value;
	}

	public String getHolidayName() {
		return mHolidayName;
	}

	public void setHolidayName(String value) {
		mHolidayName = value;
	}

	public String getBlogId() {
		return mBlogId;
	}

	public void setBlogId(String value) {
		mBlogId = value;
	}

	public String getBlogName() {
		return mBlogName;
	}

	public void setBlogName(String value) {
		mBlogName = value;
	}

	public String getTravellerId() {
		return mTravellerId;
	}

	public void setTravellerId(String value) {
		mTravellerId = value;
	}

	public String getTravellerName() {
		return mTravellerName;
	}

	public void setTravellerName(String value) {
		mTravellerName = value;
	}

	public void setProfileType(String value) {
		mProfileType = value;
	}

	public int getBadgeId() {
		return mBadgeId;
	}

	public void setBadgeId(int value) {
		mBadgeId = value;
	}

	public int getReviewId() {
		return mReviewId;
	}

	public void setReviewId(int value) {
		mReviewId = value;
	}

	/**
	 * Reads the value stored by setSortUrl.
	 */
	public String getSortURL() {
		return mSortUrl;
	}

	public void setSortUrl(String value) {
		mSortUrl = value;
	}
}
