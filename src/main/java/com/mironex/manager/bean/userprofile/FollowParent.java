package com.mironex.manager.bean.userprofile;

import com.mironex.manager.HIQJson;
import com.mironex.manager.bean.hotellist.Embedded;
import com.mironex.manager.bean.hotellist.Links;

/**
 * A page of followers or followed users: _embedded.follow and the paging _links.
 */
public class FollowParent extends HIQJson {

    private Embedded _embedded;
    private Links _links;

    public Embedded get_embedded() {
        return _embedded;
    }

    public Links get_links() {
        return _links;
    }
}
