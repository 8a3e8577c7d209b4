/*
 * Uploads every clip of a recorded video review one after another, then posts the review's
 * metadata as a join request and reports the outcome. Upload builds index-aligned file and type
 * lists, and UploadNext walks them using the count of clips still left. It sends each clip through
 * CloudinaryAsyncTask or NetworkManager, depending on two shared-preference flags, and each
 * finished clip calls UploadNext again until the count is zero, when CallJoin runs. NetworkManager
 * callbacks drive byte-based progress through onProgress, while the Cloudinary path starts a
 * polling thread with simulated progress. Progress goes to an optional UpdateProgress listener and
 * to the review's database row, and success or failure is broadcast locally and pushed to
 * analytics.
 */
package com.mironex.videoreviews;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import com.cloudinary.Cloudinary;
import com.cloudinary.Transformation;
import com.cloudinary.utils.ObjectUtils;
import com.google.gson.Gson;
import com.mironex.DraftActivity;
import com.mironex.HIQConstant;
import com.mironex.VideoThankYouActivity;
import com.mironex.controller.DraftUploadService;
import com.mironex.data.Singleton;
import com.mironex.data.VideoReviewData;
import com.mironex.data.VideoReviewEachData;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.util.DBHelper;
import com.mironex.util.DBManager;
import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQFbUtil;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the NetworkManager response handler for its own upload, join and promo-code requests, so
 * every callback works on the same instance state.
 */
public class VideoUploadTask implements NetworkResponseHandler {

    /**
     * Parallel to m_oVideoReviewData.m_arrVideoReviewData: position i in that list and in both
     * upload lists is the same clip, and UploadNext removes from all three together to keep that
     * alignment.
     */
    private ArrayList<File> m_arrUploadBinaries;
    private ArrayList<String> m_arrUploadBinariesType;

    private NetworkManager oManager;

    private VideoReviewData m_oVideoReviewData;
    private String mVideoReviewId = "";

    /**
     * Number of clips not yet uploaded; UploadNext derives the current index as list size minus
     * this count, so with 3 clips the counts 3, 2 and 1 select indexes 0, 1 and 2.
     */
    private int uploadCount = 0;
    /**
     * Sum of all clip sizes in bytes, the denominator in UpdateProgress and the cap checked in
     * getProgress.
     */
    private int m_iFileLength = 0;
    /**
     * Holds bytes sent on the NetworkManager path, the simulated percent on the Cloudinary path,
     * and 101 or 102 after a failure, which ends the polling loop in callProgress.
     */
    private int m_iCurrentProgress = 0;
    /**
     * Bytes of finished clips, added in onSuccess, on the NetworkManager path; on the Cloudinary
     * path it is the tick counter advanced by getProgress.
     */
    private int m_iTempProgress = 0;
    /**
     * Highest percent passed to the listener so far; UpdateProgress never reports a lower one.
     */
    private int m_iProgress = 0;
    /**
     * Last percent UpdateProgress wrote to the database; 0 means nothing has been written yet.
     */
    private int mLastProgress = 0;
    /**
     * Set when the join succeeds; it lets getProgress return 100 and makes UpdateProgress write
     * 100.
     */
    private boolean callJoinSuccess = false;
    /**
     * Marks that the polling thread was started, so UploadNext starts only one, and tells CallJoin
     * whether the counters may be reset.
     */
    boolean isFirstCall = false;



    private UpdateProgress mUpdateProgress;

    private String mOrientation;



    /**
     * Database row id of the review; every progress write and status broadcast is keyed by it.
     */
    private long m_longId;

    private DBManager mDBManager;

    private Context context;



    public VideoUploadTask(VideoReviewData oData , long id , Context context){
        m_oVideoReviewData = oData;
        this.context = context;
        m_longId = id;
        mDBManager = new DBManager();
    }

