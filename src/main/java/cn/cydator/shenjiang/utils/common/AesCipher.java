/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key and IV held in constants, and
 * converts ciphertext to and from Base64 through Base64Utils. The cipher is created without
 * padding, so encrypt pads the plaintext with zero bytes itself and decrypt leaves them in place.
 * Each method catches any Exception, prints it and returns null.
 */
package cn.cydator.shenjiang.utils.common;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private static final String KEY = "YOUR_AES_KEY_16B";
    private static final String IV =  "1234567812345678";

    /**
     * 解密
     * @param pData  需要解密的内容
     * @return 解密的字符串
     */
    public static String decrypt(String pData) throws  Exception{
        try {
            byte[] data = Base64Utils.decode(pData);
            // NoPadding needs the decoded input to be a whole number of 16-byte blocks; otherwise
            // doFinal throws and the method returns null.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec key = new SecretKeySpec(KEY.getBytes(), "AES");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IV.getBytes()));
            byte[] enc = cipher.doFinal(data);
            // The bytes are read with the platform default charset, and any zero padding added by
            // encrypt stays at the end of the string.
            return new String(enc);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 加密
     * @param data 需要加密的内容
     * @return  加密之后的内容
     */
    public static String encrypt(String data) throws  Exception{
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();

            byte[] dataBytes = data.getBytes();
            int plaintextLength = dataBytes.length;
            // Rounds up to the next multiple of the block size. For example, 20 bytes with a
            // 16-byte block gives 20 % 16 = 4, so the length becomes 20 + 12 = 32, while a 16-byte
            // input stays at 16.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }

            // A new Java array starts filled with zeros, so the bytes after the copied data become
            // the zero padding.
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);

            SecretKeySpec keyspec = new SecretKeySpec(KEY.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(IV.getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            byte[] encrypted = cipher.doFinal(plaintext);

            Base64Utils base64Utils = new Base64Utils();

            return base64Utils.encode(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
