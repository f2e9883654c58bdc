package cn.cydator.shenjiang.listener;

import android.text.Editable;
import android.text.TextWatcher;

import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

/**
 * Removes emoji typed into a text field and shows a toast.
 */
public class EmojiInputWatcher implements TextWatcher {

    private int count = 0;


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Stores how many characters were just inserted, for afterTextChanged.
        this.count = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a two-char insert is checked, the size of one surrogate-pair emoji. The trailing
        // two chars are deleted, assuming typing at the end. After that deletion the count is 0,
        // so the check does not run again.
        if (count == 2) {
            if (StringUtils.containsEmoji(s.toString())) {
                s.delete(s.toString().length() - count, s.toString().length());
                ToastUtil.show("不支持输入表情符号! ");
            }
        }
    }
}
