package com.mironex.manager.bean.blog;

import com.mironex.manager.HIQJson;

/**
 * Reply of the shortlist, been-here and follow calls: statusCode (1 = done) and statusMessage
 * ("Created" or "Removed").
 */
public class BeenHereShortList extends HIQJson {

    private int statusCode;
    private String statusMessage;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
