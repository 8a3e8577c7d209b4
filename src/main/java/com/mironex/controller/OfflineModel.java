/*
 * Holds the parameters of one paged query: the URL, a selection clause with optional arguments, a
 * sort order and a page number. The constructor fills everything except selectionArgs, which stays
 * null until setSelectionArgs is called, and each field can be replaced through its setter.
 */
package com.mironex.controller;

public class OfflineModel {
    private String currentUrl = null;
    private String selection = null;
    private String[] selectionArgs = null;
    private String sortBy = null;
    private int pageNum = -1;

    /**
     * pageNum is always overwritten here, so its default of -1 only shows if another constructor
     * is added.
     */
    public OfflineModel(String currentUrl, String selection, String sortBy, int pageNum) {
        this.currentUrl = currentUrl;
        this.selection = selection;
        this.sortBy = sortBy;
        this.pageNum = pageNum;
    }

    public String getCurrentURL() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public String getSelection() {
        return selection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    public void setSelectionArgs(String[] selectionArgs) {
        this.selectionArgs = selectionArgs;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
