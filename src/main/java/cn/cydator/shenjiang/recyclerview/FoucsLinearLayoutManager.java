package cn.cydator.shenjiang.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 子view获取焦点时不自动滚动列表的LinearLayoutManager
 */
public class FoucsLinearLayoutManager extends LinearLayoutManager {

    public FoucsLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Reports the focus request as handled, so the list stays where the user left it.
     */
    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        // Returning true skips LinearLayoutManager's default handling, which would scroll the
        // focused child into view.
        return true;
    }
}
