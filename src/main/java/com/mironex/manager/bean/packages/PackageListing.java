/*
 * Holds one package row of a list, with read-only data fields plus two pieces of local shortlist
 * state, a flag and a row id. Each piece of state has its own setter, and the two are independent:
 * setting one leaves the other unchanged.
 */
package com.mironex.manager.bean.packages;

import java.util.ArrayList;
import java.util.List;

/**
 * One package of a package list. isShortListed and the shortlist row id are the local shortlist
 * state.
 */
public class PackageListing {

    private Integer id;
    private String title;
    private String coverPhotoUrl;
    private String currencyCode;
    private Long lowestPrice;
    private String durationString;
    private String productTypeName;
    /**
     * tags is declared as ArrayList, not List, and getTags returns the stored reference.
     */
    private ArrayList<Tags> tags;
    private List<Destination> destinations;
    private boolean isShortListed;
    /**
     * shortlistRowId starts at -1 and stays there until SetShortlistRowId is called;
     * GetShortlistRowId returns it unchanged.
     */
    private int shortlistRowId = -1;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverPhotoUrl() {
        return coverPhotoUrl;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Long getLowestPrice() {
        return lowestPrice;
    }

    public String getDurationString() {
        return durationString;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public ArrayList<Tags> getTags() {
        return tags;
    }

    public List<Destination> getDestinations() {
        return destinations;
    }

    public boolean isShortListed() {
        return isShortListed;
    }

    public void setIsShortListed(boolean isShortListed) {
        this.isShortListed = isShortListed;
    }

    public int GetShortlistRowId() {
        return shortlistRowId;
    }

    public void SetShortlistRowId(int rowId) {
        this.shortlistRowId = rowId;
    }
}
