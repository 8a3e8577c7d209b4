/*
 * Holds one destination's details, with fields mapped to JSON keys through Gson SerializedName
 * annotations, and lets Android pass the object between components as a Parcelable. writeToParcel
 * flattens every field declared here into the parcel in one fixed order. The protected Parcel
 * constructor, reached through CREATOR, reads the values back in exactly that order, so the write
 * and read sequences must always change together. Nested objects and lists go through their own
 * Parcelable code, and the two Boolean flags are packed into single bytes. Getters and setters
 * read and replace fields directly, with no checks and no copies.
 */
package com.mironex.manager.bean.destination;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

import java.util.ArrayList;
import java.util.List;

/**
 * When Gson fills an instance and a key is absent, the int and float fields stay 0, while String,
 * Boolean, list and nested-object fields stay null.
 */
public class DestOverView extends HIQJson implements Parcelable {

    /**
     * Has no SerializedName annotation and starts at -1 until code sets it; it is the first int
     * written to the parcel and the first read back, so it survives being passed between
     * components.
     */
    public int shortlistRowId = -1;

    @SerializedName("id")
    private int id;

    @SerializedName("displayName")
    private String displayName;

    @SerializedName("alsoKnownAs")
    private String alsoKnownAs;

    /**
     * Latitude and longitude are kept as strings exactly as received, so any numeric use must
     * parse them first.
     */
    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("stateName")
    private String stateName;

    @SerializedName("stateRank")
    private int stateRank;

    @SerializedName("countryName")
    private String countryName;

    /**
     * Stored as a float and moved with writeFloat and readFloat, so fractional ratings keep their
     * fraction through the parcel.
     */
    @SerializedName("rating")
    private float rating;

    @SerializedName("ratingsCount")
    private int ratingsCount;

    @SerializedName("reviewsCount")
    private int reviewsCount;

    @SerializedName("attractionsCount")
    private int attractionsCount = 0;

    /**
     * Flags such as this one, onlineBookable, isOfflineDownloadable and isState are plain ints
     * holding whatever integer the JSON gives; nothing here turns them into booleans.
     */
    @SerializedName("isAwarded")
    private int isAwarded;

    @SerializedName("bestPhotoUrl")
    private String bestPhotoUrl;

    @SerializedName("coverPhotoUrl")
    private String coverPhotoUrl;

    @SerializedName("onlineBookable")
    private int onlineBookable;

    @SerializedName("skobblerData")
    private SkobblerData skobblerData;

    @SerializedName("destinationReviewsCount")
    private int destinationReviewsCount;

    @SerializedName("hotelsCount")
    private int hotelsCount = 0;

    @SerializedName("isOfflineDownloadable")
    private int isOfflineDownloadable;

    @SerializedName("offlineDownloadUrl")
    private String offlineDownloadUrl;

    @SerializedName("offlineDownloadFilesize")
    private int offlineDownloadFilesize;

    @SerializedName("isState")
    private int isState;

    /**
     * A Boolean object rather than a primitive, so it can be null after JSON mapping; the parcel
     * round trip collapses null into false.
     */
    @SerializedName("isShortListed")
    private Boolean isShortListed;

    @SerializedName("stateId")
    private String stateId;

    @SerializedName("isDomestic")
    private Boolean isDomestic;

    @SerializedName("shortDescription")
    private String shortDescription;

    @SerializedName("longDescription")
    private String longDescription;

    @SerializedName("photosCount")
    private int photosCount;

    /**
     * The JSON key "_links" differs from the Java field name, so the annotation is what links
     * them.
     */
    @SerializedName("_links")
    private Links links;

    /**
     * Starts as an empty list, but the Parcel constructor replaces it with whatever
     * createStringArrayList returns.
     */
    @SerializedName("bestKnown")
    private List<String> bestKnown = new ArrayList<String>();

    @SerializedName("bestTimeToVisit")
    private String bestTimeToVisit;

    @SerializedName("weather")
    private String weather;

