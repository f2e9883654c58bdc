/*
 * Draws sticky group headers and thin dividers over a RecyclerView, taking each item's group title
 * from a DecorationTextProvider and relying on the space that SectionDecoration.getItemOffsets
 * reserves. The class is configured only through CalendarDecorationBuilder, which writes straight
 * into one instance. The builder therefore has to keep headerHeight and dividerHeight consistent
 * with what getItemOffsets uses. On every draw pass, onDrawOver walks the visible children from
 * top to bottom, drawing a header wherever the title changes and a divider elsewhere.
 */
package cn.cydator.shenjiang.widget.calendar.view.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

public class CalendarDecoration extends SectionDecoration {
    /**
     * Text size in pixels, applied to textPaint in the constructor and again by setTextSize.
     */
    private int textSize = 40;
    /**
     * Horizontal gap between the text and the header edge. Only its absolute value is used, and
     * centered text ignores it.
     */
    private int textPadding = 10;
    private Paint headerPaint;
    private TextPaint textPaint;
    @ColorInt
    private int textColor = 0XFFFFFFFF;
    private DecorationTextProvider titleProvider;

    private CalendarDecoration(DecorationTextProvider provider) {
        this.titleProvider = provider;
        headerPaint = new Paint();
        headerPaint.setColor(backgroundColor);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        // Alignment stays LEFT because onDrawOver computes the start x itself for every textAlign;
        // any other paint alignment would shift the text away from that x.
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    String getTitle(int position) {
        // With no provider every title is null, so no headers are drawn and no offsets are
        // reserved.
        if (titleProvider != null) {
            return titleProvider.getTitle(position);
        }
        return null;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        int left = parent.getLeft() + parent.getPaddingLeft();
        int right = parent.getRight() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        int itemCount = state.getItemCount();
        // Starts as null so the first visible child with a title always gets a header; that header
        // is the one pinned at the top while its group scrolls.
        String preCityName = null;
        for (int layoutPos = 0; layoutPos < childCount; layoutPos++) {
            View child = parent.getChildAt(layoutPos);
            //获得child在adapter中的位置
            int adapterPos = parent.getChildAdapterPosition(child);
            String cityName = getTitle(adapterPos);
            //为了避免重复绘制的标签
            if (cityName != null && !TextUtils.equals(cityName, preCityName)) {
                //每个 position 的城市（或者分组）改变时，判断是否到了该移动城市标签的时候
                //实时计算绘制城市标签的 纵坐标
                float titleY = Math.max(headerHeight, child.getTop());
                // titleY is the header's lower edge. A child still below the top keeps its own
                // top, so the header fills the gap reserved above it, while a scrolled-off child's
                // header is pinned at headerHeight. When the next item starts another group and
                // this child's bottom has risen above that edge, the header follows the bottom up,
                // so the next header pushes it off screen. Example: headerHeight 80 and child
                // bottom 50 give a header spanning -30 to 50.
                if (adapterPos + 1 < itemCount) {
                    //取得下一个城市名称
                    String nextCityName = getTitle(adapterPos + 1);
                    //下一个和当前不一样, 移动当前城市标签
                    int bottom = child.getBottom();
                    if (!TextUtils.equals(cityName, nextCityName) && (bottom < titleY)) {
                        //说明到了切换时刻
                        titleY = bottom;
                    }
                }
                // Despite the names, top is the header's lower edge and bottom its upper edge; the
                // rect spans titleY - headerHeight to titleY, and the divider sits just under it.
                float top = titleY;
                float bottom = top - headerHeight;
                //绘制矩形背景
                canvas.drawRect(left, bottom, right, top, headerPaint);
                //绘制分割条
                canvas.drawRect(left, top, right, top + dividerHeight, dividerPaint);
                //绘制文本，要垂直居中
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                // Centres the text box, from fontMetrics.top to fontMetrics.bottom, inside the
                // header. Example: headerHeight 80 with metrics top -37 and bottom 10 gives a
                // height of 47, so baseLine = titleY - 16.5 - 10 = titleY - 26.5 and the glyphs
                // span titleY - 63.5 to titleY - 16.5.
                float baseLine = top - (headerHeight - (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.bottom;
                float textWidth = textPaint.measureText(cityName);
                float textStart;
                if (textAlign.equals(Paint.Align.LEFT)) {
                    textStart = left + Math.abs(textPadding);
                } else if (textAlign.equals(Paint.Align.RIGHT)) {
                    textStart = right - textWidth - Math.abs(textPadding);
                } else {
                    textStart = left + (right - left - textWidth) / 2;
                }
                canvas.drawText(cityName, textStart, baseLine, textPaint);
            } else {
                // 不需要移动标签，绘制分割条
                if (dividerHeight != 0) {
                    //绘制分割条
                    float top = child.getTop();
                    // Children whose top lies under the pinned header area get no divider.
                    // Otherwise the bar fills the dividerHeight gap that getItemOffsets left above
                    // the child.
                    if (top >= headerHeight) {
                        top -= dividerHeight;
                        float bottom = top + dividerHeight;
                        canvas.drawRect(left, top, right, bottom, dividerPaint);
                    }
                }
            }
            // Remembered for the next child, so later children of the same group draw only
            // dividers.
            preCityName = cityName;
        }
    }

    /**
     * Writes each setting directly into one decoration created up front. build returns that same
     * instance, so setter calls made after build still change it. setTextAlign and setTextPadding
     * take effect on the next draw, because only onDrawOver reads them.
     */
    public static class CalendarDecorationBuilder {
        private CalendarDecoration decoration;

        private CalendarDecorationBuilder(DecorationTextProvider provider) {
            decoration = new CalendarDecoration(provider);
        }

        public static CalendarDecorationBuilder of(DecorationTextProvider provider) {
            return new CalendarDecorationBuilder(provider);
        }

        /**
         * Keeps the field and headerPaint in step; changing only the field would not recolour the
         * header.
         */
        public CalendarDecorationBuilder setBackgroundColor(@ColorInt int backgroundColor) {
            decoration.backgroundColor = backgroundColor;
            decoration.headerPaint.setColor(decoration.backgroundColor);
            return this;
        }

        public CalendarDecorationBuilder setTextAlign(Paint.Align align) {
            decoration.textAlign = align;
            return this;
        }

        public CalendarDecorationBuilder setTypeface(Typeface typeface) {
            decoration.textPaint.setTypeface(typeface);
            return this;
        }

        public CalendarDecoration build() {
            return decoration;
        }

        public CalendarDecorationBuilder setTextSize(int textSize) {
            decoration.textSize = textSize;
            decoration.textPaint.setTextSize(decoration.textSize);
            return this;
        }

        /**
         * Also changes the top offset given to group-start items, so the reserved space and the
         * drawn header keep the same height.
         */
        public CalendarDecorationBuilder setHeaderHeight(int headerHeight) {
            decoration.headerHeight = headerHeight;
            return this;
        }

        public CalendarDecorationBuilder setTextColor(@ColorInt int textColor) {
            decoration.textColor = textColor;
            decoration.textPaint.setColor(decoration.textColor);
            return this;
        }

        public CalendarDecorationBuilder setTextPadding(int padding) {
            decoration.textPadding = padding;
            return this;
        }

        /**
         * Zero turns off dividers as well as the gap getItemOffsets reserves for them.
         */
        public CalendarDecorationBuilder setDividerHeight(int dividerHeight) {
            decoration.dividerHeight = dividerHeight;
            return this;
        }

        public CalendarDecorationBuilder setDividerColor(@ColorInt int dividerColor) {
            decoration.dividerColor = dividerColor;
            decoration.dividerPaint.setColor(dividerColor);
            return this;
        }
    }
}
