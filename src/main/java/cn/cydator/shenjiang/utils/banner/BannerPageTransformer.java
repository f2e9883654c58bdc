/*
 * Styles banner pages while a ViewPager scrolls: each page is clipped to a rounded rectangle on
 * Lollipop and later, and its scale shrinks as it moves away from the centre. The corner size is
 * chosen once, in the constructor.
 */
package cn.cydator.shenjiang.utils.banner;

import android.graphics.Outline;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 轮播图切换效果：两侧页面缩小，页面带圆角
 */
public class BannerPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;
    private static final float LARGE_RADIUS_DP = 8f;
    private static final float SMALL_RADIUS_DP = 4f;

    private final boolean largeRadius;

    public BannerPageTransformer(boolean largeRadius) {
        this.largeRadius = largeRadius;
    }

    @Override
    public void transformPage(View page, float position) {
        // The outline is installed only on the first call for a page; after that clipToOutline is
        // true and the check skips it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !page.getClipToOutline()) {
            // The radius is turned into pixels once, here, and the provider keeps using that
            // value.
            final float radius = (largeRadius ? LARGE_RADIUS_DP : SMALL_RADIUS_DP)
                    * page.getResources().getDisplayMetrics().density;
            page.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Reading the view's size on each outline request keeps the rounded rect
                    // matching the page after it is resized.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            page.setClipToOutline(true);
        }
        // Pages scale from 1 at the centre to MIN_SCALE one page away.
        float scale = position < -1 || position > 1
                ? MIN_SCALE
                : MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
        // At position 0.5 the scale is 0.9 + 0.1 × 0.5 = 0.95, on both axes so the page keeps its
        // aspect ratio.
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
