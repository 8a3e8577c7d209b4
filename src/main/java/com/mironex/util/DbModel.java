/*
 * Holds one row of the local reviews table in memory and can cross component boundaries as a
 * Parcelable. The public no-arg constructor plus the setters build a row; the private Parcel
 * constructor, reached only through CREATOR, restores one from the eight values writeToParcel
 * writes.
 */
package com.mironex.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the "reviews" table: a draft or queued upload (text, photo, video or package
 * review) with its task id, status and JSON value.
 */
public class DbModel implements Parcelable {

	private int mRowId;
	/**
	 * Parcelled with writeLong and readLong, unlike the int fields around it.
	 */
	private long mTaskId;
	private int mTaskStatus;
	private String mTaskValue;
	private String mType;
	private String mHotelname;
	private String mDestName;
	private String mUserId;

	public DbModel() {
	}

	/**
	 * Reads int, long, int, then five strings in exactly the order writeToParcel writes them; a
	 * new field has to go at the same position on both sides.
	 */
	private DbModel(Parcel in) {
		mRowId = in.readInt();
		mTaskId = in.readLong();
		mTaskStatus = in.readInt();
		mTaskValue = in.readString();
		mType = in.readString();
		mHotelname = in.readString();
		mDestName = in.readString();
		mUserId = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mRowId);
		dest.writeLong(mTaskId);
		dest.writeInt(mTaskStatus);
		dest.writeString(mTaskValue);
		dest.writeString(mType);
		dest.writeString(mHotelname);
		dest.writeString(mDestName);
		dest.writeString(mUserId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<DbModel> CREATOR = new Parcelable.Creator<DbModel>() {
		@Override
		public DbModel createFromParcel(Parcel source) {
			return new DbModel(source);
		}

		@Override
		public DbModel[] newArray(int size) {
			return new DbModel[size];
		}
	};

	public int getRowId() {
		return mRowId;
	}

	public void setRowId(int rowId) {
		mRowId = rowId;
	}

	public long getTaskId() {
		return mTaskId;
	}

	public void setTaskId(long taskId) {
		mTaskId = taskId;
	}

	public int getTaskStatus() {
		return mTaskStatus;
	}

	public void setTaskStatus(int taskStatus) {
		mTaskStatus = taskStatus;
	}

	public String getTaskValue() {
		return mTaskValue;
	}

	public void setTaskValue(String taskValue) {
		mTaskValue = taskValue;
	}

	public String getType() {
		return mType;
	}

	public void setType(String type) {
		mType = type;
	}

	public String getHotelname() {
		return mHotelname;
	}

	public void setHotelname(String hotelname) {
		mHotelname = hotelname;
	}

	public String getDestName() {
		return mDestName;
	}

	public void setDestName(String destName) {
		mDestName = destName;
	}

	public String getUserId() {
		return mUserId;
	}

	/** A draft of a signed-out traveller (no id) belongs to "-1" until the sign-in moves it. */
	public void setUserId(String userId) {
		// Null becomes the string "-1", so getUserId never returns null after this setter has run;
		// a row built with the no-arg constructor that never calls it still returns null.
		mUserId = userId == null ? "-1" : userId;
	}
}
