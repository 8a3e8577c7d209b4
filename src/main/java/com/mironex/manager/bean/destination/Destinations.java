/*
 * Holds one destination as parsed from JSON by Gson under the SerializedName keys, and passes it
 * between Android components as a Parcelable. Almost every value, including counts, coordinates,
 * ratings and flags, is kept as the raw string from the payload, so callers parse it where needed.
 * CREATOR calls the private Parcel constructor, which reads fields back in exactly the order and
 * type that writeToParcel wrote them. Any field added to one side needs the same position on the
 * other, and only the fields written there survive a round trip.
 */
package com.mironex.manager.bean.destination;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;
import com.mironex.manager.bean.sightseeing.Sightlinks;

/**
 * Destination data for single destination
 */
public class Destinations extends HIQJson implements Parcelable {
    @SerializedName("id")
    private String id;

    @SerializedName("coverPhotoUrl")
    private String coverPhotoUrl;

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

    @SerializedName("shortDescription")
    private String shortDescription;

    @SerializedName("longDescription")
    private String longDescription;

    @SerializedName("hotelsCount")
    private String hotelsCount;

    @SerializedName("reviewsCount")
    private String reviewsCount;

    @SerializedName("isAwarded")
    private String isAwarded;

    @SerializedName("rating")
    private String rating;

    @SerializedName("ratingsCount")
    private String ratingsCount;

    @SerializedName("photosCount")
    private String photosCount;

    @SerializedName("stateRank")
    private String stateRank;

    @SerializedName("attractionsCount")
    private String attractionsCount;

    @SerializedName("bestPhotoUrl")
    private String bestPhotoUrl;

    @SerializedName("isState")
    private String isState;

    @SerializedName("stateId")
    private String stateId;

    @SerializedName("countryName")
    private String countryName;

    @SerializedName("_links")
    private Sightlinks _links;

    @SerializedName("isOfflineDownloadable")
    private String isOfflineDownloadable;

    /**
     * Filled from the offlineDownloadUrl key; the field name differs from the JSON name, so search
     * by the key when tracing payload data.
     */
    @SerializedName("offlineDownloadUrl")
    private String offlineZipPath;

    /**
     * Starts at -1, so -1 marks a size the payload did not supply. Because the class has a public
     * no-argument constructor, Gson keeps this initial value when offlineDownloadFilesize is
     * absent.
     */
    @SerializedName("offlineDownloadFilesize")
    private int zipSize = -1;

    @SerializedName("isShortListed")
    private boolean isShortListed;
    /**
     * Has no SerializedName and is not written to the parcel, so a copy rebuilt through CREATOR
     * starts again at -1, whatever the sender held.
     */
    public int shortlistRowId = -1;

    /**
     * Carried through the parcel as an int after the shortlist flag; stays 0 when never set.
     */
    private int holidaysCount;

    public boolean isShortListed() {
        return isShortListed;
    }

