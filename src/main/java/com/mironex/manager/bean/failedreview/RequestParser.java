/*
 * Keeps a review submission as plain strings and string lists, filled and read through getter and
 * setter pairs or straight through the fields. Each annotated field takes its JSON key from
 * @SerializedName, and the three list fields carry no annotation. No method checks, trims or
 * converts a value, so anything never set stays null and callers must expect that.
 */
package com.mironex.manager.bean.failedreview;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RequestParser {
	/**
	 * Bound to the JSON key package_id rather than to the field name, and reached through
	 * getPackageId and setPackageId. Renaming the Java field keeps the key as long as the
	 * annotation stays.
	 */
	@SerializedName("package_id")
	private String mPackageId = null;

	/**
	 * These fields have package access, so code in com.mironex.manager.bean.failedreview can read
	 * or write them directly and skip the accessors.
	 */
	@SerializedName("attraction_id")
	String			attraction_id;
	@SerializedName("destination_name")
	String			destination_name;
	@SerializedName("new_attraction_name")
	String			new_attraction_name;
	@SerializedName("new_destination_name")
	String			new_destination_name;
	@SerializedName("state")
	String			state;
	@SerializedName("month_and_year_of_stay")
	String			month_and_year_of_stay;
	/**
	 * The JSON key is channel, while the field and its accessors use channelName. Change the
	 * annotation, not the accessor names, to alter which key is read or written.
	 */
	@SerializedName("channel")
	String			channelName;
	@SerializedName("title")
	String			title;
	@SerializedName("source_type")
	String			source_type;
	@SerializedName("new_hotel_name")
	String			new_hotel_name;
	@SerializedName("hotel_id")
	String			hotel_id;
	@SerializedName("holiday_type")
	String			holiday_type;
	@SerializedName("reviewer")
	String			reviewer;
	@SerializedName("review")
	String			review;
	@SerializedName("travelled_with")
	String			travelled_with;
	@SerializedName("review_submitted_source")
	String			review_submitted_source;
	@SerializedName("destination_id")
	String			destination_id;
	/**
	 * Public and without accessors, so callers set it directly. It keeps its initial null until
	 * something assigns it.
	 */
	@SerializedName("isPasted")
	public String isPasted = null;

	/**
	 * None of these lists has an annotation, so any name-based mapping uses the field names
	 * rating, attributes and photos as they stand.
	 */
	ArrayList<String>	rating;
	ArrayList<String>	attributes;
	ArrayList<String>	photos;

	/**
	 * Returns the stored list itself, not a copy, so adding or removing entries through the result
	 * changes this object.
	 */
	public ArrayList<String> getPhotos() {
		return photos;
	}

	/**
	 * Keeps the caller's list by reference, so later changes to that list show through getPhotos.
	 */
	public void setPhotos(ArrayList<String> photos) {
		this.photos = photos;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTravelled_with() {
		return travelled_with;
	}

	public void setTravelled_with(String travelled_with) {
		this.travelled_with = travelled_with;
	}

	public String getDestination_id() {
		return destination_id;
	}

	public void setDestination_id(String destination_id) {
		this.destination_id = destination_id;
	}

	public String getReviewer() {
		return reviewer;
	}

	public void setReviewer(String reviewer) {
		this.reviewer = reviewer;
	}

	public ArrayList<String> getRating() {
		return rating;
	}

	public void setRating(ArrayList<String> rating) {
		this.rating = rating;
	}

	public String getReview() {
		return review;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public String getHoliday_type() {
		return holiday_type;
	}

	public void setHoliday_type(String holiday_type) {
		this.holiday_type = holiday_type;
	}

	public String getHotel_id() {
		return hotel_id;
	}

	public void setHotel_id(String hotel_id) {
		this.hotel_id = hotel_id;
	}

	public String getReview_submitted_source() {
		return review_submitted_source;
	}

	public void setReview_submitted_source(String review_submitted_source) {
		this.review_submitted_source = review_submitted_source;
	}

	public String getSource_type() {
		return source_type;
	}

	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}

	public ArrayList<String> getAttributes() {
		return attributes;
	}

	public void setAttributes(ArrayList<String> attributes) {
		this.attributes = attributes;
	}

	public String getAttraction_id() {
		return attraction_id;
	}

	public void setAttraction_id(String attraction_id) {
		this.attraction_id = attraction_id;
	}

	public String getNew_hotel_name() {
		return new_hotel_name;
	}

	public void setNew_hotel_name(String new_hotel_name) {
		this.new_hotel_name = new_hotel_name;
	}

	public String getDestination_name() {
		return destination_name;
	}

	public void setDestination_name(String destination_name) {
		this.destination_name = destination_name;
	}

	public String getNew_attraction_name() {
		return new_attraction_name;
	}

	public void setNew_attraction_name(String new_attraction_name) {
		this.new_attraction_name = new_attraction_name;
	}

	public String getNew_destination_name() {
		return new_destination_name;
	}

	public void setNew_destination_name(String new_destination_name) {
		this.new_destination_name = new_destination_name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMonth_and_year_of_stay() {
		return month_and_year_of_stay;
	}

	public void setMonth_and_year_of_stay(String month_and_year_of_stay) {
		this.month_and_year_of_stay = month_and_year_of_stay;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	/**
	 * Reads the field bound to package_id, which is null until setPackageId or a JSON fill assigns
	 * it.
	 */
	public String getPackageId() {
		return mPackageId;
	}

	public void setPackageId(String mPackageId) {
		this.mPackageId = mPackageId;
	}
}
