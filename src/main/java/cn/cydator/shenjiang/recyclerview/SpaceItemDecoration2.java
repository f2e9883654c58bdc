/*
 * Puts the same gap above every item of a vertical list, the first item included, and none after
 * the last.
 */
package cn.cydator.shenjiang.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖向列表的间距：每个item（包括第一个）上方留出给定尺寸的空隙
 */
public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration2(Context context, @DimenRes int spaceRes) {
        // The dimension resource is converted to whole pixels once, when the decoration is built.
        space = context.getResources().getDimensionPixelSize(spaceRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, space, 0, 0);
    }
}
