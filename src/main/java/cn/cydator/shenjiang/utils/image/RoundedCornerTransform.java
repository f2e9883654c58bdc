/*
 * A Glide bitmap transformation that center-crops to the requested size, then paints the result
 * through a shader into a rounded rectangle. The cut-off corners stay transparent. The radius is
 * fixed when the object is built and converted from dp with the system display density.
 */
package cn.cydator.shenjiang.utils.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 实现Glide 图片切圆角 自定义圆角变形
 */

public class RoundedCornerTransform extends BitmapTransformation {

    /**
     * 切圆角半径
     */
    private float radius;

    /**
     * @param radius  切圆角半径
     */
    public RoundedCornerTransform(Context context, final int radius) {
        super(context);
        // Example: radius 4 at density 2.0 becomes 8.0f px. The density comes from
        // Resources.getSystem(), not from the passed context.
        this.radius = (float) (Resources.getSystem().getDisplayMetrics().density * radius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundBitmap(pool, bitmap);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // ARGB_8888 keeps an alpha channel, so the cut-off corners stay transparent. A pooled
        // bitmap of the same size is used when one is available.
        Bitmap output = pool.get(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        if (output == null) {
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        // 创建一个相同大小的画布
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        // 设置着色器 （拿bitmap来作为绘制的内容）
        paint.setShader(new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP,
                BitmapShader.TileMode.CLAMP));
        // 设置抗锯齿
        paint.setAntiAlias(true);
        // 把圆弧和圆角信息告诉画布，画布就会把这些图形的信息和paint的着色信息结合，然后画出来
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap
                .getHeight()), radius, radius, paint);
        return output;
    }

    /**
     * Writes nothing into the digest, so the cache key does not change with the radius.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
