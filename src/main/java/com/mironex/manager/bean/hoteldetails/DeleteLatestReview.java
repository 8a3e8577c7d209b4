/*
 * Holds one review as parsed by Gson from JSON and lets it move between Android components as a
 * Parcelable. Gson fills the annotated fields by key and the unannotated lists and reviewer by
 * field name. writeToParcel and the Parcel constructor then copy the same fields in one fixed
 * order, and that order is the only contract between the two. The rating getter swaps zero for a
 * sentinel and stores it, so reading the rating can change what is later parcelled.
 */
package com.mironex.manager.bean.hoteldetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;
import com.mironex.manager.bean.reviewlist.ReviewPhotos;

import java.util.List;

public class DeleteLatestReview extends HIQJson implements Parcelable {
    @SerializedName(value = "id")
    private int id;
    @SerializedName(value = "title")
    private String title;
    @SerializedName(value = "fullComment")
    private String fullComment;
    @SerializedName(value = "reviewDate")
    private String reviewDate;
    @SerializedName(value = "overAllRating")
    private float overAllRating;
    @SerializedName(value = "votesCount")
    private int votesCount;
    @SerializedName(value = "reviewType")
    private String reviewType;
    @SerializedName(value = "videoUrl")
    private String videoUrl;
    @SerializedName(value = "videoThumbUrl")
    private String videoThumbUrl;
    @SerializedName(value = "destinationId")
    private String destinationId;
    @SerializedName(value = "isNew")
    private int isNew;
    /**
     * No annotation, so Gson matches the JSON key "reviewer" by field name; this object is never
     * written to or read from the parcel, so a copy rebuilt through CREATOR has a null reviewer.
     */
    private Reviewer reviewer;
    /**
     * Filled from the JSON key "averageRatings" by field name and exposed through
     * getReviewAverageRating, whose name differs from the field.
     */
    private List<ReviewAverageRatings> averageRatings;
    private List<ReviewPhotos> photos;
    /**
     * Both are carried through parcelling; their defaults false and null are also the Java
     * defaults, so they hold however the object is built until the setters change them.
     */
    private boolean fromPartner = false;
    private String partnerString = null;

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later read and corrupts the copy. Lists
     * come back through each element type's CREATOR.
     */
    protected DeleteLatestReview(Parcel in) {
        id = in.readInt();
        title = in.readString();
        fullComment = in.readString();
        reviewDate = in.readString();
        overAllRating = in.readFloat();
        votesCount = in.readInt();
        reviewType = in.readString();
        videoUrl = in.readString();
        videoThumbUrl = in.readString();
        destinationId = in.readString();
        isNew = in.readInt();
        averageRatings = in.createTypedArrayList(ReviewAverageRatings.CREATOR);
        photos = in.createTypedArrayList(ReviewPhotos.CREATOR);
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads as
        // true.
        fromPartner = in.readByte() != 0;
        partnerString = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    /**
     * Treats 0 as no rating and returns -1 instead, writing -1 back into the field; for example a
     * review parsed with overAllRating 0 returns -1.0 here and, if parcelled afterwards, is
     * parcelled as -1.0 rather than 0.
     */
    public float getOverAllRating() {
        if (overAllRating == 0){
            overAllRating = Float.valueOf("-1.00");
        }
        return overAllRating;
    }

    public void setOverAllRating(float overAllRating) {
        this.overAllRating = overAllRating;
    }

    public int getVotesCount() {
        return votesCount;
    }

    public void setVotesCount(int votesCount) {
        this.votesCount = votesCount;
    }

    public String getReviewType() {
        return reviewType;
    }

    public void setReviewType(String reviewType) {
        this.reviewType = reviewType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }

    public void setVideoThumbUrl(String videoThumbUrl) {
        this.videoThumbUrl = videoThumbUrl;
    }

    public Reviewer getReviewer() {
        return reviewer;
    }

    public void setReviewer(Reviewer reviewer) {
        this.reviewer = reviewer;
    }

    public List<ReviewAverageRatings> getReviewAverageRating() {
        return averageRatings;
    }


    public void setReviewAverageRating(List<ReviewAverageRatings> averageRatings) {
        this.averageRatings = averageRatings;
    }

    public List<ReviewPhotos> getPhotos() {
        return photos;
    }

    public void setPhotos(List<ReviewPhotos> photos) {
        this.photos = photos;
    }


    public String getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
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

    /**
     * Rebuilds instances on the receiving side by delegating to the Parcel constructor; newArray
     * only allocates an array of the requested size with every slot null.
     */
    public static final Creator<DeleteLatestReview> CREATOR = new Creator<DeleteLatestReview>() {
        @Override
        public DeleteLatestReview createFromParcel(Parcel in) {
            return new DeleteLatestReview(in);
        }

        @Override
        public DeleteLatestReview[] newArray(int size) {
            return new DeleteLatestReview[size];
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
     * Writes fields in the order the Parcel constructor reads them; isNew goes as an int and
     * fromPartner as a single byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(fullComment);
        dest.writeString(reviewDate);
        dest.writeFloat(overAllRating);
        dest.writeInt(votesCount);
        dest.writeString(reviewType);
        dest.writeString(videoUrl);
        dest.writeString(videoThumbUrl);
        dest.writeString(destinationId);
        dest.writeInt(isNew);
        dest.writeTypedList(averageRatings);
        dest.writeTypedList(photos);
        dest.writeByte((byte) (fromPartner ? 1 : 0));
        dest.writeString(partnerString);
    }
}
