/*
 * Holds one entry of a follow list as parsed from JSON by Gson: profile fields, follower and
 * review counts, and two flags that show whether the relation goes each way. Every field is
 * public, and only the two flags also have accessors.
 */
package com.mironex.manager.bean.userprofile;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

import java.io.Serializable;

public class Follow extends HIQJson implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("displayName")
    public String displayName;

    @SerializedName("profilePhotoUrl")
    public String profilePhotoUrl;

    @SerializedName("gender")
    public String gender;

    @SerializedName("city")
    public String city;


    @SerializedName("firstname")
    public String firstname;

    @SerializedName("lastname")
    public String lastname;

    @SerializedName("aboutMe")
    public String aboutMe;

    @SerializedName("totalFollowers")
    public int totalFollowers;

    @SerializedName("totalReviews")
    public int totalReviews;

    /**
     * Both flags start false, so a response that lacks these keys leaves the user shown as neither
     * following nor followed back.
     */
    @SerializedName("followedBack")
    public boolean followedBack = false;

    @SerializedName("isFollowing")
    public boolean isFollowing = false;

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public boolean isFollowedBack() {
        return followedBack;
    }

    public void setFollowedBack(boolean followedBack) {
        this.followedBack = followedBack;
    }
}
