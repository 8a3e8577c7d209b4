/*
 * Groups an id, a searchCompleted string and a list of Provider entries, mapped from JSON by Gson
 * and parcelable. The list is written with writeTypedList and read back through Provider.CREATOR,
 * so each Provider's own write and read sequence is nested inside this stream.
 */
package com.mironex.manager.bean.hoteldetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProviderDetails implements Parcelable
{
    @SerializedName("id")
    private String id;
    /**
     * searchCompleted stays a string, and no conversion to a boolean happens here.
     */
    @SerializedName("searchCompleted")
    private String searchCompleted;
    /**
     * This field has no SerializedName, so Gson fills it from the key "provider" under default
     * naming. A null list is parceled as -1 and read back as null.
     */
    private ArrayList<Provider> provider;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSearchCompleted() {
        return searchCompleted;
    }

    public void setSearchCompleted(String searchCompleted) {
        this.searchCompleted = searchCompleted;
    }

    public ArrayList<Provider> getProvider() {
        return provider;
    }

    public void setProvider(ArrayList<Provider> provider) {
        this.provider = provider;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.searchCompleted);
        dest.writeTypedList(provider);
    }

    /**
     * Must read id, then searchCompleted, then the provider list, which is the order writeToParcel
     * writes them.
     */
    protected ProviderDetails(Parcel in) {
        this.id = in.readString();
        this.searchCompleted = in.readString();
        this.provider = in.createTypedArrayList(Provider.CREATOR);
    }

    public static final Creator<ProviderDetails> CREATOR = new Creator<ProviderDetails>() {
        @Override
        public ProviderDetails createFromParcel(Parcel in) {
            return new ProviderDetails(in);
        }

        @Override
        public ProviderDetails[] newArray(int size) {
            return new ProviderDetails[size];
        }
    };
}
