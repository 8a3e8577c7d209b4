/*
 * Holds one review summary whose fields are filled from the JSON keys named in their
 * @SerializedName annotations, and passes it between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must move the five fields in one shared order: name,
 * rating string, rating, time string, then type.
 */
package com.mironex.manager.bean.packages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PackageReviewDetails implements Parcelable {
	@SerializedName("entityName")
	private String entityName;
	@SerializedName("entityRatingString")
	private String entityRatingString;
	/**
	 * Boxed so a review without an entityRating key stays null instead of defaulting to 0; a
	 * caller unboxing getEntityRating() must handle null.
	 */
	@SerializedName("entityRating")
	private Integer entityRating;
	@SerializedName("timeString")
	private String timeString;
	@SerializedName("entityType")
	private String entityType;
	
	
	public String getEntityName() {
		return entityName;
	}
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}
	public String getEntityRatingString() {
		return entityRatingString;
	}
	public void setEntityRatingString(String entityRatingString) {
		this.entityRatingString = entityRatingString;
	}
	public Integer getEntityRating() {
		return entityRating;
	}
	public void setEntityRating(Integer entityRating) {
		this.entityRating = entityRating;
	}
	public String getTimeString() {
		return timeString;
	}
	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}
	public String getEntityType() {
		return entityType;
	}
	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}
	
	@Override
	public int describeContents() {
		// Zero declares that the parcel carries no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings go through writeString, which also accepts null, and readString gives that null
		// back on the other side.
		dest.writeString(entityName);
		dest.writeString(entityRatingString);
		// entityRating travels as a boxed value, so a null rating stays null after createFromParcel.
		dest.writeValue(entityRating);
		dest.writeString(timeString);
		dest.writeString(entityType);
	}
	public static final Parcelable.Creator<PackageReviewDetails> CREATOR = new Parcelable.Creator<PackageReviewDetails>() {
		@Override
		public PackageReviewDetails createFromParcel(Parcel source) {
			PackageReviewDetails obj = new PackageReviewDetails();
			obj.entityName = source.readString();
			obj.entityRatingString =  source.readString();
			// Reads with Integer's class loader to match the writeValue call; the cast holds
			// because only an Integer or null was written at this position.
			obj.entityRating = (Integer) source.readValue(Integer.class.getClassLoader());
			obj.timeString = source.readString();
			obj.entityType = source.readString();
			return obj;
		}

		@Override
		public PackageReviewDetails[] newArray(int size) {
			return new PackageReviewDetails[size];
		}
	};
	
	
	
}
