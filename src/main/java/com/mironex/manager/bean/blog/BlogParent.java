package com.mironex.manager.bean.blog;

import com.mironex.manager.HIQJson;
import com.mironex.manager.bean.hotellist.Links;

/**
 * A page of the blog list or blog search: total_items, _embedded.blogs and the paging _links.
 */
public class BlogParent extends HIQJson {

    private String total_items;
    private BlogEmbedded _embedded;
    private Links _links;

    public String getTotal_items() {
        return total_items;
    }

    public BlogEmbedded get_embedded() {
        return _embedded;
    }

    public Links get_links() {
        return _links;
    }
}
