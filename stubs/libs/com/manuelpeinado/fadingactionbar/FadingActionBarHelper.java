/* Replacement for the app's fork of the FadingActionBar library (not available here): puts a header
 * layout above a content layout and fades the action bar background, its title view and its image
 * view in as the header scrolls away. When the content holds a ListView (android.R.id.list) the
 * header becomes the list's first header view, otherwise header and content scroll together. */
package com.manuelpeinado.fadingactionbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

public class FadingActionBarHelper {
    private int mActionBarBackgroundResId;
    private int mHeaderLayoutResId;
    private int mContentLayoutResId;
    private boolean mAllowHeaderTouchEvents;
    private FrameLayout mHeaderContainer;
    private Drawable mActionBarBackground;
    private TextView mTitleView;
    private ImageView mImageView;
    private int mScroll;

    public FadingActionBarHelper actionBarBackground(int drawableResId) {
        mActionBarBackgroundResId = drawableResId;
        return this;
    }

    public FadingActionBarHelper headerLayout(int layoutResId) {
        mHeaderLayoutResId = layoutResId;
        return this;
    }

    public FadingActionBarHelper contentLayout(int layoutResId) {
        mContentLayoutResId = layoutResId;
        return this;
    }

    public FadingActionBarHelper allowHeaderTouchEvents(boolean value) {
        mAllowHeaderTouchEvents = value;
        return this;
    }

    public View createView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderContainer = new FrameLayout(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                // without header touch events the header's own views get no taps
                return !mAllowHeaderTouchEvents || super.onInterceptTouchEvent(event);
            }
        };
        inflater.inflate(mHeaderLayoutResId, mHeaderContainer, true);
        View content = inflater.inflate(mContentLayoutResId, null, false);
        ListView list = (ListView) content.findViewById(android.R.id.list);
        if (list != null) {
            list.addHeaderView(mHeaderContainer, null, false);
            list.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    onNewScroll(firstVisibleItem == 0 ? -mHeaderContainer.getTop() : mHeaderContainer.getHeight());
                }
            });
            return content;
        }
        ScrollView scrollView = new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                onNewScroll(t);
            }
        };
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(mHeaderContainer);
        column.addView(content);
        scrollView.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    /** The action bar's title and image views fade in with its background; the image starts as bitmap. */
    public void initActionBarContent(ActionBar actionBar, Bitmap bitmap, Activity activity, TextView titleView, ImageView imageView) {
        mTitleView = titleView;
        mImageView = imageView;
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public void initActionBar(Activity activity, ActionBar actionBar) {
        mActionBarBackground = activity.getResources().getDrawable(mActionBarBackgroundResId).mutate();
        actionBar.setBackgroundDrawable(mActionBarBackground);
        onNewScroll(mScroll);
    }

    /** How far (px) the header has scrolled up. */
    public int getScroll() {
        return mScroll;
    }

    private void onNewScroll(int scroll) {
        mScroll = scroll;
        int range = mHeaderContainer == null ? 0 : mHeaderContainer.getHeight();
        float ratio = range <= 0 ? 0f : Math.min(Math.max(scroll, 0), range) / (float) range;
        if (mActionBarBackground != null) {
            mActionBarBackground.setAlpha((int) (ratio * 255));
        }
        if (mTitleView != null) {
            mTitleView.setAlpha(ratio);
        }
        if (mImageView != null) {
            mImageView.setAlpha(ratio);
        }
    }
}
