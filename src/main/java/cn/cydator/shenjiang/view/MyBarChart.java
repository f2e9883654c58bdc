/*
 * Draws a horizontal bar chart with seven fixed group labels, each followed by a rounded bar and
 * its value, printed with two decimals and a "元" suffix. setValues scales the values so the
 * largest fills maxBarLength, 70% of the screen width, and resets animationStep to 0. Each onDraw
 * advances animationStep by one, and drawChart requests another frame until it reaches scaleMax,
 * so bars and value text grow over 50 frames. Until setValues is called, initBarLengths supplies
 * demo bars whose lengths double as the printed values.
 */
package cn.cydator.shenjiang.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.utils.common.ScreenUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * 自定义柱状图
 */
public class MyBarChart extends View {

    private Context context;
    // 刻度条数值
    private int scaleMax = 50;
    /**
     * Frames elapsed in the grow animation, from 0 up to scaleMax (50); a bar is at full length
     * when the two are equal.
     */
    private int animationStep = 0;

    // 默认的属性值配置
    private float labelLineHeight;
    private int labelEndX;
    private int chartHeight;
    private float barStartX;
    private float gapWidth;
    private int padding;
    private float textHeight;

    // 这是动态的值
    private int valueTextSize;
    private int labelTextSize;
    private int labelColor;
    private int barColor;
    private int valueColor;
    private int valueGap;          //文字距离柱条的距离

    private float maxBarLength;

    private Paint labelPaint;
    private Paint barPaint;
    private Paint valuePaint;

    private static final String[] groupLabels = {"一团", "二团", "三团", "四团", "五团", "六团", "七团"};
    private ArrayList<Float> barLengths = new ArrayList<>();
    private ArrayList<Float> values = new ArrayList<>();

    public MyBarChart(Context context) {
        this(context, null);
    }

    public MyBarChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyBarChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 默认的属性值
        labelColor = Color.parseColor("#666666");
        barColor = Color.parseColor("#DEB068");
        valueColor = Color.parseColor("#FF494F");

        this.context = context;
        // 自定义的属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyBarChart);
        // Reads the MyBarChart styleable by index, falling back to the defaults above when an
        // attribute is absent.
        labelColor = typedArray.getColor(0, labelColor);
        barColor = typedArray.getColor(1, barColor);
        valueColor = typedArray.getColor(2, valueColor);
        // Default text sizes are 13sp and 10sp, converted to pixels with the current display
        // metrics.
        labelTextSize = typedArray.getDimensionPixelSize(3, spToPx(13));
        valueTextSize = typedArray.getDimensionPixelSize(4, spToPx(10));
        typedArray.recycle();

