/*
 * Describes one shortlisted item read from JSON, keeping every value as a String, counts and
 * ratings included. It travels between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel form a pair that must list the fourteen fields in the same order,
 * because a Parcel stores values by position and not by name. The fields are package-private, so
 * other classes in this package can read or set them without going through the accessors.
 */
package com.mironex.manager.bean.shortlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShortListInner implements Parcelable {
	@SerializedName("id")
	String id;
	@SerializedName("objectType")
	String objectType;
	@SerializedName("objectId")
	String objectId;
	@SerializedName("createdDate")
	String createdDate;
	@SerializedName("objectParentId")
	String objectParentId;
	/**
	 * The JSON key userId lands in the field iduserId, which is what getIduserId and setIduserId
	 * expose.
	 */
	@SerializedName("userId")
	String iduserId;
	@SerializedName("name")
	String name;
	/**
	 * Counts and the average rating stay Strings; a caller needing numbers must parse them and
	 * handle null or non-numeric text, since Integer.parseInt throws NumberFormatException on
	 * either.
	 */
	@SerializedName("reviewsCount")
	String reviewsCount;
	@SerializedName("ratingsCount")
	String ratingsCount;
	@SerializedName("averageRating")
	String averageRating;
	@SerializedName("bestPhotoUrl")
	String bestPhotoUrl;
	@SerializedName("rank")
	String rank;
	@SerializedName("attractionsCountInDestination")
	String attractionsCountInDestination;
	@SerializedName("hotelsCountInDestination")
	String hotelsCountInDestination;
	

	public String getHotelsCountInDestination() {
		return hotelsCountInDestination;
	}

	public void setHotelsCountInDestination(String hotelsCountInDestination) {
		this.hotelsCountInDestination = hotelsCountInDestination;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getAttractionsCountInDestination() {
		return attractionsCountInDestination;
	}

	public void setAttractionsCountInDestination(
			String attractionsCountInDestination) {
		this.attractionsCountInDestination = attractionsCountInDestination;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getObjectParentId() {
		return objectParentId;
	}

	public void setObjectParentId(String objectParentId) {
		this.objectParentId = objectParentId;
	}

	public String getIduserId() {
		return iduserId;
	}

	public void setIduserId(String iduserId) {
		this.iduserId = iduserId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReviewsCount() {
		return reviewsCount;
	}

	public void setReviewsCount(String reviewsCount) {
		this.reviewsCount = reviewsCount;
	}

	public String getRatingsCount() {
		return ratingsCount;
	}

	public void setRatingsCount(String ratingsCount) {
		this.ratingsCount = ratingsCount;
	}

	public String getAverageRating() {
		return averageRating;
	}

	public void setAverageRating(String averageRating) {
		this.averageRating = averageRating;
	}

	public String getBestPhotoUrl() {
		return bestPhotoUrl;
	}

	public void setBestPhotoUrl(String bestPhotoUrl) {
		this.bestPhotoUrl = bestPhotoUrl;
	}

	@Override
	public int describeContents() {
		// Zero marks that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes run from id first to hotelsCountInDestination last. Moving one line here without
		// moving the matching read shifts every later field: if the objectType and objectId writes
		// were swapped, objectType would come back holding objectId's value.
		dest.writeString(id);
		dest.writeString(objectType);
		dest.writeString(objectId);
		dest.writeString(createdDate);
		dest.writeString(objectParentId);
		dest.writeString(iduserId);
		dest.writeString(name);
		dest.writeString(reviewsCount);
		dest.writeString(ratingsCount);
		dest.writeString(averageRating);
		dest.writeString(bestPhotoUrl);
		dest.writeString(rank);
		dest.writeString(attractionsCountInDestination);
		dest.writeString(hotelsCountInDestination);
	}

	public static final Parcelable.Creator<ShortListInner> CREATOR = new Parcelable.Creator<ShortListInner>() {
		@Override
		public ShortListInner createFromParcel(Parcel source) {
			// Builds the object with the no-argument constructor and assigns each field directly,
			// reading strings in exactly the write order; a null written by writeString reads back
			// as null.
			ShortListInner obj = new ShortListInner();
			obj.id = source.readString();
			obj.objectType = source.readString();
			obj.objectId = source.readString();
			obj.createdDate = source.readString();
			obj.objectParentId = source.readString();
			obj.iduserId = source.readString();
			obj.name = source.readString();
			obj.reviewsCount = source.readString();
			obj.ratingsCount = source.readString();
			obj.averageRating = source.readString();
			obj.bestPhotoUrl = source.readString();
			obj.rank = source.readString();
			obj.attractionsCountInDestination = source.readString();
			obj.hotelsCountInDestination = source.readString();
			return obj;
		}

		@Override
		public ShortListInner[] newArray(int size) {
			// Lets the framework allocate a typed array when unparcelling arrays of this class.
			return new ShortListInner[size];
		}
	};

}
