/*
 * Formats and parses dates with SimpleDateFormat instances cached by pattern in a static map, so
 * each pattern is built once and reused. format2 and parse2 both call ensureFormatter first; when
 * the pattern could not be built no entry exists, and they return an empty string or null instead.
 */
package cn.cydator.shenjiang.widget.calendar.util;

import android.support.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateFormatUtils {
    private static final Map<String, SimpleDateFormat> formatters = new HashMap<>();

    /**
     * 单个时间节点转文字
     *
     * @param unixTime
     * @param pattern
     * @return
     */
    public static String format2(long unixTime, @NonNull String pattern) {
        ensureFormatter(pattern);
        return formatters.containsKey(pattern) ? formatters.get(pattern).format(new Date(unixTime)) : "";
    }

    /**
     * 时间文字解析为{@link Date}
     *
     * @param dateString
     * @param pattern
     * @return
     */
    public static Date parse2(String dateString, @NonNull String pattern) throws Exception {
        ensureFormatter(pattern);
        // Text that does not match the pattern makes SimpleDateFormat throw a ParseException,
        // which reaches the caller.
        return formatters.containsKey(pattern) ? formatters.get(pattern).parse(dateString) : null;
    }

    /**
     * 确保只有一份生成日期文字规则器
     *
     * @param pattern
     */
    private static void ensureFormatter(@NonNull String pattern) {
        if (!formatters.containsKey(pattern)) {
            try {
                // Built with the device default locale; an invalid pattern throws
                // IllegalArgumentException, which is printed and leaves the map without that key.
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
                formatters.put(pattern, format);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
