package com.mironex.manager.bean.blog;

/**
 * Extra data of a blog block that links to a hotel, a sightseeing place or holidays.
 */
public class BlockExtras {

    private String destinationName;
    private String destinationId;
    private String objectType;

    public String getDestinationName() {
        return destinationName;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public String getObjectType() {
        return objectType;
    }
}
