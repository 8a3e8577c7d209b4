package com.mironex.videoflow;

/**
 * What a played video review is about (the place, its destination and the screen playing it),
 * reported with the play event.
 */
public class VideoAdapterData {

    /**
     * The kind of place a list of video reviews belongs to.
     */
    public interface VideoType {
        int HOTEL = 1;
        int SIGHTSEEING = 2;
        int DESTINATION = 3;
    }

    public final String objectName;
    public final String objectId;
    public final String reviewId;
    public final int type;
    public final String screenName;
    public final String destinationId;
    public final String destinationName;
    public final String title;

    public VideoAdapterData(String objectName, String objectId, String reviewId, int type, String screenName,
                            String destinationId, String destinationName, String title) {
        this.objectName = objectName;
        this.objectId = objectId;
        this.reviewId = reviewId;
        this.type = type;
        this.screenName = screenName;
        this.destinationId = destinationId;
        this.destinationName = destinationName;
        this.title = title;
    }
}
