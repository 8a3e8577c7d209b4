/*
 * Holds one badge as a JSON-bound, Serializable record; a field whose key is absent keeps the
 * default written here.
 */
package com.mironex.manager.bean.userprofile;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

import java.io.Serializable;

public class Badges extends HIQJson implements Serializable {

    @SerializedName("hasBadge")
    private boolean hasBadge = false;
    @SerializedName("badgeId")
    private int badgeId = 0;
    /**
     * A long with a getter but no setter, so outside this class it changes only through the input.
     */
    @SerializedName("badgeShareId")
    private long badgeShareId = 0;
    @SerializedName("badgeName")
    private String badgeName = null;
    @SerializedName("badgeDescription")
    public String badgeDescription = null;
    @SerializedName("badgeImage")
    private String badgeImage = null;
    @SerializedName("isSuggested")
    public boolean isSuggested = false;
    /**
     * These two share fields start as empty strings rather than null, unlike badgeName and
     * badgeImage, and they are public, so callers read them directly.
     */
    @SerializedName("badgeShareDescription")
    public String badgeShareDescription ="";
    @SerializedName("badgeShareTitle")
    public String badgeShareTitle ="";


    public int getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(int badgeId) {
        this.badgeId = badgeId;
    }

    public long getBadgeShareId() {
        return badgeShareId;
    }

    public String getBadgeName() {
        return badgeName;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    public String getBadgeImage() {
        return badgeImage;
    }

    public void setBadgeImage(String badgeImage) {
        this.badgeImage = badgeImage;
    }

    public boolean isHasBadge() {
        return hasBadge;
    }

    public void setHasBadge(boolean hasBadge) {
        this.hasBadge = hasBadge;
    }


}
