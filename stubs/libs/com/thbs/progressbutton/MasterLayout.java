/* Replacement for the progress button library (not available here): a round download button
 * whose cusview shows a down arrow, then (animation()) a stop square inside the progress ring it
 * is given, and finally (finalAnimation()) a tick; reset() goes back to the arrow. */
package com.thbs.progressbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MasterLayout extends FrameLayout {
    public final CusImage cusview;

    public MasterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, Color.WHITE);
    }

    MasterLayout(Context context, AttributeSet attrs, int color) {
        super(context, attrs);
        cusview = new CusImage(context, color);
        addView(cusview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setClickable(true);
    }

    public void animation() {
        cusview.setState(CusImage.STATE_RUNNING);
    }

    public void finalAnimation() {
        cusview.setState(CusImage.STATE_DONE);
    }

    public void reset() {
        cusview.setupprogress(0);
        cusview.setState(CusImage.STATE_IDLE);
    }
}
