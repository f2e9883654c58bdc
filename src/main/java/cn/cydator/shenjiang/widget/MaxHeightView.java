/*
 * A FrameLayout whose height spec never exceeds maxHeight, the smaller of an optional fixed limit
 * and a fraction of the screen height. Constructors read the attributes first and then call
 * updateMaxHeight, which needs both values in place. onMeasure applies the limit to the incoming
 * spec before the normal frame measurement.
 */
package cn.cydator.shenjiang.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.cydator.shenjiang.R;

public class MaxHeightView extends FrameLayout {

    /**
     * 最大高度占屏幕高度的比例
     */
    private float heightRatio = 0.6f;

    /**
     * 直接限定最大值
     */
    private float maxHeight = 0;

    public MaxHeightView(Context context) {
        super(context);
        updateMaxHeight();
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);

        updateMaxHeight();
    }

    public MaxHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);

        updateMaxHeight();
    }

    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Height of the default display in pixels, read on each updateMaxHeight call.
        return display.getHeight();
    }

    /**
     * With a 2000 px screen and ratio 0.6 the cap is 1200. A fixed 800 gives 800, a fixed 1500 is
     * cut to 1200, and 0 or no value gives 1200.
     */
    private void updateMaxHeight() {

        if (maxHeight <= 0) {
            maxHeight = heightRatio * getScreenHeight(getContext());
        } else {
            maxHeight = Math.min(maxHeight, heightRatio * getScreenHeight(getContext()));
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);

        final int N = a.getIndexCount();
        // Only attributes actually present are visited, so unset ones keep the field defaults.
        for (int i = 0; i < N; ++i) {

            int index = a.getIndex(i);

            if (index == R.styleable.MaxHeightView_mhv_height_ratio) {
                heightRatio = a.getFloat(index, 0.6f);
            } else if (index == R.styleable.MaxHeightView_mhv_max_height) {
                maxHeight = a.getDimension(index, 0);
            }
        }

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The same cap applies in every mode; an unspecified mode is passed on as at-most.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (MeasureSpec.EXACTLY == mode) {
            // A fixed height above the cap is lowered: 1500 with a 1200 cap measures as 1200.
            if (height > maxHeight) {
                height = (int) maxHeight;
            }
        } else if (MeasureSpec.UNSPECIFIED == mode) {
            height = (int) maxHeight;
            mode = MeasureSpec.AT_MOST;
        } else if (MeasureSpec.AT_MOST == mode) {
            if (height > maxHeight) {
                height = (int) maxHeight;
            }
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, mode));
    }

}
