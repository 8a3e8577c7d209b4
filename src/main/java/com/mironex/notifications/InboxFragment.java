/*
 * Shows the Localytics inbox campaigns in a list, filled asynchronously by InboxListAdapter, and
 * reacts to taps on them. Once loading finishes, the progress bar is hidden, and the empty-inbox
 * text appears when no campaign came back. A tap counts the first open of an unread campaign in
 * the "inboxCount" preference and marks the campaign read. It then either follows the campaign's
 * "deeplink" attribute or opens HIQInboxDetailActivity for a campaign with a creative, and either
 * way it reports an "HIQInboxClicked" event to two tracking calls.
 */
package com.mironex.notifications;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mironex.HIQInboxDetailActivity;
import com.mironex.R;
import com.mironex.appinit.DeepLinkUtils;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.localytics.android.InboxCampaign;
import com.localytics.android.InboxListAdapter;

import java.util.HashMap;

public class InboxFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Created in onCreateView and read again in onItemClick, which takes the tapped campaign from
     * it by list position.
     */
    InboxListAdapter inboxListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.inbox_screen, container, false);

        ListView listView = (ListView) view.findViewById(R.id.lv_inbox);
        inboxListAdapter = new InboxListAdapter(getActivity());
        listView.setAdapter(inboxListAdapter);
        listView.setOnItemClickListener(this);

        // Loading runs asynchronously and the listener fires when it is done; the inflated view is
        // captured as final so the callback can reach its progress bar and empty-text children.
        inboxListAdapter.getData(new InboxListAdapter.Listener() {
            @Override
            public void didFinishLoadingCampaigns() {
                view.findViewById(R.id.pb).setVisibility(View.GONE);
                if (inboxListAdapter.getCount() == 0) {
                    // Set up empty inbox case.
                    view.findViewById(R.id.tv_empty_inbox).setVisibility(View.VISIBLE);
                }
            }
        });

        HIQUtil.sendScreenNameToGA("Inbox Localytics Screen");


        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InboxCampaign campaign = inboxListAdapter.getItem(position);

        // Only a campaign that is still unread raises the counter, so opening the same campaign
        // again adds nothing; this check has to run before setRead(true) below.
        if (!campaign.isRead()) {
            // Count one more opened message
            HIQSharedPrefrence.putInt("inboxCount", HIQSharedPrefrence.getInt("inboxCount", getActivity()) + 1, getActivity());
        }

        // Inbox item is marked as read when opened.
        campaign.setRead(true);
        // Redraws the rows so the new read state shows without reloading the campaigns.
        inboxListAdapter.notifyDataSetChanged();
        // The "deeplink" attribute wins over a creative, so a campaign with both only follows the
        // link; a campaign with neither is still marked read, but nothing opens and no event is
        // sent.
        if (campaign.getAttributes().containsKey("deeplink")) {
            DeepLinkUtils.parseURL(Uri.parse(campaign.getAttributes().get("deeplink")), getContext(), true, new HashMap<String, Object>());
            // Only the link case adds "Url" to the event map; the creative case sends just Type
            // and LinkType.
            HashMap<String, Object> oMap = new HashMap<>();
            oMap.put("Type", "Localytics");
            oMap.put("LinkType", "Deeplink");
            oMap.put("Url", campaign.getAttributes().get("deeplink"));
            HIQWizRocketLayer.getInstance().pushEvents("HIQInboxClicked",oMap);
            HIQUtil.sendEventToGAFromObject("HIQInboxClicked", "HIQInboxClicked in Android", oMap);
        } else if (campaign.hasCreative()) {
            Intent intent = new Intent(getActivity(), HIQInboxDetailActivity.class);
            // The campaign object itself travels as an extra, so HIQInboxDetailActivity gets the
            // same campaign data the list row shows.
            intent.putExtra("campaign", campaign);
            startActivity(intent);

            HashMap<String, Object> oMap = new HashMap<>();
            oMap.put("Type", "Localytics");
            oMap.put("LinkType", "Campaign");
            HIQWizRocketLayer.getInstance().pushEvents("HIQInboxClicked",oMap);
            HIQUtil.sendEventToGAFromObject("HIQInboxClicked", "HIQInboxClicked in Android", oMap);
        }
    }
}
