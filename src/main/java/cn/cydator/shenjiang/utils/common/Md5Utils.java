/*
 * Hashes UTF-8 text with MD5 and writes the 16-byte digest as 32 lowercase hex characters.
 */
package cn.cydator.shenjiang.utils.common;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，输出32位小写十六进制
 */
public class Md5Utils {

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The mask drops the sign bits that >> copies in for negative bytes: byte 0xFF
                // (-1) shifts to -1, and & 0xF turns that into 15, or 'f'.
                hex.append(Character.forDigit((b >> 4) & 0xF, 16));
                hex.append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // "" is returned if the platform offers no MD5 digest.
            return "";
        }
    }
}
