/*
 * Registers circular geofences with Google Play location services. It registers either one fence
 * for every stored destination, or one chosen destination plus its hotels and sightseeing spots.
 * Callers set a context first. Each public entry point checks the shared static client: if the
 * client is not connected, it builds a new one, starts connecting, and stores in oFunctionFlow
 * which call to replay, and onConnected then reruns that call. A rebuild removes all fences tied
 * to the single cached PendingIntent, fills mGeofenceList and adds the whole list in one request;
 * onResult receives both outcomes. The preference keys "HotelSSFences" and
 * "enteredDestinationLatlong" let RefreshGeoCenters fall back to destination-wide fences.
 */
package com.mironex.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.mironex.MiroNex;
import com.mironex.SplashActivity;
import com.mironex.data.Singleton;
import com.mironex.manager.bean.GenericHotelSS;
import com.mironex.util.DBManager;
import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.InAppDBHelper;

import java.util.ArrayList;

public class HIQGeoFence implements ResultCallback<Status>,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    // Member variables
    protected ArrayList<Geofence> mGeofenceList;
    /**
     * Static, so every instance shares one client; buildGoogleApiClient disconnects and replaces
     * it.
     */
    private static GoogleApiClient mGoogleApiClient;
    /**
     * Pending action to replay once the client connects:
     * "PopulateGeoCentersForTheDestination:<id>", "RepopulateDestinationGeoFences" or "Remove"; it
     * starts empty.
     */
    private String oFunctionFlow = "";

    private Context mContext;
    /**
     * Cached so that remove and add requests name the same PendingIntent, which is how
     * RemoveAllGeoFences finds the fences added earlier.
     */
    private PendingIntent mGeofencePendingIntent;

    public void SetContext(Context oContext)
    {
        mContext = oContext;
    }

    public void SetGoogleApiClient(GoogleApiClient oApiClient)
    {
        mGoogleApiClient = oApiClient;
    }
    /**
     * Coordinates arrive as strings and are parsed with Double.valueOf, so a non-numeric value
     * throws NumberFormatException. Every fence reports enter, exit and dwell, with dwell after
     * 1000 ms inside. It appends to mGeofenceList, which callers must have created first.
     */
    private void AddGeoFence(String id,String latitude,String longitude,float radius){
        mGeofenceList.add(new Geofence.Builder()
                .setRequestId(id)
                .setCircularRegion(Double.valueOf(latitude).doubleValue(),Double.valueOf(longitude).doubleValue(),radius)
                .setExpirationDuration(Constants.GEOFENCE_EXPIRATION_IN_MILLISECONDS)
                .setLoiteringDelay(1000)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER|Geofence.GEOFENCE_TRANSITION_DWELL|Geofence.GEOFENCE_TRANSITION_EXIT)
                .build());
    }

    /**
     * Destination fences use the bare id and the others get a prefix, so the transition handler
     * can tell the kinds apart: destination 12, hotel 7 and sight 3 give request ids "12",
     * "Hotel:7" and "SS:3". The geoId must parse as an int for the destination lookup.
     */
    public void PopulateGeoCentersForTheDestination(String geoId)
    {
        if(mGoogleApiClient != null && mGoogleApiClient.isConnected())
        {
            DBManager dbManager = new DBManager();
            // Clears the previous set before the new list is built; both removal and addition are
            // asynchronous requests issued in this order.
            RemoveAllGeoFences();
            mGeofenceList = new ArrayList<Geofence>();

            //Add the destination Geofence
            GenericHotelSS oGeo = dbManager.getGeoCenterForDestinationId(Integer.valueOf(geoId));
            AddGeoFence(String.valueOf(oGeo.getId()),String.valueOf(oGeo.getLatitude()),String.valueOf(oGeo.getLongitude()),Constants.GEOFENCE_RADIUS_IN_METERS);

            //Add the hotels Geofences
            ArrayList<GenericHotelSS> oHotelList = dbManager.getInAppHotelList(geoId,false);
            for (GenericHotelSS oGeoNew : oHotelList)
            {
                AddGeoFence("Hotel:"+String.valueOf(oGeoNew.getId()),String.valueOf(oGeoNew.getLatitude()),String.valueOf(oGeoNew.getLongitude()),Constants.GEOFENCE_RADIUS_IN_METERS_HOTELS);
            }

            //Add the Sightseeing Geofences
            ArrayList<GenericHotelSS> oSSList = dbManager.getInAppSSList(geoId,false);
            for (GenericHotelSS oGeoNew : oSSList)
            {
                AddGeoFence("SS:"+String.valueOf(oGeoNew.getId()),String.valueOf(oGeoNew.getLatitude()),String.valueOf(oGeoNew.getLongitude()),Constants.GEOFENCE_RADIUS_IN_METERS_SS);
            }


            applyGeofences();
            // Marks hotel/sightseeing mode and saves the destination as "lat:long" (for example
            // "12.97:77.59"), which RefreshGeoCenters later splits on ':'.
            HIQSharedPrefrence.putBoolean("HotelSSFences", true, mContext);
            HIQSharedPrefrence.putString("enteredDestinationLatlong",String.valueOf(oGeo.getLatitude()) + ":" + String.valueOf(oGeo.getLongitude()),mContext);

        }
        else
        {
            // Not connected yet: after connecting, onConnected splits this string at ':' and calls
            // this method again with the same id.
            buildGoogleApiClient();
            mGoogleApiClient.connect();
            oFunctionFlow = "PopulateGeoCentersForTheDestination:" + geoId;
        }

    }

    public void RepopulateDestinationGeoFences()
    {
        // Cleared before the connection check, so RefreshGeoCenters stops triggering even while
        // the rebuild waits for a connection.
        HIQSharedPrefrence.putBoolean("HotelSSFences", false, mContext);
        if(mGoogleApiClient != null && mGoogleApiClient.isConnected())
        {
            DBManager dbManager = new DBManager();
            RemoveAllGeoFences();
            mGeofenceList = new ArrayList<Geofence>();
            ArrayList<GenericHotelSS> oGeoFences = dbManager.getAllDestinationGeoFences();
            for (GenericHotelSS oGeoNew : oGeoFences)
            {
                AddGeoFence(String.valueOf(oGeoNew.getId()),String.valueOf(oGeoNew.getLatitude()),String.valueOf(oGeoNew.getLongitude()),Constants.GEOFENCE_RADIUS_IN_METERS);
            }
            // With no stored destinations no add request is sent, but the removal above has
            // already run, so no fences remain registered.
            if(oGeoFences.size() > 0) {
                applyGeofences();
            }
        }
        else
        {
            buildGoogleApiClient();
            mGoogleApiClient.connect();
            oFunctionFlow = "RepopulateDestinationGeoFences";
        }

    }
    /**
     * Registers this instance for connection and failure callbacks, so onConnected on the new
     * client replays oFunctionFlow.
     */
    protected synchronized void buildGoogleApiClient() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    private void RemoveAllGeoFences()
    {
        if(mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            // Removes every fence registered with the shared PendingIntent, whatever its request
            // id; the status goes to onResult.
            LocationServices.GeofencingApi.removeGeofences(
                    mGoogleApiClient,
                    getGeofencePendingIntent()
            ).setResultCallback(this);
        }
        else
        {
            buildGoogleApiClient();
            oFunctionFlow = "Remove";
            mGoogleApiClient.connect();
        }
    }

    /**
     * Copies destinations from the in-app database into the DBManager geo-center table. A home
     * center is added unless the user latitude is the string "0.0".
     */
    private void AddGeoCentersToTable() {
        InAppDBHelper inAppDBHelper = new InAppDBHelper(MiroNex.getHIQApplicationContext());
        ArrayList<GenericHotelSS> destinations = inAppDBHelper.getGeoFenceDestinations();
        DBManager dbManager = new DBManager();
        dbManager.insertGeoCenters(destinations);
        if(!Singleton.getInstance().userinfo.latitude.equals("0.0")) {
            dbManager.insertHomeGeoCenter(Singleton.getInstance().userinfo.latitude, Singleton.getInstance().userinfo.longitude);
        }
    }

    /**
     * Does nothing when the client is disconnected. A SecurityException from a missing location
     * permission is only logged, so no fences get added.
     */
    private void applyGeofences() {
        if (mGoogleApiClient.isConnected()) {
            try {
                LocationServices.GeofencingApi.addGeofences(
                        mGoogleApiClient,
                        getGeofencingRequest(),
                        getGeofencePendingIntent()
                ).setResultCallback(this); // Result processed in onResult().
            } catch (SecurityException securityException) {
                // Catch exception generated if the app does not use ACCESS_FINE_LOCATION permission.
                ExceptionUtils.logException(securityException);
            }
        }
    }

    /**
     * Clears the geo-center table before refilling it, so repeated calls leave no duplicate rows;
     * registered fences are not touched.
     */
    public void AddGeoCenters() {
        DBManager mgr = new DBManager();
        mgr.removeAllGeoCenters();
        AddGeoCentersToTable();
    }

    /**
     * Acts only in hotel/sightseeing mode with a known user latitude. If the distance between the
     * saved destination and the user is over 50000, it drops back to fences for all destinations.
     */
    public void RefreshGeoCenters()
    {
        if(HIQSharedPrefrence.getBoolean("HotelSSFences",mContext) && Singleton.getInstance().userinfo.latitude != null && !Singleton.getInstance().userinfo.latitude.equals("0.0") ) {
            String latlong = HIQSharedPrefrence.getString("enteredDestinationLatlong", mContext);
            String lat = latlong.split(":")[0];
            String lan = latlong.split(":")[1];
            double distance = SplashActivity.distance(Double.valueOf(lat), Double.valueOf(lan), Double.valueOf(Singleton.getInstance().userinfo.latitude), Double.valueOf(Singleton.getInstance().userinfo.longitude));
            if (distance > 50000) {
                RepopulateDestinationGeoFences();
            }
        }
    }

    /**
     * Gets a PendingIntent to send with the request to add or remove Geofences. Location Services
     * issues the Intent inside this PendingIntent whenever a geofence transition occurs for the
     * current list of geofences.
     *
     * @return A PendingIntent for the IntentService that handles geofence transitions.
     */
    private PendingIntent getGeofencePendingIntent() {
        // Reuse the PendingIntent if we already have it.
        if (mGeofencePendingIntent != null) {
            return mGeofencePendingIntent;
        }
        Intent intent = new Intent(mContext, GeofenceTransitionsIntentService.class);

        // Request code 0 with FLAG_UPDATE_CURRENT, so the same intent target is updated rather
        // than duplicated.
        mGeofencePendingIntent = PendingIntent.getService(mContext, 0, intent, PendingIntent.
                FLAG_UPDATE_CURRENT);
        return mGeofencePendingIntent;
    }

    /**
     * Builds and returns a GeofencingRequest. Specifies the list of geofences to be monitored.
     * Also specifies how the geofence notifications are initially triggered.
     */
    private GeofencingRequest getGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // A device already inside a fence when it is added gets an enter event at once.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofences(mGeofenceList);
        return builder.build();
    }

    /**
     * Shared by remove and add requests, so "geoCentersAdded" is also set to true when a removal
     * succeeds.
     */
    public void onResult(Status status) {
        if (status.isSuccess()) {
            HIQSharedPrefrence.putBoolean("geoCentersAdded", true, mContext);
        } else {
            // Resolve the error message for the status code.
            String errorMessage = GeofenceErrorMessages.getErrorString(mContext, status.getStatusCode());
            Log.e("HIQGeoFence", errorMessage);
        }
    }

    public void onConnected(Bundle bundle) {
        // Checked in this order. Any other value is expected to be "name:id", and the part after
        // the first colon becomes the destination id.
        if (oFunctionFlow.startsWith("RepopulateDestinationGeoFences")) {
            RepopulateDestinationGeoFences();
        }
        else if (oFunctionFlow.startsWith("Remove")) {
            RemoveAllGeoFences();
        }else {
            String[] arrFunctionFlow = oFunctionFlow.split(":");
            PopulateGeoCentersForTheDestination(arrFunctionFlow[1]);
        }
    }

    /**
     * No handling here; oFunctionFlow keeps its value until the next onConnected.
     */
    public void onConnectionSuspended(int i) {

    }

    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
