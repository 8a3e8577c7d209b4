/*
 * Stores like information for one item: counts, the ObjectLikesUsers who liked it, ready-made text
 * pieces and a liked flag. Each value is stored exactly as given. No method sums, checks or
 * formats anything, so likesCount is not computed from anonymousLikesCount and
 * identifiableLikesCount and can disagree with them. The class is Serializable, and so is the
 * element type of its list.
 */
package com.mironex.manager.bean.home;

import com.mironex.manager.HIQJson;

import java.io.Serializable;
import java.util.ArrayList;

public class ObjectLikes extends HIQJson implements Serializable {

	private int anonymousLikesCount;
	private int identifiableLikesCount;
	/**
	 * Starts null. getLikedByUsers returns this same list, not a copy, so edits through it change
	 * this object.
	 */
	private ArrayList<ObjectLikesUsers> likedByUsers;
	private int likesCount;
	/**
	 * The flag is kept apart from othersLikeString. Nothing here sets one from the other, so an
	 * empty or null string can sit beside a true flag.
	 */
	private boolean hasOthersLikeString;
	private String othersLikeString;
	private String likesEndString;
	/**
	 * A plain stored boolean. It starts false and changes only through setHasUserLiked.
	 */
	private boolean hasUserLiked;

	public ObjectLikes() {

	}

	public int getAnonymousLikesCount() {
		return anonymousLikesCount;
	}

	public void setAnonymousLikesCount(int anonymousLikesCount) {
		this.anonymousLikesCount = anonymousLikesCount;
	}

	public int getIdentifiableLikesCount() {
		return identifiableLikesCount;
	}

	public void setIdentifiableLikesCount(int identifiableLikesCount) {
		this.identifiableLikesCount = identifiableLikesCount;
	}

	public ArrayList<ObjectLikesUsers> getLikedByUsers() {
		return likedByUsers;
	}

	public void setLikedByUsers(ArrayList<ObjectLikesUsers> likedByUsers) {
		this.likedByUsers = likedByUsers;
	}

	public int getLikesCount() {
		return likesCount;
	}

	public void setLikesCount(int likesCount) {
		this.likesCount = likesCount;
	}

	public boolean isHasOthersLikeString() {
		return hasOthersLikeString;
	}

	public void setHasOthersLikeString(boolean hasOthersLikeString) {
		this.hasOthersLikeString = hasOthersLikeString;
	}

	public String getOthersLikeString() {
		return othersLikeString;
	}

	public void setOthersLikeString(String othersLikeString) {
		this.othersLikeString = othersLikeString;
	}

	public String getLikesEndString() {
		return likesEndString;
	}

	public void setLikesEndString(String likesEndString) {
		this.likesEndString = likesEndString;
	}

	public boolean isHasUserLiked() {
		return hasUserLiked;
	}

	public void setHasUserLiked(boolean hasUserLiked) {
		this.hasUserLiked = hasUserLiked;
	}

}
