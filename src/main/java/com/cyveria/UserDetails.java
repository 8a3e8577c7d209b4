package com.cyveria;

/**
 * What the app tells the SDK about its user, sent at registration and on updates.
 */
public class UserDetails {

    String storeId;
    String email;
    String name;
    String profileImage;
    String pushDeviceToken;
    String phone;
    String city;
    String state;
    String country;
    String referrerCode;
    boolean isExistingUser;

    /**
     * The app's own id for the user.
     */
    public void setAppUserId(String appUserId) {
        storeId = appUserId;
    }

    public void setPushToken(String pushToken) {
        pushDeviceToken = pushToken;
    }

    public void setUserEmail(String userEmail) {
        email = userEmail;
    }

    public String getUserEmail() {
        return email;
    }

    public void setUserName(String userName) {
        name = userName;
    }

    public void setProfileImage(String profileImageUrl) {
        profileImage = profileImageUrl;
    }

    public void setCity(String userCity) {
        city = userCity;
    }
}
