/*
 * Holds a list of Hotels together with a searchCompleted integer, on top of whatever HIQJson
 * provides.
 */
package com.mironex.manager.bean.hotellist;

import com.mironex.manager.HIQJson;

import java.util.ArrayList;

public class SimilarHotels extends HIQJson{
    private ArrayList<Hotels> similarHotels = null;
    /**
     * This starts at -1, unlike the 0 in Hotels. It keeps -1 until set or supplied by a JSON key
     * with this field's name.
     */
    private int searchCompleted = -1;

    public int getSearchCompleted() {
        return searchCompleted;
    }

    public void setSearchCompleted(int searchCompleted) {
        this.searchCompleted = searchCompleted;
    }

    public ArrayList<Hotels> getSimilarHotels() {
        return similarHotels;
    }

    public void setSimilarHotels(ArrayList<Hotels> similarHotels) {
        this.similarHotels = similarHotels;
    }
}
