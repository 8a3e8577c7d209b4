/*
 * Holds a destination's details, mapped from JSON keys by Gson annotations, with every value,
 * including ratings and counts, kept as a raw String. It also implements Parcelable so Android can
 * pass it between components. writeToParcel writes the plain string fields in a fixed order. The
 * static CREATOR rebuilds an instance by reading them back in that same order and assigning the
 * private fields directly.
 */
package com.mironex.manager.bean.destination;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;
import com.mironex.manager.bean.sightseeing.Sightlinks;

/**
 * Because ratings and counts are Strings here, callers that need numbers must parse them and
 * handle null or non-numeric text.
 */
public class DestinationOverView extends HIQJson implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("displayName")
    private String displayName;

    @SerializedName("alsoKnownAs")
    private String alsoKnownAs;

    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("stateName")
    private String stateName;

    /**
     * Kept as a String, unlike the int stateRank in DestOverView, so the two types cannot exchange
     * this value without conversion.
     */
    @SerializedName("stateRank")
    private String stateRank;

    @SerializedName("rating")
    private String rating;

    @SerializedName("ratingsCount")
    private String ratingsCount;

    @SerializedName("reviewsCount")
    private String reviewsCount;

    @SerializedName("attractionsCount")
    private String attractionsCount;

    @SerializedName("isAwarded")
    private String isAwarded;

    @SerializedName("bestPhotoUrl")
    private String bestPhotoUrl;

    @SerializedName("shortDescription")
    private String shortDescription;

    @SerializedName("longDescription")
    private String longDescription;

    @SerializedName("hotelsCount")
    private String hotelsCount;

    @SerializedName("photosCount")
    private String photosCount;

    /**
     * Typed as Sightlinks from the sightseeing package; the field name matches the JSON key
     * "_links" directly.
     */
    @SerializedName("_links")
    private Sightlinks _links;


    /**
     * Returns the same static CREATOR, for callers that want it through a method rather than the
     * field.
     */
    public static Parcelable.Creator<DestinationOverView> getCreator() {
        return CREATOR;
    }

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return The displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @param displayName The displayName
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * @return The alsoKnownAs
     */
    public String getAlsoKnownAs() {
        return alsoKnownAs;
    }

    /**
     * @param alsoKnownAs The alsoKnownAs
     */
    public void setAlsoKnownAs(String alsoKnownAs) {
        this.alsoKnownAs = alsoKnownAs;
    }

    /**
     * @return The latitude
     */
    public String getLatitude() {
        return latitude;
    }

    /**
     * @param latitude The latitude
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * @return The longitude
     */
    public String getLongitude() {
        return longitude;
    }

    /**
     * @param longitude The longitude
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * @return The stateName
     */
    public String getStateName() {
        return stateName;
    }

    /**
     * @param stateName The stateName
     */
    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    /**
     * @return The stateRank
     */
    public String getStateRank() {
        return stateRank;
    }

    /**
     * @param stateRank The stateRank
     */
    public void setStateRank(String stateRank) {
        this.stateRank = stateRank;
    }

    /**
     * @return The rating
     */
    public String getRating() {
        return rating;
    }

    /**
     * @param rating The rating
     */
    public void setRating(String rating) {
        this.rating = rating;
    }

    /**
     * @return The ratingsCount
     */
    public String getRatingsCount() {
        return ratingsCount;
    }

    /**
     * @param ratingsCount The ratingsCount
     */
    public void setRatingsCount(String ratingsCount) {
        this.ratingsCount = ratingsCount;
    }

    /**
     * @return The reviewsCount
     */
    public String getReviewsCount() {
        return reviewsCount;
    }

    /**
     * @param reviewsCount The reviewsCount
     */
    public void setReviewsCount(String reviewsCount) {
        this.reviewsCount = reviewsCount;
    }

    /**
     * @return The attractionsCount
     */
    public String getAttractionsCount() {
        return attractionsCount;
    }

    /**
     * @param attractionsCount The attractionsCount
     */
    public void setAttractionsCount(String attractionsCount) {
        this.attractionsCount = attractionsCount;
    }

    /**
     * @return The bestPhotoUrl
     */
    public String getBestPhotoUrl() {
        return bestPhotoUrl;
    }

    /**
     * @param bestPhotoUrl The bestPhotoUrl
     */
    public void setBestPhotoUrl(String bestPhotoUrl) {
        this.bestPhotoUrl = bestPhotoUrl;
    }

    /**
     * @return The shortDescription
     */
    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * @param shortDescription The shortDescription
     */
    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    /**
     * @return The longDescription
     */
    public String getLongDescription() {
        return longDescription;
    }

    /**
     * @param longDescription The longDescription
     */
    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    /**
     * @return The hotelsCount
     */
    public String getHotelsCount() {
        return hotelsCount;
    }

    /**
     * @param hotelsCount The hotelsCount
     */
    public void setHotelsCount(String hotelsCount) {
        this.hotelsCount = hotelsCount;
    }

    /**
     * @return The photosCount
     */
    public String getPhotosCount() {
        return photosCount;
    }

    /**
     * @param photosCount The photosCount
     */
    public void setPhotosCount(String photosCount) {
        this.photosCount = photosCount;
    }

    /**
     * @return The Links
     */
    public Sightlinks get_links() {
        return _links;
    }

    /**
     * @param _links The _links
     */
    public void set_links(Sightlinks _links) {
        this._links = _links;
    }


    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order inside CREATOR.createFromParcel, or each
     * value lands on the wrong field.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {

        // writeString accepts null, and readString returns null for it, so missing values survive
        // the round trip as null.
        out.writeString(id);
        out.writeString(displayName);
        out.writeString(alsoKnownAs);
        out.writeString(latitude);
        out.writeString(longitude);
        out.writeString(stateName);
        out.writeString(stateRank);
        out.writeString(rating);
        out.writeString(ratingsCount);
        out.writeString(reviewsCount);
        out.writeString(attractionsCount);
        out.writeString(isAwarded);
        out.writeString(bestPhotoUrl);
        out.writeString(shortDescription);
        out.writeString(longDescription);
        out.writeString(hotelsCount);
        out.writeString(photosCount);


    }

    /**
     * The creator, not a constructor, does the unparceling; it can set the private fields because
     * it is nested inside the class.
     */
    public static final Parcelable.Creator<DestinationOverView> CREATOR = new Parcelable.Creator<DestinationOverView>() {
        public DestinationOverView createFromParcel(Parcel source) {

            // Relies on the implicit no-argument constructor, which exists only because the class
            // declares no other constructor.
            DestinationOverView destData = new DestinationOverView();
            destData.id = source.readString();
            destData.displayName = source.readString();
            destData.alsoKnownAs = source.readString();
            destData.latitude = source.readString();
            destData.longitude = source.readString();
            destData.stateName = source.readString();
            destData.stateRank = source.readString();
            destData.rating = source.readString();
            destData.ratingsCount = source.readString();
            destData.reviewsCount = source.readString();
            destData.attractionsCount = source.readString();
            destData.isAwarded = source.readString();
            destData.bestPhotoUrl = source.readString();
            destData.shortDescription = source.readString();
            destData.longDescription = source.readString();
            destData.hotelsCount = source.readString();
            destData.photosCount = source.readString();
            // Fields not read above keep their defaults, so only values written by writeToParcel
            // are restored.
            return destData;
        }

        // Used by Android to allocate arrays of this type, for example when a whole array is
        // unparceled.
        public DestinationOverView[] newArray(int size) {
            return new DestinationOverView[size];
        }
    };

    /**
     * Returns the raw string as received; nothing here reads it as a boolean.
     */
    public String getIsAwarded() {
        return isAwarded;
    }

    public void setIsAwarded(String isAwarded) {
        this.isAwarded = isAwarded;
    }


}
