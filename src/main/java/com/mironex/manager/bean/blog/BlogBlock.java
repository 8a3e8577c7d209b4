/*
 * Models one blog content block as Gson reads it: each annotated field takes the JSON key named in
 * its @SerializedName, and the initializers (false, null, -1) are what a field keeps when its key
 * is absent. Alongside that JSON data, the block carries state that is filled in afterwards: the
 * hotel list, the shortlist row id and two loading flags for the been-here and shortlist actions.
 * The beenHere and shortlisted values come from the JSON but can be changed later through their
 * setters, next to the matching loading flags.
 */
package com.mironex.manager.bean.blog;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.bean.hotellist.Hotels;

import java.util.ArrayList;

public class BlogBlock {
    /**
     * Public with no accessors, so code reads and writes it directly; it is false unless the JSON
     * sets it.
     */
    @SerializedName("hasFeaturedTraveller")
    public boolean hasFeaturedTraveller = false;
    @SerializedName("hasBookableHotels")
    public boolean hasBookableHotels = false;

    /**
     * Cover image of the block; stays null if the JSON has no "image" key.
     */
    @SerializedName("image")
    private CoverPhoto image;

    @SerializedName("id")
    private String id = null;

    @SerializedName("title")
    private String title = null;

    /**
     * Stays -1 when the JSON gives no objectId, so absence can be told apart from a sent 0.
     */
    @SerializedName("objectId")
    private int objectId = -1;

    @SerializedName("objectType")
    private String objectType = null;

    @SerializedName("objectName")
    private String objectName = null;


    @SerializedName("text")
    private String text = null;

    @SerializedName("rating")
    private BlockInfo rating = null;

    /**
     * The JSON key is the plural "reviews", while the field, getter and setter use review.
     */
    @SerializedName("reviews")
    private BlockInfo review = null;

    /**
     * The blank line does not detach the annotation; it still maps "howToReach" onto the field
     * below, as with "body".
     */
    @SerializedName("howToReach")

    private BlockInfo howToReach = null;

    @SerializedName("hotel")
    private BlockExtras hotel = null;

    @SerializedName("sightseeing")
    private BlockExtras sightseeing = null;

    @SerializedName("holidays")
    private BlockExtras holidays = null;

    @SerializedName("body")

    private String body = null;

    /**
     * Filled from the "beenHere" key, then changed through setBeenhere.
     */
    @SerializedName("beenHere")
    private boolean beenhere = false;

    /**
     * Maps the JSON key "shortlisted"; isAddshortlist and setAddshortlist are its accessors.
     */
    @SerializedName("shortlisted")

    private boolean addshortlist = false;
    private int shortlistRowId = -1;

    /**
     * No annotation and no initializer, so it is null until a list is assigned, for example
     * through setHotels.
     */
    private ArrayList<Hotels> hotels;

    public ArrayList<Hotels> getHotels() {
        return hotels;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getHotels.
     */
    public void setHotels(ArrayList<Hotels> similarHotels) { this.hotels = similarHotels;  }

    @SerializedName("featuredTravellers")
    private FeaturedTravellers featuredTravellers;

    public FeaturedTravellers getFeaturedTravellers() {
        return featuredTravellers;
    }

    public void setFeaturedTravellers(FeaturedTravellers featuredTravellers) {
        this.featuredTravellers = featuredTravellers;
    }

    private boolean isLoadingShortList = false;
    private boolean isLoadingBeenHere = false;

    public boolean isLoadingBeenHere() {
        return isLoadingBeenHere;
    }

    public void setIsLoadingBeenHere(boolean loadingBeenHere) {
        isLoadingBeenHere = loadingBeenHere;
    }

    public boolean isLoadingShortList() {
        return isLoadingShortList;
    }

    public void setIsLoadingShortList(boolean loadingShortList) {
        isLoadingShortList = loadingShortList;
    }

    public boolean isBeenhere() {
        return beenhere;
    }

    public void setBeenhere(boolean beenhere) {
        this.beenhere = beenhere;
    }

    public boolean isAddshortlist() {
        return addshortlist;
    }

    public void setAddshortlist(boolean addshortlist) {
        this.addshortlist = addshortlist;
    }



    public CoverPhoto getImage() {
        return image;
    }

    public void setImage(CoverPhoto image) {
        this.image = image;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public BlockInfo getRating() {
        return rating;
    }

    public void setRating(BlockInfo rating) {
        this.rating = rating;
    }

    public BlockInfo getReview() {
        return review;
    }

    public void setReview(BlockInfo review) {
        this.review = review;
    }

    public BlockInfo getHowToReach() {
        return howToReach;
    }

    public void setHowToReach(BlockInfo howToReach) {
        this.howToReach = howToReach;
    }

    public BlockExtras getHotel() {
        return hotel;
    }

    public void setHotel(BlockExtras hotel) {
        this.hotel = hotel;
    }

    public BlockExtras getSightseeing() {
        return sightseeing;
    }

    public void setSightseeing(BlockExtras sightseeing) {
        this.sightseeing = sightseeing;
    }

    public BlockExtras getHolidays() {
        return holidays;
    }

    public void setHolidays(BlockExtras holidays) {
        this.holidays = holidays;
    }

    public String getObjectName() { return objectName;}

    public void setObjectName(String objectName) { this.objectName = objectName; }
    
    /**
     * Stores the value that GetShortlistRowId returns; it reads -1 until this is called.
     */
    public void SetShortlistRowId(int ShortlistRowId) { this.shortlistRowId = ShortlistRowId; }

    public int GetShortlistRowId() { return this.shortlistRowId; }
}
