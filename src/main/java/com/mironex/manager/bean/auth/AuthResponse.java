/*
 * Holds the fields of a login reply and exposes them only through getters, with no setters, so
 * nothing in this class fills them in. A caller checks getDetail first: when it is non-null, it
 * holds the error text.
 */
package com.mironex.manager.bean.auth;

import com.mironex.manager.HIQJson;

/**
 * Reply of the e-mail, sign-up and Facebook logins: the user's profile, or a non-null detail
 * holding the error text.
 */
public class AuthResponse extends HIQJson {

    private String detail;
    private String id;
    private String displayName;
    private String profilePhotoUrl;
    private String city;
    /**
     * The three counts are held as strings, so callers must parse them before comparing or adding
     * them, and a count that was never set stays null.
     */
    private String reviewsCount;
    private String photosCount;
    private String videosCount;
    private String email;
    private String firstname;
    private String lastname;
    private String aboutMe;
    /**
     * dateOfBirth is kept as plain text with no parsing, so its format is whatever was stored.
     */
    private String dateOfBirth;
    private String gender;

    public String getDetail() {
        return detail;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getProfilePhotoUrl() {
        return profilePhotoUrl;
    }

    public String getCity() {
        return city;
    }

    public String getReviewsCount() {
        return reviewsCount;
    }

    public String getPhotosCount() {
        return photosCount;
    }

    public String getVideosCount() {
        return videosCount;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getGender() {
        return gender;
    }
}
