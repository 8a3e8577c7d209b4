/*
 * Runs one offline-guide download as a started service and mirrors its progress in an ongoing
 * notification and in local broadcasts. onStartCommand checks free memory, resets the shared
 * static state, creates a DownloadDestinationOverview for the destination URL and posts the first
 * notification. Other code reports through the static entry points, which forward to the current
 * Updater only while one exists. Progress is the ratio of the static mCurrentSize to mTotalSize,
 * and the status codes 100 (done) and -400 (cancelled) passed to updateNotification end the run:
 * they finish the notification, update the database, broadcast, clear mUpdater and stop the
 * service.
 */
package com.mironex.controller;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.mironex.DestinationOverviewNew;
import com.mironex.HIQConstant;
import com.mironex.OfflineActivity;
import com.mironex.manager.OfflineResponseWriter;
import com.mironex.manager.SingletonNetwork;
import com.mironex.manager.bean.destination.DestOverView;
import com.mironex.manager.bean.destination.DestVideoPhotoReview;
import com.mironex.util.DBManager;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.io.File;
import java.util.HashMap;

public class OfflineDownloadService extends Service  implements UpdateNotification {
    public static boolean isRunning = false;
    public static String mDestinationId = null;
    /**
     * Used as the progress bar maximum while the value plotted is a 0–100 percentage, so the two
     * scales line up only while this stays 100.
     */
    public static int MAX_RESPONSES = 100;
    public static boolean isInterrupted = false;
    /**
     * Set by other code; only the ratio mCurrentSize / mTotalSize is read here, as a percentage.
     */
    public static float mTotalSize = 0;
    public static float mCurrentSize = 0;

    private static int mResponseCounter = 0;
    private static String mMessage = "Initializing...";
    private static Updater mUpdater = null;
    private static boolean isDBDone = false;
    private static String mDestinationName = null;

    private NotificationManager mManager = null;
    private NotificationCompat.Builder mBuilder = null;
    /**
     * Last status code shown; once it is -400, both updateNotification and update ignore every
     * call until onStartCommand resets it.
     */
    private int mCurrent = 0;
    /**
     * Start id of the accepted request, so stopSelf in update ends the service only if no newer
     * start has arrived.
     */
    private int mStartId = -1;
    private DownloadDestinationOverview  mDownloadDestinationOverview = null;
    private boolean isInstalling = false;

    public static synchronized void responseReceived() {
        mResponseCounter++;
        if(mUpdater != null) {
            mUpdater.update();
        }
    }

    public static String getMessage() {
        return mMessage;
    }

    public static synchronized void setMessage(String message) {
        mMessage = message;
    }

    /**
     * Sets isDBDone before calling finish, so the earlier finish calls from imageDownloadComplete
     * or checkNext take effect only after this one.
     */
    public static synchronized void dbWriteCompleted() {
        isDBDone = true;
        if(mUpdater != null) {
            mUpdater.finish();
        }
    }

    public static synchronized void imageDownloadComplete() {
        if(mUpdater != null) {
            mUpdater.finish();
        }
    }

    public static synchronized void checkNext() {
        if(mUpdater != null) {
            mUpdater.finish();
        }
    }

    public static synchronized void stopDownload() {
        if(mUpdater != null) {
            mUpdater.stopDownload();
        }
    }

    public static void startInstalling() {
        setMessage("Preparing. Please wait...");
        if(mUpdater != null) {
            mUpdater.startInstalling();
        }
    }

    public class Updater {
        public void update() {
            // Example: mCurrentSize 25 and mTotalSize 200 give (25*100)/200 = 12.5, truncated to
            // 12.
            int currentProgress = (int) ((mCurrentSize * 100)/mTotalSize);
            mBuilder.setContentText(mMessage).setProgress(MAX_RESPONSES, currentProgress, false);

            // The destination id, parsed as an integer, is the notification id, so each post
            // replaces that destination's notification.
            mManager.notify(Integer.valueOf(mDestinationId), mBuilder.build());
            sendProgress(currentProgress);
        }

        public void stopDownload() {
            setMessage("Download Interrupted");
            HashMap<String,Object> offlineDownload = new HashMap<>();
            offlineDownload.put("ID",String.valueOf(mDestinationId));
            offlineDownload.put("Name",mDestinationName);
            offlineDownload.put("isZip",true);
            offlineDownload.put("isUserCancelled",true);
            offlineDownload.put("type","stop");
            offlineDownload.put("size",mTotalSize);
            HIQWizRocketLayer.getInstance().pushEvents("offlineDownload", offlineDownload);
            HIQUtil.sendEventToGAFromObject("OfflineDownload",
                    "Offline Download in Android", offlineDownload);
            // The notification is finished as cancelled before the download object is given the
            // same -400 code.
            updateNotification(-400);
            mDownloadDestinationOverview.status(-400);
        }

