/*
 * Holds a package's enquiry data, with getters only. The vendor object and the list of
 * PackageCategoryModel entries are returned as stored, so their nested prices and passenger limits
 * are read from those objects.
 */
package com.mironex.manager.bean.packages;

import com.mironex.manager.HIQJson;

import java.util.List;

/**
 * The enquiry data of a package: {"title", "durationString", "phone", "phoneAvailable", "vendor",
 * "packageCategories": [...]}.
 */
public class PackageEnquiryModel extends HIQJson {

    private String title;
    private String durationString;
    private String phone;
    /**
     * phoneAvailable is primitive, so it is false when never set, and getPhoneAvailable returns it
     * as is.
     */
    private boolean phoneAvailable;
    private Vendor vendor;
    private List<PackageCategoryModel> packageCategories;

    public String getTitle() {
        return title;
    }

    public String getDurationString() {
        return durationString;
    }

    public String getPhone() {
        return phone;
    }

    public boolean getPhoneAvailable() {
        return phoneAvailable;
    }

    public Vendor getVendor() {
        return vendor;
    }

    public List<PackageCategoryModel> getPackageCategories() {
        return packageCategories;
    }
}
