/*
 * Splits a user's points into photo, video, review and other counts, which Gson fills from JSON
 * and callers read through plain getters and setters.
 */
package com.mironex.manager.bean.userprofile;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

import java.io.Serializable;

public class PointsDetails extends HIQJson implements Serializable {

    @SerializedName("photoPoints")
    private long photoPoints;

    @SerializedName("videoPoints")
    private long videoPoints;

    @SerializedName("reviewPoints")
    private long reviewPoints;

    /**
     * Starts at -1 rather than 0. When the JSON has no "otherPoints" key and no setter runs, it
     * reads -1 while the other three counts read 0.
     */
    @SerializedName("otherPoints")
    private long otherPoints = -1;

    public long getOtherPoints() {
        return otherPoints;
    }

    public void setOtherPoints(long otherPoints) {
        this.otherPoints = otherPoints;
    }

    public long getPhotoPoints() {
        return photoPoints;
    }

    public void setPhotoPoints(long photoPoints) {
        this.photoPoints = photoPoints;
    }

    public long getVideoPoints() {
        return videoPoints;
    }

    public void setVideoPoints(long videoPoints) {
        this.videoPoints = videoPoints;
    }

    public long getReviewPoints() {
        return reviewPoints;
    }

    public void setReviewPoints(long reviewPoints) {
        this.reviewPoints = reviewPoints;
    }

}
