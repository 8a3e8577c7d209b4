/*
 * Maps the JSON array under "trip_wall" to a list of UserTrips, read and set through getTrips and
 * setTrips.
 */
package com.mironex.manager.bean.userprofile;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserEmbeded {

    @SerializedName(value = "trip_wall")
    private List<UserTrips> trip_wall;

    public List<UserTrips> getTrips() {
        return trip_wall;
    }

    public void setTrips(List<UserTrips> trips) {
        this.trip_wall = trips;
    }
}
