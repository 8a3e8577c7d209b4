/*
 * Holds one suggested weekend as parsed; both dates stay strings here, so any date parsing or
 * comparison happens where they are read.
 */
package com.mironex.manager.bean.weekendGetaway;

/**
 * One suggested weekend: {"checkInDate", "checkOutDate" (yyyy-MM-dd), "label"}.
 */
public class WeekendGetawayDate {

    private String checkInDate;
    private String checkOutDate;
    private String label;

    public String getCheckInDate() {
        return checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public String getLabel() {
        return label;
    }
}
