/*
 * An EditText for a 6-digit code that draws its own boxes, one for each digit. The constructors
 * call init, which limits input to 6 numeric characters and sets up the paints. onDraw then lays
 * the digits out across the boxes, and onSelectionChanged pins the cursor to the end, so digits
 * can only be added or removed at the end.
 */
package cn.cydator.shenjiang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 验证码输入框：每位数字一个方格
 */
public class FillBlankView extends EditText {

    private static final int BLANK_COUNT = 6;
    private static final float BLANK_GAP_DP = 8;
    private static final float CORNER_DP = 4;
    private static final int BORDER_COLOR = Color.parseColor("#DDDDDD");
    private static final int CURRENT_BORDER_COLOR = Color.parseColor("#666666");

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF blankRect = new RectF();

    public FillBlankView(Context context) {
        super(context);
        init();
    }

    public FillBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FillBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter keeps the text from growing past the number of boxes that onDraw lays
        // out.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(BLANK_COUNT)});
        borderPaint.setStyle(Paint.Style.STROKE);
        // The border is 1dp wide.
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Draws the blanks and the typed digits instead of the EditText's own text; the blank for the
     * next digit has a darker border.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float gap = BLANK_GAP_DP * density;
        float corner = CORNER_DP * density;
        // Edges are inset by half the stroke, so each border stays inside its box and is not
        // clipped at the view's edges.
        float half = borderPaint.getStrokeWidth() / 2;
        // With width 360, no padding and density 2, the gaps take 5 × 16 = 80 pixels and each box
        // is (360 − 80) / 6 ≈ 46.7 pixels wide.
        float blankWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - gap * (BLANK_COUNT - 1)) / BLANK_COUNT;
        float top = getPaddingTop() + half;
        float bottom = getHeight() - getPaddingBottom() - half;
        // super.onDraw is never called, so only the boxes and digits drawn here are shown, not the
        // EditText's own text.
        String text = getText().toString();

        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextSize(getTextSize());
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent + descent moves the baseline down to
        // centre the glyphs vertically in the box.
        float baseline = (top + bottom) / 2 - (metrics.ascent + metrics.descent) / 2;

        for (int i = 0; i < BLANK_COUNT; i++) {
            float left = getPaddingLeft() + i * (blankWidth + gap);
            blankRect.set(left + half, top, left + blankWidth - half, bottom);
            // The next empty box is darkened only while the view has focus; with all 6 digits
            // typed, no box is darkened.
            borderPaint.setColor(i == text.length() && isFocused() ? CURRENT_BORDER_COLOR : BORDER_COLOR);
            canvas.drawRoundRect(blankRect, corner, corner, borderPaint);
            if (i < text.length()) {
                canvas.drawText(text.substring(i, i + 1), blankRect.centerX(), baseline, textPaint);
            }
        }
    }

    /**
     * The cursor always stays after the last digit.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        int length = length();
        if (selStart != length || selEnd != length) {
            // The call fires this method again with both ends at the end, where the check stops
            // the recursion.
            setSelection(length);
        }
    }
}
