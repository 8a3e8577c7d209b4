/*
 * Bundles a badges text, a full list of badges, a second list from the homeScreenBadges key and
 * one suggested badge, all Serializable along with Badges.
 */
package com.mironex.manager.bean.userprofile;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BadgesDetails extends HIQJson implements Serializable {

    @SerializedName("badgesText")
    private String badgesText = null;
    @SerializedName("badges")
    private List<Badges> badges = new ArrayList<>();
    /**
     * The field name differs from its key, and getBadgesHomeScreen returns it. With no setter, it
     * is filled only from the input. Both lists start empty, while suggestedBadge stays null when
     * its key is absent.
     */
    @SerializedName("homeScreenBadges")
    private List<Badges> badgesSuggestions = new ArrayList<>();
    @SerializedName("suggestedBadge")
    private Badges suggestedBadge;
    public String getBadgesText() {
        return badgesText;
    }

    public void setBadgesText(String badgesText) {
        this.badgesText = badgesText;
    }

    public List<Badges> getBadges() {
        return badges;
    }

    public void setBadges(List<Badges> badges) {
        this.badges = badges;
    }

    public List<Badges> getBadgesHomeScreen() {
        return badgesSuggestions;
    }

    public Badges getSuggestedBadge() {
        return suggestedBadge;
    }

}
