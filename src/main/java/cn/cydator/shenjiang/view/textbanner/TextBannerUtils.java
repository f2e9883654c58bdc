package cn.cydator.shenjiang.view.textbanner;

import android.content.Context;

import java.util.List;

/**
 * TextBannerView 用到的工具
 */
public class TextBannerUtils {

    /**
     * Turns a text size read from the layout in pixels into the sp value TextView.setTextSize
     * takes.
     */
    public static int toPx(Context context, float pxValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Rounds to nearest. 42px at scaledDensity 3 gives 14, and 43px gives 14.33 + 0.5, which
        // is also 14.
        return (int) (pxValue / scaledDensity + 0.5f);
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
