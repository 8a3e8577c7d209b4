/*
 * One list row's data. The id here is an int, while BlogDetail's id is a String, so code passing
 * an id between the two types must convert it.
 */
package com.mironex.manager.bean.blog;

/**
 * One blog of a blog list, search or recommendation reply.
 */
public class Blogs {

    private int id;
    private String title;
    private String shortDescription;
    private String link;
    private String shortLink;
    private CoverPhoto coverPhoto;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLink() {
        return link;
    }

    public String getShortLink() {
        return shortLink;
    }

    public CoverPhoto getCoverPhoto() {
        return coverPhoto;
    }
}
