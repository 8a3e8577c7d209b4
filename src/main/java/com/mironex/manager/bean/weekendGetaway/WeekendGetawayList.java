package com.mironex.manager.bean.weekendGetaway;

import com.mironex.manager.HIQJson;
import com.mironex.manager.bean.hotellist.Links;

import java.util.ArrayList;

/**
 * A page of weekend destinations: total_items, _embedded."weekend-destinations" and the
 * paging _links. allDestinationTypes is filled by the app from the tags reply.
 */
public class WeekendGetawayList extends HIQJson {

    private String total_items;
    private WeekendGetawayEmbedded _embedded;
    private Links _links;
    private ArrayList<DestinationTypes> allDestinationTypes;

    public String getTotal_items() {
        return total_items;
    }

    public WeekendGetawayEmbedded get_embedded() {
        return _embedded;
    }

    public Links get_links() {
        return _links;
    }

    public ArrayList<DestinationTypes> getAllDestinationTypes() {
        return allDestinationTypes;
    }

    public void setAllDestinationTypes(ArrayList<DestinationTypes> allDestinationTypes) {
        this.allDestinationTypes = allDestinationTypes;
    }
}
