/*
 * Finds places near a coordinate in the local read-only SQLite database "hiq_in_app.sqlite", turns
 * them into geofences and starts GeoFenceService. triggerGeoFence copies stored dwell times and
 * radii into static fields of GeoFenceService, then starts that service with the coordinate.
 * createGeofences reads the same static fields when it builds fences. getNearestObject and
 * getNearestLoctionDetail first narrow rows with a bounding box from calculateDerivedPosition,
 * then compute exact distances and sort the results nearest first. createGeofences needs that
 * ascending order: it keeps a prefix of the list, sizes a circle around the user from the last
 * entry kept, and records the home location and nearest destination in shared preferences.
 */
package com.mironex.geofence;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PointF;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.mironex.util.DBManager;
import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQWizRocketLayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Holds only static methods; it keeps no state of its own and shares state through
 * GeoFenceService's static fields and shared preferences.
 */
public class GeoFenceHelper {

    /**
     * Applies the stored dwell times and radii and starts the GeoFenceService for the given location.
     *
     * @param context
     * @param lat    - latitude passed to the service
     * @param lon    - longitude passed to the service
     * @param source - origin of the trigger
     */
    public static void triggerGeoFence(Context context, double lat, double lon, String source) {

        // If any preference read throws, the rest of this block is skipped and the static fields
        // keep whatever values they already held.
        try {
            // A stored 0 counts as "not set", so the GeoFenceService default stays in place; a
            // non-zero value, in milliseconds as the delay fields are used, replaces it for every
            // later createGeofences call.
            if (HIQSharedPrefrence.getInt("hotelDwellTime", context) != 0)
                GeoFenceService.HOTEL_LOITERING_DELAY = HIQSharedPrefrence.getInt("hotelDwellTime", context);

            if (HIQSharedPrefrence.getInt("ssDwellTime", context) != 0)
                GeoFenceService.SS_LOITERING_DELAY = HIQSharedPrefrence.getInt("ssDwellTime", context);

            if (HIQSharedPrefrence.getInt("destDwellTime", context) != 0)
                GeoFenceService.DESTINATION_LOITERING_DELAY = HIQSharedPrefrence.getInt("destDwellTime", context);

            // Radius overrides work the same way; HOTEL_FENCE_RADIUS and SS_FENCE_RADIUS size the
            // per-place fences built in createGeofences.
            if (HIQSharedPrefrence.getInt("hotelDwellRadius", context) != 0)
                GeoFenceService.HOTEL_FENCE_RADIUS = HIQSharedPrefrence.getInt("hotelDwellRadius", context);

            if (HIQSharedPrefrence.getInt("ssDwellRadius", context) != 0)
                GeoFenceService.SS_FENCE_RADIUS = HIQSharedPrefrence.getInt("ssDwellRadius", context);

        } catch (Exception e) {

        }

        // Assigned unconditionally after the preference block, so it replaces any destDwellTime
        // value applied above; 3600000 ms is one hour, and it becomes the dwell delay of the
        // dynamic circle.
        GeoFenceService.DESTINATION_LOITERING_DELAY = 3600000;
        Intent serviceIntent = new Intent(context, GeoFenceService.class);

        // Extras are keyed by these exact strings, including the spelling "lattitude"; anything
        // reading them must use the same keys.
        serviceIntent.putExtra("lattitude", lat);
        serviceIntent.putExtra("longitude", lon);
        serviceIntent.putExtra("source", source);
        // Starts the service, or delivers a new intent to it if it is already running, with the
        // coordinate and the trigger source.
        context.startService(serviceIntent);
    }

