package com.mironex.manager.bean.destination;

import com.mironex.manager.HIQJson;

/**
 * A page of a destination list: total_items, _embedded.destinations and the paging _links.
 */
public class DestParent extends HIQJson {

    private String total_items;
    private DestEmbeded _embedded;
    private DestLinks _links;

    public String getTotal_items() {
        return total_items;
    }

    public DestEmbeded get_embedded() {
        return _embedded;
    }

    public DestLinks get_links() {
        return _links;
    }
}
