/*
 * Holds one image's URL and title, both settable after creation, and passes it as a Parcelable.
 * The no-arg constructor lets code build items and fill them, while CREATOR rebuilds them from a
 * Parcel with title read before url.
 */
package com.mironex.manager.bean.photos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image shown by the photo pagers and the full-screen viewer: {"url", "title"}
 * (blockImages of a package itinerary carry "url").
 */
public class PagerDataModel implements Parcelable {

	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * title and url stay null until the setters run. writeString and readString carry a null
	 * string through as null.
	 */
	public PagerDataModel() {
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

	protected PagerDataModel(Parcel in) {
		title = in.readString();
		url = in.readString();
	}

	public static final Creator<PagerDataModel> CREATOR = new Creator<PagerDataModel>() {
		@Override
		public PagerDataModel createFromParcel(Parcel source) {
			return new PagerDataModel(source);
		}

		@Override
		public PagerDataModel[] newArray(int size) {
			return new PagerDataModel[size];
		}
	};
}
