/* Stand-in for the Localytics SDK (not available here): the inbox list. Inbox messages come from
 * the Localytics service, which cannot be reached here, so loading finishes with no message. */
package com.localytics.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class InboxListAdapter extends BaseAdapter {
    public interface Listener {
        void didFinishLoadingCampaigns();
    }

    private final Context mContext;
    private final List<InboxCampaign> mCampaigns = new ArrayList<InboxCampaign>();

    public InboxListAdapter(Context context) {
        mContext = context;
    }

    public void getData(final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
                listener.didFinishLoadingCampaigns();
            }
        });
    }

    @Override
    public int getCount() {
        return mCampaigns.size();
    }

    @Override
    public InboxCampaign getItem(int position) {
        return mCampaigns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows here are bare TextViews with only the title, while the Localytics SDK's adapter
        // builds its own rows showing more of each message.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setText(getItem(position).getTitle());
        return view;
    }
}
