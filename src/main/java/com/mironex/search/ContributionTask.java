/*
 * Submits a review in the background and records its progress in the database through DBManager,
 * keyed by asyncId, instead of drawing it on screen. When the request has photos, doInBackground
 * only totals their sizes. onPostExecute then uploads them one at a time, and each NetworkManager
 * success callback advances mIndexCount, stores the returned fileId and starts the next upload.
 * When mIndexCount reaches the photo count, uploadReview posts the JSON request with the collected
 * ids. Without photos, doInBackground records a simulated progress ramp first, and the review is
 * posted directly once the task finishes. The callbacks also update the progress bar and send
 * submission events.
 */
package com.mironex.search;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.mironex.HIQConstant;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.failedreview.RequestParser;
import com.mironex.manager.bean.search.ContributionRes;
import com.mironex.util.DBHelper;
import com.mironex.util.DBManager;
import com.mironex.util.DbModel;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The task, the photo chain and the network callbacks share mIndexCount, mCurrent and mPhotoIds,
 * so photos must be uploaded strictly in sequence.
 */
public class ContributionTask extends AsyncTask<Void, Void, Void>
                            implements NetworkResponseHandler {

    public static boolean isErrorMessage = false;
    private Context context;
    private String from;
    private JSONObject postRequest;
    private ProgressBar pb;
    private long asyncId;
    private String Url;
    private DBManager dbManager = null;
    private int currentprogress = 0;
    /**
     * Upper bound of the simulated ramp; real completion is recorded separately as 100 when the
     * review upload succeeds.
     */
    private int maxprogress = 80;
    private RequestParser mRequestParser = null;
    
    private ContributionRes contributionRespObj;
    /**
     * Last upload percentage written by onProgress, used to throttle writes to jumps of more than
     * 2 points.
     */
    private int lastProgress;

    
    private boolean hasPhotos = false;
    /**
     * Index into mRequestParser.getPhotos() of the photo being uploaded; it also tells the success
     * callback which file's size to add to mCurrent.
     */
    private int mIndexCount = 0;
    /**
     * Server file ids in upload order; missing photos are skipped, so this can be shorter than the
     * photo list.
     */
    private ArrayList<String> mPhotoIds = new ArrayList<String>();
    private long mTotalFileSize = 0;
    /**
     * Bytes of photos already acknowledged by the server; onProgress adds the current upload's
     * bytes to it.
     */
    private long mCurrent = 0;
    private int mPercent = 0;
    private StringEntity se;
    private File tempFile = null;
    private NetworkManager mNetworkManager = null;

    /**
     * A new DBManager is created for each task, and progress is stored under asyncId. The
     * RequestParser supplies the local photo paths.
     */
    public ContributionTask(Context context, String from, String Url, JSONObject postRequest, long asyncId,
            ProgressBar pb, RequestParser requestParser) {
        this.context = context;
        this.from = from;

        this.postRequest = postRequest;

        this.Url = Url;
        String append = "";
        if (Url.contains("?")) {
            append = "&source=";
        } else {
            append = "?source=";
        }

        this.pb = pb;
        this.asyncId = asyncId;

        dbManager = new DBManager();
        mRequestParser = requestParser;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (pb != null) {
            pb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Void doInBackground(Void... unused) {

        // With photos, real progress comes from onProgress during the uploads. The size total is
        // needed first so that percentages can be computed.
        if (mRequestParser.getPhotos() != null && mRequestParser.getPhotos().size() > 0) {
            hasPhotos = true;

            
            mTotalFileSize = getTotalFileSize();
            mIndexCount = 0;
            
        } else {
            hasPhotos = false;
            
            
            // Offline-free runs record 21 values (0, 4, …, 80), sleeping 400 ms after each one,
            // which takes about 8.4 s. When the network is unavailable, an iteration records 401
            // instead and does not sleep.
            for (currentprogress = 0; currentprogress <= maxprogress; currentprogress = currentprogress + 4) {

                if (HIQUtil.isNetworkAvailable()) {
                    publishProgress(currentprogress);
                    SystemClock.sleep(400);
                } else {
                    publishProgress(401);
                }
            }
        }

        return (null);
    }

    /**
     * Uploads start here on the main thread after the background phase; NetworkManager callbacks
     * continue the chain from there.
     */
    @Override
    protected void onPostExecute(Void unused) {

        if (hasPhotos) {
            uploadPhoto();
        } else {
            uploadReview();
        }

        super.onPostExecute(unused);
    }

    /**
     * Only existing files count, so the total matches the bytes that uploadPhoto will actually
     * send.
     */
    private long getTotalFileSize() {
        long length = 0;

        for (int i = 0; i < mRequestParser.getPhotos().size(); i++) {

            tempFile = new File(mRequestParser.getPhotos().get(i));

            if (tempFile.exists()) {
                length += tempFile.length();
            }

            tempFile = null;
        }

        return length;
    }

    /**
     * A path with no file is skipped by advancing the index and recursing. If it was the last one,
     * the review is posted without it. When the network is unavailable, 401 is recorded and the
     * chain stops without posting the review.
     */
    private void uploadPhoto() {
        if (HIQUtil.isNetworkAvailable()) {
            
            tempFile = new File(mRequestParser.getPhotos().get(mIndexCount));

            if (tempFile.exists()) {

                // The index string is passed as the request tag and "image" as the last argument;
                // the file goes in the "data" parameter.
                mNetworkManager = new NetworkManager(context, HIQConstant.REVIEW_PHOTO_UPLOAD, this,
                        RequestId.UPLOAD_PHOTO, String.valueOf(mIndexCount), "image");

                mNetworkManager.addParams("data", tempFile);
                mNetworkManager.executePost();

            } else {
                mIndexCount++;
                if (mIndexCount == mRequestParser.getPhotos().size()) {
                    uploadReview();
                } else {
                    uploadPhoto();
                }
            }

        } else {
            publishProgress(401);
        }

    }

    /**
     * Tagged photo callback: a response without "fileId" records 401 and stops the chain. A
     * response with it adds the file's size to mCurrent and moves to the next photo or to the
     * review.
     */
    @Override
    public void onSuccess(int reqId, String reqUrl, String reqTag, String res) {

        if (reqId == RequestId.UPLOAD_PHOTO.getId()) {

            if (res != null) {

                try {
                    JSONObject jObject = new JSONObject(res);
                    if (!jObject.has("fileId")) {
                        publishProgress(401);
                    }
                    
                    

                    if (jObject.has("fileId")) {

                        tempFile = new File(mRequestParser.getPhotos().get(mIndexCount));

                        if (tempFile.exists()) {
                            mCurrent += tempFile.length();
                        }

                        tempFile = null;

                        mPhotoIds.add(jObject.getString("fileId"));

                        mIndexCount++;

                        if (mIndexCount == mRequestParser.getPhotos().size()) {
                            uploadReview();
                        } else {
                            uploadPhoto();
                        }
                    }

                } catch (JSONException e) {
                    publishProgress(401);
                    HIQExceptionHandler exceptionHandler = HIQExceptionHandler.getInstance();
                    exceptionHandler.sendException(context, e);
                }
            }

        }
    }

    /**
     * The review response counts as successful when Gson produces a non-null object. It then
     * records 100 and sends a success event built from the stored review. The progress bar is
     * hidden and the text review count is pushed whether or not parsing succeeded.
     */
    @Override
    public void onSuccess(int reqId, String reqUrl, String res) {

        if (reqId == RequestId.UPLOAD_REVIEW.getId()) {

            Gson gson = new Gson();
            contributionRespObj = gson.fromJson(res, ContributionRes.class);
            
            if(contributionRespObj !=null) {
            	publishProgress(100);
            	DbModel model = dbManager.fetchReview(asyncId);
                if (model != null) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("Object", model.getType() + " Review");
                    params.put("Name", model.getHotelname());
                    params.put("isSuccessful", "yes");
                    params.put("type", "text");

                    HIQWizRocketLayer.getInstance().pushEvents("Review_Submitted", params);
                    HIQUtil.sendEventToGAFromObject("Review_Submitted", "Submitting Reviews in Android", params);
                    HIQLog.d("EVENTS", "Review_Submitted" + " : " + params.toString());
                }

            }

            
            if (pb != null && pb.isShown()) {
                pb.setVisibility(View.GONE);
            }
            DBHelper mydb = new DBHelper(context);
            HIQWizRocketLayer.getInstance().pushProfileEventSingle("TextReviewsCount", mydb.getTextReviewsCount());

        } else if (reqId == RequestId.UPLOAD_PHOTO.getId()) {
            
            // Untagged photo callback: it handles a fileId the same way as the tagged one, but
            // when fileId is absent it records nothing, so the chain simply stops.
            if (res != null) {

                try {
                    JSONObject jObject = new JSONObject(res);
                    
                    

                    if (jObject.has("fileId")) {

                        tempFile = new File(mRequestParser.getPhotos().get(mIndexCount));

                        if (tempFile.exists()) {
                            mCurrent += tempFile.length();
                        }

                        tempFile = null;

                        mPhotoIds.add(jObject.getString("fileId"));

                        mIndexCount++;

                        if (mIndexCount == mRequestParser.getPhotos().size()) {
                            uploadReview();
                        } else {
                            uploadPhoto();
                        }
                    }

                } catch (JSONException e) {
                    publishProgress(401);
                    HIQExceptionHandler exceptionHandler = HIQExceptionHandler.getInstance();
                    exceptionHandler.sendException(context, e);
                }
            }
        }
    }

    @Override
    public void onSuccess(int reqId, String reqUrl, String res, Object jObject, View bannerView) {
        
    }

    /**
     * With photos, any "photos" value in the request is replaced by a JSON array of the server ids
     * in upload order. The body is sent as a UTF8 string entity to the task's Url under
     * RequestId.UPLOAD_REVIEW.
     */
    private void uploadReview() {

        try {
            NetworkManager networkManager = new NetworkManager(context, Url, this, RequestId.UPLOAD_REVIEW, Url,
                    "review");

            if (hasPhotos) {

                if (postRequest.has("photos")) {
                    postRequest.remove("photos");
                }

                JSONArray jArr = new JSONArray();
                
                for (int i = 0; i < mPhotoIds.size(); i++) {
                    jArr.put(mPhotoIds.get(i));
                }

                postRequest.put("photos", jArr);
                
                se = new StringEntity(String.valueOf(postRequest), "UTF8");
                networkManager.executePost(se);

            } else {
                se = new StringEntity(String.valueOf(postRequest), "UTF8");
                networkManager.executePost(se);
            }

        } catch (UnsupportedEncodingException | JSONException e) {
            // An encoding or JSON failure records 401 and reports the exception, and no review
            // request is sent.
            publishProgress(401);
            HIQExceptionHandler exceptionHandler = HIQExceptionHandler.getInstance();
            exceptionHandler.sendException(context, e);
        }
    }

    /**
     * Converts per-file progress into an overall percentage over all photos. For example, with
     * 2,000,000 bytes in total, 500,000 already done and 300,000 sent of the current file, it
     * computes 800,000 × 100 / 2,000,000 = 40. A value is written only if it is the first one or
     * exceeds the last by more than 2, is above mPercent, and is below 90.
     */
    @Override
    public void onProgress(int current, int total) {
        if (current != total) {
            int progress = (int) (((mCurrent + current) * 100) / mTotalFileSize);

            if (lastProgress == 0 || progress > (lastProgress + 2)) {
                if (progress > mPercent && progress < 90) {
                    HIQLog.d("cTask", lastProgress + "::" + progress);
                    lastProgress = progress;
                    publishProgress(progress);
                }
            }
        }
    }
    
    /**
     * Any failed request, photo or review, records 401, hides the bar and sends the submission
     * event with isSuccessful set to "no".
     */
    @Override
    public void onFailure(int status, int reqID, String reqTag, Exception exception) {
        publishProgress(401);
        if (pb != null && pb.isShown()) {
            pb.setVisibility(View.GONE);
        }
        DbModel model = dbManager.fetchReview(asyncId);
        if (model != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("Object", model.getType() + " Review");
            params.put("Name", model.getHotelname());
            params.put("isSuccessful", "no");
            params.put("type", "text");

            HIQWizRocketLayer.getInstance().pushEvents("Review_Submitted", params);
            HIQUtil.sendEventToGAFromObject("Review_Submitted", "Submitting Reviews in Android", params);
            HIQLog.d("EVENTS", "Review_Submitted" + " : " + params.toString());
        }

    }

    /**
     * Overloads AsyncTask's publishProgress with an int and writes the value to the database row
     * for asyncId. It does not call onProgressUpdate, so nothing on screen changes here.
     */
    private void publishProgress(int progress) {
        dbManager.updateReviewProgress(asyncId, progress);
    }
}
