/*
 * Holds one cluster point as a JSON-bound, Serializable record made of a label, a count and a
 * latitude and longitude pair.
 */
package com.mironex.manager.bean.userprofile;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

import java.io.Serializable;

public class Cluster extends HIQJson implements Serializable {


    @SerializedName("clusterLabel")
    private String clusterLabel = null;
    /**
     * A long, so counts past the int limit of 2147483647 are held without overflow; it starts at
     * 0.
     */
    @SerializedName("clusterCount")
    private long clusterCount = 0;
    /**
     * Both coordinates default to 0.0, so a cluster with missing coordinate keys reports 0.0, 0.0,
     * which cannot be told apart from a real point at that position.
     */
    @SerializedName("clusterLatitude")
    private double clusterLatitude = 0.0;
    @SerializedName("clusterLongitude")
    private double clusterLongitude = 0.0;

    public long getClusterCount() {
        return clusterCount;
    }

    public void setClusterCount(long clusterCount) {
        this.clusterCount = clusterCount;
    }

    public String getClusterLabel() {
        return clusterLabel;
    }

    public void setClusterLabel(String clusterLabel) {
        this.clusterLabel = clusterLabel;
    }

    public double getClusterLatitude() {
        return clusterLatitude;
    }

    public void setClusterLatitude(double clusterLatitude) {
        this.clusterLatitude = clusterLatitude;
    }

    public double getClusterLongitude() {
        return clusterLongitude;
    }

    public void setClusterLongitude(double clusterLongitude) {
        this.clusterLongitude = clusterLongitude;
    }
}
