/*
 * Watches every touch passing through this ConstraintLayout and classifies the gesture as
 * horizontal or vertical by comparing the distance moved on each axis since ACTION_DOWN. Each move
 * and the final up report that result to the HorizontalScrollListener, if one is set. The event
 * always continues to normal dispatch, so children still receive it.
 */
package cn.cydator.shenjiang.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义滚动监听ConstraintLayout
 */
public class MyConstraintLayout extends ConstraintLayout {

    /**
     * Touch-down position, the reference point for every later move and up in the same gesture.
     */
    private float downX;
    private float downY;
    private boolean horizontalSwipe;
    private HorizontalScrollListener horizontalListener;

    public MyConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // getAction is compared unmasked, so ACTION_CANCEL and extra-finger pointer actions match
        // no case and leave the fields unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Ties count as horizontal, so a move or up exactly at the down point reports
                // true.
                if (Math.abs(downX - event.getX()) >= Math.abs(downY - event.getY())) {
                    horizontalSwipe = true;
                    if (horizontalListener != null) {
                        horizontalListener.onHorizontalScroll(horizontalSwipe);
                    }
                } else {
                    horizontalSwipe = false;
                    if (horizontalListener != null) {
                        horizontalListener.onHorizontalScroll(horizontalSwipe);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(downX - event.getX()) >= Math.abs(downY - event.getY())) {
                    horizontalSwipe = true;
                    if (horizontalListener != null) {
                        horizontalListener.onHorizontalScroll(horizontalSwipe);
                    }
                } else {
                    horizontalSwipe = false;
                    if (horizontalListener != null) {
                        horizontalListener.onHorizontalScroll(horizontalSwipe);
                    }
                }
                break;
        }
        // Returning super's result keeps normal dispatch; this class observes touches but never
        // consumes them.
        return super.dispatchTouchEvent(event);
    }

    public void setHorizontalListener(HorizontalScrollListener horizontalListener) {
        this.horizontalListener = horizontalListener;
    }

    public interface HorizontalScrollListener {
        void onHorizontalScroll(boolean isHorizontal);
    }
}
