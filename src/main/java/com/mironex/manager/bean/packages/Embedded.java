/*
 * Wraps a listing response for Gson. It holds a title, LengthPackages read from the JSON key
 * "duration", BudgetPackages read from "budget", a destination-lead flag that defaults to false,
 * and PackageListing entries read from "package_listing".
 */
package com.mironex.manager.bean.packages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

import java.util.ArrayList;

public class Embedded extends HIQJson {
    @SerializedName("title")
    private String title = "";
    /**
     * Unlike packageListing, these two lists have no initializer and stay null when their keys are
     * missing, so callers of getLengthListing and getBudgetListing need a null check.
     */
    @SerializedName("duration")
    private ArrayList<LengthPackages> lengthPackages;
    @SerializedName("budget")
    private ArrayList<BudgetPackages> budgetPackages;
    @SerializedName("isDestinationLeadAvailable")
    private boolean isDestinationLeadAvailable = false;

    public boolean isDestinationLeadAvailableBoolean() {
        return isDestinationLeadAvailable;
    }

    public ArrayList<LengthPackages> getLengthListing() {
        return lengthPackages;
    }

    public ArrayList<BudgetPackages> getBudgetListing() {
        return budgetPackages;
    }

    public void setPackageListing(ArrayList<PackageListing> packageListing) {
        this.packageListing = packageListing;
    }

    public ArrayList<PackageListing> getPackageListing() {
        return packageListing;
    }

    @Expose
    @SerializedName("package_listing")
    private ArrayList<PackageListing> packageListing = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
