/*
 * Plain holder for the ids and paths of an image, a video and a thumbnail, with place text and an
 * integer star rating.
 */
package com.mironex.data;

public class VideoSkeletonData
{
	public String imageId;
	public String imagePath;
	public String videoId;
	public String videoPath;
	public String placeText;
	public int starRating;
	public String thumbPath;
	public String thumbId;
}
