/*
 * Holds one provider offer as five strings: name, logo, redirect URL, price and tax note. Gson
 * maps these fields from JSON keys, and the class can travel through an Android Parcel. Unlike the
 * other classes here, it has no Parcel constructor. Instead, CREATOR creates an empty instance and
 * assigns the private fields directly, which code nested in the class may do. The reads in
 * createFromParcel must follow the same order as the writes in writeToParcel.
 */
package com.mironex.manager.bean.hoteldetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Provider implements Parcelable
{
    @SerializedName("name")
    private String name;
    @SerializedName("providerLogo")
    private String providerLogo;
    @SerializedName("redirectUrl")
    private String redirectUrl;
    /**
     * price and taxExclusive are kept as strings, so whatever text the JSON holds passes through
     * unchanged, and nothing here parses it as a number.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("taxExclusive")
    private String taxExclusive;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProviderLogo() {
        return providerLogo;
    }

    public void setProviderLogo(String providerLogo) {
        this.providerLogo = providerLogo;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTaxExclusive() {
        return taxExclusive;
    }

    public void setTaxExclusive(String taxExclusive) {
        this.taxExclusive = taxExclusive;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.providerLogo);
        dest.writeString(this.redirectUrl);
        dest.writeString(this.price);
        dest.writeString(this.taxExclusive);
    }

    public static final Creator<Provider> CREATOR = new Creator<Provider>() {
        @Override
        public Provider createFromParcel(Parcel source) {
            // Uses the implicit no-arg constructor. The five reads below must stay in
            // writeToParcel's order (name, providerLogo, redirectUrl, price, taxExclusive), or the
            // values land in the wrong fields.
            Provider providerData = new Provider();
            providerData.name = source.readString();
            providerData.providerLogo = source.readString();
            providerData.redirectUrl = source.readString();
            providerData.price = source.readString();
            providerData.taxExclusive = source.readString();
            return providerData;
        }

        @Override
        public Provider[] newArray(int size) {
            return new Provider[size];
        }
    };
}
