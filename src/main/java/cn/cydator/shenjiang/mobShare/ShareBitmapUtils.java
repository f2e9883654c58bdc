/*
 * Builds, stores and removes the images used for sharing. The poster and card methods decode a
 * drawable background and clip it to rounded corners. They then draw a QR code from
 * QrCodeUtils.createQrCodeWithLogo into a box placed by fractions of a 1500 by 2668 layout; the
 * invite poster also adds a yellow pill holding the invite code. The save methods write into a
 * folder named by the english_app_name string under SystemUtils.getStoragePath and return an
 * existing file's path without rewriting it. When storage is missing or the file cannot be opened,
 * they show a toast and return an empty string.
 */
package cn.cydator.shenjiang.mobShare;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.application.BaseApp;
import cn.cydator.shenjiang.config.InviteUrls;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.BitmapUtils;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享时的图片操作类, 主要有以下功能:
 * 1)生成二维码图片
 * 2)分享时合成图片
 * 3)保存文件
 */

public class ShareBitmapUtils {

    private static final String TAG = "MobShareBitmapUtils";

    /**
     * 生成邀请海报(带邀请码的)
     *
     * @param res
     * @return 二维码的Bitmap对象
     */
    public static Bitmap drawInvitePoster(int res, String url, String inviteCode, boolean isCache) {
        Resources resources = BaseApp.getInstance().getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Background mob_invite_code1 always decodes at full size. Any other background is
        // downsampled by 4 when isCache is set or on API 19 and below, by 2 on API 20 to 23, and
        // not at all otherwise. inSampleSize 4 decodes a quarter of the width and height, one
        // sixteenth of the pixels.
        if (res != R.drawable.mob_invite_code1) {
            if (isCache || Build.VERSION.SDK_INT <= 19) {
                options.inSampleSize = 4;
            } else if (isCache || Build.VERSION.SDK_INT <= 23) {
                options.inSampleSize = 2;
            } else {
                options.inSampleSize = 1;
            }
        } else {
            options.inSampleSize = 1;
        }
        // res must be a decodable bitmap resource, since a null result fails at getWidth.
        Bitmap icon_bitmap = BitmapFactory.decodeResource(resources, res, options);
        int width = icon_bitmap.getWidth();
        int height = icon_bitmap.getHeight();
        // The output matches the decoded background in size and config, so every position below
        // scales with inSampleSize.
        Bitmap output = Bitmap.createBitmap(width, height, icon_bitmap.getConfig());
        Canvas canvas = new Canvas();
        canvas.setBitmap(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        float roundPx = 20;
        // Draws an opaque rounded rectangle of radius 20 px; with SRC_IN set next, the background
        // is kept only inside it, which gives rounded corners.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(icon_bitmap, new Rect(0, 0, width, height), rect, paint);
        Bitmap logoBmp = BitmapFactory.decodeResource(BaseApp.getInstance().getResources(), R.drawable.logo);
        float w = width * 1f;
        float h = height * 1f;
        // 二维码底边位置, 邀请码绘制在其下方
        float bottom = h * 2130f / 2668f;
        // The 600 px QR bitmap is scaled into that box; the paint still carries SRC_IN, so the QR
        // code is drawn only where the background already has alpha.
        canvas.drawBitmap(QrCodeUtils.createQrCodeWithLogo(url, 600, logoBmp), null, new RectF(w * 450 / 1500, h * 1530 / 2668, w * 1050 / 1500, bottom), paint);
        int codeWidth = (int) BaseApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp_125);
        int codeHeight = (int) BaseApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp_20);
        int mordenTop = (int) BaseApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp_20);
        Paint inviteCodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inviteCodePaint.setStyle(Paint.Style.FILL);
        inviteCodePaint.setStrokeWidth(1.0f);
        inviteCodePaint.setColor(SystemUtils.getColor2(R.color.yellow));
        // The pill is centered horizontally with integer halves and sits mordenTop below the QR
        // box; a corner radius of half its height rounds its ends fully.
        RectF codeRect = new RectF(width / 2 - codeWidth / 2, bottom + mordenTop, width / 2 + codeWidth / 2, bottom + mordenTop + codeHeight);
        canvas.drawRoundRect(codeRect, codeHeight / 2, codeHeight / 2, inviteCodePaint);

        inviteCodePaint.setTextSize(ScreenUtils.dpToPx(BaseApp.getInstance(), 12));
        inviteCodePaint.setStyle(Paint.Style.FILL);
        inviteCodePaint.setStrokeWidth(0.5f);
        Rect bounds = new Rect();
        // inviteCode must be non-null, since its length is read; the bounds give the text's ink
        // height for vertical centering.
        inviteCodePaint.getTextBounds(inviteCode, 0, inviteCode.length(), bounds);
        inviteCodePaint.setColor(SystemUtils.getColor2(R.color.invite_code));
        // The x offset is half of the pill width the text leaves free, and the baseline sits
        // (codeHeight + textHeight) / 2 below the pill top, for example 45 px for a 60 px pill and
        // 30 px text.
        float inviteCodeX = (codeWidth - inviteCodePaint.measureText(inviteCode)) / 2;
        float inviteCodeY = (codeHeight + bounds.height()) / 2f;
        canvas.drawText(inviteCode, width / 2 - codeWidth / 2 + inviteCodeX, bottom + mordenTop + inviteCodeY, inviteCodePaint);
        return output;

    }

    /**
     * 生成分享的二维码图片
     *
     * @param res
     * @return 二维码的Bitmap对象
     */
    public static Bitmap drawSharePoster(int res, String url, boolean isCache) {
        Resources resources = BaseApp.getInstance().getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Applies the same downsampling rule as drawInvitePoster, written as nested tests: a
        // cached call always decodes any background other than mob_invite_code1 at a quarter size.
        if (res != R.drawable.mob_invite_code1) {
            if (!isCache && Build.VERSION.SDK_INT > 19) {
                if (!isCache && Build.VERSION.SDK_INT > 23) {
                    LogUtils.info(TAG, "11111111122222");
                    options.inSampleSize = 1;
                } else {
                    LogUtils.info(TAG, "2222222");
                    options.inSampleSize = 2;
                }
            } else {
                LogUtils.info(TAG, "444444");
                options.inSampleSize = 4;
            }
        } else {
            LogUtils.info(TAG, "111111111");
            options.inSampleSize = 1;
        }
        Bitmap icon_bitmap = BitmapFactory.decodeResource(resources, res, options);
        int width = icon_bitmap.getWidth();
        int height = icon_bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, icon_bitmap.getConfig());
        Canvas canvas = new Canvas();
        canvas.setBitmap(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        float roundPx = 20;
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(icon_bitmap, new Rect(0, 0, width, height), rect, paint);
        Bitmap logoBmp = BitmapFactory.decodeResource(BaseApp.getInstance().getResources(), R.drawable.logo);
        float w = width * 1f;
        float h = height * 1f;

        // The QR code encodes buildShareUrl(url) rather than url itself and covers 450..1050 of
        // 1500 across and 1700..2300 of 2668 down, lower than on the invite poster; no invite code
        // is drawn.
        canvas.drawBitmap(QrCodeUtils.createQrCodeWithLogo(buildShareUrl(url), 600, logoBmp), null, new RectF(w * 450 / 1500, h * 1700 / 2668, w * 1050 / 1500, h * 2300 / 2668), paint);
        return output;

    }

    /**
     * 将View绘制成Bitmap
     *
     * @return View内容的Bitmap对象
     */
    public static Bitmap captureView(View v) {
        // Above API 23 this uses 4 bytes per pixel; ARGB_4444 on older versions halves the memory
        // at the cost of color depth.
        Bitmap.Config config = Build.VERSION.SDK_INT > 23 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ARGB_4444;
        // The view must already be laid out, because zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), config);
        Canvas canvas = new Canvas(b);
        // The white fill comes first so transparent parts of the view come out white instead of
        // clear.
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        return b;
    }

    /**
     * 保存logo到相应路径
     *
     * @return 图片的路径
     */
    public static String saveLogo(int res) {
        String path = SystemUtils.getStoragePath();//图片临时存储路径
        if (!StringUtils.isEmpty(path)) {
            // mkdir creates only the last folder level, so the storage path itself must already
            // exist.
            File sdcardDir = new File(path, SystemUtils.getString2(R.string.english_app_name));
            FileOutputStream fOut = null;
            File file = null;
            if (!sdcardDir.exists()) {
                sdcardDir.mkdir();
            }
            path = sdcardDir + "/logo.png";
            file = new File(path);
            // An existing logo.png is returned as is, so a later call with a different res still
            // gets the first image until the cache is cleared.
            if (file.exists()) {
                LogUtils.info(TAG, "图片已经存在啦! " + path);
                return path;
            }

            // A failed createNewFile is only logged; the FileOutputStream below then tries to
            // create the file itself and reports its own failure.
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogUtils.error(TAG, "在保存图片时出错：" + e.toString());
            }

            Bitmap bmp;
            if (file != null) {
                try {
                    fOut = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    LogUtils.error(TAG, "fOut == null, 无法生成分享的二维码");
                    ToastUtil.show("无法生成分享的二维码! ");
                    e.printStackTrace();
                    return "";
                }
                bmp = BitmapUtils.decodeResource(BaseApp.getInstance(), res);
                // PNG is lossless, so the quality value of 100 is ignored by the encoder.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                try {
                    // flush and close are tried separately so that a failed flush still reaches
                    // close.
                    fOut.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtils.error(TAG, "file == null, 无法生成图片");
                ToastUtil.show("无法生成分享的图片! ");
                return "";
            }
            LogUtils.info(TAG, "图片保存成功啦! " + path);
        } else {
            ToastUtil.show("检测不到您的SD卡! ");
            return "";
        }
        return path;
    }

    /**
     * 保存Bitmap到相应路径
     *
     * @param bitmap 背景图片的资源id
     * @param key    不同页面生产bitmap的标志
     * @return Bitmap图片的路径
     */
    public static String saveBitmapWithName(int bitmap, String key, int type) {
        String path = SystemUtils.getStoragePath();//图片临时存储路径
        LogUtils.error(TAG, "二维码存储图片路径: " + path);
        if (!StringUtils.isEmpty(path)) {
            File sdcardDir = new File(path, SystemUtils.getString2(R.string.english_app_name));
            FileOutputStream fOut = null;
            File file = null;
            if (!sdcardDir.exists()) {
                sdcardDir.mkdir();
            }
            // The name joins key, the current user id and type; for example key home, user 42 and
            // type 1 give home42_1.png, so each user and page keeps its own cached poster.
            path = sdcardDir + "/" + key + RequestParams.getUserId() + "_" + type + ".png";
            file = new File(path);
            if (file.exists()) {
                LogUtils.info(TAG, "图片已经存在啦! " + path);
                return path;
            }

            try {
                file.createNewFile();
            } catch (IOException e) {
                LogUtils.error(TAG, "在保存图片时出错：" + e.toString());
            }

            Bitmap bmp;
            if (file != null) {
                try {
                    fOut = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    LogUtils.error(TAG, "fOut == null, 无法生成分享的二维码");
                    ToastUtil.show("无法生成分享的二维码! ");
                    e.printStackTrace();
                    return "";
                }
                // key is passed as the url and ends up as the laiyuan query value; isCache true
                // means the background decodes at a quarter size unless it is mob_invite_code1.
                bmp = drawSharePoster(bitmap, key, true);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                try {
                    fOut.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtils.error(TAG, "file == null, 无法生成分享的二维码");
                ToastUtil.show("无法生成分享的二维码! ");
                return "";
            }
            LogUtils.info(TAG, "图片保存成功啦! " + path);
        } else {
            ToastUtil.show("检测不到您的SD卡! ");
            return "";
        }
        return path;
    }

    /**
     * 保存Bitmap到相应路径
     *
     * @param fileName 文件名字
     * @return Bitmap图片的路径
     */
    public static String saveBitmapAsJpeg(Bitmap bitmap, String fileName) {
        String path = SystemUtils.getStoragePath();//图片临时存储路径
        LogUtils.error(TAG, "二维码存储图片路径: " + path);
        if (!StringUtils.isEmpty(path)) {
            File sdcardDir = new File(path, SystemUtils.getString2(R.string.english_app_name));
            FileOutputStream fOut = null;
            File file = null;
            if (!sdcardDir.exists()) {
                sdcardDir.mkdir();
            }
            // If a file with this name exists, its path is returned and the given bitmap is not
            // written.
            path = sdcardDir + "/" + fileName + ".png";
            file = new File(path);
            if (file.exists()) {
                LogUtils.info(TAG, "图片已经存在啦! " + path);
                return path;
            }

            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.error(TAG, "在保存图片时出错：" + e.toString());
            }

            if (file != null) {
                try {
                    fOut = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    LogUtils.error(TAG, "fOut == null, 无法生成分享的二维码");
                    ToastUtil.show("无法生成分享的二维码! ");
                    e.printStackTrace();
                    return "";
                }
                // JPEG quality 30 trades image detail for a small file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fOut);
                try {
                    fOut.flush();
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtils.error(TAG, "file == null, 无法生成分享的二维码");
                ToastUtil.show("无法生成分享的二维码! ");
                return "";
            }
            LogUtils.info(TAG, "图片保存成功啦! " + path);
        } else {
            ToastUtil.show("检测不到您的SD卡! ");
            return "";
        }
        return path;
    }

    /**
     * Parameters are appended with & as given, without URL encoding; laiyuan poster yields the
     * base URL followed by &mobile_type=android&laiyuan=poster.
     */
    public static String buildShareUrl(String laiyuan) {
        StringBuilder sb = new StringBuilder();
        sb.append(InviteUrls.inviteRegisterUrl).append("&mobile_type=android").append("&laiyuan=").append(laiyuan);
        return sb.toString();
    }

    /**
     * 保存logo到相应路径
     *
     * @return 图片的路径
     */
    public static String saveLogoWithTag(String res, int tag) {
        // Both arguments are ignored; this always saves R.drawable.logo through saveLogo and
        // shares its cached logo.png.
        return saveLogo(R.drawable.logo);
    }


    public static void clearShareCache() {
        String path = SystemUtils.getStoragePath();//图片临时存储路径
        // With no storage path there is nothing to clear.
        if (StringUtils.isEmpty(path))
            return;
        File sdcardDir = new File(path, SystemUtils.getString2(R.string.english_app_name));
        if (!sdcardDir.exists()) {
            return;
        }
        // Only entries directly inside the app folder are deleted: listFiles does not recurse, and
        // File.delete removes a subfolder only when it is empty. If the app path is a plain file,
        // that file is deleted.
        if (sdcardDir.isDirectory()) {
            File[] files = sdcardDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        } else if (sdcardDir.exists()) {
            sdcardDir.delete();
        }
    }

    /**
     * Works like drawSharePoster, except that url is encoded as given without buildShareUrl and
     * nothing is logged.
     */
    public static Bitmap drawShareCard(int res, String url, boolean isCache) {
        Resources resources = BaseApp.getInstance().getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (res != R.drawable.mob_invite_code1) {
            if (!isCache && Build.VERSION.SDK_INT > 19) {
                if (!isCache && Build.VERSION.SDK_INT > 23) {
                    options.inSampleSize = 1;
                } else {
                    options.inSampleSize = 2;
                }
            } else {
                options.inSampleSize = 4;
            }
        } else {
            options.inSampleSize = 1;
        }
        Bitmap icon_bitmap = BitmapFactory.decodeResource(resources, res, options);
        int width = icon_bitmap.getWidth();
        int height = icon_bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, icon_bitmap.getConfig());
        Canvas canvas = new Canvas();
        canvas.setBitmap(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        float roundPx = 20;
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(icon_bitmap, new Rect(0, 0, width, height), rect, paint);
        Bitmap logoBmp = BitmapFactory.decodeResource(BaseApp.getInstance().getResources(), R.drawable.logo);
        float w = width * 1f;
        float h = height * 1f;

        canvas.drawBitmap(QrCodeUtils.createQrCodeWithLogo(url, 600, logoBmp), null, new RectF(w * 450 / 1500, h * 1700 / 2668, w * 1050 / 1500, h * 2300 / 2668), paint);
        return output;

    }

    public static void deleteCacheFile(String cacheFile) {
        String path = SystemUtils.getStoragePath();//图片临时存储路径
        if (StringUtils.isEmpty(path))
            return;
        File sdcardDir = new File(path, SystemUtils.getString2(R.string.english_app_name));
        if (!sdcardDir.exists()) {
            return;
        }
        // cacheFile is used as given, not resolved against the app folder; that folder only has to
        // exist for deletion to be tried.
        File file = new File(cacheFile);
        boolean result = false;
        if (file.exists()) {
            result = file.delete();
            // The result is logged only when the file existed beforehand.
            LogUtils.error(TAG, "path = " + cacheFile + ", 删除结果: " + result);
        }
    }

}
