/*
 * A TextView that shows a number by counting up from zero over duration milliseconds. It counts as
 * a float with two decimals in mode 0 or as an int in mode 1. setContent is the entry point, and
 * with animateOnChange set only a changed string starts a new run. Values under the mode's
 * threshold, and text that does not parse, are shown as given. Attributes are read by index from
 * the styleable.
 */
package cn.cydator.shenjiang.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.utils.common.StringUtils;

import java.text.DecimalFormat;

/**
 * 数字跑动的textView
 */

public class NumberRunningTextView extends AppCompatTextView {

    /**
     * Animation length in milliseconds, attribute index 0, default 1000.
     */
    private int duration;

    private String content;
    /**
     * Attribute index 3. 0 animates as a float and 1 as an int; any other value makes
     * dispatchAnimate leave the text unchanged.
     */
    private int displayMode;

    private boolean useThousands;

    private boolean animateOnChange;

    /**
     * Thresholds below which the text is shown directly with no animation: index 1 for ints with
     * default 3, and index 2 for floats with default 0.1.
     */
    private int minIntValue;

    private float minFloatValue;

    /**
     * Each float frame is formatted with exactly two decimals.
     */
    private DecimalFormat format = new DecimalFormat("0.00");

    public NumberRunningTextView(Context context) {
        this(context,null);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NumberRunningTextView);
        duration = array.getInt(0, 1000);
        displayMode = array.getInt(3, 0);
        useThousands = array.getBoolean(4,true);
        animateOnChange = array.getBoolean(5,true);
        minIntValue = array.getInt(1,3);
        minFloatValue = array.getFloat(2,0.1f);
        array.recycle();
    }


    private void dispatchAnimate(String rightContent){
        if (displayMode == 0){
            animateFloat(rightContent);
        }else if (displayMode == 1){
            animateInt(rightContent);
        }
    }



    /**
     * 对float进行动画
     * @param rightContent
     */
    public void animateFloat(String rightContent) {
        final boolean isNegative;
        // Commas and the minus sign are removed before parsing, and the sign is added back to
        // every frame. The threshold therefore compares magnitude: "-0.05" is below 0.1 and is
        // shown as given.
        isNegative = rightContent.startsWith("-");
        String number = rightContent.replace(",","").replace("-","");
        try {
            final float value = Float.parseFloat(number);
            if (value < minFloatValue) {
                setText(rightContent);
                return;
            }
            // The count runs from 0 to the parsed value, so the last frame shows the formatted
            // number rather than the original string. "1,234.5" ends as "1234.50" before any
            // separator step.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, value);
            valueAnimator.setDuration(duration);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    // The float goes through its string form into a double before formatting, so
                    // the two decimals are taken from the float's printed value.
                    String temp = format.format(Double.parseDouble(String.valueOf(animatedValue)));
                    if (useThousands){
                        temp = StringUtils.addThousandsSeparator(temp);
                        setText((isNegative?"-":"") + temp);
                    }else {
                        setText((isNegative ? "-" : "") + temp);
                    }
                }
            });
            valueAnimator.start();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Text that does not parse as a number is shown exactly as passed.
            setText(rightContent);
        }
    }


    /**
     * 对int进行动画
     * @param rightContent
     */
    public void animateInt(String rightContent){
        // Commas and the minus sign are stripped, so the threshold check compares magnitude.
        String number = rightContent.replace(",","").replace("-","");
        try {
            final int value = Integer.parseInt(number);
            if (value < minIntValue){
                setText(rightContent);
                return;
            }
            ValueAnimator valueAnimator = new ValueAnimator();
            valueAnimator = ValueAnimator.ofInt(0, value);
            valueAnimator.setDuration(duration);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each int frame is shown as plain digits, with no separators added.
                    int animatedValue = (int) animation.getAnimatedValue();
                    setText(String.valueOf(animatedValue));
                }
            });
            valueAnimator.start();
        }catch (NumberFormatException e){
            e.printStackTrace();
            setText(rightContent);
        }
    }

    /**
     * With animateOnChange, the first call with a non-empty string and each later change store the
     * string and animate; repeating the same string does nothing at all. Without it, every call
     * animates and content is never updated.
     */
    public void setContent(String rightContent) {
        if (animateOnChange){
            if (TextUtils.isEmpty(content)){
                content = rightContent;
                dispatchAnimate(content);
            }else {
                // 数字变化才会跑动
                if (!content.equals(rightContent)){
                    this.content = rightContent;
                    dispatchAnimate(content);
                }
            }
        }else {
            dispatchAnimate(rightContent);
        }
    }
}
