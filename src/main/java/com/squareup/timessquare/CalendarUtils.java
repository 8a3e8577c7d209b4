/*
 * Groups static font-face helpers, regular and bold, that each take a TextView and a Context and
 * share no state.
 */
package com.squareup.timessquare;

import android.content.Context;
import android.widget.TextView;

public class CalendarUtils {
    public CalendarUtils() {
    }
    public static void changeFontFace(TextView tv, Context context) {


    }
    public static void changeFontFaceBold(TextView tv, Context context) {

    }

}
