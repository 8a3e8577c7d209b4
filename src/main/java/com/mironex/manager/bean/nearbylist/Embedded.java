/*
 * Gson binds the JSON key "nearby-places" to a list of Places.
 */
package com.mironex.manager.bean.nearbylist;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Embedded {

    /**
     * The hyphenated key can't be a field name. The accessors expose it as getPlaces and
     * setPlaces, and it stays null if the key is absent.
     */
    @SerializedName("nearby-places")
    private ArrayList<Places> nearby_places;

    public ArrayList<Places> getPlaces() {
        return nearby_places;
    }

    public void setPlaces(ArrayList<Places> places) {
        this.nearby_places = places;
    }

}
