/*
 * Holds one response bound for the offline database. Each constructor fills one shape: a
 * destination id with a request URL, a hotel with preference categories, or sightseeing
 * attractions. Each shape comes with the raw response and a request id, which
 * OfflineResponseWriter uses to pick the storage call. Fields a constructor does not set stay null
 * or -1, and setters can change any of them afterwards.
 */
package com.mironex.manager;

import android.content.Context;

import com.mironex.manager.bean.hotellist.Hotels;
import com.mironex.manager.bean.sightseeing.SightAttractions;

import org.json.JSONArray;

public class WriteData {

	public Context mContext = null;
	/**
	 * Stays -1 unless the URL-keyed constructor or its setter sets it.
	 */
	private int mDestinationId = -1;
	private String mRequestUrl = null; 
	private String mResponse = null;
	/**
	 * Left at -1 by the empty constructor until setRequestId is called.
	 */
	private int mRequestId = -1;
	
	private Hotels mHotel = null;
	private JSONArray mPrefCategories = null;
	
	private SightAttractions mSights = null;
	
	public WriteData() {
		
	}

	/**
	 * Form used for responses stored by destination and URL, such as details and reviews.
	 */
	public WriteData(Context context,int destinationId,String requestUrl,String response,int requestId)
	{
		mContext = context;
		mDestinationId = destinationId;
		mRequestUrl = requestUrl;
		mResponse = response;
		mRequestId = requestId;
	}
	
	public WriteData(Context context,Hotels aHotel,JSONArray prefCategories,String response,int requestId)
	{
		mContext = context;
		mHotel = aHotel;
		mPrefCategories = prefCategories;
		mResponse = response;
		mRequestId = requestId;
	}
	
	public WriteData(Context context,SightAttractions aSightseeing,String response,int requestId) {
		mContext = context;
		mSights = aSightseeing;
		mResponse = response;
		mRequestId = requestId;
	}
	
	public int getDestinationId(){
		return mDestinationId;
	}

	public void setDestinationId(int destinationId){
		mDestinationId = destinationId;
	}

	public String getRequestUrl(){
		return mRequestUrl;
	}

	public void setRequestUrl(String requestUrl){
		mRequestUrl = requestUrl;
	}

	public String getResponse(){
		return mResponse;
	}

	public void setResponse(String response){
		mResponse = response;
	}

	public int getRequestId() {
		return mRequestId;
	}

	public void setRequestId(int requestId) {
		mRequestId = requestId;
	}

	public Hotels getHotel() {
		return mHotel;
	}

	public void setHotel(Hotels hotel) {
		mHotel = hotel;
	}

	public JSONArray getPrefCategories() {
		return mPrefCategories;
	}

	public void setPrefCategories(JSONArray prefCategories) {
		mPrefCategories = prefCategories;
	}

	public SightAttractions getSights() {
		return mSights;
	}

	public void setSights(SightAttractions sights) {
		mSights = sights;
	}
}
