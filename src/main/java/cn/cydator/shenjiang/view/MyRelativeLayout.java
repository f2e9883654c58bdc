/*
 * Acts as a nested-scrolling parent that accepts every nested scroll. Before the child scrolls, it
 * takes all of the horizontal distance, so the child keeps only vertical movement. Flings fall
 * through to the default handling.
 */
package cn.cydator.shenjiang.view;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout implements NestedScrollingParent {

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return true;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Marking all of dx as consumed stops the child from scrolling sideways. consumed[1] is
        // left alone, so the vertical distance stays with the child.
        consumed[0] = dx;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    protected MyRelativeLayout() {
        super(null);
    }

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
