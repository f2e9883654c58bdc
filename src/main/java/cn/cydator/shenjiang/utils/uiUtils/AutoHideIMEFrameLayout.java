/*
 * A FrameLayout that watches each touch before handing it to its children. When a touch starts
 * outside the EditText that holds focus, it hides that field's keyboard through InputUtil.
 */
package cn.cydator.shenjiang.utils.uiUtils;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.cydator.shenjiang.utils.common.InputUtil;

/**
 * 点击输入框以外的区域时自动隐藏键盘
 */
public class AutoHideIMEFrameLayout extends FrameLayout {

    /**
     * Reused on every touch, so no Rect is allocated per event.
     */
    private final Rect editRect = new Rect();

    public AutoHideIMEFrameLayout(Context context) {
        super(context);
    }

    /**
     * A touch that starts outside the focused EditText hides the keyboard; the touch itself is
     * still delivered as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a gesture is checked, so moves and lifts never hide the keyboard.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View focused = findFocus();
            if (focused instanceof EditText) {
                focused.getGlobalVisibleRect(editRect);
                if (!editRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    InputUtil.hideKeyboard((EditText) focused);
                }
            }
        }
        // Always passed on, so the child under the finger still receives the touch.
        return super.dispatchTouchEvent(ev);
    }
}
