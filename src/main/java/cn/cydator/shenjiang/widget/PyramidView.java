/*
 * Draws a stack of trapezoid levels, narrowest at the top, each filled from its left edge in
 * proportion to its current value against a per-level maximum of levelCount raised to the level
 * number plus one, and labelled "value/max". onDraw works out the geometry from the view size on
 * every pass and hands each level index to drawLevel. drawLevel paints the base fill, an optional
 * rounded tip, the selected part, the side backgrounds, the border and the label, in that order.
 * setValuesAnimated clamps the new values, then rewrites the shared values list frame by frame and
 * invalidates, so onDraw always reads whatever the animator last stored.
 */
package cn.cydator.shenjiang.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.utils.common.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 金字塔层级视图，每层显示 当前值/最大值
 */
public class PyramidView extends View {
    private final String tag = "PyramidView";
    private int gapSize = getResources().getDimensionPixelSize(R.dimen.dp_6);
    private int levelCount = 7;
    /**
     * Horizontal pixels the selected part is pulled back by when a rounded tip is drawn; it also
     * scales the tip's width in drawTopArc.
     */
    private int tipInset = 20;
    private int fillColor;     //默认背景颜色
    private int selectColor;   //选中背景颜色
    private int borderColor;   //边框颜色
    private int textColor;     //文本颜色
    private int bgColor;       //下方背景颜色
    private int textSize;
    private int animDuration = 800;

    private Paint fillPaint;
    private Paint selectPaint;
    private Paint borderPaint;
    private Paint sideBgPaint;
    private Paint arcPaint;
    private Paint textPaint;

    /**
     * The geometry fields below are recomputed at the start of every onDraw and are only read by
     * the drawing helpers it calls.
     */
    private float levelHeight;
    private int centerX;
    /**
     * Extra half-width each deeper level gains on top of stepWidth, a fixed multiple of gapSize.
     */
    private float edgeRatio;
    /**
     * Half-width added per level, so level i spans stepWidth*(i+1) + i*edgeRatio on each side of
     * centerX.
     */
    private float stepWidth;
    /**
     * Current value per level, one entry per level; it starts as levelCount zeros and the animator
     * overwrites it in place.
     */
    private List<Integer> values;

    public PyramidView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PyramidView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //默认颜色值
        fillColor = getResources().getColor(R.color.pyramid_default_color);
        selectColor = getResources().getColor(R.color.pyramid_select_color);
        borderColor = getResources().getColor(R.color.pyramid_biankuang_color);
        textColor = getResources().getColor(R.color.pyramid_text_color);
        bgColor = getResources().getColor(R.color.pyramid_bg_color);
        textSize = getResources().getDimensionPixelSize(R.dimen.sp_10);

        // Attributes are read by index, so 0 to 8 must follow the order in which the attributes
        // are declared in the PyramidView styleable; a missing attribute keeps the default set
        // above.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PyramidView);
        try {
            gapSize = typedArray.getDimensionPixelSize(0, gapSize);
            levelCount = typedArray.getInt(1, levelCount);
            animDuration = typedArray.getInt(2, animDuration);
            fillColor = typedArray.getColor(3, fillColor);
            selectColor = typedArray.getColor(4, selectColor);
            borderColor = typedArray.getColor(5, borderColor);
            textColor = typedArray.getColor(6, textColor);
            bgColor = typedArray.getColor(7, bgColor);
            textSize = typedArray.getDimensionPixelSize(8, textSize);
        } finally {
            typedArray.recycle();
        }

        // Sized after the attributes are read so it matches the final levelCount, which
        // setValuesAnimated checks new lists against.
        values = new ArrayList<>();

        for (int i = 0; i < levelCount; i++) {
            values.add(0);
        }

