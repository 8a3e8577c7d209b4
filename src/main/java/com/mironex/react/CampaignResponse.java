/*
 * Gson model holding the "data" field of a campaign response as a string.
 */
package com.mironex.react;

import com.google.gson.annotations.SerializedName;

public class CampaignResponse {
    @SerializedName("data")
    public String data;
}
