package com.mironex.videoflow;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.mironex.R;

/**
 * Small view helpers of the video flow.
 */
public class Utils {

    /**
     * Colours the spinner of a progress bar with the accent colour of its screen's theme.
     */
    public static void tintProgressBar(ProgressBar progressBar) {
        TypedValue value = new TypedValue();
        progressBar.getContext().getTheme().resolveAttribute(R.attr.colorAccent, value, true);
        Drawable drawable = progressBar.getIndeterminateDrawable();
        if (drawable != null) {
            drawable.mutate().setColorFilter(value.data, PorterDuff.Mode.SRC_IN);
        }
    }
}
