/*
 * Abstract page transformer that shrinks pages toward a 0.85 floor as they leave the centre and
 * routes page clicks to the subclass's onTransformClick. Each transformPage call replaces the
 * page's click listener, so a page responds to clicks once the pager has transformed it.
 */
package cn.cydator.shenjiang.widget.grallery;

import android.graphics.Camera;
import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class MyTransformation implements ViewPager.PageTransformer {

    private Camera camera = new Camera();

    // 页面被点击时回调
    public abstract void onTransformClick();

    @Override
    public void transformPage(View view, final float position) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTransformClick();
            }
        });

        int width = view.getWidth();
        int height = view.getHeight();

        int startLeft = width / 2;
        int endTop = height / 2;

        // 不断把当前页面缩小，最小为0.85
        float r = Math.max(0.85f, 1 - Math.abs(position));

        if (position < -1) { // [-Infinity,-1)
            // Pages left of -1 keep whatever scale they last received.
            return;
        }

        // 除 NaN 外的其余位置都做缩放
        if (position < 0 || position >= 0 && position < 1 || position >= 1) {
            view.setScaleX(r);
            view.setScaleY(r);
        }
    }

}
