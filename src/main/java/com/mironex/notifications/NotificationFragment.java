/*
 * Lists the push notifications stored in the local notifications table, newest first, and opens a
 * notification's first deep link when it is tapped. The rows are read through NotificationsDao on
 * a background AsyncTask. When that finishes, the fragment shows either the empty-inbox text or
 * the list with a NotificationAdapter built over the same notificationDatas list. A tap indexes
 * that shared list by position, follows the link if there is one, and sets the row's read flag to
 * 1 both in the database and in memory so the list redraws.
 */
package com.mironex.notifications;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mironex.R;
import com.mironex.appinit.DeepLinkUtils;
import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationFragment extends Fragment implements AdapterView.OnItemClickListener {

    NotificationAdapter adapter;
    ListView lv_inbox;
    TextView tv_empty_inbox;
    ProgressBar pb;
    /**
     * Replaced by the DAO result in the background task; onItemClick indexes it by the same
     * positions the adapter shows.
     */
    List<NotificationData> notificationDatas = new ArrayList<>();
    NotificationsDao notificationsDao;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inbox_screen, container, false);


        lv_inbox = (ListView) view.findViewById(R.id.lv_inbox);
        lv_inbox.setOnItemClickListener(this);
        tv_empty_inbox = (TextView) view.findViewById(R.id.tv_empty_inbox);
        pb = (ProgressBar) view.findViewById(R.id.pb);

        notificationsDao = new NotificationsDao(getActivity());

        // The DAO is opened here on the main thread and closed by the background task after its
        // single read; onItemClick opens it again for each update it makes.
        notificationsDao.open();

        // The query runs in doInBackground off the main thread, and every view change waits for
        // onPostExecute, which runs on the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                //ALL NOTIFICATION FETCHING FROM DATABASE
                notificationDatas = notificationsDao.getAllNotifications();
                notificationsDao.close();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // With no rows, the list is never made visible and no adapter is set, so only the
                // empty text is left once the progress bar hides.
                if (notificationDatas.isEmpty()) {
                    tv_empty_inbox.setVisibility(View.VISIBLE);
                    pb.setVisibility(View.GONE);
                } else {
                    tv_empty_inbox.setVisibility(View.GONE);
                    pb.setVisibility(View.GONE);
                    lv_inbox.setVisibility(View.VISIBLE);
                    // The adapter exists only in this non-empty branch, and taps can only come
                    // from rows it shows.
                    adapter = new NotificationAdapter(getActivity(), notificationDatas);
                    lv_inbox.setAdapter(adapter);
                }
            }
        }.execute();

        //Handling ListView margin at lower devices
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below API 21, a 32-pixel bottom margin is added to the list; the cast expects the
            // list's parent to be a RelativeLayout, and any exception is logged so the screen
            // keeps its layout.
            try {
                RelativeLayout.LayoutParams oParams = (RelativeLayout.LayoutParams) lv_inbox.getLayoutParams();
                oParams.setMargins(0, 0, 0, 32);
                lv_inbox.setLayoutParams(oParams);

            } catch (Exception e) {
                ExceptionUtils.logException(e);
            }

        }

        return view;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions match this list directly because the adapter was built from the same list
        // object.
        NotificationData data = notificationDatas.get(position);

        HIQLog.v("DEEPLINK", " DeepLink URL     " + data.getDeeplinkOne());
        // Without a first deep link the tap causes no navigation, but the notification is still
        // marked read below.
        if (data.getDeeplinkOne() != null) {
            DeepLinkUtils.parseURL(Uri.parse(data.getDeeplinkOne()),getActivity(),false,new HashMap<String, Object>());
        }


        try {
            // The database is written only for an unread row (0), opening and closing the DAO
            // around that single update.
            if (data.getRead() == 0) {
                notificationsDao.open();
                notificationsDao.changeReadStatus(data.getId(), 1);
                notificationsDao.close();
            }
        } catch (Exception e) {

            // If the update fails it is only logged; the in-memory flag is still set below, so the
            // row looks read until the list is reloaded from the table.
            ExceptionUtils.logException(e);
        }

        // Setting the flag on the shared object lets notifyDataSetChanged redraw the row without
        // querying again.
        data.setRead(1);
        adapter.notifyDataSetChanged();


    }
}
