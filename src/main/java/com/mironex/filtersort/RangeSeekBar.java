/*
 * Draws a two-thumb range selector and turns touches into a selected sub-range. The selected
 * values are stored as fractions of the absolute range: toNormalized and toValue convert between
 * real values and fractions, and toScreenX and toNormalizedX convert between fractions and pixels.
 * A drag starts on ACTION_DOWN by picking the nearer thumb, moves that thumb on ACTION_MOVE while
 * keeping the minimum gap, and ends on UP or CANCEL, reporting through notifyChange. Call
 * setRangeValues before the selected-value setters, because those normalize against the current
 * range, which defaults to 0..100.
 */
package com.mironex.filtersort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.mironex.R;

/**
 * A bar with two draggable thumbs that select a range (e.g. a price range) between the values
 * given to setRangeValues. The thumbs stay at least setMinMaxThumbValue apart. The listener hears
 * every step of a drag and, separately, its end.
 *
 * @param <T> Integer, Long, Float or Double
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * onRangeSeekBarValuesChanged fires on every drag step and on notifyChange(false);
     * onRangeSeekBarValuesFinalChanged fires once when a drag ends and on notifyChange(true).
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> rangeSeekBar, T minValue, T maxValue);

        void onRangeSeekBarValuesFinalChanged(RangeSeekBar<?> rangeSeekBar, T minValue, T maxValue);
    }

    /**
     * Sizes are in dp and become pixels in the constructor, so a density of 2 gives a 20 px thumb
     * radius and an 8 px bar.
     */
    private static final float THUMB_RADIUS_DP = 10;
    private static final float BAR_HEIGHT_DP = 4;

    /**
     * One Paint is shared by onDraw and drawThumb, and drawThumb leaves it in STROKE style, so
     * every drawing step sets the style and colour again.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private final float mBarHeight;
    private final int mActiveColor;

    /**
     * Kept only for its runtime type, which toValue uses to choose the boxed type it returns;
     * while it is still null, Integer is returned.
     */
    private T mAbsoluteMinValue;
    private double mAbsoluteMin = 0, mAbsoluteMax = 100;
    /** Selected values as fractions (0..1) of the range. */
    private double mNormalizedMin = 0d, mNormalizedMax = 1d;
    /**
     * The gap is in value units, not a fraction; each move converts it against the current range.
     */
    private double mMinGap;
    /** The thumb being dragged: TRUE the max thumb, FALSE the min thumb, null none. */
    private Boolean mDraggingMax;
    private OnRangeSeekBarChangeListener<T> mListener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = THUMB_RADIUS_DP * density;
        mBarHeight = BAR_HEIGHT_DP * density;
        TypedValue value = new TypedValue();
        // With resolveRefs true, value.data holds the resolved accent colour.
        context.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
        mActiveColor = value.data;
    }

    /**
     * The selected fractions stay as they are, so the thumbs keep their relative places: 25..75 on
     * 0..100 becomes 50..150 after setRangeValues(0, 200).
     */
    public void setRangeValues(T minValue, T maxValue) {
        mAbsoluteMinValue = minValue;
        mAbsoluteMin = minValue.doubleValue();
        mAbsoluteMax = maxValue.doubleValue();
        invalidate();
    }

    public void setSelectedMinValue(T value) {
        // Clamped to 0 and to the current max fraction, so min never passes max; for example 50 on
        // 0..200 gives 0.25.
        mNormalizedMin = Math.max(0d, Math.min(mNormalizedMax, toNormalized(value.doubleValue())));
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        // The mirror of the min setter: the value is clamped to 1 and to the current min fraction.
        mNormalizedMax = Math.min(1d, Math.max(mNormalizedMin, toNormalized(value.doubleValue())));
        invalidate();
    }

    public T getSelectedMinValue() {
        // For Integer or Long the value is rounded, so 0.333 of 0..10 gives 3.
        return toValue(mNormalizedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(mNormalizedMax);
    }

    /**
     * The smallest difference, in values, a drag may leave between the two thumbs.
     */
    public void setMinMaxThumbValue(int minGap) {
        mMinGap = minGap;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        mListener = listener;
    }

    /**
     * Tells the listener the current values, as the end of a change when isFinal is true, else
     * as a step (e.g. after the values were set in code).
     */
    public void notifyChange(boolean isFinal) {
        if (mListener == null) {
            return;
        }
        if (isFinal) {
            mListener.onRangeSeekBarValuesFinalChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        } else {
            mListener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    /**
     * A zero-width range returns 0 instead of dividing by zero, which puts both thumbs at the left
     * end.
     */
    private double toNormalized(double value) {
        double range = mAbsoluteMax - mAbsoluteMin;
        return range == 0 ? 0d : (value - mAbsoluteMin) / range;
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        double value = mAbsoluteMin + normalized * (mAbsoluteMax - mAbsoluteMin);
        if (mAbsoluteMinValue instanceof Double) {
            return (T) Double.valueOf(value);
        } else if (mAbsoluteMinValue instanceof Float) {
            return (T) Float.valueOf((float) value);
        } else if (mAbsoluteMinValue instanceof Long) {
            return (T) Long.valueOf(Math.round(value));
        }
        return (T) Integer.valueOf((int) Math.round(value));
    }

    /**
     * The track is inset by one thumb radius on each side so thumbs are not clipped; with width
     * 300, no padding and radius 20, fraction 0 maps to 20, 0.5 to 150 and 1 to 280.
     */
    private float toScreenX(double normalized) {
        return (float) (getPaddingLeft() + mThumbRadius
                + normalized * (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius));
    }

    private double toNormalizedX(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius;
        // Before layout the width can be zero or negative, which would give no usable position.
        if (width <= 0) {
            return 0d;
        }
        // Clamped so that dragging past either end pins the thumb there.
        return Math.max(0d, Math.min(1d, (x - getPaddingLeft() - mThumbRadius) / width));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height of three radii leaves room for a pressed thumb, which drawThumb enlarges to
        // 2.4 radii across.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? (int) (20 * mThumbRadius)
                : MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (3 * mThumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = toScreenX(mNormalizedMin);
        float maxX = toScreenX(mNormalizedMax);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.LTGRAY);
        // The grey full track is drawn first, then the accent segment between the thumbs, then the
        // thumbs on top.
        canvas.drawRect(toScreenX(0d), centerY - mBarHeight / 2, toScreenX(1d), centerY + mBarHeight / 2, mPaint);
        mPaint.setColor(mActiveColor);
        canvas.drawRect(minX, centerY - mBarHeight / 2, maxX, centerY + mBarHeight / 2, mPaint);

        // Boolean.FALSE.equals treats null (no drag) as not pressed, so both thumbs draw at normal
        // size.
        drawThumb(canvas, minX, centerY, Boolean.FALSE.equals(mDraggingMax));
        drawThumb(canvas, maxX, centerY, Boolean.TRUE.equals(mDraggingMax));
    }

    private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
        // The pressed thumb is drawn 20% larger.
        float radius = pressed ? mThumbRadius * 1.2f : mThumbRadius;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, radius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBarHeight / 2);
        mPaint.setColor(mActiveColor);
        canvas.drawCircle(x, y, radius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float minDistance = Math.abs(x - toScreenX(mNormalizedMin));
                float maxDistance = Math.abs(x - toScreenX(mNormalizedMax));
                // A touch more than two radii from both thumbs returns false, so this gesture's
                // later events do not come here.
                if (Math.min(minDistance, maxDistance) > 2 * mThumbRadius) {
                    return false;
                }
                // On thumbs that lie on each other, a touch right of them takes the max thumb.
                mDraggingMax = maxDistance < minDistance
                        || (maxDistance == minDistance && x > toScreenX(mNormalizedMax));
                // The bar sits in scrolling lists, which must not take the drag over.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDraggingMax != null) {
                    // toNormalized(min + gap) equals gap / range: on 0..1000 a gap of 100 gives
                    // 0.1, so max stays at least 0.1 above min and min at least 0.1 below max.
                    double gap = toNormalized(mAbsoluteMin + mMinGap);
                    double position = toNormalizedX(x);
                    if (mDraggingMax) {
                        mNormalizedMax = Math.min(1d, Math.max(position, mNormalizedMin + gap));
                    } else {
                        mNormalizedMin = Math.max(0d, Math.min(position, mNormalizedMax - gap));
                    }
                    invalidate();
                    notifyChange(false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a drag that began on a thumb sends the final notification and gives touch
                // interception back to the parent.
                if (mDraggingMax != null) {
                    mDraggingMax = null;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    invalidate();
                    notifyChange(true);
                }
                return true;
            default:
                // Other actions, such as extra pointers, are consumed without effect.
                return true;
        }
    }
}
