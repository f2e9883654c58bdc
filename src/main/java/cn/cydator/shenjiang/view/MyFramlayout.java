/*
 * Acts as a nested-scrolling parent that accepts every nested scroll from its descendants and,
 * before the child scrolls, reports all of its vertical movement as consumed. Horizontal movement
 * is left untouched.
 */
package cn.cydator.shenjiang.view;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.cydator.shenjiang.utils.common.LogUtils;

public class MyFramlayout extends FrameLayout implements NestedScrollingParent {


    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        LogUtils.info("onNestedPreScroll", "dy:" + dy);
        // Consuming the whole dy on every call leaves a nested-scrolling child nothing to scroll
        // vertically.
        consumed[1] = dy;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Returning true for any axis makes every nested scroll pass through onNestedPreScroll
        // above.
        return true;
    }

    public MyFramlayout(Context context) {
        super(context);
    }

    public MyFramlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passes a null Context to FrameLayout; the public constructors above take a real Context.
     */
    protected MyFramlayout() {
        super(null);
    }
}
