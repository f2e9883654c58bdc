/*
 * A ViewPager whose touch paging can be switched off. scrollEnabled starts false, so until
 * setScroll(true) it neither intercepts nor consumes touches, and they pass on to children or
 * parents.
 */
package cn.cydator.shenjiang.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPage extends ViewPager {

    private boolean scrollEnabled;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit keeps ViewPager's own touch handling from running at all while paging
        // is disabled.
        return this.scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.scrollEnabled && super.onTouchEvent(ev);

    }

    public void setScroll(boolean enable){
        this.scrollEnabled = enable;
    }

    protected MyViewPage() {
        super(null);
    }

    public MyViewPage(Context context) {
        super(context);
    }

    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
