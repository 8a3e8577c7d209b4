/*
 * Holds one video review item as Gson decodes it from JSON, where each @SerializedName gives the
 * JSON key for its field, and carries it between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must write and read the same fields in the same order, because a
 * Parcel stores values without names. CREATOR calls that constructor to rebuild an instance. Keys
 * missing from the JSON leave the declared defaults in place, such as partnerId -1 and videoUrl
 * null.
 */
package com.mironex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.bean.hoteldetails.ManagementResponse;
import com.mironex.manager.bean.hoteldetails.Reviewer;

import java.util.ArrayList;

public class VideoData implements Parcelable {

    @SerializedName("objectId")
    private int objectId;
    @SerializedName("objectName")
    private String objectName;
    @SerializedName("objectType")
    private String objectType;
    @SerializedName("videoThumbId")
    private String videoThumbId;

    @SerializedName("videoUrl")
    private String videoUrl=null;
    @SerializedName("overallRating")
    private float overallRating=0.0f;
    /**
     * JSON keys are matched by case, so "overAllRating" fills this field while "overallRating"
     * fills overallRating above. A payload can set either one or both.
     */
    @SerializedName("overAllRating")
    private float overallRatingCap= 0.0f;

    @SerializedName("overallRatingString")
    private String overallRatingString=null;
    @SerializedName("title")
    private String title=null;
    @SerializedName("hasPartner")
    private boolean hasPartner=false;
    @SerializedName("partnerId")
    private int partnerId=-1;

    @SerializedName("reviewer")
    private Reviewer reviewer=null;

    @SerializedName("subVideos")
    private ArrayList<SubVideo> subVideos=null;

    /**
     * The JSON keys are plural ("likesCount", "viewsCount", "sharesCount"), while the fields and
     * their getters are singular.
     */
    @SerializedName("likesCount")
    private int likeCount;

    @SerializedName("viewsCount")
    private int viewCount;



    @SerializedName("sharesCount")
    private int shareCount;

    /**
     * This field has no annotation, so Gson fills it from the key "id", its own name.
     */
    private long id;

    /**
     * Filled from the JSON key "hasLike".
     */
    @SerializedName("hasLike")
    private boolean hasUserLiked;

    @SerializedName("webUrl")
    private String webUrl;

    /**
     * These two fields have no annotation and no setters. Only Gson, matching the field names, or
     * the Parcel constructor gives them values.
     */
    private boolean hasManagementResponded =false;
    private ManagementResponse managementResponse=null;
    public float getOverallRatingCap() {
        return overallRatingCap;
    }

    public void setOverallRatingCap(float overallRatingCap) {
        this.overallRatingCap = overallRatingCap;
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

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getVideoThumbId() {
        return videoThumbId;
    }

    public void setVideoThumbId(String videoThumbId) {
        this.videoThumbId = videoThumbId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public float getOverallRating() {
        return overallRating;
    }

    public void setOverallRating(float overallRating) {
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

    public boolean isHasPartner() {
        return hasPartner;
    }

    public void setHasPartner(boolean hasPartner) {
        this.hasPartner = hasPartner;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public ArrayList<SubVideo> getSubVideos() {
        return subVideos;
    }

    public void setSubVideos(ArrayList<SubVideo> subVideos) {
        this.subVideos = subVideos;
    }

    public Reviewer getReviewer() {
        return reviewer;
    }

    public void setReviewer(Reviewer reviewer) {
        this.reviewer = reviewer;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isHasUserLiked() {
        return hasUserLiked;
    }

    public void setHasUserLiked(boolean hasUserLiked) {
        this.hasUserLiked = hasUserLiked;
    }

    public ManagementResponse getManagementResponse() {
        return managementResponse;
    }

    public boolean isHasManagementResponded() {
        return hasManagementResponded;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * Gson can build instances through this no-argument constructor, so the field initializers run
     * before JSON values overwrite them.
     */
    public VideoData() {

    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the fields written here survive parcelling. objectId, objectName, objectType,
        // videoThumbId and overallRatingCap are not written, so a rebuilt copy holds 0, null or
        // 0.0f for them.
        dest.writeString(this.videoUrl);
        dest.writeFloat(this.overallRating);
        dest.writeString(this.overallRatingString);
        dest.writeString(this.title);
        // A boolean travels as one byte, 1 for true and 0 for false. The constructor reads any
        // non-zero byte as true.
        dest.writeByte(this.hasPartner ? (byte) 1 : (byte) 0);
        dest.writeInt(this.partnerId);
        // The nested Reviewer writes its own contents. The Parcel API accepts a null reference
        // here and reads it back as null.
        dest.writeParcelable(this.reviewer, flags);
        dest.writeString(this.webUrl);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.viewCount);
        dest.writeInt(this.shareCount);
        dest.writeLong(this.id);
        dest.writeByte(this.hasUserLiked ? (byte) 1 : (byte) 0);

        // The list is written as a typed list, so the constructor must rebuild it with
        // SubVideo.CREATOR at this same position in the sequence.
        dest.writeTypedList(this.subVideos);
        dest.writeByte(this.hasManagementResponded ? (byte) 1 : (byte) 0);

        dest.writeParcelable(this.managementResponse, flags);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Moving one read shifts every
     * later value into the wrong field.
     */
    protected VideoData(Parcel in) {
        this.videoUrl = in.readString();
        this.overallRating = in.readFloat();
        this.overallRatingString = in.readString();
        this.title = in.readString();
        this.hasPartner = in.readByte() != 0;
        this.partnerId = in.readInt();
        // The Reviewer class loader lets the Parcel find that class when it unpacks the nested
        // object.
        this.reviewer = in.readParcelable(Reviewer.class.getClassLoader());
        this.webUrl = in.readString();
        this.likeCount = in.readInt();
        this.viewCount = in.readInt();
        this.shareCount = in.readInt();
        this.id = in.readLong();
        this.hasUserLiked = in.readByte() != 0;

        this.subVideos = in.createTypedArrayList(SubVideo.CREATOR);
        this.hasManagementResponded = in.readByte() != 0;

        this.managementResponse = in.readParcelable(ManagementResponse.class.getClassLoader());
    }

    /**
     * Parcelable requires this object. The framework calls createFromParcel to rebuild an instance
     * and newArray to make arrays of the right size.
     */
    public static final Creator<VideoData> CREATOR = new Creator<VideoData>() {
        @Override
        public VideoData createFromParcel(Parcel source) {
            return new VideoData(source);
        }

        @Override
        public VideoData[] newArray(int size) {
            return new VideoData[size];
        }
    };
}
