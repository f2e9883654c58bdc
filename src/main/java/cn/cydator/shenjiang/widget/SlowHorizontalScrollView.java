/*
 * Horizontal scroll view whose flings start at a tenth of the requested velocity, so they travel a
 * shorter distance.
 */
package cn.cydator.shenjiang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 将惯性滚动速度降为十分之一，缩短惯性滚动的距离
 */

public class SlowHorizontalScrollView extends HorizontalScrollView {


    public SlowHorizontalScrollView(Context context) {
        super(context);
    }

    public SlowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlowHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void fling(int velocityX) {
        // Integer division truncates toward zero: 2500 becomes 250 and -95 becomes -9.
        super.fling(velocityX / 10);
    }


}
