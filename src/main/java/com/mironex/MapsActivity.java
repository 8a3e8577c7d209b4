/*
 * Shows one user's travel history on a Google Map. It fetches a location tree for the user id in
 * the launching intent, turns its state, destination and hotel or attraction nodes into hidden
 * markers, and reveals one tier at a time as the camera zoom crosses 6 and 9. Both the map-ready
 * callback and the parsed network response call initMapWithLocation, which returns early until the
 * map exists, so the markers are built by whichever of the two arrives second. Tapping a marker
 * looks up its id in the single or group map and loads those locations into a pager carousel of
 * ClusterFragment pages. A page interaction fetches destination data and opens the destination
 * screen, and the share item saves a static map image as a JPEG and passes a send intent to a
 * share dialog.
 */
package com.mironex;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.mironex.data.UserMapPin;
import com.mironex.dialogs.MiroNexShareDialog;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.fragments.ClusterFragment;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.Locations;
import com.mironex.manager.bean.destination.Destinations;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.WrappedViewPager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Serves as map callback, network response handler, carousel page listener and click listener at
 * once, so every asynchronous result lands in this one instance and works on the same marker lists
 * and id maps.
 */
public class MapsActivity extends HotelBaseActivity implements OnMapReadyCallback, NetworkResponseHandler, ClusterFragment.OnFragmentInteractionListener, View.OnClickListener {

    private SupportMapFragment mMapFragment = null;
    private GoogleMap mMap = null;
    private boolean mIsClusterPinsAdded = false;             // Flag that says when ClusterPins were added
    private ArrayList<MarkerOptions> mHotelSSMarkerOptions = null; // Marker Options of the listed Hotels or Sightseeings in the Destination
    private ArrayList<MarkerOptions> mPOIMarkerOptions = null;     // Marker Options of the listed Place of Interests in the Destination
    private ArrayList<Marker> mClusterMarkers = null;              // Markers of the ClusterPins
    private ArrayList<Marker> mHotelSSMarkers = null;              // Markers of the Hotels or Sightseeings in the Destination
    private ArrayList<Marker> mPlacesOfInterestMarkers = null;     // Markers of the Places of Interest in the Destination
    /**
     * Markers for destination-type nodes. Its size is reported as the number of destinations
     * travelled in the load event, and a childless destination root adds its single pin here.
     */
    private ArrayList<Marker> mDestinationMarkers = null;

    /**
     * These three levels split the zoom range in handleClustersWithZoom: below 6 the state tier,
     * from 6 up to but not including 9 the destination tier, and from 9 up the hotel and
     * attraction tier.
     */
    private float mInitialZoomLevel = 4f;       // Initial Zoom level with country level
    private float mDestinationZoomLevel = 6f;    // Zoom level from which destination pins are shown
    private float mFullDetailZoomLevel = 9f;     // Zoom level from which hotel and sightseeing pins are shown

    private LayoutInflater mInflater = null;
    private ClusterManager<UserMapPin> mClusterManager = null;
    private WrappedViewPager mClusterPager = null;
    private Locations mLocations = null;
    /**
     * Marker id mapped to the flattened leaf locations under that marker's node. Every pin whose
     * node has leaves is filled in here, and tapping one opens a carousel with one page per leaf.
     */
    private HashMap<String, ArrayList<Locations>> mGroupMarker = null;
    /**
     * Marker id mapped to the single location that a pin without leaves stands for. A tap looks
     * here first, before mGroupMarker.
     */
    private HashMap<String, Locations> mSingleMarker = null;
    /**
     * Marker id mapped to its leaf count, which is 0 for single pins. The hide methods unbox this
     * value and compare it with 1, so every marker in the state and destination lists needs an
     * entry here, or the comparison throws a NullPointerException.
     */
    private HashMap<String, Integer> mDepthCount = null;
    private String mClickedMarkerId = null;

    /**
     * Created on the first marker tap and reused afterwards. Its list of locations is replaced on
     * every tap.
     */
    private CarouselAdapter mCarosuelAdapter = null;
    /**
     * Created in onFragmentInteraction. The destination-data success and failure paths dismiss it,
     * so those paths depend on that request having been started there.
     */
    private ProgressDialog mProgressDialog = null;

    private CallbackManager callbackManager = null;
    private ShareDialog mFbShareDialog = null;
    /**
     * Spinner shown while the locations load. It is hidden once the response parses, when parsing
     * fails, or when a non-destination request fails.
     */
    private ProgressBar mPbLoading = null;
    /**
     * Non-null only while a share is being prepared. initShare checks it to avoid starting a
     * second share, and onPostExecute clears it.
     */
    private ProgressDialog mPdLoading = null;

    /**
     * Taken from the "statUrl" intent extra. The image is downloaded for the share intent and also
     * used as the Facebook link preview image.
     */
    private String mStaticImageUrl;

    /**
     * The share item is made visible only once the locations are loaded. That can happen before or
     * after the menu is created, so both onCreateOptionsMenu and the parse callback set it
     * visible.
     */
    private MenuItem mMiShare = null;

