/*
 * Holds one page of a blog shortlist response: paging figures as strings, the page links, and the
 * embedded results that get_embedded().getBlogs() exposes. Every field starts null, so a missing
 * key shows up as null rather than as a default number or object.
 */
package com.mironex.manager.bean.blog;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;
import com.mironex.manager.bean.hotellist.Links;

public class BlogShortListParent extends HIQJson {

    /**
     * Counts are kept as strings, so any arithmetic on them needs parsing first, and a null string
     * must be handled.
     */
    @SerializedName("total_items")
    private String total_items = null;

    @SerializedName("page_count")
    private String page_count = null;

    @SerializedName("page_size")
    private String page_size = null;

    /**
     * No annotation: under Gson's default naming the field name itself, underscore included, is
     * the JSON key, as with _embedded.
     */
    private Links _links;

    private BlogSLEmbeded _embedded;

    public String getTotal_items() {
        return total_items;
    }

    public void setTotal_items(String total_items) {
        this.total_items = total_items;
    }

    public Links get_links() {
        return _links;
    }

    public void set_links(Links links) {
        this._links = links;
    }

    public BlogSLEmbeded get_embedded() {
        return _embedded;
    }

    public void set_embedded(BlogSLEmbeded _embedded) {
        this._embedded = _embedded;
    }

    public String getPage_count() {
        return page_count;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }

    public String getPage_size() {
        return page_size;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }

}
