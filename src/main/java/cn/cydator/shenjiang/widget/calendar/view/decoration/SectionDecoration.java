/*
 * Base for section decorations that reserve room above each titled item: a group's first item gets
 * headerHeight and the others get dividerHeight. Subclasses supply titles through getTitle and
 * draw into that room. The fields are package-private so a subclass and its builder can set them
 * directly.
 */
package cn.cydator.shenjiang.widget.calendar.view.decoration;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

/**
 * Description: 自定义分组模板
 */

public abstract class SectionDecoration extends RecyclerView.ItemDecoration {
    @ColorInt
    int backgroundColor = Color.parseColor("#00000000");
    int headerHeight = 80;
    Paint.Align textAlign = Paint.Align.LEFT;
    @ColorInt
    int dividerColor = Color.parseColor("#CCCCCC");
    int dividerHeight = 0;
    Paint dividerPaint;

    public SectionDecoration() {
        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
    }

    abstract String getTitle(int position);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int adapterPosition = parent.getChildAdapterPosition(view);

        // Items without a title get no extra space.
        if (getTitle(adapterPosition) == null)
            return;

        if (adapterPosition == 0 || isGroupStart(adapterPosition)) {
            outRect.top = headerHeight;
        } else {
            outRect.top = dividerHeight;
        }
    }

    /**
     * A position starts a group when its title differs from the previous item's. TextUtils.equals
     * treats two null titles as equal. Example: titles A, A, B mean position 2 starts a group.
     */
    private boolean isGroupStart(int position) {
        if (position == 0) {
            return true;
        }
        String preGroupName = getTitle(position - 1);
        String groupName = getTitle(position);
        if (!TextUtils.equals(preGroupName, groupName)) {
            return true;
        }
        return false;
    }
}
