/*
 * Holds one weekend destination with its place details, rating, weather, package and hotel prices,
 * user flags and a shortlist row id. None of its fields carry @SerializedName. When Gson fills it
 * as an element of WeekendGetawayEmbedded, each JSON key must therefore equal the field name.
 * Accessors only copy fields, and the shortlist row id uses capitalized method names.
 */
package com.mironex.manager.bean.weekendGetaway;

import java.util.ArrayList;

public class WeekendDestination {

    private int id ;
    private boolean hasPackage;
    private boolean hasHotel ;
    private String displayName;
    private String coverPhotoUrl;
    private String stateName ;
    /**
     * Has no initializer, so this list is null rather than empty when the key is absent.
     */
    private ArrayList<String> destinationTypeName ;
    private float rating ;
    private Weather weather;
    /**
     * This is a plain int, so a fractional JSON number here makes Gson's parse fail rather than
     * round.
     */
    private int minPackage;
    private String timeOfTravel;
    private int usersCount ;
    /**
     * The field keeps its "is" prefix, so the JSON key is "isShortListed" while the getter is
     * isShortListed() and the setter is setIsShortListed.
     */
    private boolean isShortListed ;
    private boolean beenHere ;
    private String hotelText;
    /**
     * Same int rule as minPackage applies here, and a missing price reads as 0.
     */
    private int hotelPrice;
    /**
     * An explicit null matches the default for a String field; getAvailableHotelsString returns
     * null until a value is set.
     */
    private String availableHotelsString = null;
    private int totalHotelsCount;
    /**
     * Starts at -1 rather than 0, so an instance whose row id was never set, by SetShortlistRowId
     * or by a JSON key of the same name, reads back as -1.
     */
    private int shortlistRowId = -1;
    private int videoReviewsCount = 0;

    public int getVideoReviewsCount() {
        return videoReviewsCount;
    }

    public void setVideoReviewsCount(int videoReviewsCount) {
        this.videoReviewsCount = videoReviewsCount;
    }

    public int getTotalHotelsCount() {
        return totalHotelsCount;
    }

    public void setTotalHotelsCount(int totalHotelsCount) {
        this.totalHotelsCount = totalHotelsCount;
    }

    public String getAvailableHotelsString() {
        return availableHotelsString;
    }

    public void setAvailableHotelsString(String availableHotelsString) {
        this.availableHotelsString = availableHotelsString;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getTimeOfTravel() {
        return timeOfTravel;
    }

    public void setTimeOfTravel(String timeOfTravel) {
        this.timeOfTravel = timeOfTravel;
    }

    public Weather getWeather() {
        return weather;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    public int getMinPackage() {
        return minPackage;
    }

    public void setMinPackage(int minPackage) {
        this.minPackage = minPackage;
    }

    public String getCoverPhotoUrl() {
        return coverPhotoUrl;
    }

    public void setCoverPhotoUrl(String coverPhotoUrl) {
        this.coverPhotoUrl = coverPhotoUrl;
    }

    public boolean isShortListed() {
        return isShortListed;
    }

    public void setIsShortListed(boolean isShortListed) {
        this.isShortListed = isShortListed;
    }

    public ArrayList<String> getDestinationTypeName() {
        return destinationTypeName;
    }

    public void setDestinationTypeName(ArrayList<String> destinationTypeName) {
        this.destinationTypeName = destinationTypeName;
    }

    public int getUsersCount() {
        return usersCount;
    }

    public void setUsersCount(int userCount) {
        this.usersCount = userCount;
    }

    public boolean isBeenHere() {
        return beenHere;
    }

    public void setBeenHere(boolean beenHere) {
        this.beenHere = beenHere;
    }

    public int getHotelPrice() {
        return hotelPrice;
    }

    public void setHotelPrice(int hotelPrice) {
        this.hotelPrice = hotelPrice;
    }

    public String getHotelText() {
        return hotelText;
    }

    public void setHotelText(String hotelText) {
        this.hotelText = hotelText;
    }

    public boolean isHasPackage() {
        return hasPackage;
    }

    public void setHasPackage(boolean hasPackage) {
        this.hasPackage = hasPackage;
    }

    public boolean isHasHotel() {
        return hasHotel;
    }

    public void setHasHotel(boolean hasHotel) {
        this.hasHotel = hasHotel;
    }

    /**
     * Capitalized Set/Get names fall outside JavaBean naming, so introspection won't list
     * shortlistRowId as a property; callers must use these exact method names.
     */
    public void SetShortlistRowId(int rowId) {
        this.shortlistRowId = rowId;
    }
    public int GetShortlistRowId() {
        return this.shortlistRowId;
    }


}