    private int mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The toolbar has to be initialised before its colour and title are set. initView comes
        // last because it may finish the activity.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        initToolbar();
        setToolbarBgColorNC(getResources().getColor(R.color.maps_bg));
        setToolbarTitleNC("Travel Map");
        setToolbarChanges();
        initView();
    }

    private void initView() {
        // getMapAsync later calls onMapReady on this activity; it does not block.
        mMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.am_map);
        mMapFragment.getMapAsync(this);
        mInflater = LayoutInflater.from(this);
        mClusterPager = (WrappedViewPager) findViewById(R.id.am_pager_map_pins);
        // An 8 dp gap between carousel pages, converted to pixels, so a density of 2 gives 16 px.
        mClusterPager.setPageMargin((int) (8 * HIQUtil.getDensity()));
        mPbLoading = (ProgressBar) findViewById(R.id.am_progressbar_loading);
        mStaticImageUrl = getIntent().getStringExtra("statUrl");
        // With no user id there is nothing to load, so the activity finishes. The -1 default is
        // never used because hasExtra is checked first.
        if (getIntent().hasExtra("user_id")) {
            mUserId = getIntent().getIntExtra("user_id", -1);
            // The response comes back through onSuccess with the GET_LOCATIONS request id. The
            // query carries the user id.
            new NetworkManager(this, HIQConstant.GET_LOCATIONS + "?id=" + mUserId, this, RequestId.GET_LOCATIONS).executeGet();
            // Facebook sharing is set up only on the path where the activity continues.
            initFb();
        } else {
            finish();
        }

        // finish() does not return early, so the screen name is reported on both branches.
        HIQUtil.sendScreenNameToGA("Travel Map");

    }

    private void initFb() {
        // The SDK is initialised before the CallbackManager and ShareDialog are created, because
        // both depend on it. The same callbackManager later receives the activity results.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        mFbShareDialog = new ShareDialog(this);
        // All three share callbacks are empty, so the result of a Facebook share has no effect on
        // this screen.
        mFbShareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result sharerResult) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {

            }
        });
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored first so that initMapWithLocation, called at the end, can get past its
        // mMap null check.
        mMap = googleMap;
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        // Marker and map click handling is set up only when Play services are available. Otherwise
        // the services error dialog is shown, and markers may still be built below.
        if (status == ConnectionResult.SUCCESS) {
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // We return true to indicate that we have consumed the event
                    HIQLog.d("map", " " + mMap.getCameraPosition().zoom);

                    // Marker ids are the keys into mSingleMarker, mGroupMarker and mDepthCount,
                    // which were filled when each marker was added.
                    String markerId = marker.getId();

                    if (mCarosuelAdapter == null) {
                        mCarosuelAdapter = new CarouselAdapter(getSupportFragmentManager());
                    }

                    // A single location takes precedence over a group. A marker found in neither
                    // map leaves the adapter with its previous list, and a newly created adapter
                    // with no list would fail in getFragmentData(0) below.
                    if (mSingleMarker.containsKey(markerId)) {
                        Locations child = mSingleMarker.get(markerId);
                        mCarosuelAdapter.setData(child);
                    } else if (mGroupMarker.containsKey(markerId)) {
                        ArrayList<Locations> children = mGroupMarker.get(markerId);
                        mCarosuelAdapter.setData(children);
                    }

                    // Setting the adapter again makes the pager rebuild its pages from the new
                    // list instead of keeping pages from the last tap.
                    mClusterPager.setAdapter(mCarosuelAdapter);
                    mClusterPager.invalidate();
                    // The position goes back to 0 and the camera centres on the first location,
                    // which matches the page a freshly set adapter shows.
                    mCarosuelAdapter.resetCurrentPosition();
                    zoomToCenter(mCarosuelAdapter.getFragmentData(0));

                    // The pager's parent is the carousel container. It slides in only when hidden,
                    // so repeated taps don't replay the animation.
                    View clusterView = (View) mClusterPager.getParent();
                    if (clusterView.getVisibility() != View.VISIBLE) {
                        Animation slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_to_top);
                        slide_up.setDuration(500);
                        clusterView.startAnimation(slide_up);
                        clusterView.setVisibility(View.VISIBLE);
                    }
                    // Consuming the tap stops the map's default response, which would centre on
                    // the marker and open an info window, so the camera move from zoomToCenter
                    // stands.
                    return true;
                }
            });

            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // A tap on empty map slides the carousel down. INVISIBLE rather than GONE
                    // keeps its layout space.
                    View clusterView = (View) mClusterPager.getParent();
                    if (clusterView.getVisibility() == View.VISIBLE) {
                        Animation slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_from_topp);
                        slide_up.setDuration(500);
                        clusterView.startAnimation(slide_up);
                        clusterView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } else {
            // Show dialog and take user to play services
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, 1122);
            dialog.show();
        }
        // If the locations response arrived before the map was ready, the markers are built now.
        // Otherwise the parse callback builds them later.
        if (mLocations != null)
            initMapWithLocation();
    }

    /*
    * Preparing and Loading the Cluster Pins at Initial State
    * */
    private void addStatePins() {
        // Starts the walk at the root's children, with the root's name as their parent name.
        getStatePins(mLocations.getObjects(), mLocations.getObjectName());
    }

    /**
     * Depth-first walk that stops descending at each "state" node, so nodes below a state are
     * never visited here, while every other node recurses into its children. Each state gets one
     * hidden marker. For example, a state with two destinations of three hotels each gets a group
     * pin showing 6.
     */
    private void getStatePins(ArrayList<Locations> locationList, String parentName) {

        if (locationList != null) {
            for (int pointer = 0; pointer < locationList.size(); pointer++) {

                Locations thisLocation = locationList.get(pointer);
                // Assumes every node has a non-null type, because equalsIgnoreCase is called on it
                // directly.
                if (thisLocation.getObjectType().equalsIgnoreCase("state")) {

                    thisLocation.setObjectParentName(parentName);

                    MarkerOptions thisMarkerOption;
                    Marker thisMarker;
                    ArrayList<Locations> childLocations = null;
                    int depthCount = 0;

                    // Created hidden. displayStatePins reveals only the markers inside the visible
                    // region.
                    thisMarkerOption = new MarkerOptions().visible(false).draggable(false);

                    // A state with no child list is drawn as a plain destination-style pin at its
                    // own coordinates and recorded as a single location.
                    if (thisLocation.getObjects() == null) {
                        thisMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin_destination));
                        thisMarkerOption.position(new LatLng(thisLocation.getLatitude(), thisLocation.getLongitude()));
                    } else {
                        // Leaves are flattened from every level below this node. Their count is
                        // drawn on the icon and marks the pin as a group.
                        childLocations = getChildLocations(thisLocation);
                        depthCount = childLocations.size();
                        thisMarkerOption.icon(createDrawableFromView(depthCount));
                        thisMarkerOption.position(getMarkableLocation(thisLocation));

                    }

                    thisMarker = mMap.addMarker(thisMarkerOption);
                    mClusterMarkers.add(thisMarker);

                    // depthCount also stays 0 when a node has an empty child list, because no
                    // leaves are found, so such a node is registered as a single location.
                    if (depthCount == 0) {
                        mSingleMarker.put(thisMarker.getId(), thisLocation);
                        mDepthCount.put(thisMarker.getId(), depthCount);

                    } else {
                        mGroupMarker.put(thisMarker.getId(), childLocations);
                        mDepthCount.put(thisMarker.getId(), depthCount);
                    }

                } else {
                    // Recursing on a null child list is harmless because the null check at the top
                    // of the method skips it.
                    getStatePins(thisLocation.getObjects(), thisLocation.getObjectName());
                }

            }

        }
    }


    /**
     * Collects every leaf below a node, depth-first in list order, and sets each leaf's parent
     * name to its immediate parent's name. Example: state S holding destination D with hotels H1
     * and H2, plus a childless destination E, returns [H1, H2, E], with D as parent of H1 and H2
     * and S as parent of E. The node's own child list must be non-null.
     */
    private ArrayList<Locations> getChildLocations(Locations thisLocation) {

        ArrayList<Locations> childLocations = new ArrayList<>();
        for (int childPointer = 0; childPointer < thisLocation.getObjects().size(); childPointer++) {
            Locations childLocation = thisLocation.getObjects().get(childPointer);
            if (childLocation.getObjects() == null)         // Leaf of the tree
            {
                childLocation.setObjectParentName(thisLocation.getObjectName());
                childLocations.add(childLocation);
            } else                                            // We are in the deep of way, but we have to reach the leaf
            {
                childLocations.addAll(getChildLocations(childLocation));
            }
        }

        return childLocations;
    }

    /**
     * A node without children uses its own position. Otherwise the position comes from the first
     * grandchild when the first child has children, otherwise from the first child.
     */
    private LatLng getMarkableLocation(Locations thisLocation) {

        if (thisLocation.getObjects().isEmpty()) {
            return new LatLng(thisLocation.getLatitude(), thisLocation.getLongitude());
        }
        // Only index 0 is looked at, two levels deep at most, so a group pin sits on its first
        // child or grandchild rather than at the group node's own coordinates.
        if (thisLocation.getObjects().get(0).getObjects() != null && !thisLocation.getObjects().get(0).getObjects().isEmpty()) {
            return new LatLng(thisLocation.getObjects().get(0).getObjects().get(0).getLatitude(), thisLocation.getObjects().get(0).getObjects().get(0).getLongitude());
        } else if (thisLocation.getObjects().get(0) != null) {
            return new LatLng(thisLocation.getObjects().get(0).getLatitude(), thisLocation.getObjects().get(0).getLongitude());
        } else {
            return new LatLng(thisLocation.getLatitude(), thisLocation.getLongitude());
        }
    }

    /**
     * Counts leaves recursively. A node with a null child list counts 1 and one with an empty list
     * counts 0. For example, a state whose destinations hold 2 and 3 hotels gives 5, the same as
     * the size of getChildLocations for that node.
     */
    private int getDepthCount(Locations thisLocation) {
        int finalCount = 0;
        if (thisLocation.getObjects() != null) {
            for (int pointer = 0; pointer < thisLocation.getObjects().size(); pointer++) {
                finalCount += getDepthCount(thisLocation.getObjects().get(pointer));
            }
        } else {
            finalCount = 1;
        }

        return finalCount;
    }


    /**
     * Shows the state markers inside the current visible region and hides the rest. It runs on
     * every camera change below zoom 6, so pins follow panning as well as zooming.
     */
    private void displayStatePins() {
        if (mClusterMarkers != null) {
            HIQLog.d("map", "displaying state pins");

            // The visible region is read from the projection at call time, so it reflects the
            // camera position that triggered the change.
            LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
            for (int pointer = 0; pointer < mClusterMarkers.size(); pointer++) {
                if (bounds.contains(mClusterMarkers.get(pointer).getPosition()))
                    mClusterMarkers.get(pointer).setVisible(true);
                else
                    mClusterMarkers.get(pointer).setVisible(false);
            }
        }
    }

    /**
     * With onlyHideClusters true, only markers whose leaf count is at least 1 are hidden, and
     * single state pins keep their visibility. Both callers pass true.
     */
    private void hideStatePins(boolean onlyHideClusters) {
        if (mClusterMarkers != null) {
            HIQLog.d("map", "hiding state pins");
            for (Marker marker : mClusterMarkers) {
                if (onlyHideClusters) {
                    if (mDepthCount.get(marker.getId()) >= 1) {
                        marker.setVisible(false);
                    }
                }

            }
        }
    }


    /**
     * Destination walk started from the root, like addStatePins.
     */
    private void addDestinationPins() {
        getDestinationPins(mLocations.getObjects(), mLocations.getObjectName());
    }

    /**
     * Follows the same walk as getStatePins, but stops at "destination" nodes. It descends through
     * states and any other non-destination type, and gives each destination one hidden marker
     * without visiting its hotels.
     */
    private void getDestinationPins(ArrayList<Locations> locationList, String parentName) {
        if (locationList != null) {
            for (int pointer = 0; pointer < locationList.size(); pointer++) {
                Locations thisLocation = locationList.get(pointer);

                if (thisLocation.getObjectType().equalsIgnoreCase("destination")) {
                    thisLocation.setObjectParentName(parentName);
                    HIQLog.d("map", "adding dest pins");

                    MarkerOptions thisMarkerOption;
                    Marker thisMarker;
                    ArrayList<Locations> childLocations = null;
                    int depthCount = 0;

                    // Hidden at first. displayDestinationPins makes the markers in view visible
                    // once zoom reaches 6.
                    thisMarkerOption = new MarkerOptions().visible(false).draggable(false);

                    if (thisLocation.getObjects() == null) {
                        thisMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin_destination));
                        thisMarkerOption.position(new LatLng(thisLocation.getLatitude(), thisLocation.getLongitude()));
                    } else {
                        childLocations = getChildLocations(thisLocation);
                        depthCount = childLocations.size();
                        thisMarkerOption.position(getMarkableLocation(thisLocation));

                        thisMarkerOption.icon(createDrawableFromView(depthCount));

                    }

                    thisMarker = mMap.addMarker(thisMarkerOption);
                    mDestinationMarkers.add(thisMarker);

                    // Same rule as for states: no leaves means a single location with count 0,
                    // otherwise a group holding the flattened leaves.
                    if (depthCount == 0) {
                        mSingleMarker.put(thisMarker.getId(), thisLocation);
                        mDepthCount.put(thisMarker.getId(), depthCount);

                    } else {
                        mGroupMarker.put(thisMarker.getId(), childLocations);
                        mDepthCount.put(thisMarker.getId(), depthCount);
                    }

                } else {
                    getDestinationPins(thisLocation.getObjects(), thisLocation.getObjectName());
                }

            }
        }
    }

    /**
     * Shows the destination markers inside the visible region and hides the others, for zoom from
     * 6 up to but not including 9.
     */
    private void displayDestinationPins() {
        if (mDestinationMarkers != null) {
            HIQLog.d("map", "displaying dest pins");
            LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
            for (int pointer = 0; pointer < mDestinationMarkers.size(); pointer++) {
                if (bounds.contains(mDestinationMarkers.get(pointer).getPosition()))
                    mDestinationMarkers.get(pointer).setVisible(true);
                else
                    mDestinationMarkers.get(pointer).setVisible(false);
            }
        }
    }

    /**
     * True hides only group pins (count at least 1). False hides every destination marker, which
     * is used when zooming back out below 6.
     */
    private void hideDestinationPins(boolean onlyHideClusters) {
        if (mDestinationMarkers != null) {
            HIQLog.d("map", "hiding dest pins");
            for (Marker marker : mDestinationMarkers) {
                if (onlyHideClusters) {
                    if (mDepthCount.get(marker.getId()) >= 1) {
                        marker.setVisible(false);
                    }
                } else {
                    marker.setVisible(false);
                }

            }
        }
    }


    private void addDestinationPOIPins() {
        double[] plats = {15.0173500, 28.6460014};
        double[] plongs = {76.3394451, 77.0907573};
        HIQLog.d("map", "adding dest poi pins");

        for (int index = 0; index < plats.length; index++) {
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(plats[index], plongs[index])).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin_cluster)).visible(false).draggable(false);
            mDestinationMarkers.add(mMap.addMarker(markerOptions));
        }
    }

    /*
    * Preparing and Loading the Cluster Pins at First Level of zooming
    * */
    private void prepareClusterPins() {
        double[] lats = {12.9539974, 17.4123487, 13.0475604};
        double[] longs = {77.6309395, 78.4080455, 80.2090117};

        if (mClusterMarkers == null) {
            mClusterMarkers = new ArrayList<Marker>();
        }

        for (int index = 0; index < lats.length; index++) {
            LatLng clusterLatLng = new LatLng(lats[index], longs[index]);
            HIQLog.d("map", "preparing Cl");
        }

        // Setting Markers
        addClusterPins();
        prepareHotelSSPins();
    }

    private synchronized void addClusterPins() {
    }

    private synchronized void removeClusterPins() {
        mIsClusterPinsAdded = false;
    }

    private void toggleClusterPins(boolean makeVisible) {
        if (mClusterMarkers != null) {
            for (int pointer = 0; pointer < mClusterMarkers.size(); pointer++) {
                mClusterMarkers.get(pointer).setVisible(makeVisible);
                HIQLog.d("map", "toggle Cl " + makeVisible);
            }
        }
    }

    /*
        * Preparing and Loading the Hotel or Sightseeing Pins at Second Level of zooming
        * */
    private synchronized void prepareHotelSSPins() {
        if (mHotelSSMarkerOptions == null) {
            mHotelSSMarkerOptions = new ArrayList<MarkerOptions>();
        }
        if (mHotelSSMarkers == null) {
            mHotelSSMarkers = new ArrayList<Marker>();
        }
        HIQLog.d("map", "preparing HoSs");

        getHotelSSPins(mLocations.getObjects(), mLocations.getObjectName());

    }

    /**
     * Descends through every node that is not a hotel or attraction until it reaches one. Each
     * hotel or attraction becomes a hidden single marker with count 0, and its own children are
     * not visited.
     */
    private void getHotelSSPins(ArrayList<Locations> locationList, String parentName) {

        if (locationList != null) {
            for (int pointer = 0; pointer < locationList.size(); pointer++) {
                Locations thisLocation = locationList.get(pointer);
                // We need to get the MarkerOptions of the hotels or sightseeings and set it
                if (thisLocation.getObjectType().equalsIgnoreCase("hotel") || thisLocation.getObjectType().equalsIgnoreCase("attraction")) {

                    thisLocation.setObjectParentName(parentName);
                    // A hotel pin always uses the node's own coordinates. The icon is chosen by
                    // type, and any type other than hotel reaching this branch is an attraction.
                    LatLng thisLatLng = new LatLng(thisLocation.getLatitude(), thisLocation.getLongitude());
                    MarkerOptions markeroptions = new MarkerOptions().position(thisLatLng).draggable(false).visible(false);
                    if (thisLocation.getObjectType().equalsIgnoreCase("hotel")) {
                        markeroptions = markeroptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin_hotel));
                    } else {
                        markeroptions = markeroptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin_sightseeing));
                    }
                    // The options are stored next to the marker, but visibility is changed only on
                    // the Marker objects in mHotelSSMarkers.
                    mHotelSSMarkerOptions.add(markeroptions);
                    Marker thisMarker = mMap.addMarker(markeroptions);
                    mHotelSSMarkers.add(thisMarker);
                    mSingleMarker.put(thisMarker.getId(), thisLocation);
                    mDepthCount.put(thisMarker.getId(), 0);
                } else {
                    getHotelSSPins(thisLocation.getObjects(), thisLocation.getObjectName());
                }
            }
        }


    }

    private synchronized void prepareHotelSSPOIPins() {
        double[] lats = {12.9898900, 12.4123500, 12.0475700, 17.3285000, 17.6289600, 13.1476475, 13.3124444};
        double[] longs = {77.4771097, 77.4080455, 77.9901174, 78.5714670, 78.9869378, 80.2290117, 80.2387156};

        if (mHotelSSMarkerOptions == null) {
            mHotelSSMarkerOptions = new ArrayList<>();
        }
        if (mHotelSSMarkers == null) {
            mHotelSSMarkers = new ArrayList<>();
        }
        Random rnd = new Random(51);
        HIQLog.d("map", "preparing HoSs POI");

        // Adding MapPins
        for (int index = 0; index < lats.length; index++) {
            LatLng hotelLatLng = new LatLng(lats[index], longs[index]);

            MarkerOptions markeroptions = new MarkerOptions().position(hotelLatLng).draggable(false).visible(false);

            if (rnd.nextInt() % 2 == 0)
                markeroptions = markeroptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin_cluster));
            else
                markeroptions = markeroptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin_cluster));

            mHotelSSMarkerOptions.add(markeroptions);
            mHotelSSMarkers.add(mMap.addMarker(markeroptions));
        }
    }

    /**
     * Reveals the hotel and attraction markers inside the visible region and hides the rest. It
     * runs for zoom 9 and above.
     */
    private synchronized void addHotelSSPins() {
        // Adding MapPins adaptive to map bounds
        if (mHotelSSMarkers != null) {
            HIQLog.d("map", "adding HoSs");
            LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
            for (int pointer = 0; pointer < mHotelSSMarkers.size(); pointer++) {
                if (bounds.contains(mHotelSSMarkers.get(pointer).getPosition()))
                    mHotelSSMarkers.get(pointer).setVisible(true);
                else
                    mHotelSSMarkers.get(pointer).setVisible(false);
            }
        }
    }

    /**
     * Hides every hotel and attraction marker, whatever the bounds. It is used when leaving the
     * full-detail tier.
     */
    private void removeHotelSSPins() {
        if (mHotelSSMarkers != null) {
            HIQLog.d("map", "removing HoSs");
            for (int pointer = 0; pointer < mHotelSSMarkers.size(); pointer++) {
                mHotelSSMarkers.get(pointer).setVisible(false);
            }
        }

    }

    private void toggleHotelSSPins(boolean makeVisible) {
        if (mHotelSSMarkers != null) {
            for (int pointer = 0; pointer < mHotelSSMarkers.size(); pointer++) {
                mHotelSSMarkers.get(pointer).setVisible(makeVisible);
                HIQLog.d("map", "toggle HoSs " + makeVisible);
            }
        }
    }

    private synchronized void preparePlacesOfInterestPins() {
        HIQLog.d("map", "preparing PoI");
    }

    private void addPlacesOfInterestPins() {
        if (mPOIMarkerOptions != null) {
            for (int index = 0; index < mPOIMarkerOptions.size(); index++) {
                mPOIMarkerOptions.get(index).visible(true);
                HIQLog.d("map", "adding PoI");
            }
        }
    }

    private void removePlacesOfInterestPins() {
        if (mPOIMarkerOptions != null) {
            for (int index = 0; index < mPOIMarkerOptions.size(); index++) {
                mPOIMarkerOptions.get(index).visible(false);
                HIQLog.d("map", "removing PoI");
            }
        }
    }


    // Renders the cluster count layout into a bitmap used as marker icon
    private BitmapDescriptor createDrawableFromView(int count) {
        new View(this);
        View createdView = mInflater.inflate(R.layout.layout_cluster_user_map, null);
        DisplayMetrics metrics = new DisplayMetrics();
        TextView viewPrice = (TextView) createdView.findViewById(R.id.lcum_textview_count);
        viewPrice.setText("" + count);
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        createdView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
        createdView.measure(metrics.widthPixels, metrics.heightPixels);
        createdView.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        createdView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(createdView.getMeasuredWidth(), createdView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        createdView.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bitmap);

    }


    /*
    * Show/Hide the state/Destination pins based on the map zoom level
    * */
    private void handleClustersWithZoom(float zoomLevel) {
        if (zoomLevel < mDestinationZoomLevel) {     // Below the destination zoom level, we display state pins
            displayStatePins();
            // Destination and hotel pins are hidden only when state markers exist. A map whose
            // root is a destination has an empty state list, so its destination pins stay visible
            // when zoomed out.
            if (mClusterMarkers != null && mClusterMarkers.size() > 0) {
                hideDestinationPins(false);
                removeHotelSSPins();
            }

        } else if (zoomLevel >= mDestinationZoomLevel && zoomLevel < mFullDetailZoomLevel) {
            /*Checking to remove those state Pin Markers which are displayed originally*/
            displayDestinationPins();
            // Group state pins and all hotel pins are hidden only when destination markers exist.
            // A childless state root has only its single pin in the state list, and the state list
            // is the only place it is kept.
            if (mDestinationMarkers != null && mDestinationMarkers.size() > 0) {
                hideStatePins(true);
                removeHotelSSPins();
            }

        } else {
            // Zoom 9 or more: group pins of both tiers are hidden, single pins keep their state,
            // and hotels inside the view appear. For example, zoom 9.5 after a zoom of 7 hides
            // destination groups and shows hotels in view.
            hideStatePins(true);
            hideDestinationPins(true);
            addHotelSSPins();
        }
    }


    @Override
    public void onSuccess(int requestId, String requestUrl, final String response) {
        if (requestId == RequestId.GET_LOCATIONS.getId()) {
            if (response != null) {
                new JSONParser(response, Locations.class) {
                    @Override
                    public void onJsonSuccess(HIQJson parsedData) {
                        if (parsedData != null) {
                            // The locations are stored before initMapWithLocation. If the map
                            // isn't ready, that call only creates the maps and lists and returns,
                            // and onMapReady finishes the job.
                            mLocations = (Locations) parsedData;
                            initMapWithLocation();
                            if (mMiShare != null) {
                                mMiShare.setVisible(true);

                            }

                            mPbLoading.setVisibility(View.GONE);
                            HashMap<String, Object> eventHM = new HashMap<>();
                            eventHM.put("UserId", mUserId);
                            // initMapWithLocation has already created this list, so it is non-null
                            // here. It counts only the destination markers built so far, which is
                            // 0 when the map wasn't ready yet.
                            eventHM.put("no_of_destination_travelled", mDestinationMarkers.size());
                            HIQWizRocketLayer.getInstance().pushEvents("Travel Map Screen Loaded", eventHM);

                        }
                    }

                    @Override
                    public void onJsonFailure(String error) {
                        mPbLoading.setVisibility(View.GONE);
                    }
                };
            }
        } else if (requestId == RequestId.GET_DESTINATION_DATA.getId()) {
            if (response != null) {
                new JSONParser(response, Destinations.class) {
                    @Override
                    public void onJsonSuccess(HIQJson parsedData) {
                        if (parsedData != null) {
                            // The raw response is saved under "destinationResponse" for the next
                            // screen. The intent passes the parsed id and marks the flow as coming
                            // from search, not from a deep link.
                            HIQSharedPrefrence.putString("destinationResponse", response, MapsActivity.this);
                            Intent destinationIntent = new Intent(MapsActivity.this, DestinationOverviewNew.class);
                            destinationIntent.putExtra("from", "search");
                            destinationIntent.putExtra("destination_id", ((Destinations) parsedData).getId());
                            destinationIntent.putExtra("deepLinkFlow", false);
                            // The blocking dialog is dismissed before the new activity starts, on
                            // both the success and the empty-result paths.
                            mProgressDialog.dismiss();
                            startActivity(destinationIntent);
                            overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                        } else {
                            mProgressDialog.dismiss();
                            HIQUtil.showToast(MapsActivity.this, MapsActivity.this.getString(R.string.nodata_available), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onJsonFailure(String error) {
                        mProgressDialog.dismiss();
                        HIQUtil.showToast(MapsActivity.this, MapsActivity.this.getString(R.string.invalid_server_response), Toast.LENGTH_SHORT);
                    }
                };
            }
        }

    }


    /**
     * These overloads of the response interface are not used by this screen's requests and are
     * left empty.
     */
    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType, String response) {

    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {

    }

    @Override
    public void onProgress(int current, int total) {

    }

    /**
     * Recreates the three id maps on every call and creates the marker lists if missing. It stops
     * if the map is not ready, then builds markers according to the root's type. No type other
     * than country, state, destination, hotel or attraction adds any markers, but the camera
     * listener is still registered.
     */
    private void initMapWithLocation() {
        if (mLocations != null) {
            mGroupMarker = new HashMap<>();
            mSingleMarker = new HashMap<>();
            mDepthCount = new HashMap<>();
            if (mClusterMarkers == null)
                mClusterMarkers = new ArrayList<Marker>();

            if (mDestinationMarkers == null)
                mDestinationMarkers = new ArrayList<Marker>();

            // Returns here when called from the parse callback before onMapReady. The maps and
            // lists created above are reused when onMapReady calls again.
            if (mMap == null)
                return;

            switch (mLocations.getObjectType()) {

                // Country root: all three tiers are built hidden. The camera opens at zoom 4, so
                // the first camera change shows the state tier.
                case "country":

                    addStatePins();
                    addDestinationPins();
                    prepareHotelSSPins();
                    if (mMap != null)
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLocations.getLatitude(), mLocations.getLongitude()), mInitialZoomLevel));
                    break;
                case "state":

                    // A state with children gets destination and hotel pins and opens at zoom 6,
                    // the destination tier. A childless state gets one visible pin stored with the
                    // state markers as a single location.
                    if (mLocations.getObjects() != null && mLocations.getObjects().size() > 0) {
                        addDestinationPins();
                        prepareHotelSSPins();
                    } else {
                        MarkerOptions thisMarkerOption;
                        Marker thisMarker;
                        int depthCount = 0;

                        thisMarkerOption = new MarkerOptions().visible(true).draggable(false);
                        thisMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin_destination));
                        thisMarkerOption.position(new LatLng(mLocations.getLatitude(), mLocations.getLongitude()));


                        thisMarker = mMap.addMarker(thisMarkerOption);
                        mClusterMarkers.add(thisMarker);
                        mSingleMarker.put(thisMarker.getId(), mLocations);
                        mDepthCount.put(thisMarker.getId(), depthCount);


                    }
                    if (mMap != null)
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLocations.getLatitude(), mLocations.getLongitude()), mDestinationZoomLevel));
                    break;
                case "destination":

                    // A destination with children builds only hotel pins and opens at zoom 9. A
                    // childless destination gets one visible pin at zoom 6.
                    if (mLocations.getObjects() != null && mLocations.getObjects().size() > 0) {
                        prepareHotelSSPins();
                        if (mMap != null)
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLocations.getLatitude(), mLocations.getLongitude()), mFullDetailZoomLevel));
                    } else {
                        MarkerOptions thisMarkerOption;
                        Marker thisMarker;
                        int depthCount = 0;

                        thisMarkerOption = new MarkerOptions().visible(true).draggable(false);
                        thisMarkerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin_destination));
                        thisMarkerOption.position(new LatLng(mLocations.getLatitude(), mLocations.getLongitude()));


                        thisMarker = mMap.addMarker(thisMarkerOption);
                        mDestinationMarkers.add(thisMarker);
                        mSingleMarker.put(thisMarker.getId(), mLocations);
                        mDepthCount.put(thisMarker.getId(), depthCount);

                        if (mMap != null)
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLocations.getLatitude(), mLocations.getLongitude()), mDestinationZoomLevel));
                    }
                    break;
                case "hotel":
                // A hotel or attraction root gets one visible pin, registered as a single location
                // with count 0, and the camera opens at full-detail zoom.
                case "attraction":
                    if (mHotelSSMarkerOptions == null)
                        mHotelSSMarkerOptions = new ArrayList<MarkerOptions>();
                    if (mHotelSSMarkers == null)
                        mHotelSSMarkers = new ArrayList<Marker>();
                    LatLng thisLatLng = new LatLng(mLocations.getLatitude(), mLocations.getLongitude());
                    MarkerOptions markeroptions = new MarkerOptions().position(thisLatLng).draggable(false).visible(true);
                    if (mLocations.getObjectType().equalsIgnoreCase("hotel")) {
                        markeroptions = markeroptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin_hotel));
                    } else {
                        markeroptions = markeroptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin_sightseeing));
                    }
                    mHotelSSMarkerOptions.add(markeroptions);
                    Marker thisMarker = mMap.addMarker(markeroptions);
                    mHotelSSMarkers.add(thisMarker);
                    mSingleMarker.put(thisMarker.getId(), mLocations);
                    mDepthCount.put(thisMarker.getId(), 0);
                    if (mMap != null)
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLocations.getLatitude(), mLocations.getLongitude()), mFullDetailZoomLevel));
                    break;


            }


            if (mMap != null) {
                // Registered after the markers exist. The opening animateCamera fires it too,
                // which applies the first tier selection.
                mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition position) {
                        float currentZoomValue = position.zoom;
                        HIQLog.d("map", "" + currentZoomValue);
                        handleClustersWithZoom(currentZoomValue);
                    }
                });
            }
        }

    }


    @Override
    public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {
        HIQUtil.showToast(this, getString(R.string.invalid_server_response), Toast.LENGTH_SHORT);
        if (requestId == RequestId.GET_DESTINATION_DATA.getId()) {
            mProgressDialog.dismiss();
        } else {
            mPbLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFragmentInteraction(Locations aLocation) {

        if (HIQUtil.isNetworkAvailable()) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage(getString(R.string.load_message_list));
            mProgressDialog.show();
            // URL is the destination list endpoint followed by "/" and the tapped location's
            // object id.
            StringBuilder urlBuilder = new StringBuilder(HIQConstant.GET_DESTINATION_LIST);
            urlBuilder.append("/").append(aLocation.getObjectId());
            new NetworkManager(this, urlBuilder.toString(), RequestId.GET_DESTINATION_DATA).executeGet();
        } else {
            HIQUtil.showToast(this, getString(R.string.no_internet_msg), Toast.LENGTH_SHORT);
        }

    }

    /**
     * Pager adapter over the locations of the tapped marker. It registers itself as the pager's
     * page listener in its constructor, so it can track the selected page and re-centre the camera
     * when a swipe settles.
     */
    private class CarouselAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {
        private ArrayList<Locations> mCarouselLocations = null;
        private int mCurrentPosition = 0;

        public CarouselAdapter(FragmentManager fm) {
            super(fm);
            mClusterPager.setOnPageChangeListener(this);
        }

        /**
         * Copies the given list, so the pages don't share the list held in mGroupMarker.
         */
        public void setData(ArrayList<Locations> locations) {
            if (mCarouselLocations != null) {
                mCarouselLocations.clear();
                mCarouselLocations = null;
            }
            mCarouselLocations = new ArrayList<>(locations);
        }

        // This is the overloaded method if the object can be one only
        public void setData(Locations singleLocation) {
            if (mCarouselLocations != null) {
                mCarouselLocations.clear();
                mCarouselLocations = null;
            }
            mCarouselLocations = new ArrayList<>();

            mCarouselLocations.add(singleLocation);
        }

        @Override
        public Fragment getItem(int i) {
            // Each page is a new ClusterFragment carrying its location under "locationData". That
            // is why Locations has to be Serializable.
            ClusterFragment clusterFragment = new ClusterFragment();
            Bundle args = new Bundle();
            args.putSerializable("locationData", getFragmentData(i));
            clusterFragment.setArguments(args);

            return clusterFragment;
        }

        public Locations getFragmentData(int index) {
            return mCarouselLocations.get(index);
        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            // Only records the index. The camera moves once scrolling has stopped, not while pages
            // are still moving.
            mCurrentPosition = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            // State 0 is the idle scroll state. When a swipe comes to rest, the camera centres on
            // the selected page's location.
            if (i == 0) {
                zoomToCenter(mCarouselLocations.get(mCurrentPosition));
            }
        }

        @Override
        public int getCount() {
            return mCarouselLocations.size();
        }

        @Override
        public float getPageWidth(int position) {
            // A single page fills the width. With several pages each takes 0.9 of the width, so
            // the next one shows at the edge.
            return (mCarouselLocations.size() == 1) ? 1f : 0.9f;
        }

        public void resetCurrentPosition() {
            mCurrentPosition = 0;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_btn:
                initShare();
                break;
        }
    }

    /**
     * Synchronized, with mPdLoading used as a guard. While a share is being prepared the dialog
     * field is non-null, so further taps do nothing until onPostExecute clears it.
     */
    private synchronized void initShare() {
        if (mPdLoading == null) {
            mPdLoading = new ProgressDialog(this);
            mPdLoading.setMessage("Preparing to share...");
            mPdLoading.setCancelable(false);
            mPdLoading.show();
            shareTo();
        }
    }

    /**
     * Replaces each space with an underscore, so "New York City" becomes "New_York_City". A string
     * with no spaces is returned unchanged.
     */
    private String separateByUnderscore(String strWithSpace) {
        String newString = strWithSpace;
        if (strWithSpace.contains(" "))
            newString = strWithSpace.replaceAll(" ", "_");

        return newString;
    }

    /**
     * In the background, loads the static map image synchronously through the shared image loader
     * and writes it as a JPEG at quality 100 into a folder under the public Pictures directory. On
     * the main thread it then builds the send intent, the analytics properties and the share
     * dialog.
     */
    private void shareTo() {
        new AsyncTask<Void, Void, Void>() {
            Bitmap imageBitmap = null;
            Uri imageURI = null;

            @Override
            protected Void doInBackground(Void... params) {
                imageBitmap = MasterActivity.imageLoader.loadImageSync(mStaticImageUrl);
                if (imageBitmap != null) {
                    File imageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    File imageFolder = new File(imageDir, "Wayfarer");
                    // mkdirs creates any missing parent folders, so the file write below has a
                    // directory to go into.
                    if (!imageFolder.exists()) {
                        imageFolder.mkdirs();
                    }

                    String imagePath = imageFolder.getAbsolutePath();
                    File imageFile = new File(imagePath, "Wayfarer_Image.jpg");
                    OutputStream fout = null;
                    try {
                        // Any existing file is deleted first, so each share overwrites the one
                        // saved image.
                        if (imageFile.exists()) {
                            imageFile.delete();
                        }
                        fout = new BufferedOutputStream(new FileOutputStream(imageFile));
                        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                        fout.flush();
                        fout.close();

                        String path = imageFile.getAbsolutePath();
                        // The URI is set only after a successful write. If the image fails to load
                        // or an IOException occurs, the intent carries only the text link.
                        imageURI = Uri.fromFile(imageFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                HashMap<String, Object> oMap = new HashMap<>();
                oMap.put("userId", mUserId);
                oMap.put("type", "maps");
                oMap.put("Share Type", "send");
                oMap.put("Screen Name", "MapsActivity");

                String other = "0";
                // Condition to decide who is sharing
                if (FbSharedPrefrences.getInstance(MapsActivity.this).isLoggedIn()) {
                    // Integer.valueOf parses the stored id, so a non-numeric value throws
                    // NumberFormatException here.
                    if (Integer.valueOf(FbSharedPrefrences.getInstance(MapsActivity.this).getUserId()) == mUserId) {
                        oMap.put("SELF", true);
                    } else {
                        oMap.put("SELF", false);
                        other = "1";
                    }
                } else {
                    oMap.put("SELF", false);
                    other = "1";
                }

                // The link carries the user id, the other flag and the current time in
                // milliseconds, so each share produces a distinct link.
                String mapsShareURL = "http://www.wayfarer.example/app/share-profile/" + mUserId + "?view_type=maps&src=android&other=" + other + "&ts=" + System.currentTimeMillis();

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, mapsShareURL);
                if (imageURI != null) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageURI);
                }
                // The type is image/jpeg even when no image stream was attached.
                shareIntent.setType("image/jpeg");

                // The menu item, disabled when share was selected, is enabled again one second
                // later through the pager's handler.
                mClusterPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMiShare.setEnabled(true);
                    }
                }, 1000);
                mPdLoading.dismiss();
                mPdLoading = null;

                // The dialog receives the prepared intent and the analytics properties built
                // above.
                MiroNexShareDialog shareDialog = new MiroNexShareDialog(MapsActivity.this, shareIntent);
                shareDialog.setProperties(oMap);

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shares a link only when the Facebook share dialog can show link content. The static map
     * image URL is the preview image, and the result goes to the callbacks registered in initFb.
     */
    public void shareToFb(String shareURL) {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent.Builder shareLinkContent = new ShareLinkContent.Builder();
            shareLinkContent.setContentUrl(Uri.parse(shareURL));
            shareLinkContent.setImageUrl(Uri.parse(mStaticImageUrl));
            shareLinkContent.setContentDescription("Travel Map");
            shareLinkContent.setContentTitle("Wayfarer Travel Map");
            mFbShareDialog.show(shareLinkContent.build());
        }
    }

    /**
     * Picks the zoom from the location's type: state 4, destination 6, hotel or attraction 9. Any
     * other type keeps the default of 9. For example, a tapped group whose first leaf is a hotel
     * centres on that hotel at zoom 9.
     */
    private void zoomToCenter(Locations location) {
        float zoomLevel = mFullDetailZoomLevel;
        switch (location.getObjectType()) {
            case "state":
                zoomLevel = mInitialZoomLevel;
                break;
            case "destination":
                zoomLevel = mDestinationZoomLevel;
                break;
            case "hotel":
            case "attraction":
                zoomLevel = mFullDetailZoomLevel;
                break;
        }

        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), zoomLevel));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Facebook callback manager so the share dialog's result
        // reaches its registered callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_travel_maps, menu);
        // The item is kept for later toggling and shown at once only if the locations are already
        // loaded.
        mMiShare = menu.findItem(R.id.menu_share);
        if (mLocations != null)
            mMiShare.setVisible(true);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;

        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        else if (item.getItemId() == R.id.menu_share) {
            // The item is disabled at once to block repeated taps. shareTo enables it again a
            // second after preparation finishes.
            mMiShare.setEnabled(false);
            initShare();
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }
}
