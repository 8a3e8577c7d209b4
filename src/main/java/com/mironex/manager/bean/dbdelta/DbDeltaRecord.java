package com.mironex.manager.bean.dbdelta;

/**
 * One changed row of the in-app place tables: {"id", "name", "latitude", "longitude",
 * "destinationId", "isactive" ("1" = upsert, else delete)}. Values are kept as sent.
 */
public class DbDeltaRecord {

    public String id;
    public String name;
    public String latitude;
    public String longitude;
    public String destinationId;
    public String isactive;
}
