/*
 * Lays children out left to right and wraps to a new row when the next child would pass the right
 * padding edge. onMeasure measures each visible child, finds the row step as the tallest child
 * plus verticalSpacing, stores it in lineHeight and sizes the layout from the number of rows.
 * onLayout reuses that stored step, so it depends on a prior measure pass. Every row therefore has
 * the same height, set by the tallest child in the whole layout.
 */
package cn.cydator.shenjiang.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.cydator.shenjiang.R;

public class FlowLayout extends ViewGroup {
    int lineHeight = 0;

    private int horizontalSpacing;
    private int verticalSpacing;

    public FlowLayout(Context context, AttributeSet p) {
        super(context, p);

        TypedArray a = context.obtainStyledAttributes(p, R.styleable.FlowLayout);
        try {
            horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
            verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        // This is the right edge of the content area in local coordinates; a child that would
        // cross it starts a new row.
        final int width = r - l - getPaddingRight();
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() != GONE) {
                final int childw = child.getMeasuredWidth();
                final int childh = child.getMeasuredHeight();
                if (xpos + childw > width) {
                    xpos = getPaddingLeft();
                    ypos += lineHeight;
                }
                child.layout(xpos, ypos, xpos + childw, ypos + childh);
                xpos += childw + horizontalSpacing;
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        assert (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED);

        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int count = getChildCount();
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();

        int childHeightMeasureSpec;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        } else {
            // An EXACTLY height, like an UNSPECIFIED one, lets children take any height.
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        lineHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Each child gets at most the content width. The child's own layout params are not
                // read here, so wrap_content and match_parent children get the same spec.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), childHeightMeasureSpec);
                int childw = child.getMeasuredWidth();
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + verticalSpacing);

                // Same wrap test as onLayout, since width plus left padding equals the right
                // padding edge.
                if (xpos + childw > width + getPaddingLeft()) {
                    xpos = getPaddingLeft();
                    ypos += lineHeight;
                }

                xpos += childw + horizontalSpacing;
            }
        }
        // UNSPECIFIED uses the content height. AT_MOST takes the smaller of content and available
        // height. EXACTLY keeps the available height.
        int wrapContentHeight = 0;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Rows times step. With three rows, step 50 and top padding 10, ypos ends at 110 and
            // the content height is 110 + 50 - 10 = 150, which includes the spacing below the last
            // row.
            wrapContentHeight = ypos + lineHeight - getPaddingTop();
            height = wrapContentHeight;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            wrapContentHeight = ypos + lineHeight - getPaddingTop();
            if (wrapContentHeight < height) {
                height = wrapContentHeight;
            }
        }
        // The width is always the full spec size, whatever the content needs.
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(),
                height + getPaddingTop() + getPaddingBottom());
    }
}
