package com.mironex.manager.bean.blog;

import com.mironex.manager.HIQJson;

import java.util.ArrayList;

/**
 * One blog with its blocks. isValid false means the app shows the web page (link) instead.
 * isShortList and shortlistRowId are the local shortlist state.
 */
public class BlogDetail extends HIQJson {

    private String id;
    private String title;
    private String link;
    private String shortLink;
    private boolean isValid;
    private CoverPhoto coverPhoto;
    private ArrayList<BlogBlock> blocks;
    private boolean isShortList;
    public int shortlistRowId = -1;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getShortLink() {
        return shortLink;
    }

    public boolean isValid() {
        return isValid;
    }

    public CoverPhoto getCoverPhoto() {
        return coverPhoto;
    }

    public ArrayList<BlogBlock> getBlocks() {
        return blocks;
    }

    public boolean isShortList() {
        return isShortList;
    }

    public void setIsShortList(boolean isShortList) {
        this.isShortList = isShortList;
    }
}