    /**
     * Rebuilds both lists from the review's clips, adds their sizes to m_iFileLength and their
     * number to uploadCount, then starts the chain with the first clip.
     */
    public void Upload(){

        if(m_arrUploadBinaries == null){
            m_arrUploadBinaries = new ArrayList<File>();
        }else{
            m_arrUploadBinaries.clear();
        }

        if(m_arrUploadBinariesType == null){
            m_arrUploadBinariesType = new ArrayList<String>();
        }else{
            m_arrUploadBinariesType.clear();
        }

        for(int i =0; i < m_oVideoReviewData.m_arrVideoReviewData.size() ; i ++){
            VideoReviewEachData oEachData = m_oVideoReviewData.m_arrVideoReviewData.get(i);
                String videoPath = oEachData.videoFilename;
            File oFile =new File(videoPath);
                m_arrUploadBinaries.add(oFile);
                m_arrUploadBinariesType.add("video");
                m_iFileLength += oFile.length();
                uploadCount ++;
        }

        UploadNext();

    }

    private void UploadNext(){
        // Skipped clips leave the lists while uploadCount drops with them, so this keeps pointing
        // at the next unsent clip: with 3 clips and the first one empty, 3 minus 3 gives 0, and
        // after the removal 2 minus 2 gives 0 again.
        int index = m_arrUploadBinaries.size() - uploadCount;
        File oFile = m_arrUploadBinaries.get(index);

        String urlToHit = HIQConstant.UPLOAD_SKELS;

        if(oFile != null && oFile.length() > 0){
            // Cloudinary is used only while it is enabled and no earlier Cloudinary failure has
            // set SKIP_CLOUDINARY.
            if (HIQSharedPrefrence.getBoolean(HIQConstant.CLOUDINARY_ENABLE, context) && !HIQSharedPrefrence.getBoolean(HIQConstant.SKIP_CLOUDINARY, context)) {
                // Only the Cloudinary path gets simulated progress, and the polling thread is
                // started once per instance.
                if(!isFirstCall) {
                    isFirstCall = true;
                    callProgress();
                }
                new CloudinaryAsyncTask(oFile , index).execute();
            } else {
                // One NetworkManager is reused for every clip; onSuccess reads requestUrl as this
                // index string and requestType as this type.
                if(oManager == null) {
                    oManager = new NetworkManager(context, urlToHit, this, RequestId.POST_VIDEO, String.valueOf(index),
                            m_arrUploadBinariesType.get(index));
                }else{
                    oManager.addManagingParameters(context, urlToHit, this, RequestId.POST_VIDEO, String.valueOf(index),
                            m_arrUploadBinariesType.get(index));
                }

                oManager.addParams("data" , oFile);

                oManager.executePost();
            }
        }else{
            // A clip of zero length, which File.length also reports for a missing file, is dropped
            // from the review data and from both lists.
            m_oVideoReviewData.m_arrVideoReviewData.remove(index);
            m_arrUploadBinaries.remove(index);
            m_arrUploadBinariesType.remove(index);
            uploadCount --;

            // If that was the last clip, the join runs with the clips that remain; otherwise
            // UploadNext recomputes the same index, which now holds the next clip.
            if(uploadCount == 0){
                CallJoin();
            }else{
                UploadNext();
            }
        }

    }

