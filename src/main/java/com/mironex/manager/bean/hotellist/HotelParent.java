package com.mironex.manager.bean.hotellist;

import com.mironex.manager.HIQJson;

/**
 * A page of the hotel list: total_items, searchCompleted (0 while partner prices are still being
 * fetched), _embedded.hotels and the paging _links.
 */
public class HotelParent extends HIQJson {

    private String total_items;
    private Integer searchCompleted;
    private Embedded _embedded;
    private Links _links;

    public String getTotal_items() {
        return total_items;
    }

    public Integer getSearchCompleted() {
        return searchCompleted;
    }

    public Embedded get_embedded() {
        return _embedded;
    }

    public Links get_links() {
        return _links;
    }
}
