/*
 * Binds each row of a Cursor of offline destinations (columns status, response JSON,
 * destinationId, lastUpdate) to a list item showing photo, name, state, last-update time, and
 * either a download progress view or delete and retry buttons. Which controls appear depends on
 * the row's status and on whether OfflineDownloadService is currently downloading that same
 * destination. Every click goes through one shared listener that switches on the view id and opens
 * confirmation dialogs for delete, sync, cancel, or opens the landing page. Deletion purges cached
 * images and database data on a worker thread, then dismisses its progress dialog on the UI
 * thread.
 */
package com.mironex.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mironex.HotelBaseActivity;
import com.mironex.HotelListScreen;
import com.mironex.OfflineActivity;
import com.mironex.R;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.util.DBManager;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.thbs.progressbutton.MasterLayoutBlack;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineDestinationAdapter extends CursorAdapter {
    /**
     * Cast to Activity and to OfflineActivity in click handlers, so the constructor must receive
     * an OfflineActivity or those casts throw ClassCastException on click.
     */
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private DisplayImageOptions mOptions = null;

    private AlertDialog mConfirmDeletion = null;
    private ProgressDialog mDeleteDialog = null;
    /**
     * Last value passed to SetProgress, shared by all rows but drawn only on the row whose
     * destination the service is currently downloading.
     */
    private int m_iProgress;

    /**
     * Only stores the value; bindView reads it, so the new progress appears only when rows are
     * rebound.
     */
    public void SetProgress(int progress) {

        m_iProgress = progress;

    }

    public OfflineDestinationAdapter(Context context) {
        // Starts with no cursor and auto-requery off, so no rows show until a cursor is supplied
        // through the CursorAdapter API.
        super(context, null, false);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // The same offline placeholder is used while loading, for an empty URI and on failure;
        // images are cached in memory and on disk, which is why deleteData has to purge both
        // caches.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_offline_img)
                .showImageForEmptyUri(R.drawable.ic_offline_img)
                .showImageOnFail(R.drawable.ic_offline_img).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();

        if (HotelBaseActivity.imageLoader == null) {
            HotelListScreen.imageLoader = ImageLoader.getInstance();
        }

        HotelBaseActivity.checkImageLoaderInit(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Columns are looked up by name; a missing column gives index -1, and reading index -1
        // throws.
        final int downloadStatus = cursor.getInt(cursor.getColumnIndex("status"));
        final String response = cursor.getString(cursor.getColumnIndex("response"));

        final int destinationId = cursor.getInt(cursor.getColumnIndex("destinationId"));

        ImageView mIvDestinationPhoto = (ImageView) view
                .findViewById(R.id.lod_imageview_destination);
        View mIvDelete = view.findViewById(R.id.lod_imageview_delete);
        View mIvRetryDownload = view.findViewById(R.id.lod_imageview_retry);
        TextView mTvDestinationName = (TextView) view
                .findViewById(R.id.lod_textview_destination);
        TextView mTvStateName = (TextView) view
                .findViewById(R.id.lod_textview_state);
        TextView mTvDownloadDate = (TextView) view
                .findViewById(R.id.lod_textview_time);

        // If the response JSON fails to parse, the error is reported and the rest of this block is
        // skipped, but the time and status handling below still runs.
        try {
            JSONObject overviewObject = new JSONObject(response);

            if (overviewObject.has("bestPhotoUrl")) {
                String photoUrl = overviewObject
                        .getString("bestPhotoUrl");
                HotelBaseActivity.imageLoader.displayImage(photoUrl, mIvDestinationPhoto,
                        mOptions, photoDownloadListener);
            }

            // Names are set to "" when absent so a recycled row view does not keep text from an
            // earlier row.
            if (overviewObject.has("displayName")) {
                mTvDestinationName.setText(overviewObject
                        .getString("displayName"));
            } else {
                mTvDestinationName.setText("");
            }

            if (overviewObject.has("stateName")) {
                mTvStateName.setText(overviewObject
                        .getString("stateName"));
            } else {
                mTvStateName.setText("");
            }

            // The JSON id only gates the wiring; the tags carry the cursor's destinationId. The
            // row gets its id under dest_name and its status under offline_text, which
            // openLandingPage reads back, and the retry button also carries the display name.
            if (overviewObject.has("id")) {
                mIvDelete.setTag(destinationId);
                mIvRetryDownload.setTag(destinationId);
                mIvRetryDownload.setTag(R.id.dest_name,
                        overviewObject.optString("displayName"));
                mIvDelete.setOnClickListener(clickListener);
                mIvRetryDownload.setOnClickListener(clickListener);
                view.setTag(R.id.dest_name, destinationId);
                view.setTag(R.id.offline_text, downloadStatus);
                view.setOnClickListener(clickListener);
                view.findViewById(R.id.MasterLayout01).setOnClickListener(
                        clickListener);

            } else {
                // Without an id the listeners are removed, so a recycled view cannot fire actions
                // using tags left over from another row.
                mIvDelete.setOnClickListener(null);
                mIvRetryDownload.setOnClickListener(null);
                view.setOnClickListener(null);
                view.findViewById(R.id.MasterLayout01).setOnClickListener(null);
            }
            HIQUtil.changeFontFace(mTvDestinationName, mContext);
            HIQUtil.changeFontFace(mTvStateName, mContext);
            HIQUtil.changeFontFaceItalic(mTvDownloadDate);
        } catch (JSONException e) {
            HIQExceptionHandler.getInstance().sendException(mContext, e);
        }

        String timeStr = "";

        // Html.fromHtml turns the <br /> into a line break; a null lastUpdate would be
        // concatenated as the text "null".
        timeStr = "Last updated on <br />";

        timeStr += cursor.getString(cursor
                .getColumnIndex("lastUpdate"));
        mTvDownloadDate.setText(Html.fromHtml(timeStr));

        // status -1: download failed
        if (downloadStatus == -1) {
            view.findViewById(R.id.lod_textview_download_failed).setVisibility(
                    View.VISIBLE);
        } else {
            view.findViewById(R.id.lod_textview_download_failed).setVisibility(
                    View.GONE);
        }

        // status 0: download in progress
        if (downloadStatus == 0
                && OfflineDownloadService.isRunning
                && OfflineDownloadService.mDestinationId
                .equals(String.valueOf(destinationId))) {

            view.findViewById(R.id.deleteretry).setVisibility(View.GONE);

            // A service message containing "Preparing" swaps the progress ring for the installing
            // indicator.
            if (null != OfflineDownloadService.getMessage()
                    && OfflineDownloadService.getMessage().contains(
                    "Preparing")) {
                view.findViewById(R.id.MasterLayout01).setVisibility(View.GONE);
                view.findViewById(R.id.lod_progress_installing).setVisibility(
                        View.VISIBLE);
            } else {

                // Reads the shared value set through SetProgress, not a per-row value.
                int currentProgress = m_iProgress;

                view.findViewById(R.id.lod_progress_installing).setVisibility(
                        View.GONE);
                view.findViewById(R.id.MasterLayout01).setVisibility(
                        View.VISIBLE);
                view.findViewById(R.id.deleteretry)
                        .setVisibility(View.GONE);

                ((MasterLayoutBlack) view.findViewById(R.id.MasterLayout01)).cusview
                        .setupprogress(currentProgress);

            }
        } else {
            view.findViewById(R.id.lod_progress_installing).setVisibility(
                    View.GONE);

            view.findViewById(R.id.MasterLayout01).setVisibility(View.GONE);
            view.findViewById(R.id.deleteretry).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list attaches the returned view itself.
        return mInflater.inflate(R.layout.layout_offline_destination, parent, false);
    }

    /**
     * Passed to every displayImage call; each callback is empty, so placeholders and caching come
     * from mOptions alone.
     */
    private final ImageLoadingListener photoDownloadListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    /**
     * One listener serves the buttons, the progress view and the row; the view id selects the
     * action.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.lod_imageview_delete:
                    // The tag is the Integer destination id, so 42 becomes "42", the same form
                    // used to compare against the service's mDestinationId.
                    final String deleteDestinationId = String.valueOf(view.getTag());
                    HashMap<String, Object> event = new HashMap<>();
                    // Fixed analytics payload sent to both layers before the confirmation dialog,
                    // so it is recorded even if the user then cancels.
                    event.put("screen", "DraftScreen");
                    event.put("itemCount", "1");
                    HIQWizRocketLayer.getInstance().pushEvents("Delete", event);
                    HIQUtil.sendEventToGAFromObject("Delete", "Delete in Android", event);
                    confirmNewDeletion(deleteDestinationId);
                    break;
                case R.id.lod_imageview_retry:
                    final String retryDestinationId = String
                            .valueOf(view.getTag());
                    // A logged-in user gets the sync confirmation; otherwise the id and name go to
                    // OfflineActivity.redirectToLogin.
                    if (FbSharedPrefrences.getInstance(mContext).isLoggedIn()) {
                        confirmNewRetry(retryDestinationId,
                                String.valueOf(view.getTag(R.id.dest_name)));
                    } else {
                        ((OfflineActivity) mContext).redirectToLogin(
                                retryDestinationId,
                                String.valueOf(view.getTag(R.id.dest_name)));
                    }

                    break;
                // A click on the progress view asks to cancel the running download.
                case R.id.MasterLayout01:
                    cancelNewDownload();
                    break;
                // Row clicks land here only if the inflated row root has the id lod_layout;
                // otherwise they hit default and do nothing.
                case R.id.lod_layout:
                    openLandingPage(view);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The positive button calls stopDownload with no destination id, so it stops whatever the
     * service is downloading.
     */
    private void cancelNewDownload() {
        HIQDialogs.showConfirmationDialog((Activity) mContext,
                "Cancel Download",
                "Are you sure you want to cancel this download?", mContext.getString(R.string.yes), mContext.getString(R.string.no), new HIQDialogs.ClickListener() {
            @Override
            public void onPositiveButtonClick() {
                OfflineDownloadService.stopDownload();
            }

            @Override
            public void onNegativeButtonClick() {
            }

            @Override
            public void onNeutralButtonClick() {

            }
        });
    }

    /**
     * Confirming hands off to checkAndStartDownloadService, which runs the precondition checks
     * before anything starts.
     */
    public void confirmNewRetry(final String destinationId,
                                final String destinationName) {
        HIQDialogs.showConfirmationDialog((Activity) mContext, "Sync for offline usage",
                "Are you sure you want to sync for offline usage?",
                mContext.getString(R.string.Sync),
                mContext.getString(R.string.cancel),
                new HIQDialogs.ClickListener() {

            @Override
            public void onPositiveButtonClick() {
                checkAndStartDownloadService(destinationId, destinationName);
            }

            @Override
            public void onNegativeButtonClick() {
            }

            @Override
            public void onNeutralButtonClick() {

            }
        });
    }

    /**
     * The delete path runs only after the user confirms, since deleteData removes the data and
     * cached images at once.
     */
    private void confirmNewDeletion(final String destinationId) {

        HIQDialogs.showConfirmationDialog((Activity) mContext,
                "Delete Offline Guide",
                "Are you sure you want to delete the offline guide?",
                mContext.getString(R.string.delete),
                mContext.getString(R.string.cancel),
                new HIQDialogs.ClickListener() {

                    @Override
                    public void onPositiveButtonClick() {
                        deleteData(destinationId);
                    }

                    @Override
                    public void onNegativeButtonClick() {
                    }

                    @Override
                    public void onNeutralButtonClick() {

                    }
                });
    }

    /**
     * Shows a non-cancellable progress dialog, unless the activity is finishing, then does the
     * slow deletion off the UI thread.
     */
    private void deleteData(final String destinationId) {
        mDeleteDialog = new ProgressDialog(mContext);
        mDeleteDialog.setCancelable(false);
        mDeleteDialog.setMessage("Deleting. Please wait.");
        if (!((Activity) mContext).isFinishing()) {
            mDeleteDialog.show();
        }

        new Thread(new Runnable() {

            @Override
            public void run() {
                DBManager manager = new DBManager();
                // Image URLs are fetched before deleteCompleteOfflineData runs, while the
                // destination's records are still there to query.
                ArrayList<String> deletionList = manager.getHotelImageUrls(destinationId);
                HIQUtil.deleteCachedImage(deletionList, HotelBaseActivity.imageLoader.getMemoryCache(), HotelBaseActivity.imageLoader.getDiskCache());
                if (deletionList != null) {
                    // Clearing and nulling lets the hotel list be dropped before the sightseeing
                    // list is loaded into the same variable.
                    deletionList.clear();
                    deletionList = null;
                }

                deletionList = manager.getSightseeingImageUrls(destinationId);
                HIQUtil.deleteCachedImage(deletionList, HotelBaseActivity.imageLoader.getMemoryCache(), HotelBaseActivity.imageLoader.getDiskCache());
                if (deletionList != null) {
                    deletionList.clear();
                    deletionList = null;
                }

                // The database data goes last, after both image sets have been purged from the
                // memory and disk caches.
                manager.deleteCompleteOfflineData(destinationId);
                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Dismissal goes through runOnUiThread because dialogs may only be touched
                        // on the UI thread.
                        if (mDeleteDialog != null) {
                            mDeleteDialog.dismiss();
                        }
                    }
                });
            }
        }).start();
    }

    private void openLandingPage(View view) {
        // Both tags are set in bindView together with the row listener, so a clickable row always
        // carries them. Parsing goes through String.valueOf because each tag is stored as an
        // Integer object.
        int offlineStatus = Integer.valueOf(String.valueOf(view
                .getTag(R.id.offline_text))),
                destinationId;
        // 1: downloaded, -1: failed, 0: downloading
        if (offlineStatus == 1) {
            destinationId = Integer.valueOf(String.valueOf(view
                    .getTag(R.id.dest_name)));
            ((OfflineActivity) mContext).landingPageIntent(destinationId);
        } else if (offlineStatus == -1) {

            HIQUtil.showErrorPopUp("Destination is not downloaded completely!",
                    true, mContext.getString(R.string.ok), mContext);
        } else if (offlineStatus == 0) {

            cancelNewDownload();
        }
    }

    private void checkAndStartDownloadService(String destinationId,
                                              String destinationName) {
        // With no download running, storage is checked, then the network, then
        // OfflineActivity.checkMapsDir runs. If the service is busy, a toast says which case
        // applies: with "42" in progress, retrying "42" gives the same-destination message and "7"
        // gives the another-destination one.
        if (!OfflineDownloadService.isRunning) {
            if (HIQUtil.hasSufficientMemory()) {
                if (HIQUtil.isNetworkAvailable()) {
                    ((OfflineActivity) mContext).checkMapsDir(destinationId,
                            destinationName);
                } else {
                    HIQUtil.showErrorPopUp(
                            mContext.getString(R.string.no_internet_msg), true,
                            mContext.getString(R.string.ok), mContext);
                }
            } else {
                HIQUtil.showErrorPopUp("Low memory!!", true,
                        mContext.getString(R.string.ok), mContext);
            }
        } else if (destinationId
                .equals(OfflineDownloadService.mDestinationId)) {
            HIQUtil.showToast(mContext, mContext
                    .getString(R.string.same_destination_being_downloaded),
                    Toast.LENGTH_SHORT);
        } else {
            HIQUtil.showToast(mContext, mContext
                    .getString(R.string.another_destination_being_downloaded),
                    Toast.LENGTH_SHORT);
        }
    }
}
