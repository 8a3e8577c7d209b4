/*
 * Carries the home payload: HomeListData blocks plus swipeEnabled and feedOffset, which start at
 * true and 1 unless set.
 */
package com.mironex.manager.bean.home;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

import java.util.ArrayList;

public class HomeDetail extends HIQJson {

	@SerializedName("home")
	public ArrayList<HomeListData>		home;

	@SerializedName("swipeEnabled")
	public boolean						bSwipeEnabled	= true;

	@SerializedName("feedOffset")
	public int							feedOffset		= 1;
}
