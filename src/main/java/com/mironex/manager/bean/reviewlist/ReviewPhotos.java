/*
 * Holds one review photo's caption and URL and passes it between Android components as a
 * Parcelable, writing and reading title then url in the same order.
 */
package com.mironex.manager.bean.reviewlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReviewPhotos implements Parcelable {
	@SerializedName("title")
	private String title;
	@SerializedName("url")
	private String url;

	/**
	 * The caption accessors read and write the title field, so the caption comes from the JSON key
	 * title.
	 */
	public String getCaption() {
		return title;
	}

	public void setCaption(String caption) {
		this.title = caption;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(url);
	}

	public static final Parcelable.Creator<ReviewPhotos> CREATOR = new Parcelable.Creator<ReviewPhotos>() {
		@Override
		public ReviewPhotos createFromParcel(Parcel source) {
			ReviewPhotos obj = new ReviewPhotos();
			obj.title = source.readString();
			obj.url = source.readString();
			return obj;
		}

		@Override
		public ReviewPhotos[] newArray(int size) {
			return new ReviewPhotos[size];
		}
	};
}
