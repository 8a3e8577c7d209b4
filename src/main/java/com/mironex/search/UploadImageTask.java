/*
 * Uploads a review's photos one at a time, reporting through local broadcasts, an optional
 * progress listener and the review table. upload parses the JSON task value into the photo list
 * and sums the file sizes. uploadPhoto sends the photo at mIndexCount, and the network callbacks
 * advance the index and call uploadPhoto again. Missing files are skipped and failed photos are
 * recorded in mCustomTagList. At the end of the list, unless no photo was found, the pending
 * review row is deleted, and if anything failed a new draft row is written. Progress combines the
 * bytes of finished photos with the current request's bytes.
 */
package com.mironex.search;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.gson.Gson;
import com.mironex.HIQConstant;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.photos.UploadImageParser;
import com.mironex.util.DBManager;
import com.mironex.util.DbModel;
import com.mironex.util.HIQUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own network callback, so every request it makes reports back to onSuccess,
 * onProgress or onFailure here.
 */
public class UploadImageTask implements NetworkResponseHandler {

    private final Context mContext;
    private final String from;
    private File tempFile = null;
    /**
     * Index into the photo list of the photo being sent or checked. Every path that finishes a
     * photo adds one, and reaching the list size ends the task.
     */
    private int mIndexCount = 0;
    private NetworkManager mNetworkManager;
    private long mCurrent = 0;
    /**
     * Entries recorded by uploadFailed; saveToDraft writes them as the draft's photos array.
     */
    private ArrayList<String> mCustomTagList = new ArrayList<String>();
    /**
     * Task id of the pending review row. It is deleted when the task ends and sent as reviewId in
     * every broadcast.
     */
    private final long mAsyncId;
    ImageUploadUpdateProgress mImageUploadUpdateProgress;
    private final String mTaskValue;
    DBManager mDBManager = new DBManager();
    private final String mObjName;
    private final String mObjId;
    private final String mObjType;
    private UploadImageParser mRequestParser;
    /**
     * Set when uploadFailed moves past a photo. At the end it chooses between a draft with a false
     * status and a true status.
     */
    private boolean isUploadFailed = false;

    //progress
    private long m_iFileLength = 0;
    /**
     * Bytes of photos already sent successfully, kept as an int.
     */
    private int m_iTempProgress = 0;
    /**
     * Finished bytes plus the bytes the current request has sent so far.
     */
    private int m_iCurrentProgress = 0;
    /**
     * Raw percentage last written to the database; 0 means no baseline yet.
     */
    private int mLastProgress = 0;
    /**
     * Highest percentage reported so far, so the reported value never moves back.
     */
    private int m_iProgress = 0;

    public UploadImageTask(Context nContext, String from, String nTaskValue,
                           String nName, String nId, String nType, long nAsyncId) {

        mContext = nContext;
        this.from = from;
        mTaskValue = nTaskValue;
        mObjName = nName;
        mObjId = nId;
        mObjType = nType;
        mAsyncId = nAsyncId;
    }

