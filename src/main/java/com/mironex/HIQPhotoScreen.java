/*
 * Shows a grid of photos for a destination, a sightseeing attraction, a user's travel pictures or
 * a hotel, with the "from" intent extra choosing the case. The grid is filled either from a list
 * passed in the intent or from a paged JSON service. For the service case, getPhotoTask parses
 * each page into photoData (or one photo into mSinglePhoto), and the load methods keep photosList
 * and imagesList in step behind a scale-in animated adapter. EndlessScrollListener requests the
 * page's next link near the end of the grid, and the new items are appended. Tapping a photo opens
 * the full-image viewer with imagesList and any next link, and the toolbar offers upload and share
 * actions.
 */
package com.mironex;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hiq.library_listanimation.AnimationAdapter;
import com.hiq.library_listanimation.ScaleInAnimationAdapter;
import com.mironex.adapter.PhotoGridAdapter;
import com.mironex.dialogs.MiroNexShareDialog;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.fragments.HotelPhotoFragment;
import com.mironex.manager.WebserviceManager;
import com.mironex.manager.bean.photos.PagerDataModel;
import com.mironex.manager.bean.photos.PhotoParent;
import com.mironex.manager.bean.photos.Photos;
import com.mironex.manager.bean.photos.SinglePhotoParent;
import com.mironex.manager.bean.userprofile.TravelPics;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class HIQPhotoScreen extends HotelBaseActivity {

    /**
     * Backing list given to PhotoGridAdapter. It is cleared rather than replaced, so the adapter
     * that holds the reference keeps seeing new items.
     */
    private ArrayList<Photos> photosList = new ArrayList<>();
    /**
     * Title and URL pairs sent to the full-image viewer, in the same order as photosList. It is
     * either replaced by the intent's "images_list" or built by addImagedata from fetched photos.
     */
    private ArrayList<PagerDataModel> imagesList;
    private GridView photoGrid;
    private ProgressBar pb, footerProgress;
    private TextView no_data_text;
    private TextView headerCount, footerText, objectName;
    private LinearLayout headerLayout;
    private RelativeLayout foterLayout;
    private TravelPics mTravelPics;
    /**
     * Most recently parsed page. Each scroll fetch overwrites it, so its next link and total
     * always belong to the latest page.
     */
    private PhotoParent photoData;
    private PhotoGridAdapter photoAdapter;
    /**
     * Adapter that setScaleAdapter wraps, so it must be assigned before each setScaleAdapter call.
     */
    private BaseAdapter mAdapter;
    private String from;
    /**
     * True whenever the "deepLinkFlow" extra exists, whatever its value. It chooses endpoints,
     * titles and upload ids.
     */
    private boolean isByDeepLinking = false;
    /**
     * Decides whether a response is parsed into SinglePhotoParent or PhotoParent. It is set only
     * on the sightseeing path when the "sightseeing" extra is present.
     */
    private boolean isSinglePhoto = false;
    private SinglePhotoParent mSinglePhoto = null;
    /**
     * Holds the boolean value of "deepLinkFlow", unlike isByDeepLinking. Only onBackPressed reads
     * it.
     */
    private boolean isDeepLinking = false;
    /**
     * Written on the background thread in doInBackground, then reported and cleared on the main
     * thread in onPostExecute.
     */
    private Exception mException = null;
    private TextView mTvUpload = null;
    /**
     * Object name passed to the upload screen and to its analytics event.
     */
    private String mUploadName = null;
    private CallbackManager callbackManager;
    private ShareDialog mFbShareDialog;
    /**
     * Screen title without the " Photos" suffix. startShare passes it to the share dialog.
     */
    private String header = "";
    private View dummyView;
    /**
     * Lock object used by startShare while it builds the share intent.
     */
    private final Object objectLock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because every findViewById there depends on it.
        // initToolbar must also run first, because initView sets toolbar titles and colours.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.destination_photo);
        initToolbar();
        initView();


        // Attached after initView, so a scroll can only page from a photoData that an initial
        // fetch has filled.
        photoGrid.setOnScrollListener(new EndlessScrollListener());
        HIQUtil.sendScreenNameToGA("Photo Gallery Page");
        HashMap<String, Object> photoEvent = new HashMap<String, Object>();
        if (getIntent().hasExtra("object_type"))
            photoEvent.put("ObjectType", getIntent().getStringExtra("object_type"));
        if (getIntent().hasExtra("flow="))
            photoEvent.put("Source", getIntent().getStringExtra("flow="));
        // The callback manager has to exist before any onActivityResult is delivered, because that
        // method uses it without a null check.
        initFb();
        HIQWizRocketLayer.getInstance().pushEvents("Photo Gallery Page Loaded", photoEvent);
    }

    private void initView() {
        if (getIntent().hasExtra("deepLinkFlow")) {
            isDeepLinking = getIntent().getBooleanExtra("deepLinkFlow", false);
        }
        // Starts empty so addImagedata can append fetched photos. Branches that read "images_list"
        // from the intent replace it.
        imagesList = new ArrayList<>();
        photoGrid = (GridView) findViewById(R.id.gridview);
        no_data_text = (TextView) findViewById(R.id.no_data_text);
        headerCount = (TextView) findViewById(R.id.header_count);
        foterLayout = (RelativeLayout) findViewById(R.id.footer);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        objectName = (TextView) findViewById(R.id.object_name_text_view);
        footerText = (TextView) findViewById(R.id.load_text);
        footerProgress = (ProgressBar) findViewById(R.id.load_more_progressBar);
        mTvUpload = (TextView) findViewById(R.id.tvUpload);
        dummyView = findViewById(R.id.dummyView);

        pb = (ProgressBar) findViewById(R.id.pd);

        Intent getIntent = getIntent();
        if (getIntent != null) {

            if (getIntent.hasExtra("deepLinkFlow")) {
                isByDeepLinking = true;
            }

            if (getIntent.hasExtra("isSelf")) {
                if (getIntent.getBooleanExtra("isSelf", false)) {
                    mTvUpload.setVisibility(View.VISIBLE);
                } else {
                    mTvUpload.setVisibility(View.GONE);
                }
            }

            // Every branch below calls a method on from, so callers must always supply the "from"
            // extra.
            from = getIntent.getStringExtra("from");
            String id = getIntent.getStringExtra("id");

            // Destination photos are fetched only when there is an id and no list was passed in.
            // Otherwise the passed "images_list" is shown directly and no paging data exists.
            if (from.equalsIgnoreCase("destination")) {
                if (id != null && !getIntent.hasExtra("images_list")) {
                    if (HIQUtil.isNetworkAvailable()) {
                        // Deep links use a different destination endpoint from in-app navigation.
                        // Both append the id to the base URL.
                        if (isByDeepLinking) {
                            new getPhotoTask(HIQConstant.GET_DESTINATION_PHOTO + id, "oncreate").execute();
                        } else {
                            new getPhotoTask(HIQConstant.GET_DEST_PHOTO + id, "oncreate").execute();
                        }
                    } else {
                        HIQUtil.noNetworkMessage();
                    }
                } else {
                    // This path requires "images_list" in the intent, because size() is called on
                    // it below.
                    imagesList = getIntent.getParcelableArrayListExtra("images_list");
                    photoAdapter = new PhotoGridAdapter(this, photosList, "destination_list", imagesList);
                    mAdapter = photoAdapter;
                    setScaleAdapter();
                    HotelPhotoFragment.total_photos = imagesList.size();
                }


                // Capitalises the first letter of the name for the title. For example, "paris"
                // becomes 'P' + "aris" = "Paris", and the title is "Paris Photos". An empty name
                // would throw at charAt(0).
                if (isByDeepLinking) {
                    String name = getIntent().getStringExtra("photoName");
                    if (name != null) {
                        char toUp = name.charAt(0);
                        String upperTitle = ("" + toUp).toUpperCase(Locale.ENGLISH);
                        upperTitle = upperTitle + name.substring(1);
                        header = upperTitle;
                        setToolbarTitleNC(upperTitle + " Photos");
                    } else {
                        HIQLog.v("Exception", "Caught crash here");
                    }
                } else {
                    // Without "dest_name", the title and upload name fall back to the static
                    // header name kept by LandingPageActivity.
                    if (getIntent().hasExtra("dest_name")) {
                        header = getIntent().getStringExtra("dest_name");
                        setToolbarTitleNC(getIntent().getStringExtra("dest_name") + " Photos");
                        mUploadName = getIntent().getStringExtra("dest_name");
                    } else {
                        header = LandingPageActivity.headerName;
                        setToolbarTitleNC(LandingPageActivity.headerName + " Photos");
                        mUploadName = LandingPageActivity.headerName;
                    }
                }

                // The destination layout shows the count header and the coloured divider and hides
                // the travel-pics header, all in the destination theme colour.
                headerCount.setVisibility(View.VISIBLE);
                dummyView.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.GONE);
                objectName.setVisibility(View.GONE);
                headerCount.setTextColor(HIQUtil.getDestinationThemeColor());
                dummyView.setBackgroundColor(HIQUtil.getDestinationThemeColor());
                mTvUpload.setBackgroundColor(HIQUtil.getDestinationThemeColor());
                setToolbarBgColorNC(HIQUtil.getDestinationThemeColor());
                setStatusBarColor(getResources().getColor(R.color.dark_pink));
                setToolbarChanges();
            } else if (from.equalsIgnoreCase("sightseeing")) {
                // Unlike the destination path, any id triggers a fetch here, even when a list was
                // passed in. The extra "sightseeing" switches to the single-photo endpoint and to
                // single-photo parsing.
                if (id != null) {
                    if (HIQUtil.isNetworkAvailable()) {
                        if (getIntent.hasExtra("sightseeing")) {
                            isSinglePhoto = true;
                            new getPhotoTask(HIQConstant.GET_SIGHT_PHOTO_DEEP_LINKING + id, "oncreate").execute();
                        } else
                            new getPhotoTask(HIQConstant.GET_SIGHT_PHOTO + id, "oncreate").execute();
                    } else {
                        HIQUtil.noNetworkMessage();
                    }
                } else {
                    // With no id, the intent's list is shown as-is, so "images_list" must be
                    // present.
                    imagesList = getIntent.getParcelableArrayListExtra("images_list");
                    photoAdapter = new PhotoGridAdapter(this, photosList, "sight_seeing", imagesList);
                    mAdapter = photoAdapter;
                    setScaleAdapter();
                    HotelPhotoFragment.total_photos = imagesList.size();
                }

                // Uses the same capitalisation as the destination path. Here the upload name is
                // set only when a name was supplied.
                if (isByDeepLinking) {
                    String name = getIntent().getStringExtra("photoName");
                    if (name != null) {
                        char toUp = name.charAt(0);
                        String upperTitle = ("" + toUp).toUpperCase(Locale.ENGLISH);
                        upperTitle = upperTitle + name.substring(1);
                        header = upperTitle;
                        setToolbarTitleNC(upperTitle + " Photos");

                        mUploadName = name;
                    }
                } else {

                    // In-app navigation takes the title and upload name from the static header
                    // name kept by HotelOverviewActivity.
                    header = HotelOverviewActivity.headerName;
                    setToolbarTitleNC(HotelOverviewActivity.headerName + " Photos");

                    mUploadName = HotelOverviewActivity.headerName;
                }

                setToolbarBgColorNC(HIQUtil.getSightseeingThemeColor());
                setStatusBarColor(getResources().getColor(R.color.dark_blue));

                headerCount.setVisibility(View.VISIBLE);
                dummyView.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.GONE);
                objectName.setVisibility(View.GONE);
                headerCount.setTextColor(HIQUtil.getSightseeingThemeColor());
                dummyView.setBackgroundColor(HIQUtil.getSightseeingThemeColor());
                mTvUpload.setBackgroundColor(HIQUtil.getSightseeingThemeColor());
                setToolbarChanges();
            } else if (from.equals("travelPics")) {


                // The travel-pics case never fetches. The grid is built from the parcelable's full
                // image URLs plus its object name, destination and posting date, so photosList and
                // imagesList stay empty here.
                mTravelPics = getIntent.getParcelableExtra("images_array");
                String flow = getIntent.getStringExtra("");
                photoAdapter = new PhotoGridAdapter(this, mTravelPics.getFullImageUrls(), flow, mTravelPics.getObjectName(), mTravelPics.getDestinationName(), mTravelPics.getPostedOn());
                mUploadName = mTravelPics.getObjectName();
                mAdapter = photoAdapter;
                setScaleAdapter();

                // type may be null, but it is dereferenced only inside the hasExtra check that
                // follows.
                String type = getIntent().getStringExtra("object_type");

                // object_type picks the colour scheme: "hotel" uses purple, "sightseeing" uses
                // blue, and any other value uses the pink destination scheme. With no object_type,
                // only the toolbar gets the hotel colour.
                if (getIntent.hasExtra("object_type")) {
                    if (type.equalsIgnoreCase("hotel")) {
                        try {
                            // Window.setStatusBarColor exists only from Lollipop onward, hence the
                            // version check. Any failure is logged and the screen continues.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Window window = getWindow();
                                window.setStatusBarColor(getResources().getColor(R.color.dark_purple));
                            }
                        } catch (Exception e) {
                            HIQLog.v("Exception", "" + e);
                        }
                        mTvUpload.setBackgroundColor(HIQUtil.getHotelThemeColor());
                        setTheme(R.style.PurpleThemeNoActionBar);
                        setToolbarBgColorNC(HIQUtil.getHotelThemeColor());
                    } else if (type.equalsIgnoreCase("sightseeing")) {

                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Window window = getWindow();
                                window.setStatusBarColor(getResources().getColor(R.color.dark_blue));
                            }
                        } catch (Exception e) {
                            HIQLog.v("Exception", "" + e);
                        }
                        mTvUpload.setBackgroundColor(HIQUtil.getSightseeingThemeColor());
                        setTheme(R.style.BlueThemeNoActionBar);
                        setToolbarBgColorNC(HIQUtil.getSightseeingThemeColor());
                    } else {

                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Window window = getWindow();
                                window.setStatusBarColor(getResources().getColor(R.color.dark_pink));
                            }
                        } catch (Exception e) {
                            HIQLog.v("Exception", "" + e);
                        }

                        mTvUpload.setBackgroundColor(HIQUtil.getDestinationThemeColor());
                        setTheme(R.style.PinkThemeNoActionBar);
                        setToolbarBgColorNC(HIQUtil.getDestinationThemeColor());
                    }
                } else {
                    setToolbarBgColorNC(HIQUtil.getHotelThemeColor());
                }
                // Travel pics show an object, destination and posted-on header instead of the
                // traveller count.
                headerCount.setVisibility(View.GONE);
                dummyView.setVisibility(View.GONE);
                headerLayout.setVisibility(View.VISIBLE);
                objectName.setText(mTravelPics.getObjectName());
                ((TextView) findViewById(R.id.destination_name_text_view)).setText(mTravelPics.getDestinationName());
                ((TextView) findViewById(R.id.posted_on_text_view)).setText(mTravelPics.getPostedOn());
                objectName.setVisibility(View.VISIBLE);
                setToolbarChanges();

                header = getIntent().getStringExtra("dest_name");
                setToolbarTitleNC(getIntent().getStringExtra("dest_name") + " Photos");

                // Records the travel-pics image count in the shared static photo total.
                HotelPhotoFragment.total_photos = mTravelPics.getFullImageUrls().size();
            } else {
                // Hotel or any other source shows the intent's "images_list" directly, so that
                // extra is required here.
                imagesList = getIntent.getParcelableArrayListExtra("images_list");
                photoAdapter = new PhotoGridAdapter(this, photosList, "hotel_list", imagesList);
                mAdapter = photoAdapter;
                setScaleAdapter();
                headerCount.setVisibility(View.VISIBLE);
                dummyView.setVisibility(View.VISIBLE);
                HotelPhotoFragment.total_photos = imagesList.size();
            }
        }
        // The grid position is passed straight to the viewer as the start index. This works
        // because the grid and imagesList share the same order.
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startImagePagerActivity(position);
            }

        });
        /*Clicked on upload photo icon*/
        mTvUpload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                /*Open multi select screen*/

                HIQLog.v("MADDY", "Upload clicked");
                // Upload opens the multiple-pick screen only when an "id" extra exists. Otherwise
                // the click is just logged.
                if (getIntent().hasExtra("id")) {

                    Intent i = new Intent("mironex.ACTION_MULTIPLE_PICK");
                    i.putExtra("intent_from", "landing_camera_icon");
                    i.putExtra("isUplad_image", "true");
                    i.putExtra("object_name", mUploadName);
                    HashMap<String, Object> uploadImageMap = new HashMap<>();
                    uploadImageMap.put("source", "Destination photos");
                    uploadImageMap.put("Object Name", mUploadName);
                    // The object id and type for the upload depend on the source. Sightseeing
                    // forwards the intent id, and travel pics forward the intent's object_type and
                    // id.
                    if (from.equalsIgnoreCase("sightseeing")) {
                        i.putExtra("objectId", getIntent().getStringExtra("id"));
                        i.putExtra("object_type", "sightseeing");
                        uploadImageMap.put("Object Type", "Sightseeing");
                    } else if (from.equalsIgnoreCase("travelPics")) {
                        if (from.equalsIgnoreCase("destination_list")) {
                            uploadImageMap.put("Object Type", "Destination");
                        } else {
                            i.putExtra("object_type", getIntent().getStringExtra("object_type"));
                            i.putExtra("objectId", getIntent().getStringExtra("id"));
                        }
                    } else {
                        // For destinations, the id comes from the intent on deep links. Otherwise
                        // it comes from the first fetched photo's destination id, falling back to
                        // the intent id.
                        if (isByDeepLinking) {
                            i.putExtra("objectId", getIntent().getStringExtra("id"));
                        } else if (photoData != null && photoData.get_embedded().getDestination_photos().size() > 0) {
                            i.putExtra("objectId", photoData.get_embedded().getDestination_photos().get(0).getDestinationId());
                        } else {

                            if (getIntent.hasExtra("id")) {
                                i.putExtra("objectId", getIntent.getStringExtra("id"));
                            }
                        }
                        i.putExtra("object_type", "destination");
                        uploadImageMap.put("Object Type", "Destination");

                    }
                    HIQWizRocketLayer.getInstance().pushEvents("Upload Photos Clicked", uploadImageMap);
                    HIQUtil.sendEventToGAFromObject("Upload Photos Clicked", "Upload Photos Clicked in Android", uploadImageMap);
                    i.putExtra("images", new String[]{""});
                    startActivity(i);
                    // Plays the same open animation pair used when this screen hands off to
                    // another screen.
                    overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

                } else {
                    HIQLog.v("DESTPHOTO", "ID is NULL ");
                }

            }
        });
    }

    /**
     * The SDK is initialised before the callback manager and share dialog are created. The
     * registered callbacks are empty, so share results are ignored.
     */
    private void initFb() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        mFbShareDialog = new ShareDialog(this);

        mFbShareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the callback manager so the share dialog's registered callback
        // receives them.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /*This function is used for clicking of the images.*/
    private void startImagePagerActivity(int position) {
        Intent intent = new Intent(this, ViewFullImageActivity.class);
        if (from.equals("travelPics")) {
            intent.putExtra("images_array", mTravelPics.getFullImageUrls());
            intent.putExtra("", mTravelPics.getObjectName() + ", " + mTravelPics.getDestinationName());
        } else {
            intent.putExtra("images_list", imagesList);
            if (getIntent().hasExtra("count")) {
                intent.putExtra("count", getIntent().getIntExtra("count", 0));
            }

        }
        intent.putExtra("img_position", position);
        // When another page exists, "count" is overwritten with the parsed total and the next link
        // is added, so the viewer can keep paging. For example, a total of "57" sends count 57. A
        // non-numeric total would throw NumberFormatException.
        if (photoData != null && photoData.get_links().getNext() != null) {
            intent.putExtra("count", Integer.valueOf(photoData.getTotal_items()));
            intent.putExtra("next_link", photoData.get_links().getNext().getHref());
        }

        startActivity(intent);
    }


    /*This class is Asynctask Utility class to get the List of photos. It is used in onCreate()
     * to fetch First set of photos and called again in onScroll() near the end of the list to
     * fetch the next set of entries.
     */
    public class getPhotoTask extends AsyncTask<Void, Void, Void> {
        String mUrl, mFrom;
        /**
         * Becomes true only when a response came back and parsing did not throw. onPostExecute
         * uses it to tell success from failure.
         */
        boolean mLoaded = false;

        public getPhotoTask(String url, String from) {
            this.mUrl = url;
            this.mFrom = from;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The first load shows the full-screen spinner, while paging shows only the footer
            // loader.
            if (mFrom.equals("oncreate")) {
                pb.setVisibility(View.VISIBLE);
            } else if (mFrom.equals("onscroll")) {
                foterLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Network and parsing run off the main thread. A null response leaves mLoaded
                // false, so the failure branch runs afterwards.
                String photoResp = WebserviceManager.getWebserviceManager().retrieveRespone(mUrl, HIQPhotoScreen.this);
                if (photoResp != null) {
                    Gson gson = new Gson();
                    // Only one of the two fields is written per fetch, and the other keeps
                    // whatever value it had before.
                    if (isSinglePhoto) {
                        mSinglePhoto = gson.fromJson(photoResp, SinglePhotoParent.class);
                    } else {
                        photoData = gson.fromJson(photoResp, PhotoParent.class);
                    }
                    mLoaded = true;

                }
            } catch (JsonSyntaxException | IOException e) {
                // Only JSON syntax and IO errors are caught. The exception is handed to
                // onPostExecute through the shared field.
                mException = e;
                HIQLog.e("Exception", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The exception is reported on the main thread and then cleared, so a later task does
            // not report it again.
            if (mException != null) {
                HIQExceptionHandler.getInstance().sendException(MiroNex.getHIQApplicationContext(), mException);
                mException = null;
            }
            // photoData is tested before mSinglePhoto, so a parsed page takes precedence over a
            // single photo.
            if (mLoaded && photoData != null) {
                boolean check = false;
                // Shows the server's total rather than the number loaded; for example, total "12"
                // gives "Traveller (12)".
                headerCount.setText("Traveller (" + photoData.getTotal_items() + ")");
                // check records whether either the destination list or the attraction list had
                // items. If neither did, the no-data text is shown.
                if (photoData.get_embedded().getDestination_photos() != null && photoData.get_embedded().getDestination_photos().size() > 0) {
                    loadDestinationPhotos(mFrom);
                    if (isByDeepLinking) {
                        // On deep links, the destination id of the first photo is recorded through
                        // HIQUtil.toFetchDestinationLater.
                        HIQUtil.toFetchDestinationLater(photoData.get_embedded().getDestination_photos().get(0).getDestinationId());
                    }
                    check = true;
                }
                if (photoData.get_embedded().getAttraction_photos() != null && photoData.get_embedded().getAttraction_photos().size() > 0) {
                    loadAttractionPhotos(mFrom);
                    if (isByDeepLinking) {
                        HIQUtil.toFetchDestinationLater(photoData.get_embedded().getAttraction_photos().get(0).getDestinationId());
                    }
                    check = true;
                }
                if (!check) {
                    no_data_text.setVisibility(View.VISIBLE);
                }
                // Both spinners are hidden after a page loads, whichever one onPreExecute showed.
                pb.setVisibility(View.GONE);

                if (foterLayout.getVisibility() == View.VISIBLE)
                    foterLayout.setVisibility(View.GONE);

            } else if (mLoaded && mSinglePhoto != null) {
                loadSinglePhoto(mFrom);
            } else {
                pb.setVisibility(View.GONE);
                if (foterLayout.getVisibility() == View.VISIBLE)
                    foterLayout.setVisibility(View.GONE);
                if (mFrom.equals("oncreate"))
                    no_data_text.setVisibility(View.VISIBLE);
            }

            super.onPostExecute(result);

        }


    }


    /*This method is used to fetch the destination photos from photoData and add it to both
     * photoList and imageList. It also updates the respective adapters associated with them.
     * If the method is called from onCreate() a new adapter is assigned to the GridView and in
     * onScroll() only the dataset associated is changed with notifyDataSetChanged()
     */
    private void loadDestinationPhotos(String mFrom) {
        if (mFrom.equals("oncreate")) {
            ArrayList<Photos> tempPhotolList = photoData.get_embedded().getDestination_photos();
            if (photosList != null) {
                photosList.clear();
            }
            for (Photos photo : tempPhotolList) {
                photosList.add(photo);
                addImagedata(photo);
            }
            photoAdapter = new PhotoGridAdapter(HIQPhotoScreen.this, photosList, "destination_list", imagesList);
            mAdapter = photoAdapter;
            setScaleAdapter();
            // Null or empty totals are skipped. A non-numeric total would make parseInt throw.
            if (photoData.getTotal_items() != null && !photoData.getTotal_items().equals("")) {
                HotelPhotoFragment.total_photos = Integer.parseInt(photoData.getTotal_items());
            }
        }
        if (mFrom.equals("onscroll")) {

            // The adapter is notified whether or not this page added photos.
            if (photoData.get_embedded() != null && photoData.get_embedded().getDestination_photos().size() > 0) {
                ArrayList<Photos> tempHotelList = photoData.get_embedded().getDestination_photos();

                for (Photos photo : tempHotelList) {
                    photosList.add(photo);
                    addImagedata(photo);
                }
                photoAdapter.notifyDataSetChanged();
            } else {
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /*This method is used to fetch the Attraction photos from photoData and add it to both
     * photoList and imageList. It also updates the respective adapters associated with them.
     * If the method is called from onCreate() a new adapter is assigned to the GridView and in
     * onScroll() only the dataset associated is changed with notifyDataSetChanged()
     */
    private void loadAttractionPhotos(String mFrom) {
        if (mFrom.equals("oncreate")) {
            ArrayList<Photos> tempPhotolList = photoData.get_embedded().getAttraction_photos();
            if (photosList != null) {
                photosList.clear();
            }
            for (Photos photo : tempPhotolList) {
                photosList.add(photo);
                addImagedata(photo);
            }
            photoAdapter = new PhotoGridAdapter(HIQPhotoScreen.this, photosList, "sight_seeing", imagesList);
            mAdapter = photoAdapter;
            setScaleAdapter();
            if (photoData.getTotal_items() != null && !photoData.getTotal_items().equals("")) {
                HotelPhotoFragment.total_photos = Integer.parseInt(photoData.getTotal_items());
            }
        }

        if (mFrom.equals("onscroll")) {
            if (photoData.get_embedded() != null && photoData.get_embedded().getAttraction_photos().size() > 0) {
                ArrayList<Photos> tempHotelList = photoData.get_embedded().getAttraction_photos();

                for (Photos photo : tempHotelList) {
                    photosList.add(photo);
                    addImagedata(photo);
                }
                photoAdapter.notifyDataSetChanged();
            } else {
                photoAdapter.notifyDataSetChanged();
            }
        }
    }


    /*This class is used to detect when the scroll is at the end of (End of List) and it
    * calls the getPhotoTask asynctask again to append the next set of data with the existing
    * dataset of images. getPhotoTask is passed the next ref url everytime field to fetch
    * the next set of list
    */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {

        /**
         * Number of remaining unseen items at which the next page is requested.
         */
        private int visibleThreshold = 5;
        private int previousTotal = 0;
        private boolean loading = true;

        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // loading is cleared only when the grid grows. If a page adds no items, no further
            // requests are made.
            if (loading && totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
            if (!loading && (totalItemCount - visibleItemCount) <= (visibleThreshold + firstVisibleItem)) {


                // With no next link nothing is fetched, but loading is still set true. Paging then
                // stays stopped until the count grows.
                if (photoData != null && photoData.get_links().getNext() != null) {
                    String s = photoData.get_links().getNext().getHref();
                    if (HIQUtil.isNetworkAvailable()) {
                        new getPhotoTask(s, "onscroll").execute();
                    } else {
                        HIQUtil.noNetworkMessage();
                    }

                }
                loading = true;
            }

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }


    }


    /**
     * Wraps mAdapter in a scale-in animation adapter bound to the grid. Each call replaces the
     * grid's adapter, which resets the scroll position.
     */
    private void setScaleAdapter() {
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(mAdapter);
        animAdapter.setAbsListView(photoGrid);
        photoGrid.setAdapter(animAdapter);
    }

    /*This is a method used to fill the model object for ViewPagerAdapter*/
    public void addImagedata(Photos photo) {
        PagerDataModel pdm = new PagerDataModel();
        pdm.setTitle(photo.getCaption());
        pdm.setUrl(photo.getUrl());
        imagesList.add(pdm);
    }

    /**
     * Shows one photo as a one-item grid. It copies links, caption, id and URL into a Photos
     * object, fixes the count at 1 and hides both spinners itself, since onPostExecute does not do
     * so on this branch.
     */
    public void loadSinglePhoto(String from) {

        if (photosList != null) {
            photosList.clear();
        }
        Photos aPhoto = new Photos();
        aPhoto.set_links(mSinglePhoto.get_links());
        aPhoto.setCaption(mSinglePhoto.getCaption());
        aPhoto.setId(mSinglePhoto.getId());
        aPhoto.setUrl(mSinglePhoto.getUrl());
        photosList.add(aPhoto);
        addImagedata(aPhoto);
        headerCount.setText("Traveller (1)");
        HotelPhotoFragment.total_photos = 1;

        pb.setVisibility(View.GONE);
        if (foterLayout.getVisibility() == View.VISIBLE)
            foterLayout.setVisibility(View.GONE);


        photoAdapter = new PhotoGridAdapter(HIQPhotoScreen.this, photosList, "sight_seeing", imagesList);
        mAdapter = photoAdapter;
        setScaleAdapter();


    }

    @Override
    public void onBackPressed() {

        // Deep-linked launches open the home screen with CLEAR_TOP before finishing, so Back lands
        // on home instead of leaving the app.
        if (isDeepLinking) {
            Intent oIntent = new Intent(this, HIQHomeScreen.class);
            oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(oIntent);
        }
        finish();
        overridePendingTransition(R.anim.open_scale, R.anim.slide_down_from_topp);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_hotel_ss_overview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed so deep-link handling also applies to the toolbar arrow.
        // Share builds the share dialog, and any other item goes to the superclass.
        boolean retVal = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_share) {
            startShare();
        } else {
            retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }

    /**
     * Builds a plain-text ACTION_SEND intent carrying the intent's "urlToLoad". It passes the
     * intent to the share dialog with the page label, the object id and the header title.
     */
    private void startShare() {

        synchronized (objectLock) {

            // Start the share intent
            final Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            String ink = getIntent().getStringExtra("urlToLoad");
            sendIntent.putExtra(Intent.EXTRA_TEXT, ink);

            sendIntent.setType("text/plain");
            MiroNexShareDialog shareDialog = new MiroNexShareDialog(this, sendIntent);
            shareDialog.setProperties("Photo Gallery", getIntent().getStringExtra("id"), header);
        }
    }


    /**
     * Shares only when the dialog can show link content. The title and description are set only
     * when they are non-null.
     */
    public void shareToFb(String hotelDetailURL, String description, String title) {

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
            linkBuilder.setContentUrl(Uri.parse(hotelDetailURL));
            if (title != null)
                linkBuilder.setContentTitle(title);
            if (description != null)
                linkBuilder.setContentDescription(description);
            mFbShareDialog.show(linkBuilder.build());
        }
    }
}
