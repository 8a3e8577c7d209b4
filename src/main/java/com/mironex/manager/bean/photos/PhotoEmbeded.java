/*
 * Groups four lists of Photos by source kind: hotel user photos, attraction, destination and hotel
 * admin. Each list starts null and stays null until its setter assigns it, so callers must check
 * for null and not only for an empty list. Setters keep the passed list itself, so later changes
 * by the caller show through the getter.
 */
package com.mironex.manager.bean.photos;

import java.util.ArrayList;

public class PhotoEmbeded {

	private ArrayList<Photos> hotel_ugc_photos =null; 
	private ArrayList<Photos> attraction_photos =null; 
	private ArrayList<Photos> destination_photos =null;
	private ArrayList<Photos> hotel_admin_photos =null;
	
	
	
	public ArrayList<Photos> getHotel_ugc_photos() {
		return hotel_ugc_photos;
	}
	public void setHotel_ugc_photos(ArrayList<Photos> hotel_ugc_photos) {
		this.hotel_ugc_photos = hotel_ugc_photos;
	}
	public ArrayList<Photos> getAttraction_photos() {
		return attraction_photos;
	}
	public void setAttraction_photos(ArrayList<Photos> attraction_photos) {
		this.attraction_photos = attraction_photos;
	}
	public ArrayList<Photos> getDestination_photos() {
		return destination_photos;
	}
	public void setDestination_photos(ArrayList<Photos> destination_photos) {
		this.destination_photos = destination_photos;
	}
	public ArrayList<Photos> getHotel_admin_photos() {
		return hotel_admin_photos;
	}
	public void setHotel_admin_photos(ArrayList<Photos> hotel_admin_photos) {
		this.hotel_admin_photos = hotel_admin_photos;
	}
	
		
	
}
