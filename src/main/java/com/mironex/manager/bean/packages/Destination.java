/*
 * Describes one destination for Gson: its name and id, duration fields kept as strings, an
 * itinerary of ItineraryModel entries and a cover photo URL. It has no Parcelable support.
 * Duration values are stored as the strings received; nothing here parses, combines or checks
 * them.
 */
package com.mironex.manager.bean.packages;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

import java.util.ArrayList;
import java.util.List;

public class Destination extends HIQJson {

    @SerializedName("destinationName")
    private String destinationName;
    @SerializedName("durationType")
    private String durationType;
    @SerializedName("durationUnits")
    private String durationUnits;
    @SerializedName("durationString")
    private String durationString;
    @SerializedName("destinationId")
    private String destinationId;
    /**
     * Starts as an empty list, so callers can iterate it even when the response has no itinerary
     * key.
     */
    @SerializedName("itinerary")
    private List<ItineraryModel> itinerary = new ArrayList<ItineraryModel>();
    private String coverPhotoUrl;

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getDurationType() {
        return durationType;
    }

    public void setDurationType(String durationType) {
        this.durationType = durationType;
    }

    public String getDurationUnits() {
        return durationUnits;
    }

    public void setDurationUnits(String durationUnits) {
        this.durationUnits = durationUnits;
    }

    public String getDurationString() {
        return durationString;
    }

    public void setDurationString(String durationString) {
        this.durationString = durationString;
    }

    public List<ItineraryModel> getItinerary() {
        return itinerary;
    }

    public void setItinerary(List<ItineraryModel> itinerary) {
        this.itinerary = itinerary;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public String getCoverPhotoUrl() {
        return coverPhotoUrl;
    }

    public void setCoverPhotoUrl(String coverPhotoUrl) {
        this.coverPhotoUrl = coverPhotoUrl;
    }
}