        public synchronized void finish() {
            // Reports status 5 only once both a download object exists and the database write is
            // done.
            if(mDownloadDestinationOverview != null && isDBDone) {
                mDownloadDestinationOverview.status(5);
            }
        }

        public void startInstalling() {
            mBuilder.setProgress(0, 0, false);
            // Switches the bar to indeterminate; nothing is posted here, and isInstalling is
            // carried by later progress broadcasts.
            mBuilder.setProgress(100, 0, true);
            isInstalling = true;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createNotification();
    }

    private void createNotification()  {
        mCurrent = 0;

        mManager = (NotificationManager) getSystemService(
                NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without a destination id do nothing, which includes the null intent a sticky
        // restart delivers.
        if(intent != null && intent.hasExtra(HIQConstant.DESTINATION_ID)) {
            String destinationId = intent.getStringExtra(HIQConstant.DESTINATION_ID);
            String destinationName = intent.getStringExtra("listing_header_name");

            // On low memory only a dismissable notice is shown (else branch), and the service
            // stops itself only if no other download is already running.
            if(HIQUtil.hasSufficientMemory()) {
                isRunning = true;
                mDestinationId = destinationId;
                mDestinationName = destinationName;

                // Static state outlives earlier runs in the same process, so every field is reset
                // here; mCurrent must return to 0 or a previous -400 would block all updates.
                isDBDone = false;
                mCurrent = 0;
                mStartId = startId;
                mUpdater = new Updater();
                setMessage("Initializing...");
                isInterrupted = false;
                mResponseCounter = 0;

                OfflineResponseWriter.getInstance(this).setResponsesReceived(false);
                SingletonNetwork.getInstance().setResponsesReceived(false);
                isInstalling = false;

                mDownloadDestinationOverview = new DownloadDestinationOverview(this,
                        HIQConstant.GET_DESTINATION_LIST + "/" + mDestinationId,
                        this);
                // Clears the Maps and SKMaps folders under the app's files directory on a
                // background thread, so the start is not delayed.
                deleteMapDirectory();

                Intent i = null;
                // With a "from" extra the tap opens DestinationOverviewNew, forwarding the origin
                // data only for "destination" or "search"; a null "from" value leaves no tap
                // action, and without the extra OfflineActivity opens.
                if(intent.hasExtra("from")) {
                    String intentFrom = intent.getStringExtra("from");
                    if(intentFrom != null) {
                        i = new Intent(this, DestinationOverviewNew.class);
                        DestVideoPhotoReview mDestBottomView  = intent.getParcelableExtra
                                (HIQConstant.DEST_DATA_BOTTOM_VIEW);
                        Parcelable mDestinations =intent.getParcelableExtra
                                ("destination_object");

                        if (intentFrom.equals("destination")) {
                            i.putExtra("from", "destination");
                            i.putExtra("destination_object", mDestinations);
                            i.putExtra(HIQConstant.DEST_DATA_BOTTOM_VIEW, mDestBottomView);
                        }else if (intentFrom.equals("search")) {
                            i.putExtra("from", "search");
                            i.putExtra("destination_object", mDestinations);
                            i.putExtra(HIQConstant.DEST_DATA_BOTTOM_VIEW, mDestBottomView);
                        }
                    }
                }else {
                    i = new Intent(this, OfflineActivity.class);
                }

                PendingIntent pIntent = null;
                if(i != null) {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0,
                    // so the tap carries this start's extras.
                    pIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
                    // Opens the activity in a new task when the notification is tapped
                    mBuilder.setContentIntent(pIntent);
                }

                Intent intent1 = new Intent("offlineDownloadStartedReceiver");
                intent1.putExtra("destinationId", mDestinationId);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);

                mBuilder.setContentTitle(mDestinationName + " offline guide").setContentText(mMessage)
                        .setAutoCancel(false).setOngoing(true).setOnlyAlertOnce(true);

                // Code 0 sends a progress broadcast and posts the initial notification without
                // taking the terminal branch.
                updateNotification(0);
            }else {
                mBuilder.setContentTitle("Downloading for offline").setContentText("Low Memory!")
                        .setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setAutoCancel(true).setOngoing(false).setOnlyAlertOnce(true);

                mBuilder.setProgress(0, 0, false);
                mManager.notify(Integer.valueOf(destinationId), mBuilder.build());
                if(!isRunning) {
                    stopSelf(startId);
                }
            }
        }
        return START_STICKY;
    }

