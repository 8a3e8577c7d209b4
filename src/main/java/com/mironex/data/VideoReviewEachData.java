/*
 * Holds one recorded segment of a review; VideoReviewData serializes it along with its parent and
 * turns it into one "skels" entry of the metadata JSON.
 */
package com.mironex.data;

import java.io.Serializable;

public class VideoReviewEachData implements Serializable
{

	private static final long serialVersionUID = 98L;
	public String videoId;
	public String placeText;
	public int textIndex;
	public String starRating;
	public String videoFilename;
	public int duration;
	public String location;
	public float locationAccuracy;
	public long locationFetchTime;
	public long recordedTime;
	public int doesFakeAppsExist = 0; //0 for no, 1 for yes
	public String resolution;
    public String orientation;
    public String selfieMode;
	/**
	 * Stays -1 until it is set, and -1 maps to an empty type label and typeId -1.
	 */
	public int mPagerIndex = -1;
	
	
}
