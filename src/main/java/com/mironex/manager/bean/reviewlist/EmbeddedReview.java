/*
 * Groups reviews by subject into four lists of LatestReviews: destination, package, hotel and
 * attraction. Every list begins null, so data that fills only one kind leaves the other three null
 * rather than empty.
 */
package com.mironex.manager.bean.reviewlist;

import com.mironex.manager.bean.hoteldetails.LatestReviews;

import java.util.ArrayList;

public class EmbeddedReview {
	
	/**
	 * Setters store the caller's list reference directly, so later changes to that list show
	 * through the matching getter.
	 */
	private ArrayList<LatestReviews> destination_reviews = null ;
	private ArrayList<LatestReviews> package_reviews = null ;
	private ArrayList<LatestReviews> hotel_reviews = null ;
	private ArrayList<LatestReviews> attraction_reviews =null;
	
	
	public ArrayList<LatestReviews> getDestination_reviews() {
		return destination_reviews;
	}
	public void setDestination_reviews(ArrayList<LatestReviews> destination_reviews) {
		this.destination_reviews = destination_reviews;
	}
	public ArrayList<LatestReviews> getPackage_reviews() {
		return package_reviews;
	}
	public void setPackage_reviews(ArrayList<LatestReviews> package_reviews) {
		this.package_reviews = package_reviews;
	}
	public ArrayList<LatestReviews> getHotel_reviews() {
		return hotel_reviews;
	}
	public void setHotel_reviews(ArrayList<LatestReviews> hotel_reviews) {
		this.hotel_reviews = hotel_reviews;
	}
	public ArrayList<LatestReviews> getAttraction_reviews() {
		return attraction_reviews;
	}
	public void setAttraction_reviews(ArrayList<LatestReviews> attraction_reviews) {
		this.attraction_reviews = attraction_reviews;
	}
	
}
