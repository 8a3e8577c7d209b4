/*
 * Runs a photo picker screen that reads device images from MediaStore, groups them into albums and
 * shows one album at a time in a grid whose first cell opens the camera. Picks build up in
 * selectedImages, which is also handed to the grid adapter, and the OK button turns them into the
 * allPath array. That array is then returned as a result, sent on to SearchScreen, or, in upload
 * mode, saved as a draft row before the upload or draft screen opens. Album loading runs on plain
 * background threads that post their results back through runOnUiThread. A login round trip and a
 * camera round trip both come back through onActivityResult.
 */
package com.mironex.util;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hiq.library_listanimation.AnimationAdapter;
import com.hiq.library_listanimation.ScaleInAnimationAdapter;
import com.mironex.DraftActivity;
import com.mironex.HotelBaseActivity;
import com.mironex.HotelContrbutionActivity;
import com.mironex.ImageUploadTYActivity;
import com.mironex.LandingPageActivity;
import com.mironex.LoginScreen;
import com.mironex.R;
import com.mironex.SearchScreen;
import com.mironex.adapter.GalleryAdapter;
import com.mironex.dialogs.GalleryDialog;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.facebook.FbSharedPrefrences;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the base activity for imageLoader, the permission request and its callbacks, and the
 * network callback onSuccess.
 */
public class CustomGalleryActivity extends HotelBaseActivity {

    private Handler handler;
    private GridView gridGallery;
    private GalleryAdapter adapter;

    /**
     * Static, so the capture target path is held on the class rather than on one instance.
     * onActivityResult reads it for request 1888.
     */
    static Uri fileUri;
    private TextView btnGalleryOk;

    private RelativeLayout headerLayout;
    private TextView header_text;

    private ImageView imgBack;
    private String action;

    private String from;
    private String[] selectedImagesArr;

    String[] allPath;

    /**
     * Request code for the LoginScreen round trip. When it returns RESULT_OK, the paths it carries
     * in "images" feed callIntent.
     */
    private int CUSTOM_GALLERY_INTENT = 6000;

