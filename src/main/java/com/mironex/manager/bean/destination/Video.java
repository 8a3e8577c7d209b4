/*
 * Plain Gson model for one video entry with its reviewer, rating, counts, links and explore-video
 * settings. Unlike the other classes here it is neither Parcelable nor an HIQJson subclass, so it
 * cannot be written to a Parcel directly. Every field is a boxed type, a String or a nested
 * object. A key missing from the JSON therefore leaves null, which lets callers tell an absent
 * count or flag apart from 0 or false.
 */
package com.mironex.manager.bean.destination;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.bean.hoteldetails.Reviewer;

public class Video {

    /**
     * Integer id, so it is null when absent, unlike the primitive int ids in PopularDestination.
     */
    @SerializedName("id")
    private Integer id;

    @SerializedName("videoUrl")
    private String videoUrl;

    /**
     * overallRating holds the number and overallRatingString a separate text form. Nothing here
     * keeps the two consistent, so each is whatever the payload sent.
     */
    @SerializedName("overallRating")
    private Double overallRating;

    @SerializedName("overallRatingString")
    private String overallRatingString;

    @SerializedName("title")
    private String title;

    @SerializedName("hotelId")
    private Integer hotelId;

    @SerializedName("hasPartner")
    private Boolean hasPartner;

    @SerializedName("partnerId")
    private Integer partnerId;

    /**
     * Nested Reviewer object from the hoteldetails package, parsed by Gson along with this class;
     * null when the key is absent.
     */
    @SerializedName("reviewer")
    private Reviewer reviewer;

    @SerializedName("overviewUrl")
    private String overviewUrl;

    @SerializedName("hasLike")
    private Boolean hasLike;

    @SerializedName("webUrl")
    private String webUrl;

    /**
     * Counts are Integer, not int, so unboxing a null one, as in viewsCount + 1, throws
     * NullPointerException.
     */
    @SerializedName("viewsCount")
    private Integer viewsCount;

    @SerializedName("likesCount")
    private Integer likesCount;

    @SerializedName("sharesCount")
    private Integer sharesCount;

    @SerializedName("videoThumbId")
    private String videoThumbId;

    @SerializedName("exploreVideoText")
    private String exploreVideoText;

    /**
     * Has three states: true, false, or null when absent. A condition such as if
     * (getExploreVideoVisible()) throws NullPointerException on null.
     */
    @SerializedName("exploreVideoVisible")
    private Boolean exploreVideoVisible;

    @SerializedName("exploreVideoDeeplink")
    private String exploreVideoDeeplink;

    /**
     * Kept as the unparsed string from the payload; no date format is applied here.
     */
    @SerializedName("reviewDate")
    private String reviewDate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Double getOverallRating() {
        return overallRating;
    }

    public void setOverallRating(Double overallRating) {
        this.overallRating = overallRating;
    }

    public String getOverallRatingString() {
        return overallRatingString;
    }

    public void setOverallRatingString(String overallRatingString) {
        this.overallRatingString = overallRatingString;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getHotelId() {
        return hotelId;
    }

    public void setHotelId(Integer hotelId) {
        this.hotelId = hotelId;
    }

    /**
     * Returns the boxed value as stored, which may be null.
     */
    public Boolean getHasPartner() {
        return hasPartner;
    }

    public void setHasPartner(Boolean hasPartner) {
        this.hasPartner = hasPartner;
    }

    public Integer getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(Integer partnerId) {
        this.partnerId = partnerId;
    }

    public Reviewer getReviewer() {
        return reviewer;
    }

    public void setReviewer(Reviewer reviewer) {
        this.reviewer = reviewer;
    }

    public String getOverviewUrl() {
        return overviewUrl;
    }

    public void setOverviewUrl(String overviewUrl) {
        this.overviewUrl = overviewUrl;
    }

    public Boolean getHasLike() {
        return hasLike;
    }

    public void setHasLike(Boolean hasLike) {
        this.hasLike = hasLike;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public Integer getViewsCount() {
        return viewsCount;
    }

    public void setViewsCount(Integer viewsCount) {
        this.viewsCount = viewsCount;
    }

    public Integer getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(Integer likesCount) {
        this.likesCount = likesCount;
    }

    public Integer getSharesCount() {
        return sharesCount;
    }

    public void setSharesCount(Integer sharesCount) {
        this.sharesCount = sharesCount;
    }

    public String getVideoThumbId() {
        return videoThumbId;
    }

    public void setVideoThumbId(String videoThumbId) {
        this.videoThumbId = videoThumbId;
    }

    public String getExploreVideoText() {
        return exploreVideoText;
    }

    public void setExploreVideoText(String exploreVideoText) {
        this.exploreVideoText = exploreVideoText;
    }

    public Boolean getExploreVideoVisible() {
        return exploreVideoVisible;
    }

    public void setExploreVideoVisible(Boolean exploreVideoVisible) {
        this.exploreVideoVisible = exploreVideoVisible;
    }

    public String getExploreVideoDeeplink() {
        return exploreVideoDeeplink;
    }

    public void setExploreVideoDeeplink(String exploreVideoDeeplink) {
        this.exploreVideoDeeplink = exploreVideoDeeplink;
    }

    public String getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(String reviewDate) {
        this.reviewDate = reviewDate;
    }
}
