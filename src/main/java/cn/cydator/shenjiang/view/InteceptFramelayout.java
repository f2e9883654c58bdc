/*
 * Lets a caller switch off touch delivery to the children. The flag starts false. While
 * setMyFlay(true) is in effect, onInterceptTouchEvent returns true for every event, so children
 * cannot click or scroll. When the flag is false, the normal FrameLayout rules decide.
 */
package cn.cydator.shenjiang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 可拦截触摸事件的FrameLayout：拦截时子view收不到触摸，不能滑动
 */
public class InteceptFramelayout extends FrameLayout {

    private boolean myFlag;

    public InteceptFramelayout(Context context) {
        super(context);
    }

    public InteceptFramelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InteceptFramelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param flag true 拦截子view的触摸事件
     */
    public void setMyFlay(boolean flag) {
        this.myFlag = flag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return myFlag || super.onInterceptTouchEvent(ev);
    }
}
