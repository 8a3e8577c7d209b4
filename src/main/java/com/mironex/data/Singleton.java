/*
 * Process-wide holder for shared app state, mostly the video review flow. It keeps location and
 * destination fields, recording progress flags, thumbnails and the user info. It also manages the
 * folder layout for raw recorded clips and a few values kept in one private SharedPreferences
 * file. SetDirectories must run before the recording directory methods, because they resolve paths
 * against the static ORIG_FILES_DIR it sets.
 */
package com.mironex.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;

import com.google.firebase.messaging.FirebaseMessaging;
import com.mironex.MiroNex;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Singleton {

    public String m_strLocationDestName;
    public String m_iLocationDestId;
    public String m_iLocationCityId = "";
    public String m_strLocationCityName = "";
    public Location m_oLocation;
    public VideoReviewData m_oReviewData;
    public int mNotificationId = 0;
    public FirebaseMessaging gcm;
    public String m_strCurrentId, m_strCurrentName, m_strType;
    public int currentProgressBar = 0;
    public int currentTotalBar = 0;
    public String m_strMasterId = "";
    public ArrayList<VideoSkeletonData> m_arrVideoSkelData = new ArrayList<>();
    public boolean m_bSessionInProgress = false;
    public boolean m_bCreationInProgress = false;
    public String recordingDirectory = "";

    public ArrayList<Bitmap> m_arrBimapThumbnails = new ArrayList<>();
    public boolean m_bUploading = false;
    public boolean m_bStartVerifying = false;
    public HIQUserInfo userinfo = null;
    private int mUpdateStatus = -1;

    /**
     * Despite the name, a long.
     */
    public long m_strTaskId;
    public String m_strFinalVideo;
    public boolean m_bCustomDeeplinkFlow=false;
    public String deeplinkPartner;
    private boolean isHomeRefreshRequired = false;
    public boolean IsDeepLinkReview=false;
    public int deepLinkPartnerId=-1;

    private static Singleton mInstance = null;
    private String videoObjectId;

    // Directory of Original (Unpreprocessed) recorded clips
    public static File ORIG_FILES_DIR;
    public File currentRecorderDirectory;

    /**
     * Private, so getInstance is the only way to obtain the object; user info is never null on a
     * fresh instance.
     */
    private Singleton() {
        userinfo = new HIQUserInfo();
    }

    public static Singleton getInstance() {
        if (mInstance == null) {
            mInstance = new Singleton();
        }

        return mInstance;
    }

    /**
     * Puts the clip folder under the app's internal files directory, creating it and any missing
     * parents on first use.
     */
    public void SetDirectories(Context oContext) {
        File externalRoot = oContext.getFilesDir();
        ORIG_FILES_DIR = new File(externalRoot, "OrigFilesVideo");
        if (!ORIG_FILES_DIR.exists()) {
            ORIG_FILES_DIR.mkdirs();
        }
    }

    /**
     * Deletes only the direct children of the current recording folder, then the folder itself.
     * The context argument is not used.
     */
    public void RemoveRecordingDirectory(Context context) {
        File dir = new File(ORIG_FILES_DIR.getPath(), "" + recordingDirectory);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            dir.delete();
        }
    }

    /**
     * When a session is in progress, it reuses the stored folder only if that folder exists and
     * holds at least one file; an empty one is deleted. Otherwise it names a new folder after the
     * current time in yyyyMMdd_HHmmss form and stores that name for later calls.
     */
    public File GetRecordingDirectory() {
        File dir;
        if (m_bSessionInProgress) {
            //use available directory name
            dir = new File(ORIG_FILES_DIR.getPath(), "" + recordingDirectory);
            if (dir.exists() && dir.listFiles().length > 0) {
                return dir;
            } else {
                dir.delete();
            }
        }
        //create new directory name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        recordingDirectory = timeStamp;

        dir = new File(ORIG_FILES_DIR.getPath(), "" + timeStamp);
        dir.mkdirs();
        return dir;
    }

    /**
     * apply() writes to disk asynchronously, so a read straight after still sees the new value in
     * memory.
     */
    public void StoreProgress(int currentProgress) {
        SharedPreferences sharedPreferences = MiroNex.getHIQApplicationContext().getSharedPreferences("VideoReviewsHolidaIQ", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("progress", currentProgress);
        editor.apply();
    }

    /**
     * Returns 0 when no prefix has been stored yet.
     */
    public int GetLastVideoPrefix() {
        SharedPreferences sharedPreferences = MiroNex.getHIQApplicationContext().getSharedPreferences("VideoReviewsHolidaIQ", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("videoPrefix", 0);
    }

    public void StoreVideoPrefix(int videoFileNamePrefix) {
        SharedPreferences sharedPreferences = MiroNex.getHIQApplicationContext().getSharedPreferences("VideoReviewsHolidaIQ", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("videoPrefix", videoFileNamePrefix);
        editor.apply();
    }

    public int getUpdateStatus() {
        return mUpdateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.mUpdateStatus = updateStatus;
    }

    public boolean isHomeRefreshRequired() {
        return isHomeRefreshRequired;
    }

    public void setIsHomeRefreshRequired(boolean isHomeRefreshRequired) {
        this.isHomeRefreshRequired = isHomeRefreshRequired;
    }

    /**
     * Re-reads the preferences on every call, so the cached field always mirrors the stored value,
     * with "" when none is stored.
     */
    public String getVideoObjectId() {
        SharedPreferences sharedPreferences = MiroNex.getHIQApplicationContext().getSharedPreferences("VideoReviewsHolidaIQ", Context.MODE_PRIVATE);
        videoObjectId =  sharedPreferences.getString("videoObjectId", "");
        return videoObjectId;
    }

    public void setVideoObjectId(String videoObjectId) {
        SharedPreferences sharedPreferences = MiroNex.getHIQApplicationContext().getSharedPreferences("VideoReviewsHolidaIQ", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("videoObjectId", videoObjectId);
        editor.apply();
        this.videoObjectId = videoObjectId;
    }
}
