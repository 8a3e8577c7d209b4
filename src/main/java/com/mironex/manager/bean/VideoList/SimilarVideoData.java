/*
 * Holds one video review item whose JSON keys are named by @SerializedName, and flattens it into
 * an Android Parcel so it can be passed between components. writeToParcel and the Parcel
 * constructor walk the fields in the same fixed order, so the constructor rebuilds what was
 * written. Nested RatingData and Reviewer objects are parceled through their own CREATOR or class
 * loader. A field left out of that sequence keeps only what the constructor gives it. The getters
 * and setters read and assign each field directly, with no checks and no copying.
 */
package com.mironex.manager.bean.VideoList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;
import com.mironex.manager.bean.hoteldetails.Reviewer;

import java.util.ArrayList;
import java.util.List;

public class SimilarVideoData extends HIQJson implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("objectId")
    private int objectId;
    @SerializedName("objectName")
    private String objectName;
    @SerializedName("parentName")
    private String parentName;
    @SerializedName("coverPhotoUrl")
    private String coverPhotoUrl;
    /**
     * hasCoverPhoto is a boxed Boolean, so it stays null when the JSON lacks it. It is not written
     * to the parcel, so a parceled copy always has it null.
     */
    @SerializedName("hasCoverPhoto")
    private Boolean hasCoverPhoto;
    @SerializedName("reviewType")
    private String reviewType;
    @SerializedName("reviewStatus")
    private String reviewStatus;
    @SerializedName("rejectionText")
    private String rejectionText;
    @SerializedName("title")
    private String title;
    @SerializedName("fullComment")
    private String fullComment;
    @SerializedName("reviewMedium")
    private String reviewMedium;
    @SerializedName("videoUrl")
    private String videoUrl;
    @SerializedName("thumbnailUrl")
    private String thumbnailUrl;
    @SerializedName("reviewDate")
    private String reviewDate;
    /**
     * overAllRating, votesCount and readersCount each sit beside a separate String field, and the
     * two are parceled independently. Nothing in this class keeps the number and its String in
     * step.
     */
    @SerializedName("overAllRating")
    private int overAllRating;
    @SerializedName("overAllRatingString")
    private String overAllRatingString;

    @SerializedName("votesCount")
    private int votesCount;
    @SerializedName("votesCountString")
    private String votesCountString;
    @SerializedName("readersCount")
    private int readersCount;
    @SerializedName("readersCountString")
    private String readersCountString;
    /**
     * isNew is boxed like hasCoverPhoto and is not parceled either, so a parceled copy reports
     * null through getNew.
     */
    @SerializedName("isNew")
    private Boolean isNew;
    @SerializedName("webUrl")
    private String webUrl;
    @SerializedName("viewsCount")
    private int viewsCount;
    @SerializedName("likesCount")
    private int likesCount;
    @SerializedName("sharesCount")
    private int sharesCount;
    /**
     * hasLike and fromPartner are primitives, so they are false whenever the JSON lacks them,
     * unlike the boxed hasCoverPhoto and isNew.
     */
    @SerializedName("hasLike")
    private boolean hasLike;
    @SerializedName("fromPartner")
    private boolean fromPartner;
    @SerializedName("partnerString")
    private String partnerString;
    @SerializedName("timeOfTravel")
    private String timeOfTravel;
    /**
     * photos holds untyped JSON values and is never written to the parcel; the Parcel constructor
     * gives a copy an empty list instead.
     */
    @SerializedName("photos")
    private List<Object> photos;

    private Reviewer reviewer;

    @SerializedName("ratings")
    private List<RatingData> ratings;

    /**
     * Reads the fields in the exact order writeToParcel wrote them. Adding, dropping or reordering
     * a read without the matching write shifts every later value and corrupts the rebuilt object.
     */
    protected SimilarVideoData(Parcel in) {
        // photos starts empty because nothing in the parcel restores it. The empty ratings list is
        // replaced by the createTypedArrayList read further down.
        photos = new ArrayList<>();
        ratings = new ArrayList<>();

        id = in.readInt();
        objectId = in.readInt();
        objectName = in.readString();
        parentName = in.readString();
        coverPhotoUrl = in.readString();
        reviewType = in.readString();
        reviewStatus = in.readString();
        rejectionText = in.readString();
        title = in.readString();
        fullComment = in.readString();
        reviewMedium = in.readString();
        videoUrl = in.readString();
        thumbnailUrl = in.readString();
        reviewDate = in.readString();
        overAllRating = in.readInt();
        overAllRatingString = in.readString();
        votesCount = in.readInt();
        votesCountString = in.readString();
        readersCount = in.readInt();
        readersCountString = in.readString();
        webUrl = in.readString();
        viewsCount = in.readInt();
        likesCount = in.readInt();
        sharesCount = in.readInt();
        // Each boolean travels as one byte, so any nonzero byte reads as true. For example, 1
        // becomes true and 0 becomes false.
        hasLike = in.readByte() != 0;
        fromPartner = in.readByte() != 0;
        partnerString = in.readString();
        timeOfTravel = in.readString();
        // Rebuilds each RatingData through its CREATOR. A list written as null comes back null,
        // which overwrites the empty list set at the start.
        ratings = in.createTypedArrayList(RatingData.CREATOR);
        // Reviewer's class loader lets the parceled Reviewer class be resolved. A null reviewer
        // written by writeParcelable comes back as null.
        reviewer=in.readParcelable(Reviewer.class.getClassLoader());

    }

    public static final Creator<SimilarVideoData> CREATOR = new Creator<SimilarVideoData>() {
        @Override
        public SimilarVideoData createFromParcel(Parcel in) {
            return new SimilarVideoData(in);
        }

        @Override
        public SimilarVideoData[] newArray(int size) {
            return new SimilarVideoData[size];
        }
    };

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the one order the constructor reads. hasCoverPhoto, isNew and photos are the
        // only three fields not written.
        dest.writeInt(id);
        dest.writeInt(objectId);
        dest.writeString(objectName);
        dest.writeString(parentName);
        dest.writeString(coverPhotoUrl);
        dest.writeString(reviewType);
        dest.writeString(reviewStatus);
        dest.writeString(rejectionText);
        dest.writeString(title);
        dest.writeString(fullComment);
        dest.writeString(reviewMedium);
        dest.writeString(videoUrl);
        dest.writeString(thumbnailUrl);
        dest.writeString(reviewDate);
        dest.writeInt(overAllRating);
        dest.writeString(overAllRatingString);
        dest.writeInt(votesCount);
        dest.writeString(votesCountString);
        dest.writeInt(readersCount);
        dest.writeString(readersCountString);
        dest.writeString(webUrl);
        dest.writeInt(viewsCount);
        dest.writeInt(likesCount);
        dest.writeInt(sharesCount);
        // Writes 1 for true and 0 for false, which matches the readByte() != 0 checks in the
        // constructor.
        dest.writeByte((byte) (hasLike ? 1 : 0));
        dest.writeByte((byte) (fromPartner ? 1 : 0));
        dest.writeString(partnerString);
        dest.writeString(timeOfTravel);
        // A null ratings list is written as a null marker, which createTypedArrayList turns back
        // into null.
        dest.writeTypedList(ratings);
        // Writes the Reviewer's class name and then its contents. It must stay in step with the
        // final readParcelable call in the constructor.
        dest.writeParcelable(reviewer, flags);
    }

    public Reviewer getReviewer() {
        return reviewer;
    }

    public void setReviewer(Reviewer reviewer) {
        this.reviewer = reviewer;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getCoverPhotoUrl() {
        return coverPhotoUrl;
    }

    public void setCoverPhotoUrl(String coverPhotoUrl) {
        this.coverPhotoUrl = coverPhotoUrl;
    }

    public Boolean getHasCoverPhoto() {
        return hasCoverPhoto;
    }

    public void setHasCoverPhoto(Boolean hasCoverPhoto) {
        this.hasCoverPhoto = hasCoverPhoto;
    }

    public String getReviewType() {
        return reviewType;
    }

    public void setReviewType(String reviewType) {
        this.reviewType = reviewType;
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

    public String getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(String reviewDate) {
        this.reviewDate = reviewDate;
    }

    public int getOverAllRating() {
        return overAllRating;
    }

    public void setOverAllRating(int overAllRating) {
        this.overAllRating = overAllRating;
    }

    public String getOverAllRatingString() {
        return overAllRatingString;
    }

    public void setOverAllRatingString(String overAllRatingString) {
        this.overAllRatingString = overAllRatingString;
    }

    public int getVotesCount() {
        return votesCount;
    }

    public void setVotesCount(int votesCount) {
        this.votesCount = votesCount;
    }

    public String getVotesCountString() {
        return votesCountString;
    }

    public void setVotesCountString(String votesCountString) {
        this.votesCountString = votesCountString;
    }

    public int getReadersCount() {
        return readersCount;
    }

    public void setReadersCount(int readersCount) {
        this.readersCount = readersCount;
    }

    public String getReadersCountString() {
        return readersCountString;
    }

    public void setReadersCountString(String readersCountString) {
        this.readersCountString = readersCountString;
    }

    /**
     * Reads isNew under the name getNew and returns the boxed value, which may be null.
     */
    public Boolean getNew() {
        return isNew;
    }

    public void setNew(Boolean aNew) {
        isNew = aNew;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getViewsCount() {
        return viewsCount;
    }

    public void setViewsCount(int viewsCount) {
        this.viewsCount = viewsCount;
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

    public boolean isHasLike() {
        return hasLike;
    }

    public void setHasLike(boolean hasLike) {
        this.hasLike = hasLike;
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

    public String getTimeOfTravel() {
        return timeOfTravel;
    }

    public void setTimeOfTravel(String timeOfTravel) {
        this.timeOfTravel = timeOfTravel;
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes alter this object.
     */
    public List<Object> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Object> photos) {
        this.photos = photos;
    }

    /**
     * May return null on a parceled copy if a null list was written. Like getPhotos, it returns
     * the live list.
     */
    public List<RatingData> getRatings() {
        return ratings;
    }

    public void setRatings(List<RatingData> ratings) {
        this.ratings = ratings;
    }
}
