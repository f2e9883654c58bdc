/*
 * Adds even spacing to a list laid out by a GridLayoutManager: every cell gets a bottom gap, and
 * its left and right gaps are split by column so that all columns end up the same width. A cell
 * that spans the whole row gets the full gap on the left, right and bottom.
 */
package cn.cydator.shenjiang.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的间距：列与列、行与行之间留出相同的空隙
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    private static final float SPACE_DP = 5f;

    private final int space;
    private boolean skipHeaderAndFooter;

    public GridSpaceDecoration(Context context) {
        // 5dp rounded to the nearest whole pixel: at density 2.75, 13.75 + 0.5 = 14.25, which
        // truncates to 14.
        space = (int) (SPACE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * When true, the first and the last item (a header and a footer) get no spacing.
     */
    public void setSkipHeaderAndFooter(boolean skipHeaderAndFooter) {
        this.skipHeaderAndFooter = skipHeaderAndFooter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Cleared first, so every early return below leaves the cell with no offset at all.
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        // The header and footer are judged by the adapter position against the item count, so the
        // footer is whatever item is last.
        if (skipHeaderAndFooter && (position == 0 || position == state.getItemCount() - 1)) {
            return;
        }
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = manager.getSpanCount();
        GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
        if (lookup.getSpanSize(position) >= spanCount) {
            outRect.set(space, 0, space, space);
            return;
        }
        int column = lookup.getSpanIndex(position, spanCount);
        // With spanCount 3 and space 15, columns 0, 1 and 2 get left/right 15/5, 10/10 and 5/15,
        // so each inner gap is 5 + 10 = 15 and every cell gives up 20 pixels.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        outRect.bottom = space;
    }
}
