/* Replacement for the app's own variant of the served AddFloatingActionButton (not available
 * here): expand(true) turns the plus into a cross (135 degrees), expand(false) turns it back. */
package com.getbase.floatingactionbutton;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.util.AttributeSet;

public class AddFloatingActionButtonHome extends AddFloatingActionButton {
    private static final int LEVEL_MAX = 10000;

    // set from getIconDrawable(), which the super constructor calls, so it has no initializer
    private RotateDrawable mRotatingIcon;

    public AddFloatingActionButtonHome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    Drawable getIconDrawable() {
        mRotatingIcon = new RotateDrawable();
        mRotatingIcon.setDrawable(super.getIconDrawable());
        mRotatingIcon.setFromDegrees(0f);
        mRotatingIcon.setToDegrees(135f);
        return mRotatingIcon;
    }

    public void expand(boolean expand) {
        ObjectAnimator.ofInt(mRotatingIcon, "level", mRotatingIcon.getLevel(), expand ? LEVEL_MAX : 0).start();
    }
}