    public void setIsShortListed(boolean isShortListed) {
        this.isShortListed = isShortListed;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoverPhotoUrl() {
        return coverPhotoUrl;
    }

    public void setCoverPhotoUrl(String coverPhotoUrl) {
        this.coverPhotoUrl = coverPhotoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAlsoKnownAs() {
        return alsoKnownAs;
    }

    public void setAlsoKnownAs(String alsoKnownAs) {
        this.alsoKnownAs = alsoKnownAs;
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

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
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

    public String getIsAwarded() {
        return isAwarded;
    }

    public void setIsAwarded(String isAwarded) {
        this.isAwarded = isAwarded;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRatingsCount() {
        return ratingsCount;
    }

    public void setRatingsCount(String ratingsCount) {
        this.ratingsCount = ratingsCount;
    }

    public String getPhotosCount() {
        return photosCount;
    }

    public void setPhotosCount(String photosCount) {
        this.photosCount = photosCount;
    }

    public String getStateRank() {
        return stateRank;
    }

    public void setStateRank(String stateRank) {
        this.stateRank = stateRank;
    }

    public String getAttractionsCount() {
        return attractionsCount;
    }

    public void setAttractionsCount(String attractionsCount) {
        this.attractionsCount = attractionsCount;
    }

    public String getBestPhotoUrl() {
        return bestPhotoUrl;
    }

    public void setBestPhotoUrl(String bestPhotoUrl) {
        this.bestPhotoUrl = bestPhotoUrl;
    }

    /**
     * Returns the raw isState string from the payload; no conversion to boolean is made here.
     */
    public String getisState() {
        return isState;
    }

    public void setisState(String isState) {
        this.isState = isState;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getisOfflineDownloadable() {
        return isOfflineDownloadable;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setisOfflineDownloadable(String isOfflineDownloadable) {
        this.isOfflineDownloadable = isOfflineDownloadable;
    }

    /**
     * The link object is not part of the parcel, so on an instance created by CREATOR this returns
     * null unless it is set afterwards.
     */
    public Sightlinks get_links() {
        return _links;
    }

    public void set_links(Sightlinks _links) {
        this._links = _links;
    }


    /**
     * Public no-argument constructor; Gson can build instances with it, which keeps field
     * initialisers such as zipSize = -1 and shortlistRowId = -1 in effect.
     */
    public Destinations() {

    }

    /**
     * Android looks up this static field to rebuild Destinations objects, and arrays of them, on
     * the receiving side.
     */
    public static final Parcelable.Creator<Destinations> CREATOR
            = new Parcelable.Creator<Destinations>() {
        public Destinations createFromParcel(Parcel in) {
            return new Destinations(in);
        }

        public Destinations[] newArray(int size) {
            return new Destinations[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order is the wire format: 23 strings from id through offlineZipPath, then zipSize
        // as an int, the shortlist flag as a string, and holidaysCount as an int. The private
        // constructor reads them in this same sequence.
        out.writeString(id);
        out.writeString(displayName);
        out.writeString(stateName);
        out.writeString(countryName);
        out.writeString(longDescription);
        out.writeString(hotelsCount);
        out.writeString(reviewsCount);
        out.writeString(rating);
        out.writeString(ratingsCount);
        out.writeString(attractionsCount);
        out.writeString(isAwarded);
        out.writeString(photosCount);
        out.writeString(stateRank);
        out.writeString(bestPhotoUrl);
        out.writeString(alsoKnownAs);
        out.writeString(latitude);
        out.writeString(longitude);
        out.writeString(shortDescription);
        out.writeString(coverPhotoUrl);
        out.writeString(isState);
        out.writeString(stateId);
        out.writeString(isOfflineDownloadable);
        out.writeString(offlineZipPath);
        out.writeInt(zipSize);
        // The boolean is sent as the text "true" or "false" and is turned back into a boolean by
        // the reader.
        out.writeString(String.valueOf(isShortListed));
        out.writeInt(holidaysCount);
    }

    /**
     * Only CREATOR calls this. Reads must mirror writeToParcel one for one, because a Parcel
     * carries no field names: skipping one read would, for example, put the stateName string into
     * displayName without any error.
     */
    private Destinations(Parcel in) {
        id = in.readString();
        displayName = in.readString();
        stateName = in.readString();
        countryName = in.readString();
        longDescription = in.readString();
        hotelsCount = in.readString();
        reviewsCount = in.readString();
        rating = in.readString();
        ratingsCount = in.readString();
        attractionsCount = in.readString();
        isAwarded = in.readString();
        photosCount = in.readString();
        stateRank = in.readString();
        bestPhotoUrl = in.readString();
        alsoKnownAs = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        shortDescription = in.readString();
        coverPhotoUrl = in.readString();
        isState = in.readString();
        stateId = in.readString();
        isOfflineDownloadable = in.readString();
        offlineZipPath = in.readString();
        // An unset size travels as -1 and comes back as -1.
        zipSize = in.readInt();
        // Boolean.valueOf(String) is true only for "true" in any letter case, so the written
        // "false" and a null string both give false.
        isShortListed = Boolean.valueOf(in.readString());
        holidaysCount = in.readInt();
    }

    public String getOfflineZipPath() {
        return offlineZipPath;
    }

    public void setOfflineZipPath(String offlineZipPath) {
        this.offlineZipPath = offlineZipPath;
    }

    public int getZipSize() {
        return zipSize;
    }

    public void setZipSize(int zipSize) {
        this.zipSize = zipSize;
    }

    public int getHolidaysCount() {
        return holidaysCount;
    }

    public void setHolidaysCount(int holidaysCount) {
        this.holidaysCount = holidaysCount;
    }
}
