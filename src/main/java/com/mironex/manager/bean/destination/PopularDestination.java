/*
 * Represents one ranked destination entry parsed by Gson, including a list of best-known strings
 * and a list of PreferredBy entries, and makes it Parcelable so it can be passed between Android
 * components. writeToParcel and the protected Parcel constructor follow the same order: two ints,
 * eight strings with the string list placed after rating, and the typed PreferredBy list last. A
 * change to one side must be made at the same position in the other.
 */
package com.mironex.manager.bean.destination;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Data for Destination module
 */
public class PopularDestination extends HIQJson implements Parcelable {

    /**
     * id and rank are primitive ints, so a missing JSON key leaves them 0.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("rank")
    private int rank;

    @SerializedName("name")
    private String name;

    @SerializedName("stateName")
    private String stateName;

    @SerializedName("stateId")
    private String stateId;

    @SerializedName("bestPhoto")
    private String bestPhoto;

    @SerializedName("rating")
    private String rating;

    /**
     * Starts as an empty list. After a parcel round trip it is a new ArrayList built by
     * createStringArrayList, or null if a null list was written.
     */
    @SerializedName("bestKnown")
    private List<String> bestKnown = new ArrayList<>();

    @SerializedName("bestTimeToVisit")
    private String bestTimeToVisit;

    @SerializedName("weather")
    private String weather;

    @SerializedName("destinationCount")
    private String destinationCount;


    /**
     * Elements are rebuilt through PreferredBy.CREATOR, so PreferredBy must stay Parcelable with a
     * matching write and read of its own fields.
     */
    @SerializedName("preferredBy")
    private List<PreferredBy> preferredBy = new ArrayList<>();

    protected PopularDestination(Parcel in) {
        id = in.readInt();
        rank = in.readInt();
        name = in.readString();
        stateName = in.readString();
        stateId = in.readString();
        bestPhoto = in.readString();
        rating = in.readString();
        // createStringArrayList pairs with writeStringList: a list written as null comes back as
        // null, and an empty one comes back empty.
        bestKnown = in.createStringArrayList();
        bestTimeToVisit = in.readString();
        weather = in.readString();
        destinationCount = in.readString();
        // Must stay the last read, because writeTypedList is the final write. Each element is
        // rebuilt by PreferredBy.CREATOR.
        preferredBy = in.createTypedArrayList(PreferredBy.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(rank);
        dest.writeString(name);
        dest.writeString(stateName);
        dest.writeString(stateId);
        dest.writeString(bestPhoto);
        dest.writeString(rating);
        dest.writeStringList(bestKnown);
        dest.writeString(bestTimeToVisit);
        dest.writeString(weather);
        dest.writeString(destinationCount);
        // writeTypedList writes the size and then each element's own parcel data, with no class
        // names, or a null marker for a null list.
        dest.writeTypedList(preferredBy);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PopularDestination> CREATOR = new Creator<PopularDestination>() {
        @Override
        public PopularDestination createFromParcel(Parcel in) {
            return new PopularDestination(in);
        }

        @Override
        public PopularDestination[] newArray(int size) {
            return new PopularDestination[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getBestPhoto() {
        return bestPhoto;
    }

    public void setBestPhoto(String bestPhoto) {
        this.bestPhoto = bestPhoto;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    /**
     * Returns the held list itself rather than a copy, so changes made by the caller alter this
     * object.
     */
    public List<String> getBestKnown() {
        return bestKnown;
    }

    public void setBestKnown(List<String> bestKnown) {
        this.bestKnown = bestKnown;
    }

    public String getBestTimeToVisit() {
        return bestTimeToVisit;
    }

    public void setBestTimeToVisit(String bestTimeToVisit) {
        this.bestTimeToVisit = bestTimeToVisit;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getDestinationCount() {
        return destinationCount;
    }

    public void setDestinationCount(String destinationCount) {
        this.destinationCount = destinationCount;
    }

    public List<PreferredBy> getPreferredBy() {
        return preferredBy;
    }

    public void setPreferredBy(List<PreferredBy> preferredBy) {
        this.preferredBy = preferredBy;
    }

}
