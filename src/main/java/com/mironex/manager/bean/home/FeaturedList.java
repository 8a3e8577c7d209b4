/*
 * Pairs a title with a list of Follow entries taken from the hyphenated key
 * recommended-travellers, which cannot be a Java field name.
 */
package com.mironex.manager.bean.home;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;
import com.mironex.manager.bean.userprofile.Follow;

import java.util.ArrayList;

public class FeaturedList extends HIQJson {

	@SerializedName("title")
	public String						title;

	@SerializedName("recommended-travellers")
	public ArrayList<Follow>			travellers;

}
