/*
 * Drives the offline download of one destination as a chain of steps, each started by a status
 * code posted to zipHandler or mapHandler. The constructor registers a connectivity receiver and
 * requests the destination overview. onSuccess parses the overview on a worker thread, stores it
 * through DBManager, sizes the download in OfflineDownloadService and posts 100 to mapHandler,
 * which starts the zip download. A finished download is unzipped, then code 0 copies images,
 * queues reviews and moves on through the hotel and sightseeing lists. Request failures, download
 * or unzip failures and connectivity loss post -400; mZipDirectoryPath, mException and
 * OfflineDownloadService's static counters are shared by these threads.
 */
package com.mironex.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.common.io.Files;
import com.mironex.HIQConstant;
import com.mironex.MiroNex;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.manager.ConnectionData;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NewNwResponseHandler;
import com.mironex.manager.OfflineResponseWriter;
import com.mironex.manager.RequestId;
import com.mironex.manager.SingletonNetwork;
import com.mironex.util.DBManager;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.util.MapPrefs;
import com.mironex.util.ZipUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class will handle Destination data downloading. It will download the destination overview,
 * the destination data Zip file and the map resource files, unzip the data and report the progress
 * through the download notification.
 */

public class DownloadDestinationOverview implements NewNwResponseHandler, OfflineDownloadStatus {

    /** Directory path of the offline data; after unzipping it points to the extracted directory */
    public static String mZipDirectoryPath = null;
    private final String mSkobblerMapId = null;

    /**
     * This variables are used to hold information about destination */
    private Context mContext = null;
    /**
     * Stays -1 until the overview response supplies an id; sendStopStatus and the review, hotel
     * and sightseeing requests use whatever value it holds at that moment.
     */
    private int mDestinationId = -1;
    private int mHotelsCount = -1;
    private int mSightseeingCount = -1;
    private String urlToDownload = null;
    private String mDestinationName = null;
    private String mStateName = null;
    private String mapDirPath = null;
    /**
     * Last path segment of the zip URL, set by downloadZipFile; unZipFile needs it set and
     * containing a dot, because the extracted directory name is the part before the first dot.
     */
    private String mZipName = null;
    /**
     * Taken from offlineDownloadUrl and left null if the overview lacks that key; both handlers
     * pass it to downloadZipFile.
     */
    private String mZipURL = null;
    private UpdateNotification mUpdateNotification = null;
    /**
     * Set back to null after unregistering, so the -400 step and unZipFile do not unregister the
     * same receiver twice.
     */
    private BroadcastReceiver mReceiver = null;

