/*
 * Holds one nearby place from the nearby-places reply. All four fields are strings, including
 * distance, and each has only a getter.
 */
package com.mironex.manager.bean.nearbylist;

/**
 * One place near the user: {"id", "name", "distance", "placeType"}.
 */
public class Places {

    private String id;
    private String name;
    private String distance;
    private String placeType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDistance() {
        return distance;
    }

    public String getPlaceType() {
        return placeType;
    }
}