    private void deleteMapDirectory() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getFilesDir returns the app's internal files directory.
                File externalDir = getFilesDir();
                String mapDirPath = externalDir.getAbsolutePath();

                File dest = new File(mapDirPath + "/Maps");
                HIQUtil.deleteDirectory(dest.getAbsolutePath());

                dest = new File(mapDirPath + "/SKMaps");
                HIQUtil.deleteDirectory(dest.getAbsolutePath());
            }
        }).start();
    }

    private void sendOfflineStatus() {
        // Status 1 marks the destination as available offline; cancellation in update writes -1
        // instead.
        new DBManager().changeOfflineStatus(mDestinationId, 1);

        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("offlineDownloadSuccess"));
        DestinationOverviewNew.offlineStatus(mDestinationId, true);

        HashMap<String,Object> offlineDownload = new HashMap<>();
        offlineDownload.put("ID",String.valueOf(mDestinationId));
        offlineDownload.put("Name",mDestinationName);
        offlineDownload.put("isZip",true);
        offlineDownload.put("type","success");
        offlineDownload.put("size",mTotalSize);
        HIQWizRocketLayer.getInstance().pushEvents("offlineDownload", offlineDownload);
        HIQUtil.sendEventToGAFromObject("OfflineDownload",
                "Offline Download in Android", offlineDownload);
    }

    @Override
    public void updateNotification(int current) {
        // Once the run has ended as cancelled, later calls are dropped here as well as inside
        // update.
        if(mCurrent != -400) {
            update(current);
        }
    }

    private void sendProgress(int progress) {
        Intent intent = new Intent("offlineDownloadProgress");
        intent.putExtra("progress", progress);
        intent.putExtra("isInstalling", isInstalling);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Negative codes other than -400 change only the builder text and post nothing. Example: 50
     * broadcasts progress, posts and stores 50; 100 broadcasts progress, then takes the terminal
     * branch; -400 skips the progress broadcast and goes straight to the terminal branch.
     */
    private synchronized void update(int current) {
        if(mCurrent != -400) {
            mBuilder.setContentText(mMessage).setOngoing(true);

            if (current >= 0 || current == -400) {
                if (current != -400) {
                    int currentProgress = (int) ((mCurrentSize * 100) / mTotalSize);
                    sendProgress(currentProgress);
                }

                if (current != 0 && (current == 100 || current == -400)) {
                    mBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done)
                            .setAutoCancel(true).setOngoing(false);

                    mBuilder.setProgress(0, 0, false);
                    sendProgress(100);

                    mManager.notify(Integer.valueOf(mDestinationId), mBuilder.build());

                    // Stored before the database work, so for -400 any call arriving afterwards is
                    // ignored.
                    mCurrent = current;

                    if (current == -400) {
                        //Cancelled. Revert Back status to not downloaded.
                        mBuilder.setProgress(0, 0, false);

                        // A cancel deletes the partly downloaded data and sets the status back to
                        // -1; it sends the same "offlineDownloadSuccess" action, with false passed
                        // to DestinationOverviewNew.
                        DBManager dbManager = new DBManager();
                        dbManager.deleteDownloadedData(mDestinationId);
                        dbManager.changeOfflineStatus(mDestinationId, -1);

                        LocalBroadcastManager.getInstance(this).sendBroadcast(
                                new Intent("offlineDownloadSuccess"));
                        DestinationOverviewNew.offlineStatus(mDestinationId, false);
                    }else {
                        sendOfflineStatus();
                    }

                    // Clearing mUpdater makes every static entry point a no-op until the next
                    // start.
                    isRunning = false;
                    mUpdater = null;
                    stopSelf(mStartId);
                    mStartId = -1;
                    System.gc();
                }else {
                    mManager.notify(Integer.valueOf(mDestinationId), mBuilder.build());
                    mCurrent = current;
                }
            }
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // A running download is cancelled when the app's task is removed, through the download
        // object when one exists and otherwise directly through the notification.
        if(isRunning) {
            if(mDownloadDestinationOverview != null) {
                mDownloadDestinationOverview.status(-400);
            }else {
                setMessage("Download Interrupted!");
                updateNotification(-400);
            }
        }
    }
}
