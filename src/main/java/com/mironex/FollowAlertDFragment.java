/*
 * A dialog showing two pages of FollowFragment for one user, switched by two tab-like text
 * buttons. onCreateView inflates the layout and removes the dialog title. onActivityCreated then
 * reads the arguments, builds the pager through setViewPager and opens page 1 or 0. The adapter
 * registers itself as the pager's page-change listener, so every page change restyles both
 * buttons. Button clicks only move the pager, so that restyling follows from them. Each page
 * fragment receives its position and the user id as arguments.
 */
package com.mironex;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mironex.fragments.FollowFragment;
import com.mironex.manager.bean.userprofile.FollowParent;

public class FollowAlertDFragment extends DialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private boolean isFollow;
    private String mUserId;
    private ViewPager mViewPager;
    private MyPagerAdapter mPagerAdapter;
    private FollowParent mFollowData;
    private int mFollowCount;
    private TextView mBtnFollowing,mBtnFollow;
    private int mFollowersCount;
    private FollowParent mFollowingData;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.profile_follow, container, false);
        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
        mBtnFollow = (TextView) rootView.findViewById(R.id.btnFollow);
        mBtnFollowing = (TextView) rootView.findViewById(R.id.btnFollowing);
        // Runs before DialogFragment attaches this view to the dialog, which requestFeature
        // requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            // The flag is read under the key "false"; when that key is absent it defaults to
            // false, so the pager opens on page 0.
            isFollow = getArguments().getBoolean("false");
            mUserId = getArguments().getString("user_id");


            mFollowCount = getArguments().getInt("followCount", 0);
            mFollowersCount = getArguments().getInt("followersCount", 0);

        }

        // Must run after onCreateView, because the adapter constructor and the button setup use
        // the views found there.
        setViewPager();
        if (isFollow) {
            mViewPager.setCurrentItem(1, true);
        } else {
            mViewPager.setCurrentItem(0, true);
        }

    }

    private void setViewPager() {
        // The adapter is built only once, while the button labels and click listeners are set
        // again on every call.
        if (mPagerAdapter == null) {
            mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);
        }


        mBtnFollow.setText(getString(R.string.follow));
        // mBtnFollowing is labelled with the followers string, and mBtnFollow with the follow
        // string.
        mBtnFollowing.setText(getString(R.string.followers));

        mBtnFollow.setOnClickListener(this);
        mBtnFollowing.setOnClickListener(this);
    }


    /**
     * The adapter is a non-static inner class, so it reads mUserId and restyles the buttons of the
     * enclosing fragment directly.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

        public MyPagerAdapter(FragmentManager mFragmentManager) {
            super(mFragmentManager);
            // Registering in the constructor means mViewPager must already be assigned before the
            // adapter is created.
            mViewPager.setOnPageChangeListener(this);
        }


        @Override
        public Fragment getItem(int position) {
            // A fresh fragment is built on each call, because FragmentStatePagerAdapter may
            // destroy pages and ask for them again.
            FollowFragment mFollowFrag = new FollowFragment();
            Bundle mBundle = new Bundle();
            mBundle.putInt("clicked_pos", position);
            mBundle.putString("user_id", mUserId);
            mFollowFrag.setArguments(mBundle);
            return mFollowFrag;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, so indices 0 and 1 match the two button cases in onClick.
            return 2;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page 0 highlights mBtnFollow with the selected background and white text. Any other
            // page gives mBtnFollowing the right-hand selected background and dims mBtnFollow.
            if (position == 0) {
                mBtnFollow.setBackgroundResource(R.drawable.follow_selected_bg);
                mBtnFollow.setTextColor(getResources().getColor(R.color.white));

                mBtnFollowing.setBackgroundResource(R.drawable.follow_bg);
                mBtnFollowing.setTextColor(getResources().getColor(R.color.following_text_selected));
            } else {

                mBtnFollow.setBackgroundResource(R.drawable.follow_right_bg);
                mBtnFollow.setTextColor(getResources().getColor(R.color.following_text_selected));

                mBtnFollowing.setBackgroundResource(R.drawable.follow_selected_bg_right);
                mBtnFollowing.setTextColor(getResources().getColor(R.color.white));

            }


        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnFollow:
                // The pager is moved only when it is not already on the target page. The change of
                // page is what fires onPageSelected and updates the button styles.
                if (mViewPager.getCurrentItem() != 0) {
                    mViewPager.setCurrentItem(0,true);
                }

                break;
            case R.id.btnFollowing:
                if (mViewPager.getCurrentItem() != 1) {
                    mViewPager.setCurrentItem(1,true);
                }

                break;
        }

    }
}
