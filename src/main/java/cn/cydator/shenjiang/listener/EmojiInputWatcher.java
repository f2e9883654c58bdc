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

    private int start = 0;


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Stores how many characters were just inserted and where, for afterTextChanged.
        this.count = count;
        this.start = start;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a two-char insert is checked, the size of one surrogate-pair emoji. The inserted
        // two chars are deleted where they were typed. After that deletion the count is 0,
        // so the check does not run again.
        if (count == 2) {
            if (StringUtils.containsEmoji(s.subSequence(start, start + count).toString())) {
                s.delete(start, start + count);
                ToastUtil.show("不支持输入表情符号! ");
            }
        }
    }
}
