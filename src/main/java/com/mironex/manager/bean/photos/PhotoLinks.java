/*
 * Holds the four PhotoSelf entries read from the JSON keys self, first, last and next, each left
 * null when its key is absent, so a caller must check next for null before using it.
 */
package com.mironex.manager.bean.photos;

import com.google.gson.annotations.SerializedName;

public class PhotoLinks {


	@SerializedName("self")
	private PhotoSelf self = null;
	@SerializedName("first")
	private PhotoSelf first = null;
	@SerializedName("last")
	private PhotoSelf last = null;
	@SerializedName("next")
	private PhotoSelf next = null;
	
	
	public PhotoSelf getSelf() {
		return self;
	}
	public void setSelf(PhotoSelf self) {
		this.self = self;
	}
	public PhotoSelf getFirst() {
		return first;
	}
	public void setFirst(PhotoSelf first) {
		this.first = first;
	}
	public PhotoSelf getLast() {
		return last;
	}
	public void setLast(PhotoSelf last) {
		this.last = last;
	}
	public PhotoSelf getNext() {
		return next;
	}
	public void setNext(PhotoSelf next) {
		this.next = next;
	}
	
	
}
