/*
 * Serializable, so the feed item's user can travel with the item. isFollowing is the only member
 * with a setter, so it is the one value that can change after the object is filled.
 */
package com.mironex.manager.bean.home;

import java.io.Serializable;

/**
 * The user behind a feed item: {"userId", "displayName", "profilePhotoUrl", "isFollowing"}.
 */
public class ObjectReviewer implements Serializable {

	private int userId;
	private String displayName;
	private String profilePhotoUrl;
	private boolean isFollowing;

	public int getUserId() {
		return userId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getProfilePhotoUrl() {
		return profilePhotoUrl;
	}

	public boolean isFollowing() {
		return isFollowing;
	}

	public void setIsFollowing(boolean isFollowing) {
		this.isFollowing = isFollowing;
	}
}
