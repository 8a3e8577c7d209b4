package com.cyveria;

import org.json.JSONObject;

/**
 * The product a Product_Sharing share is about.
 */
public class ProductDetails {

    public String productCode;
    public String productName;
    public String productImgUrl;
    public String productCategory;
    public JSONObject extraInfo;
}