    /**
     * Uploads one clip to Cloudinary on a worker thread and stores the returned public_id and
     * duration on the clip's data; onPostExecute then continues the chain on the main thread.
     */
    private class CloudinaryAsyncTask extends AsyncTask<Void, Integer, Void> {
        File oFile = null;
        int oIndex = 0;
        public CloudinaryAsyncTask(File nFile , int nIndex){
            oFile = nFile;
            oIndex = nIndex;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // doInBackground decrements uploadCount only when Cloudinary returns a video id.
            // Otherwise the same index is uploaded again. After an exception or a missing video id
            // SKIP_CLOUDINARY is set, so that retry goes through NetworkManager.
            if(uploadCount == 0){
                CallJoin();
            }else{
                UploadNext();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            Map config = new HashMap();
            config.put("cloud_name", HIQConstant.CLOUDINARY_NAME);
            config.put("api_key", HIQConstant.CLOUDINARY_KEY);
            config.put("api_secret", HIQConstant.CLOUDINARY_SECRETKEY);
            Cloudinary cloudinary = new Cloudinary(config);
            int angleRotate = 0;
            String angleRotation = "auto";
            // The recorded orientation sets both the angle mode and an explicit rotation:
            // landscapeLeft gives auto_left and -90, landscapeRight gives auto_right and 90, and
            // anything else gives auto and 0.
            mOrientation = m_oVideoReviewData.m_arrVideoReviewData.get(oIndex).orientation;
            if (mOrientation.equals("landscapeLeft")) {
                angleRotate = -90;
                angleRotation = "auto_left";
            } else if (mOrientation.equals("landscapeRight")) {
                angleRotate = 90;
                angleRotation = "auto_right";
            }
            // Built before the upload so both failure branches report the same context: review,
            // screen, network type and file path.
            HashMap<String, Object> videoUploadFailure = new HashMap<String, Object>();
            videoUploadFailure.put("ID", m_oVideoReviewData.m_strCurrentId);
            videoUploadFailure.put("Name", m_oVideoReviewData.m_strCurrentName);
            videoUploadFailure.put("ReviewType", m_oVideoReviewData.m_strCurrentType);
            videoUploadFailure.put("destinationName", m_oVideoReviewData.m_strCurrentDestinationName);
            videoUploadFailure.put("source", "uploadFailed");
            videoUploadFailure.put("filepath", oFile.getAbsolutePath());
            String sourceScreen = "DraftScreen";
            if(context instanceof VideoThankYouActivity){
                sourceScreen = "ThankyouScreen";
            }
            videoUploadFailure.put("sourceScreen",sourceScreen);
            if (HIQUtil.isNetworkAvailable()) {
                if (HIQUtil.getWifiStatus()) {
                    videoUploadFailure.put("Network", "Wifi");
                } else {
                    videoUploadFailure.put("Network", HIQUtil.getNetworkClass());
                }
            } else {
                videoUploadFailure.put("Network", "Offline");
            }
            videoUploadFailure.put("API", "ClOUDINARY");

            VideoReviewEachData oSkelData = m_oVideoReviewData.m_arrVideoReviewData.get(oIndex) ;
            Map uploadResult;
            try {

                // Unrotated clips and .3gp files are sent with only the angle mode; other rotated
                // clips also get a Transformation with the explicit angle.
                if (angleRotate == 0 || oFile.toString().contains(".3gp")) {
                    uploadResult = cloudinary.uploader().upload(oFile, ObjectUtils.asMap("resource_type", "video", "angle", angleRotation));

                } else {
                    uploadResult = cloudinary.uploader().upload(oFile, ObjectUtils.asMap("resource_type", "video", "angle", angleRotation, "transformation", new Transformation().angle(angleRotate)));


                }
                HIQLog.v("HIQ","Cleared    " + uploadResult);

                String id = uploadResult.get("public_id").toString();
                    if (uploadResult.get("resource_type").toString().equalsIgnoreCase("video")  && id != null && id != "") {
                    oSkelData.videoId = id;
                    // The duration is rounded up to whole seconds, so 12.3 becomes 13.
                    oSkelData.duration = (int) Math.ceil(Double.valueOf(String.valueOf(uploadResult.get("duration"))));
                      uploadCount--;
                    }  else {
                        oSkelData.videoId = "";
                        oSkelData.duration = 0;
                        HIQSharedPrefrence.putBoolean(HIQConstant.SKIP_CLOUDINARY, true, context);
                        videoUploadFailure.put("Success", "no");
                        videoUploadFailure.put("cldnry_response_error", "nullvideoid");
                        HIQWizRocketLayer.getInstance().pushEvents("VideoUploadFailure", videoUploadFailure);
                    }



            } catch (Exception e) {
                HIQLog.v("VIDEO EXCEPTION",e.toString());
                // Besides the 401 row value, failure sets a marker in m_iCurrentProgress. 101 is
                // used only for the thank-you screen and makes the polling thread finally write 0,
                // while 102 leaves 401 in the row.
                HIQSharedPrefrence.putBoolean(HIQConstant.SKIP_CLOUDINARY, true, context);

                if(context instanceof VideoThankYouActivity){
                    mDBManager.updateReviewProgress(m_longId,401);
                    m_iCurrentProgress = 101;
                    // setProgress runs here on the AsyncTask worker thread, so in this case the
                    // listener is called off the main thread.
                    setProgress(401);
                }else {
                    mDBManager.updateReviewProgress(m_longId,401);
                    m_iCurrentProgress = 102;

                }
                Intent intent = new Intent("reviewUploadStatus");
                intent.putExtra("reviewUploaded", false);
                intent.putExtra("reviewId", m_longId);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            return null;
        }
    }

    /**
     * Polls every 800 ms on its own thread while m_iCurrentProgress is below 100, taking each
     * value from getProgress and posting it to progressBarHandler, which reports and saves it.
     * When the value reaches 100, it waits 2 s and writes 100 again; at 101 it resets the row to
     * 0.
     */
    private void callProgress() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (m_iCurrentProgress < 100) {
                    m_iCurrentProgress = getProgress();
                    try {
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    progressBarHandler.post(new Runnable() {
                        public void run() {
                            // Ticks posted after onFailure are dropped, so they do not replace the
                            // 401 that onFailure wrote.
                            if (!isReviewFailed && m_iCurrentProgress <= 100) {
                                setProgress(m_iCurrentProgress);
                                mDBManager.updateReviewProgress(m_longId, m_iCurrentProgress);
                            }
                        }
                    });
                }
                if (m_iCurrentProgress == 100) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mDBManager.updateReviewProgress(m_longId, 100);
                } else if(m_iCurrentProgress == 101) {
                    mDBManager.updateReviewProgress(m_longId, 0);
                }
            }
        }).start();
    }

    // simulated progress: counts up to 98, then 100 once the join call succeeded
    private int getProgress() {
        // Each call advances m_iTempProgress by one while it is at most m_iFileLength and below
        // 98. The value climbs 0, 1, up to 97, once per 800 ms poll or roughly 78 s in all, then
        // holds at 98 until callJoinSuccess makes it 100.
        int progress = 98;
        if (m_iTempProgress <= m_iFileLength && m_iTempProgress < 98) {
            // The post-increment inside yields the value from before the increment.
            progress = Integer.valueOf(String.valueOf(m_iTempProgress++));
        } else if(callJoinSuccess){

            progress = 100;
        }
        return progress;

    }

    /**
     * Turns bytes sent into a percent capped at 99 until the join succeeds: 5,000,000 of
     * 20,000,000 bytes gives 0.25 times 99, which is 24.75, truncated to 24.
     */
    private void UpdateProgress(){
        if(callJoinSuccess){
            mDBManager.updateReviewProgress(m_longId, 100);
        }else {
            int progress = (int) (((double) m_iCurrentProgress / (double) m_iFileLength) * 99);
            // Values lower than the last reported one are ignored, so the listener only sees
            // progress rise or repeat.
            if (progress >= m_iProgress) {
                m_iProgress = progress;
                setProgress(m_iProgress);

                // The first reading is only remembered. Later ones are saved when at least 3
                // points higher, so starting from 10 the row is next written at 13, which limits
                // database writes.
                if (mLastProgress == 0) {
                    mLastProgress = progress;
                } else {
                    if (progress > (mLastProgress + 2) || progress == 100) {
                        mDBManager.updateReviewProgress(m_longId, m_iProgress);
                        mLastProgress = progress;
                    }
                }
            }


        }
    }

    /**
     * Sends the metadata join request. The URL follows the same Cloudinary flags as UploadNext, so
     * it matches the path the uploads ended on. If the body cannot be encoded, no request is sent.
     * The progress counters are reset either way, except while the polling thread is still running.
     */
    private void CallJoin(){
        NetworkManager oManager = null;
        String urlToHit = HIQConstant.VIDEO_JOIN_URL;
        if (HIQSharedPrefrence.getBoolean(HIQConstant.CLOUDINARY_ENABLE, context) && !HIQSharedPrefrence.getBoolean(HIQConstant.SKIP_CLOUDINARY, context)) {
            urlToHit = HIQConstant.CLOUDINARY_CALL_JOIN;
        }
        oManager = new NetworkManager(context, urlToHit, this , RequestId.POST_VIDEO_JOIN);
        StringEntity se = null;
        try {
            se = new StringEntity(m_oVideoReviewData.GetMetadataJoinString(context), "UTF-8");
            oManager.executePost(se);


        } catch (UnsupportedEncodingException e) {
            HIQExceptionHandler.getInstance().sendException(context, e);
        }
        // The polling thread reads m_iTempProgress and m_iFileLength in getProgress, so clearing
        // them while it still runs would pull its simulated value back to 0.
        if (!isFirstCall || m_iCurrentProgress >= 100) {
            m_iCurrentProgress = 0;
            m_iFileLength = 0;
            m_iProgress = 0;
            m_iTempProgress = 0;
        }
    }

    private boolean isReviewFailed = false;
    /**
     * The no-argument Handler binds to the current thread's Looper when this field is initialized,
     * so the instance must be constructed on a thread that has one.
     */
    private Handler progressBarHandler = new Handler();







    /**
     * Handles one clip upload: stores the returned fileId on the clip at the index carried in
     * requestUrl and adds the clip's bytes to m_iTempProgress, so onProgress measures from there.
     * It then moves on to the next clip or to the join.
     */
    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType, String response) {

        if (requestId == RequestId.POST_VIDEO.getId()) {
            try {
                String id = new JSONObject(response).get("fileId").toString();

                VideoReviewEachData oSkelData = m_oVideoReviewData.m_arrVideoReviewData.get(Integer.valueOf(requestUrl) );

                if (requestType.equals("video")) {
                    oSkelData.videoId = id;

                  m_iTempProgress += new File(oSkelData.videoFilename).length();

                }


                uploadCount--;

                if (uploadCount == 0) {
                    CallJoin();
                } else {
                    UploadNext();
                }

            }catch (JSONException e){
                HIQExceptionHandler.getInstance().sendException(context, e);
                // A response without fileId counts as a failed upload with status 0; onFailure
                // does not call UploadNext, so the chain stops here.
                onFailure(0, requestId, requestUrl, e);
            }
        }

    }

    /**
     * Handles the join response. The steps before the requestId check run for any request
     * delivered to this overload, including deleting the recording directory and reporting 100
     * percent.
     */
    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {
        File dir = new File(Singleton.ORIG_FILES_DIR.getPath(), ""+m_oVideoReviewData.m_strRecordingDirectory);
        // The clips are deleted first, as the drafts screen does, since File.delete removes only
        // an empty directory; the result is not checked.
        if (dir.exists()) {
            DraftActivity.deleteDirectory(dir);
        }

        // Makes getProgress return 100, which ends the polling loop, and makes UpdateProgress
        // write 100.
        callJoinSuccess = true;
        DBHelper mydb = new DBHelper(context);
        // update the user's video review count
        HIQWizRocketLayer.getInstance().pushProfileEventSingle("VideoReviewsCount",mydb.getVideoReviewsCount());

        Intent intent = new Intent("reviewUploadStatus");
        intent.putExtra("reviewUploaded", true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        setProgress(100);
        mDBManager.updateReviewProgress(m_longId , 100);
        //Tracking For WizRocket
        HashMap<String, Object> videoUploadDone = new HashMap<String, Object>();
        videoUploadDone.put("ID", m_oVideoReviewData.m_strCurrentId);
        videoUploadDone.put("Name", m_oVideoReviewData.m_strCurrentName);
        videoUploadDone.put("destinationName", m_oVideoReviewData.m_strCurrentDestinationName);
        videoUploadDone.put("ReviewType", m_oVideoReviewData.m_strCurrentType);
        String sourceScreen = "DraftScreen";
        if(context instanceof VideoThankYouActivity){
            sourceScreen = "ThankyouScreen";
        }
        videoUploadDone.put("source", sourceScreen);
        videoUploadDone.put("Success", "yes");
        HIQWizRocketLayer.getInstance().pushEvents("VideoUploadDone", videoUploadDone);

        //Tracking for Google Analytics
        HIQUtil.sendEventToGAFromObject("VideoUploadDone", "VideoUploadDone in Android", videoUploadDone);

        //Tracking For FB
        Bundle bundleFB = new Bundle();
        bundleFB.putString("video-review-id", m_oVideoReviewData.m_strCurrentId);
        bundleFB.putString("type", m_oVideoReviewData.m_strCurrentType);

        // Logged as a purchase of zero rupees, with the review id and type attached.
        HIQFbUtil.logPurchase(context,BigDecimal.ZERO, Currency.getInstance("INR"), bundleFB);


        if (requestId == RequestId.POST_VIDEO_JOIN.getId()) {
            if(response != null) {
                try {
                    // getString throws when reviewId is absent, which skips the events below and
                    // the coupon.
                    mVideoReviewId = new JSONObject(response).getString("reviewId");

                    //Tracking
                    HIQWizRocketLayer.getInstance().pushEvents("VideoUploadPostJoinRequest", videoUploadDone);

                    //Tracking for Google Analytics
                    HIQUtil.sendEventToGAFromObject("VideoUploadPostJoinRequest", "VideoUploadPostJoinRequest in Android", videoUploadDone);

                    //FB Event
                    Bundle bundle = new Bundle();
                    bundle.putString("Destination Name", m_oVideoReviewData.m_strCurrentDestinationName);
                    bundle.putString("Object Name", m_oVideoReviewData.m_strCurrentName);
                    bundle.putString("Object Type", m_oVideoReviewData.m_strCurrentType);
                    HIQUtil.sendFacebookEvent(context, "Video Review Submitted", bundle);


                    // A promo code is sent only when the join returned a non-empty review id and
                    // the review carries a code.
                    if(mVideoReviewId != null && !mVideoReviewId.equals("") && !m_oVideoReviewData.mPromocode.equals("")) {
                        sendCouponCode();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Responses of this form are ignored.
     */
    @Override
    public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {


    }

    /**
     * Clips of 10 MB and 30 MB: during the second, the 10 MB already finished plus 15 MB sent
     * gives 25 MB of 40 MB, which UpdateProgress turns into 61.
     */
    @Override
    public void onProgress(int current, int total) {

        m_iCurrentProgress = m_iTempProgress + current;

        UpdateProgress();

    }

    @Override
    public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {
        // Stops progressBarHandler from reporting or saving further polling ticks.
        isReviewFailed = true;

        // Here only the background service gets the failure broadcast; the exception path in
        // CloudinaryAsyncTask broadcasts for every context.
        if(context instanceof DraftUploadService) {

            Intent intent = new Intent("reviewUploadStatus");
            intent.putExtra("reviewUploaded", false);
            intent.putExtra("reviewId", m_longId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        HashMap<String, Object> videoUploadFailure = new HashMap<String, Object>();
        videoUploadFailure.put("ID", m_oVideoReviewData.m_strCurrentId);
        videoUploadFailure.put("Name", m_oVideoReviewData.m_strCurrentName);
        videoUploadFailure.put("ReviewType", m_oVideoReviewData.m_strCurrentType);
        videoUploadFailure.put("destinationName", m_oVideoReviewData.m_strCurrentDestinationName);
        videoUploadFailure.put("source", "uploadFailed");
        videoUploadFailure.put("statusCode",statusCode);
        String sourceScreen = "DraftScreen";
        if(context instanceof VideoThankYouActivity){
            sourceScreen = "ThankyouScreen";
        }
        videoUploadFailure.put("sourceScreen",sourceScreen);
        if (HIQUtil.isNetworkAvailable()) {
            if (HIQUtil.getWifiStatus()) {
                videoUploadFailure.put("Network", "Wifi");
            } else {
                videoUploadFailure.put("Network", HIQUtil.getNetworkClass());
            }
        } else {
            videoUploadFailure.put("Network", "Offline");
        }
        if(requestId == RequestId.POST_VIDEO_JOIN.getId()){
            videoUploadFailure.put("API","POST_VIDEO_JOIN");
        }
        Log.e("exception video reviews", exception != null ? String.valueOf(exception.getMessage()) : "null");
        if (exception != null) exception.printStackTrace();
        HIQWizRocketLayer.getInstance().pushEvents("VideoReviewDrafted", videoUploadFailure);
        HIQUtil.sendEventToGAFromObject("VideoReviewDrafted", "VideoReviewDrafted in Android", videoUploadFailure);
        DBHelper mydb = new DBHelper(context);
        // update the user's video review count
        HIQWizRocketLayer.getInstance().pushProfileEventSingle("VideoReviewsCount",mydb.getVideoReviewsCount());
        String sourceScren = "DraftScreen";
        if(context instanceof VideoThankYouActivity){
            sourceScren = "ThankyouScreen";
        }
        videoUploadFailure.put("sourceScreen",sourceScren);
        videoUploadFailure.put("Success", "no");

        HIQWizRocketLayer.getInstance().pushEvents("VideoUploadFailure", videoUploadFailure);
        Gson gson = new Gson();
        String json = gson.toJson(videoUploadFailure);
        ExceptionUtils.logUserWithData(context, json, exception);
        ExceptionUtils.logUserWithData(context, m_oVideoReviewData.GetMetadataJoinString(context), exception);
        HIQUtil.sendEventToGAFromObject("VideoUploadFailure", "VideoUploadFailure in Android", videoUploadFailure);
        // Both sides are string literals, so == compares the same interned instance and matches
        // exactly when the thank-you screen was detected.
        if(sourceScren == "ThankyouScreen"){
            mDBManager.updateReviewProgress(m_longId , 401);
            m_iCurrentProgress = 101;
            setProgress(401);
        }
        else {
            mDBManager.updateReviewProgress(m_longId , 401);
            m_iCurrentProgress = 102;
        }

        if (requestId == RequestId.POST_VIDEO_JOIN.getId()) {

            HIQWizRocketLayer.getInstance().pushEvents("VideoUploadPostJoinRequest", videoUploadFailure);

            //Tracking for Google Analytics
            HIQUtil.sendEventToGAFromObject("VideoUploadPostJoinRequest", "VideoUploadPostJoinRequest in Android", videoUploadFailure);
        }
    }
    /**
     * Receives the percent, or 401 on failure, with the review row id; implementations return null
     * because the result type is Void.
     */
    public interface UpdateProgress{
        public Void onProgressUpdate(int mTempProgress , long mLongID);
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void setProgress(int mTempProgress) {
        if (mUpdateProgress != null)
            mUpdateProgress.onProgressUpdate(mTempProgress,m_longId);
    }

    public void setProgressListener(UpdateProgress nUpdateProgress){
        mUpdateProgress = nUpdateProgress;
    }

    /**
     * Adds the review's promo code against the new review id, but only when a network is
     * available. The type sent is hotel for hotel reviews and sightseeing for all others, and any
     * exception is only printed.
     */
    private void sendCouponCode(){
        boolean bCurrentDestinationState;
        bCurrentDestinationState = HIQUtil.isNetworkAvailable();
        try {
                    if (bCurrentDestinationState) {
                        String strType;
                        if(m_oVideoReviewData.m_strCurrentType.equalsIgnoreCase("hotel")) {
                            strType = "hotel";
                        } else {
                            strType = "sightseeing";
                        }

                        // Only the code goes through Uri.encode; the review id and type are
                        // inserted as they are.
                        String url =  HIQConstant.ADD_PROMO_CODE + "?code="+Uri.encode(m_oVideoReviewData.mPromocode) +"&review_id="+mVideoReviewId +"&type="+strType;
                        NetworkManager oManager = new NetworkManager(context, url, this, RequestId.ADD_PROMO_CODE);
                        // the code is encoded above; the client's own encoding would decode it again
                        oManager.getClient().setURLEncodingEnabled(false);
                        oManager.executeGet();
                    }
          } catch(Exception e){
            e.printStackTrace();
         }
    }

}
