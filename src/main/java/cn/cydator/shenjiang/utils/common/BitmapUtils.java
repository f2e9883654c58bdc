/*
 * Static bitmap helpers: rotate an image, read EXIF rotation, render a view, resolve a content URI
 * to a path, build a JPEG data URI, and write PNG files. All three save methods follow one flow.
 * Each takes the root from SystemUtils.getStoragePath, creates the folder and file, compresses the
 * bitmap as PNG into a FileOutputStream, then flushes and closes it. They differ in the target
 * folder, in how they treat an existing file, and in whether a toast and a media-scanner broadcast
 * follow success. Failures that end the save show a toast and return false or an empty string.
 */
package cn.cydator.shenjiang.utils.common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.application.BaseApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Description:图片的工具类
 */
public class BitmapUtils {

    /**
     * Returns a new bitmap, because createBitmap sizes the result to the rotated bounds. A 90 or
     * 270 degree turn therefore swaps width and height, and the filter flag smooths the resampled
     * pixels.
     */
    public static Bitmap rotate(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    //读取图片的旋转的角度
    public static int readExifRotation(String path) {
        // Stays 0 when the tag is missing, when the orientation is mirrored or any other value, or
        // when the file cannot be read, so the result can go straight to rotate.
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotate;
    }

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * 将view生成图片
     *
     * @param view
     * @return
     */
    public static Bitmap captureView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();

        // Uses the view's current size, so the view must already be measured. A width or height of
        // 0 makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE); /** 如果不设置canvas画布为白色，则生成透明 */
        // Lays the view out at the origin with its own size, so it draws into the bitmap's
        // top-left corner wherever it sits in its parent.
        view.layout(0, 0, w, h);
        view.draw(c);

        return bmp;
    }