    /**
     * Returns rows of destinations_dump within roughly 200 km of the coordinate, as DistanceObj
     * entries of type "destination", sorted by straight-line distance ascending; an empty list
     * means nothing matched.
     */
    public static ArrayList<DistanceObj> getNearestLoctionDetail(double lat, double lon, Context context) {

        File dbFile = context.getDatabasePath("hiq_in_app.sqlite");
        int count = 0;
        // PointF stores floats, so x holds latitude and y holds longitude, rounded to float
        // precision. At 77.64 degrees that is a step of about 8e-6 degrees, under a metre.
        PointF center = new PointF(Float.valueOf(String.valueOf(lat)), Float.valueOf(String.valueOf(lon)));
        // 200000 m over an Earth radius of 6371000 m is about 0.0314 rad, or 1.8 degrees. At
        // latitude 12.97 the box therefore runs from about 11.17 to 14.77 degrees.
        double rangeInMeters = 200000;

        // Only x of the north and south points and y of the east and west points are used, forming
        // a latitude/longitude box that is cheap to test in SQL before the exact distance is
        // computed.
        PointF derivedPos1 = calculateDerivedPosition(center, rangeInMeters, 0);    // North
        PointF derivedPos2 = calculateDerivedPosition(center, rangeInMeters, 90);   // East
        PointF derivedPos3 = calculateDerivedPosition(center, rangeInMeters, 180);  // South
        PointF derivedPos4 = calculateDerivedPosition(center, rangeInMeters, 270);  // West
        ArrayList<DistanceObj> objs = new ArrayList<DistanceObj>();

        // The box bounds use strict inequalities, so a row lying exactly on an edge is excluded.
        String destinationWhere = "select * from destinations_dump where latitude > " + String.valueOf(derivedPos3.x) + " AND latitude < " + String.valueOf(derivedPos1.x)
                + " AND longitude < " + String.valueOf(derivedPos2.y) + " AND longitude > " + String.valueOf(derivedPos4.y);

        // Each call opens its own read-only handle and closes it before returning;
        // NO_LOCALIZED_COLLATORS skips setting up the locale collator.
        SQLiteDatabase inAppDb = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY
                        | SQLiteDatabase.NO_LOCALIZED_COLLATORS
        );

        Cursor destination_res = inAppDb.rawQuery(destinationWhere, null);

        if (destination_res != null) {
            try {

                while (destination_res.moveToNext()) {

                    final double lattitude = destination_res.getDouble(destination_res.getColumnIndex("latitude"));
                    final double longitude = destination_res.getDouble(destination_res.getColumnIndex("longitude"));
                    // The id column is read as a string and converted with Integer.valueOf. A
                    // non-numeric id throws NumberFormatException, which the catch below handles,
                    // so the rows already added are kept.
                    final String place_id = destination_res.getString(destination_res.getColumnIndex("destinationId"));
                    final String name = destination_res.getString(destination_res.getColumnIndex("destinationName"));

                    Location selected_location = new Location("location_start");
                    selected_location.setLatitude(lat);
                    selected_location.setLongitude(lon);
                    Location near_locations = new Location("location_end");
                    near_locations.setLatitude(lattitude);
                    near_locations.setLongitude(longitude);

                    // distanceTo returns metres as a float along the WGS84 ellipsoid, widened to
                    // double here. This exact distance replaces the coarse box test for ordering.
                    double distance = selected_location.distanceTo(near_locations);

                    DistanceObj obj = new DistanceObj(name, Integer.valueOf(place_id), lattitude, longitude, lat, lon, distance,
                            "destination");

                    objs.add(obj);

                    count = count + 1;
                }
            } catch (Throwable e) {
                // On failure, keep the results read so far
                if (destination_res != null && !destination_res.isClosed()) {
                    destination_res.close();
                }

                if (inAppDb != null && inAppDb.isOpen()) {
                    inAppDb.close();
                }
            }
        }

        // Reached on both the normal path and after the catch; the isClosed and isOpen checks stop
        // a second close of resources the catch already released.
        if (destination_res != null && !destination_res.isClosed()) {
            destination_res.close();
        }

        if (inAppDb != null && inAppDb.isOpen()) {
            inAppDb.close();
        }

        // Sorting ascending by distance puts the nearest place at index 0.
        Collections.sort(objs, new Comparator<DistanceObj>() {
            @Override
            public int compare(DistanceObj o1, DistanceObj o2) {
                return Double.compare(o1.distance, o2.distance);
            }
        });

