/*
 * Holds a user's level and points summary as parsed from JSON by Gson, with the per-category
 * breakdown nested as a PointsDetails object under "pointsDetails". Values are reached through
 * getters and setters, except levelDistance, which is a public field with no accessor.
 */
package com.mironex.manager.bean.userprofile;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

import java.io.Serializable;

public class PointsInformation extends HIQJson implements Serializable {

    @SerializedName("hasLevel")
    private boolean hasLevel;

    @SerializedName("level")
    private long level;

    /**
     * levelName is stored as a long, so Gson needs a numeric JSON value here, and a non-numeric
     * string makes the parse fail.
     */
    @SerializedName("levelName")
    private long levelName;

    /**
     * points is kept as a String while the other counts are numbers, so it must be parsed before
     * it can be used in arithmetic.
     */
    @SerializedName("points")
    private String points;

    @SerializedName("pointsToNext")
    private int pointsToNext;

    @SerializedName("pointsDetails")
    private PointsDetails pointsDetails;

    /**
     * Stays 0 when the key is missing. Callers read and write it directly, since it has no getter
     * or setter.
     */
    @SerializedName("levelDistance")
    public int levelDistance = 0;

    @SerializedName("pointsTitleSource")
    private String pointsTitleSource = null;

    @SerializedName("pointsTitle")
    private String pointsTitle = null;

    public boolean isHasLevel() {
        return hasLevel;
    }

    public void setHasLevel(boolean hasLevel) {
        this.hasLevel = hasLevel;
    }

    public long getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public long getLevelName() {
        return levelName;
    }

    public void setLevelName(long levelName) {
        this.levelName = levelName;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public int getPointsToNext() {
        return pointsToNext;
    }

    public void setPointsToNext(int pointsToNext) {
        this.pointsToNext = pointsToNext;
    }

    public PointsDetails getPointsDetails() {
        return pointsDetails;
    }

    public void setPointsDetails(PointsDetails pointsDetails) {
        this.pointsDetails = pointsDetails;
    }

    public String getPointsTitleSource() {
        return pointsTitleSource;
    }

    public void setPointsTitleSource(String pointsTitleSource) {
        this.pointsTitleSource = pointsTitleSource;
    }

    public String getPointsTitle() {
        return pointsTitle;
    }

    public void setPointsTitle(String pointsTitle) {
        this.pointsTitle = pointsTitle;
    }
}
