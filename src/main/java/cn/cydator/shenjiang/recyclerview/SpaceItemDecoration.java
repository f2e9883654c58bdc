/*
 * Spaces a horizontal list by putting the gap before each item and after the last item only.
 */
package cn.cydator.shenjiang.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向列表的间距：每个item左侧留出space，最后一个item右侧也留出space
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    /**
     * @param space spacing in pixels
     */
    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = space;
        // Only left and right are set, so top and bottom keep whatever the rect already holds.
        outRect.right = position == state.getItemCount() - 1 ? space : 0;
    }
}