        return objs;
    }

    /**
     * Same box-then-distance search with a 100 km range, over both resorts_dump (type "hotel") and
     * attractions_dump (type "sightseeing"). The two tables are merged into one list with each
     * entry's destinationId, sorted nearest first.
     */
    public static ArrayList<DistanceObj> getNearestObject(double lat, double lon, Context context) {

        // Start time for the elapsed-time log written just before returning.
        long start_time = System.currentTimeMillis();

        File dbFile = context.getDatabasePath("hiq_in_app.sqlite");

        int count = 0;
        PointF center = new PointF(Float.valueOf(String.valueOf(lat)), Float.valueOf(String.valueOf(lon)));
        // 100000 m is about 0.0157 rad, or 0.9 degrees of latitude, on each side of the centre.
        double rangeInMeters = 100000;

        PointF derivedPos1 = calculateDerivedPosition(center, rangeInMeters, 0);    // North
        PointF derivedPos2 = calculateDerivedPosition(center, rangeInMeters, 90);   // East
        PointF derivedPos3 = calculateDerivedPosition(center, rangeInMeters, 180);  // South
        PointF derivedPos4 = calculateDerivedPosition(center, rangeInMeters, 270);  // West
        ArrayList<DistanceObj> objs = new ArrayList<DistanceObj>();

        String resortWhere = "select * from resorts_dump where latitude > " + String.valueOf(derivedPos3.x) + " AND latitude < " + String.valueOf(derivedPos1.x)
                + " AND longitude < " + String.valueOf(derivedPos2.y) + " AND longitude > " + String.valueOf(derivedPos4.y);

        String attrWhere = "select * from attractions_dump where latitude > " + String.valueOf(derivedPos3.x) + " AND latitude < " + String.valueOf(derivedPos1.x)
                + " AND longitude < " + String.valueOf(derivedPos2.y) + " AND longitude > " + String.valueOf(derivedPos4.y);

        SQLiteDatabase inAppDb = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY
                        | SQLiteDatabase.NO_LOCALIZED_COLLATORS
        );

        // Both cursors are created before either is read; the finally-style cleanup below closes
        // both.
        Cursor hotel_res = inAppDb.rawQuery(resortWhere, null);
        Cursor ss_res = inAppDb.rawQuery(attrWhere, null);
        try {
            if (hotel_res != null) {

                while (hotel_res.moveToNext()) {

                    final double lattitude = hotel_res.getDouble(hotel_res.getColumnIndex("latitude"));
                    final double longitude = hotel_res.getDouble(hotel_res.getColumnIndex("longitude"));
                    final String place_id = hotel_res.getString(hotel_res.getColumnIndex("resortId"));
                    final String name = hotel_res.getString(hotel_res.getColumnIndex("displayName"));
                    final String destid = hotel_res.getString(hotel_res.getColumnIndex("destinationId"));

                    Location selected_location = new Location("location_start");
                    selected_location.setLatitude(lat);
                    selected_location.setLongitude(lon);
                    Location near_locations = new Location("location_end");
                    near_locations.setLatitude(lattitude);
                    near_locations.setLongitude(longitude);

                    double distance = selected_location.distanceTo(near_locations);

                    DistanceObj obj = new DistanceObj(name, Integer.valueOf(place_id), lattitude, longitude, lat, lon, distance,
                            "hotel");

                    // Keeps the owning destination id so a place can be tied back to its
                    // destination without another query.
                    obj.parent_dest_id = destid;

                    objs.add(obj);

                    count = count + 1;
                }
            }

            // Runs after all resort rows; a failure while reading resorts jumps to the catch and
            // skips attractions entirely.
            if (ss_res != null) {
                while (ss_res.moveToNext()) {

                    final double lattitude = ss_res.getDouble(ss_res.getColumnIndex("latitude"));
                    final double longitude = ss_res.getDouble(ss_res.getColumnIndex("longitude"));
                    final String place_id = ss_res.getString(ss_res.getColumnIndex("attractionId"));
                    final String name = ss_res.getString(ss_res.getColumnIndex("attractionName"));
                    final String destid = ss_res.getString(ss_res.getColumnIndex("destinationId"));

                    Location selected_location = new Location("location_start");
                    selected_location.setLatitude(lat);
                    selected_location.setLongitude(lon);
                    Location near_locations = new Location("location_end");
                    near_locations.setLatitude(lattitude);
                    near_locations.setLongitude(longitude);

                    double distance = selected_location.distanceTo(near_locations);

                    DistanceObj obj = new DistanceObj(name, Integer.valueOf(place_id), lattitude, longitude, lat, lon, distance,
                            "sightseeing");

                    obj.parent_dest_id = destid;

                    objs.add(obj);

                    count = count + 1;
                }
            }
        } catch (Throwable e) {
            // On failure, keep the results read so far
            if (hotel_res != null && !hotel_res.isClosed()) {
                hotel_res.close();
            }

            if (ss_res != null && !ss_res.isClosed()) {
                ss_res.close();
            }

            if (inAppDb != null && inAppDb.isOpen()) {
                inAppDb.close();
            }

        }


        if (hotel_res != null && !hotel_res.isClosed()) {
            hotel_res.close();
        }

        if (ss_res != null && !ss_res.isClosed()) {
            ss_res.close();
        }

        if (inAppDb != null && inAppDb.isOpen()) {
            inAppDb.close();
        }

        // Hotels and sightseeing entries are interleaved by distance alone, so the type of the
        // first entry depends only on which is closer.
        Collections.sort(objs, new Comparator<DistanceObj>() {
            @Override
            public int compare(DistanceObj o1, DistanceObj o2) {
                return Double.compare(o1.distance, o2.distance);
            }
        });

        // count equals objs.size() unless a row failed midway; the log shows elapsed milliseconds
        // and both numbers.
        Log.e("time diff ", " time diff " + (System.currentTimeMillis() - start_time) + " count " + count + " " + objs.size());
        return objs;
    }

    /**
     * Builds geofences from a list that must be sorted nearest first. It also stores or reports
     * the home location and the nearest destination. A result with no place under 40 km is empty,
     * and the preference work is skipped.
     */
    static ArrayList<Geofence> createGeofences(final ArrayList<DistanceObj> sorted_list, double userLat, double userLong, Context context) {

        ArrayList<Geofence> mGeofenceList = new ArrayList<Geofence>();
        // A null string means no home has been saved yet; that selects the branch below that saves
        // the current position as home.
        String home_lat = HIQSharedPrefrence.getString("home_lat_new_1", context);
        String home_lon = HIQSharedPrefrence.getString("home_lon_new_1", context);
        final ArrayList<DistanceObj> event_list = new ArrayList<DistanceObj>();
        final StringBuilder sb = new StringBuilder();

        // Stays true when no home is stored, so first-run fences use the at-home settings.
        boolean isHome = true;
        if (home_lat != null && home_lon != null) {
            Location homeLoc = new Location("homeloc");
            // parseDouble throws on a malformed stored string, and nothing in this method catches
            // it.
            homeLoc.setLatitude(Double.parseDouble(home_lat));
            homeLoc.setLongitude(Double.parseDouble(home_lon));

            Location CurrentLoc = new Location("currentLoc");
            CurrentLoc.setLatitude(userLat);
            CurrentLoc.setLongitude(userLong);

            double distanceFromHome = CurrentLoc.distanceTo(homeLoc);

            // Farther than 40000 m from home counts as away and sets "exited". For example, 50 km
            // from home gives isHome false, so dwell transitions are added to every fence.
            if (distanceFromHome > Constants.GEOFENCE_RADIUS_IN_METERS) {
                isHome = false;
                HIQSharedPrefrence.putBoolean("exited", true, context);
            }
        }

        // At most 98 places are considered, taken from the head of the sorted list. With the
        // dynamic circle that gives at most 99 fences, within the location API's limit of 100 per
        // app.
        for (int i = 0; i < 98 && i < sorted_list.size(); i++) {

            DistanceObj loc = sorted_list.get(i);
            String suffix = "";
            // Types other than hotel and sightseeing get an empty id prefix and a loitering delay
            // of 0.
            int delay = 0;
            if (loc.type.equalsIgnoreCase("hotel")) {
                suffix = "Hotel:";
                delay = GeoFenceService.HOTEL_LOITERING_DELAY;
            } else if (loc.type.equalsIgnoreCase("sightseeing")) {
                suffix = "SS:";
                delay = GeoFenceService.SS_LOITERING_DELAY;
            }
            SimpleGeofence fenceObj;

            // At home, non-sightseeing places get the hotel radius and only enter/exit
            // transitions, so no dwell event is raised.
            if (isHome && !(loc.type.equalsIgnoreCase("sightseeing"))) {

                fenceObj = new SimpleGeofence(suffix + String.valueOf(loc.place_id),
                        // Set the request ID of the geofence. This is a string to identify this
                        // geofence.
                        loc.place_latitude,
                        loc.place_longitude,
                        GeoFenceService.HOTEL_FENCE_RADIUS,
                        // Set the transition types of interest. Alerts are only generated for these
                        // transition. We track entry and exit transitions in this sample.
                        Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT,
                        // Set the delay acceptable in notifications, in conjunction with
                        // GEOFENCE_TRANSITION_DWELL.
                        delay,
                        true);

            } else {

                // Away from home, or for sightseeing, the radius follows the type and DWELL is
                // added, using the delay chosen above.
                fenceObj = new SimpleGeofence(suffix + String.valueOf(loc.place_id),
                        // Set the request ID of the geofence. This is a string to identify this
                        // geofence.
                        loc.place_latitude,
                        loc.place_longitude,
                        loc.type.equalsIgnoreCase("sightseeing") ? GeoFenceService.SS_FENCE_RADIUS : GeoFenceService.HOTEL_FENCE_RADIUS,
                        // Set the transition types of interest. Alerts are only generated for these
                        // transition.
                        Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT | Geofence.GEOFENCE_TRANSITION_DWELL,
                        // Set the delay acceptable in notifications, in conjunction with
                        // GEOFENCE_TRANSITION_DWELL.
                        delay,
                        true);

            }
            HIQLog.d("adding geofence ", loc.toString());
            // Build the geofence.
            Geofence fen = fenceObj.toGeofence();

            // toGeofence can return null; such an entry is skipped rather than added.
            if (fen != null) {
                // The fence is built for every entry but kept only under 40000 m. Because the list
                // is ascending, once one entry reaches 40 km every later one does too; a place at
                // 45 km is dropped.
                if (loc.distance < Constants.GEOFENCE_RADIUS_IN_METERS) {
                    mGeofenceList.add(fen);
                    event_list.add(loc);

                    if (loc.type.equalsIgnoreCase("hotel")) {
                        sb.append("H:" + loc.place_latitude + "," + loc.place_longitude + ",");
                    } else if (loc.type.equalsIgnoreCase("sightseeing")) {
                        sb.append("S:" + loc.place_latitude + "," + loc.place_longitude + ",");
                    }
                }
            }

        }
        // Adds one circle centred on the user, identified as "dynamicCircle", using enter, exit
        // and dwell transitions.
        if (!event_list.isEmpty()) {
            // The last kept entry is the farthest kept one, because of the ascending order. If
            // kept places range from 2 km to 35 km, the circle radius is 35 km.
            float max_distance = (float) event_list.get(event_list.size() - 1).distance;
            SimpleGeofence fenceObj = new SimpleGeofence("dynamicCircle",
                    // Set the request ID of the geofence. This is a string to identify this
                    // geofence.
                    userLat,
                    userLong,
                    // Set the circular region of this geofence.
                    max_distance,
                    // Set the transition types of interest. Alerts are only generated for these
                    // transition.
                    Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT | Geofence.GEOFENCE_TRANSITION_DWELL,


                    // Set the delay acceptable in notifications, in conjunction with
                    // GEOFENCE_TRANSITION_DWELL.
                    GeoFenceService.DESTINATION_LOITERING_DELAY,


                    true);

            HIQLog.d("adding dynamic circle ", " tagg..");
            Geofence fen = fenceObj.toGeofence();
            if (fen != null) {
                mGeofenceList.add(fen);
                DistanceObj dynamicObj = new DistanceObj("Dynamic_Circle", 100001, userLat, userLong, userLat, userLong, max_distance, "dynamic_circle");

            } else {
                // A null circle is logged with the user's coordinate and no fence is added for it;
                // the place fences are still returned.
                ExceptionUtils.logException(new Throwable("dynamic circle calculation went wrong : " + userLat + " " + userLong));
            }
        }
        // When no place lies within 40 km there is no nearest place, so the list is returned as is.
        if (event_list.isEmpty()) {
            return mGeofenceList;
        }
        // event_list.get(0) is the nearest kept place. getNearestDestination maps it to its
        // destination id, or to -1 when no row matches or the type is neither hotel nor
        // sightseeing.
        int nearestDest = getNearestDestination(event_list.get(0), context);
        DBManager dbManager = new DBManager();
        String geoName = dbManager.getDestinationNamefromId(String.valueOf(nearestDest), context);
        // Stored on every successful call, so it always reflects the latest position passed in.
        HIQSharedPrefrence.putInt("nearestLocationForDestination", nearestDest, context);

        // This flag limits the home profile push to one time: once it is true, the block below
        // does nothing.
        boolean isHomeLocTracked = HIQSharedPrefrence.getBoolean("isHomeLocTracked", context);
        if (home_lat != null && home_lon != null) {

            if (!isHomeLocTracked) {

                try {
                    String homeDestName = HIQSharedPrefrence.getString("HOME_DESTINATION", context);
                    if (homeDestName != null && !homeDestName.isEmpty()) {

                        String destId = dbManager.getDestinationIdfromName(homeDestName, context);
                        // Returning before the flag is set means the lookup is tried again on the
                        // next call; the fence list is still returned whole.
                        if (destId == null || destId.isEmpty()){
                            return mGeofenceList;
                        }
                        HIQWizRocketLayer.getInstance().pushProfileEventSingle("HomeLocName", homeDestName);
                        HIQWizRocketLayer.getInstance().pushProfileEventSingle("HomeLocId", destId);
                        HIQSharedPrefrence.putBoolean("isHomeLocTracked", true, context);
                    }
                } catch (Exception ex) {
                    ExceptionUtils.logException(ex);
                }
            }

        } else {
            // First run with no saved home: the current coordinate becomes home and is stored as
            // strings, which the parse above reads on later calls.
            double home_lattitude = userLat;
            double home_longitude = userLong;
            HIQSharedPrefrence.putString("home_lat_new_1", String.valueOf(home_lattitude), context);
            HIQSharedPrefrence.putString("home_lon_new_1", String.valueOf(home_longitude), context);
            // String.valueOf on a null name stores the text "null".
            HIQSharedPrefrence.putString("homeDestination", String.valueOf(geoName), context);
            HIQSharedPrefrence.putString("homeDestinationId", String.valueOf(nearestDest), context);

            HIQWizRocketLayer.getInstance().pushProfileEventSingle("HomeLocId", nearestDest);
            HIQWizRocketLayer.getInstance().pushProfileEventSingle("HomeLocName", geoName);
            HIQSharedPrefrence.putBoolean("isHomeLocTracked", true, context);
        }
        return mGeofenceList;
    }

    /**
     * Looks up the destinationId of a hotel or sightseeing place by its id and returns -1 for
     * other types or when no row is found. If several rows match, the last row read wins.
     */
    private static int getNearestDestination(DistanceObj obj, Context context) {
        File dbFile = context.getDatabasePath("hiq_in_app.sqlite");
        int nearestDest = -1;
        SQLiteDatabase inAppDb = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY
                        | SQLiteDatabase.NO_LOCALIZED_COLLATORS
        );
        // Each branch closes the cursor and database in finally; the checks after it find them
        // already closed and do nothing.
        if (obj.type.equalsIgnoreCase("sightseeing")) {
            Cursor hotel_res = inAppDb.rawQuery("select * from attractions_dump where attractionId=" + obj.place_id, null);
            if (hotel_res != null) {
                try {
                    while (hotel_res.moveToNext()) {
                        nearestDest = hotel_res.getInt(hotel_res.getColumnIndex("destinationId"));
                    }
                } finally {
                    if (hotel_res != null && !hotel_res.isClosed()) {
                        hotel_res.close();
                    }
                    if (inAppDb != null && inAppDb.isOpen()) {
                        inAppDb.close();
                    }
                }

            }
            if (hotel_res != null && !hotel_res.isClosed()) {
                hotel_res.close();
            }
            if (inAppDb != null && inAppDb.isOpen()) {
                inAppDb.close();
            }
        } else if (obj.type.equalsIgnoreCase("hotel")) {
            Cursor hotel_res = inAppDb.rawQuery("select * from resorts_dump where resortId=" + obj.place_id, null);
            if (hotel_res != null) {
                try {
                    while (hotel_res.moveToNext()) {
                        nearestDest = hotel_res.getInt(hotel_res.getColumnIndex("destinationId"));
                    }
                } finally {
                    if (hotel_res != null && !hotel_res.isClosed()) {
                        hotel_res.close();
                    }
                    if (inAppDb != null && inAppDb.isOpen()) {
                        inAppDb.close();
                    }
                }
            }
            if (hotel_res != null && !hotel_res.isClosed()) {
                hotel_res.close();
            }
            if (inAppDb != null && inAppDb.isOpen()) {
                inAppDb.close();
            }
        }
        // Closes the handle for types that matched neither branch; after either branch it is
        // already closed.
        if (inAppDb != null && inAppDb.isOpen()) {
            inAppDb.close();
        }
        return nearestDest;
    }

    /**
     * Function to calculate the destination based on current location
     *
     * @param point   - starting point
     * @param range   - range around the starting point
     * @param bearing - bearing around the point
     * @return the point at the given range and bearing from the starting point
     */
    public static PointF calculateDerivedPosition(PointF point, double range, int bearing) {

        // Mean Earth radius in metres; the formulas below treat the Earth as a sphere.
        double EarthRadius = 6371000; // m

        double latA = Math.toRadians(point.x);
        double lonA = Math.toRadians(point.y);
        // Arc length divided by radius gives the central angle; 100000 m gives about 0.0157 rad.
        double angularDistance = range / EarthRadius;
        double trueCourse = Math.toRadians(bearing);

        // Spherical destination-point latitude. For bearing 0, cos is 1 and the result is latA
        // plus the angular distance: from 12.97 degrees, 100 km north gives about 13.87.
        double lat = Math.asin(
                Math.sin(latA) * Math.cos(angularDistance) +
                        Math.cos(latA) * Math.sin(angularDistance)
                                * Math.cos(trueCourse));

        // Longitude change; for bearings 0 and 180, sin is 0, so dlon is 0. For bearing 90 at
        // 12.97 degrees, 100 km gives about 0.92 degrees, wider than 0.90 because meridians
        // converge.
        double dlon = Math.atan2(
                Math.sin(trueCourse) * Math.sin(angularDistance)
                        * Math.cos(latA),
                Math.cos(angularDistance) - Math.sin(latA) * Math.sin(lat));

        // Shifting by pi, taking the remainder by 2 pi and shifting back wraps a sum past 180
        // degrees around to the negative side, e.g. 181 becomes -179.
        double lon = ((lonA + dlon + Math.PI) % (Math.PI * 2)) - Math.PI;

        lat = Math.toDegrees(lat);
        lon = Math.toDegrees(lon);

        // Casting back to float keeps the same x = latitude, y = longitude layout as the input
        // point.
        return new PointF((float) lat, (float) lon);

    }


    public static void storeLoginFile(String text) {
    }

}
