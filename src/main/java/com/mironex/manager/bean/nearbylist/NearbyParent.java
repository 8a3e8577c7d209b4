package com.mironex.manager.bean.nearbylist;

import com.mironex.manager.HIQJson;

/**
 * Reply of the nearby-places search: {"_embedded": {"nearby-places": [...]}}.
 */
public class NearbyParent extends HIQJson {

    private Embedded _embedded;

    public Embedded get_embedded() {
        return _embedded;
    }
}
