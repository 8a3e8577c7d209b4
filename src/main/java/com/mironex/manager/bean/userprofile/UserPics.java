/*
 * Wraps a list of TravelPics so it can be passed between Android components as one Parcelable.
 * writeToParcel and the Parcel constructor hand each element to the TravelPics parcel code. Each
 * element therefore arrives with only its ImageUrls and scalar fields, and rebuilds its URL string
 * lists on first access.
 */
package com.mironex.manager.bean.userprofile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UserPics implements Parcelable {

    /**
     * Stays null after the no-argument constructor until setUserPics is called.
     */
    private ArrayList<TravelPics> mUserPics;

    public ArrayList<TravelPics> getUserPics() {
        return mUserPics;
    }

    public void setUserPics(ArrayList<TravelPics> userPics) {
        mUserPics = userPics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mUserPics);
    }

    public UserPics() {
    }

    protected UserPics(Parcel in) {
        this.mUserPics = in.createTypedArrayList(TravelPics.CREATOR);
    }

    public static final Parcelable.Creator<UserPics> CREATOR = new Parcelable.Creator<UserPics>() {
        @Override
        public UserPics createFromParcel(Parcel source) {
            return new UserPics(source);
        }

        @Override
        public UserPics[] newArray(int size) {
            return new UserPics[size];
        }
    };
}
