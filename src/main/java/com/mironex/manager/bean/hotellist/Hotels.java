/*
 * One hotel record that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. Almost every value is kept as a String just as it arrived. Only a subset travels
 * through a Parcel: id through distanceFromCurrentLocation, plus the provider list. writeToParcel
 * writes that subset in a fixed order, and CREATOR reads it back in the same order. Every other
 * field comes back from a Parcel at its initializer value or null.
 */
package com.mironex.manager.bean.hotellist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.bean.hoteldetails.LatestReviews;
import com.mironex.manager.bean.hoteldetails.PreferredGroupCategories;
import com.mironex.manager.bean.hoteldetails.Provider;

import java.util.ArrayList;

public class Hotels implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("rank")
    private String rank;
    @SerializedName("rating")
    private String rating;
    @SerializedName("callHotel")
    private String callHotel;
    @SerializedName("destination")
    private String destination;
    @SerializedName("reviewsCount")
    private String reviewsCount;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("bestPhotoUrl")
    private String bestPhotoUrl;
    /**
     * Gson uses the implicit no-argument constructor, so this 0 remains when the JSON has no
     * "videoReviewsCount" key.
     */
    @SerializedName("videoReviewsCount")
    private int videoReviewsCount = 0;
    @SerializedName("ratingsCount")
    private String ratingsCount;
    @SerializedName("isAwarded")
    private String isAwarded;
    @SerializedName("price")
    private String price;
    @SerializedName("priceLabel")
    private String priceLabel;
    @SerializedName("starRating")
    private String starRating;
    @SerializedName("hotelType")
    private String hotelType;
    @SerializedName("onlineBookable")
    private String onlineBookable;
    @SerializedName("totalHotelsCountInDestination")
    private String totalHotelsCountInDestination;
    @SerializedName("destinationId")
    private String destinationId;
    /**
     * This has no annotation and is not parceled. It stays -1 until SetShortlistRowId stores a row
     * id, and a copy rebuilt from a Parcel reads -1 again.
     */
    private int shortListRowId = -1;
    /**
     * The JSON key "distanceFromGivenLatitudeLongitude" is stored here, and its getter and setter
     * use this field's name, not the key.
     */
    @SerializedName("distanceFromGivenLatitudeLongitude")
   private String distanceFromCurrentLocation;
    /**
     * This is boxed, so setSearchCompleted(null) is accepted, and unboxing the getter's result
     * then throws a NullPointerException.
     */
    @SerializedName("searchCompleted")
    private Integer searchCompleted = 0;

    public String getTotalHotelsCountInDestination() {
        return totalHotelsCountInDestination;
    }

    public void setTotalHotelsCountInDestination(String totalHotelsCountInDestination) {
        this.totalHotelsCountInDestination = totalHotelsCountInDestination;
    }

    public Integer getSearchCompleted() {
        return searchCompleted;
    }

    public void setSearchCompleted(Integer searchCompleted) {
        this.searchCompleted = searchCompleted;
    }

    public String getOnlineBookable() {
        return onlineBookable;
    }

    public void setOnlineBookable(String onlineBookable) {
        this.onlineBookable = onlineBookable;
    }

    public String getHotelType() {
        return hotelType;
    }

    public void setHotelType(String hotelType) {
        this.hotelType = hotelType;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public ArrayList<PreferredGroupCategories> getPreferredByTravellerGroupCategories() {
        return preferredByTravellerGroupCategories;
    }

    public void setPreferredByTravellerGroupCategories(ArrayList<PreferredGroupCategories> preferredByTravellerGroupCategories) {
        this.preferredByTravellerGroupCategories = preferredByTravellerGroupCategories;
    }

    /**
     * This has no initializer or annotation, so it stays null unless the JSON carries a key with
     * this field's name. It is not parceled.
     */
    private ArrayList<PreferredGroupCategories> preferredByTravellerGroupCategories;

    public ArrayList<Provider> getProvider() {
        return provider;
    }

    public void setProvider(ArrayList<Provider> provider) {
        this.provider = provider;
    }

    /**
     * The initializer matters because createFromParcel passes this same list to readTypedList,
     * which fills an existing list. If the list were null, that read would fail.
     */
    private ArrayList<Provider> provider=new ArrayList<Provider>();

    public ArrayList<LatestReviews> getLatestReviews() {
        return latestReviews;
    }

    public void setLatestReviews(ArrayList<LatestReviews> latestReviews) {
        this.latestReviews = latestReviews;
    }

    /**
     * This is null unless the JSON supplies it, and it is not written to a Parcel.
     */
    private ArrayList<LatestReviews> latestReviews;

    public Links get_links() {
        return _links;
    }

    public void set_links(Links _links) {
        this._links = _links;
    }

    /**
     * This is bound from the JSON key "_links" through the field name, and it is not written to a
     * Parcel.
     */
    private Links _links;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }


    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getReviewsCount() {
        return reviewsCount;
    }

    public void setReviewsCount(String reviewsCount) {
        this.reviewsCount = reviewsCount;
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

    public String getBestPhotoUrl() {
        return bestPhotoUrl;
    }

    public void setBestPhotoUrl(String bestPhotoUrl) {
        this.bestPhotoUrl = bestPhotoUrl;
    }


    public int getVideoReviewsCount() {
        return videoReviewsCount;
    }

    public void setVideoReviewsCount(int videoReviewsCount) {
        this.videoReviewsCount = videoReviewsCount;
    }


    public String getRatingsCount() {
        return ratingsCount;
    }

    public void setRatingsCount(String ratingsCount) {
        this.ratingsCount = ratingsCount;
    }


    public String getIsAwarded() {
        return isAwarded;
    }

    public void setIsAwarded(String isAwarded) {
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

    public String getStarRating() {
        return starRating;
    }

    public void setStarRating(String starRating) {
        this.starRating = starRating;
    }

    public String getDistanceFromCurrentLocation() {
        return distanceFromCurrentLocation;
    }

    public void setDistanceFromCurrentLocation(String distanceFromCurrentLoc) {
        this.distanceFromCurrentLocation = distanceFromCurrentLoc;
    }

    public String getCallHotel() {
        return callHotel;
    }

    public void setCallHotel(String callHotel) {
        this.callHotel = callHotel;
    }

    @Override
    public int describeContents() {
        // The Parcel holds only strings, an int and a typed list, with no file descriptors, so no
        // content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(rank);
        out.writeString(rating);
        out.writeString(destination);
        out.writeString(reviewsCount);
        out.writeString(latitude);
        out.writeString(longitude);
        out.writeString(bestPhotoUrl);
        // This is the only int among the strings. The reader must call readInt at exactly this
        // position.
        out.writeInt(videoReviewsCount);
        out.writeString(ratingsCount);
        out.writeString(isAwarded);
        out.writeString(price);
        out.writeString(priceLabel);
        out.writeString(starRating);
        out.writeString(distanceFromCurrentLocation);
        // This writes a count followed by each Provider through that class's own writeToParcel. It
        // comes last, matching the final readTypedList.
        out.writeTypedList(provider);
    }

    public static final Parcelable.Creator<Hotels> CREATOR = new Parcelable.Creator<Hotels>() {
        // new Hotels() runs the field initializers: provider starts as an empty list,
        // shortListRowId as -1 and searchCompleted as 0. The reads below then overwrite only the
        // parceled fields.
        public Hotels createFromParcel(Parcel source) {
            Hotels hotelData = new Hotels();
            hotelData.id = source.readString();
            hotelData.name = source.readString();
            hotelData.rank = source.readString();
            hotelData.rating = source.readString();
            hotelData.destination = source.readString();
            hotelData.reviewsCount = source.readString();
            hotelData.latitude = source.readString();
            hotelData.longitude = source.readString();
            hotelData.bestPhotoUrl = source.readString();
            hotelData.videoReviewsCount = source.readInt();
            hotelData.ratingsCount = source.readString();
            hotelData.isAwarded = source.readString();
            hotelData.price = source.readString();
            hotelData.priceLabel = source.readString();
            hotelData.starRating = source.readString();
            hotelData.distanceFromCurrentLocation = source.readString();
            // This needs the empty provider list made by the constructor above and fills it
            // through Provider.CREATOR.
            source.readTypedList(hotelData.provider, Provider.CREATOR);
            return hotelData;
        }

        public Hotels[] newArray(int size) {
            // This returns an array of nulls of the requested size, which Android fills when it
            // reads Hotels arrays.
            return new Hotels[size];
        }
    };

    /**
     * This stores a row id locally. GetShortlistId returns it, or -1 if it was never set.
     */
    public void SetShortlistRowId(int rowId){
        shortListRowId=rowId;
    }

    public int GetShortlistId(){
        return shortListRowId;
    }
}
