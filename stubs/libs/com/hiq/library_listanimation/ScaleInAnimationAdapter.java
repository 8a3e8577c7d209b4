/* Replacement for the list animation library (not available here): items grow into place. */
package com.hiq.library_listanimation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ScaleInAnimationAdapter extends AnimationAdapter {
    private static final float SCALE_FROM = 0.8f;

    public ScaleInAnimationAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    @Override
    protected Animator[] getAnimators(ViewGroup parent, View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "scaleX", SCALE_FROM, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", SCALE_FROM, 1f)};
    }
}