        initPaints();
    }


    private int dipToPx(float dip) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
    }

    private int spToPx(int sp) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
    }


    /**
     * Returns a / b rounded to nine decimal places; the US locale keeps '.' as the decimal
     * separator so Float.parseFloat accepts the string.
     */
    private Float formatRatio(float a, float b) {
        DecimalFormat df = new DecimalFormat("0.000000000", new DecimalFormatSymbols(Locale.US));
        float c = a / b;
        String s = df.format(c);
        return Float.parseFloat(s);
    }


    /**
     * Reads barLengths and values at indexes 0 to 6, so both lists need at least seven entries or
     * drawing throws IndexOutOfBoundsException.
     */
    private void drawChart(Canvas canvas) {

        // 绘制标签
        for (int i = 0; i < groupLabels.length; ++i) {
            // Labels are right-aligned to labelEndX, and row i's baseline sits at 15dp + 10dp * i
            // + labelLineHeight * (i + 1).
            canvas.drawText(
                    groupLabels[i],
                    labelEndX - labelPaint.measureText(groupLabels[i]),
                    dipToPx(15) + dipToPx(10) * i + labelLineHeight * (i + 1),
                    labelPaint);
        }
        // 绘制条条，是一个圆角矩形,这里也是实现条条逐渐增加的效果
        for (int i = 0; i < groupLabels.length; ++i) {
            int costs = animationStep;
            // Each bar is 8dp tall, reaching 4dp either side of the label's vertical middle. Its
            // right edge lies barLengths[i] * animationStep / scaleMax past barStartX, so at 25 of
            // 50 frames it shows half its length.
            RectF rect = new RectF(
                    barStartX,
                    dipToPx(15) + dipToPx(10) * i + labelLineHeight * (i + 1) - textHeight / 2 - dipToPx(4),
                    barStartX + (barLengths.get(i) / (float) scaleMax) * costs,
                    dipToPx(15) + dipToPx(10) * i + labelLineHeight * (i + 1) - textHeight / 2 + dipToPx(4)
            );
            canvas.drawRoundRect(rect, dipToPx(4), dipToPx(4), barPaint);
        }
        // 绘制标签后面的数值
        for (int i = 0; i < groupLabels.length; ++i) {
            int costs = animationStep;

            // The value text follows the growing bar's end by valueGap, with its baseline at the
            // bar's bottom edge.
            canvas.drawText((new DecimalFormat("0.00")).format(values.get(i)) + "元",
                    barStartX + valueGap + (barLengths.get(i) / (float) scaleMax) * costs,
                    dipToPx(15) + dipToPx(10) * i + labelLineHeight * (i + 1) - textHeight / 2 + dipToPx(4),
                    valuePaint);
        }
        // 进度达到刻度最大值时，停止动画
        if (animationStep < scaleMax) {
            // invalidate leads to another onDraw, which increments animationStep; the loop stops
            // once the step reaches scaleMax.
            invalidate();
        }
    }


    private void initPaints() {

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(labelColor);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextSize(labelTextSize);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(barColor);       // 条的颜色
        barPaint.setStyle(Paint.Style.FILL);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setColor(valueColor);
        // 获取标签在Y轴上的定位值
        Rect bounds = new Rect();
        // textHeight comes from the first label's bounds and is used to center the bars on every
        // row.
        labelPaint.getTextBounds(groupLabels[0], 0, groupLabels[0].length(), bounds);
        textHeight = bounds.height();
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        labelLineHeight = fm.bottom - fm.top;
        labelEndX = dipToPx(36);        //文字距离左侧的距离
        chartHeight = dipToPx(219.5f);
        barStartX = dipToPx(46);        //条条距离左侧的距离
        gapWidth = dipToPx(8);
        padding = dipToPx(10);
        valueGap = dipToPx(6);
        // The longest bar spans 70% of the screen width, whatever the view's own width.
        maxBarLength = ScreenUtils.getScreenWidth(context) * 0.7f;
        initBarLengths();

    }

    /**
     * Appends without clearing. The first six bars get 10% to 60% of maxBarLength and the seventh
     * the full length, and values receives the same numbers.
     */
    public void initBarLengths() {
        for (int i = 0; i < groupLabels.length - 1; i++) {
            barLengths.add(((i + 1) * 0.1f) * maxBarLength);
        }
        barLengths.add(maxBarLength);
        values.addAll(barLengths);
    }


    public void setValues(@NonNull ArrayList<Float> newValues) {
        // values copies newValues before negatives are clamped below, so a negative value is
        // printed as given while its bar is computed from 0. Negative entries in the caller's list
        // are overwritten with 0.
        values.clear();
        values.addAll(newValues);
        // Resetting the step restarts the grow animation for the new data.
        animationStep = 0;
        barLengths.clear();
        // Collections.max throws NoSuchElementException on an empty list.
        float max = Collections.max(newValues);
        // Example: values 5 and 20 give max 20, so the 20 bar gets maxBarLength and the 5 bar 0.25
        // of it.
        for (int i = 0; i < newValues.size(); i++) {
            if (newValues.get(i) < 0) {
                newValues.set(i, 0f);
            }
            if (max != 0f) {
                barLengths.add(newValues.get(i) == max ? maxBarLength : maxBarLength * formatRatio(newValues.get(i), max));
            } else {
                // With a maximum of 0, every bar has zero length.
                barLengths.add(0f);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        // Every redraw advances the animation until it reaches scaleMax.
        if (animationStep < scaleMax) {
            animationStep++;
        }
        drawChart(canvas);
    }

}
