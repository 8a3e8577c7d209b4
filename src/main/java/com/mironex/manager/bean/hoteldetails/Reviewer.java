/*
 * Holds a review author's profile fields and carries them between screens as a Parcelable. Every
 * field except isFollowing has only a getter. isFollowing is public and can also be set through
 * setIsFollowing, so screens can change the follow state after the object is built. writeToParcel
 * and the Parcel constructor move all eight fields in one fixed order, and CREATOR rebuilds the
 * object.
 */
package com.mironex.manager.bean.hoteldetails;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The author of a review or video review, as sent inside its "reviewer" object.
 */
public class Reviewer implements Parcelable {

    private int id;
    private String displayName;
    private String city;
    private int reviewsCount;
    private String levelString;
    private String profilePhotoUrl;
    private String award;
    /**
     * This field is public and has no getter. writeToParcel includes it, so a changed follow state
     * survives a parcel round trip.
     */
    public boolean isFollowing;

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCity() {
        return city;
    }

    public int getReviewsCount() {
        return reviewsCount;
    }

    public String getLevelString() {
        return levelString;
    }

    public String getProfilePhotoUrl() {
        return profilePhotoUrl;
    }

    public String getAward() {
        return award;
    }

    public void setIsFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(displayName);
        dest.writeString(city);
        dest.writeInt(reviewsCount);
        dest.writeString(levelString);
        dest.writeString(profilePhotoUrl);
        dest.writeString(award);
        // The boolean is sent as one byte, 1 for true and 0 for false. The constructor turns any
        // non-zero byte back into true.
        dest.writeByte(isFollowing ? (byte) 1 : (byte) 0);
    }

    protected Reviewer(Parcel in) {
        id = in.readInt();
        displayName = in.readString();
        city = in.readString();
        reviewsCount = in.readInt();
        levelString = in.readString();
        profilePhotoUrl = in.readString();
        award = in.readString();
        isFollowing = in.readByte() != 0;
    }

    public static final Creator<Reviewer> CREATOR = new Creator<Reviewer>() {
        @Override
        public Reviewer createFromParcel(Parcel source) {
            return new Reviewer(source);
        }

        @Override
        public Reviewer[] newArray(int size) {
            return new Reviewer[size];
        }
    };
}
