package com.mironex.bean.sightseeingdetails;

/**
 * Opening hours of a sightseeing place for some days: {"days", "openTime", "closeTime"}.
 */
public class Timing {

    private String days;
    private String openTime;
    private String closeTime;

    public String getDays() {
        return days;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }
}
