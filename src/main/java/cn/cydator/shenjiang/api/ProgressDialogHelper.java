/*
 * Shows one shared, non-cancelable loading dialog for overlapping requests by counting callers.
 * Each showDialog raises showCount and shows the dialog if it is hidden; each decrementAndDismiss
 * lowers the count and closes and discards the dialog once it reaches zero. The dialog is built
 * lazily on the first show and rebuilt after every dismissal.
 */
package cn.cydator.shenjiang.api;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.StringUtils;

/**
 * 描述: ProgressDialog帮助类
 */

public class ProgressDialogHelper {

    private Dialog dialog = null;

    private boolean cancelable = false;

    private TextView messageView = null;

    private int showCount = 0;

    /**
     * 取消显示并释放dialog
     */
    private void dismissDialog() {
        // Resetting the count here makes a later showDialog count from zero again.
        showCount = 0;
        if (dialog != null){
            if (dialog.isShowing()){
                dialog.cancel();
            }
            // Dropping the reference makes the next show build a fresh Dialog with the context
            // given at that time.
            dialog = null;
        }
    }

    private void createDialog(@NonNull Context context){
        dialog = new Dialog(context, R.style.Custom_Progress);
        View view = LayoutInflater.from(context).inflate(R.layout.myprogress_dialog, null);
        dialog.setContentView(view);
        // cancelable is never reassigned in this class, so back presses do not close the dialog.
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // A dimAmount of 0 leaves the screen behind the dialog undimmed.
        wlp.dimAmount = 0;
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        messageView = (TextView) view.findViewById(R.id.message);
        messageView.setText("\u6570\u636e\u52a0\u8f7d\u4e2d...");
    }

    /**
     * 按需创建dialog并增加显示次数
     */
    private void incrementAndShow(Context context) {
        if (dialog == null) {
            synchronized (ProgressDialogHelper.class) {
                if (dialog == null) {
                    createDialog(context);
                }
            }
        }
        // The count rises even when the dialog is already visible, so each showDialog must be
        // matched by one decrementAndDismiss.
        showCount++;
        LogUtils.info("ProgressDialogUtils","cuont:"+showCount);
    }

    /**
     * 减少显示次数直到为0时隐藏
     */
    public void decrementAndDismiss() {
        if (dialog != null){
            showCount--;
            // Example: two showDialog calls give 2; the first decrement leaves 1 and the dialog
            // stays, and the second reaches 0 and dismissDialog runs.
            if (showCount <= 0 && dialog.isShowing()){
                showCount = 0;
                dismissDialog();
                return;
            }
        }else {
            showCount = 0;
        }
    }

    public void showDialog(@NonNull Context context){
        // A null context is ignored without counting; the isShowing check keeps nested requests
        // from calling show again.
        if (context != null){
            incrementAndShow(context);
            if (!dialog.isShowing()){
                dialog.show();
            }
        }
    }

    public void setMessage(String message){
        // Ignored before the first show, after a dismissal, and for empty text.
        if (dialog != null && !StringUtils.isEmpty(message)){
            messageView.setText(message);
        }
    }
}