    /**
     * 根据URI图片路径转换成图片地址
     *
     * @param context
     * @param imgUri
     * @return
     */
    public static String getPathFromUri(Context context, Uri imgUri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        ContentResolver contentResolver = context.getContentResolver();
        // Asks the provider for the MediaStore DATA column. When the cursor is null, has no row,
        // or lacks that column (index -1), the method returns null.
        Cursor cursor = contentResolver.query(imgUri, filePathColumn, null, null, null);
        String photoPath = null;
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (columnIndex >= 0) {
                    photoPath = cursor.getString(columnIndex);
                }
            }
        } finally {
            // Closing in finally releases the cursor even when reading the row throws.
            cursor.close();
        }
        return photoPath;
    }

    /**
     * 转化图片为base64
     *
     * @param bitmap
     * @return
     */
    public static String toBase64DataUri(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 50 drops any alpha channel, and transparent areas are not kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] bytes = baos.toByteArray();
        // Base64.DEFAULT inserts a line break every 76 characters, and these breaks stay inside
        // the returned data URI.
        String bitmapString = Base64.encodeToString(bytes, Base64.DEFAULT);
        LogUtils.info("BitmapUtils","图片，bitmap:"+bitmapString);
        return "data:image/jpeg;base64," + bitmapString;
    }

    /**
     * 保存图片到相册中
     * @param bitmap
     * @param fileName
     * @return 是否保存成功
     */
    public static boolean saveBitmapToAlbum(Bitmap bitmap, String fileName) {

        File file;
        //判断是否有SDK卡
        String rootDir = SystemUtils.getStoragePath();//获取手机中SDCARD的路径，如果SDCARD存在，就用SDCARD得路径，否则用虚拟SDCARD中的路径
        if (StringUtils.isEmpty(rootDir)) {
            ToastUtil.show("检测不到您的SD卡! ");
            return false;
        }
        // The album folder is named after the english_app_name string resource, and mkdir creates
        // only this last level below the root.
        File appDir = new File(rootDir, SystemUtils.getString2(R.string.english_app_name));//创建相册文件夹
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        String fileNameWithPathString = appDir + "/" + fileName + ".png";//设置图片路径
        file = new File(fileNameWithPathString);
        // A file that already has this name counts as already saved, so nothing is overwritten and
        // the method returns false. The app-dir methods instead delete and rewrite it.
        if (file.exists()) {
            ToastUtil.show("图片已在您的相册, 无需重复保存! ");
            LogUtils.info("BitmapUtils","图片已经存在啦! " + fileNameWithPathString);
            return false;
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            LogUtils.error("BitmapUtils","在保存图片时出错：" + e.toString());
        }
        if (file == null) {
            LogUtils.error("BitmapUtils","file == null, 无法生成文件");
            ToastUtil.show("无法生成文件! ");
            return false;
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            LogUtils.error("BitmapUtils","fOut == null, 无法生成文件");
            ToastUtil.show("无法生成文件! ");
            e.printStackTrace();
            return false;
        }

        if (bitmap != null) {
            // PNG ignores the quality argument because its compression is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        } else {
            ToastUtil.show("图片内容为空, 无法生成文件! ");
            return false;
        }
        try {
            // Errors from flush and close are only printed, and the method still goes on to report
            // success.
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //保存图片后发送广播通知更新数据库
        LogUtils.info("BitmapUtils","图片保存成功啦! " + fileNameWithPathString);

        // Also inserts the image into the system MediaStore with fileName as its title. A
        // FileNotFoundException here is printed and does not change the true result.
        try {
            //保存文件到系统相册
            MediaStore.Images.Media.insertImage(BaseApp.getInstance().getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        BaseApp.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.getPath())));
        ToastUtil.show("图片已保存到本地" + SystemUtils.getString2( R.string.english_app_name) + "相册! ");
        return true;
    }
    /**
     * 保存图片到app专属目录中
     * @param bitmap
     * @param fileName
     * @return 返回保存的路径,如果失败则返回""
     */
    public static String saveBitmapToAppDir(Bitmap bitmap, String fileName) {

        //判断是否有SDK卡
        String rootDir = SystemUtils.getStoragePath();//获取手机中SDCARD的路径，如果SDCARD存在，就用SDCARD得路径，否则用虚拟SDCARD中的路径
        if (StringUtils.isEmpty(rootDir)) {
            ToastUtil.show("检测不到您的SD卡! ");
            return "";
        }
        //保存到专属目录文件夹下
        File appDir = new File(rootDir + BaseApp.getInstance().getPackageName() + File.separator);
        // rootDir already ends with '/', so appending the package name directly gives a folder
        // such as <root>/<package>/.
        LogUtils.info("BitmapUtils","appDir" + appDir.getName());
        if (!appDir.exists()) {
            // mkdirs also creates any parent folders that are missing.
            appDir.mkdirs();
        }

        File file = new File(appDir, fileName + ".png");

        // An older file with the same name is removed so the new image replaces it.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            LogUtils.error("BitmapUtils","在保存图片时出错：" + e.toString());
        }
        if (file == null) {
            ToastUtil.show("无法生成文件! ");
            return "";
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            ToastUtil.show("无法生成文件! ");
            e.printStackTrace();
            return "";
        }

        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        } else {
            ToastUtil.show("图片内容为空, 无法生成文件! ");
            return "";
        }
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Unlike saveBitmapToAlbum, this adds no MediaStore entry and only asks the scanner to
        // index the file.
        BaseApp.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(file)));
        ToastUtil.show("图片已保存到本地相册! ");
        // Callers detect failure by an empty string. An error during flush or close still returns
        // the path.
        return file.getAbsolutePath();
    }
    /**
     * 保存图片到app专属目录中
     *
     * @param bitmap
     * @param fileName
     * @return 返回保存后的图片路径, 失败返回""
     */
    public static String saveBitmapToAppDirSilently(Bitmap bitmap, String fileName) {

        //判断是否有SDK卡
        String rootDir = SystemUtils.getStoragePath();//获取手机中SDCARD的路径，如果SDCARD存在，就用SDCARD得路径，否则用虚拟SDCARD中的路径
        // Follows the same steps as saveBitmapToAppDir, but success shows no toast and sends no
        // scanner broadcast. The failure toasts still appear.
        if (StringUtils.isEmpty(rootDir)) {
            ToastUtil.show("检测不到您的SD卡! ");
            return "";
        }
        //保存到专属目录文件夹下
        File appDir = new File(rootDir + BaseApp.getInstance().getPackageName() + File.separator);
        LogUtils.info("BitmapUtils", "appDir" + appDir.getName());
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        File file = new File(appDir, fileName + ".png");

        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            LogUtils.error("BitmapUtils", "在保存图片时出错：" + e.toString());
        }
        if (file == null) {
            ToastUtil.show("无法生成文件! ");
            return "";
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            ToastUtil.show("无法生成文件! ");
            e.printStackTrace();
            return "";
        }

        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        } else {
            ToastUtil.show("图片内容为空, 无法生成文件! ");
            return "";
        }
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }


}
