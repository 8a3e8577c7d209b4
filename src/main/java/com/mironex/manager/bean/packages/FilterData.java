/*
 * Gathers the filter options for package search: themes, tags, price ranges, night ranges and
 * destinations, held as five typed lists that Gson parses and that are parcelled as one unit.
 * writeToParcel writes the lists in the order themes, tags, prices, nights, destinations. CREATOR
 * reads them back in that same order into the object's ready-made lists, using each element type's
 * own CREATOR. Changing one side without the other shifts every later list.
 */
package com.mironex.manager.bean.packages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

import java.util.ArrayList;
import java.util.List;

public class FilterData extends HIQJson implements Parcelable {
    /**
     * All five lists start empty because createFromParcel fills them in place through
     * readTypedList.
     */
    @SerializedName("themes")
    private ArrayList<Themes> themes = new ArrayList<>();
    @SerializedName("tags")
    private ArrayList<Tags> tags = new ArrayList<>();
    @SerializedName("prices")
    private ArrayList<FilterPrice> prices = new ArrayList<>();
    @SerializedName("nights")
    private ArrayList<FilterNights> nights = new ArrayList<>();
    @SerializedName("destinations")
    private ArrayList<FilterDestination> destinations = new ArrayList<>();

    public ArrayList<FilterDestination> getDestinations() {
        return destinations;
    }

    public void setDestinations(ArrayList<FilterDestination> destinations) {
        this.destinations = destinations;
    }

    /**
     * Accessor names do not follow the fields here: getTag and setTag work on tags, and
     * setActivity below replaces themes.
     */
    public List<Tags> getTag() {
        return tags;
    }

    public void setTag(ArrayList<Tags> tags) {
        this.tags = tags;
    }

    public static final Parcelable.Creator<FilterData> CREATOR = new Parcelable.Creator<FilterData>() {
        @Override
        public FilterData createFromParcel(Parcel source) {
            FilterData object = new FilterData();
            source.readTypedList(object.themes, Themes.CREATOR);
            source.readTypedList(object.tags, Tags.CREATOR);
            source.readTypedList(object.prices, FilterPrice.CREATOR);
            source.readTypedList(object.nights, FilterNights.CREATOR);
            source.readTypedList(object.destinations, FilterDestination.CREATOR);
            return object;
        }

        @Override
        public FilterData[] newArray(int size) {
            return new FilterData[size];
        }

    };

    /**
     * Returns the live list, not a copy, so a caller's changes show up in this object and in any
     * later parcelling.
     */
    public List<Themes> getThemes() {
        return themes;
    }

    public List<FilterNights> getNights() {
        return nights;
    }

    public void setNights(ArrayList<FilterNights> nights) {
        this.nights = nights;
    }

    public List<FilterPrice> getPrices() {
        return prices;
    }

    public void setPrices(ArrayList<FilterPrice> prices) {
        this.prices = prices;
    }

    public void setActivity(ArrayList<Themes> activity) {
        this.themes = activity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(themes);
        out.writeTypedList(tags);
        out.writeTypedList(prices);
        out.writeTypedList(nights);
        out.writeTypedList(destinations);
    }
}
