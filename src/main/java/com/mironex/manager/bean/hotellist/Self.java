package com.mironex.manager.bean.hotellist;

/**
 * One paging link ({"href": "..."}) of a list response.
 */
public class Self {

    private String href;

    public String getHref() {
        return href;
    }
}
