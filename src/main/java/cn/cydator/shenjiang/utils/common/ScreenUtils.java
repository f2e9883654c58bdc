/*
 * Screen helpers that read the display size through the WindowManager, convert dp to pixels, and
 * update a view's margins.
 */
package cn.cydator.shenjiang.utils.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 屏幕操作相关的工具类
 */
public class ScreenUtils {
    /**
     * 获取屏幕的宽
     * */
    public static int getScreenWidth(Context context){
        return getWindowManager(context).getDefaultDisplay().getWidth();
    }

    /**
     * 获取屏幕的高
     * */
    public static int getScreenHeight(Context context){
        return getWindowManager(context).getDefaultDisplay().getHeight();
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }


    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置view的parma
     * @param view
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public static void setMargins2(View view, int left, int top, int right, int bottom) {
        // Views whose layout params hold no margins are left unchanged. requestLayout makes the
        // new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }



}
