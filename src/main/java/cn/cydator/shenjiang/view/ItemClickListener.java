/*
 * Callback carrying a view and an integer, used either as a position or as a value.
 */
package cn.cydator.shenjiang.view;

import android.view.View;

/**
 * 点击回调：触发的view与对应的位置（或数值）
 */
public interface ItemClickListener {
    void onItemClick(View v, int position);
}
