/*
 * Feeds a list with the stored notifications, one notification_list_item row per entry, and reuses
 * recycled rows. Each row shows the title, the message, an age computed against the current clock
 * when the row is bound, and an optional image loaded through the shared image loader. The read
 * flag decides both the weight of the title and the row background.
 */
package com.mironex.notifications;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mironex.HotelBaseActivity;
import com.mironex.R;

import java.util.List;

/**
 * Rows of the local notification inbox: image, title, message and age. Unread rows have a bold
 * title on a tinted background.
 */
public class NotificationAdapter extends BaseAdapter {

    private static final int UNREAD_BACKGROUND = 0xFFEAF1FB;

    private final LayoutInflater mInflater;
    private final List<NotificationData> mNotifications;

    public NotificationAdapter(Context context, List<NotificationData> notifications) {
        mInflater = LayoutInflater.from(context);
        mNotifications = notifications;
    }

    @Override
    public int getCount() {
        return mNotifications.size();
    }

    @Override
    public NotificationData getItem(int position) {
        return mNotifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row's table id as the item id, widened from int to long.
        return mNotifications.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the values of its previous entry, so every field below,
        // including image visibility and background, is set on every call, not only on freshly
        // inflated rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.notification_list_item, parent, false);
        }
        NotificationData data = mNotifications.get(position);
        boolean isUnread = data.getRead() == 0;

        TextView title = (TextView) convertView.findViewById(R.id.nli_title);
        title.setText(data.getTitle());
        title.setTypeface(null, isUnread ? Typeface.BOLD : Typeface.NORMAL);
        ((TextView) convertView.findViewById(R.id.nli_message)).setText(data.getMessage());
        ((TextView) convertView.findViewById(R.id.nli_time)).setText(DateUtils.getRelativeTimeSpanString(data.getTime(),
                System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));

        ImageView image = (ImageView) convertView.findViewById(R.id.nli_image);
        // A null or empty URL hides the image view entirely; the other branch sets it back to
        // VISIBLE because a recycled row may have been hidden.
        if (TextUtils.isEmpty(data.getImageUrl())) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            HotelBaseActivity.imageLoader.displayImage(data.getImageUrl(), image);
        }
        // Only a read value of exactly 0 gets the tinted background, matching the bold title
        // above; any other value shows the plain white row.
        convertView.setBackgroundColor(isUnread ? UNREAD_BACKGROUND : 0xFFFFFFFF);
        return convertView;
    }
}
