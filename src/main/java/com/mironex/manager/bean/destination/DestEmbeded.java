/*
 * Holds the destination list embedded in a response; it has no initializer, so it is null until
 * assigned.
 */
package com.mironex.manager.bean.destination;

import java.util.ArrayList;

public class DestEmbeded {

    private ArrayList<DestList> destinations;

    public ArrayList<DestList> getDestinations() {
        return destinations;
    }

    public void setDestinations(ArrayList<DestList> destinations) {
        this.destinations = destinations;
    }

}