    /**
     * Unlike the other counts this one is a String, so it is written and read with writeString and
     * readString rather than as an int.
     */
    @SerializedName("destinationCount")
    private String destinationCount;

    @SerializedName("preferredBy")
    private List<PreferredBy> preferredBy = new ArrayList<PreferredBy>();

    @SerializedName("howToReach")
    private HowToReach howToReach;

    @SerializedName("popularDestinations")
    private List<PopularDestination> popularDestinations = new ArrayList<PopularDestination>();

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object and in
     * any later parcel written from it.
     */
    public List<PopularDestination> getPopularDestinations() {
        return popularDestinations;
    }

    public void setPopularDestinations(List<PopularDestination> popularDestinations) {
        this.popularDestinations = popularDestinations;
    }

    public HowToReach getHowToReach() {
        return howToReach;
    }

    public void setHowToReach(HowToReach howToReach) {
        this.howToReach = howToReach;
    }


    /**
     * 
     * @return
     *     The id
     */
    public int getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * 
     * @param displayName
     *     The displayName
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * 
     * @return
     *     The alsoKnownAs
     */
    public String getAlsoKnownAs() {
        return alsoKnownAs;
    }

    /**
     * 
     * @param alsoKnownAs
     *     The alsoKnownAs
     */
    public void setAlsoKnownAs(String alsoKnownAs) {
        this.alsoKnownAs = alsoKnownAs;
    }

    /**
     * 
     * @return
     *     The latitude
     */
    public String getLatitude() {
        return latitude;
    }

    /**
     * 
     * @param latitude
     *     The latitude
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * 
     * @return
     *     The longitude
     */
    public String getLongitude() {
        return longitude;
    }

    /**
     * 
     * @param longitude
     *     The longitude
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * 
     * @return
     *     The stateName
     */
    public String getStateName() {
        return stateName;
    }

    /**
     * 
     * @param stateName
     *     The stateName
     */
    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    /**
     * 
     * @return
     *     The stateRank
     */
    public int getStateRank() {
        return stateRank;
    }

    /**
     * 
     * @param stateRank
     *     The stateRank
     */
    public void setStateRank(int stateRank) {
        this.stateRank = stateRank;
    }

    /**
     * 
     * @return
     *     The countryName
     */
    public String getCountryName() {
        return countryName;
    }

    /**
     * 
     * @param countryName
     *     The countryName
     */
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * 
     * @return
     *     The rating
     */
    public float getRating() {
        return rating;
    }

    /**
     * 
     * @param rating
     *     The rating
     */
    public void setRating(float rating) {
        this.rating = rating;
    }

    /**
     * 
     * @return
     *     The ratingsCount
     */
    public int getRatingsCount() {
        return ratingsCount;
    }

    /**
     * 
     * @param ratingsCount
     *     The ratingsCount
     */
    public void setRatingsCount(int ratingsCount) {
        this.ratingsCount = ratingsCount;
    }

    /**
     * 
     * @return
     *     The reviewsCount
     */
    public int getReviewsCount() {
        return reviewsCount;
    }

    /**
     * 
     * @param reviewsCount
     *     The reviewsCount
     */
    public void setReviewsCount(int reviewsCount) {
        this.reviewsCount = reviewsCount;
    }

    /**
     * 
     * @return
     *     The attractionsCount
     */
    public int getAttractionsCount() {
        return attractionsCount;
    }

    /**
     * 
     * @param attractionsCount
     *     The attractionsCount
     */
    public void setAttractionsCount(int attractionsCount) {
        this.attractionsCount = attractionsCount;
    }

    /**
     * 
     * @return
     *     The isAwarded
     */
    public int getIsAwarded() {
        return isAwarded;
    }

    /**
     * 
     * @param isAwarded
     *     The isAwarded
     */
    public void setIsAwarded(int isAwarded) {
        this.isAwarded = isAwarded;
    }

    /**
     * 
     * @return
     *     The bestPhotoUrl
     */
    public String getBestPhotoUrl() {
        return bestPhotoUrl;
    }

