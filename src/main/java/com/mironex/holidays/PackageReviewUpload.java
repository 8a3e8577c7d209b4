/*
 * Uploads the photo paths from the RequestParser as a chain of single requests, then posts the
 * draft's stored JSON with the ids the server returned for them. upload() starts the chain. Each
 * photo's onSuccess stores the returned fileId and calls uploadNext(), and when every photo is
 * done the review JSON is posted. Byte counts from onProgress become a percentage, which is
 * written through DBManager.updateReviewProgress under the model's task id. The same row gets 100
 * when the review post succeeds and 401 on a failure. Callers call upload() once, and the network
 * callbacks drive everything after that.
 */
package com.mironex.holidays;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.mironex.util.DBManager;
import com.mironex.HIQConstant;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.failedreview.RequestParser;
import com.mironex.util.DbModel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the review's photos one at a time, then posts the review JSON with the file ids the
 * server returned. Progress and the final result go to the draft's row, for DraftActivity or
 * DraftUploadService, whichever passed itself as the context.
 */
public class PackageReviewUpload implements NetworkResponseHandler {

    private DbModel mModel = null;
    private RequestParser mRequestParser = null;
    private int mUploadCount = 0;
    /**
     * Local photo paths; a photo's position in this list is sent as its request tag, so each
     * response can be matched back to its file.
     */
    private ArrayList<String> mFilePath = null;
    /**
     * One server file id per photo, held in upload order and posted as the photos array.
     */
    private String[] photoIds = null;
    private Context mContext = null;
    // upload progress 
    private int m_iTempProgress = 0;
    /**
     * Bytes of finished photos are kept in m_iTempProgress; this field adds the running request's
     * bytes to them, and m_iProgress holds the highest percent computed so far.
     */
    private int m_iCurrentProgress = 0;
    private int m_iProgress = 0;
    /**
     * Sum of the sizes of the photos that exist on disk, set in upload() and used as the
     * denominator in UpdateProgress().
     */
    private int mTotalFileLength = 0;
    /**
     * Percent last written to the database, used to hold back writes until progress has moved
     * enough.
     */
    private int mLastProgress = 0;
    /**
     * Created for the first photo and reconfigured for each later one.
     */
    private NetworkManager oManager = null;

