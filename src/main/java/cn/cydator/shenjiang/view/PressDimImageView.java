/*
 * ImageView that darkens its drawable while pressed, by reapplying a colour filter each time its
 * drawable state changes.
 */
package cn.cydator.shenjiang.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按下时变暗的ImageView
 */
public class PressDimImageView extends ImageView {

    private static final int PRESSED_DIM = Color.argb(0x44, 0, 0, 0);

    public PressDimImageView(Context context) {
        super(context);
    }

    public PressDimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            // SRC_ATOP lays the translucent black only over the drawable's own pixels, so
            // transparent areas stay clear. On release, clearColorFilter drops any filter.
            setColorFilter(PRESSED_DIM, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
