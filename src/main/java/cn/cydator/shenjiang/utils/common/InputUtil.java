package cn.cydator.shenjiang.utils.common;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.cydator.shenjiang.application.BaseApp;

/**
 * @desc : 键盘工具类，输入法输入管理.
 */

public class InputUtil {
    public InputUtil() {
    }

    /**
     * Hide keyboard
     * If InputMethodManager is not active, don't
     * call  imm.hideSoftInputFromWindow
     */
    public static void hideKeyboard(EditText currentEditText) {
        if (currentEditText == null) {
            return;
        }

        // The application instance supplies the input method service; without it there is nothing
        // to call.
        if (BaseApp.getInstance() == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) BaseApp.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean imminuseformyeditview = imm.isActive();
        // Hiding is attempted only while the input method is active.
        if (imminuseformyeditview) {
            imm.hideSoftInputFromWindow(currentEditText.getWindowToken(), 0);
        }
    }

    /**
     * Returns false instead of throwing when the clipboard service is unavailable or rejects the
     * text.
     */
    public static boolean copyToClipboard(Context context, String copyStr) {
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(copyStr);
            return true;
        } catch (Exception e) {
            LogUtils.error("SystemUtils", "复制到剪贴板失败");
            return false;
        }
    }

    /**
     * Pop up the keyboard, set the cursor to the end of the text
     *
     * @param editText
     */
    public static void showKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }

        // Re-enabled first, since a disabled field cannot take focus or input.
        editText.setEnabled(true);
        // If the input box has characters, move the cursor to the end
        editText.setSelection(editText.getText().toString().length());

        // Pop up the keyboard
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean shown = imm.showSoftInput(editText, 0);
        // SHOW_FORCED toggling is used as a fallback, because showSoftInput can be ignored when the
        // view lacks focus.
        if (!shown) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

}
