/*
 * LinearLayoutManager whose vertical scrolling can be switched off: with scrollEnabled false
 * canScrollVertically reports false, so RecyclerView stops scrolling vertically.
 */
package cn.cydator.shenjiang.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可禁止竖直滚动的LinearLayoutManager
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