    /**
     * 
     * @param bestPhotoUrl
     *     The bestPhotoUrl
     */
    public void setBestPhotoUrl(String bestPhotoUrl) {
        this.bestPhotoUrl = bestPhotoUrl;
    }

    /**
     * 
     * @return
     *     The coverPhotoUrl
     */
    public String getCoverPhotoUrl() {
        return coverPhotoUrl;
    }

    /**
     * 
     * @param coverPhotoUrl
     *     The coverPhotoUrl
     */
    public void setCoverPhotoUrl(String coverPhotoUrl) {
        this.coverPhotoUrl = coverPhotoUrl;
    }

    /**
     * 
     * @return
     *     The onlineBookable
     */
    public int getOnlineBookable() {
        return onlineBookable;
    }

    /**
     * 
     * @param onlineBookable
     *     The onlineBookable
     */
    public void setOnlineBookable(int onlineBookable) {
        this.onlineBookable = onlineBookable;
    }

    /**
     * 
     * @return
     *     The skobblerData
     */
    public SkobblerData getSkobblerData() {
        return skobblerData;
    }

    /**
     * 
     * @param skobblerData
     *     The skobblerData
     */
    public void setSkobblerData(SkobblerData skobblerData) {
        this.skobblerData = skobblerData;
    }

    /**
     * 
     * @return
     *     The destinationReviewsCount
     */
    public int getDestinationReviewsCount() {
        return destinationReviewsCount;
    }

    /**
     * 
     * @param destinationReviewsCount
     *     The destinationReviewsCount
     */
    public void setDestinationReviewsCount(int destinationReviewsCount) {
        this.destinationReviewsCount = destinationReviewsCount;
    }

    /**
     * 
     * @return
     *     The hotelsCount
     */
    public int getHotelsCount() {
        return hotelsCount;
    }

    /**
     * 
     * @param hotelsCount
     *     The hotelsCount
     */
    public void setHotelsCount(int hotelsCount) {
        this.hotelsCount = hotelsCount;
    }

    /**
     * 
     * @return
     *     The isOfflineDownloadable
     */
    public int getIsOfflineDownloadable() {
        return isOfflineDownloadable;
    }

    /**
     * 
     * @param isOfflineDownloadable
     *     The isOfflineDownloadable
     */
    public void setIsOfflineDownloadable(int isOfflineDownloadable) {
        this.isOfflineDownloadable = isOfflineDownloadable;
    }

    /**
     * 
     * @return
     *     The offlineDownloadUrl
     */
    public String getOfflineDownloadUrl() {
        return offlineDownloadUrl;
    }

    /**
     * 
     * @param offlineDownloadUrl
     *     The offlineDownloadUrl
     */
    public void setOfflineDownloadUrl(String offlineDownloadUrl) {
        this.offlineDownloadUrl = offlineDownloadUrl;
    }

    /**
     * 
     * @return
     *     The offlineDownloadFilesize
     */
    public int getOfflineDownloadFilesize() {
        return offlineDownloadFilesize;
    }

    /**
     * 
     * @param offlineDownloadFilesize
     *     The offlineDownloadFilesize
     */
    public void setOfflineDownloadFilesize(int offlineDownloadFilesize) {
        this.offlineDownloadFilesize = offlineDownloadFilesize;
    }

    /**
     * 
     * @return
     *     The isState
     */
    public int getIsState() {
        return isState;
    }

    /**
     * 
     * @param isState
     *     The isState
     */
    public void setIsState(int isState) {
        this.isState = isState;
    }

    /**
     * 
     * @return
     *     The isShortListed
     */
    public Boolean getShortListed() {
        // Can return null on an object filled from JSON without this key, but never on one rebuilt
        // from a parcel, since the byte read back always yields true or false.
        return isShortListed;
    }

    /**
     * 
     * @param isShortListed
     *     The isShortListed
     */
    public void setShortListed(Boolean isShortListed) {
        this.isShortListed = isShortListed;
    }

    /**
     * 
     * @return
     *     The stateId
     */
    public String getStateId() {
        return stateId;
    }

