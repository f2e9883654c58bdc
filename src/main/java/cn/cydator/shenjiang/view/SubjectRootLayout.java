/*
 * Watches each gesture's direction in dispatchTouchEvent, which runs before any child handles or
 * intercepts the event, and reports it to an optional HorizontalListener. The down point is kept
 * in downX and downY, and every move is compared with it. Up or cancel resets the report to false.
 * The event is always passed on unchanged, so the layout itself never consumes or blocks touches.
 */
package cn.cydator.shenjiang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 根布局：观察手势是横向还是竖向，并通知监听者（如横向滑动banner时禁止下拉刷新）
 */
public class SubjectRootLayout extends RelativeLayout {

    private float downX;
    private float downY;
    private HorizontalListener horizontalListener;

    public SubjectRootLayout(Context context) {
        super(context);
    }

    public SubjectRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubjectRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A move counts as horizontal while its horizontal distance from the down point is at least the
     * vertical one; when the gesture ends the listener is told it is no longer horizontal.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalListener != null) {
                    horizontalListener.onHorizontal(
                            Math.abs(downX - event.getX()) >= Math.abs(downY - event.getY()));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (horizontalListener != null) {
                    horizontalListener.onHorizontal(false);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public void setHorizontalListener(HorizontalListener horizontalListener) {
        this.horizontalListener = horizontalListener;
    }

    public interface HorizontalListener {
        void onHorizontal(boolean isHorizontal);
    }
}
