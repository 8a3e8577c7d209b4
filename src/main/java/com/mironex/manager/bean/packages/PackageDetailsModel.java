/*
 * Holds one package's details, with read-only getters for every field other than the shortlist
 * state. The only mutable parts are that local state: isShortList through setIsShortList, and the
 * public shortlistRowId field. Lists and nested objects are returned as stored, not copied, so a
 * caller that edits them changes this model.
 */
package com.mironex.manager.bean.packages;

import com.mironex.manager.HIQJson;

import java.util.List;

/**
 * One package with its vendor, photos, attributes and destinations. isShortList and
 * shortlistRowId are the local shortlist state.
 */
public class PackageDetailsModel extends HIQJson {

    private Integer id;
    private String title;
    private String highlights;
    private Vendor vendor;
    private boolean isGroupTour;
    private boolean isReviewsAvailable;
    private String durationString;
    private String productTypeName;
    private String priceTypeName;
    private String currencyCode;
    /**
     * lowestPrice is boxed, so it is null when absent, and unboxing it without a check would
     * throw.
     */
    private Double lowestPrice;
    private String coverPhotoUrl;
    private List<String> photos;
    private List<Attributes> attributes;
    private List<Destination> destinations;
    /**
     * The day and night counts and hasListableHotels are kept as strings, so callers must parse
     * them before any arithmetic or boolean test.
     */
    private String numOfDays;
    private String numOfNights;
    private String hasListableHotels;
    private boolean isShortList;
    /**
     * This field is public and has no accessor. It starts at -1 and keeps that value until code
     * assigns it directly; setIsShortList does not touch it.
     */
    public int shortlistRowId = -1;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHighlights() {
        return highlights;
    }

    public Vendor getVendor() {
        return vendor;
    }

    public boolean getIsGroupTour() {
        return isGroupTour;
    }

    public boolean getIsReviewsAvailable() {
        return isReviewsAvailable;
    }

    public String getDurationString() {
        return durationString;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public String getPriceTypeName() {
        return priceTypeName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Double getLowestPrice() {
        return lowestPrice;
    }

    public String getCoverPhotoUrl() {
        return coverPhotoUrl;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public List<Attributes> getAttributes() {
        return attributes;
    }

    public List<Destination> getDestinations() {
        return destinations;
    }

    public String getNumOfDays() {
        return numOfDays;
    }

    public String getNumOfNights() {
        return numOfNights;
    }

    public String getHasListableHotels() {
        return hasListableHotels;
    }

    public boolean isShortList() {
        return isShortList;
    }

    public void setIsShortList(boolean isShortList) {
        this.isShortList = isShortList;
    }
}
