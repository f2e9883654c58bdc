package cn.cydator.shenjiang.utils.common;

import android.util.Base64;

/**
 * Base64编解码（标准字母表，不换行）
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        // NO_WRAP keeps the whole output on one line, without a trailing newline.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Throws IllegalArgumentException when the text is not valid Base64.
     */
    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
