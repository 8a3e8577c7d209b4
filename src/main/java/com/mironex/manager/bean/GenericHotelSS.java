package com.mironex.manager.bean;

/**
 * A hotel, sightseeing place or destination centre from the local in-app tables: id, name,
 * latitude, longitude and type ("hotel" or "sightseeing").
 */
public class GenericHotelSS {

    private int id;
    private String name;
    private double latitude;
    private double longitude;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