    /**
     * 
     * @param stateId
     *     The stateId
     */
    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    /**
     * 
     * @return
     *     The isDomestic
     */
    public Boolean getDomestic() {
        // As with the shortlist flag, null is possible only before a parcel round trip, because
        // the parcel keeps just true or false.
        return isDomestic;
    }

    /**
     * 
     * @param isDomestic
     *     The isDomestic
     */
    public void setDomestic(Boolean isDomestic) {
        this.isDomestic = isDomestic;
    }

    /**
     * 
     * @return
     *     The shortDescription
     */
    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * 
     * @param shortDescription
     *     The shortDescription
     */
    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    /**
     * 
     * @return
     *     The longDescription
     */
    public String getLongDescription() {
        return longDescription;
    }

    /**
     * 
     * @param longDescription
     *     The longDescription
     */
    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    /**
     * 
     * @return
     *     The photosCount
     */
    public int getPhotosCount() {
        return photosCount;
    }

    /**
     * 
     * @param photosCount
     *     The photosCount
     */
    public void setPhotosCount(int photosCount) {
        this.photosCount = photosCount;
    }

    /**
     * 
     * @return
     *     The links
     */
    public Links getLinks() {
        return links;
    }

    /**
     * 
     * @param links
     *     The _links
     */
    public void setLinks(Links links) {
        this.links = links;
    }

    /**
     * 
     * @return
     *     The bestKnown
     */
    public List<String> getBestKnown() {
        // Hands back the live list, not a copy, so edits by the caller change this object.
        return bestKnown;
    }

    /**
     * 
     * @param bestKnown
     *     The bestKnown
     */
    public void setBestKnown(List<String> bestKnown) {
        this.bestKnown = bestKnown;
    }

    /**
     * 
     * @return
     *     The bestTimeToVisit
     */
    public String getBestTimeToVisit() {
        return bestTimeToVisit;
    }

    /**
     * 
     * @param bestTimeToVisit
     *     The bestTimeToVisit
     */
    public void setBestTimeToVisit(String bestTimeToVisit) {
        this.bestTimeToVisit = bestTimeToVisit;
    }

    /**
     * 
     * @return
     *     The weather
     */
    public String getWeather() {
        return weather;
    }

    /**
     * 
     * @param weather
     *     The weather
     */
    public void setWeather(String weather) {
        this.weather = weather;
    }

    /**
     * 
     * @return
     *     The destinationCount
     */
    public String getDestinationCount() {
        return destinationCount;
    }

    /**
     * 
     * @param destinationCount
     *     The destinationCount
     */
    public void setDestinationCount(String destinationCount) {
        this.destinationCount = destinationCount;
    }

    /**
     * 
     * @return
     *     The preferredBy
     */
    public List<PreferredBy> getPreferredBy() {
        return preferredBy;
    }

    /**
     * 
     * @param preferredBy
     *     The preferredBy
     */
    public void setPreferredBy(List<PreferredBy> preferredBy) {
        this.preferredBy = preferredBy;
    }

