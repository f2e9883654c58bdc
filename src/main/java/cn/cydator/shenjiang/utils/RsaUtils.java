package cn.cydator.shenjiang.utils;

import cn.cydator.shenjiang.utils.common.Base64Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密
 */
public class RsaUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * PKCS#1 v1.5 padding takes 11 bytes of every block.
     */
    private static final int PADDING_SIZE = 11;

    /**
     * Reads a PEM "PUBLIC KEY" (X.509 SubjectPublicKeyInfo) from the stream and closes it.
     */
    public static PublicKey loadPublicKey(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        // Strips the PEM armour and all whitespace, leaving bare Base64 of the DER key.
        String pem = new String(out.toByteArray(), "UTF-8")
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
                .replaceAll("\\s", "");
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64Utils.decode(pem));
        return KeyFactory.getInstance("RSA").generatePublic(keySpec);
    }

    /**
     * Encrypts in blocks of (key size in bytes - 11) and joins the cipher blocks; returns null when
     * encryption fails, for example without a key.
     */
    public static byte[] encrypt(byte[] data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Modulus bits are rounded up to bytes: 2048 bits give 256, so each block takes at
            // most 245 input bytes. A key that is not RSA throws on the cast, which is caught
            // below.
            int keyBytes = (((RSAPublicKey) publicKey).getModulus().bitLength() + 7) / 8;
            int blockSize = keyBytes - PADDING_SIZE;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each block is encrypted separately into keyBytes of output. With a 2048-bit key, 500
            // bytes make 3 blocks and 768 output bytes. Empty data gives an empty array.
            for (int offset = 0; offset < data.length; offset += blockSize) {
                int length = Math.min(blockSize, data.length - offset);
                // doFinal resets the cipher, so the same instance encrypts the next block.
                out.write(cipher.doFinal(data, offset, length));
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
