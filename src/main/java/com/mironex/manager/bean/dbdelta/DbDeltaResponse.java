/*
 * Carries the delta records the server sends for attractions, destinations and resorts, one list
 * of DbDeltaRecord per payload key.
 */
package com.mironex.manager.bean.dbdelta;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The actual JSON returned from the server has keys like "attraction_payload"
 */
@SuppressWarnings("unused")
public class DbDeltaResponse {

    /**
     * Each list starts empty, so a missing payload key leaves an empty list rather than null.
     */
    @SerializedName("attraction_payload")
    public List<DbDeltaRecord> attractionPayload = new ArrayList<>();
    @SerializedName("destination_payload")
    public List<DbDeltaRecord> destinationPayload = new ArrayList<>();
    @SerializedName("resort_payload")
    public List<DbDeltaRecord> resortPayload = new ArrayList<>();
}