    /**
     * Returns 0 because nothing written into the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write here is matched by a read at the same position in the Parcel constructor; adding,
     * removing or reordering one without the other shifts every later value onto the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.shortlistRowId);
        dest.writeInt(this.id);
        dest.writeString(this.displayName);
        dest.writeString(this.alsoKnownAs);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.stateName);
        dest.writeInt(this.stateRank);
        dest.writeString(this.countryName);
        dest.writeFloat(this.rating);
        dest.writeInt(this.ratingsCount);
        dest.writeInt(this.reviewsCount);
        dest.writeInt(this.attractionsCount);
        dest.writeInt(this.isAwarded);
        dest.writeString(this.bestPhotoUrl);
        dest.writeString(this.coverPhotoUrl);
        dest.writeInt(this.onlineBookable);
        // Nested objects are written through their own Parcelable code, with the flags passed on;
        // a null reference is written as a null marker and reads back as null.
        dest.writeParcelable(this.skobblerData, flags);
        dest.writeInt(this.destinationReviewsCount);
        dest.writeInt(this.hotelsCount);
        dest.writeInt(this.isOfflineDownloadable);
        dest.writeString(this.offlineDownloadUrl);
        dest.writeInt(this.offlineDownloadFilesize);
        dest.writeInt(this.isState);
        // Encodes TRUE as 1 and both FALSE and null as 0. For example, a null isShortListed is
        // written as 0 and rebuilt as false.
        dest.writeByte(Boolean.TRUE.equals(isShortListed) ? (byte) 1 : (byte) 0);
        dest.writeString(this.stateId);
        dest.writeByte(Boolean.TRUE.equals(isDomestic) ? (byte) 1 : (byte) 0);
        dest.writeString(this.shortDescription);
        dest.writeString(this.longDescription);
        dest.writeInt(this.photosCount);
        dest.writeParcelable(this.links, flags);
        // The string list is written as a count followed by its items; a null list reads back as
        // null rather than as an empty list.
        dest.writeStringList(this.bestKnown);
        dest.writeString(this.bestTimeToVisit);
        dest.writeString(this.weather);
        dest.writeString(this.destinationCount);
        // Each element is written by its own writeToParcel, preceded by the list size; the read
        // side needs the matching CREATOR to rebuild the items.
        dest.writeTypedList(preferredBy);
        dest.writeParcelable(this.howToReach, flags);
        dest.writeTypedList(popularDestinations);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. Field initializers run first,
     * but every field is then overwritten from the parcel.
     */
    protected DestOverView(Parcel in) {
        // The first int in the parcel is the shortlist row id, because that is the first value
        // writeToParcel writes.
        this.shortlistRowId = in.readInt();
        this.id = in.readInt();
        this.displayName = in.readString();
        this.alsoKnownAs = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.stateName = in.readString();
        this.stateRank = in.readInt();
        this.countryName = in.readString();
        this.rating = in.readFloat();
        this.ratingsCount = in.readInt();
        this.reviewsCount = in.readInt();
        this.attractionsCount = in.readInt();
        this.isAwarded = in.readInt();
        this.bestPhotoUrl = in.readString();
        this.coverPhotoUrl = in.readString();
        this.onlineBookable = in.readInt();
        // The nested class's own class loader is passed so Android can find and instantiate that
        // type while unparceling.
        this.skobblerData = in.readParcelable(SkobblerData.class.getClassLoader());
        this.destinationReviewsCount = in.readInt();
        this.hotelsCount = in.readInt();
        this.isOfflineDownloadable = in.readInt();
        this.offlineDownloadUrl = in.readString();
        this.offlineDownloadFilesize = in.readInt();
        this.isState = in.readInt();
        // Any nonzero byte means true, so a value that was null when written comes back as false.
        this.isShortListed = in.readByte() != 0;
        this.stateId = in.readString();
        this.isDomestic = in.readByte() != 0;
        this.shortDescription = in.readString();
        this.longDescription = in.readString();
        this.photosCount = in.readInt();
        this.links = in.readParcelable(Links.class.getClassLoader());
        // Builds a new ArrayList from the parcel, so the rebuilt object never shares a list with
        // the one that was written.
        this.bestKnown = in.createStringArrayList();
        this.bestTimeToVisit = in.readString();
        this.weather = in.readString();
        this.destinationCount = in.readString();
        // Uses the element type's CREATOR to rebuild each entry in the order it was written.
        this.preferredBy = in.createTypedArrayList(PreferredBy.CREATOR);
        this.howToReach = in.readParcelable(HowToReach.class.getClassLoader());
        this.popularDestinations = in.createTypedArrayList(PopularDestination.CREATOR);
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a parcel and to size arrays of
     * them.
     */
    public static final Parcelable.Creator<DestOverView> CREATOR = new Parcelable.Creator<DestOverView>() {
        @Override
        public DestOverView createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which holds the whole read sequence.
            return new DestOverView(source);
        }

        @Override
        public DestOverView[] newArray(int size) {
            return new DestOverView[size];
        }
    };
}
