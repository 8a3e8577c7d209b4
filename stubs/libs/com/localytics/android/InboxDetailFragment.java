/* Stand-in for the Localytics SDK (not available here): shows an inbox message's creative page. */
package com.localytics.android;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class InboxDetailFragment extends Fragment {
    private static final String ARG_CAMPAIGN = "campaign";

    public static InboxDetailFragment newInstance(InboxCampaign campaign) {
        InboxDetailFragment fragment = new InboxDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CAMPAIGN, campaign);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView view = new WebView(inflater.getContext());
        InboxCampaign campaign = getArguments().getParcelable(ARG_CAMPAIGN);
        if (campaign != null && campaign.hasCreative()) {
            view.loadUrl(campaign.getCreativeUrl());
        }
        return view;
    }
}
