package com.mironex.geofence;

/**
 * A place from the in-app database (destination, hotel or sightseeing) with its distance in
 * metres from the user's position, as GeoFenceHelper reads and sorts them.
 */
public class DistanceObj {

    public String name;
    public int place_id;
    public double place_latitude;
    public double place_longitude;
    public double user_latitude;
    public double user_longitude;
    public double distance;
    /**
     * "destination", "hotel", "sightseeing" or "dynamic_circle".
     */
    public String type;
    /**
     * Destination of a hotel or sightseeing place; null for destinations.
     */
    public String parent_dest_id;

    public DistanceObj(String name, int place_id, double place_latitude, double place_longitude,
                       double user_latitude, double user_longitude, double distance, String type) {
        this.name = name;
        this.place_id = place_id;
        this.place_latitude = place_latitude;
        this.place_longitude = place_longitude;
        this.user_latitude = user_latitude;
        this.user_longitude = user_longitude;
        this.distance = distance;
        this.type = type;
    }

    @Override
    public String toString() {
        return type + ":" + place_id + " " + name + " (" + place_latitude + "," + place_longitude + ") " + distance + " m";
    }
}
