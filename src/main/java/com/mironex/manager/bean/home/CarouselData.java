/*
 * Describes one carousel item. Five fields take JSON keys from @SerializedName, and the rest are
 * plain public fields with defaults, such as titleVisible true.
 */
package com.mironex.manager.bean.home;

import com.google.gson.annotations.SerializedName;

public class CarouselData {

	@SerializedName("id")
	public int		id					= 0;

	@SerializedName("title")
	public String	mTitle;

	@SerializedName("link")
	public String	mUrl;

	@SerializedName("sid")
	public String	sid;

	public String	type;

	public int		mViewHeight;

	@SerializedName("coverPhotoUrl")
	public String	coverPhotoUrl	= null;

	public boolean	titleVisible	= true;

	public int		exploreId;

	public String	exploreName;

}
