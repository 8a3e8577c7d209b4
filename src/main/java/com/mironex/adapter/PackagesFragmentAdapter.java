/*
 * Supplies a three-tab pager of PackagesLandingFragment instances for international, domestic and
 * theme packages. getItem builds each tab's fragment lazily and passes its Mode under the "mode"
 * argument key. It keeps each fragment in a field, so later calls return the same instance.
 * getPageTitle maps the same positions to localized string titles.
 */
package com.mironex.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mironex.PackagesLandingFragment;
import com.mironex.R;

public class PackagesFragmentAdapter extends FragmentPagerAdapter {

    private Context mContext;
    /**
     * One cached fragment per tab, created on first request and held for the adapter's lifetime.
     */
    private PackagesLandingFragment mInternationalFragment;
    private PackagesLandingFragment mDomesticFragment;
    private PackagesLandingFragment mThemeFragment;

    public PackagesFragmentAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Positions 0, 1 and 2 map to international, domestic and theme; any other position
        // returns null, and getCount keeps the pager from asking for one.
        switch (position) {
            case 0:
                if (mInternationalFragment == null) {
                    mInternationalFragment = new PackagesLandingFragment();
                    // Arguments are set right after construction, before the fragment is handed to
                    // the pager.
                    Bundle args = new Bundle();
                    args.putSerializable("mode", PackagesLandingFragment.Mode.INTERNATIONAL);
                    mInternationalFragment.setArguments(args);
                }
                fragment = mInternationalFragment;
                break;

            case 1:
                if (mDomesticFragment == null) {
                    mDomesticFragment = new PackagesLandingFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("mode", PackagesLandingFragment.Mode.DOMESTIC);
                    mDomesticFragment.setArguments(args);
                }
                fragment = mDomesticFragment;
                break;

            case 2:
                if (mThemeFragment == null) {
                    mThemeFragment = new PackagesLandingFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("mode", PackagesLandingFragment.Mode.THEME);
                    mThemeFragment.setArguments(args);
                }
                fragment = mThemeFragment;
                break;
            default:
                fragment = null;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at three, matching the cases in getItem and getPageTitle.
        return 3;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        // Titles come from string resources; positions outside 0 to 2 yield null.
        switch (position) {
            case 0:
                title = mContext.getString(R.string.international);
                break;
            case 1:
                title = mContext.getString(R.string.domestic);
                break;
            case 2:
                title = mContext.getString(R.string.themes);
                break;

            default:
                break;
        }
        return title;
    }
}
