/*
 * Base activity that sets up a shared image loader, reports the screen to Google App Indexing
 * between onStart and onStop, and gives subclasses toolbar and runtime-permission helpers. For
 * indexing to happen, subclasses must set m_strPageTitle and m_strPageUrl before onStart. To use
 * the toolbar setters, they must first call initToolbar after setting a layout that contains
 * layout_toolbar; every setter does nothing while mToolbar is null. Permission results are sorted
 * into four overridable callbacks, which are empty here.
 */
package com.mironex;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.mironex.util.HIQUtil;
import com.mironex.util.ImageUtils;
import com.mironex.util.PermissionHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MasterActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Subclasses can clear this flag to keep a screen out of indexing; both the start and the stop
     * step check it.
     */
    public boolean mAllowIndexing = true;
    public boolean isDraftsActivityVisible = false;
    public boolean isVideoSubmitScreenVisible = false;
    protected String m_strPageTitle = "";
    protected String m_strPageUrl = "";
    protected Uri m_uriPage;
    protected Toolbar mToolbar = null;
    private GoogleApiClient mClient;


    /**
     * The field is static so that one ImageLoader is configured once and shared by every activity
     * built on this class.
     */
    public static ImageLoader imageLoader;// IMG loader

    private static final String BASE_APP_URI_STRING = "android-app://com.mironex/mironex/mironex/";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        // Because of the null check, the configuration runs only for the first such activity
        // created in the process.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageUtils.getImageConfiguration(this));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        IndexPageStart();
    }

    protected void IndexPageStart() {
        // Indexing runs only in release builds, only when allowed and only when a page title has
        // been set. The client is connected just before the view action starts.
        if (HIQConstant.RELEASE_BUILD && mAllowIndexing && !m_strPageTitle.isEmpty()) {
            mClient.connect();
            AppIndex.AppIndexApi.start(mClient, getAction());
        }
    }

    public Action getAction() {
        // The page URI is rebuilt on every call from the base app URI plus m_strPageUrl, so start
        // and end report the same action as long as the fields don't change in between.
        m_uriPage = Uri.parse(BASE_APP_URI_STRING + m_strPageUrl);
        Thing object = new Thing.Builder()
                .setName(m_strPageTitle)
                .setDescription(m_strPageTitle)
                .setUrl(m_uriPage)
                .build();

        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    protected void IndexPageStop() {
        if (HIQConstant.RELEASE_BUILD && mAllowIndexing) {
            AppIndex.AppIndexApi.end(mClient, getAction());
            mClient.disconnect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        IndexPageStop();
    }


    /**
     * The setters without the NC suffix also register the toolbar again as the support action bar
     * after the change; the NC variants change only the toolbar itself.
     */
    public void setToolbarTitle(String strTitle) {
        if (mToolbar != null) {
            mToolbar.setTitle(strTitle);
            setSupportActionBar(mToolbar);
        }
    }

    public void setToolbarTitleNC(String strTitle) {
        if (mToolbar != null) {
            mToolbar.setTitle(strTitle);
        }
    }


    public void setToolbarSubTitle(String strTitle) {
        if (mToolbar != null) {
            mToolbar.setSubtitle(strTitle);
            setSupportActionBar(mToolbar);
        }
    }

    public void setToolbarSubTitleNC(String strTitle) {
        if (mToolbar != null) {
            mToolbar.setSubtitle(strTitle);
        }
    }

    public void setToolbarBgColor(int iColor) {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(iColor);
            setSupportActionBar(mToolbar);
        }
    }

    public void setToolbarBgColorNC(int iColor) {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(iColor);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN) public void setToolbarBgDrawable(Drawable oDrwable) {
        if (mToolbar != null) {
            // Below Jelly Bean the older setBackgroundDrawable is used, because setBackground
            // exists only from API 16.
            if(HIQUtil.getAPILevel()>= Build.VERSION_CODES.JELLY_BEAN){
                mToolbar.setBackground(oDrwable);
            }else {
                mToolbar.setBackgroundDrawable(oDrwable);
            }

            setSupportActionBar(mToolbar);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN) public void setToolbarBgDrawableNC(Drawable oDrwable) {
        if (mToolbar != null) {
            if(HIQUtil.getAPILevel() >= Build.VERSION_CODES.JELLY_BEAN){
                mToolbar.setBackground(oDrwable);
            }else {
                mToolbar.setBackgroundDrawable(oDrwable);
            }
        }
    }


    public void setToolbarChanges() {
        setSupportActionBar(mToolbar);
    }

    public void setToolbarIconNC(int icon) {
        if (mToolbar != null) {
            // getSupportActionBar is called without a null check, so this depends on a support
            // action bar having been set earlier, for example by initToolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(icon);
        }
    }

    public void setToolbarArrowIconNC(int icon) {
        if (mToolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(icon);

        }
    }

    public void setToolbarIcon(int icon) {
        if (mToolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(icon);
            setSupportActionBar(mToolbar);
        }

    }

    public void setToolbarHomeClickNC() {
        if (mToolbar != null) {
            // The navigation click casts this activity to BaseDrawerActivity and toggles its
            // drawer, so this may only be called from activities of that type.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseDrawerActivity) MasterActivity.this).toggleDrawer();
                }
            });
        }
    }

    public void setToolbarHomeClick(View.OnClickListener oClick) {
    }

    public void initToolbar(){
        mToolbar = (Toolbar) findViewById(R.id.layout_toolbar);
        if (mToolbar != null) {
            // The toolbar becomes the support action bar first, so that the home-as-up calls below
            // configure this toolbar.
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarColor(int id) {
        if(HIQUtil.getAPILevel()>=Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(id);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as Android delivers when a request is interrupted, is ignored and no
        // callback runs.
        if (grantResults.length > 0) {
            if (grantResults.length == 1) { //show only when single permission is sought
                // A single permission is checked again through PermissionHelper instead of being
                // read from grantResults, and then goes to onPermissionAccepted or
                // onPermissionRejected.
                if (PermissionHelper.isPermissionAvailable(this, permissions[0])) {
                    onPermissionAccepted(requestCode, permissions);
                } else {
                    onPermissionRejected(requestCode, permissions);
                }
            } else {
                // When several permissions were requested, each one not currently held is
                // collected. For example, if camera and microphone were requested and only the
                // microphone was denied, onPermissionGroupRejected is called with just the
                // microphone; if all were granted, onPermissionGroupAccepted gets the full array.
                List<String> revokedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (!PermissionHelper.isPermissionAvailable(this, permissions[i])) {
                        revokedPermissions.add(permissions[i]);
                    }
                }
                if (revokedPermissions.size() > 0) {
                    onPermissionGroupRejected(requestCode, revokedPermissions.toArray(new String[]{}));
                } else {
                    onPermissionGroupAccepted(requestCode, permissions);
                }
            }
        }
    }

    public void invokePermissionRequest(String[] permissions, int resultCode){
        ActivityCompat.requestPermissions(this, permissions, resultCode);
    }

    public void onPermissionAccepted(int resultCode, String[] permission) {

    }

    public void onPermissionRejected(int resultCode, String[] permissionRejected) {
    }

    public void onPermissionGroupAccepted(int resultCode, String[] permissionAccepted) {
    }

    public void onPermissionGroupRejected(int resultCode, String[] permissionRejected) {
    }

    /**
     * Returns true when every listed permission is already held. Otherwise it requests only the
     * missing ones and returns false, using deniedPermissionCode as the request code that comes
     * back in onRequestPermissionsResult. For a list of camera and storage where camera is held,
     * only storage is requested and the result is false; an empty list returns true.
     */
    public boolean isRequestPermissionRequired(ArrayList<String> permissionList, int deniedPermissionCode) {
        boolean permissionStatus = true;
        ArrayList<String> requiredPermission = new ArrayList<>();
        for(String permission : permissionList){
            if(!PermissionHelper.isPermissionAvailable(this, permission))
                requiredPermission.add(permission);
        }
        if(requiredPermission.size()>0) {
            invokePermissionRequest(requiredPermission.toArray(new String[]{}), deniedPermissionCode);
            permissionStatus = false;
        }
        return permissionStatus;

    }


}
