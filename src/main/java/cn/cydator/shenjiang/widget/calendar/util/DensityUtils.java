/*
 * Converts dp to pixels at the display density, rounded: 10dp at density 2.75 gives 28.
 */
package cn.cydator.shenjiang.widget.calendar.util;

import android.content.Context;

/**
 * dp转px
 */
public class DensityUtils {

    public static int toPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
