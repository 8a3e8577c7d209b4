/*
 * Wraps the list read from the JSON key objects and exposes it as recommendation objects; it stays
 * null when that key is absent.
 */
package com.mironex.manager.bean.reviewlist;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

import java.util.ArrayList;

public class ReviewThankYou extends HIQJson {

	@SerializedName("objects")
	private ArrayList<SuggestionObject> mObjects = null;

	public ArrayList<SuggestionObject> getRecommendationObjects() {
		return mObjects;
	}

	public void setRecommendationObjects(ArrayList<SuggestionObject> objects) {
		this.mObjects = objects;
	}

}
