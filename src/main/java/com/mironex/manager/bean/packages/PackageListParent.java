package com.mironex.manager.bean.packages;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

/**
 * A page of packages: total_items, _embedded (package_listing, duration, budget,
 * isDestinationLeadAvailable) and the paging _links.
 */
public class PackageListParent extends HIQJson {

    @SerializedName("total_items")
    private String totalItems;
    @SerializedName("_embedded")
    private Embedded embedded;
    @SerializedName("_links")
    private PackageLinks links;

    public String getTotalItems() {
        return totalItems;
    }

    public Embedded getEmbedded() {
        return embedded;
    }

    public PackageLinks getLinks() {
        return links;
    }
}
