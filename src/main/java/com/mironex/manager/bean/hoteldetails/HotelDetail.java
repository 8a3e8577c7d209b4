/*
 * Holds one hotel's full detail as parsed by Gson from JSON and passes it between Android
 * components as a Parcelable. Gson fills annotated fields by their JSON keys and unannotated
 * fields by their field names, building through the private no-argument constructor so the -1
 * defaults survive when keys are absent. writeToParcel and the Parcel constructor copy most fields
 * in one fixed order that must stay identical on both sides, while a few parsed fields are not
 * parcelled at all. Nested lists rely on each element type's own CREATOR.
 */
package com.mironex.manager.bean.hoteldetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mironex.data.VideoData;
import com.mironex.manager.HIQJson;
import com.mironex.manager.bean.hotellist.Hotels;
import com.mironex.manager.bean.hotellist.Links;

import java.util.ArrayList;

public class HotelDetail extends HIQJson implements Parcelable {
    @SerializedName(value = "id")
    private int id;
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "rank")
    private int rank;
    @SerializedName(value = "rating")
    private float rating;
    @SerializedName(value = "destination")
    private String destination;
    @SerializedName(value = "destinationId")
    private int destinationId;
    @SerializedName(value = "reviewsCount")
    private int reviewsCount;
    @SerializedName(value = "latitude")
    private double latitude;
    @SerializedName(value = "longitude")
    private double longitude;
    @SerializedName(value = "bestPhotoUrl")
    private String bestPhotoUrl;
    @SerializedName(value = "ratingsCount")
    private int ratingsCount;
    @SerializedName(value = "isAwarded")
    private boolean isAwarded;
    @SerializedName(value = "price")
    private String price;
    @SerializedName(value = "priceLabel")
    private String priceLabel;
    @SerializedName(value = "starRating")
    private int starRating;
    @SerializedName(value = "callHotel")
    private String callHotel;
    @SerializedName(value = "callTravelAgent")
    private String callTravelAgent;
    @SerializedName(value = "email")
    private String email;
    @SerializedName(value = "website")
    private String website;
    @SerializedName(value = "address")
    private String address;
    @SerializedName(value = "state")
    private String state;
    @SerializedName(value = "country")
    private String country;
    @SerializedName(value = "pinCode")
    private String pinCode;
    @SerializedName(value = "quickSummary")
    private String quickSummary;
    @SerializedName(value = "searchCompleted")
    private String searchCompleted;
    @SerializedName(value = "totalHotelsCountInDestination")
    private String totalHotelsCountInDestination;
    @SerializedName(value = "onlineBookable")
    private boolean onlineBookable;
    @SerializedName(value = "hotelType")
    private String hotelType;
    @SerializedName(value = "webUrl")
    private String webUrl;
    @SerializedName(value = "isShortListed")
    private boolean isShortListed;
    /**
     * Mapped from the JSON key "_links"; not part of the parcel, so it is null in a copy rebuilt
     * through CREATOR.
     */
    @SerializedName(value = "_links")
    private Links _links;
    /**
     * No annotation, so Gson matches these lists by field name; latestReviews and
     * preferredByTravellerGroupCategories are not parcelled and come back null after unparcelling,
     * while similarHotels and averageRatings are parcelled.
     */
    private ArrayList<LatestReviews> latestReviews;
    private ArrayList<PreferredGroupCategories> preferredByTravellerGroupCategories;
    private ArrayList<Hotels> similarHotels;
    private ArrayList<AverageRating> averageRatings;
    /**
     * Public and initialised to -1, which stays until a caller assigns it or the JSON carries a
     * "shortlistRowId" key; it is the first value in the parcel.
     */
    public int shortlistRowId = -1;
    /**
     * Defaults to -1 rather than 0, so a missing "videoReviewsCount" key stays distinguishable
     * from a count of zero, since Gson keeps the initialiser when it builds through the
     * no-argument constructor.
     */
    @SerializedName(value = "videoReviewsCount")
    private int videoReviewsCount = -1;
    /**
     * Filled from the JSON key "latestVideosReviews"; null until then, and a null list parcels
     * back as null.
     */
    @SerializedName(value = "latestVideosReviews")
    private ArrayList<VideoData> videos = null;
    /**
     * Unannotated, so matched by field name; all three are parcelled, in the order
     * experienceScale, then provider, then amenities, with other values written between them.
     */
    private ArrayList<Amenities> amenities;
    private ArrayList<Provider> provider;
    private ArrayList<ExperienceScale> experienceScale;

    /**
     * Private no-argument constructor; Gson can still call it by reflection, which runs the field
     * initialisers, so shortlistRowId and videoReviewsCount start at -1 and videos at null.
     */
    private HotelDetail() {
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public boolean isShortListed() {
        return isShortListed;
    }

    public void setIsShortListed(boolean isShortListed) {
        this.isShortListed = isShortListed;
    }

    public Links get_links() {
        return _links;
    }

    public void set_links(Links _links) {
        this._links = _links;
    }

    public String getTotalHotelsCountInDestination() {
        return totalHotelsCountInDestination;
    }

    public void setTotalHotelsCountInDestination(String totalHotelsCountInDestination) {
        this.totalHotelsCountInDestination = totalHotelsCountInDestination;
    }

    public String getSearchCompleted() {
        return searchCompleted;
    }

    public void setSearchCompleted(String searchCompleted) {
        this.searchCompleted = searchCompleted;
    }

    public boolean getOnlineBookable() {
        return onlineBookable;
    }

    public void setOnlineBookable(boolean onlineBookable) {
        this.onlineBookable = onlineBookable;
    }

    public String getCallHotel() {
        return callHotel;
    }

    public void setCallHotel(String callHotel) {
        this.callHotel = callHotel;
    }

    public String getCallTravelAgent() {
        return callTravelAgent;
    }

    public void setCallTravelAgent(String callTravelAgent) {
        this.callTravelAgent = callTravelAgent;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getQuickSummary() {
        return quickSummary;
    }

    public void setQuickSummary(String quickSummary) {
        this.quickSummary = quickSummary;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public int getReviewsCount() {
        return reviewsCount;
    }

    public void setReviewsCount(int reviewsCount) {
        this.reviewsCount = reviewsCount;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getBestPhotoUrl() {
        return bestPhotoUrl;
    }

    public void setBestPhotoUrl(String bestPhotoUrl) {
        this.bestPhotoUrl = bestPhotoUrl;
    }

    public int getRatingsCount() {
        return ratingsCount;
    }

    public void setRatingsCount(int ratingsCount) {
        this.ratingsCount = ratingsCount;
    }

    public boolean getIsAwarded() {
        return isAwarded;
    }

    public void setIsAwarded(boolean isAwarded) {
        this.isAwarded = isAwarded;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceLabel() {
        return priceLabel;
    }

    public void setPriceLabel(String priceLabel) {
        this.priceLabel = priceLabel;
    }

    public int getStarRating() {
        return starRating;
    }

    public void setStarRating(int starRating) {
        this.starRating = starRating;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getHotelType() {
        return hotelType;
    }

    public void setHotelType(String hotelType) {
        this.hotelType = hotelType;
    }

    public int getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(int destinationId) {
        this.destinationId = destinationId;
    }

    public ArrayList<LatestReviews> getLatestReviews() {
        return latestReviews;
    }

    public void setLatestReviews(ArrayList<LatestReviews> latestReviews) {
        this.latestReviews = latestReviews;
    }

    public ArrayList<ExperienceScale> getExperienceScale() {
        return experienceScale;
    }

    public void setExperienceScale(ArrayList<ExperienceScale> experienceScale) {
        this.experienceScale = experienceScale;
    }

    public ArrayList<PreferredGroupCategories> getPreferredByTravellerGroupCategories() {
        return preferredByTravellerGroupCategories;
    }

    public void setPreferredByTravellerGroupCategories(ArrayList<PreferredGroupCategories> preferredByTravellerGroupCategories) {
        this.preferredByTravellerGroupCategories = preferredByTravellerGroupCategories;
    }

    public ArrayList<Hotels> getSimilarHotels() {
        return similarHotels;
    }

    public void setSimilarHotels(ArrayList<Hotels> similarHotels) {
        this.similarHotels = similarHotels;
    }

    public ArrayList<AverageRating> getAverageRatings() {
        return averageRatings;
    }

    public void setAverageRatings(ArrayList<AverageRating> averageRatings) {
        this.averageRatings = averageRatings;
    }

    public ArrayList<Provider> getProvider() {
        return provider;
    }

    public void setProvider(ArrayList<Provider> provider) {
        this.provider = provider;
    }

    public int getVideoReviewsCount() {
        return videoReviewsCount;
    }

    public void setVideoReviewsCount(int videoReviewsCount) {
        this.videoReviewsCount = videoReviewsCount;
    }

    public ArrayList<VideoData> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<VideoData> videos) {
        this.videos = videos;
    }

    public ArrayList<Amenities> getAmenities() {
        return amenities;
    }

    public void setAmenities(ArrayList<Amenities> amenities) {
        this.amenities = amenities;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, starting with shortlistRowId;
     * changing the order, type or count on one side only misaligns every later read.
     * latestReviews, preferredByTravellerGroupCategories and _links are not read, so they stay
     * null here.
     */
    protected HotelDetail(Parcel in) {
        shortlistRowId = in.readInt();
        id = in.readInt();
        name = in.readString();
        rank = in.readInt();
        rating = in.readFloat();
        destination = in.readString();
        destinationId = in.readInt();
        reviewsCount = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        bestPhotoUrl = in.readString();
        ratingsCount = in.readInt();
        // Each boolean is one byte; any nonzero value reads as true, and writeToParcel only ever
        // writes 1 or 0.
        isAwarded = in.readByte() != 0;
        price = in.readString();
        priceLabel = in.readString();
        starRating = in.readInt();
        callHotel = in.readString();
        callTravelAgent = in.readString();
        email = in.readString();
        website = in.readString();
        address = in.readString();
        state = in.readString();
        country = in.readString();
        pinCode = in.readString();
        quickSummary = in.readString();
        searchCompleted = in.readString();
        totalHotelsCountInDestination = in.readString();
        onlineBookable = in.readByte() != 0;
        hotelType = in.readString();
        webUrl = in.readString();
        isShortListed = in.readByte() != 0;
        // Typed lists are rebuilt with each element class's CREATOR; a list that was null when
        // written comes back null rather than empty.
        experienceScale = in.createTypedArrayList(ExperienceScale.CREATOR);
        similarHotels = in.createTypedArrayList(Hotels.CREATOR);
        averageRatings = in.createTypedArrayList(AverageRating.CREATOR);
        provider = in.createTypedArrayList(Provider.CREATOR);
        // videoReviewsCount sits between two lists, so this read must stay exactly where the
        // matching writeInt is.
        videoReviewsCount = in.readInt();
        videos = in.createTypedArrayList(VideoData.CREATOR);
        amenities = in.createTypedArrayList(Amenities.CREATOR);;
    }

    /**
     * Used by the Android framework to rebuild a HotelDetail from a parcel through the protected
     * constructor and to allocate arrays of the given size, with every slot null.
     */
    public static final Creator<HotelDetail> CREATOR = new Creator<HotelDetail>() {
        @Override
        public HotelDetail createFromParcel(Parcel in) {
            return new HotelDetail(in);
        }

        @Override
        public HotelDetail[] newArray(int size) {
            return new HotelDetail[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the parcel in the order the Parcel constructor reads it; booleans become 1 or 0 as a
     * single byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // shortlistRowId goes first even though it is declared after most other fields; the reader
        // depends on this position.
        dest.writeInt(shortlistRowId);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(rank);
        dest.writeFloat(rating);
        dest.writeString(destination);
        dest.writeInt(destinationId);
        dest.writeInt(reviewsCount);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(bestPhotoUrl);
        dest.writeInt(ratingsCount);
        dest.writeByte((byte) (isAwarded ? 1 : 0));
        dest.writeString(price);
        dest.writeString(priceLabel);
        dest.writeInt(starRating);
        dest.writeString(callHotel);
        dest.writeString(callTravelAgent);
        dest.writeString(email);
        dest.writeString(website);
        dest.writeString(address);
        dest.writeString(state);
        dest.writeString(country);
        dest.writeString(pinCode);
        dest.writeString(quickSummary);
        dest.writeString(searchCompleted);
        dest.writeString(totalHotelsCountInDestination);
        dest.writeByte((byte) (onlineBookable ? 1 : 0));
        dest.writeString(hotelType);
        dest.writeString(webUrl);
        dest.writeByte((byte) (isShortListed ? 1 : 0));
        // Each list writes its size and then its elements, or -1 for a null list, which
        // createTypedArrayList reads back as null.
        dest.writeTypedList(experienceScale);
        dest.writeTypedList(similarHotels);
        dest.writeTypedList(averageRatings);
        dest.writeTypedList(provider);
        dest.writeInt(videoReviewsCount);
        dest.writeTypedList(videos);
        dest.writeTypedList(amenities);
    }
}
