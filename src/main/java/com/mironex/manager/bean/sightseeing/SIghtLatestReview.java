package com.mironex.manager.bean.sightseeing;

/**
 * One latest review shown on a sightseeing list row: {"title", "reviewDate"}.
 */
public class SIghtLatestReview {

    private String title;
    private String reviewDate;

    public String getTitle() {
        return title;
    }

    public String getReviewDate() {
        return reviewDate;
    }
}
