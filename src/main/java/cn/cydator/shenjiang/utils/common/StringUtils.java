package cn.cydator.shenjiang.utils.common;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Characters a password may use: English letters, digits and ~!@#$%^&*()_+=\<>.
     */
    private static final String PASSWORD_CHARS = "[A-Za-z0-9~!@#$%^&*()_+=\\\\<>]";
    /**
     * The * allows any length, zero included, so input can be checked while it is still being
     * typed.
     */
    private static final Pattern PASSWORD_CHARS_PATTERN = Pattern.compile(PASSWORD_CHARS + "*");
    private static final Pattern PASSWORD_PATTERN = Pattern.compile(PASSWORD_CHARS + "{6,18}");
    /**
     * 11 digits starting with 1.
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("1\\d{10}");
    private static final Pattern EMAIL_PATTERN = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    /**
     * The last character cannot be '.', ',', ';', ':', '!' or '?', so punctuation that ends a
     * sentence is left out of the link.
     */
    private static final Pattern LINK_PATTERN = Pattern.compile("https?://[-A-Za-z0-9+&@#/%?=~_|!:,.;]*[-A-Za-z0-9+&@#/%=~_|]");

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Null, empty or only whitespace.
     */
    public static boolean isBlank(CharSequence str) {
        // trim removes only characters up to U+0020, so a string of full-width spaces is not
        // blank.
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    /**
     * UTF-8 text to Base64; null gives "".
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        // Decode uses the same charset, so it can reverse this exactly.
        return Base64Utils.encode(text.getBytes(UTF_8));
    }

    /**
     * Reverses encode: returns the text only when the input is Base64 exactly as encode writes
     * it, and "" for anything else, so raw text is told apart from encoded text.
     */
    public static String decode(String encoded) {
        if (isEmpty(encoded)) {
            return "";
        }
        try {
            String text = new String(Base64Utils.decode(encoded), UTF_8);
            // Re-encoding must reproduce the input exactly. Bytes that are not valid UTF-8 decode
            // to replacement characters, re-encode differently and are rejected.
            return encode(text).equals(encoded) ? text : "";
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * Passwords are sent as their MD5 (lowercase hex), never as plain text.
     */
    public static String encrypt(String password) {
        return Md5Utils.md5(password);
    }

    public static String encryptPassword(String password) {
        return encrypt(password);
    }

    public static String encodePassword(String password) {
        return encrypt(password);
    }

    /**
     * Whether every typed character is allowed in a password; an empty string passes.
     */
    public static boolean isPasswordChars(String str) {
        return str != null && PASSWORD_CHARS_PATTERN.matcher(str).matches();
    }

    public static boolean isValidPasswordInput(String str) {
        return isPasswordChars(str);
    }

    /**
     * 6-18 allowed characters.
     */
    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD_PATTERN.matcher(password).matches();
    }

    public static boolean matchesPasswordRule(String password) {
        return isValidPassword(password);
    }

    public static boolean isPasswordAcceptable(String password) {
        return isValidPassword(password);
    }

    public static boolean isPhoneNumber(String phone) {
        // matches() covers the whole string, so spaces, dashes or a country prefix fail.
        return phone != null && MOBILE_PATTERN.matcher(phone).matches();
    }

    public static boolean isMobileNumber(String phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isMobile(String phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * Hides the middle four digits of an 11-digit number: 13812345678 → 138****5678.
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            // Anything that is not exactly 11 characters, null included, is returned unchanged.
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String maskMobile(String mobile) {
        return maskPhone(mobile);
    }

    /**
     * Millisecond timestamp text to a date such as "2018-03-01"; text that is not a number is
     * returned unchanged.
     */
    public static String formatTimestamp(String millis) {
        try {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
            // the device time zone applies. Null also throws NumberFormatException, so it comes
            // back as null.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /**
     * Wraps rich-text content in a page sized for the phone, with images no wider than the screen.
     */
    public static String toHtml(String content) {
        // Null content gives an empty body.
        return "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;}body{margin:0;padding:8px;word-wrap:break-word;}</style>"
                + "</head><body>" + (content == null ? "" : content) + "</body></html>";
    }

    /**
     * The first http(s) link in the text, or "" when there is none.
     */
    public static String extractLink(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = LINK_PATTERN.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * Colours every occurrence of keywords[i] with colors[i].
     */
    public static SpannableString colorKeywords(Context context, String text, String[] keywords, int[] colors) {
        // text and keywords must not be null.
        SpannableString spannable = new SpannableString(text);
        // Pairs stop at the shorter array, and any extra keywords or colours are ignored.
        for (int i = 0; i < keywords.length && i < colors.length; i++) {
            // Empty keywords must be skipped: indexOf("") matches at every position, so the search
            // below would never advance.
            if (isEmpty(keywords[i])) {
                continue;
            }
            int start = text.indexOf(keywords[i]);
            while (start >= 0) {
                int end = start + keywords[i].length();
                // Each match needs its own span object; setting the same span again moves it
                // instead of adding a second one.
                spannable.setSpan(new ForegroundColorSpan(colors[i]), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the match, so overlapping occurrences are not coloured:
                // "aa" in "aaa" colours only the first two.
                start = text.indexOf(keywords[i], end);
            }
        }
        return spannable;
    }

    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        // Walks by code point, so a surrogate pair is checked as one character.
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (isEmojiCodePoint(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmojiCodePoint(int codePoint) {
        // Every character outside the Basic Multilingual Plane counts as emoji, rare CJK
        // ideographs included. So do three symbol ranges and the variation selector U+FE0F.
        return Character.isSupplementaryCodePoint(codePoint)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0xFE0F;
    }

    /**
     * "1234567.89" → "1,234,567.89"; the decimal part is left as it is.
     */
    public static String addThousandsSeparator(String number) {
        if (isEmpty(number)) {
            return number;
        }
        int dot = number.indexOf('.');
        String integerPart = dot >= 0 ? number.substring(0, dot) : number;
        // The decimal part keeps its dot.
        String decimalPart = dot >= 0 ? number.substring(dot) : "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < integerPart.length(); i++) {
            // A comma goes before each digit that starts a group of three counted from the right.
            // For 1234567 that is before i=1 and i=4.
            if (i > 0 && (integerPart.length() - i) % 3 == 0) {
                sb.append(',');
            }
            sb.append(integerPart.charAt(i));
        }
        return sb.append(decimalPart).toString();
    }

    /**
     * UTF-8 URL encoding for a query value.
     */
    public static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder turns spaces into '+', not %20.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
