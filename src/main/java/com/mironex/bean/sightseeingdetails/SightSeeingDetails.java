/*
 * Holds one sightseeing detail record filled from JSON through Gson SerializedName keys, and lets
 * it travel between Android components as a Parcel. The Parcel constructor reads fields in exactly
 * the order writeToParcel writes them, so the two must change together; a mismatch shifts every
 * later field. Of this class's fields, only _links and timing are left out of the parcel, so a
 * copy rebuilt through CREATOR has both null. Most values are kept as the strings the JSON
 * carries, behind plain getters and setters.
 */
package com.mironex.bean.sightseeingdetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mironex.data.VideoData;
import com.mironex.manager.HIQJson;
import com.mironex.manager.bean.hoteldetails.DeleteLatestReview;
import com.mironex.manager.bean.hoteldetails.ExperienceScale;
import com.mironex.manager.bean.hotellist.Hotels;
import com.mironex.manager.bean.hotellist.Links;

import java.util.ArrayList;

public class SightSeeingDetails extends HIQJson implements Parcelable {

    /**
     * Public and not tied to a JSON key by annotation; it starts at -1 and is the first value
     * written to the parcel.
     */
    public int shortlistRowId = -1;
    /**
     * Starts at -1 and has no setter, so it changes only through JSON mapping or the parcel.
     */
    @SerializedName("videoReviewsCount")
    private int videoReviewsCount = -1;
    /**
     * Package-private and unannotated; parcelled as a plain string list and read back with
     * createStringArrayList.
     */
    ArrayList<String> facilities;
    /**
     * The JSON key latestVideosReviews lands in videos; like videoReviewsCount it has only a
     * getter.
     */
    @SerializedName("latestVideosReviews")
    private ArrayList<VideoData> videos = null;
    /**
     * Not written to the parcel, so it is null in any copy made through CREATOR; it is reached
     * through getTimingList and setTimingList.
     */
    @SerializedName("timing")
    private ArrayList<Timing> timing;
    /**
     * Also skipped by the parcel, so get_links() returns null on a rebuilt copy.
     */
    @SerializedName("_links")
    private Links _links;
    @SerializedName("id")
    private String id;
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("destinationName")
    private String destinationName;
    @SerializedName("destinationId")
    private String destinationId;
    /**
     * Counts, rating and ranks are held as strings, not numbers, so no parsing happens in this
     * class.
     */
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
    @SerializedName("destination")
    private String destination;
    @SerializedName("isAwarded")
    private String isAwarded;
    @SerializedName("type")
    private String type;
    @SerializedName("entry")
    private String entry;
    @SerializedName("totalAttractionInDestination")
    private String totalAttractionInDestination;
    @SerializedName("description")
    private String description;
    @SerializedName("hotelsCount")
    private String hotelsCount;
    @SerializedName("address")
    private String address;
    @SerializedName("bestTime")
    private String bestTime;
    @SerializedName("lengthOfVisit")
    private String lengthOfVisit;
    @SerializedName("webUrl")
    private String webUrl;
    /**
     * Parcelled as one byte, 1 for true and 0 for false; reading treats any non-zero byte as true.
     */
    @SerializedName("isShortListed")
    private boolean isShortListed;
    @SerializedName("latestReviews")
    private ArrayList<DeleteLatestReview> latestReviews;
    @SerializedName("experienceScale")
    private ArrayList<ExperienceScale> experienceScale;
    @SerializedName("nearByHotels")
    private ArrayList<Hotels> nearByHotels;

    /**
     * Reads in writeToParcel's order: an int, a string list, 24 strings, a byte, three typed
     * lists, an int, then the videos list. Each typed list is rebuilt with its element type's
     * CREATOR. Being protected, this constructor is reached from other packages through CREATOR.
     */
    protected SightSeeingDetails(Parcel in) {
        shortlistRowId = in.readInt();
        facilities = in.createStringArrayList();
        id = in.readString();
        displayName = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        destinationName = in.readString();
        destinationId = in.readString();
        reviewsCount = in.readString();
        ratingsCount = in.readString();
        rating = in.readString();
        photosCount = in.readString();
        rank = in.readString();
        stateRank = in.readString();
        bestPhotoUrl = in.readString();
        destination = in.readString();
        isAwarded = in.readString();
        type = in.readString();
        entry = in.readString();
        totalAttractionInDestination = in.readString();
        description = in.readString();
        hotelsCount = in.readString();
        address = in.readString();
        bestTime = in.readString();
        lengthOfVisit = in.readString();
        webUrl = in.readString();
        isShortListed = in.readByte() != 0;
        latestReviews = in.createTypedArrayList(DeleteLatestReview.CREATOR);
        experienceScale = in.createTypedArrayList(ExperienceScale.CREATOR);
        nearByHotels = in.createTypedArrayList(Hotels.CREATOR);
        // videoReviewsCount and videos come last, after nearByHotels, matching their place at the
        // end of writeToParcel.
        videoReviewsCount = in.readInt();
        videos = in.createTypedArrayList(VideoData.CREATOR);
    }

