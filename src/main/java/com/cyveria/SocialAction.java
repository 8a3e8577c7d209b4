package com.cyveria;

import java.io.Serializable;

/**
 * One way of sharing a campaign (an app name) with its message, image, link and display order.
 * Two actions are equal when their names are, ignoring case.
 */
public class SocialAction implements Serializable {

    public String socialActionId;
    public String socialActionName;
    public String shareMessage;
    public String shareTitle;
    public String shareImageUrl;
    public String shareUrl;
    public int displayOrder;
    /**
     * 0 or 1: the share is attributed; 2: it is not.
     */
    public int shareMsgType;
    public boolean confirmationNotRequired;

    SocialAction() {
    }

    SocialAction(String socialActionName) {
        this.socialActionName = socialActionName;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SocialAction && socialActionName != null
                && socialActionName.equalsIgnoreCase(((SocialAction) other).socialActionName);
    }

    @Override
    public int hashCode() {
        if (socialActionName == null) {
            return 0;
        }
        int hash = 0;
        for (int i = 0; i < socialActionName.length(); i++) {
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(socialActionName.charAt(i)));
        }
        return hash;
    }
}
