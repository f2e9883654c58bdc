/*
 * Scales each page linearly from 1 at the centre to 0.9 at one page away, and nudges side pages
 * slightly toward the centre.
 */
package cn.cydator.shenjiang.widget.grallery;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager两边页面的显示
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        // 翻页动画
        if (position < -1 || !(position <= 1)) {
            view.setScaleX(0.9f);
            view.setScaleY(0.9f);
        } else if (position <= 1) {
            // 设置view动画缩放大小
            float scale = (1 - Math.abs(position)) * (1 - 0.9f) + 0.9f;

            view.setScaleX(scale);

            if (position > 0) {
                // The shift is 2 * scale pixels, just under 2, toward the centre.
                view.setTranslationX(-scale * 2);  //  负数 ;  view 向左
            } else if (position < 0) {
                view.setTranslationX(scale * 2); //  正数 ;  view 向右
            }

            view.setScaleY(scale);
        }
    }
}
