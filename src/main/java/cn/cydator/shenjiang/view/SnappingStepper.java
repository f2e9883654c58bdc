/*
 * Horizontal "-" value "+" stepper built in code: init puts three TextViews in a bordered
 * LinearLayout and handles clicks on the two button cells itself. A click moves the value by one
 * within minValue and maxValue. refresh then redraws the number and greys a button that has
 * reached its bound, and the listener receives the new value. The setters store their argument as
 * given and only call refresh, so only the buttons keep to the bounds and the setters never notify
 * the listener.
 */
package cn.cydator.shenjiang.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量加减器："-" 数值 "+"，数值限制在最小值与最大值之间
 */
public class SnappingStepper extends LinearLayout implements View.OnClickListener {

    private static final int BORDER_COLOR = Color.parseColor("#DDDDDD");
    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int DISABLED_TEXT_COLOR = Color.parseColor("#CCCCCC");

    private TextView minusView;
    private TextView valueView;
    private TextView plusView;
    private int value;
    private int minValue = 0;
    private int maxValue = Integer.MAX_VALUE;
    private ItemClickListener valueChangeListener;

    public SnappingStepper(Context context) {
        super(context);
        init();
    }

    public SnappingStepper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SnappingStepper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The stroke is at least one pixel: at density 0.75 the cast yields 0, and max raises it
        // to 1.
        int stroke = Math.max(1, (int) getResources().getDisplayMetrics().density);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(stroke, BORDER_COLOR);
        setBackground(border);
        int cell = dp(30);
        minusView = createCell("-", cell);
        valueView = createCell("", dp(44));
        plusView = createCell("+", cell);
        GradientDrawable valueBorder = new GradientDrawable();
        valueBorder.setStroke(stroke, BORDER_COLOR);
        valueView.setBackground(valueBorder);
        minusView.setOnClickListener(this);
        plusView.setOnClickListener(this);
        addView(minusView);
        addView(valueView);
        addView(plusView);
        // Shows the initial value 0; with minValue 0 the minus button starts greyed.
        refresh();
    }

    private TextView createCell(String text, int width) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(TEXT_COLOR);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setLayoutParams(new LayoutParams(width, dp(30)));
        return view;
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: 30 dp at density 2.75 gives 82.5 + 0.5 = 83.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setValue(int value) {
        this.value = value;
        refresh();
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        refresh();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        refresh();
    }

    /**
     * Told the new value (as the position argument) after each step made with the buttons.
     */
    public void setOnValueChangeListener(ItemClickListener listener) {
        this.valueChangeListener = listener;
    }

    private void refresh() {
        valueView.setText(String.valueOf(value));
        minusView.setTextColor(value > minValue ? TEXT_COLOR : DISABLED_TEXT_COLOR);
        plusView.setTextColor(value < maxValue ? TEXT_COLOR : DISABLED_TEXT_COLOR);
    }

    @Override
    public void onClick(View v) {
        int newValue = value;
        if (v == minusView && value > minValue) {
            newValue = value - 1;
        } else if (v == plusView && value < maxValue) {
            newValue = value + 1;
        }
        // Reached when the value already sits at the bound in the clicked direction, e.g. minus at
        // value 0 with minValue 0. Nothing is redrawn and the listener is not told.
        if (newValue == value) {
            return;
        }
        value = newValue;
        refresh();
        if (valueChangeListener != null) {
            // The stepper itself is passed as the view, and the new value as the position.
            valueChangeListener.onItemClick(this, value);
        }
    }
}
