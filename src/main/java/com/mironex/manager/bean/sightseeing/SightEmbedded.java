/*
 * Wraps a list of SightAttractions records, which stays null until setAttractions assigns one.
 */
package com.mironex.manager.bean.sightseeing;

import java.util.ArrayList;

public class SightEmbedded {
    private ArrayList<SightAttractions> attractions;

    public ArrayList<SightAttractions> getAttractions() {
        return attractions;
    }

    public void setAttractions(ArrayList<SightAttractions> attractions) {
        this.attractions = attractions;
    }
}
