/*
 * Models one review as a JSON-bound record. Each annotated field takes the value of its named key,
 * and a field whose key is absent keeps the default written here: null text, zero counts, false
 * flags and an empty photo list. Several values come in pairs of a number and a String form, such
 * as overAllRating with overAllRatingString and votesCount with votesCountString. The class never
 * keeps the two halves of a pair in step, so updating one leaves the other unchanged. The class is
 * Java Serializable and extends HIQJson.
 */
package com.mironex.manager.bean.userprofile;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AwesomeReviews extends HIQJson implements Serializable {
    @SerializedName("id")
    private String id = null;
    @SerializedName("reviewType")
    private String reviewType = null;
    @SerializedName("title")
    private String title = null;
    @SerializedName("fullComment")
    private String fullComment = null;
    @SerializedName("reviewDate")
    private String reviewDate = null;
    @SerializedName("isNew")
    private boolean isNew = false;
    /**
     * The default is 0.0f, so an explicit rating of 0 and a missing key both read as 0.0f.
     */
    @SerializedName("overAllRating")
    private float overAllRating = 0.0f;
    @SerializedName("overAllRatingString")
    private String overAllRatingString = null;
    /**
     * Both readersCount and readersCountString are Strings, unlike votesCount, which is numeric.
     */
    @SerializedName("readersCount")
    private String readersCount = null;
    @SerializedName("readersCountString")
    private String readersCountString = null;
    /**
     * A long, unlike the int counters likesCount, sharesCount and viewsCount, so it holds totals
     * above 2147483647 that those fields cannot.
     */
    @SerializedName("votesCount")
    private long votesCount = 0;
    @SerializedName("votesCountString")
    private String votesCountString = null;
    /**
     * Starts as an empty ArrayList, so getPhotos can be iterated without a null check until
     * something assigns null. Writing this object with Java serialization also needs each Photo
     * element to be Serializable, or it throws NotSerializableException.
     */
    @SerializedName("photos")
    private List<Photo> photos = new ArrayList<>();
    /**
     * timeOfTravel, objectName and objectId are public, so code can change them directly as well
     * as through accessors; timeOfTravel has no accessor at all.
     */
    @SerializedName("timeOfTravel")
    public String timeOfTravel = null;
    @SerializedName("objectName")
    public String objectName = null;
    @SerializedName("objectId")
    public int objectId = 0;
    @SerializedName("transportType")
    private String transportType = null;
    @SerializedName("likesCount")
    private int likesCount = 0;
    @SerializedName("sharesCount")
    private int sharesCount = 0;
    @SerializedName("viewsCount")
    private int viewsCount = 0;
    @SerializedName("coverPhotoUrl")
    private String coverPhotoUrl = null;
    /**
     * The webUrl key fills a field named link. getLink reads it, and since there is no setter,
     * outside code changes it only by writing the public field.
     */
    @SerializedName("webUrl")
    public String link = null;
    /**
     * A public flag with no accessor; nothing here ties it to coverPhotoUrl, so the two can
     * disagree.
     */
    @SerializedName("hasCoverPhoto")
    public boolean hasCoverPhoto = false;
    @SerializedName("parentName")
    private String parentName = null;
    /**
     * Unlike the fields around it, this one has no annotation; it is read and written through
     * isHasUserLiked and setHasUserLiked and defaults to false.
     */
    private boolean hasUserLiked;
    @SerializedName("videoUrl")
    private String videoUrl = null;
    @SerializedName("reviewMedium")
    private String reviewMedium = null;
    @SerializedName("thumbnailUrl")
    private String thumbnailUrl = null;
    @SerializedName("fromPartner")
    private boolean fromPartner = false;
    @SerializedName("partnerString")
    private String partnerString = null;
    @SerializedName("reviewStatus")
    private String reviewStatus = null;

    @SerializedName("rejectionText")
    private String rejectionText = null;

    public boolean isHasUserLiked() {
        return hasUserLiked;
    }

    public void setHasUserLiked(boolean hasUserLiked) {
        this.hasUserLiked = hasUserLiked;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public int getSharesCount() {
        return sharesCount;
    }

    public void setSharesCount(int sharesCount) {
        this.sharesCount = sharesCount;
    }

    public int getViewsCount() {
        return viewsCount;
    }

    public void setViewsCount(int viewsCount) {
        this.viewsCount = viewsCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReviewType() {
        return reviewType;
    }

    public void setReviewType(String reviewType) {
        this.reviewType = reviewType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFullComment() {
        return fullComment;
    }

    public void setFullComment(String fullComment) {
        this.fullComment = fullComment;
    }

    public String getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(String reviewDate) {
        this.reviewDate = reviewDate;
    }

    public float getOverAllRating() {
        return overAllRating;
    }

    public void setOverAllRating(float overAllRating) {
        this.overAllRating = overAllRating;
    }

    public String getOverAllRatingString() {
        return overAllRatingString;
    }

    public void setOverAllRatingString(String overAllRatingString) {
        this.overAllRatingString = overAllRatingString;
    }

    public String getReadersCount() {
        return readersCount;
    }

    public void setReadersCount(String readersCount) {
        this.readersCount = readersCount;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public long getVotesCount() {
        return votesCount;
    }

    public void setVotesCount(long votesCount) {
        this.votesCount = votesCount;
    }

    /**
     * There is no matching setter and the field is private, so outside this class the value comes
     * only from the input.
     */
    public String getVotesCountString() {
        return votesCountString;
    }

    public String getReadersCountString() {
        return readersCountString;
    }

    public void setReadersCountString(String readersCountString) {
        this.readersCountString = readersCountString;
    }

    public String getTransportType() {
        return transportType;
    }

    public void setTransportType(String transportType) {
        this.transportType = transportType;
    }


    public String getCoverPhotoUrl() {
        return coverPhotoUrl;
    }

    public void setCoverPhotoUrl(String coverPhotoUrl) {
        this.coverPhotoUrl = coverPhotoUrl;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getReviewMedium() {
        return reviewMedium;
    }

    public void setReviewMedium(String reviewMedium) {
        this.reviewMedium = reviewMedium;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public boolean isFromPartner() {
        return fromPartner;
    }

    public void setFromPartner(boolean fromPartner) {
        this.fromPartner = fromPartner;
    }

    public String getPartnerString() {
        return partnerString;
    }

    public void setPartnerString(String partnerString) {
        this.partnerString = partnerString;
    }

    public String getLink() {
        return link;
    }

    public String getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(String reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public String getRejectionText() {
        return rejectionText;
    }

    public void setRejectionText(String rejectionText) {
        this.rejectionText = rejectionText;
    }
}
