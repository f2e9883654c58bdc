/*
 * Puts an AutoHideIMEFrameLayout between a container and its content. It either moves the
 * container's first child into a new wrapper or adds a wrapper to a container that is still empty.
 */
package cn.cydator.shenjiang.utils.uiUtils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.cydator.shenjiang.utils.common.LogUtils;

/**
 * 用于自动隐藏键盘的包装
 */

public class ViewWrapUtils {

    public static void wrapContentView(Activity activity) {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        wrapChildView(parent);
    }

    /**
     * 用于自动隐藏键盘的包装
     */
    public static void wrapChildView(ViewGroup parent) {
        // Only the first child is moved, and the parent must have one, or curView is null.
        View curView = parent.getChildAt(0);
        // The child is detached first, because a view that still has a parent cannot be added to
        // the wrapper.
        parent.removeView(curView);
        ViewGroup.LayoutParams layoutParams = curView.getLayoutParams();
        AutoHideIMEFrameLayout autoHide = new AutoHideIMEFrameLayout(curView.getContext());
        autoHide.addView(curView);
        parent.addView(autoHide, new ViewGroup.LayoutParams(layoutParams.width, layoutParams.height));
    }

    public static boolean addViewIfEmpty(ViewGroup parent, View autoHide) {
        boolean isEmpty = parent.getChildCount() == 0;
        LogUtils.info("needWrap", isEmpty + "     contentParentId;" + parent.getId()+ "    contentParentTag:"+parent.getTag());
        if (isEmpty) {
            ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
            parent.addView(autoHide, new ViewGroup.LayoutParams(layoutParams.width, layoutParams.height));
        }
        LogUtils.info("needWrap", "子view数量：" + parent.getChildCount());
        return isEmpty;
    }


}
