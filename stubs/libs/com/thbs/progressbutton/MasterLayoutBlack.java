/* Replacement for the progress button library (not available here): MasterLayout drawn in black. */
package com.thbs.progressbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class MasterLayoutBlack extends MasterLayout {
    public MasterLayoutBlack(Context context, AttributeSet attrs) {
        super(context, attrs, Color.BLACK);
    }
}