    public boolean isShortListed() {
        return isShortListed;
    }

    public void setIsShortListed(boolean isShortListed) {
        this.isShortListed = isShortListed;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public Links get_links() {
        return _links;
    }

    public void set_links(Links _links) {
        this._links = _links;
    }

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

    public String getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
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

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getIsAwarded() {
        return isAwarded;
    }

    public void setIsAwarded(String isAwarded) {
        this.isAwarded = isAwarded;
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

    public String getTotalAttractionInDestination() {
        return totalAttractionInDestination;
    }

    public void setTotalAttractionInDestination(String totalAttractionInDestination) {
        this.totalAttractionInDestination = totalAttractionInDestination;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBestTime() {
        return bestTime;
    }

    public void setBestTime(String bestTime) {
        this.bestTime = bestTime;
    }

    public String getLengthOfVisit() {
        return lengthOfVisit;
    }

    public void setLengthOfVisit(String lengthOfVisit) {
        this.lengthOfVisit = lengthOfVisit;
    }

    public ArrayList<Hotels> getNearByHotels() {
        return nearByHotels;
    }

    public void setNearByHotels(ArrayList<Hotels> nearByHotels) {
        this.nearByHotels = nearByHotels;
    }

    public ArrayList<DeleteLatestReview> getLatestReviews() {
        return latestReviews;
    }

    public void setLatestReviews(ArrayList<DeleteLatestReview> latestReviews) {
        this.latestReviews = latestReviews;
    }

    public ArrayList<ExperienceScale> getExperienceScale() {
        return experienceScale;
    }

    public void setExperienceScale(ArrayList<ExperienceScale> experienceScale) {
        this.experienceScale = experienceScale;
    }

    /**
     * Alias of nearByHotels: getSimilarHotels and getNearByHotels return the same list, and
     * setSimilarHotels replaces it for both.
     */
    public ArrayList<Hotels> getSimilarHotels() {
        return nearByHotels;
    }

    public void setSimilarHotels(ArrayList<Hotels> nearByHotels) {
        this.nearByHotels = nearByHotels;
    }

    /**
     * Accessor names differ from the field: getTimingList and setTimingList read and write timing.
     */
    public ArrayList<Timing> getTimingList() {
        return timing;
    }

    public void setTimingList(ArrayList<Timing> timing) {
        this.timing = timing;
    }

    public ArrayList<String> getFacilities() {
        return facilities;
    }

    public void setFacilities(ArrayList<String> facilities) {
        this.facilities = facilities;
    }

    public int getVideoReviewsCount() {
        return videoReviewsCount;
    }

    public ArrayList<VideoData> getVideos() {
        return videos;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument i is not used. A null list is written as a marker that
     * createTypedArrayList or createStringArrayList reads back as null, so null lists survive the
     * round trip.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(shortlistRowId);
        parcel.writeStringList(facilities);
        parcel.writeString(id);
        parcel.writeString(displayName);
        parcel.writeString(latitude);
        parcel.writeString(longitude);
        parcel.writeString(destinationName);
        parcel.writeString(destinationId);
        parcel.writeString(reviewsCount);
        parcel.writeString(ratingsCount);
        parcel.writeString(rating);
        parcel.writeString(photosCount);
        parcel.writeString(rank);
        parcel.writeString(stateRank);
        parcel.writeString(bestPhotoUrl);
        parcel.writeString(destination);
        parcel.writeString(isAwarded);
        parcel.writeString(type);
        parcel.writeString(entry);
        parcel.writeString(totalAttractionInDestination);
        parcel.writeString(description);
        parcel.writeString(hotelsCount);
        parcel.writeString(address);
        parcel.writeString(bestTime);
        parcel.writeString(lengthOfVisit);
        parcel.writeString(webUrl);
        parcel.writeByte((byte) (isShortListed ? 1 : 0));
        parcel.writeTypedList(latestReviews);
        parcel.writeTypedList(experienceScale);
        parcel.writeTypedList(nearByHotels);
        parcel.writeInt(videoReviewsCount);
        parcel.writeTypedList(videos);
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the protected constructor, and
     * newArray returns an array of the given size filled with nulls.
     */
    public static final Creator<SightSeeingDetails> CREATOR = new Creator<SightSeeingDetails>() {
        @Override
        public SightSeeingDetails createFromParcel(Parcel in) {
            return new SightSeeingDetails(in);
        }

        @Override
        public SightSeeingDetails[] newArray(int size) {
            return new SightSeeingDetails[size];
        }
    };
}
