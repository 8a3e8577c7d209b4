/*
 * Describes one attraction record whose annotated fields are bound by Gson to the JSON keys named
 * in their @SerializedName annotations, alongside local state such as a shortlist row id and a
 * list of latest reviews. It is also an Android Parcelable: writeToParcel writes a fixed sequence
 * of 18 strings, and CREATOR.createFromParcel reads them back in that same sequence into a fresh
 * instance. Fields outside that sequence, such as destinationId, _links, attractionTypeId and
 * isShortListed, are not carried across a Parcel and come back at their declared defaults.
 */
package com.mironex.manager.bean.sightseeing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SightAttractions implements Parcelable {
    @SerializedName("id")
    private String id;
    @SerializedName("displayName")
    private String displayName;
    /**
     * Coordinates, counts, rank and rating are all held as Strings exactly as received, so any
     * arithmetic or comparison needs the caller to parse them and to handle null.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("destinationName")
    private String destinationName;
    @SerializedName("destinationId")
    private String destinationId;
    @SerializedName("lengthOfVisit")
    private String lengthOfVisit;
    @SerializedName("videoReviewsCount")
    private String videoReviewsCount;
    @SerializedName("type")
    private String type;
    @SerializedName("entry")
    private String entry;
    @SerializedName("description")
    private String description;
    @SerializedName("hotelsCount")
    private String hotelsCount;
    @SerializedName("reviewsCount")
    private String reviewsCount;
    @SerializedName("ratingsCount")
    private String ratingsCount;
    @SerializedName("rating")
    private String rating;
    @SerializedName("photosCount")
    private String photosCount;
    @SerializedName("rank")
    private String rank;
    @SerializedName("stateRank")
    private String stateRank;
    @SerializedName("bestPhotoUrl")
    private String bestPhotoUrl;
    @SerializedName("bestTime")
    private String bestTime;
    /**
     * Holds the self, first, last and next links from the _links key; it is not written to a
     * Parcel, so an unparceled copy has null here.
     */
    @SerializedName("_links")
    private Sightlinks _links;
    /**
     * Kept as a String rather than a boolean, and it is the last value in the Parcel sequence.
     */
    @SerializedName("isAwarded")
    private String isAwarded;
    /**
     * Starts at -1, so a record whose input lacks attractionTypeId, or one rebuilt from a Parcel,
     * reports -1 rather than 0.
     */
    @SerializedName("attractionTypeId")
    private int attractionTypeId = -1;

    /**
     * Holds whatever setLatestReviews last stored, or null before that; it is not written to a
     * Parcel.
     */
    private ArrayList<SIghtLatestReview> latestReviews;
    /**
     * Starts at -1 until SetShortlistRowId is called; it is not parceled, so a copy rebuilt from a
     * Parcel is back at -1.
     */
    private int shortlistRowId = -1;
    public boolean isShortListed() {
        return isShortListed;
    }

    /**
     * Accepts any int without a range check, including -1, and GetShortlistRowId returns it
     * unchanged.
     */
    public void SetShortlistRowId(int rowId)
    {
        shortlistRowId = rowId;
    }

    public int GetShortlistRowId()
    {
        return shortlistRowId;
    }
    public void setIsShortListed(boolean isShortListed) {
        this.isShortListed = isShortListed;
    }

    /**
     * Set from the isShortListed key or setIsShortListed; it is false by default and again after
     * unparceling, since writeToParcel skips it.
     */
    @SerializedName("isShortListed")
    private boolean isShortListed;

    public String getTotalAttractionInDestination() {
        return totalAttractionInDestination;
    }

    public void setTotalAttractionInDestination(String totalAttractionInDestination) {
        this.totalAttractionInDestination = totalAttractionInDestination;
    }

    /**
     * A String like the other counts here, so callers must parse it themselves; it is not
     * parceled.
     */
    @SerializedName("totalAttractionInDestination")
    private String totalAttractionInDestination;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getVideoReviewsCount() {
        return videoReviewsCount;
    }

    public void setVideoReviewsCount(String videoReviewsCount) {
        this.videoReviewsCount = videoReviewsCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHotelsCount() {
        return hotelsCount;
    }

    public void setHotelsCount(String hotelsCount) {
        this.hotelsCount = hotelsCount;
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

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getPhotosCount() {
        return photosCount;
    }

    public void setPhotosCount(String photosCount) {
        this.photosCount = photosCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getStateRank() {
        return stateRank;
    }

    public void setStateRank(String stateRank) {
        this.stateRank = stateRank;
    }

    public String getBestPhotoUrl() {
        return bestPhotoUrl;
    }

    public void setBestPhotoUrl(String bestPhotoUrl) {
        this.bestPhotoUrl = bestPhotoUrl;
    }

    public Sightlinks get_links() {
        return _links;
    }

    public void set_links(Sightlinks _links) {
        this._links = _links;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public String getLengthOfVisit() {
        return lengthOfVisit;
    }

    public void setLengthOfVisit(String lengthOfVisit) {
        this.lengthOfVisit = lengthOfVisit;
    }

    public String getBestTime() {
        return bestTime;
    }

    public void setBestTime(String bestTime) {
        this.bestTime = bestTime;
    }

    public int getAttractionTypeId() {
        return attractionTypeId;
    }

    public void setAttractionTypeId(int attractionTypeId) {
        this.attractionTypeId = attractionTypeId;
    }

    public ArrayList<SIghtLatestReview> getLatestReviews() {
        return latestReviews;
    }

    public void setLatestReviews(ArrayList<SIghtLatestReview> latestReviews) {
        this.latestReviews = latestReviews;
    }


    /**
     * The Android runtime uses this static creator to rebuild single instances and arrays of this
     * type from a Parcel.
     */
    public static final Parcelable.Creator<SightAttractions> CREATOR = new Parcelable.Creator<SightAttractions>() {

        @Override
        public SightAttractions createFromParcel(Parcel source) {
            // Uses the implicit no-argument constructor, so each field not read below keeps its
            // declared default: -1 for attractionTypeId and shortlistRowId, false for
            // isShortListed, null otherwise.
            SightAttractions sightData = new SightAttractions();
            // Reads must follow the writeToParcel order exactly, because a Parcel stores no field
            // names. If a write were added after latitude without a matching read, longitude would
            // receive that value and every later field would shift by one.
            sightData.id = source.readString();
            sightData.displayName = source.readString();
            sightData.latitude = source.readString();
            sightData.longitude = source.readString();
            sightData.destinationName = source.readString();
            sightData.videoReviewsCount = source.readString();
            sightData.type = source.readString();
            sightData.entry = source.readString();
            sightData.description = source.readString();
            sightData.hotelsCount = source.readString();
            sightData.reviewsCount = source.readString();
            sightData.ratingsCount = source.readString();
            sightData.rating = source.readString();
            sightData.photosCount = source.readString();
            sightData.rank = source.readString();
            sightData.stateRank = source.readString();
            sightData.bestPhotoUrl = source.readString();
            sightData.isAwarded = source.readString();
            return sightData;
        }

        @Override
        public SightAttractions[] newArray(int size) {
            return new SightAttractions[size];
        }
    };


    /**
     * Returns 0 because no field here is a file descriptor, which is the only special content flag
     * Parcelable defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getIsAwarded() {
        return isAwarded;
    }

    public void setIsAwarded(String isAwarded) {
        this.isAwarded = isAwarded;
    }


    /**
     * Writes 18 strings in a fixed order and ignores flags; null strings round-trip as null. Any
     * change to this sequence must be mirrored in createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(displayName);
        out.writeString(latitude);
        out.writeString(longitude);
        out.writeString(destinationName);
        out.writeString(videoReviewsCount);
        out.writeString(type);
        out.writeString(entry);
        out.writeString(description);
        out.writeString(hotelsCount);
        out.writeString(reviewsCount);
        out.writeString(ratingsCount);
        out.writeString(rating);
        out.writeString(photosCount);
        out.writeString(rank);
        out.writeString(stateRank);
        out.writeString(bestPhotoUrl);
        out.writeString(isAwarded);
    }
}
