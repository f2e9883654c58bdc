/*
 * Passes the current vertical scroll offset to one optional listener every time the scroll
 * position changes.
 */
package cn.cydator.shenjiang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView{
    private int scrollOffset = 0;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Read after super has updated the view, so this is the new offset, t. No report is made
        // while no listener is set.
        int scrollY = getScrollY();
        //把滚动距离传给监听者
        if (scrollListener != null) {
            scrollListener.onScroll(scrollY);
        }
    }

    private OnScrollListener scrollListener;

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