    /**
     * Runs each step named by a status code on the looper of the thread that constructed this
     * object, since Handler() binds to the current thread's Looper. Code 0 follows a successful
     * unzip, 1 and 2 fetch hotel and sightseeing lists, 3 marks responses received, 6 and 4
     * restart download or unzip, 70513 refreshes progress, -400 aborts, 5 deletes offline data, 8
     * finishes and 560094 reports mException.
     */
    private final Handler zipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    // getDestinationImages runs on its own thread and reads mZipDirectoryPath,
                    // which unZipFile has already pointed at the extracted directory before
                    // posting 0.
                    getDestinationImages();
                    // Queues the review request and then posts 1, so the hotel list is the next
                    // step.
                    downloadDestinationReview();
                    mUpdateNotification.updateNotification(20);
                    break;
                case 1:
                    downloadHotelList();
                    break;
                case 2:
                    downloadSightseeingList();
                    break;
                case 3:
                    OfflineResponseWriter.getInstance(mContext).setResponsesReceived(true);
                    SingletonNetwork.getInstance().setResponsesReceived(true);
                    break;
                case 6:
                    downloadZipFile(mZipURL);
                    break;
                case 4:
                    unZipFile();
                    break;
                case 70513:
                    updateDownloadStatus();
                    break;
                case -400:
                    // Unregistering first stops later connectivity broadcasts from posting -400
                    // again; an IllegalArgumentException from a receiver that is no longer
                    // registered is only reported.
                    try {
                        if (mReceiver != null) {
                            mContext.unregisterReceiver(mReceiver);
                            mReceiver = null;
                        }
                    } catch (IllegalArgumentException e) {
                        HIQExceptionHandler.getInstance().sendException(mContext, e);
                    }
                    // The shared flag makes the download loops and downloadResourceFiles in this
                    // class stop at their next check.
                    OfflineDownloadService.isInterrupted = true;
                    OfflineDownloadService.setMessage("Download Interrupted");
                    mUpdateNotification.updateNotification(-400);
                    break;
                case 5:
                    // Deletes the extracted data on a worker thread, which then posts 8 to mark
                    // installation complete.
                    deleteOfflineData();
                    break;
                case 8:
                    OfflineDownloadService.setMessage("Installation Complete!");
                    mUpdateNotification.updateNotification(100);
                    break;
                case 560094:
                    // Worker threads write mException just before posting this code; the null
                    // check covers a post without a stored exception.
                    if (mException != null) {
                        HIQExceptionHandler.getInstance().sendException(
                                MiroNex.getHIQApplicationContext(), mException);
                    }
                    break;
            }
        }
    };

    private MapPrefs mMapPrefs = null;

    /**
     * To download map files for offline data
     */
    private final Handler mapHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                if (msg.what == 100) {
                    // Records in MapPrefs that map data is present, together with the map key
                    // version string, before the zip download begins.
                    mMapPrefs.setBoolean("isMapDownloaded", true);
                    mMapPrefs.setString("mapKeyVersion", "2.2");
                    System.gc();
                    downloadZipFile(mZipURL);
                } else if (msg.what == 0) {
                    prepareForMapDownload();
                }
            }
        }
    };

    private boolean isMapAvailable = false;
    /**
     * Parallel arrays sized from the map resource response; fileNames[i] is filled only once the
     * download of file i actually starts.
     */
    private String[] urls = null, fileNames = null;

    /**
     * Last exception from a worker thread, handed to zipHandler code 560094 for reporting; a later
     * failure overwrites it.
     */
    private Exception mException = null;
    
    /**
     * Constructor to start downloading destination overview data
     * 
     * @param context
     * @param url URL to download overview, review and init data for this class
     * @param updateNotification callback to update notification
     */
    public DownloadDestinationOverview(final Context context, final String url,
            final UpdateNotification updateNotification) {
        mContext = context;
        urlToDownload = url;
        mUpdateNotification = updateNotification;
        // Work begins inside the constructor: the receiver is registered and the overview request
        // is sent, so the object must be built on a thread with a Looper for its handlers.
        download();
    }

    /**
     * download destination overview using Network manager class
     */
    private void download() {
        // Registered before the request, so losing connectivity during the overview request
        // already aborts the chain.
        registerNetworkChange();
        new NetworkManager(mContext, urlToDownload, this,
                RequestId.GET_DESTINATION_DATA).executeGetForOffline();
    }

    /**
     * check internet change
     */
    private void registerNetworkChange() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                final ConnectivityManager connectivityManager =
                        (ConnectivityManager) context
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // A missing active network and a disconnected one are both treated as loss: the
                // interrupted flag is set, a stop event is sent and -400 is posted. Broadcasts
                // that arrive while a network is connected change nothing.
                if (activeNetInfo == null) {
                    OfflineDownloadService.isInterrupted = true;
                    sendStopStatus();
                    status(-400);
                } else if (!activeNetInfo.isConnected()) {
                    OfflineDownloadService.isInterrupted = true;
                    sendStopStatus();
                    status(-400);
                }
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Overrided method of NewNwResponseHandler to get callback on success of a network request
     * 
     * @see com.mironex.manager.NewNwResponseHandler#onSuccess(int, java.lang.String,
     *      java.lang.String)
     */
    @Override
    public void onSuccess(final int requestId, final String requestUrl, final String response) {
        // The overview is parsed on a new thread, keeping JSON parsing and the database write off
        // the calling thread; the map resource response is parsed on the calling thread.
        if (requestId == RequestId.GET_DESTINATION_DATA.getId()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final JSONObject overviewObject = new JSONObject(response);

                        float zipFileSize = 0;

                        // Each key is optional; a missing key leaves the field at its earlier
                        // value, for example -1 for the id.
                        if (overviewObject.has("id")) {
                            mDestinationId = overviewObject.getInt("id");
                        }

                        if (overviewObject.has("displayName")) {
                            mDestinationName = overviewObject.getString("displayName");
                        }

                        if (overviewObject.has("stateName")) {
                            mStateName = overviewObject.getString("stateName");
                        }

                        if (overviewObject.has("hotelsCount")) {
                            mHotelsCount = overviewObject.getInt("hotelsCount");
                        }

                        if (overviewObject.has("attractionsCount")) {
                            mSightseeingCount = overviewObject.getInt("attractionsCount");
                        }

                        if (overviewObject.has("offlineDownloadUrl")) {
                            mZipURL = overviewObject.getString("offlineDownloadUrl");
                        }

                        // The size arrives as an int of bytes and is turned into megabytes, for
                        // example 10485760 becomes 10.0.
                        if (overviewObject.has("offlineDownloadFilesize")) {
                            final int size = overviewObject.getInt("offlineDownloadFilesize");
                            zipFileSize = size / 1048576f; // convert to MB
                        }

                        // The map flag stored with the overview depends only on whether
                        // mSkobblerMapId is non-null; that field is final and null here, so false
                        // is stored.
                        isMapAvailable = (mSkobblerMapId != null) ? true : false;
                        final DBManager mDbManager = new DBManager();

                        mDbManager.addDestinationOverview(mDestinationId, mDestinationName,
                                mStateName, isMapAvailable, overviewObject.toString());

                        // Both counters are reset before the zip size is added, so nothing left
                        // from an earlier destination carries over; with no size key the total
                        // stays 0.
                        OfflineDownloadService.mTotalSize = 0f;
                        OfflineDownloadService.mCurrentSize = 0f;

                        OfflineDownloadService.mTotalSize += zipFileSize;

                        mMapPrefs = MapPrefs.getInstance(mContext);

                        OfflineDownloadService.setMessage("Download in Progress...");
                        // This progress update comes before the conversion below, so mTotalSize is
                        // still in megabytes at this point.
                        updateDownloadStatus();

                        final Message msg = mapHandler.obtainMessage();
                        msg.what = 100;
                        //convert to bytes from MB
                        OfflineDownloadService.mTotalSize *= 1048576f;

                        // The conversion back gives bytes that match mCurrentSize, which the
                        // download loops grow by bytes read: 10.0 MB becomes 10485760. Posting 100
                        // moves the next step onto mapHandler's thread, which starts the zip
                        // download.
                        mapHandler.sendMessage(msg);
                    } catch (final JSONException e) {
                        // On bad JSON the exception is reported through code 560094 and the chain
                        // aborts with -400.
                        mException = e;
                        Message msg = new Message();
                        msg.what = 560094;
                        zipHandler.sendMessage(msg);
                        HIQLog.e("Exception", e);
                        status(-400);
                    }
                }
            }).start();
        } else if (requestId == RequestId.DOWNLOAD_OFFLINE_MAP_RESOURCE.getId()) {
            // A null map resource response is ignored, so the map download chain does not start.
            if (response != null) {
                parseResponse(response);
            }
        }
    }

    /**
     *
     * @see com.mironex.manager.NewNwResponseHandler#onFailure(int, int, java.lang.String,
     *      java.lang.String, java.lang.Exception)
     */
    @Override
    public void onFailure(final int statusCode, final int requestId, final String requestTag,
            final String requestUrl, final Exception exception) {
        // a failure may also be caused due to lost network connectivity
        status(-400);
    }

    /**
     * This method will download hotel list for given destination id.
     */
    private void downloadHotelList() {
        // This object is passed to DownloadHotelList as its callback, so status codes reported
        // there are routed through status.
        new DownloadHotelList(mContext, mDestinationId, this);
    }

    /**
     * This method will download sightseeing list for given destination id.
     */
    private void downloadSightseeingList() {
        new DownloadSightseeingList(mContext, mDestinationId, this);
    }

    /**
     * This method will queue the destination review request for given destination id and move on
     * to the next step.
     */
    private void downloadDestinationReview() {
        // The request carries the extracted directory path and the file name
        // destination_reviews.txt. It is only queued here, and status(1) follows at once without
        // waiting for the reviews.
        SingletonNetwork.getInstance().addToReadQueue(
                new ConnectionData(HIQConstant.GET_DESTINATION_REVIEW + HIQConstant.DESTINATION_ID
                        + mDestinationId, RequestId.GET_REVIEWS, mContext, mZipDirectoryPath,
                        "destination_reviews.txt", mDestinationId));
        status(1);
    }

    /**
     * Callback to receive download status codes
     * 
     * @param code validation code
     */
    @Override
    public void status(final int code) {
        // Code 7 refreshes progress on the caller's thread; every other code is posted to
        // zipHandler and handled on its looper in arrival order.
        if (code == 7) {
            updateDownloadStatus();
        } else {
            final Message msg = new Message();
            msg.what = code;
            zipHandler.sendMessage(msg);
        }
    }

    /**
     * Async class to downloaded zip file
     * 
     * @param zipPathToDownload
     */
    private void downloadZipFile(final String zipPathToDownload) {
        // Running on the thread pool executor lets this download run alongside other AsyncTasks
        // instead of waiting behind them in the serial queue.
        new AsyncTask<Void, Void, Void>() {

            Exception exception = null;
            boolean completed = false;
            FileOutputStream fileOutput = null;
            BufferedInputStream bis = null;

            @Override
            protected Void doInBackground(Void... params) {
                // With no network or an interrupted download nothing is fetched; completed stays
                // false, no exception is set, and onPostExecute posts -400.
                if (HIQUtil.isNetworkAvailable() && !OfflineDownloadService.isInterrupted) {
                    try {
                        mZipDirectoryPath = mContext.getFilesDir() + "/Offline";
                        // create Directory if not exists
                        File dirFile = new File(mZipDirectoryPath);

                        // A missing or non-directory Offline path is deleted here; the mkdirs call
                        // for images_cache below creates Offline as a missing parent.
                        if (!dirFile.exists() || !dirFile.isDirectory()) {
                            if (!dirFile.isDirectory()) {
                                dirFile.delete();
                            } else {
                                dirFile.delete();
                                dirFile.mkdirs();
                            }
                        }

                        dirFile = new File(mContext.getFilesDir()
                                .getAbsolutePath()
                                + "/Offline/images_cache");

                        if (!dirFile.exists() || !dirFile.isDirectory()) {
                            if (!dirFile.isDirectory()) {
                                dirFile.delete();
                                dirFile.mkdirs();
                            } else {
                                dirFile.delete();
                                dirFile.mkdirs();
                            }
                        }

                        // set the download URL, a URL that points to a
                        // file
                        // on the internet
                        // this is the file to be downloaded
                        final URL url = new URL(zipPathToDownload);

                        // Get the name for Zip file
                        mZipName = zipPathToDownload.substring(zipPathToDownload
                                .lastIndexOf("/") + 1);

                        final HttpURLConnection urlConnection = (HttpURLConnection) url
                                .openConnection();
                        urlConnection.setRequestMethod("GET");
                        urlConnection.setDoOutput(false);

                        // connect
                        urlConnection.connect();

                        // this is the file where we will save the
                        // downloaded
                        // file
                        File file = null;
                        // An earlier file with the same name is deleted so the new one starts
                        // empty; the name is the URL's last path segment, for example goa.zip.
                        file = new File(mZipDirectoryPath, mZipName);
                        if (file.exists()) {
                            file.delete();
                        }
                        fileOutput = new FileOutputStream(file);

                        // create a buffer...
                        bis = new BufferedInputStream(urlConnection.getInputStream(), 8192);
                        final byte[] buffer = new byte[2048];
                        int bufferLength = 0;
                        fileOutput.flush();
                        long prevUpdate = System.currentTimeMillis();
                        // The loop ends at end of stream or when the interrupted flag is set;
                        // either way the bytes read so far stay in the file.
                        while ((bufferLength = bis.read(buffer)) > 0
                                && !OfflineDownloadService.isInterrupted) {
                            fileOutput.write(buffer, 0, bufferLength);
                            // mCurrentSize grows in bytes, matching mTotalSize after its
                            // conversion to bytes.
                            OfflineDownloadService.mCurrentSize += bufferLength;
                            // Progress is published at most about once every 1.2 seconds: with one
                            // read every 10 ms, roughly 120 reads go by between two updates.
                            if ((System.currentTimeMillis() - prevUpdate) > 1200) {
                                prevUpdate = System.currentTimeMillis();
                                publishProgress();
                            }

                        }
                        // An interrupted loop leaves completed false, so onPostExecute posts -400
                        // instead of unzipping.
                        completed = !OfflineDownloadService.isInterrupted;
                        urlConnection.disconnect();
                    } catch (final IOException e) {
                        exception = e;
                    }
                }
                // Closing happens outside the guarded block, so the streams are also released on
                // the error path; a failure while closing counts as an exception too.
                try {
                    if (fileOutput != null) {
                        fileOutput.close();
                    }
                    if (bis != null) {
                        bis.close();
                    }

                } catch (final IOException e) {
                    exception = e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // onPostExecute runs on the UI thread. An exception takes priority over
                // completion, so a failed close aborts even after a full download.
                if (exception != null) {
                    status(-400);
                    HIQExceptionHandler.getInstance().sendException(mContext, exception);
                } else if (completed) {
                    unZipFile();
                } else {
                    status(-400);
                }
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
                updateDownloadStatus();
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

    }

    /**
     * This method will unzip destination file. Once unzipped, it points mZipDirectoryPath to the
     * extracted directory and continues with the next download step.
     */
    private void unZipFile() {
        // The connectivity receiver is dropped before installing, so later network loss no longer
        // aborts the unzip or the steps after it.
        try {
            if (mReceiver != null) {
                mContext.unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            HIQExceptionHandler.getInstance().sendException(mContext, e);
        }
        OfflineDownloadService.startInstalling();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // mZipDirectoryPath is reset to the Offline base, because code 4 can call this
                // method while it still holds an earlier extracted path.
                mZipDirectoryPath = mContext.getFilesDir() + "/Offline";
                // create Directory if not exists
                File dirFile = new File(mZipDirectoryPath);

                if (!dirFile.exists() || !dirFile.isDirectory()) {
                    if (!dirFile.isDirectory()) {
                        dirFile.delete();
                        dirFile.mkdirs();
                    } else {
                        dirFile.delete();
                        dirFile.mkdirs();
                    }
                }

                dirFile = new File(mContext.getFilesDir().getAbsolutePath() + "/Offline/images_cache");

                if (!dirFile.exists() || !dirFile.isDirectory()) {
                    if (!dirFile.isDirectory()) {
                        dirFile.delete();
                        dirFile.mkdirs();
                    } else {
                        dirFile.delete();
                        dirFile.mkdirs();
                    }
                }

                // The extraction directory is the zip name up to its first dot, for example
                // goa.zip gives Offline/goa. mZipName must be set and contain a dot, because
                // indexOf returns -1 otherwise and substring throws.
                final File extractFile = new File(mZipDirectoryPath, mZipName.substring(0,
                        mZipName.indexOf(".")));
                // if directory exist then delete them
                if (extractFile.exists()) {
                    // A previous extraction is removed so that files from older data are not mixed
                    // with the new ones.
                    HIQUtil.deleteDirectory(extractFile.getAbsolutePath());
                }

                // unzip downloaded file for destination
                try {
                    final ZipUtil zipUtil = new ZipUtil(mZipDirectoryPath, mZipName);
                    final String result = zipUtil.unzip();
                    // ZipUtil.unzip returns null on success; any other result aborts with -400.
                    if (result == null) {
                        // set the zip file path to directory so that
                        // other class can use directory path.
                        mZipDirectoryPath = mZipDirectoryPath + "/"
                                + mZipName.substring(0, mZipName.indexOf("."));
                        // mZipDirectoryPath now names the extracted directory, for example
                        // .../Offline/goa, before code 0 is posted, because the image copy and the
                        // review request read it.
                        status(0);
                    } else {
                        status(-400);
                    }
                } catch (IOException e) {
                    mException = e;
                    Message msg = new Message();
                    msg.what = 560094;
                    zipHandler.sendMessage(msg);
                    HIQLog.e("Exception", e);
                    status(-400);
                }
            }
        }).start();
    }

    /**
     * This method will prepare map to be downloaded using Skobbler api
     */
    private void prepareForMapDownload() {
        // mapDirPath first holds the files directory; the worker thread below changes it to the
        // .MiroNex subdirectory.
        final File externalDir = mContext.getFilesDir();
        mapDirPath = externalDir.getAbsolutePath();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final File mapDir = new File(mapDirPath + "/" + ".MiroNex");

                // A new directory is created, or an existing one is emptied of its direct
                // children; File.delete returns false without deleting a non-empty subdirectory.
                if (!mapDir.exists()) {
                    mapDir.mkdir();
                } else {
                    final File[] dirFiles = mapDir.listFiles();
                    for (final File dirFile : dirFiles) {
                        dirFile.delete();
                    }
                }

                //NEED TO REMOVE DIR WHEN SERVICE IS STOPPED OR GETS DESTROYED

                mapDirPath = mapDir.getAbsolutePath();
            }
        }).start();

        // The resource request is sent without waiting for the directory thread, so the two run at
        // the same time.
        new NetworkManager(mContext, HIQConstant.OFFLINE_MAP_RESOURCE_URL, this,
                RequestId.DOWNLOAD_OFFLINE_MAP_RESOURCE).executeGetForOffline();
    }

    /**
     * This method will delete offline data from the offline directory, keeping the images cache.
     */
    private void deleteOfflineData() {
        new Thread(new Runnable() {

            @Override
            public void run() {

                final String zipBasePath =
                        mContext.getFilesDir().toString() + "/Offline/";

                final File zipDir = new File(zipBasePath);

                // Only an existing Offline directory is scanned; otherwise code 8 is still posted
                // with nothing deleted.
                if (zipDir.exists() && zipDir.isDirectory()) {
                    final File[] files = zipDir.listFiles();

                    for (File file : files) {
                        // Everything is deleted except a directory whose path contains
                        // images_cache; a plain file with that name is removed too.
                        if (!file.getAbsolutePath().contains("images_cache") || !file.isDirectory()) {
                            HIQUtil.deleteDirectory(file.getAbsolutePath());
                        }
                    }
                }
                status(8);
            }
        }).start();

    }

    /**
     * This method is used to search all the images that are available only on filesystem for offline data
     * 
     */
    private void getDestinationImages() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // mZipDirectoryPath must name an existing directory here, because listFiles
                // returns null otherwise.
                final File[] files = new File(mZipDirectoryPath).listFiles();
                final String imageDir =
                        mContext.getFilesDir().getAbsolutePath() + "/Offline/images_cache";

                try {
                    for (File file : files) {
                        // Only files whose name contains the literal marker are processed; each
                        // one is passed to HIQUtil.createNewOfflineImage and also copied unchanged
                        // into images_cache under the same name.
                        if (file.getName().contains("xxxxxx")) {
                            if (file != null) {
                                HIQUtil.createNewOfflineImage(file, imageDir);
                                final File cachePath = new File(imageDir + "/" + file.getName());
                                Files.copy(file, cachePath);
                            }
                        }
                    }
                } catch (final IOException e) {
                    // A copy failure skips the remaining files and is reported through 560094; the
                    // chain itself is not aborted.
                    mException = e;
                    Message msg = new Message();
                    msg.what = 560094;
                    zipHandler.sendMessage(msg);
                    HIQLog.e("Exception", e);
                }
            }
        }).start();
    }

    /**
     * This method is used to parse JSON for map data
     * 
     * @param response JSON
     */
    private void parseResponse(String response) {
        try {
            final JSONObject responseObject = new JSONObject(response);
            // Without a non-empty urls array nothing is downloaded and the resource chain does not
            // start.
            if (responseObject != null && responseObject.has("urls")) {
                final JSONArray urlArray = responseObject.getJSONArray("urls");

                if (urlArray != null && urlArray.length() > 0) {
                    urls = new String[urlArray.length()];
                    fileNames = new String[urlArray.length()];
                    for (int index = 0; index < urlArray.length(); index++) {
                        urls[index] = urlArray.getString(index);
                    }

                    // MAX_RESPONSES grows by the file count, for example 3 URLs add 3 to the
                    // expected responses.
                    OfflineDownloadService.MAX_RESPONSES += urls.length;
                    // Files are fetched one at a time, starting at index 0.
                    downloadResourceFiles(0);
                }
            }

        } catch (final JSONException e) {
            // A parse error is only reported; no -400 is posted.
            HIQExceptionHandler.getInstance().sendException(mContext, e);
        }

    }

    /**
     * This method is used to call downloadFile upto resource length; once all files are downloaded
     * they are copied into the map directory.
     */
    private void downloadResourceFiles(final int position) {
        // Each downloadFile call continues with position + 1 from its onPostExecute, so files
        // download in order: with 3 URLs, positions 0, 1 and 2 download and position 3 reaches the
        // copy step.
        if (position < urls.length && !OfflineDownloadService.isInterrupted) {
            downloadFile(position);
        } else if (!OfflineDownloadService.isInterrupted) {
            // The copy step runs only when the chain was not interrupted.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    final String toMapPath = mContext.getFilesDir() + "/" + "SKMaps/.Common";
                    final File toMapDir = new File(toMapPath);

                    // If SKMaps/.Common does not exist, nothing is copied, mapHandler gets no 100
                    // and the zip download is not started from here.
                    if (toMapDir != null && toMapDir.exists()) {
                        for (final String fileName : fileNames) {
                            final File mapFile = new File(mapDirPath + "/" + fileName);
                            final File toMapFile = new File(toMapPath + "/" + fileName);
                            try {
                                if (mapFile.exists()) {
                                    // An existing target is deleted and a missing one is created;
                                    // Files.copy then writes the target in both cases.
                                    if (toMapFile.exists()) {
                                        toMapFile.delete();
                                    } else {
                                        toMapFile.createNewFile();
                                    }
                                    Files.copy(mapFile, toMapFile);
                                }
                            } catch (IOException e) {
                                mException = e;
                                Message msg = new Message();
                                msg.what = 560094;
                                zipHandler.sendMessage(msg);
                                HIQLog.e("Exception", e);
                            }
                        }

                        // Code 100 is posted after the copy loop even if some copies failed, and
                        // it starts the zip download on mapHandler's thread.
                        final Message msg = mapHandler.obtainMessage();
                        msg.what = 100;
                        mapHandler.sendMessage(msg);

                        // Temporary files and the .MiroNex directory are removed after copying;
                        // deleting the directory succeeds only when it is left empty.
                        for (final String fileName : fileNames) {
                            final File mapFile = new File(mapDirPath + "/" + fileName);
                            mapFile.delete();
                        }

                        final File mapDir = new File(mapDirPath);
                        mapDir.delete();
                    }
                }
            }).start();
        }
    }

    /**
     * This method is used to download map files asyncronously using given url
     */
    private void downloadFile(final int position) {
        // A null URL ends the chain here, because no onPostExecute will request the next position.
        if (urls[position] != null) {
            new AsyncTask<Void, Void, Void>() {

                Exception exception = null;
                FileOutputStream fileOutput = null;
                BufferedInputStream bis = null;

                @Override
                protected Void doInBackground(Void... params) {
                    // When the fetch is skipped for no network or an interruption, no exception is
                    // set, so onPostExecute still moves on to the next position.
                    if (HIQUtil.isNetworkAvailable() && !OfflineDownloadService.isInterrupted) {
                        try {
                            // set the download URL, a URL that points to a
                            // file on the internet.
                            // This is the file to be downloaded.

                            final URL url = new URL(urls[position]);
                            // Get the file name from the URL
                            final String fileName = urls[position]
                                    .substring(urls[position].lastIndexOf("/") + 1);
                            // The copy step finds each file by this recorded name; a position
                            // whose fetch was skipped keeps a null name.
                            fileNames[position] = fileName;

                            final HttpURLConnection urlConnection = (HttpURLConnection) url
                                    .openConnection();
                            urlConnection.setRequestMethod("GET");
                            urlConnection.setDoOutput(false);

                            // connect
                            urlConnection.connect();

                            // this is the file where we will save the
                            // downloaded
                            // file
                            File file = null;
                            // Files are written into mapDirPath, which by now is expected to be
                            // the .MiroNex directory.
                            file = new File(mapDirPath, fileName);
                            fileOutput = new FileOutputStream(file);

                            // create a buffer...
                            bis = new BufferedInputStream(urlConnection.getInputStream(), 8192);
                            final byte[] buffer = new byte[2048];
                            int bufferLength = 0;
                            fileOutput.flush();
                            long prevUpdate = System.currentTimeMillis();
                            while ((bufferLength = bis.read(buffer)) > 0
                                    && !OfflineDownloadService.isInterrupted) {
                                fileOutput.write(buffer, 0, bufferLength);
                                // Map file bytes count toward mCurrentSize as well, matching the
                                // expected responses added in parseResponse.
                                OfflineDownloadService.mCurrentSize += bufferLength;

                                if ((System.currentTimeMillis() - prevUpdate) > 1200) {
                                    prevUpdate = System.currentTimeMillis();
                                    publishProgress();
                                }
                            }

                            // Once the file is downloaded, close the output stream.
                            fileOutput.close();
                            urlConnection.disconnect();

                        } catch (final IOException e) {
                            exception = e;

                        }
                    }
                    // Closing again after the guarded block releases the streams on the error
                    // path; closing a FileOutputStream that is already closed has no effect.
                    try {
                        // Once the file is downloaded, close the streams.
                        if (fileOutput != null) {
                            fileOutput.close();
                        }
                        if (bis != null) {
                            bis.close();
                        }
                    } catch (final IOException e) {
                        exception = e;

                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Any exception stops the remaining map files and aborts with -400.
                    if (exception != null) {
                        status(-400);
                        HIQExceptionHandler.getInstance().sendException(mContext, exception);

                    } else {
                        downloadResourceFiles(position + 1);
                    }
                }

                @Override
                protected void onProgressUpdate(Void... values) {
                    updateDownloadStatus();
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);

        }
    }

    /**
     * This method will call update notification using OfflineDownloadService class to show download
     * progress in status bar.
     */
    private void updateDownloadStatus() {
        // Every progress refresh in this class goes through
        // OfflineDownloadService.responseReceived.
        OfflineDownloadService.responseReceived();
    }

    private void sendStopStatus() {
        // Builds the stop event: the id as a string, the name, a zip flag of true, a user-cancel
        // flag of false and the total size, which is in bytes once the overview step has converted
        // it. The same map is sent to both event senders.
        final HashMap<String, Object> offlineDownload = new HashMap<String, Object>();

        offlineDownload.put("ID", String.valueOf(mDestinationId));
        offlineDownload.put("Name", mDestinationName);
        offlineDownload.put("isZip", true);
        offlineDownload.put("isUserCancelled", false);
        offlineDownload.put("type", "stop");
        offlineDownload.put("size", OfflineDownloadService.mTotalSize);

        HIQWizRocketLayer.getInstance().pushEvents("offlineDownload", offlineDownload);
        HIQUtil.sendEventToGAFromObject("OfflineDownload", "Offline Download in Android",
                offlineDownload);
    }
}
