/*
 * Describes one home block: its CarouselData items under objects plus title, type, view type and
 * display flags. The item list starts empty, not null, so it can be iterated before anything is
 * added. exploreId starts at -1.
 */
package com.mironex.manager.bean.home;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeListData {

	@SerializedName("objects")
	public ArrayList<CarouselData>	m_arrBlockListData	= new ArrayList<CarouselData>();

	@SerializedName("objectTitle")
	public String					title;

	@SerializedName("objectType")
	public String					type;

	@SerializedName("allEnabled")
	public boolean					m_bListEnabled;

	@SerializedName("viewType")
	public String					m_srtViewType;

	@SerializedName("objectTitleShown")
	public boolean					titleVisible		= false;

	@SerializedName("objectItemTitleShown")
	public boolean					titleItemVisible	= true;

	@SerializedName("exploreId")
	public int						exploreId			= -1;

	@SerializedName("exploreName")
	public String					exploreName			= "";

	public int						index				= 0;
}
