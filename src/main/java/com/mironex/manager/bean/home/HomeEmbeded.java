/*
 * Keeps a wall_feed list of HomeWallFeed items, with a getter but no setter.
 */
package com.mironex.manager.bean.home;

import com.mironex.manager.HIQJson;

import java.util.ArrayList;

public class HomeEmbeded extends HIQJson {

	private ArrayList<HomeWallFeed>	wall_feed;

	public ArrayList<HomeWallFeed> getWallFeed() {
		return wall_feed;
	}

}
