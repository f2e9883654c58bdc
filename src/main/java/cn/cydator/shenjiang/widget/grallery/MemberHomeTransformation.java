/*
 * Fades and vertically shrinks ViewPager pages as they move away from the centre, logging each
 * position. Between -1 and 1, both values fall as 1 - |position| down to floors of 0.5 alpha and
 * 0.74 scale. Pages further out are set to those floors directly, so the values match at the
 * boundary.
 */
package cn.cydator.shenjiang.widget.grallery;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.cydator.shenjiang.utils.common.LogUtils;

public class MemberHomeTransformation implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {

        if (position < -1) {
            view.setAlpha(0.5f);
            view.setScaleY(0.74f);
            LogUtils.info("MemberHomeTransformation", "<-1  position:" + position);
        } else if (position <= 1) { // a页滑动至b页 ； a页从 0.0 -1 ；b页从1 ~ 0.0
            // Example: position -0.3 gives alpha 0.7 and scaleY max(0.74, 0.7) = 0.74.
            float alpha = Math.max(0.5f, 1 - Math.abs(position));

            float scaleY = Math.max(0.74f, 1 - Math.abs(position));

            LogUtils.error("MemberHomeTransformation", (position < 0 ? "[-1到0）  position:" : "[0到1]  position:") + position);

            view.setAlpha(alpha);
            view.setScaleY(scaleY);

        } else {
            view.setAlpha(0.5f);
            view.setScaleY(0.74f);
            LogUtils.info("MemberHomeTransformation", ">1   position:" + position);

        }
    }
}