    public PackageReviewUpload(DbModel model, RequestParser reqestParser, Context context) {
        mModel = model;
        mRequestParser = reqestParser;
        mContext = context;
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType, String response) {
        // Only photo responses are handled here; requestUrl holds the index string that
        // uploadNext() gave as the tag.
        if (requestId == RequestId.PACKAGE_PHOTO.getId()) {
            try {
                JSONObject oJson = new JSONObject(response);

                String id = oJson.get("fileId").toString();
                String filePath = mFilePath.get(Integer.valueOf(requestUrl));

                if (requestType.equals("image")) {
                    // Adds the finished file's size so later onProgress values continue from it:
                    // with photos of 300 and 700 bytes, once the first is done a report of 350
                    // gives (300 + 350) / 1000 = 65%.
                    m_iTempProgress = (int) (m_iTempProgress + (new File(filePath)).length());
                    // Stored at the counter's slot; since photos go one at a time, this is the
                    // same position as the tag's index.
                    photoIds[mUploadCount] = id;
                }
                mUploadCount++;
                uploadNext();
            } catch (JSONException e) {
                HIQExceptionHandler.getInstance().sendException(mContext, e);
                // 401 in the progress column marks the upload as failed; the chain stops here
                // because uploadNext() is not called.
                new DBManager().updateReviewProgress(mModel.getTaskId(), 401);
            }
        }
    }


    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {
        // The review post was accepted, so the draft's progress is set to 100.
        new DBManager().updateReviewProgress(mModel.getTaskId(), 100);
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {

    }

    @Override
    public void onProgress(int current, int total) {
        m_iCurrentProgress = m_iTempProgress + current;
        UpdateProgress();
    }

    @Override
    public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {
        // Any failure, photo or review, ends the chain and marks the row with 401; nothing is
        // retried here.
        new DBManager().updateReviewProgress(mModel.getTaskId(), 401);
    }


    public void upload() {
        if (mRequestParser.getPhotos() != null
                && mRequestParser.getPhotos().size() > 0) {

            if (mFilePath == null)
                mFilePath = new ArrayList<String>();
            // The parser's own list is used as the upload queue.
            mFilePath = mRequestParser.getPhotos();
            mUploadCount = 0;
            photoIds = new String[mFilePath.size()];
            for (String aFilePath : mFilePath) {
                File aFile = new File(aFilePath);
                if (aFile.exists()) {
                    // Missing files add nothing to the total, so the percentage is based only on
                    // files that exist.
                    mTotalFileLength = (int) (mTotalFileLength + (aFile.length()));
                }
            }
            uploadNext();
        } else {
            // -1 tells uploadNext() to post the review straight away, with no photos.
            mUploadCount = -1;
            uploadNext();
        }
    }

    @SuppressLint("NewApi")
    private void uploadNext() {
        // All photos are done once the counter equals the list size.
        if (mFilePath != null && mUploadCount == mFilePath.size()) {
            try {
                JSONObject dataToSend = new JSONObject(mModel.getTaskValue());
                if (dataToSend.has("photos")) {
                    // The local paths are replaced by the server ids collected above.
                    dataToSend.remove("photos");
                }
                dataToSend.put("photos", new JSONArray(photoIds));
                if (dataToSend.has("travel_date")) {
                    String tdate = dataToSend.getString("travel_date");
                    // travel_date is rewritten by getInFormat(); for example "Mar - YYYY" becomes
                    // "YYYY-03-00".
                    tdate = getInFormat(tdate);
                    dataToSend.put("travel_date", tdate);
                }
                sendReviewData(dataToSend);
            } catch (JSONException e) {
                HIQExceptionHandler.getInstance().sendException(mContext, e);
            }
        } else if (mUploadCount == -1) {
            try {
                JSONObject dataToSend = new JSONObject(mModel.getTaskValue());
                // With no photos the key is dropped rather than sent empty.
                if (dataToSend.has("photos")) {
                    dataToSend.remove("photos");
                }
                if (dataToSend.has("travel_date")) {
                    String tdate = dataToSend.getString("travel_date");
                    tdate = getInFormat(tdate);
                    dataToSend.put("travel_date", tdate);
                }
                sendReviewData(dataToSend);
                return;
            } catch (JSONException e) {
                HIQExceptionHandler.getInstance().sendException(mContext, e);
            }

        } else {
            // getting file path of the photo
            final File oFile = new File(mFilePath.get(mUploadCount));

            // Manager to initialize and execute request for uploading the photos one by one
            String urlToHit = HIQConstant.UPLOAD_SKELS;
            // Each request gets the current counter as its tag and "image" as its type, and
            // onSuccess checks that type before storing the id.
            if (oManager == null) {
                oManager = new NetworkManager(mContext, urlToHit,
                        this, RequestId.PACKAGE_PHOTO, String.valueOf(mUploadCount), "image");
            } else {
                oManager.addManagingParameters(mContext, urlToHit,
                        this, RequestId.PACKAGE_PHOTO, String.valueOf(mUploadCount), "image");
            }
            // The file goes in the "data" parameter of a POST.
            oManager.addParams("data", oFile);
            oManager.executePost();
        }
    }

    private void sendReviewData(JSONObject dataToSend) {
        // getting JSON data of all the parameters and sending to the server
        String urlToHit = HIQConstant.PACKAGE_WRITE_REVIEW;
        // A separate manager with the PACKAGE_REVIEW id, so its reply never enters the photo
        // branch of onSuccess.
        NetworkManager manager = new NetworkManager(mContext, urlToHit,
                this, RequestId.PACKAGE_REVIEW);
        StringEntity se;
        try {
            se = new StringEntity(String.valueOf(dataToSend), "UTF-8");
            manager.executePost(se);
        } catch (UnsupportedEncodingException e) {
            HIQExceptionHandler.getInstance().sendException(mContext, e);
        }
        // Progress counters are cleared once the review post has been sent.
        m_iCurrentProgress = 0;
        m_iProgress = 0;
        m_iTempProgress = 0;
    }

    public void UpdateProgress() {
        // Percentage of all photo bytes sent; it is computed in double, so a zero total raises no
        // ArithmeticException.
        int progress = (int) (((double) m_iCurrentProgress / mTotalFileLength) * 100);
        // Values below the highest seen so far are ignored, so the stored progress never moves
        // backwards.
        if (progress >= m_iProgress) {
            m_iProgress = progress;
            // The first call only records a baseline. After that, the database is written when
            // progress passes the last write by more than 2 points or reaches 100: after a last
            // write of 10, a value of 12 is skipped and 13 is written.
            if (mLastProgress == 0) {
                mLastProgress = progress;
            } else if (progress > mLastProgress + 2 || progress == 100) {
                new DBManager().updateReviewProgress(mModel.getTaskId(), m_iProgress);
                mLastProgress = progress;
            }
        }
    }

    private String getInFormat(String tDate) {
        // Expects a month abbreviation and a year separated by " - "; the month is matched without
        // regard to case.
        String[] dates = tDate.split(" - ");
        String mTravelDate = "";
        switch (dates[0].toLowerCase(Locale.ENGLISH)) {
            case "jan":
                mTravelDate = dates[1] + "-01";
                break;
            case "feb":
                mTravelDate = dates[1] + "-02";
                break;
            case "mar":
                mTravelDate = dates[1] + "-03";
                break;
            case "apr":
                mTravelDate = dates[1] + "-04";
                break;
            case "may":
                mTravelDate = dates[1] + "-05";
                break;
            case "jun":
                mTravelDate = dates[1] + "-06";
                break;
            case "jul":
                mTravelDate = dates[1] + "-07";
                break;
            case "aug":
                mTravelDate = dates[1] + "-08";
                break;
            case "sep":
                mTravelDate = dates[1] + "-09";
                break;
            case "oct":
                mTravelDate = dates[1] + "-10";
                break;
            case "nov":
                mTravelDate = dates[1] + "-11";
                break;
            case "dec":
                mTravelDate = dates[1] + "-12";
                break;
        }
        // The day is fixed at 00; an unmatched month leaves only "-00".
        mTravelDate = mTravelDate + "-00";
        return mTravelDate;
    }
}
