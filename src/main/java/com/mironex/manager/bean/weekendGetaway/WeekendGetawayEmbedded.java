/*
 * Wraps the list of WeekendDestination objects read from the "weekend-destinations" key.
 */
package com.mironex.manager.bean.weekendGetaway;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeekendGetawayEmbedded {
    /**
     * The hyphenated key can't be a field name, so the annotation is needed; with no initializer
     * the list is null when the key is absent.
     */
    @SerializedName("weekend-destinations")
    private ArrayList<WeekendDestination> weekend_destinations ;

    public ArrayList<WeekendDestination> getWeekend_destinations() {
        return weekend_destinations;
    }

    public void setWeekend_destinations(ArrayList<WeekendDestination> weekend_destinations) {
        this.weekend_destinations = weekend_destinations;
    }
}
