/*
 * Extends CoordinatorLayout so that a sideways swipe blocks vertical nested scrolling.
 * dispatchTouchEvent classifies each move and up as horizontal or vertical from the distance
 * travelled since ACTION_DOWN, stores the result and tells the listener. onNestedPreScroll then
 * consumes all vertical scroll while the gesture is horizontal. Otherwise it hands the pre-scroll
 * to CoordinatorLayout's own handling.
 */
package cn.cydator.shenjiang.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.cydator.shenjiang.utils.common.LogUtils;

public class MyCoordinatorLayout extends CoordinatorLayout {

    private float downX;
    private float downY;
    private boolean horizontalSwipe;
    private HorizontalScrollListener horizontalListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.error("MyCoordinatorLayout", "ACTION_DOWN");
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Equal displacement on both axes counts as horizontal.
                if (Math.abs(downX - event.getX()) >= Math.abs(downY - event.getY())) {
                    horizontalSwipe = true;
                    LogUtils.error("MyCoordinatorLayout", "ACTION_MOVE   水平滑动");
                    // Like MyConstraintLayout, the listener is null-checked; a move or up event before
                    // setHorizontalListener does not notify anyone.
                    if (horizontalListener != null) horizontalListener.onHorizontalScroll(horizontalSwipe);
                } else {
                    LogUtils.error("MyCoordinatorLayout", "ACTION_MOVE   垂直滑动");
                    horizontalSwipe = false;
                    if (horizontalListener != null) horizontalListener.onHorizontalScroll(horizontalSwipe);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The final position at ACTION_UP decides the direction once more, and that result
                // is reported too.
                if (Math.abs(downX - event.getX()) >= Math.abs(downY - event.getY())) {
                    horizontalSwipe = true;
                    if (horizontalListener != null) horizontalListener.onHorizontalScroll(horizontalSwipe);
                } else {
                    LogUtils.error("MyCoordinatorLayout", "ACTION_UP   垂直滑动");
                    horizontalSwipe = false;
                    if (horizontalListener != null) horizontalListener.onHorizontalScroll(horizontalSwipe);
                }
                break;
        }
        // Dispatch continues to CoordinatorLayout whatever the classification.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // A horizontal gesture swallows all of dy, so neither the child nor the CoordinatorLayout
        // behaviors see vertical pre-scroll.
        if (horizontalSwipe) {
            LogUtils.error("MyCoordinatorLayout", "onNestedPreScroll   水平滑动");
            consumed[1] = dy;
        } else {
            LogUtils.error("MyCoordinatorLayout", "onNestedPreScroll   垂直滑动");
            super.onNestedPreScroll(target, dx, dy, consumed);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // super still runs, letting CoordinatorLayout offer the scroll to its children's
        // behaviors. Its answer is ignored and true is returned regardless, so every nested scroll
        // reaches onNestedPreScroll.
        super.onStartNestedScroll(child, target, axes);
        return true;
    }

    public void setHorizontalListener(HorizontalScrollListener horizontalListener) {
        this.horizontalListener = horizontalListener;
    }

    protected MyCoordinatorLayout() {
        super(null);
    }

    public MyCoordinatorLayout(Context context) {
        super(context);
    }

    public MyCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface HorizontalScrollListener {
        void onHorizontalScroll(boolean isHorizontal);
    }
}
