package com.mironex.manager.bean.sightseeing;

import com.mironex.manager.HIQJson;

/**
 * A page of the sightseeing list: _embedded.attractions and the paging _links.
 */
public class SightParent extends HIQJson {

    private SightEmbedded _embedded;
    private Sightlinks _links;

    public SightEmbedded get_embedded() {
        return _embedded;
    }

    public Sightlinks get_links() {
        return _links;
    }
}
