/*
 * Combines the touch classification of MyConstraintLayout with a nested-scrolling parent role.
 * dispatchTouchEvent records whether the current gesture is more horizontal than vertical, tells
 * the listener on each move and up, and logs each case. onStartNestedScroll accepts every nested
 * scroll, and onNestedPreScroll then swallows all vertical movement while the gesture is
 * horizontal, so a nested-scrolling child does not scroll vertically during a sideways swipe. The
 * fling and scroll callbacks simply defer to ConstraintLayout.
 */
package cn.cydator.shenjiang.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.NestedScrollingParent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.cydator.shenjiang.utils.common.LogUtils;

/**
 * 自定义嵌套滚动ConstraintLayout
 */
public class MyConstraintLayout2 extends ConstraintLayout implements NestedScrollingParent {

    private float downX;
    private float downY;
    /**
     * Shared between touch dispatch and nested scrolling. dispatchTouchEvent writes it before
     * passing the event down, and onNestedPreScroll reads it when the child's scroll arrives.
     */
    private boolean horizontalSwipe;
    private HorizontalScrollListener horizontalListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.error("MyConstraintLayout2", "ACTION_DOWN");
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Equal displacement on both axes counts as horizontal.
                if (Math.abs(downX - event.getX()) >= Math.abs(downY - event.getY())) {
                    horizontalSwipe = true;
                    LogUtils.error("MyConstraintLayout2", "ACTION_MOVE   水平滑动");
                    if (horizontalListener != null) {
                        horizontalListener.onHorizontalScroll(horizontalSwipe);
                    }
                } else {
                    LogUtils.error("MyConstraintLayout2", "ACTION_MOVE   垂直滑动");
                    horizontalSwipe = false;
                    if (horizontalListener != null) {
                        horizontalListener.onHorizontalScroll(horizontalSwipe);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // On ACTION_UP the final displacement decides the reported direction once more.
                if (Math.abs(downX - event.getX()) >= Math.abs(downY - event.getY())) {
                    horizontalSwipe = true;
                    if (horizontalListener != null) {
                        horizontalListener.onHorizontalScroll(horizontalSwipe);
                    }
                } else {
                    LogUtils.error("MyConstraintLayout2", "ACTION_UP   垂直滑动");
                    horizontalSwipe = false;
                    if (horizontalListener != null) {
                        horizontalListener.onHorizontalScroll(horizontalSwipe);
                    }
                }
                break;
        }
        // The event always continues to super, so children see it whatever the classification.
        return super.dispatchTouchEvent(event);
    }


    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        LogUtils.info("MyConstraintLayout2", "hdy123456   dx:" + dx + "    dy:" + dy);
        // Reporting all of dy as consumed leaves the child nothing to scroll vertically. dx is
        // never consumed, and when the gesture is vertical nothing is consumed, so the child
        // scrolls normally.
        if (horizontalSwipe) {
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Accepting every axis from every child means this layout is asked in onNestedPreScroll
        // about each nested scroll below it.
        return true;
    }

    public void setHorizontalListener(HorizontalScrollListener horizontalListener) {
        this.horizontalListener = horizontalListener;
    }

    public MyConstraintLayout2(Context context) {
        super(context);
    }

    public MyConstraintLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyConstraintLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passes a null Context to the super constructor.
     */
    protected MyConstraintLayout2() {
        super(null);
    }


    public interface HorizontalScrollListener {
        void onHorizontalScroll(boolean isHorizontal);
    }
}
