/*
 * Names one featured traveller by display name and numeric id, read from "displayName" and
 * "travellerId", and is marked Serializable.
 */
package com.mironex.manager.bean.blog;

import com.google.gson.annotations.SerializedName;
import com.mironex.manager.HIQJson;

import java.io.Serializable;

public class FeaturedTravellers extends HIQJson implements Serializable {
    @SerializedName("displayName")
    public String displayName;
    @SerializedName("travellerId")
    public int travellerId;
}
