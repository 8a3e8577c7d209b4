package com.mironex.manager.bean;

import com.mironex.manager.HIQJson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A place on a traveller's map, from GET_LOCATIONS: {"objectId", "objectName", "objectType" (state,
 * destination, hotel, attraction), "latitude", "longitude", "rating", "ratingString", "reviewId",
 * "type" ("video" or text), "source" ("review" or "beenhere"), "objects": [child Locations]}.
 * The reply is one root Locations whose objects are the states. objectParentName is set by the app.
 */
public class Locations extends HIQJson implements Serializable {

    private ArrayList<Locations> objects;
    private int objectId;
    private String objectName;
    private String objectType;
    private String objectParentName;
    private double latitude;
    private double longitude;
    private float rating;
    private String ratingString;
    private int reviewId;
    private String type;
    private String source;

    public ArrayList<Locations> getObjects() {
        return objects;
    }

    public int getObjectId() {
        return objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getObjectParentName() {
        return objectParentName;
    }

    public void setObjectParentName(String objectParentName) {
        this.objectParentName = objectParentName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRating() {
        return rating;
    }

    public String getRatingString() {
        return ratingString;
    }

    public int getReviewId() {
        return reviewId;
    }

    public String getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
