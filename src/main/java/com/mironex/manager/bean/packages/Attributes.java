/*
 * Holds one attribute as parsed by Gson: a name, an icon URL and a map from string keys to
 * BlockData entries, where each key of the JSON object "additionalProperties" becomes a map key.
 * Unlike BlockData, it is not Parcelable.
 */
package com.mironex.manager.bean.packages;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

import java.util.HashMap;
import java.util.Map;

public class Attributes extends HIQJson {

    /**
     * Starts empty, so a response without this key still gives a map that can be iterated.
     */
    @SerializedName("additionalProperties")
    private Map<String, BlockData> additionalProperties = new HashMap<String, BlockData>();

    @SerializedName("attributeName")
    private String attributeName;
    @SerializedName("attributeIconUrl")
    private String attributeIconUrl;

    public Map<String, BlockData> getAdditionalProperties() {
        return additionalProperties;
    }

    public void setAdditionalProperties(Map<String, BlockData> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getAttributeIconUrl() {
        return attributeIconUrl;
    }

    public void setAttributeIconUrl(String attributeIconUrl) {
        this.attributeIconUrl = attributeIconUrl;
    }
}
