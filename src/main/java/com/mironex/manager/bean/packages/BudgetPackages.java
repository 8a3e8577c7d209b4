/*
 * Holds one budget option, an int id and label text, both settable, and passes it between screens
 * as a Parcelable. writeToParcel and the Parcel constructor move id then text, and CREATOR
 * rebuilds single items and arrays.
 */
package com.mironex.manager.bean.packages;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One budget choice of a destination lead: {"id" (hotel stars), "text"}.
 */
public class BudgetPackages implements Parcelable {

    private int id;
    private String text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * This no-arg constructor lets code build an option and fill it through the setters. Until
     * then id stays 0 and text stays null.
     */
    public BudgetPackages() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(text);
    }

    protected BudgetPackages(Parcel in) {
        id = in.readInt();
        text = in.readString();
    }

    public static final Creator<BudgetPackages> CREATOR = new Creator<BudgetPackages>() {
        @Override
        public BudgetPackages createFromParcel(Parcel source) {
            return new BudgetPackages(source);
        }

        @Override
        public BudgetPackages[] newArray(int size) {
            return new BudgetPackages[size];
        }
    };
}
