/*
 * Represents a full package itinerary returned as JSON. It holds an id, a title, the lowest price
 * with its currency code, durations, a product type, a price type, a Vendor, a PackageInformation
 * block and a list of Day entries, each Day holding BlockData blocks. Gson fills it from the keys
 * named on each field. In a Parcel it hands nested types on in three ways: PackageInformation as a
 * Parcelable written with its class name, the days through Day.CREATOR, and the vendor by Java
 * serialization. createFromParcel builds new objects for the whole nested tree.
 */
package com.mironex.manager.bean.packages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

import java.util.ArrayList;

public class PackageItinerary extends HIQJson implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    /**
     * A float paired with currencyCode; writeFloat and readFloat carry it across a parcel.
     */
    @SerializedName("lowestPrice")
    private float lowestPrice;
    @SerializedName("currencyCode")
    private String currencyCode;
    @SerializedName("durationString")
    private String durationString;
    @SerializedName("productTypeId")
    private int productTypeId;
    /**
     * Day and night counts stay as strings, unlike id and productTypeId, so they are parcelled
     * with writeString and may be null.
     */
    @SerializedName("numOfDays")
    private String numOfDays;
    @SerializedName("numOfNights")
    private String numOfNights;
    @SerializedName("priceTypeName")
    private String priceTypeName;

    /**
     * Static accessor that returns the same CREATOR instance declared below.
     */
    public static Creator<PackageItinerary> getCreator() {
        return CREATOR;
    }

    public Vendor getVendor() {
        return vendor;
    }

    public void setVendor(Vendor vendor) {
        this.vendor = vendor;
    }

    /**
     * Parcelled with writeSerializable, so Vendor must implement java.io.Serializable for this
     * class to compile. createFromParcel casts the Serializable from readSerializable back to
     * Vendor.
     */
    @SerializedName("vendor")
    private Vendor vendor;

    public String getNumOfDays() {
        return numOfDays;
    }

    public void setNumOfDays(String numOfDays) {
        this.numOfDays = numOfDays;
    }

    public String getNumOfNights() {
        return numOfNights;
    }

    public void setNumOfNights(String numOfNights) {
        this.numOfNights = numOfNights;
    }

    public PackageInformation getPackageInformation() {
        return packageInformation;
    }

    public void setPackageInformation(PackageInformation packageInformation) {
        this.packageInformation = packageInformation;
    }

    /**
     * Package-private field. When it is null, writeParcelable writes a null marker and
     * readParcelable returns null.
     */
    @SerializedName("packageInformation")
    PackageInformation packageInformation;


    public String getPriceTypeName() {
        return priceTypeName;
    }

    public void setPriceTypeName(String priceTypeName) {
        this.priceTypeName = priceTypeName;
    }

    /**
     * Initialized empty so createFromParcel can fill it through readTypedList, and so it stays an
     * empty list when Gson finds no days key.
     */
    @SerializedName("days")
    private ArrayList<Day> days = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(float lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getDurationString() {
        return durationString;
    }

    public void setDurationString(String durationString) {
        this.durationString = durationString;
    }

    public int getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(int productTypeId) {
        this.productTypeId = productTypeId;
    }

    public ArrayList<Day> getDays() {
        return days;
    }

    public void setDays(ArrayList<Day> days) {
        this.days = days;
    }

    public static final Creator<PackageItinerary> CREATOR = new Creator<PackageItinerary>() {
        @Override
        public PackageItinerary createFromParcel(Parcel source) {
            // Read order must mirror writeToParcel: title, currencyCode, durationString,
            // productTypeId, lowestPrice, priceTypeName, packageInformation, days, id, numOfDays,
            // numOfNights, vendor. A mismatch in one slot shifts every later read.
            PackageItinerary object = new PackageItinerary();
            object.title = source.readString();
            object.currencyCode = source.readString();
            object.durationString = source.readString();
            object.productTypeId = source.readInt();
            object.lowestPrice = source.readFloat();
            object.priceTypeName = source.readString();
            object.packageInformation = source.readParcelable(PackageInformation.class.getClassLoader());
            source.readTypedList(object.days, Day.CREATOR);
            object.id = source.readInt();
            object.numOfDays = source.readString();
            object.numOfNights = source.readString();
            object.vendor = (Vendor) source.readSerializable();
            return object;
        }

        @Override
        public PackageItinerary[] newArray(int size) {
            return new PackageItinerary[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(currencyCode);
        out.writeString(durationString);
        out.writeInt(productTypeId);
        out.writeFloat(lowestPrice);
        out.writeString(priceTypeName);
        // Flags 0 passes no PARCELABLE_WRITE_RETURN_VALUE hint to the nested write.
        // writeParcelable also stores the class name of PackageInformation, which readParcelable
        // resolves with the class loader passed in createFromParcel.
        out.writeParcelable(packageInformation, 0);
        out.writeTypedList(days);
        out.writeInt(id);
        out.writeString(numOfDays);
        out.writeString(numOfNights);
        // Written last, so the serialized vendor ends this object's data in the parcel, and its
        // readSerializable must also stay the final read.
        out.writeSerializable(vendor);
    }
}
