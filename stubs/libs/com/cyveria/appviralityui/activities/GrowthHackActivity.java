/* Stand-in for the referral SDK's UI package (not available here): the refer-and-earn screen the
 * app opens with the campaign details and followers as extras. It shows the first campaign's
 * offer, the user's referral code and share link, and the names of the followers passed. */
package com.cyveria.appviralityui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyveria.CampaignDetail;
import com.cyveria.appviralityui.bean.UserFollowers;

import java.util.ArrayList;

public class GrowthHackActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ArrayList<CampaignDetail> campaigns = (ArrayList<CampaignDetail>) getIntent().getSerializableExtra("campaign_details");
        if (campaigns != null && !campaigns.isEmpty()) {
            CampaignDetail campaign = campaigns.get(0);
            addText(layout, campaign.campaignTitle);
            addText(layout, campaign.campaignDescription);
            addText(layout, "Your code: " + campaign.referralCode);
            addText(layout, campaign.shareUrl);
        }
        ArrayList<UserFollowers> followers = (ArrayList<UserFollowers>) getIntent().getSerializableExtra("user_followers");
        if (followers != null) {
            for (UserFollowers follower : followers) {
                addText(layout, follower.displayName);
            }
        }
        setContentView(layout);
    }

    private void addText(LinearLayout layout, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        layout.addView(view);
    }
}
