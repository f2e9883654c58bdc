/*
 * Spaces a vertical list by putting the gap above each item except the first, so the gap appears
 * only between neighbours.
 */
package cn.cydator.shenjiang.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖向列表的间距：相邻两个item之间留出给定尺寸的空隙，第一个item上方不留
 */
public class SpaceItemDecoration3 extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration3(Context context, @DimenRes int spaceRes) {
        space = context.getResources().getDimensionPixelSize(spaceRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Position 0, and a view that is no longer bound (NO_POSITION, -1), get no top gap.
        outRect.set(0, position > 0 ? space : 0, 0, 0);
    }
}