    /**
     * Starting point of the task. The task value is parsed by Gson into the photo list, and the
     * sizes are summed into m_iFileLength, the denominator of every percentage: for photos of 600
     * and 400 bytes it is 1000.
     */
    public void upload() {
        try {
            JSONObject jObj = new JSONObject(mTaskValue);
            if (jObj != null) {
                Gson gson = new Gson();
                mRequestParser = gson.fromJson(jObj.toString(),
                        UploadImageParser.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A missing file has length 0, so it adds nothing to the total.
        for (int i = 0; i < mRequestParser.getPhotos().size(); i++) {
            File oFile = new File(mRequestParser.getPhotos().get(i));
            m_iFileLength += oFile.length();
        }

        uploadPhoto();
    }

    /**
     * Sends the photo at mIndexCount, which must be below the list size, or skips it when the file
     * is gone. Network availability is checked before the file's existence, so while offline even
     * a missing file goes through uploadFailed and is recorded for the draft.
     */
    private void uploadPhoto() {
        tempFile = new File(mRequestParser.getPhotos().get(mIndexCount));
        if (HIQUtil.isNetworkAvailable()) {
            if (tempFile.exists()) {

                mNetworkManager = new NetworkManager(mContext,
                        HIQConstant.PHOTO_UPLOAD_URL, this,
                        RequestId.UPLOAD_PHOTO, String.valueOf(mIndexCount),
                        "image");

                mNetworkManager.addParams("file", tempFile);
                mNetworkManager.addParams("submit_type", "PHOTO_SAVE");
                mNetworkManager.addParams("photocaption", "");
                mNetworkManager.addParams("object_id", mObjId);
                mNetworkManager.addParams("object_type", mObjType);
                // The reviewer id comes from the saved login profile.
                mNetworkManager.addParams("reviewerid", FbSharedPrefrences.getInstance(mContext).getUserId());
                mNetworkManager.addParams("source_type", "MOBILE_APP_ANDROID");
                // The photo's absolute path is set as the request's custom tag.
                mNetworkManager.customTag(tempFile.getAbsolutePath());
                // The next photo is only sent from the callback that handles this request.
                mNetworkManager.executePost();
            } else {
                // Missing file: advance and try the next photo right away, recursing once per
                // missing file.
                mIndexCount += 1;
                if (mIndexCount < mRequestParser.getPhotos().size()) {
                    uploadPhoto();
                } else {
                    // m_iTempProgress grows only in onSuccess, so zero with no recorded failure
                    // means no photo of this task was found. The listener is then told the images
                    // no longer exist, and the review row is left in place.
                    if (m_iTempProgress == 0 && !isUploadFailed) {
                        //no image exist in sdcard
                        //show popup to user
                            Intent in = new Intent("delete_review_image_notexists");
                            in.putExtra("is_activity_deletd",  false);
                            in.putExtra("reviewId",  mAsyncId);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
                    } else {
                        // The pending row is removed before any draft is written, because the
                        // draft is a new row under a new task id.
                        mDBManager.deleteReviewWithTaskId(mAsyncId);
                        if (isUploadFailed) {
                            setImageUploadProgress(401,0,0);

                            //if failed then save to draft
                            saveToDraft();
                            Intent in = new Intent("reviewUploadStatus");
                            in.putExtra("reviewUploaded",  false);
                            in.putExtra("reviewId",  mAsyncId);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
                        } else {
                            Intent in = new Intent("reviewUploadStatus");
                            in.putExtra("reviewUploaded",  true);
                            in.putExtra("reviewId",  mAsyncId);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
                        }
                    }
                }
            }

        } else {
            // no network available
            if (mIndexCount != mRequestParser.getPhotos().size()) {
                // While the network stays down, each remaining photo passes through uploadFailed,
                // which records it and calls back here, so all of them end up in the draft.
                uploadFailed(tempFile.getAbsolutePath());
            } else {
                // This branch reports a false status and leaves the database row untouched.
                Intent in = new Intent("reviewUploadStatus");
                in.putExtra("reviewUploaded",  false);
                in.putExtra("reviewId",  mAsyncId);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
                setImageUploadProgress(401,0,0);
            }
        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType, String result) {

        if (requestId == RequestId.UPLOAD_PHOTO.getId()) {
            // A null body is ignored: the index stays where it is and no further photo is sent.
            if (result != null) {
                try {
                    // The body must parse as JSON. Otherwise the catch below records this photo as
                    // failed and moves on to the next one.
                    JSONObject jObj = new JSONObject(result);

                    // Only a file that is still present adds its length. With photos of 600 and
                    // 400 bytes, m_iTempProgress becomes 600 after the first success and is the
                    // base for the next request's progress.
                    tempFile = new File(mRequestParser.getPhotos().get(
                            mIndexCount));
                    if (tempFile.exists()) {
                        m_iTempProgress = (int) (m_iTempProgress + tempFile.length());
                    }

                    tempFile = null;
                    mIndexCount += 1;

                    // With photos left, the next upload starts from this callback and the rest of
                    // the method is skipped.
                    if (mIndexCount < mRequestParser.getPhotos().size()) {
                        uploadPhoto();
                        return;
                    }

                    if (mIndexCount == mRequestParser.getPhotos().size()) {
                        // Last photo done: remove the pending row, then either save the failed
                        // entries as a new draft and report false, or report true.
                        mDBManager.deleteReviewWithTaskId(mAsyncId);
                        if(isUploadFailed) {
                            setImageUploadProgress(401,0,0);
                            //if failed then save to draft
                            saveToDraft();
                            Intent in = new Intent("reviewUploadStatus");
                            in.putExtra("reviewUploaded",  false);
                            in.putExtra("reviewId",  mAsyncId);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
                        } else {
                            Intent in = new Intent("reviewUploadStatus");
                            in.putExtra("reviewUploaded",  true);
                            in.putExtra("reviewId",  mAsyncId);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
                        }
                    }
                } catch (JSONException e) {
                    // The index has not moved yet, because only the JSONObject constructor throws
                    // here, so the path recorded is that of the photo just sent.
                    HIQExceptionHandler.getInstance().sendException(mContext, e);
                    uploadFailed(mRequestParser.getPhotos().get(mIndexCount));
                }
            }
        }
    }

    @Override
    public void onSuccess(int requestId, String result, String key) {
    }

    @Override
    public void onSuccess(int requestId, String result, String requestTag,
                          Object nTag, View view) {
    }

    @Override
    public void onProgress(int iCurrent, int iTotal) {

        // Example: with 600 bytes finished and iCurrent at 200, m_iCurrentProgress is 800 of
        // m_iFileLength 1000, which UpdateProgress turns into 80.
        m_iCurrentProgress = m_iTempProgress + iCurrent;
        UpdateProgress();
    }

    /**
     * This is called to update progress after upload/download progress.
     */
    public void UpdateProgress() {
        // The cast truncates, so 799 of 1000 gives 79.
        int iProgress = (int) (((double) m_iCurrentProgress / (double) m_iFileLength) * 100);
        // A value below one already reported is dropped entirely, so neither the listener nor the
        // database sees it.
        if (iProgress >= m_iProgress) {
            m_iProgress = iProgress;

            // Capped at 95 until mIndexCount reaches the photo count, so only the end of the task
            // shows 100.
            if (m_iProgress >= 100) {
                m_iProgress = 95;
            }

            if (mIndexCount == mRequestParser.getPhotos().size()) {
                m_iProgress = 100;
            }

            // The listener receives mIndexCount plus one, the 1-based number of the photo in
            // flight: 1 of 3 for the first.
            setImageUploadProgress(m_iProgress, mIndexCount, mRequestParser.getPhotos().size());

            // Database writes are throttled. The first value only sets the baseline, and a later
            // one is written when it exceeds the last written raw value by more than 2 or equals
            // exactly 100. From a baseline of 40, 42 is skipped and 43 is written.
            if (mLastProgress == 0) {
                mLastProgress = iProgress;
            } else if (iProgress > (mLastProgress + 2) || iProgress == 100) {
                mDBManager.updateReviewProgress(mAsyncId, m_iProgress);
                mLastProgress = iProgress;
            }
        }

    }

    @Override
    public void onFailure(int statusCode, int requestId, String strMessage,
                          Exception exception) {
        // Failures of other request ids are ignored.
        if (requestId == RequestId.UPLOAD_PHOTO.getId()) {
            // strMessage is passed on as the entry recorded for this photo.
            uploadFailed(strMessage);
        }

    }

    private void uploadFailed(String strMessage) {
        // Index already at the end: record the entry and finish at once, without setting
        // isUploadFailed, since this branch saves the draft itself.
        if(mIndexCount == mRequestParser.getPhotos().size()) {
            //save failed to draft
            mCustomTagList.add(strMessage);

            mDBManager.deleteReviewWithTaskId(mAsyncId);
            //if failed then save to draft
            saveToDraft();
            setImageUploadProgress(401,0,0);
            Intent in = new Intent("reviewUploadStatus");
            in.putExtra("reviewUploaded",  false);
            in.putExtra("reviewId",  mAsyncId);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
        } else {
            // Usual case: flag the task, record the entry, advance past the photo and send the
            // next one if there is one.
            isUploadFailed = true;
            mCustomTagList.add(strMessage);
            mIndexCount += 1;
            if (mIndexCount < mRequestParser.getPhotos().size()) {
                uploadPhoto();
            } else {
                // That was the last photo, so the task finishes as failed.
                mDBManager.deleteReviewWithTaskId(mAsyncId);
                //if failed then save to draft
                saveToDraft();
                setImageUploadProgress(401,0,0);
                Intent in = new Intent("reviewUploadStatus");
                in.putExtra("reviewUploaded",  false);
                in.putExtra("reviewId",  mAsyncId);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(in);
            }
        }
    }

    /**
     * The first argument carries the percentage from UpdateProgress, or 401 from the calls that
     * end a failed task; current is 1-based.
     */
    public interface ImageUploadUpdateProgress {
        public Void onProgressUpdate(int time, int current, int uploadCount);
    }

    private void setImageUploadProgress(int time, int current, int uploadCount) {
        // Without a listener nothing is reported here, though UpdateProgress still writes to the
        // database.
        if(mImageUploadUpdateProgress != null) {
            // A zero count, as the end-of-task calls pass, is replaced by the real totals, so with
            // 3 photos and mIndexCount 3 the listener gets 401, 3, 3.
            if(uploadCount == 0) {
                current = mIndexCount - 1;
                uploadCount = mRequestParser.getPhotos().size();
            }
            mImageUploadUpdateProgress.onProgressUpdate(time, current + 1, uploadCount);
        }
    }

    /**
     * Optional; progress produced before it is set is not delivered.
     */
    public void setImageUploadProgressListener(ImageUploadUpdateProgress nImageUploadUpdateProgress) {
        mImageUploadUpdateProgress = nImageUploadUpdateProgress;
    }

    /**
     * Writes a new review row holding the failed entries, keyed by the current time in
     * milliseconds. It returns that task id, or -1 if building the JSON threw, in which case
     * nothing is inserted.
     */
    private long saveToDraft() {
        long asyncId = -1;
        JSONObject tmpObj = new JSONObject();

        try {
            tmpObj.put("ObjectName", mObjName);
            tmpObj.put("ObjectId", mObjId);
            tmpObj.put("reviewer", FbSharedPrefrences
                    .getInstance(mContext).getUserId());

            // The photos key is present only when at least one entry was recorded, so the draft
            // lists just the recorded failures.
            if (mCustomTagList != null && mCustomTagList.size() > 0) {
                JSONArray photosArray = new JSONArray();
                for (int index = 0; index < mCustomTagList.size(); index++) {
                    photosArray.put(mCustomTagList.get(index));
                }
                tmpObj.put("photos", photosArray);
            }

            tmpObj.put("review_submitted_source", "APP");
            tmpObj.put("source_type", "MOBILE_APP_ANDROID");
            asyncId = System.currentTimeMillis();

            DbModel model = new DbModel();
            model.setTaskId(asyncId);
            model.setTaskStatus(0);
            model.setTaskValue(tmpObj.toString());
            model.setType(mObjType + "| UploadImage");
            model.setHotelname(mObjName);
            model.setDestName("");
            model.setUserId(FbSharedPrefrences.getInstance(mContext).getUserId());
            DBManager manager = new DBManager();
            manager.insertReview(model);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return asyncId;
    }
}
