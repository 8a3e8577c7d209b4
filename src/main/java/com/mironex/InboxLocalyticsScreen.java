/*
 * Shows the notifications screen: it clears the new-notification flag in shared preferences, then
 * puts a NotificationFragment straight into the frame layout. A pager adapter is also defined that
 * maps page 0 to notifications and any other page to the inbox, but its count of one limits any
 * pager using it to the notifications page.
 */
package com.mironex;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.mironex.notifications.InboxFragment;
import com.mironex.notifications.NotificationFragment;
import com.mironex.util.HIQUtil;

public class InboxLocalyticsScreen extends HotelBaseActivity
{

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private static final int CONTENT_VIEW_ID = 10101010;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifications_layout);
        initToolbar();
        setToolbarBgColor(HIQUtil.getHotelThemeColor());
        setToolbarTitle("MiroNex Notifications");
        Toolbar mToolbar = (Toolbar) findViewById(R.id.layout_toolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        // apply saves the cleared flag in the background, so opening this screen marks
        // notifications as seen without blocking onCreate.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean("IS_NEW_NOTIFICATION", false);
        editor.apply();

        FragmentManager fm = getSupportFragmentManager();
        NotificationFragment newFragment = new NotificationFragment();
        // replace swaps out any fragment already in the frame, so only one notification fragment
        // is shown there.
        fm.beginTransaction().replace(R.id.frameLayout, newFragment, "Notification Fragment").commit();

    }

    private void SetUpViewPager()
    {
        NotificationPagerAdapter oAdapter = new NotificationPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(oAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean val = true;
        // Home goes through onBackPressed; every other item is left to the parent, whose answer is
        // returned.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        else
            val = super.onOptionsItemSelected(item);

        return val;
    }

    public class NotificationPagerAdapter extends FragmentStatePagerAdapter
    {
        public NotificationPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i)
        {
            switch (i)
            {
                case 0:
                    return new NotificationFragment();
                default:
                    return new InboxFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            switch (position)
            {
                case 0:
                    return "Notifications";
                default:
                    return "Inbox";
            }
        }

        @Override
        public int getCount()
        {
            // With a count of 1 a pager requests only position 0, so the inbox page is never
            // shown.
            return 1;
        }
    }
}
