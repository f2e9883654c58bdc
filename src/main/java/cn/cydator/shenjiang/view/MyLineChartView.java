/*
 * Draws a six-month line chart in a fixed layout measured in dp. It has six horizontal grid lines
 * and y labels from 0 to maxValue in fifths. Each month has a label under its column, the points
 * are joined by a polyline, the selected point is highlighted, and a centered title shows the
 * selected value. Callers call setHistoryList and setMaxValue, then updatePoints, which rounds
 * maxValue and builds the six points. Drawing is skipped while the flag set by setFirst is true. A
 * tap is hit-tested on ACTION_UP from the ACTION_DOWN position: a tap on a selected point shows a
 * toast, and a tap on any other point reports that point's year and month to the listener.
 */
package cn.cydator.shenjiang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.bean.IncreaseDetailBean;
import cn.cydator.shenjiang.bean.MyPoint;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义LineChartview
 */

public class MyLineChartView extends View {
    /**
     * The paint and path are shared by every drawing step. Color, style, stroke width and text
     * size carry over from one step to the next, so each step in onDraw sets what it needs first.
     */
    private Paint paint;
    private Path path;


    /**
     * 颜色相关：
     */
    private int themeColor = SystemUtils.getColor2(R.color.theme);
    /**
     * These are static, so the colors are looked up once when the class is initialized, not once
     * per view.
     */
    private static final int fanliBgColor = SystemUtils.getColor2(R.color.myorder_fanli_tv_bg);
    private static final int textColor = SystemUtils.getColor2(R.color.black66);
    private static final int shareBgColor = SystemUtils.getColor2(R.color.share_bg);
    private static final int lineColor = SystemUtils.getColor2(R.color.line);


    /**
     * Recorded in pixels at ACTION_DOWN. The ACTION_UP hit test uses this down position, not the
     * position where the finger was lifted.
     */
    private float downX;
    private float downY;//按下的坐标
    private float textSize = 14;//文字的大小

    /**
     * The grid spans chartTop to chartBottom, 145 dp. It is split into five 29 dp steps, which
     * give the lines at 60, 89, 118, 147, 176 and 205 in onDraw.
     */
    private final float chartTop = 60;//图表上部
    private final float chartLeft = 54.5f;//图表左部
    private final float columnWidth = 47.5f;//每列的宽度
    private final float labelBaseline = 226.5f;//label基线
    private final float chartBottom = 205f;//图表底部，均以DP为单位
    private final float tickGap = 28f;
    private final float pointRadius = 4f; //每个点的半径
    /**
     * Half the side of the square hit box around each point, in dp, so a tap within 10 dp on both
     * axes selects the point.
     */
    private final float touchSlop = 10f;//坐标的捕获范围

    private final float chartRight = 340f;
    private final float yLabelInset = 15f;

    private final float labelPadding = 5f; //x轴底部坐标距离每列左边的padding

    /**
     * y轴刻度的值,根据历史值的大小动态变化，5等分；
     */

    private long maxValue;


    /**
     * 控制是否初始化界面
     */
    private boolean initialized = true;
    /**
     * Six points in dp coordinates, built only by updatePoints. The list is empty until then, and
     * onDraw reads indices 0 to 5 directly.
     */
    private ArrayList<MyPoint> points = new ArrayList<>();

    /**
     * A copy of the caller's list made by setHistoryList. updatePoints reads entries 0 to 5, and
     * the title reads the entry at each selected point's index.
     */
    private List<IncreaseDetailBean.HistoryBean> historyList = new ArrayList<>();
    private int pointCount = 5;

    /**
     * Kept so dp2px, sp2px and color lookups can reach the resources. It is set in init, so no
     * conversion can run before construction finishes.
     */
    private Context context;


