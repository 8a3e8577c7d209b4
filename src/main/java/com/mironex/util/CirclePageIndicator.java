/*
 * Draws one dot per page of an attached ViewPager and fills the dot of the current page.
 * setViewPager registers the indicator as the pager's page-change listener; page selections update
 * mCurrentPage and redraw, and every pager callback is forwarded to the optional listener set
 * through setOnPageChangeListener. The page count is read from the pager's adapter at measure and
 * draw time, so notifyDataSetChanged has to be called when the count changes.
 */
package com.mironex.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page; the dot of the current page is filled, the
 * others are outlined.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private static final float RADIUS_DP = 3.5f;

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts the 3.5 dp radius to pixels; at density 2 the radius is 7 px and the outline
        // stroke set below is a third of that.
        mRadius = RADIUS_DP * getResources().getDisplayMetrics().density;
        mFillPaint.setColor(Color.WHITE);
        mStrokePaint.setColor(Color.WHITE);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(mRadius / 3);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Moves the listener only when the pager changes, so calling again with the same pager
        // does not register it twice; the view passed must not be null, since the listener is
        // added to it.
        if (mViewPager != view) {
            if (mViewPager != null) {
                mViewPager.removeOnPageChangeListener(this);
            }
            mViewPager = view;
            mViewPager.addOnPageChangeListener(this);
        }
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Requires setViewPager to have run first, as mViewPager is used directly; storing the
        // page here lets the dot redraw without waiting for the pager's callback.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Resyncs the current page from the pager and requests layout, because the measured row
        // width depends on the page count.
        mCurrentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    private int getPageCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    /**
     * Dots are 2 radii wide with 1 radius between them.
     */
    private float getRowWidth(int count) {
        // For 4 pages at radius 7: 4 * 21 - 7 = 77 px, four 14 px dots with three 7 px gaps; zero
        // pages give zero width instead of a negative one.
        return count == 0 ? 0 : count * 3 * mRadius - mRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adds padding and 2 extra px on each axis; resolveSize keeps this wanted size unless the
        // parent's spec is exact or caps it smaller.
        int width = (int) (getPaddingLeft() + getPaddingRight() + getRowWidth(getPageCount()) + 2);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float spacing = 3 * mRadius;
        // Centres the row in the padded area and starts at the first dot's centre: width 100, no
        // padding and a 77 px row give x = 11.5 + 7 = 18.5.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - getRowWidth(count)) / 2 + mRadius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * spacing, y, mRadius, i == mCurrentPage ? mFillPaint : mStrokePaint);
        }
    }
}
