package com.mironex.manager.bean.userprofile;

import java.io.Serializable;

/**
 * One photo of a review on a profile: {"url"}.
 */
public class Photo implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