    /**
     * Both constructors start maxValue at 0 and load the styled theme color through init.
     */
    public MyLineChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        maxValue  = 0;
        init(context, attrs);
    }

    public MyLineChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxValue  = 0;
        init(context, attrs);
    }

    /**
     * Returns value1 / value2 to three decimals. Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so
     * 750 / 1000 gives 0.750. A zero divisor throws, which updatePoints avoids by never leaving
     * maxValue at 0.
     */
    private float divide2(float value1, float value2) {
        BigDecimal b1 = new BigDecimal(value1);
        BigDecimal b2 = new BigDecimal(String.valueOf(value2));
        //3代表保留三位小数，4代表四舍五入
        return Float.parseFloat(b1.divide(b2, 3, 4).toString());

    }

    //dp 2 px
    private int dp2px(float dp) {
        // Truncates toward zero, so fractional pixel positions are dropped in every drawing and
        // hit-test coordinate.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }


    /**
     * Attribute index 0 of the styleable overrides the theme color when it is present. The
     * TypedArray must be recycled once it has been read.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyLineChartView);
        themeColor = array.getColor(0, themeColor);
        array.recycle();
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }

    /**
     * 画点
     *
     * @param canvas
     * @param pointX
     * @param pointY
     */
    private void drawPoint(Canvas canvas, float pointX, float pointY) {
        // Takes the center in dp and draws a circle with a 4 dp radius in the paint's current
        // color and style.
        canvas.drawCircle(dp2px(pointX), dp2px(pointY), dp2px(pointRadius), paint);
    }


    /**
     * 画线的方法
     *
     * @param canvas
     * @param startX
     * @param startY
     * @param stopX
     * @param stopY
     */
    private void drawLine(Canvas canvas, float startX, float startY, float stopX, float stopY) {
        canvas.drawLine(dp2px(startX), dp2px(startY), dp2px(stopX), dp2px(stopY), paint);
    }

    /**
     * 画竖方向的刻度值
     *
     * @param canvas
     */
    private void drawYLabel(Canvas canvas, String tick, float left) {
        // Moves the label right by 7.5 dp for each character fewer than six, so the labels end
        // near the same x. A one-character tick starts at 45 dp and a five-character tick starts
        // at 15 dp. Any other length leaves x at 0 px. The parameter named left is the text
        // baseline y in dp.
        int x = 0;
        int length = tick.length();
        switch (length) {
            case 1:
                x = dp2px(yLabelInset + 30f);
                break;
            case 2:
                x = dp2px(yLabelInset + 22.5f);
                break;
            case 3:
                x = dp2px(yLabelInset + 15f);
                break;
            case 4:
                x = dp2px(yLabelInset + 7.5f);
                break;
            case 5:
                x = dp2px(yLabelInset);
                break;
            case 6:
                x = dp2px(yLabelInset - 7.5f);
                break;

        }
        canvas.drawText(tick, x, dp2px(left), paint);
    }

    /**
     * 画横方向的label
     *
     * @param canvas
     * @param label  值
     * @param x      距离x轴起点坐标
     * @param y      离上方的距离
     */
    private void drawLabel(Canvas canvas, String label, float x, float y) {

        // Both coordinates are in dp. y is the text baseline, not the top of the text.
        canvas.drawText(label, dp2px(x), dp2px(y), paint);
    }


    /**
     * An unselected point goes to clickListener, so setClickListener must be called before any
     * such tap.
     */
    private void onPointTapped(int index) {
        if (points.get(index).isSelected()) {
            showMonthToast(points.get(index).getMonth());
        } else {
            clickListener.onPointClick(points.get(index).getYear(),points.get(index).getMonth());
        }

    }


    /**
     * Draws two concentric circles, a 7 dp halo and a 4 dp core. The paint is left set to
     * fanliBgColor afterwards.
     */
    private void drawSelectedPoint(Canvas canvas, float x, float y) {

        paint.setColor(context.getResources().getColor(R.color.chart_pointselect_bg));
        canvas.drawCircle(dp2px(x), dp2px(y), dp2px(7f), paint);
        paint.setColor(fanliBgColor);
        canvas.drawCircle(dp2px(x), dp2px(y), dp2px(4f), paint);


    }

    private void showMonthToast(int month) {
        ToastUtil.show("别点了，当前已是"+month+"月");
    }

    /**
     * Stores the raw maximum and returns this so calls can be chained. updatePoints rounds it
     * later.
     */
    public MyLineChartView setMaxValue(long maxValue) {
        this.maxValue = maxValue ;
        return this;
    }

    /**刷新点的位置*/
    public void updatePoints() {
        // Rounds the maximum up past the next multiple of 1000: 2345 becomes 3000, and an exact
        // 3000 becomes 4000. Anything from 0 to 999 becomes 1000. maxValue is overwritten, so a
        // second call without setMaxValue raises it again, from 3000 to 4000.
        points.clear();
        long temp = this.maxValue/1000;
        if (temp!=0){
            this.maxValue = (temp +1)*1000;
        }else{
            this.maxValue = 1000;
        }
        MyPoint myPoint;
        // y = chartTop + (1 - value/max) * 145. With value 750 and max 1000 this gives 60 + 0.25 *
        // 145 = 96.25 dp. The x positions step by 47.5 dp from 69.5 to 307.
        myPoint = new MyPoint(69.5f, chartTop + (1 - divide2(historyList.get(0).getLeave_level(), maxValue)) * 145);
        // Year, month and selection are copied from the history entry. Any selection set later
        // through setSelectPoint is lost when this runs again.
        myPoint.setYear(historyList.get(0).getMyYear()).setMonth(historyList.get(0).getMyMonth()).setSelected(historyList.get(0).isSelected());
        points.add(myPoint);
        myPoint = new MyPoint(69.5f + columnWidth, chartTop + (1 - divide2(historyList.get(1).getLeave_level(), maxValue)) * 145);
        myPoint.setYear(historyList.get(1).getMyYear()).setMonth(historyList.get(1).getMyMonth()).setSelected(historyList.get(1).isSelected());
        points.add(myPoint);
        myPoint = new MyPoint(69.5f + columnWidth * 2, chartTop + (1 - divide2(historyList.get(2).getLeave_level(), maxValue)) * 145);
        myPoint.setYear(historyList.get(2).getMyYear()).setMonth(historyList.get(2).getMyMonth()).setSelected(historyList.get(2).isSelected());
        points.add(myPoint);
        myPoint = new MyPoint(69.5f + columnWidth * 3, chartTop + (1 - divide2(historyList.get(3).getLeave_level(), maxValue)) * 145);
        myPoint.setYear(historyList.get(3).getMyYear()).setMonth(historyList.get(3).getMyMonth()).setSelected(historyList.get(3).isSelected());
        points.add(myPoint);
        myPoint = new MyPoint(69.5f + columnWidth * 4, chartTop + (1 - divide2(historyList.get(4).getLeave_level(), maxValue)) * 145);
        myPoint.setYear(historyList.get(4).getMyYear()).setMonth(historyList.get(4).getMyMonth()).setSelected(historyList.get(4).isSelected());
        points.add(myPoint);
        myPoint = new MyPoint(69.5f + columnWidth * 5, chartTop + (1 - divide2(historyList.get(5).getLeave_level(), maxValue)) * 145);
        myPoint.setYear(historyList.get(5).getMyYear()).setMonth(historyList.get(5).getMyMonth()).setSelected(historyList.get(5).isSelected());
        points.add(myPoint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While the flag set through setFirst is true, nothing is drawn. The flag starts true.
        if (initialized) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(lineColor);
        //画横线段
        drawLine(canvas, chartLeft, chartTop, chartRight, chartTop);//第1条
        // The y labels below sit 4 dp under each of these lines so their text baselines line up
        // with the grid.
        drawLine(canvas, chartLeft, 89f, chartRight, 89f);//第2条
        drawLine(canvas, chartLeft, 118f, chartRight, 118f);//第3条
        drawLine(canvas, chartLeft, 147f, chartRight, 147f);//第4条
        drawLine(canvas, chartLeft, 176f, chartRight, 176f);//第5条
        drawLine(canvas, chartLeft, chartBottom, chartRight, chartBottom);//最后一条线==底部的一条
        paint.setColor(textColor);
        paint.setTextSize(sp2px(12));
        drawYLabel(canvas, "0", chartBottom+4f);
        // Integer division, so with max 3000 the labels read 600, 1200, 1800, 2400 and 3000.
        drawYLabel(canvas, maxValue / 5 + "", 180f);
        drawYLabel(canvas, maxValue / 5 * 2 + "", 151f);
        drawYLabel(canvas, maxValue / 5 * 3 + "", 122f);
        drawYLabel(canvas, maxValue / 5 * 4 + "", 93f);
        drawYLabel(canvas, maxValue / 5 * 5 + "", 64f);

        paint.setTextSize(sp2px(12));

        for (int i = 0; i < points.size(); i++) {
            paint.setColor(points.get(i).isSelected() ? fanliBgColor : textColor);
            // The label x is 54.5 + i * 47.5 + 5 dp. The same column bounds are used for tap
            // hit-testing in onTouchEvent, and the selected month is drawn in the highlight color.
            drawLabel(canvas, ((points.get(i).getMonth()) + "月"), chartLeft + i * columnWidth + labelPadding, labelBaseline);
        }
        //画线段
        paint.setColor(shareBgColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp2px(1));
        path.reset();
        // The polyline uses exactly six points, so it requires updatePoints to have run.
        path.moveTo(dp2px(points.get(0).getPointX()), dp2px(points.get(0).getPointY()));
        path.lineTo(dp2px(points.get(1).getPointX()), dp2px(points.get(1).getPointY()));
        path.lineTo(dp2px(points.get(2).getPointX()), dp2px(points.get(2).getPointY()));
        path.lineTo(dp2px(points.get(3).getPointX()), dp2px(points.get(3).getPointY()));
        path.lineTo(dp2px(points.get(4).getPointX()), dp2px(points.get(4).getPointY()));
        path.lineTo(dp2px(points.get(5).getPointX()), dp2px(points.get(5).getPointY()));
        canvas.drawPath(path, paint);

        //画点
        paint.setColor(shareBgColor);
        paint.setStyle(Paint.Style.FILL);
        // Every point is drawn plainly first. Selected points are then drawn over the top with the
        // larger halo.
        drawPoint(canvas, points.get(0).getPointX(), points.get(0).getPointY());
        drawPoint(canvas, points.get(1).getPointX(), points.get(1).getPointY());
        drawPoint(canvas, points.get(2).getPointX(), points.get(2).getPointY());
        drawPoint(canvas, points.get(3).getPointX(), points.get(3).getPointY());
        drawPoint(canvas, points.get(4).getPointX(), points.get(4).getPointY());
        drawPoint(canvas, points.get(5).getPointX(), points.get(5).getPointY());

        //画选中点
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i).isSelected()) {
                drawSelectedPoint(canvas, points.get(i).getPointX(), points.get(i).getPointY());
            }
        }


        //画图标的名字
        paint.setColor(themeColor);
        paint.setTextSize(sp2px(14));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1.5f);
        StringBuilder sasdas = new StringBuilder();
        sasdas.append("本期成长值 ");
        // Appends the value of every selected point. With exactly one selection the title shows
        // that value, and with none it shows only the prefix.
        int i = 0;
        while (i < points.size()) {
            if (points.get(i).isSelected()) {
                sasdas.append(historyList.get(i).getLeave_level());
            }
            i++;
        }
        String iii = sasdas.toString();
        float width = paint.measureText(iii);
        // The text is centered by subtracting half its measured width from the view's midpoint,
        // and its baseline sits at 40 dp.
        canvas.drawText(iii, getWidth() / 2 - width / 2, dp2px(40), paint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The return value comes from View.onTouchEvent. ACTION_UP reaches this method only if
        // that call claimed the ACTION_DOWN, as a clickable view does.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Before updatePoints has built the points there is nothing to select.
                if (points.isEmpty()) {
                    break;
                }
                //得到松开的坐标
                if (downY > dp2px(chartBottom)) {
                    // Column k covers 59.5 + 47.5k to 107 + 47.5k dp; for k = 2 that is 154.5 to
                    // 202. The bounds are strict, so a press exactly on a boundary selects
                    // nothing.
                    if (downX > dp2px(chartLeft + labelPadding) && downX < dp2px(chartLeft + columnWidth + labelPadding)) {
                        onPointTapped(0);
                    } else if (downX > dp2px(chartLeft + columnWidth + labelPadding) && downX < dp2px(chartLeft + columnWidth * 2 + labelPadding)) {
                        onPointTapped(1);
                    } else if (downX > dp2px(chartLeft + columnWidth * 2 + labelPadding) && downX < dp2px(chartLeft + columnWidth * 3 + labelPadding)) {
                        onPointTapped(2);
                    } else if (downX > dp2px(chartLeft + columnWidth * 3 + labelPadding) && downX < dp2px(chartLeft + columnWidth * 4 + labelPadding)) {
                        onPointTapped(3);
                    } else if (downX > dp2px(chartLeft + columnWidth * 4 + labelPadding) && downX < dp2px(chartLeft + columnWidth * 5 + labelPadding)) {
                        onPointTapped(4);
                    } else if (downX > dp2px(chartLeft + columnWidth * 5 + labelPadding) && downX < dp2px(chartLeft + columnWidth * 6 + labelPadding)) {
                        onPointTapped(5);
                    }


                } else {
                    // The boxes are tested in order 0 to 5, so where two boxes overlap the lower
                    // index wins.
                    if (downX > dp2px(points.get(0).getPointX() - touchSlop) && downX < dp2px(points.get(0).getPointX() + touchSlop) && downY > dp2px(points.get(0).getPointY() - touchSlop) && downY < dp2px(points.get(0).getPointY() + touchSlop)) {
                        onPointTapped(0);
                    } else if (downX > dp2px(points.get(1).getPointX() - touchSlop) && downX < dp2px(points.get(1).getPointX() + touchSlop) && downY > dp2px(points.get(1).getPointY() - touchSlop) && downY < dp2px(points.get(1).getPointY() + touchSlop)) {
                        onPointTapped(1);
                    } else if (downX > dp2px(points.get(2).getPointX() - touchSlop) && downX < dp2px(points.get(2).getPointX() + touchSlop) && downY > dp2px(points.get(2).getPointY() - touchSlop) && downY < dp2px(points.get(2).getPointY() + touchSlop)) {
                        onPointTapped(2);
                    } else if (downX > dp2px(points.get(3).getPointX() - touchSlop) && downX < dp2px(points.get(3).getPointX() + touchSlop) && downY > dp2px(points.get(3).getPointY() - touchSlop) && downY < dp2px(points.get(3).getPointY() + touchSlop)) {
                        onPointTapped(3);
                    } else if (downX > dp2px(points.get(4).getPointX() - touchSlop) && downX < dp2px(points.get(4).getPointX() + touchSlop) && downY > dp2px(points.get(4).getPointY() - touchSlop) && downY < dp2px(points.get(4).getPointY() + touchSlop)) {
                        onPointTapped(4);
                    } else if (downX > dp2px(points.get(5).getPointX() - touchSlop) && downX < dp2px(points.get(5).getPointX() + touchSlop) && downY > dp2px(points.get(5).getPointY() - touchSlop) && downY < dp2px(points.get(5).getPointY() + touchSlop)) {
                        onPointTapped(5);
                    }
                }

                break;

        }
        return super.onTouchEvent(event);
    }

    private OnPointClickListener clickListener;

    public void setClickListener(OnPointClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnPointClickListener {
        void onPointClick(int year,int month);
    }


    /**
     * Passing true hides the chart and passing false allows drawing. Neither value triggers a
     * redraw.
     */
    public void setFirst(boolean isFirst) {
        initialized = isFirst;
    }

    /**
     * Copies the entries but does not rebuild the points, so updatePoints must follow before the
     * new data is drawn.
     */
    public void setHistoryList(List<IncreaseDetailBean.HistoryBean> list) {
        historyList.clear();
        historyList.addAll(list);
    }

    /**
     * Clears every selection and then selects pos, changing only the points, not historyList. A
     * pos outside 0 to 5 throws, and nothing is redrawn until invalidate is called.
     */
    public void setSelectPoint(int pos) {
        for (int i = 0; i < points.size(); i++) {
            points.get(i).setSelected(false);
        }
        points.get(pos).setSelected(true);
    }
}
