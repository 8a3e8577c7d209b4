/*
 * Holds one suggested place for a new review and passes it as a Parcelable. The int id is written
 * first, then name, type, parentName and coverPhoto, and the Parcel constructor reads them in that
 * same order; that shared order is the only thing the two sides agree on.
 */
package com.mironex.manager.bean.reviewlist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place suggested for the next review: {"id", "name", "type" (hotel, destination or
 * sightseeing), "parentName", "coverPhoto" (image URL)}.
 */
public class SuggestionObject implements Parcelable {

	private int id;
	private String name;
	/**
	 * type is kept as a raw string. The code here does no mapping of it, so callers compare it
	 * against the type values they expect.
	 */
	private String type;
	private String parentName;
	private String coverPhoto;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getParentName() {
		return parentName;
	}

	public String getCoverPhoto() {
		return coverPhoto;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(type);
		dest.writeString(parentName);
		dest.writeString(coverPhoto);
	}

	protected SuggestionObject(Parcel in) {
		id = in.readInt();
		name = in.readString();
		type = in.readString();
		parentName = in.readString();
		coverPhoto = in.readString();
	}

	public static final Creator<SuggestionObject> CREATOR = new Creator<SuggestionObject>() {
		@Override
		public SuggestionObject createFromParcel(Parcel source) {
			return new SuggestionObject(source);
		}

		@Override
		public SuggestionObject[] newArray(int size) {
			return new SuggestionObject[size];
		}
	};
}
