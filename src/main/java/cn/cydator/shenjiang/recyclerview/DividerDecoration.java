/*
 * Draws the theme's list divider drawable after each child of a linearly laid out RecyclerView.
 * getItemOffsets reserves room under each item (vertical) or to its right (horizontal), sized to
 * the drawable's intrinsic height or width, and onDraw paints the drawable into that room before
 * the items themselves are drawn. When the theme has no divider, both do nothing.
 */
package cn.cydator.shenjiang.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 线性列表的分割线，使用主题的 android:listDivider
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable divider;
    private final int orientation;

    /**
     * @param orientation LinearLayoutManager.HORIZONTAL (0) or VERTICAL (1)
     */
    public DividerDecoration(Context context, int orientation) {
        // Reads the single attribute at index 0 and recycles the TypedArray right away.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Follows the child's bottom margin and translation so the line moves with
                // animated items; example: bottom 200, margin 0, translation 0 and a 2 px drawable
                // give bounds 200..202.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(),
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            // Every item, the last included, gets the gap; a theme without a divider gets none.
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
