/*
 * Plain holder for one price category of a package, readable only through getters. It is not
 * Parcelable, although its destinations list holds Parcelable DestinationModel items.
 */
package com.mironex.manager.bean.packages;

import java.util.List;

/**
 * A price category of a package: {"categoryId", "categoryName", "categoryPrice", "priceTypeName",
 * "currencyCode", "minNumOfPassengers", "maxNumOfPassengers", "destinations": [...]}.
 */
public class PackageCategoryModel {

    /**
     * categoryId is primitive, so it reads 0 when never set. The boxed price and passenger limits
     * below stay null instead, and callers that unbox them must check for null first.
     */
    private int categoryId;
    private String categoryName;
    private Long categoryPrice;
    private String priceTypeName;
    private String currencyCode;
    private Integer minNumOfPassengers;
    private Integer maxNumOfPassengers;
    private List<DestinationModel> destinations;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public Long getCategoryPrice() {
        return categoryPrice;
    }

    public String getPriceTypeName() {
        return priceTypeName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Integer getMinNumOfPassengers() {
        return minNumOfPassengers;
    }

    public Integer getMaxNumOfPassengers() {
        return maxNumOfPassengers;
    }

    public List<DestinationModel> getDestinations() {
        return destinations;
    }
}
