/*
 * Carries one shortlist entry for display. The server fields are read-only, and only two values
 * change here: the notes, through setComment, and the edit flag, which is written directly as a
 * public field.
 */
package com.mironex.manager.bean.blog;

/**
 * One item of the user's shortlist. comment holds the local notes; inEditMode is the row's
 * editing state.
 */
public class BlogSLResult {

    private String objectId;
    private String objectType;
    private String objectName;
    private String iconUrl;
    private String overAllRating;
    private String ratingsCount;
    private String reviewsCount;
    private String duration;
    private String parentObjectName;
    private String comment;
    /**
     * Public, with no initializer, so it starts false and a new row begins out of edit mode.
     */
    public boolean inEditMode;

    public String getObjectId() {
        return objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getOverAllRating() {
        return overAllRating;
    }

    public String getRatingsCount() {
        return ratingsCount;
    }

    public String getReviewsCount() {
        return reviewsCount;
    }

    public String getDuration() {
        return duration;
    }

    public String getParentObjectName() {
        return parentObjectName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