        // Paints copy the colours when they are created, so they must be built after the colours
        // are final.
        initPaints();
    }

    /**
     * Fills the right half of an oval as tall as the level, starting at 90 degrees (the bottom)
     * and sweeping -180 through the right side to the top. The oval runs from
     * selectEndX-(2*tipInset+2) to selectEndX+2*tipInset. With tipInset 20 and selectEndX 80 it
     * spans 38 to 120, centred at 79, so the bulge reaches 40 px past selectEndX.
     */
    private void drawTopArc(Canvas canvas, float height, float y, float selectEndX) {
        RectF rect = new RectF(selectEndX - (tipInset * 2 + 2), y, selectEndX + tipInset * 2, y + height);
        canvas.drawArc(rect, 90, -180, false, arcPaint);
    }

    /**
     * Paints the whole level in the default colour as a trapezoid whose top edge is inset by
     * stepWidth at both ends and whose bottom runs the full width from startX to endX, so the
     * sides slope outward going down.
     */
    private void fillLevel(Canvas canvas, float stepWidth, float height, float y, float startX, float endX) {
        Path path3 = new Path();
        //层级左右边界
        path3.moveTo(startX + stepWidth, y);
        path3.lineTo(endX - stepWidth, y);
        path3.lineTo(endX, y + height);
        path3.lineTo(startX, y + height);
        path3.close();
        canvas.drawPath(path3, fillPaint);
    }


    private void drawLevel(Canvas canvas, int levelIndex) {
        // Top of level i is i level heights plus i gaps down; level 0 sits at y = 0.
        float y = levelIndex * levelHeight + levelIndex * gapSize;

        float widthStep = levelIndex * edgeRatio;
        // Example: with stepWidth 34 and edgeRatio 13, level 2 gives halfWidth 34*3 + 2*13 = 128,
        // so its bottom spans centerX-128 to centerX+128.
        float halfWidth = stepWidth * (levelIndex + 1) + widthStep;
        float startX = centerX - halfWidth;
        float endXMax = centerX + halfWidth;
        // The maximum grows as a power: with 7 levels it is 7 for level 0, 49 for level 1, and so
        // on up to 823543 for level 6.
        int maxValue = (int) Math.pow(levelCount, levelIndex + 1);
        // The selection end is the fraction value/max of the full bottom width: value 3 of max 7
        // on a 68 px wide level puts endX about 29 px right of startX.
        float endX = startX + 2 * halfWidth * values.get(levelIndex) / maxValue;

        fillLevel(canvas, stepWidth, levelHeight, y, startX, endXMax);

        // The tip is only added once the selection reaches past the top inset; the selection edge
        // is then moved left by tipInset so the rounded tip grows out of the pulled-back edge.
        if (endX >= startX + stepWidth) {
            endX = endX - tipInset;
            drawTopArc(canvas, levelHeight, y, endX);
        }

        // Order matters: the side backgrounds are painted over the fill, tip and selection, so
        // colour spilling past the level's right slope is covered, and the border is stroked last
        // so it stays visible on top.
        drawSelectedLevel(canvas, stepWidth, levelHeight, y, startX, endX);
        drawSideBackgrounds(canvas, stepWidth, levelHeight, y, startX, endXMax);
        drawBorder(canvas, stepWidth, levelHeight, y, startX, endXMax);

        // The label is centred over the full bottom width, not just over the selected part.
        drawLabel(canvas, levelIndex, y, (int) startX, (int) endXMax, maxValue);
    }

    //文本
    private void drawLabel(Canvas canvas, int levelIndex, float y, int startX, int endXMax, int maxValue) {
        //矩形区域
        Rect rect = new Rect(startX, (int) y, endXMax, (int) (y + levelHeight));

        // 垂直居中
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//基线到字体下边框的距离
        // This baseline centres the glyph box on the rect: top is negative and bottom positive, so
        // subtracting their mean moves the text's midpoint onto centerY. With top -12 and bottom 3
        // on a centre of 50, the baseline is 54.
        int baseLine = (int) (rect.centerY() - top / 2 - bottom / 2);

        String content = values.get(levelIndex) + "/" + maxValue;
        // The paint is centre-aligned, so the x passed here is the text's midpoint.
        canvas.drawText(content, rect.centerX(), baseLine, textPaint);
    }

    //选择的颜色
    private void drawSelectedLevel(Canvas canvas, float stepWidth, float height, float y, float startX, float endX) {
        //选中区域
        Path selectPath = new Path();
        //选中左右边界
        selectPath.moveTo(startX + stepWidth, y);
        // The right edge is vertical at endX instead of following the slope; the side background
        // drawn afterwards covers anything past the level's right slope.
        selectPath.lineTo(endX, y);
        selectPath.lineTo(endX, y + height);
        selectPath.lineTo(startX, y + height);
        selectPath.close();
        canvas.drawPath(selectPath, selectPaint);
    }

    //背景颜色
    private void drawSideBackgrounds(Canvas canvas, float stepWidth, float height, float y, float startX, float endXMax) {
        //边框左侧
        Path borderLeftPath = new Path();
        // The left strip runs from the view's left edge at the top of the level to the top of the
        // left slope, then down that slope to startX.
        borderLeftPath.moveTo(0, y);
        borderLeftPath.lineTo(startX + stepWidth, y);
        borderLeftPath.lineTo(startX, y + height);
        borderLeftPath.lineTo(startX, y + height);
        borderLeftPath.close();
        canvas.drawPath(borderLeftPath, sideBgPaint);

        //边框右侧，带背景
        Path borderRightPath = new Path();
        // The right strip runs from the top of the right slope across to the view's right edge,
        // down, and back along the bottom to endXMax, covering everything right of the slope for
        // this level's height.
        borderRightPath.moveTo(endXMax - stepWidth, y);
        borderRightPath.lineTo(getWidth(), y);
        borderRightPath.lineTo(getWidth(), y + height);
        borderRightPath.lineTo(endXMax, y + height);
        borderRightPath.close();
        canvas.drawPath(borderRightPath, sideBgPaint);
    }

    //边框颜色
    private void drawBorder(Canvas canvas, float stepWidth, float height, float y, float startX, float endXMax) {
        //边框
        Path BgPath = new Path();
        //左右边界
        BgPath.moveTo(startX + stepWidth, y);
        // Same outline as the trapezoid in fillLevel, stroked with the thin border paint.
        BgPath.lineTo(endXMax - stepWidth, y);
        BgPath.lineTo(endXMax, y + height);
        BgPath.lineTo(startX, y + height);
        BgPath.close();
        canvas.drawPath(BgPath, borderPaint);
    }

    /**
     * Public, and rebuilds every paint from the current colour fields; arcPaint reuses selectColor
     * so the rounded tip matches the selection.
     */
    public void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(1);

        selectPaint = new Paint();
        selectPaint.setColor(selectColor);
        selectPaint.setAntiAlias(true);
        selectPaint.setStyle(Paint.Style.FILL);
        selectPaint.setStrokeWidth(1);

        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDimension(R.dimen.dp_0p5));

        sideBgPaint = new Paint();
        sideBgPaint.setColor(bgColor);
        sideBgPaint.setAntiAlias(true);
        sideBgPaint.setStyle(Paint.Style.FILL);
        sideBgPaint.setStrokeWidth(1);

        arcPaint = new Paint();
        arcPaint.setColor(selectColor);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setStrokeWidth(1);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Animates all levels from 0 up to the given values; each call restarts from 0 rather than
     * from what is shown.
     */
    public void setValuesAnimated(final List<Integer> newValues) {
        // A null list, or one whose size differs from levelCount, is logged and leaves the current
        // values unchanged.
        if (newValues == null || levelCount != newValues.size()) {
            LogUtils.error(tag, "update 长度不一致");
            return;
        }

        // Clamps in place, so the caller's own list is changed: -5 becomes 0, and 60 on level 1
        // with 7 levels becomes 49.
        for (int i = 0; i < newValues.size(); i++) {
            if (newValues.get(i) < 0) {
                newValues.set(i, 0);
                LogUtils.error(tag, "update -> selects[" + i + "]= " + newValues.get(i) + " < 最小值: " + 0);
            }

            int maxValue = (int) Math.pow(levelCount, i + 1);
            if (newValues.get(i) > maxValue) {
                newValues.set(i, maxValue);
                LogUtils.error(tag, "update -> selects[" + i + "]= " + newValues.get(i) + " > 最大值: " + maxValue);
            }
        }

        // 使用属性动画
        ValueAnimator animator = new ValueAnimator();
        // Fifty integer steps over animDuration milliseconds; the listener keeps a reference to
        // newValues and reads it on every frame.
        animator = ValueAnimator.ofInt(0, 50);
        animator.setDuration(animDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int step = (int) animation.getAnimatedValue();
                for (int i = 0; i < levelCount; i++) {
                    // Integer scaling: a target of 49 at step 25 gives 49*25/50 = 24, and only
                    // step 50 yields the exact target.
                    values.set(i, newValues.get(i) * step / 50);
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Computed from the current size on every draw, so no layout callback is needed.
        centerX = getWidth() / 2;
        edgeRatio = gapSize * 0.73205f;
        // The arithmetic is all integer before the float store: width 700, 7 levels and gap 18
        // give 350/7 - 18 + 18/7 = 50 - 18 + 2 = 34.
        stepWidth = centerX / levelCount - gapSize + gapSize / levelCount;
        // The height left after the gaps is shared evenly and truncated: height 400 with gap 18
        // gives (400 - 108)/7 = 41.
        levelHeight = (getHeight() - (levelCount - 1) * gapSize) / levelCount;

        for (int i = 0; i < levelCount; i++) {
            drawLevel(canvas, i);
        }
    }
}
