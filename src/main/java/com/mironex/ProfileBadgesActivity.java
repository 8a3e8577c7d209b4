/*
 * Shows one user's badges in a grid and lets each badge be opened and shared. onCreate reads the
 * BadgesDetails and the user id from the intent, fills the header text and binds the grid to an
 * inner adapter over the badge list. It then readies the Facebook SDK, a CallbackManager and a
 * ShareDialog. The adapter and the item click handler index the same mBadges list, so a grid
 * position picks the same badge in both, and activity results are passed on to the
 * CallbackManager.
 */
package com.mironex;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mironex.manager.bean.userprofile.Badges;
import com.mironex.manager.bean.userprofile.BadgesDetails;
import com.mironex.util.HIQUtil;
import com.mironex.viewer.BadgeDialog;

import java.util.List;

/**
 * All badges of a user (extras "badge_intent" = BadgesDetails, "user_id", "display_name"); badges
 * not earned yet are grey. A tap opens the BadgeDialog, whose share reaches shareToFb.
 */
public class ProfileBadgesActivity extends HotelBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Set once in onCreate before the adapter is attached; BadgeAdapter and onItemClick both read
     * it.
     */
    private List<Badges> mBadges;
    /**
     * Holds -1 when the intent has no "user_id"; it is handed to every BadgeDialog.
     */
    private int mUserId;
    private CallbackManager mCallbackManager;
    private ShareDialog mFbShareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_badges_screen);
        BadgesDetails badgesDetails = (BadgesDetails) getIntent().getSerializableExtra("badge_intent");
        mUserId = getIntent().getIntExtra("user_id", -1);
        getSupportActionBar().setTitle("Badges");
        getSupportActionBar().setSubtitle(getIntent().getStringExtra("display_name"));

        mBadges = badgesDetails.getBadges();
        ((TextView) findViewById(R.id.pbs_text)).setText(badgesDetails.getBadgesText());
        GridView grid = (GridView) findViewById(R.id.pbs_grid);
        grid.setAdapter(new BadgeAdapter());
        grid.setOnItemClickListener(this);

        // The SDK is initialised before the CallbackManager and ShareDialog are created, because
        // those objects depend on it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();
        mFbShareDialog = new ShareDialog(this);
        HIQUtil.sendScreenNameToGA("Badges List Screen");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each tap makes a new dialog; position is an index into mBadges because the grid's
        // adapter counts and binds that same list.
        BadgeDialog dialog = new BadgeDialog(this, mUserId);
        dialog.SetBadge(mBadges.get(position));
        dialog.show();
    }

    /**
     * Facebook share of a badge, called by MiroNexShareDialog.
     */
    public void shareToFb(String contentURLString, String contentDescription, String contentTitle, String imageURL) {
        // When the link dialog cannot be shown, the method returns without sharing anything.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
            linkBuilder.setContentUrl(Uri.parse(contentURLString));
            linkBuilder.setContentDescription(contentDescription);
            linkBuilder.setContentTitle(contentTitle);
            // Without an image URL the link is shared with no image set.
            if (imageURL != null) {
                linkBuilder.setImageUrl(Uri.parse(imageURL));
            }
            mFbShareDialog.show(linkBuilder.build());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, then every result goes on to the Facebook
        // CallbackManager.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private class BadgeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBadges.size();
        }

        @Override
        public Badges getItem(int position) {
            return mBadges.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.profile_badge_item, parent, false);
            }
            Badges badge = mBadges.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.pbi_image);
            // imageLoader is inherited from the activity's superclass.
            imageLoader.displayImage(badge.getBadgeImage(), image);
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 1 keeps the colours and 0 turns the image grey. The filter is set on
            // every bind because a recycled row may still carry the filter of another badge.
            matrix.setSaturation(badge.isHasBadge() ? 1 : 0);
            image.setColorFilter(new ColorMatrixColorFilter(matrix));
            ((TextView) convertView.findViewById(R.id.pbi_name)).setText(badge.getBadgeName());
            return convertView;
        }
    }
}