    /**
     * Only attached in multiple-pick mode. Grid position 0 is the camera tile, so every other
     * position is shifted down by one before it reaches the adapter. For example, a tap on
     * position 3 toggles adapter item 2.
     */
    AdapterView.OnItemClickListener mItemMulClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
            if (position == 0) {
                if (PermissionHelper.isPermissionAvailable(getApplicationContext(), Manifest.permission.CAMERA)) {
                    captureImage();
                    overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                    // Records whether the capture result should be handed back to the caller
                    // (true) or go straight on to SearchScreen (false, only when opened from the
                    // landing camera icon). onActivityResult branches on it.
                    HotelContrbutionActivity.PagerClick = (from != null && from.equals("landing_camera_icon")) ? false : true;
                } else {
                    ArrayList<String> permissions = new ArrayList<String>();
                    permissions.add(Manifest.permission.CAMERA);
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    // Uses the same request code 101 as the storage request in onCreate.
                    // onPermissionAccepted only re-runs init when the first permission is
                    // READ_EXTERNAL_STORAGE, so granting this camera group does not reload the
                    // grid. A rejection still finishes the screen.
                    isRequestPermissionRequired(permissions, 101);
                }

            } else {
                // Flips the item's current isSeleted state through the adapter.
                int _position = position - 1;
                if (adapter.getItem(_position).isSeleted)
                    adapter.changeSelection(v, _position, false);
                else
                    adapter.changeSelection(v, _position, true);
            }
        }
    };
    private Set<String> bucketNames = new HashSet<String>();
    private ArrayList<String> bucketNamesList = new ArrayList<String>();
    private ArrayList<String> bucketNameAndValues = new ArrayList<String>();
    private LinkedHashMap<String, ArrayList<String>> bucketMap = new LinkedHashMap<String, ArrayList<String>>();
    private ArrayList<CustomGallery> galleryList = new ArrayList<CustomGallery>();
    /**
     * Same list object that init passes to GalleryAdapter and that onCreate seeds from the
     * "images" extra. The OK, back and capture paths all read it.
     */
    private ArrayList<String> selectedImages = new ArrayList<String>();
    /**
     * Turns the picks into allPath and routes them according to the mode. With nothing picked, it
     * only shows a dialog.
     */
    View.OnClickListener mOkClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (selectedImages != null && selectedImages.size() > 0) {
                HotelContrbutionActivity.PagerClick = false;
                // Copies the list into the field array because callIntent, saveToDraft and the
                // login hand-off all read allPath rather than selectedImages.
                allPath = new String[selectedImages.size()];
                for (int i = 0; i < selectedImages.size(); i++) {
                    allPath[i] = selectedImages.get(i);
                }

                Intent data = new Intent().putExtra("all_path", allPath);
                // Upload mode needs a logged-in user. Without one, LoginScreen is opened for a
                // result with the paths, and onActivityResult resumes at callIntent when it
                // returns RESULT_OK.
                if (isUploadImage.equalsIgnoreCase("true")) {
                    if (!FbSharedPrefrences.getInstance(CustomGalleryActivity.this).isLoggedIn()) {
                        Intent intent = new Intent(CustomGalleryActivity.this, LoginScreen.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("review_from", "custom_gallery");
                        intent.putExtra("images", allPath);
                        startActivityForResult(intent, CUSTOM_GALLERY_INTENT);
                        overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                    } else {
                        callIntent();
                    }

                } else {
                    if (from != null && from.equals("landing_camera_icon")) {
                        data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // Publishes the paths through the static LoginScreen.all_path as well as
                        // the intent extra before SearchScreen is started. This screen then
                        // finishes.
                        LoginScreen.all_path = data.getStringArrayExtra("all_path");
                        allPath = data.getStringArrayExtra("all_path");
                        Intent intent = new Intent(CustomGalleryActivity.this, SearchScreen.class);
                        intent.putExtra("search_for", "gallery");
                        intent.putExtra("images", allPath);
                        intent.putExtra("add_new_places", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.view_transition_in_left, R.anim.stay_still);
                        finish();
                    } else {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }

            }
            else {

                if (isUploadImage.equalsIgnoreCase("true")) {
                    // In upload mode an empty selection only shows an informational dialog whose
                    // buttons do nothing, so the user stays on the grid.
                    HIQDialogs.showConfirmationDialog(CustomGalleryActivity.this, "Photos", getString(R.string.select_one_photo), getString(R.string.ok), null, new HIQDialogs.ClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                        }

                        @Override
                        public void onNegativeButtonClick() {
                        }

                        @Override
                        public void onNeutralButtonClick() {
                        }
                    });
                } else {
                    // Outside upload mode the user may continue without a photo. Yes goes on to
                    // startSearchScreen with allPath as it stands, and No leaves the screen open.
                    HIQDialogs.showConfirmationDialog(CustomGalleryActivity.this, "Photos", getString(R.string.must_photo), getString(R.string.yes), getString(R.string.no), new HIQDialogs.ClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            startSearchScreen();
                        }

                        @Override
                        public void onNegativeButtonClick() {
                        }

                        @Override
                        public void onNeutralButtonClick() {
                        }
                    });
                }
            }

        }
    };
    private TextView mTvNoAlbumsFound = null;
    private ArrayList<AlbumDetails> mAlbumNames = new ArrayList<AlbumDetails>();
    private ProgressBar mProgressBarLoading = null;
    /**
     * Held as a string and compared ignoring case against "true". It stays "false" unless the
     * "isUplad_image" extra is present.
     */
    private String isUploadImage = "false";
    private String uploadObjName = "";
    private String uploadObjId = "";
    private String uploadType = "";

    /**
     * Must run after allPath is set, because saveToDraft copies it into the draft JSON. Both
     * branches save a draft and finish this screen. Only the online branch passes the draft's task
     * id on, as "AsynID", with the object name, id and type.
     */
    private void callIntent() {
        if (HIQUtil.isNetworkAvailable()) {
            long Oasync = saveToDraft();
            Intent callImageUploadTY = new Intent(CustomGalleryActivity.this, ImageUploadTYActivity.class);
            callImageUploadTY.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            callImageUploadTY.putExtra("AsynID", Oasync);
            callImageUploadTY.putExtra("object_name", uploadObjName);
            callImageUploadTY.putExtra("objectId", uploadObjId);
            callImageUploadTY.putExtra("object_type", uploadType);
            overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
            startActivity(callImageUploadTY);
            finish();
        } else {
            saveToDraft();
            Intent callImageUploadTY = new Intent(CustomGalleryActivity.this, DraftActivity.class);
            callImageUploadTY.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(callImageUploadTY);
            overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
            finish();
        }
    }

    /**
     * Builds a target file in DCIM/Camera named from the current local time down to the second,
     * with a .png extension. It returns null if the folder is missing and cannot be created, and
     * getOutputMediaFileUri turns that null into a null Uri.
     */
    private static File getOutputMediaFile() {

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM + "/Camera").toString());
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.getDefault()).format(new Date());
        return new File(mediaStorageDir.getPath() + File.separator + timeStamp + ".png");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);
        ArrayList<String> permissions = new ArrayList<String>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Reading storage needs this permission. The gallery loads once it is held (at once, or
        // when it is granted); a rejection finishes the screen through the callbacks below.
        isRequestPermissionRequired(permissions, 101);


        // An intent without an action ends the screen at once. init later compares this action
        // with the multiple-pick action, so it must not be null there.
        action = getIntent().getAction();
        if (action == null) {
            finish();
            return;
        }
        Intent getintent = getIntent();
        if (getintent != null) {
            from = getIntent().getStringExtra("intent_from");
            // The object name, id and type are read only when the upload flag extra is present.
            // Otherwise they keep their empty defaults, which saveToDraft and callIntent send as
            // they are.
            if (getintent.hasExtra("isUplad_image")) {
                isUploadImage = getintent.getStringExtra("isUplad_image");
                uploadObjName = getintent.getStringExtra("object_name");
                uploadObjId = getintent.getStringExtra("objectId");
                uploadType = getIntent().getStringExtra("object_type");
            }
            selectedImagesArr = getIntent().getStringArrayExtra("images");
            // Preselected paths are only taken when the first entry is non-empty. Each kept entry
            // must contain a path separator, and any other entry is dropped.
            if (selectedImagesArr != null && selectedImagesArr.length > 0 && !selectedImagesArr[0].equals("")) {
                for (String image : selectedImagesArr) {
                    if (image.contains(File.separator))
                        selectedImages.add(image);
                }
            }
        }
        // Loads the grid now if the read permission is already held. Otherwise
        // onPermissionAccepted calls init once the user grants it.
        if (PermissionHelper.isPermissionAvailable(this, Manifest.permission.READ_EXTERNAL_STORAGE)) init();
        HIQUtil.sendScreenNameToGA("Camera Roll Screen");
        HIQWizRocketLayer.getInstance().pushEvents("Camera Roll Screen", new HashMap<String, Object>());
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

    /**
     * Wires the views and adapter, then loads photos on a background thread. It must run only once
     * read access is held, since getBucketsList queries external images.
     */
    private void init() {
        handler = new Handler();

        mTvNoAlbumsFound = (TextView) findViewById(R.id.no_albums_found);
        gridGallery = (GridView) findViewById(R.id.gridview);
        gridGallery.setFastScrollEnabled(true);
        adapter = new GalleryAdapter(this, imageLoader, selectedImages);

        headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
        header_text = (TextView) findViewById(R.id.header_text);

        headerLayout.setBackgroundColor(HIQUtil.getProfileThemeColor());
        imgBack = (ImageView) findViewById(R.id.img_back);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
            }
        });

        // Lets the image loader pause work while the grid scrolls or flings.
        PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);
        gridGallery.setOnScrollListener(listener);

        // Only this action installs the item click listener and multiple-pick mode. Under any
        // other action, tapping a cell does nothing.
        if (action.equalsIgnoreCase("mironex.ACTION_MULTIPLE_PICK")) {
            gridGallery.setOnItemClickListener(mItemMulClickListener);
            adapter.setMultiplePick(true);
        }

        setScaleAdapter();
        btnGalleryOk = (TextView) findViewById(R.id.btnGalleryOk);
        btnGalleryOk.setOnClickListener(mOkClickListener);

        // getGalleryPhotos fills mAlbumNames and galleryList off the main thread. The view changes
        // happen afterwards on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getGalleryPhotos();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With at least one album, the first album (the camera album when one
                        // exists) is shown and named in the header, and the header opens the album
                        // picker. With none, the grid, header and OK button are hidden and the
                        // empty message is shown.
                        if (mAlbumNames.size() > 0) {
                            mTvNoAlbumsFound.setVisibility(View.GONE);
                            adapter.addAll(galleryList);
                            header_text.setText("" + mAlbumNames.get(0).bucketName);
                            header_text.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadAlbumSelectionDialog();
                                }
                            });
                        } else {
                            mTvNoAlbumsFound.setVisibility(View.VISIBLE);
                            gridGallery.setVisibility(View.GONE);
                            header_text.setVisibility(View.GONE);
                            btnGalleryOk.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();

        mProgressBarLoading = (ProgressBar) findViewById(R.id.progressbar_loading);
        // Hidden during the first load. loadAlbumSelectionDialog shows it while another album is
        // being built.
        mProgressBarLoading.setVisibility(View.GONE);
        HIQLog.d("cga", "init");
    }

    /**
     * Same routing as the OK handler's non-upload branch, reached from the "continue without a
     * photo" dialog, so allPath is whatever was last stored in the field.
     */
    private void startSearchScreen() {
        Intent data = new Intent().putExtra("all_path", allPath);
        if (from != null && from.equals("landing_camera_icon")) {
            data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            LoginScreen.all_path = data.getStringArrayExtra("all_path");
            allPath = data.getStringArrayExtra("all_path");
            Intent intent = new Intent(CustomGalleryActivity.this, SearchScreen.class);
            intent.putExtra("search_for", "gallery");
            intent.putExtra("images", allPath);
            intent.putExtra("add_new_places", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.view_transition_in_left, R.anim.stay_still);
            finish();
        } else {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Calls getBucketsList, then turns the first album's paths into grid items. Any path equal to
     * an entry in selectedImages is marked selected, so earlier picks show as ticked.
     */
    private ArrayList<CustomGallery> getGalleryPhotos() {
        HIQLog.d("cga", "getGP");
        getBucketsList();
        if (mAlbumNames.size() > 0) {
            HIQLog.d("cga", "getGP - size exists");
            for (String path : mAlbumNames.get(0).images) {
                CustomGallery item = new CustomGallery();
                for (int i = 0; i < selectedImages.size(); i++) {
                    if (path.equals(selectedImages.get(i))) {
                        item.isSeleted = true;
                    }
                }
                item.sdcardPath = path;
                galleryList.add(item);
                HIQLog.d("cga", "getGP - prepare item::" + item.sdcardPath);
            }
        }
        HIQLog.d("cga", "getGP-returned");
        return galleryList;
    }

    /**
     * Wraps the gallery adapter in a scale-in animation adapter bound to the grid. The grid shows
     * the wrapper, while selection calls still go to the inner adapter.
     */
    private void setScaleAdapter() {
        final AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
        animAdapter.setAbsListView(gridGallery);
        gridGallery.setAdapter(animAdapter);
    }

    @Override
    public void onBackPressed() {
        // In upload mode, leaving with picks saves them as a draft before the screen closes, so
        // they are not lost. No result is set on this path.
        if (isUploadImage.equalsIgnoreCase("true") && selectedImages != null && selectedImages.size() > 0) {
            allPath = new String[selectedImages.size()];
            for (int i = 0; i < selectedImages.size(); i++) {
                allPath[i] = selectedImages.get(i);
            }
            saveToDraft();
        }
        finish();
        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
    }

    /**
     * Stores the upload request as a pending row with status 0 and returns its task id. The id is
     * the current time in milliseconds. If a JSONException is thrown before that point, -1 is
     * returned and no row is inserted. The "photos" array is left out when allPath is null or
     * empty.
     */
    private long saveToDraft() {
        JSONObject tmpObj = new JSONObject();
        long TaskID = -1;
        try {
            tmpObj.put("ObjectName", uploadObjName);
            tmpObj.put("ObjectId", uploadObjId);
            tmpObj.put("reviewer", FbSharedPrefrences.getInstance(CustomGalleryActivity.this).getUserId());

            if (allPath != null && allPath.length > 0) {
                JSONArray photosArray = new JSONArray();
                for (int i = 0; i < allPath.length; i++) {
                    photosArray.put(allPath[i]);
                }

                tmpObj.put("photos", photosArray);
            }
            tmpObj.put("review_submitted_source", "APP");
            tmpObj.put("source_type", "MOBILE_APP_ANDROID");
            TaskID = System.currentTimeMillis();
            DbModel review = new DbModel();
            review.setTaskId(TaskID);
            review.setTaskStatus(0);
            review.setTaskValue(tmpObj.toString());
            // Type is the caller's object type followed by "| UploadImage". For example, a type of
            // "hotel" gives "hotel| UploadImage".
            review.setType(uploadType + "| UploadImage");
            review.setHotelname(uploadObjName);
            review.setDestName("");
            review.setUserId(FbSharedPrefrences.getInstance(CustomGalleryActivity.this).getUserId());
            DBManager dbManager = new DBManager();
            dbManager.insertReview(review);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return TaskID;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1888 is the camera capture started by captureImage. The local allPath shadows
        // the field until the upload branch copies it across.
        if (requestCode == 1888 && resultCode == RESULT_OK) {
            String[] allPath = new String[1];
            if (fileUri != null) {
                LandingPageActivity.cameraImagePath = fileUri.getPath();
                allPath[0] = fileUri.getPath();
            }
            // The captured photo goes first, followed by the earlier picks. With two picks this
            // gives a three-element array: photo, pick 0, pick 1. If fileUri is null, the
            // one-element array keeps a null entry.
            if (selectedImages != null && selectedImages.size() > 0 && fileUri != null) {
                allPath = new String[selectedImages.size() + 1];
                allPath[0] = fileUri.getPath();
                for (int i = 0; i < selectedImages.size(); i++) {
                    allPath[i + 1] = selectedImages.get(i);
                }
            }
            // This branch only sets the result intent and does not start SearchScreen. The caller
            // decides what to do with it after the finish below.
            if (HotelContrbutionActivity.PagerClick) {

                Intent intent = new Intent(CustomGalleryActivity.this, SearchScreen.class);
                intent.putExtra("search_for", "camera");
                intent.putExtra("images", allPath);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                setResult(RESULT_OK, intent);
                overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

            } else if (isUploadImage.equalsIgnoreCase("true")) {
                this.allPath = allPath;

                if (!FbSharedPrefrences.getInstance(CustomGalleryActivity.this).isLoggedIn()) {
                    Intent intent = new Intent(CustomGalleryActivity.this, LoginScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("review_from", "custom_gallery");
                    intent.putExtra("images", this.allPath);
                    startActivityForResult(intent, CUSTOM_GALLERY_INTENT);
                    overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                } else {
                    callIntent();
                }

            } else {
                Intent intent = new Intent(CustomGalleryActivity.this, SearchScreen.class);
                intent.putExtra("search_for", "camera");
                intent.putExtra("images", allPath);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
            }
            // Upload mode does not finish here, because callIntent or the login round trip will
            // finish the screen.
            if (!isUploadImage.equalsIgnoreCase("true"))
                finish();

        } else if (requestCode == CUSTOM_GALLERY_INTENT && resultCode == RESULT_OK) {
            // The paths come back from LoginScreen in its "images" extra, which replaces allPath
            // before the draft is saved.
            allPath = data.getStringArrayExtra("images");
            callIntent();
        }
    }

    /**
     * Writes the capture to the file chosen by getOutputMediaFileUri and keeps the Uri in the
     * static fileUri so the result handler can find the path.
     */
    private void captureImage() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = getOutputMediaFileUri();
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(takePictureIntent, 1888);
    }

    public Uri getOutputMediaFileUri() {
        File mediaFile = getOutputMediaFile();
        return mediaFile != null ? Uri.fromFile(mediaFile) : null;
    }

    /**
     * Reads every external image, newest first by DATE_TAKEN, and groups paths by bucket id into
     * albums. mAlbumNames is replaced only when the cursor has at least one row.
     */
    public void getBucketsList() {
        HIQLog.d("cga", "getBL");
        String[] projection = {MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.Media.DATA};

        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cur = getContentResolver().query(images,
                projection, // Which columns to return
                null, // Return all rows
                null, "" + MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cur.moveToFirst()) {
            HIQLog.d("cga", "inside cursor");
            String bucketId;
            String bucket;
            String data;
            int bucketIdColumn = cur.getColumnIndex(
                    MediaStore.Images.Media.BUCKET_ID);

            int bucketColumn = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int dataColumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);

            LinkedHashMap<String, AlbumDetails> albumMap = new LinkedHashMap<>();
            HashMap<String, String> albumNameMap = new HashMap<String, String>();

            do {
                bucketId = cur.getString(bucketIdColumn);
                bucket = cur.getString(bucketColumn);
                // Null bucket names become an empty string so the case-insensitive sort and the
                // "Camera" check below can compare them.
                if (bucket == null) bucket = "";
                data = cur.getString(dataColumn);
                AlbumDetails albumDetails;
                // The first row seen for a bucket creates its AlbumDetails. Later rows append to
                // it, so each album's paths keep the newest-first cursor order.
                if (albumMap.containsKey(bucketId)) {
                    albumDetails = albumMap.get(bucketId);
                } else {
                    albumDetails = new AlbumDetails();
                    albumDetails.bucketName = bucket;
                    albumDetails.bucketId = bucketId;
                    albumNameMap.put(bucketId, bucket);
                }

                albumDetails.images.add(data);
                albumMap.put(bucketId, albumDetails);
                HIQLog.d("cga", "inside cursor:: " + cur.getPosition());
            } while (cur.moveToNext());

            mAlbumNames.clear();

            // The name map is a HashMap, so this loop adds albums in no fixed order. The sort that
            // follows sets the final order.
            for (Map.Entry<String, String> anEntry : albumNameMap.entrySet()) {
                AlbumDetails anAlbum = new AlbumDetails();
                anAlbum.bucketId = anEntry.getKey();
                anAlbum.bucketName = anEntry.getValue();
                //This will return the matching results from map
                anAlbum.images = albumMap.get(anEntry.getKey()).images;
                mAlbumNames.add(anAlbum);

                HIQLog.d("cga", "getBL:: " + anEntry.getValue());
            }

            Collections.sort(mAlbumNames, new Comparator<AlbumDetails>() {
                @Override
                public int compare(AlbumDetails lhs, AlbumDetails rhs) {
                    return lhs.bucketName.compareToIgnoreCase(rhs.bucketName);
                }
            });
            // Move the first camera album to the front
            for (AlbumDetails album : mAlbumNames) {
                // The match is case-sensitive and uses the alphabetical list. For example,
                // [Downloads, My Camera, Screens] becomes [My Camera, Downloads, Screens]. Because
                // this is a swap, the album that was first moves to the camera album's old place.
                if (album.bucketName.contains("Camera")) {
                    Collections.swap(mAlbumNames, mAlbumNames.indexOf(album), 0);
                    break;
                }
            }

        }
        cur.close();
        HIQLog.d("cga", "getBL-done");
    }

    /**
     * Overrides the base class callback with an empty body, so responses delivered here are
     * ignored.
     */
    @Override
    public void onSuccess(int method, String URL, String respo, Object object, View v) {

    }


    /**
     * Shows the album list anchored at the header's vertical position in the window, horizontally
     * centred. The chosen list position is used as an index into mAlbumNames.
     */
    public void loadAlbumSelectionDialog() {
        final GalleryDialog gd = new GalleryDialog(this, mAlbumNames);
        WindowManager.LayoutParams wmlp = gd.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        int[] below = new int[2];
        header_text.getLocationInWindow(below);
        wmlp.y = below[1];
        gd.show();

        gd.dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                header_text.setText(mAlbumNames.get(position).bucketName);
                gd.dismiss();
                mProgressBarLoading.setVisibility(View.VISIBLE);
                final int selectedPosition = position;
                // Builds the chosen album's items off the main thread and marks any already-picked
                // paths. The UI thread then replaces galleryList and hands it to the adapter.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final ArrayList<CustomGallery> albumItems = new ArrayList<CustomGallery>();
                        ArrayList<String> images = mAlbumNames.get(selectedPosition).images;
                        for (String path : images) {
                            CustomGallery item = new CustomGallery();
                            for (int i = 0; i < selectedImages.size(); i++) {
                                if (path.equals(selectedImages.get(i))) {
                                    item.isSeleted = true;
                                }
                            }
                            item.sdcardPath = path;
                            albumItems.add(item);
                        }
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mProgressBarLoading.setVisibility(View.GONE);
                                galleryList.clear();
                                galleryList.addAll(albumItems);
                                adapter.addAll(galleryList);
                            }
                        });
                    }
                }).start();


            }
        });
    }

    /**
     * One MediaStore bucket. The images list holds file paths from the DATA column, newest first.
     */
    public class AlbumDetails {
        public String bucketName = null;
        public String bucketId = null;
        public ArrayList<String> images = new ArrayList<String>();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button follows the back path. Every item reports as handled, whatever its id.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return true;
    }

    @Override
    public void onPermissionAccepted(int request_code, String[] permission) {
        super.onPermissionAccepted(request_code, permission);
        // Only the storage grant starts init, keyed on the first permission in the array. A grant
        // for the camera request, which lists CAMERA first, does not reload the grid.
        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission[0])) init();
    }

    @Override
    public void onPermissionRejected(int request_code, String[] permission) {
        // Any rejection closes the screen, including one from the camera request started by the
        // grid's first cell.
        super.onPermissionRejected(request_code, permission);
        finish();
    }

    @Override
    public void onPermissionGroupRejected(int request_code, String[] permissions) {
        super.onPermissionGroupRejected(request_code, permissions);
        finish();
    }
}
