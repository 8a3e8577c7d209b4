/*
 * Model of one sub-video in a review: its type id and label, a rating with its text form, and URLs
 * for the processed video, the raw file, the thumbnail and an overlay. Gson fills the fields by
 * their serialized names, and Parcelable lets instances travel in Bundles and Intents.
 * writeToParcel and CREATOR read and write the same eight fields in the same order, so any new
 * field must be added at the same position in both, or every later value will be read into the
 * wrong field.
 */
package com.mironex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SubVideo implements Parcelable {

    @SerializedName("videoTypeId") // Name as retrieved from service
    private int videoTypeId = -1;
    @SerializedName("videoTypeString") // Name as retrieved from service
    private String videoTypeString = null;
    @SerializedName("rating") // Name as retrieved from service
    private float rating = 0;
    @SerializedName("ratingString") // Name as retrieved from service
    private String ratingString = null;
    @SerializedName("videoUrl") // Name as retrieved from service
    private String videoUrl = null;
    @SerializedName("rawUrl") // Name as retrieved from service
    private String rawUrl = null;
    @SerializedName("thumbnailUrl") // Name as retrieved from service
    private String thumbnailUrl = null;
    @SerializedName("overlayUrl") // Name as retrieved from service
    private String overlayUrl = null;

    public int getVideoTypeId() {
        return videoTypeId;
    }

    public void setVideoTypeId(int videoTypeId) {
        this.videoTypeId = videoTypeId;
    }

    public String getVideoTypeString() {
        return videoTypeString;
    }

    public void setVideoTypeString(String videoTypeString) {
        this.videoTypeString = videoTypeString;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getRatingString() {
        return ratingString;
    }

    public void setRatingString(String ratingString) {
        this.ratingString = ratingString;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
this.videoUrl = videoUrl;
    }

    public String getRawUrl() {
        return rawUrl;
    }

    public void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getOverlayUrl() {
        return overlayUrl;
    }

    public void setOverlayUrl(String overlayUrl) {
        this.overlayUrl = overlayUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.videoTypeId);
        dest.writeString(this.videoTypeString);
        dest.writeFloat(this.rating);
        dest.writeString(this.ratingString);
        dest.writeString(this.videoUrl);
        dest.writeString(this.rawUrl);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.overlayUrl);
    }

    public static final Parcelable.Creator<SubVideo> CREATOR = new Parcelable.Creator<SubVideo>()
    {
        @Override
        public SubVideo createFromParcel(Parcel source)
        {
            // Builds through the default constructor and assigns the private fields directly,
            // which works because CREATOR is nested in the class.
            SubVideo subVideo = new SubVideo();

            subVideo.videoTypeId = source.readInt();
            subVideo.videoTypeString = source.readString();
            subVideo.rating = source.readFloat();
            subVideo.ratingString = source.readString();
            subVideo.videoUrl = source.readString();
            subVideo.rawUrl = source.readString();
            subVideo.thumbnailUrl = source.readString();
            subVideo.overlayUrl = source.readString();

            return subVideo;
        }

        @Override
        public SubVideo[] newArray(int size) {
            return new SubVideo[size];
        }
    };
}
