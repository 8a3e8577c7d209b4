/*
 * Describes one destination as read from JSON: names, place, photos, rating, visit advice, counts
 * and shortlist state, each field mapped to its key by @SerializedName. The id, rank and isState
 * fields are Integer, so they may be null, while holidaysCount and isShortListed are primitives
 * that fall back to 0 and false. Two lists start empty, and shortlistRowId is a public,
 * unannotated field that starts at -1 and is not set by any method here. Getters return the stored
 * objects directly, so changing a returned list changes this destination.
 */
package com.mironex.manager.bean.destination;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

import java.util.ArrayList;
import java.util.List;

public class DestList extends HIQJson {

    @SerializedName("name")
    private String name;
    /**
     * Integer rather than int, so getId returns null when the key is missing; unboxing that into
     * an int would throw NullPointerException.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("displayName")
    private String displayName;
    /**
     * Kept as a string, unlike the Integer id, so comparing the two needs a conversion.
     */
    @SerializedName("stateId")
    private String stateId;
    @SerializedName("stateName")
    private String stateName;
    @SerializedName("countryName")
    private String countryName;
    @SerializedName("bestPhoto")
    private String bestPhoto;
    /**
     * rating and destinationCount are kept as the strings sent, not as numbers.
     */
    @SerializedName("rating")
    private String rating;
    /**
     * Starts as an empty list, so an absent key leaves it empty rather than null.
     */
    @SerializedName("bestKnown")
    private List<String> bestKnown = new ArrayList<>();
    @SerializedName("bestTimeToVisit")
    private String bestTimeToVisit;
    @SerializedName("weather")
    private String weather;
    @SerializedName("destinationCount")
    private String destinationCount;
    /**
     * The JSON key is "noOfPackages"; the field, getter and setter call it holidaysCount, and it
     * is 0 when the key is absent.
     */
    @SerializedName("noOfPackages")
    private int holidaysCount;
    /**
     * This URL and coverPhotoUrl have getters but no setters, so within this class only the JSON
     * read fills them.
     */
    @SerializedName("bestPhotoUrl")
    private String bestPhotoUrl;
    @SerializedName("coverPhotoUrl")
    private String coverPhotoUrl;
    @SerializedName("preferredBy")
    private List<PreferredBy> preferredBy = new ArrayList<>();
    @SerializedName("rank")
    private Integer rank;
    /**
     * Primitive, so it is false when the JSON omits it; isShortListed() and setShortListed() read
     * and change it.
     */
    @SerializedName("isShortListed")
    private boolean isShortListed;
    /**
     * Integer with a getter only; getIsState returns null if the JSON left it out.
     */
    @SerializedName("isState")
    private Integer isState;
    /**
     * Public and unannotated, with no accessor; it stays -1 until a caller writes it.
     */
    public int shortlistRowId = -1;

    /**
     * @return
     * The displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @param displayName
     * The displayName
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * @return
     * The countryName
     */
    public String getCountryName() {
        return countryName;
    }

    /**
     * @param countryName
     * The countryName
     */
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * @return
     * The holidaysCount
     */
    public int getHolidaysCount() {
        return holidaysCount;
    }

    /**
     * @param holidaysCount
     * The holidaysCount
     */
    public void setHolidaysCount(int holidaysCount) {
        this.holidaysCount = holidaysCount;
    }

    /**
     * @return
     * The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id
     * The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return
     * The Rank
     */
    public Integer getRank() {
        // Like getId, this may return null, so check it before unboxing.
        return rank;
    }

    /**
     * @param rank
     * The Rank
     */
    public void setRank(Integer rank) {
        this.rank = rank;
    }

    /**
     * @return
     * The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     * The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return
     * The stateName
     */
    public String getStateName() {
        return stateName;
    }

    /**
     * @param stateName
     * The stateName
     */
    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    /**
     * @return
     * The stateId
     */
    public String getStateId() {
        return stateId;
    }

    /**
     * @param stateId
     * The stateId
     */
    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    /**
     * @return
     * The bestPhoto
     */
    public String getBestPhoto() {
        return bestPhoto;
    }

    /**
     * @param bestPhoto
     * The bestPhoto
     */
    public void setBestPhoto(String bestPhoto) {
        this.bestPhoto = bestPhoto;
    }

    /**
     * @return
     * The rating
     */
    public String getRating() {
        return rating;
    }

    /**
     * @param rating
     * The rating
     */
    public void setRating(String rating) {
        this.rating = rating;
    }

    /**
     * @return
     * The bestKnown
     */
    public List<String> getBestKnown() {
        // Returns the stored list itself, not a copy, so a caller's edits change this destination.
        return bestKnown;
    }

    /**
     * @param bestKnown
     * The bestKnown
     */
    public void setBestKnown(List<String> bestKnown) {
        // Replaces the list by reference; passing null drops the empty default, and getBestKnown
        // would then return null.
        this.bestKnown = bestKnown;
    }

    /**
     * @return
     * The bestTimeToVisit
     */
    public String getBestTimeToVisit() {
        return bestTimeToVisit;
    }

    /**
     * @param bestTimeToVisit
     * The bestTimeToVisit
     */
    public void setBestTimeToVisit(String bestTimeToVisit) {
        this.bestTimeToVisit = bestTimeToVisit;
    }

    /**
     * @return
     * The weather
     */
    public String getWeather() {
        return weather;
    }

    /**
     * @param weather
     * The weather
     */
    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getDestinationCount() {
        return destinationCount;
    }

    public void setDestinationCount(String destinationCount) {
        this.destinationCount = destinationCount;
    }


    /**
     * Shares the list the same way as getBestKnown: the returned list is the field, and
     * setPreferredBy may replace it with null.
     */
    public List<PreferredBy> getPreferredBy() {
        return preferredBy;
    }

    public void setPreferredBy(List<PreferredBy> preferredBy) {
        this.preferredBy = preferredBy;
    }

    public String getBestPhotoUrl() {
        return bestPhotoUrl;
    }

    public String getCoverPhotoUrl() {
        return coverPhotoUrl;
    }

    public boolean isShortListed() {
        return isShortListed;
    }

    public void setShortListed(boolean shortListed) {
        isShortListed = shortListed;
    }

    public Integer getIsState() {
        return isState;
    }
}
