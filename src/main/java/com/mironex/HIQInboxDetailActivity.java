/*
 * Hosts a Localytics InboxDetailFragment for the InboxCampaign passed in the "campaign" extra, and
 * sends the screen name to Google Analytics on each creation.
 */
package com.mironex;

import android.os.Bundle;

import com.mironex.util.HIQUtil;
import com.localytics.android.InboxCampaign;
import com.localytics.android.InboxDetailFragment;

/**
 * HIQInboxDetailActivity
 * Shows the detail of a Localytics inbox campaign.
 */
public class HIQInboxDetailActivity extends HotelBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inbox_detail);

		// The fragment is added only on a fresh start, because after recreation the framework
		// restores the one already added.
		if (savedInstanceState == null) {
			InboxCampaign campaign = getIntent().getParcelableExtra("campaign");
			InboxDetailFragment inboxDetailFragment = InboxDetailFragment.newInstance(campaign);
			getFragmentManager().beginTransaction().add(R.id.container,inboxDetailFragment).commit();
		}
	  // Send ga tracker
		HIQUtil.sendScreenNameToGA("Inbox Localytics Detail Screen");
	}
}
