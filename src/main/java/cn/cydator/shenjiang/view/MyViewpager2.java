/*
 * A ViewPager that classifies the current gesture as horizontal or vertical in dispatchTouchEvent
 * and uses that to claim horizontal moves from its children. dispatchTouchEvent updates the flag
 * before super dispatches, so onInterceptTouchEvent sees the value for the current move. A scroll
 * switch, true by default, gates normal paging. Every event is logged.
 */
package cn.cydator.shenjiang.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.cydator.shenjiang.utils.common.LogUtils;

public class MyViewpager2 extends ViewPager {

    private boolean scrollEnabled = true;

    public MyViewpager2(Context context) {
        super(context);
    }

    public MyViewpager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float downX;

    private float downY;

    /**
     * Updated on every ACTION_MOVE and ACTION_UP but not reset on ACTION_DOWN, so it keeps the
     * previous gesture's value until the first move. Interception checks it only on ACTION_MOVE.
     */
    private boolean horizontalDrag;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.error("MyViewpager2", "ACTION_DOWN");
                downX = ev.getX();
                downY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                //水平滑动：|Down时的x - Move时的x| >= |Down时的y - Move时的y| + 2

                if (Math.abs(downX - ev.getX()) >= 2 + Math.abs(downY - ev.getY())) {
                    horizontalDrag = true;
                    LogUtils.error("MyViewpager2", "ACTION_MOVE   水平滑动");
                } else {//垂直滑动
                    horizontalDrag = false;
                    LogUtils.error("MyViewpager2", "ACTION_MOVE   垂直滑动");
                }
                break;

            case MotionEvent.ACTION_UP:
                //水平滑动：|Down时的x - Up时的x| >= |Down时的y - Up时的y| + 2
                if (Math.abs(downX - ev.getX()) >= 2 + Math.abs(downY - ev.getY())) {
                    horizontalDrag = true;
                    LogUtils.error("MyViewpager2", "ACTION_UP   水平滑动");
                } else {//垂直滑动
                    horizontalDrag = false;
                    LogUtils.error("MyViewpager2", "ACTION_UP   垂直滑动");
                }

                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.info("MyViewpager2", "onInterceptTouchEvent       ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.info("MyViewpager2", "onInterceptTouchEvent       ACTION_MOVE");
                // Returning true takes the gesture from the children for every horizontal move,
                // and this happens whether or not scrollEnabled is set.
                if (horizontalDrag) {
                    //如果是水平滑动，当前ViewPager处理
                    LogUtils.info("MyViewpager2", "onInterceptTouchEvent       ACTION_MOVE");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:

                LogUtils.info("MyViewpager2", "onInterceptTouchEvent       ACTION_UP");
            break;
        }
        // Any other event goes through the scroll switch and then ViewPager's own interception
        // rules.
        return this.scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.error("MyViewpager2", "onTouchEvent   down");
                break;

            case MotionEvent.ACTION_MOVE:
                LogUtils.error("MyViewpager2", "onTouchEvent   move");
                break;

            case MotionEvent.ACTION_UP:
                LogUtils.error("MyViewpager2", "onTouchEvent   up");
                break;
        }

        // When disabled this returns false, so a move intercepted above is not consumed here.
        return this.scrollEnabled && super.onTouchEvent(ev);

    }

    public void setScroll(boolean enable) {
        this.scrollEnabled = enable;
    }
}
