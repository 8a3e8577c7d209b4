/* Replacement for the progress button library (not available here): draws the button's ring,
 * its progress arc and the symbol of its state. */
package com.thbs.progressbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class CusImage extends View {
    static final int STATE_IDLE = 0;
    static final int STATE_RUNNING = 1;
    static final int STATE_DONE = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final Path mPath = new Path();
    private int mProgress;
    private int mState = STATE_IDLE;

    CusImage(Context context, int color) {
        super(context);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /** Progress in percent (0-100). */
    public void setupprogress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    void setState(int state) {
        mState = state;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 16f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = size / 2f - stroke;
        mPaint.setStrokeWidth(stroke);
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        mPaint.setAlpha(80);
        canvas.drawOval(mOval, mPaint);
        mPaint.setAlpha(255);
        mPath.reset();
        float s = r / 2f;
        if (mState == STATE_RUNNING) {
            canvas.drawArc(mOval, -90f, mProgress * 3.6f, false, mPaint);
            mPath.addRect(cx - s / 2, cy - s / 2, cx + s / 2, cy + s / 2, Path.Direction.CW);
        } else if (mState == STATE_DONE) {
            canvas.drawOval(mOval, mPaint);
            mPath.moveTo(cx - s, cy);
            mPath.lineTo(cx - s / 3, cy + s * 2 / 3);
            mPath.lineTo(cx + s, cy - s / 2);
        } else {
            mPath.moveTo(cx, cy - s);
            mPath.lineTo(cx, cy + s);
            mPath.moveTo(cx - s / 2, cy + s / 2);
            mPath.lineTo(cx, cy + s);
            mPath.lineTo(cx + s / 2, cy + s / 2);
        }
        canvas.drawPath(mPath, mPaint);
    }
}
