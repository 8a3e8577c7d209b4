/*
 * Holds one itinerary entry of a Destination as parsed by Gson: a duration title and its text,
 * both plain strings that are null when their keys are missing.
 */
package com.mironex.manager.bean.packages;

import com.google.gson.annotations.SerializedName;

public class ItineraryModel {

    @SerializedName("durationTitle")
    private String durationTitle;
    @SerializedName("durationText")
    private String durationText;

    public String getDurationTitle() {
        return durationTitle;
    }

    public void setDurationTitle(String durationTitle) {
        this.durationTitle = durationTitle;
    }

    public String getDurationText() {
        return durationText;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }
}
