/*
 * Uploads saved review drafts one at a time from the list handed over in the start intent.
 * onStartCommand stores the list and resets a cursor. iterate then moves the cursor forward and
 * starts either a promo-code validation or a retryDraftUploadTask for that draft. The task parses
 * the draft on a background thread, then on the main thread starts a video, package, image or text
 * upload, reports the draft as incomplete, or skips it, and in most branches calls iterate again.
 * Results reach the draft screen as local broadcasts on "draftUploadServiceIntent" when a
 * shared-preference flag says that screen is visible, and arrive as notifications otherwise. User
 * replies and upload results come back through a local broadcast receiver, and network replies
 * come back through the NetworkResponseHandler callbacks.
 */
package com.mironex.controller;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.gson.Gson;
import com.mironex.DestinationContributionActivity;
import com.mironex.DraftActivity;
import com.mironex.HIQConstant;
import com.mironex.MiroNex;
import com.mironex.HotelContrbutionActivity;
import com.mironex.R;
import com.mironex.SightSeeingContributionActivity;
import com.mironex.data.Singleton;
import com.mironex.data.VideoReviewData;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.holidays.HolidaysContributionActivity;
import com.mironex.holidays.PackageReviewUpload;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.failedreview.RequestParser;
import com.mironex.manager.bean.photos.UploadImageParser;
import com.mironex.manager.bean.reviewlist.ReviewThankYou;
import com.mironex.search.ContributionTask;
import com.mironex.search.UploadImageTask;
import com.mironex.util.DBHelper;
import com.mironex.util.DBManager;
import com.mironex.util.DbModel;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.util.VideoDBHelper;
import com.mironex.videoreviews.VideoPlayLoop;
import com.mironex.videoreviews.VideoUploadTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NetworkResponseHandler so that the promo-validation and thank-you requests it starts
 * with NetworkManager report back to this service.
 */
public class DraftUploadService extends Service implements NetworkResponseHandler {

    /**
     * The "status" value in a promo validation response that accepts the code. Any other status
     * sends the user back to re-enter the promo.
     */
    private static final int VALIDATION_SUCCESSFUL = 201;

    /**
     * Drafts for the current run. Each onStartCommand with a non-null intent replaces this list,
     * and iterate reads it by index mCurrentReview.
     */
    private ArrayList<DbModel> mReviewModels;

    /**
     * Set to true in doInBackground when a parsed text or image draft has photos. onPostExecute
     * clears it after handing off a video, package or text upload.
     */
    private boolean mIsexecuting = false;
    private boolean mIsSingleUpload;
    /**
     * Holds the startId of the most recent onStartCommand.
     */
    private int mStartId = 1;

