package com.mironex.manager.bean.blog;

/**
 * A rating, review or how-to-reach part of a blog block: the object it is about and its text.
 */
public class BlockInfo {

    private String objectType;
    private int objectId;
    private String objectName;
    private String text;

    public String getObjectType() {
        return objectType;
    }

    public int getObjectId() {
        return objectId;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getText() {
        return text;
    }
}
