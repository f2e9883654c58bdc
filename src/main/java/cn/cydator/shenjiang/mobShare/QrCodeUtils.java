/*
 * Renders text into QR code bitmaps with ZXing, either as plain black and white modules or with a
 * logo pasted over the center. Both encoders use UTF-8 and a two-module margin. Each builds an int
 * pixel array row by row and copies it into an ARGB_8888 bitmap, and each returns null when
 * encoding throws WriterException. The logo variant stores half the logo's side in the static
 * logoSize at the start of each call, and its pixel loop reads the value from that field.
 */
package cn.cydator.shenjiang.mobShare;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import cn.cydator.shenjiang.utils.common.StringUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 生成二维码
 */
public class QrCodeUtils {

    /**
     * Half the side of the logo square in pixels; createQrCodeWithLogo sets it to widthPix / 10
     * before any read, so the initial 50 is not read by the code here.
     */
    private static int logoSize = 50;

    /**
     * A size of 500 gives a 500x500 bitmap; returns null if encoding fails.
     */
    public static Bitmap createQrCode(String content) {
        return createQrCodeBitmap(content, 500);
    }

    /**
     * 生成二维码图片
     *
     * @param content
     * @param size
     * @return
     */
    public static Bitmap createQrCodeBitmap(String content, int size) {
        // Content that StringUtils.isEmpty reports as empty is swapped for a fixed placeholder, so
        // the encoder always gets text and the scanned code shows that the content was missing.
        if (StringUtils.isEmpty(content)) {
            content = "内容丢失";
        }
        try {
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");// 设置字符编码
            hst.put(EncodeHintType.MARGIN, 2); //设置边界;

            // The loop below reads only the top-left size x size area of the matrix, one pixel per
            // cell.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size,
                    size, hst);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        // Set modules become opaque black (0xff000000) and clear ones opaque
                        // white, stored row-major at y * size + x to match the stride passed to
                        // setPixels.
                        pixels[y * size + x] = 0xff000000;
                    } else {
                        pixels[y * size + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成带logo的二维码
     *
     * @param content    生成二维码的内容
     * @param widthPix   生成二维码的宽
     * @param logoBitmap 要居中显示的logo图
     * @return 生成的二维码的Bitmap
     */
    public static Bitmap createQrCodeWithLogo(String content, int widthPix, Bitmap logoBitmap) {
        try {
            // For widthPix 600 this gives logoSize 60, so the logo fills a 120x120 square around
            // the center.
            logoSize = widthPix / 10;
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");// 设置字符编码
            hst.put(EncodeHintType.MARGIN, 2); //设置边界;
            // Level H lets the code still scan while its center is covered by the logo.
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix,
                    widthPix, hst);

            //规定大小
            Bitmap bitmap1 = Bitmap.createScaledBitmap(logoBitmap, widthPix, widthPix, false);

            // 图片缩小
            int oldWidth = matrix.getWidth(); //--->返回矩阵的宽度
            int oldHeight = matrix.getHeight();   //--->返回矩阵的高度
            // The center is taken from the matrix size, which the logo square is placed around.
            int halfW = oldWidth / 2;
            int halfH = oldHeight / 2;
            Matrix m = new Matrix();
            // Shrinks the widthPix-square logo to 2 * logoSize per side; with widthPix 600 the
            // factor is 120 / 600 = 0.2, giving 120x120.
            m.setScale(logoSize * 2f / (float) bitmap1.getWidth(),
                    logoSize * 2f / bitmap1.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(),
                    bitmap1.getHeight(), m, false);

            int[] pixels = new int[widthPix * widthPix];

            for (int y = 0; y < widthPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    // Strict bounds keep x in 241..359 for widthPix 600 (halfW 300, logoSize 60),
                    // so the logo coordinate x - halfW + logoSize runs 1..119 and stays inside the
                    // 120-pixel logo.
                    if (x > halfW - logoSize && x < halfW + logoSize && y > halfH - logoSize && y < halfH + logoSize) { //该位置用于存放图片信息
                        //记录图片每个像素信息
                        pixels[y * oldWidth + x] = bitmap.getPixel(x - halfW + logoSize, y - halfH + logoSize);
                    } else {
                        // Outside the logo square, modules map to black and white as in
                        // createQrCodeBitmap.
                        if (matrix.get(x, y)) { //如果有黑块点, 记录信息
                            pixels[y * widthPix + x] = 0xff000000;
                        } else {
                            pixels[y * widthPix + x] = 0xffffffff;
                        }
                    }
                }
            }
            Bitmap retBitmap = Bitmap.createBitmap(widthPix, widthPix, Bitmap.Config.ARGB_8888);
            retBitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, widthPix);
            return retBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

}
