/*
 * Carries a list of SightSeeingType entries in attraction_types, which stays null until
 * setAttraction_types assigns one.
 */
package com.mironex.manager.bean.sightseeing;

import java.util.ArrayList;

public class AttractionType {
    private ArrayList<SightSeeingType> attraction_types;

    public ArrayList<SightSeeingType> getAttraction_types() {
        return attraction_types;
    }

    public void setAttraction_types(ArrayList<SightSeeingType> attraction_types) {
        this.attraction_types = attraction_types;
    }
}
