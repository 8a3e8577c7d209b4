package com.mironex.manager.bean.home;

import com.mironex.manager.HIQJson;
import com.mironex.manager.bean.userprofile.Follow;

import java.util.ArrayList;

public class LikersEmbedded extends HIQJson {

	/**
	 * The JSON key is "likes", though the accessors are named for likers. The field is null when
	 * the key is absent.
	 */
	private ArrayList<Follow>	likes	= null;

	public ArrayList<Follow> getLikers() {
		return likes;
	}

	public void setLikers(ArrayList<Follow> likers) {
		likes = likers;
	}

}