    /**
     * Cursor into mReviewModels. It starts at -1 because iterate increments it before reading, so
     * the first call after a start reaches index 0.
     */
    private int mCurrentReview = -1;
    /**
     * Chooses which visibility flag and which message showReviewUploadSuccess uses. It is only
     * overwritten when the start intent carries the extra, so otherwise the value from an earlier
     * start is kept.
     */
    private boolean isUploadImage;
    /**
     * Holds the last JSONException thrown while retryRequest builds a request body. draftHandler
     * reads it when it handles the message posted after the failure.
     */
    private Exception mException;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the service. The only message code it handles is the one retryRequest posts after
     * a JSONException, and it forwards mException to the exception reporter.
     */
    private final Handler draftHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 560094:
                    if (mException != null)
                        HIQExceptionHandler.getInstance().sendException(MiroNex.getHIQApplicationContext(), mException);
                    break;

            }
        }
    };
    /**
     * Looks up video review data by master id. It is used both for video drafts and for the
     * promo-code checks that every draft goes through in iterate.
     */
    private VideoDBHelper mVideoDbHelper = new VideoDBHelper(DraftUploadService.this);

    /**
     * Taken from the "directSubmit" extra. It is passed to each task started from iterate, from
     * the "noPromo" reply and from a successful promo validation, and it makes text drafts also
     * request thank-you recommendations.
     */
    private boolean mIsDirectSubmit;

    /**
     * Registered in the constructor for "userInputOnReview" and "reviewUploadStatus", and
     * unregistered in onDestroy.
     */
    private MessageReceiver mReceiver = new MessageReceiver();

    /**
     * Handles a single draft. doInBackground reads and parses the stored value and updates its
     * progress in the database. onPostExecute then runs on the main thread and picks the upload
     * path. The fields below carry the parse results from the first phase to the second.
     */
    public class retryDraftUploadTask extends AsyncTask<Void, Void, Void> {

        DbModel model = null;
        int position;
        JSONObject jObj;
        RequestParser reqestParser;
        VideoReviewData videoReviewData;
        private UploadImageParser mUploadImageParser;
        /**
         * True only for a package draft that parsed into a RequestParser and passed
         * holidayDraftCheck.
         */
        boolean isHolidaysReviewComplete = false;
        /**
         * Endpoint for a text review, chosen from the draft type in the constructor. It stays null
         * for types that match none of the tests, such as video and package drafts, whose paths do
         * not use it.
         */
        String Url;
        boolean isDirectSubmit = false;
        /**
         * A JSONException caught in doInBackground. onPostExecute reports it, and for text and
         * image drafts it makes onPostExecute skip the draft.
         */
        Exception exception = null;

        /**
         * When isDirectSubmit is set, onPostExecute also requests thank-you recommendations for
         * text drafts before starting the upload.
         */
        public retryDraftUploadTask(DbModel model, boolean isDirectSubmit) {
            this.model = model;
            this.isDirectSubmit = isDirectSubmit;

            if (this.model != null) {
                // Hotel and destination must match exactly, while any type containing "sight"
                // picks the sightseeing endpoint. A type such as "sightseeing" therefore still
                // gets a URL.
                if (this.model.getType().equals("hotel"))
                    Url = HIQConstant.GET_HOTEL_REVIEW_POST;
                else if (this.model.getType().equals("destination"))
                    Url = HIQConstant.GET_DESTINATION_REVIEW_POST;
                else if (this.model.getType().contains("sight"))
                    Url = HIQConstant.GET_SIGHTSEEING_REVIEW_POST;
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            // With a null model every field stays unset and onPostExecute does nothing, so no next
            // draft is started from this task.
            if (model != null) {

                // Any type containing "video" is a video draft. Its task value is the master id
                // used to load its VideoReviewData, and its progress is reset to 0 before the
                // upload starts.
                if (model.getType().contains("video")) {

                    mDBManager.updateReviewProgress(model.getTaskId(), 0);

                    String master_id = model.getTaskValue();
                    videoReviewData = mVideoDbHelper.getReviewData(master_id);

                    //Set the title of the hotel same as that of the name.
                    if (videoReviewData.m_strTitle != null) {
                        // An empty title is replaced by the name of the reviewed item. A null
                        // title is left as it is.
                        if (videoReviewData.m_strTitle.equals(""))
                            videoReviewData.m_strTitle = videoReviewData.m_strCurrentName;
                    }

                    // Only the part before the first "|" decides the category. For example,
                    // "airport|video" gives "airport" and so "Airport", a prefix containing
                    // "sight" gives "Sightseeing", and anything else is treated as "Hotel".
                    String type = model.getType().split("\\|")[0];

                    if (type.equals("airport"))
                        videoReviewData.m_strCurrentType = "Airport";
                    else if (type.contains("sightseeing") || type.contains("sight"))
                        videoReviewData.m_strCurrentType = "Sightseeing";
                    else
                        videoReviewData.m_strCurrentType = "Hotel";
                } else if (model.getType().equalsIgnoreCase("package")) {
                    // A package draft is parsed twice: once by Gson into a RequestParser for the
                    // upload, and once as raw JSON by holidayDraftCheck. A JSONException from
                    // either step lands in the catch below.
                    try {
                        jObj = new JSONObject(model.getTaskValue());
                        if (jObj != null) {
                            Gson gson = new Gson();
                            reqestParser = gson.fromJson(jObj.toString(), RequestParser.class);


                            if (holidayDraftCheck(model.getTaskValue()) && reqestParser != null) {
                                isHolidaysReviewComplete = true;
                                // Progress 1 is written only for a complete package. An incomplete
                                // one keeps its stored progress.
                                mDBManager.updateReviewProgress(model.getTaskId(), 1);
                            }
                        }
                    } catch (JSONException e) {
                        HIQLog.e("Exception", e);
                        exception = e;
                    }
                } else {

                    // The remaining types are text reviews and image-upload drafts, and both store
                    // their request as JSON in the task value.
                    try {
                        jObj = new JSONObject(model.getTaskValue());

                        // A type containing "| UploadImage", with a space before the word, marks
                        // an image-upload draft, whose JSON maps to UploadImageParser rather than
                        // RequestParser.
                        if (model.getType().contains("| UploadImage")) {

                            if (jObj != null) {

                                Gson gson = new Gson();
                                mUploadImageParser = gson.fromJson(jObj.toString(), UploadImageParser.class);

                                // Progress moves to 1 only when the image draft actually holds
                                // photos.
                                if (mUploadImageParser.getPhotos() != null && mUploadImageParser.getPhotos().size() > 0) {
                                    mIsexecuting = true;
                                    mDBManager.updateReviewProgress(model.getTaskId(), 1);
                                }
                            }
                        } else {

                            //Parse the stored draft into a request parser
                            if (jObj != null) {
                                Gson gson = new Gson();
                                reqestParser = gson.fromJson(jObj.toString(), RequestParser.class);
                                if (reqestParser != null) {

                                    // Text drafts that carry photos are marked in progress here,
                                    // and retryRequest marks them again when it is called with
                                    // isImage set.
                                    if (reqestParser.getPhotos() != null && reqestParser.getPhotos().size() > 0 && !reqestParser.getPhotos().isEmpty()) {
                                        mIsexecuting = true;
                                        mDBManager.updateReviewProgress(model.getTaskId(), 1);

                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        HIQLog.e("Exception", e);
                        exception = e;
                    }
                }

            }

            return null;
        }

        /**
         * Runs on the main thread. A failed parse leaves the parser fields null, so such a text or
         * image draft is skipped and the pass moves on.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            // The parse failure is reported first. The branches below then decide whether the
            // draft is skipped.
            if (exception != null)
                HIQExceptionHandler.getInstance().sendException(DraftUploadService.this, exception);

            if (model != null) {

                if (model.getType().contains("video")) {

                    // validateVideoReviewUpload checks that an overall rating is set and, in the
                    // partner case, that a partner uid is present. It also fills an empty title.
                    if (validateVideoReviewUpload(videoReviewData)) {
                        // start the videoUpload now
                        if (videoReviewData.m_strMasterId != null) {

                            // The upload runs in VideoUploadTask while iterate moves on to the
                            // next draft at once. If the master id is null, neither step happens.
                            executeVideoUpload(model, videoReviewData);
                            mIsexecuting = false;
                            iterate();
                        }
                    } else {
                        // When the draft screen is visible, the error is broadcast and the next
                        // step waits for the screen's reply on "userInputOnReview". Otherwise a
                        // notification is posted and the pass goes straight on.
                        showIncompleteReviewError(model);
                        if (!isScreenVisible())
                            iterate();
                    }

                } else if (model.getType().equalsIgnoreCase("package")) {
                    if (isHolidaysReviewComplete) {//start package upload
                        // PackageReviewUpload carries out the upload itself, and this pass moves
                        // on without waiting for it.
                        executePackageReview(model, reqestParser);
                        iterate();


                    } else {
                        showIncompleteReviewError(model);
                        if (!isScreenVisible())
                            iterate();
                    }
                    mIsexecuting = false;
                } else if (exception != null) {
                    // A text or image draft whose JSON failed to parse is skipped.
                    iterate();
                } else {

                    // This image branch starts the upload only when a network is available, and it
                    // does not call iterate itself.
                    if (model.getType().contains("| UploadImage")) {

                        if (HIQUtil.isNetworkAvailable()) {
                            // The object type handed to the task is the part of the draft type
                            // before "|".
                            UploadImageTask oUploadImageTask = new UploadImageTask(DraftUploadService.this, "Draft", model.getTaskValue(),
                                    mUploadImageParser.getObjectName(), mUploadImageParser.getUploadObjId(), model.getType().split("\\|")[0], model.getTaskId());
                            oUploadImageTask.upload();
                            // Each progress callback is rebroadcast locally on
                            // "progressUploadStatus" with the values converted to strings.
                            oUploadImageTask.setImageUploadProgressListener(new UploadImageTask.ImageUploadUpdateProgress() {
                                @Override
                                public Void onProgressUpdate(int value, int nCurrentVal, int TotalVal) {
                                    Intent intent = new Intent("progressUploadStatus");
                                    intent.putExtra("progressVal", String.valueOf(value));
                                    intent.putExtra("currentVal", String.valueOf(nCurrentVal));
                                    intent.putExtra("totalVal", String.valueOf(TotalVal));
                                    LocalBroadcastManager.getInstance(DraftUploadService.this).sendBroadcast(intent);
                                    return null;
                                }
                            });
                        }
                    } else {
                        //Make network call also here if isdirect submit flag is true
                        if (isDirectSubmit) {
                            //make a hit to review thank you here
                            if (HIQUtil.isNetworkAvailable()) {
                                // The object kind picks both the path segment and the id. Hotel
                                // and destination must match exactly, and any other type falls
                                // through to sightseeing with the attraction id. The new name with
                                // a one-letter suffix goes in the last argument.
                                if (model.getType().equals("hotel"))
                                    new NetworkManager(DraftUploadService.this, String.format(HIQConstant.REVIEW_THANKYOUR_URL, "hotel", reqestParser.getHotel_id()), DraftUploadService.this, RequestId.REVIEW_THANKYOU, "", reqestParser.getNew_hotel_name() + "&&h").executeGet();
                                else if (model.getType().equals("destination"))
                                    new NetworkManager(DraftUploadService.this, String.format(HIQConstant.REVIEW_THANKYOUR_URL, "destination", reqestParser.getDestination_id()), DraftUploadService.this, RequestId.REVIEW_THANKYOU, "", reqestParser.getNew_destination_name() + "&&d").executeGet();
                                else
                                    new NetworkManager(DraftUploadService.this, String.format(HIQConstant.REVIEW_THANKYOUR_URL, "sightseeing", reqestParser.getAttraction_id()), DraftUploadService.this, RequestId.REVIEW_THANKYOU, "", reqestParser.getNew_attraction_name() + "&&s").executeGet();
                            } else {
                                // With no network, the failure is reported but the completeness
                                // check and upload below still run.
                                showReviewUploadFailedError();
                            }
                        }

                        // isReviewComplete picks the check from whichever id is set, in the order
                        // attraction, destination, hotel. A draft with none of these ids counts as
                        // incomplete.
                        if (isReviewComplete(reqestParser)) {
                            //Start the draft upload
                            if (reqestParser.getPhotos() != null && reqestParser.getPhotos().size() > 0 && !reqestParser.getPhotos().isEmpty()) {
                                // Both calls are the same apart from isImage, which makes
                                // retryRequest write progress 1 before starting the upload.
                                retryRequest(model, Url, reqestParser, true);
                                mIsexecuting = false;
                            } else {
                                retryRequest(model, Url, reqestParser, false);
                                mIsexecuting = false;
                            }

                            // The next draft starts right after the upload is handed to
                            // ContributionTask, so uploads of several drafts can overlap.
                            iterate();
                        } else {
                            showIncompleteReviewError(model);
                            if (!isScreenVisible())
                                iterate();
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers the receiver for this instance's lifetime. It listens for user replies from the
     * draft screen and for upload results.
     */
    public DraftUploadService() {
        IntentFilter filter = new IntentFilter("userInputOnReview");
        filter.addAction("reviewUploadStatus");
        LocalBroadcastManager.getInstance(DraftUploadService.this).registerReceiver(mReceiver,
                filter);
    }

    /**
     * Writes upload progress codes (0, 1, 401) for each task id and fetches a stored review by id
     * when a promo response comes back.
     */
    private DBManager mDBManager = new DBManager();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    /**
     * Each start replaces the draft list and processes it again from the first entry.
     * START_NOT_STICKY means the system does not restart the service after killing it unless new
     * start intents are pending.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        HIQLog.d("UPLOAD", "startID " + startId);

        mStartId = startId;

        if (intent != null) {
            mReviewModels = intent.getParcelableArrayListExtra("reviewDrafts");

            mIsSingleUpload = intent.getBooleanExtra("singleUpload", false);

            mIsDirectSubmit = intent.getBooleanExtra("directSubmit", false);
            // Checking hasExtra first keeps the earlier value when a start intent leaves the flag
            // out.
            if (intent.hasExtra("isUplad_image"))
                isUploadImage = intent.getBooleanExtra("isUplad_image", false);

            // Reset so that the iterate call below begins at index 0 of the new list.
            mCurrentReview = -1;

            iterate();


            HIQLog.d("UPLOAD", "" + mReviewModels.size());

        }
        return START_NOT_STICKY;
    }

    /**
     * Advances the cursor, then starts work on the draft it now points to. Example: with 3 drafts
     * and the cursor at 2, it moves to 3, fails the bound check and does nothing. A null entry
     * also starts nothing, so iterate is not called again from that entry.
     */
    private void iterate() {

        mCurrentReview++;
        if (mCurrentReview < mReviewModels.size()) {
            DbModel model = mReviewModels.get(mCurrentReview);

            if (model != null) {

                // Drafts with an unvalidated promo code go through the server check first. The
                // upload task is started only from its reply.
                if (isValidationNeeded(model)) {
                    validatePromoCode(model);
                } else {
                    new retryDraftUploadTask(model, mIsDirectSubmit).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        HIQLog.d("UPLOAD", "service onDestroy");
        LocalBroadcastManager.getInstance(DraftUploadService.this).
                unregisterReceiver(mReceiver);
    }

    /**
     * Looks up every draft's task value in the video database, whatever its type. Validation is
     * needed only when the stored promo code is non-empty and not yet validated. For example, an
     * empty promo gives false.
     */
    private boolean isValidationNeeded(DbModel model) {

        boolean validationNeeded = false;
        String masterId = model.getTaskValue();
        VideoReviewData videoReviewData = mVideoDbHelper.getReviewData(masterId);

        if (!videoReviewData.mPromocode.equals("") && !videoReviewData.mPromoValidated)
            validationNeeded = true;

        return validationNeeded;
    }

    /**
     * The ids are tested in a fixed order, so a draft with both an attraction id and a hotel id is
     * checked as sightseeing.
     */
    private boolean isReviewComplete(RequestParser reqestParser) {

        boolean reviewComplete = false;

        if (reqestParser.getAttraction_id() != null) {
            reviewComplete = sightDraftCheck(reqestParser);
        } else if (reqestParser.getDestination_id() != null) {
            reviewComplete = destinationDraftCheck(reqestParser);
        } else if (reqestParser.getHotel_id() != null) {
            reviewComplete = hotelDraftCheck(reqestParser);
        }

        return reviewComplete;
    }

    /**
     * Nothing is sent when the draft screen is hidden. false tells the screen a promo check is in
     * progress, and true tells it the check is done, whether the check passed or failed.
     */
    private void showValidationStatus(boolean isValidated) {

        if (isScreenVisible()) {
            Intent intent = new Intent("draftUploadServiceIntent");

            if (isValidated)
                intent.putExtra("errorReason", "validationDone");
            else
                intent.putExtra("errorReason", "validatingPromo");

            LocalBroadcastManager.getInstance(DraftUploadService.this).sendBroadcast(intent);
        }
    }

    /**
     * On a visible screen, the draft is broadcast for the user to fix and its progress is set to
     * 401. Otherwise notification 121 opens the matching edit screen. Types are matched exactly,
     * ignoring case, except video, which is matched by substring, and any other type leaves intent
     * null.
     */
    private void showIncompleteReviewError(DbModel model) {
        if (isScreenVisible()) {
            Intent intent = new Intent("draftUploadServiceIntent");
            intent.putExtra("data", model);
            intent.putExtra("errorReason", "reviewIncomplete");

            LocalBroadcastManager.getInstance(DraftUploadService.this).sendBroadcast(intent);
            mDBManager.updateReviewProgress(model.getTaskId(), 401);
        } else {
            Intent intent = null;

            if (model.getType().equalsIgnoreCase("hotel"))
                intent = passIntent(HotelContrbutionActivity.class, model);
            else if (model.getType().equalsIgnoreCase("sight"))
                intent = passIntent(SightSeeingContributionActivity.class, model);
            else if (model.getType().equalsIgnoreCase("destination"))
                intent = passIntent(DestinationContributionActivity.class, model);
            else if (model.getType().equalsIgnoreCase("package"))
                intent = passIntent(HolidaysContributionActivity.class, model);
            else if (model.getType().contains("video")) {
                intent = new Intent(DraftUploadService.this, VideoPlayLoop.class);
                intent.putExtra("master_id", model.getTaskValue());
                intent.putExtra("review_id", model.getTaskId());
                intent.putExtra("categoryRecorded", (Parcelable) null);
                intent.putExtra("fromDraft", true);
            }

            HIQUtil.notifyUser(121, intent, getString(R.string.incomplete_review).toString(),
                    getString(R.string.all_data_not_filled).toString());
        }
    }

    /**
     * Posts notification 122 only when neither the draft screen nor the image thank-you screen is
     * visible. Otherwise it broadcasts "submissiionFailed" when a network is available, or
     * "noNetwork" when there is none.
     */
    public void showReviewUploadFailedError() {

        if (!isScreenVisible() && !isUploadTYVisible()) {

            Intent intent = new Intent(DraftUploadService.this, DraftActivity.class);

            HIQUtil.notifyUser(122, intent, getString(R.string.review_upload_failed),
                    getString(R.string.review_try_again));
        } else {
            HIQLog.d("CONTEXT", "screeen visible");
            Intent intent = new Intent("draftUploadServiceIntent");
            if (HIQUtil.isNetworkAvailable()) {
                intent.putExtra("errorReason", "submissiionFailed");
            } else {
                intent.putExtra("errorReason", "noNetwork");
            }
            LocalBroadcastManager.getInstance(DraftUploadService.this).sendBroadcast(intent);
        }
    }

    /**
     * For image uploads only the thank-you screen flag counts, and for other uploads only the
     * draft screen flag. No broadcast is sent when the relevant screen is visible.
     */
    public void showReviewUploadSuccess() {
        if(!isUploadImage){
            if (!isScreenVisible()) {
                Intent intent = new Intent(DraftUploadService.this, DraftActivity.class);
                HIQUtil.notifyUser(122, intent, getString(R.string.review_success),
                        getString(R.string.review_upload_successfully));
            }
        } else {
            if (!isUploadTYVisible()) {
                Intent intent = new Intent(DraftUploadService.this, DraftActivity.class);
                HIQUtil.notifyUser(122, intent, getString(R.string.review_upload_success),
                        getString(R.string.review_upload_successfully));
            }
        }
    }

    /**
     * Sends the stored promo code for a draft to the validation endpoint. The review id goes in as
     * the request tag, and onSuccess and onFailure read their type argument back as that id with
     * Long.valueOf. Without a network it reports a failure and starts nothing.
     */
    private void validatePromoCode(DbModel model) {

        String masterId = model.getTaskValue();
        long mReviewId = model.getTaskId();
        String type;
        VideoReviewData videoReviewData = mVideoDbHelper.getReviewData(masterId);

        if (HIQUtil.isNetworkAvailable()) {

            //let the draft screen show that the promo is being validated
            showValidationStatus(false);


            // The type sent with the code comes from the stored category and is matched
            // case-insensitively. Anything that is neither sightseeing nor airport is sent as
            // hotel.
            if (videoReviewData.m_strCurrentType.toLowerCase().contains("sightseeing"))
                type = "sightseeing";
            else if (videoReviewData.m_strCurrentType.toLowerCase().contains("airport"))
                type = "airport";
            else
                type = "hotel";

            // Example: a promo "AB 1" for a hotel review becomes "?code=AB%201&type=hotel" after
            // Uri.encode.
            String Url = HIQConstant.VALIDATE_PROMO_CODE + "?code=" + Uri.encode(videoReviewData.mPromocode) + "&type=" + type;
            NetworkManager mTask = new NetworkManager(DraftUploadService.this, Url, this, RequestId.VALIDATE_PROMO_CODE);
            mTask.customTag(String.valueOf(mReviewId));
            // the code is encoded above; the client's own encoding would decode it again
            mTask.getClient().setURLEncodingEnabled(false);
            mTask.executeGet();
        } else{
            showReviewUploadFailedError();
        }
    }

    /**
     * Besides checking, this also fills an empty title with the item name on the shared object. A
     * zero overall rating always fails. A partner-flagged review also fails when a deep-link
     * partner id is set and its partner uid is null or empty.
     */
    private boolean validateVideoReviewUpload(VideoReviewData videoReviewData) {

        boolean validationStatus = true;

        if (videoReviewData.m_strTitle != null) {
            if (videoReviewData.m_strTitle.equals(""))
                videoReviewData.m_strTitle = videoReviewData.m_strCurrentName;
        }

        if (videoReviewData.mOverallRating == 0)
            validationStatus = false;
        else if (Singleton.getInstance().deepLinkPartnerId != -1 &&
                (videoReviewData.mUidPartner == null || videoReviewData.mUidPartner.equals(""))
                && videoReviewData.mIsUidPartner) {
            validationStatus = false;
        }

        return validationStatus;
    }

    /**
     * On a visible screen, the draft is broadcast with "promocodeIncorrect" so the screen can ask
     * for a new code. Otherwise notification 123 opens the video screen for this draft.
     */
    private void getPromoCodeAgain(DbModel model) {

        String master_id = model.getTaskValue();
        VideoReviewData videoReviewData = mVideoDbHelper.getReviewData(master_id);

        String reviewLabel = "for video review of " + videoReviewData.m_strCurrentName;
        if (isScreenVisible()) {

            Intent intent = new Intent("draftUploadServiceIntent");
            intent.putExtra("data", model);
            intent.putExtra("errorReason", "promocodeIncorrect");

            LocalBroadcastManager.getInstance(DraftUploadService.this).sendBroadcast(intent);
        } else {
            Intent intent = new Intent(DraftUploadService.this, VideoPlayLoop.class);
            intent.putExtra("master_id", videoReviewData.m_strMasterId);
            intent.putExtra("review_id", model.getTaskId());
            intent.putExtra("categoryRecorded", (Parcelable) null);
            intent.putExtra("fromDraft", true);

            HIQUtil.notifyUser(123, intent, getString(R.string.invalid_coupon_code),
                    getString(R.string.re_enter_promo));
        }
    }

    /**
     * Reads the flag from the default shared preferences, and it is false when nothing has written
     * it.
     */
    private boolean isScreenVisible() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(DraftUploadService.this);
        return sharedPreferences.getBoolean("isDraftScreenVisible", false);

    }

    /**
     * Same lookup for the image-upload thank-you screen flag.
     */
    private boolean isUploadTYVisible() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(DraftUploadService.this);
        return sharedPreferences.getBoolean("isImageUploadTYVisible", false);

    }

    /**
     * A package draft is complete when travel_date and title are longer than 2 characters, review
     * has at least 250 characters, and the ratings object holds overall_rating, booking_process
     * and vacation_guidance, none equal to -1. For example, a 249-character review gives false.
     * obj is reassigned to the ratings object partway through the chain.
     */
    public boolean holidayDraftCheck(String jsonStr) throws JSONException {
        boolean isVaildDraft = false;
        JSONObject obj = new JSONObject(jsonStr);
        if ((obj != null) && (obj.has("travel_date"))
                && (obj.getString("travel_date").length() > 2)
                && (obj.has("title")) && (obj.getString("title").length() > 2)
                && (obj.has("review")) && (obj.getString("review").length() >= 250) && (obj.has("ratings"))
                && ((obj = obj.getJSONObject("ratings")) != null)
                && (obj.has("overall_rating")) && (obj.getInt("overall_rating") != -1) && (obj.has("booking_process")) && (obj.getInt("booking_process") != -1)
                && (obj.has("vacation_guidance")) && (obj.getInt("vacation_guidance") != -1)) {
            isVaildDraft = true;
        } else {
            isVaildDraft = false;
        }
        return isVaildDraft;
    }

    /**
     * Expects at least four attributes and one rating. The first three attributes and the first
     * rating must be non-empty, the fourth attribute must be longer than 2 characters, the title
     * must be non-empty, and the review must have at least 150 characters.
     */
    public boolean sightDraftCheck(RequestParser reqestParser) {
        boolean isVaildDraft = false;
        if ((!reqestParser.getAttraction_id().equals("")) && (!reqestParser.getAttributes().get(0).toString().equals(""))
                && (!reqestParser.getAttributes().get(1).toString().equals(""))
                && (!reqestParser.getAttributes().get(2).toString().equals(""))
                && (reqestParser.getAttributes().get(3).toString().length() > 2)
                && (!reqestParser.getRating().get(0).toString().equals(""))
                && (!reqestParser.getReview().equals(""))
                && (reqestParser.getReview().length() >= 150)
                && (!reqestParser.getTitle().equals(""))) {
            isVaildDraft = true;
        } else {
            isVaildDraft = false;
        }
        return isVaildDraft;
    }

    /**
     * Starts the video upload and then sends the analytics events. The "Data Source" field is
     * "Wifi" when the Wi-Fi network is connected, and otherwise the network class from HIQUtil.
     */
    private void executeVideoUpload(DbModel model, VideoReviewData videoReviewData) {
        VideoUploadTask videoUploadTask = new VideoUploadTask(videoReviewData, model.getTaskId(), DraftUploadService.this);

        videoUploadTask.Upload();

        HashMap<String, Object> eventMap = new HashMap<>();

        eventMap.put("ID", videoReviewData.m_strCurrentId);
        eventMap.put("Name", videoReviewData.m_strCurrentName);
        eventMap.put("ReviewType", videoReviewData.m_strCurrentType);
        eventMap.put("destinationName", videoReviewData.m_strCurrentDestinationName);
        eventMap.put("sourceScreen", "DraftScreen");

        Context context = MiroNex.getHIQApplicationContext();
        ConnectivityManager  connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (mWifi.isConnected()) {
            eventMap.put("Data Source", "Wifi");
        } else {
            eventMap.put("Data Source", HIQUtil.getNetworkClass());
        }
        eventMap.put("Source", "draft screen");
        HIQWizRocketLayer.getInstance().pushEvents("VideoUploadStart1", eventMap);
        HIQUtil.sendEventToGAFromObject("VideoUploadStart1", "VideoUploadStart1 in Android", eventMap);
        DBHelper mydb = new DBHelper(DraftUploadService.this);
        HIQWizRocketLayer.getInstance().pushProfileEventSingle("VideoReviewsCount", mydb.getVideoReviewsCount());
    }

    /**
     * PackageReviewUpload is given the draft, the parsed request and this service, and it performs
     * the upload.
     */
    public void executePackageReview(DbModel model, RequestParser reqestParser) {
        PackageReviewUpload mPackageUpload = new PackageReviewUpload(model, reqestParser, this);
        mPackageUpload.upload();
    }

    /**
     * Rebuilds the request body for a text review from the parsed draft, checks again that it is
     * complete, and hands it to ContributionTask. The first non-null id decides the shape, in the
     * same order as isReviewComplete. A JSONException while building is stored in mException and
     * reported through draftHandler. With a null parser nothing happens.
     */
    public void retryRequest(DbModel model, String Url, RequestParser reqestParser, boolean isImage) {

        if (reqestParser != null) {
            HashMap<String, Object> Reviewed = new HashMap<String, Object>();
            JSONObject jobj = new JSONObject();
            HashMap<String, String> ratingHashMap = new HashMap<String, String>();
            String draftAnalytic = "";
            String rating = null;
            if (reqestParser.getAttraction_id() != null) {//its a attraction
                try {

                    if (sightDraftCheck(reqestParser)) {


                        jobj.put("attraction_id", reqestParser.getAttraction_id());
                        JSONObject attrObj = new JSONObject();
                        // The four attribute list entries are sent under 1-based keys, so index 0
                        // becomes "attributes[1]".
                        attrObj.put("attributes[1]", reqestParser.getAttributes().get(0).toString());
                        attrObj.put("attributes[2]", reqestParser.getAttributes().get(1).toString());
                        attrObj.put("attributes[3]", reqestParser.getAttributes().get(2).toString());
                        attrObj.put("attributes[4]", reqestParser.getAttributes().get(3).toString());
                        jobj.put("attributes", attrObj);
                        rating = reqestParser.getRating().get(0).toString();
                        jobj.put("rating", rating);
                        jobj.put("review", reqestParser.getReview());
                        jobj.put("reviewer", reqestParser.getReviewer());
                        jobj.put("title", reqestParser.getTitle());
                        jobj.put("review_submitted_source", "APP");
                        jobj.put("source_type", "MOBILE_APP_ANDROID");
                        if (HIQConstant.INSTALL_CHANNEL != null)
                            jobj.put("source", HIQConstant.INSTALL_CHANNEL);
                        // An id of "-1" adds the new item's name and its destination, and the same
                        // rule holds in the destination and hotel branches.
                        if (reqestParser.getAttraction_id().equalsIgnoreCase("-1")) {
                            jobj.put("new_attraction_name", reqestParser.getNew_attraction_name());
                            jobj.put("destination_name", reqestParser.getDestination_name());
                        }
                        if (reqestParser.getChannelName() != null)
                            jobj.put("channel", reqestParser.getChannelName());

                        if(reqestParser.isPasted != null){
                            jobj.put("isPasted", reqestParser.isPasted);
                        }
                        Reviewed.put("Type", "Sightseeing");
                        Reviewed.put("ID", reqestParser.getAttraction_id());
                        Reviewed.put("Name", reqestParser.getTitle());
                        draftAnalytic = "Object = Sightseeing ID = " + reqestParser.getAttraction_id() + ", Name = " + model.getHotelname() + ", " + model.getDestName();
                        if (isImage)
                            mDBManager.updateReviewProgress(model.getTaskId(), 1);
                        startDraftUploadTask(model, reqestParser, Url, jobj);

                    } else {
                        showIncompleteReviewError(model);
                    }
                } catch (JSONException e) {
                    // The exception is kept in the shared field and reported when draftHandler
                    // handles the posted message.
                    mException = e;
                    Message typesMsg = new Message();
                    typesMsg.what = 560094;
                    draftHandler.sendMessage(typesMsg);
                    HIQLog.e("Exception", e);
                }
            } else if (reqestParser.getDestination_id() != null) {//destination
                try {

                    if (destinationDraftCheck(reqestParser)) {
                        jobj.put("holiday_type", reqestParser.getHoliday_type());
                        jobj.put("destination_id", reqestParser.getDestination_id());
                        rating = reqestParser.getRating().get(0).toString();
                        jobj.put("rating", rating);
                        jobj.put("review", reqestParser.getReview());
                        jobj.put("reviewer", reqestParser.getReviewer());
                        jobj.put("title", reqestParser.getTitle());
                        jobj.put("travelled_with", reqestParser.getTravelled_with());
                        jobj.put("review_submitted_source", "APP");
                        jobj.put("source_type", "MOBILE_APP_ANDROID");
                        if (HIQConstant.INSTALL_CHANNEL != null)
                            jobj.put("source", HIQConstant.INSTALL_CHANNEL);
                        if (reqestParser.getChannelName() != null)
                            jobj.put("channel", reqestParser.getChannelName());
                        if (reqestParser.getDestination_id().equalsIgnoreCase("-1")) {
                            jobj.put("new_destination_name", reqestParser.getNew_destination_name());
                            jobj.put("state", reqestParser.getState());
                        }
                        if(reqestParser.isPasted != null){
                            jobj.put("isPasted", reqestParser.isPasted);
                        }
                        Reviewed.put("Type", "Destination");
                        Reviewed.put("ID", reqestParser.getDestination_id());
                        Reviewed.put("Name", reqestParser.getTitle());
                        draftAnalytic = "Object = Destination ID = " + reqestParser.getDestination_id() + ", Name = " + model.getHotelname() + ", " + model.getDestName();

                        if (isImage)
                            mDBManager.updateReviewProgress(model.getTaskId(), 1);
                        startDraftUploadTask(model, reqestParser, Url, jobj);
                    } else {
                        showIncompleteReviewError(model);
                    }

                } catch (JSONException e) {
                    mException = e;
                    Message typesMsg = new Message();
                    typesMsg.what = 560094;
                    draftHandler.sendMessage(typesMsg);
                    HIQLog.e("Exception", e);
                }
            } else if (reqestParser.getHotel_id() != null) {//hotel
                try {

                    if (hotelDraftCheck(reqestParser)) {
                        jobj.put("holiday_type", reqestParser.getHoliday_type());
                        jobj.put("hotel_id", reqestParser.getHotel_id());
                        jobj.put("month_and_year_of_stay", reqestParser.getMonth_and_year_of_stay());
                        // The first eight ratings are sent as a JSON object keyed "1" to "8", so
                        // the draft must hold at least eight ratings.
                        ratingHashMap.put("1", reqestParser.getRating().get(0).toString());
                        ratingHashMap.put("2", reqestParser.getRating().get(1).toString());
                        ratingHashMap.put("3", reqestParser.getRating().get(2).toString());
                        ratingHashMap.put("4", reqestParser.getRating().get(3).toString());
                        ratingHashMap.put("5", reqestParser.getRating().get(4).toString());
                        ratingHashMap.put("6", reqestParser.getRating().get(5).toString());
                        ratingHashMap.put("7", reqestParser.getRating().get(6).toString());
                        ratingHashMap.put("8", reqestParser.getRating().get(7).toString());
                        jobj.put("rating", new JSONObject(ratingHashMap));
                        jobj.put("review", reqestParser.getReview());
                        jobj.put("reviewer", reqestParser.getReviewer());
                        jobj.put("title", reqestParser.getTitle());
                        jobj.put("travelled_with", reqestParser.getTravelled_with());
                        jobj.put("review_submitted_source", "APP");
                        jobj.put("source_type", "MOBILE_APP_ANDROID");
                        if (HIQConstant.INSTALL_CHANNEL != null)
                            jobj.put("source", HIQConstant.INSTALL_CHANNEL);
                        if (reqestParser.getChannelName() != null)
                            jobj.put("channel", reqestParser.getChannelName());
                        if (reqestParser.getHotel_id().equalsIgnoreCase("-1")) {
                            jobj.put("new_hotel_name", reqestParser.getNew_hotel_name());
                            jobj.put("destination_name", reqestParser.getDestination_name());
                        }
                        if(reqestParser.isPasted != null){
                            jobj.put("isPasted", reqestParser.isPasted);
                        }
                        Reviewed.put("Type", "Hotels");
                        Reviewed.put("ID", reqestParser.getHotel_id());
                        Reviewed.put("Name", reqestParser.getTitle());
                        draftAnalytic = "Object = Hotel ID = " + reqestParser.getHotel_id() + ", Name = " + model.getHotelname() + ", " + model.getDestName();

                        if (isImage)
                            mDBManager.updateReviewProgress(model.getTaskId(), 1);

                        startDraftUploadTask(model, reqestParser, Url, jobj);
                    } else {
                        showIncompleteReviewError(model);
                    }
                } catch (JSONException e) {
                    mException = e;
                    Message typesMsg = new Message();
                    typesMsg.what = 560094;
                    draftHandler.sendMessage(typesMsg);
                    HIQLog.e("Exception", e);
                }
            }

            //Analytics for the draft resubmission, sent only when a branch filled them
            if (!Reviewed.isEmpty()) {
                HIQUtil.sendEventToGA("Draft Submitted", "Draft in Android", draftAnalytic);
                HIQWizRocketLayer.getInstance().pushEvents("DraftReviewed", Reviewed);
                DBHelper mydb = new DBHelper(DraftUploadService.this);
                HIQWizRocketLayer.getInstance().pushProfileEventSingle("TextReviewsCount", mydb.getTextReviewsCount());
            }
        }
    }

    //Start the upload for the same
    public void startDraftUploadTask(DbModel model, RequestParser requestParser, String url, JSONObject jobj) {
        // The task label is built from the draft type, for example "Resubmitting hotel".
        new ContributionTask(DraftUploadService.this, "Resubmitting " + model.getType(), url, jobj, model.getTaskId(), null, requestParser).execute();
    }

    /**
     * A destination draft is complete when holiday type, destination id, first rating, title and
     * travelled-with are non-empty and the review has at least 250 characters.
     */
    public boolean destinationDraftCheck(RequestParser reqestParser) {
        boolean isVaildDraft = false;
        if ((!reqestParser.getHoliday_type().equals("")) && (!reqestParser.getDestination_id().equals(""))
                && (!reqestParser.getRating().get(0).toString().equals("")) && (!reqestParser.getReview().equals("")) && (reqestParser.getReview().length() >= 250)
                && (!reqestParser.getTitle().equals("")) && (!reqestParser.getTravelled_with().equals(""))) {
            isVaildDraft = true;
        } else {
            isVaildDraft = false;
        }
        return isVaildDraft;
    }

    /**
     * A hotel draft needs all eight ratings to differ from "0", and the stay month must be neither
     * "0" nor empty. The review must have at least 250 characters, and the other text fields must
     * be non-empty. For example, a rating list whose fifth entry is "0" fails.
     */
    public boolean hotelDraftCheck(RequestParser reqestParser) {
        boolean isVaildDraft = false;
        if ((!reqestParser.getHoliday_type().equals("")) && (!reqestParser.getHotel_id().equals(""))
                && (!reqestParser.getMonth_and_year_of_stay().equals("0")) && (!reqestParser.getRating().get(0).toString().equals("0"))
                && (!reqestParser.getRating().get(1).toString().equals("0")) && (!reqestParser.getRating().get(2).toString().equals("0"))
                && (!reqestParser.getRating().get(3).toString().equals("0")) && (!reqestParser.getRating().get(4).toString().equals("0"))
                && (!reqestParser.getRating().get(5).toString().equals("0")) && (!reqestParser.getRating().get(6).toString().equals("0"))
                && (!reqestParser.getRating().get(7).toString().equals("0"))
                && (!reqestParser.getReview().equals("")) && (reqestParser.getReview().length() >= 250)
                && (!reqestParser.getTitle().equals("")) && (!reqestParser.getTravelled_with().equals("")) && (!reqestParser.getMonth_and_year_of_stay().equals(""))) {
            isVaildDraft = true;
        } else {
            isVaildDraft = false;
        }
        return isVaildDraft;
    }

    /**
     * Builds an intent that opens the given contribution screen in edit mode with the stored
     * draft. FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the task and clears the
     * screens above it.
     */
    public Intent passIntent(Class<?> className, DbModel model) {
        Intent home = new Intent(this, className);
        home.putExtra("search_for", "edit_draft");
        home.putExtra("saved_data", model);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return home;
    }

    /**
     * Handles two kinds of message. "userInputOnReview" carries the draft screen's reply about a
     * single draft, and "reviewUploadStatus" carries the result of an upload.
     */
    private class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("userInputOnReview")) {

                DbModel model = intent.getParcelableExtra("data");

                String input = intent.getStringExtra("input");

                // "noPromo" uploads the draft without validating its promo code, and the task's
                // own onPostExecute then advances the pass.
                if (input.equals("noPromo"))
                    new retryDraftUploadTask(model, mIsDirectSubmit).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else if (input.equals("newPromo")) {
                    validatePromoCode(model);
                } else if (input.equals("retryUpload")) {
                    // A retry passes false for direct submit, so no thank-you request is made the
                    // second time.
                    new retryDraftUploadTask(model, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (input.equals("cancel")) {
                    // "cancel" leaves the draft and moves on to the next one.
                    iterate();
                }
            } else if (intent.getAction().equals("reviewUploadStatus")) {

                HIQLog.d("CONTEXT", "broadcast received");
                boolean isReviewUploaded = intent.getBooleanExtra("reviewUploaded", false);

                long reviewID = intent.getLongExtra("reviewId", -1);

                // A failure or a success is reported through the same visibility rules as the rest
                // of the service.
                if (!isReviewUploaded) { // report the failed upload
                    showReviewUploadFailedError();
                } else {// report the successful upload
                    showReviewUploadSuccess();

                }
            }
        }
    }

    /**
     * Left empty, because only the four-argument onSuccess handles the responses this service
     * requests.
     */
    @Override
    public void onSuccess(int apiFlag, String url, String jsonData) {

    }

    @Override
    public void onSuccess(int apiFlag, String url, String jsonData, Object object, View view) {

    }

    /**
     * For promo validation, the type argument is the review id tag set in validatePromoCode. A
     * "status" of 201 starts the upload task and also advances to the next draft straight away,
     * while any other status asks for the code again. Analytics are sent in both cases.
     */
    @Override
    public void onSuccess(int apiFlag, String url, String type, String jsonData) {
        if (apiFlag == RequestId.VALIDATE_PROMO_CODE.getId()) {

            showValidationStatus(true);

            HashMap<String, Object> eventData = new HashMap<String, Object>();

            // A null response body leaves the progress indicator cleared but starts nothing and
            // re-prompts for nothing.
            if (jsonData != null) {

                try {
                    JSONObject obj = new JSONObject(jsonData);


                    int resultValue = obj.getInt("status");

                    long reviewId = Long.valueOf(type);

                    DbModel model = mDBManager.fetchReview(reviewId);
                    String master_id = model.getTaskValue();
                    if (master_id != null && mVideoDbHelper != null)
                        eventData.put("promoValue", mVideoDbHelper.getReviewData(master_id).mPromocode);

                    if (resultValue == VALIDATION_SUCCESSFUL) {

                        HIQLog.d("UPLOAD", "Video Review uploading :" + model.getHotelname() + " , " + model.getDestName());

                        new retryDraftUploadTask(model, mIsDirectSubmit).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        iterate();

                        eventData.put("success", "true");
                    } else {
                        eventData.put("success", "false");

                        // ask the user to re enter the code to proceed.
                        getPromoCodeAgain(model);
                    }
                    eventData.put("screenType", "Draft");
                    eventData.put("reviewType", "Hotel");

                    HIQWizRocketLayer.getInstance().pushEvents("PromoEntered", eventData);
                    HIQUtil.sendEventToGAFromObject("PromoEntered", "PromoEntered in Android", eventData);
                } catch (JSONException e) {
                    HIQLog.e("Exception", e);
                }
            }
        }

        // Recommendations from a thank-you request are broadcast only when there is at least one
        // and the draft screen is visible. The type argument is passed on as "requestType". A
        // parse failure is ignored.
        if(apiFlag == RequestId.REVIEW_THANKYOU.getId()){
            if (jsonData != null) {
                new JSONParser(jsonData, ReviewThankYou.class) {
                    @Override
                    public void onJsonSuccess(HIQJson result) {
                        if (result != null) {
                            ReviewThankYou data = (ReviewThankYou) result;
                            if (data.getRecommendationObjects() != null && data.getRecommendationObjects().size() > 0) {
                                if (isScreenVisible()) {
                                    Intent intent = new Intent("draftUploadServiceIntent");
                                    intent.putExtra("dataJson", data.getRecommendationObjects());
                                    intent.putExtra("requestType", type);
                                    intent.putExtra("errorReason", "thankyou");

                                    LocalBroadcastManager.getInstance(DraftUploadService.this).sendBroadcast(intent);
                                }
                            }
                        }
                    }

                    @Override
                    public void onJsonFailure(String status) {

                    }
                };
            }
        }
    }

    @Override
    public void onProgress(int progress, int flag) {

    }

    /**
     * A failed validation request is treated like a rejected code: the user is asked for the promo
     * again and the attempt is logged with success false. Failures for other request ids are
     * ignored.
     */
    @Override
    public void onFailure(int errorCode, int apiFlag, String type, Exception exception) {
        if (apiFlag == RequestId.VALIDATE_PROMO_CODE.getId()) {

            showValidationStatus(true);

            long reviewId = Long.valueOf(type);
            DbModel model = mDBManager.fetchReview(reviewId);
            String masterId = model.getTaskValue();
            VideoReviewData videoReviewData = mVideoDbHelper.getReviewData(masterId);

            getPromoCodeAgain(model);

            HashMap<String, Object> eventData = new HashMap<String, Object>();
            eventData.put("success", "false");
            eventData.put("screenType", "Draft");
            eventData.put("reviewType", "Hotel");
            eventData.put("promoValue", videoReviewData.mPromocode);
            HIQWizRocketLayer.getInstance().pushEvents("PromoEntered", eventData);

            HIQUtil.sendEventToGAFromObject("PromoEntered", "PromoEntered in Android", eventData);
        }


    }


}
