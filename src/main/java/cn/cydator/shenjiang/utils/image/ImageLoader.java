/*
 * Wraps GlideHelper request chains into ready-made loading styles: fit-center, center-crop,
 * circular head icons, rounded corners, and a width-fitted mode that resizes the view to the
 * image's aspect ratio. Most methods use the failed_loading_preview drawable for errors and null
 * models, while the ad, head-icon and size variants supply their own. Instance methods are reached
 * through a lazily created shared instance, and the static helpers need none. getBitmap is the one
 * blocking call and returns the decoded Bitmap instead of filling a view.
 */
package cn.cydator.shenjiang.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.utils.GlideHelper;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.ScreenUtils;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.ExecutionException;

public class ImageLoader {
    private static ImageLoader instance;

    /**
     * Blocks the calling thread until Glide finishes, so it belongs on a background thread.
     * Integer.MIN_VALUE is Glide's original-size value. Returns null if the wait is interrupted or
     * the load fails.
     */
    public static Bitmap getBitmap(Context context, String imgId) {
        try {
            return GlideHelper.with(context).asBitmap().loadString(imgId).centerCrop().submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the shared instance on first use, and every later call gets that same object.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 适应控件宽度
     */
    public static void loadIntoUseFitWidth(final Context context, final String url, final ImageView view) {
        // Caches the decoded resource on disk. Once the drawable is ready, it sets the view's
        // height so the image fills the full content width at its own aspect ratio.
        LogUtils.info("GlideUtils --> loadIntoUseFitWidth","url = " + url);

        GlideHelper.with(context)
                .loadObject(url)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on and show the error drawable.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                     com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        if (view == null) {
                            return false;
                        }
                        // FIT_XY stretches the drawable to the view's bounds, and after the height
                        // change below those bounds match the image's ratio.
                        if (view.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            view.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        // Example: a 1080 px wide view with no padding and a 540×300 drawable
                        // gives scale 2.0 and height 600. If the view has not been laid out yet,
                        // its width is 0, so the height becomes just the vertical padding.
                        int vw = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
                        float scale = (float) vw / (float) resource.getIntrinsicWidth();
                        int vh = Math.round(resource.getIntrinsicHeight() * scale) + view.getPaddingTop() + view.getPaddingBottom();
                        layoutParams.height = vh;
                        view.setLayoutParams(layoutParams);
                        // False lets Glide still put the drawable into the view.
                        return false;
                    }
                })
                .error(R.drawable.failed_loading_preview)
                .fallback(R.drawable.failed_loading_preview)
                .into(view);
    }

    //加载带圆角的图片
    public void loadRoundedImageById(Context context, int id, ImageView imageView, int radius) {

        // The radius arrives in dp, but RoundedCorners needs pixels. Cropping comes before
        // rounding, so the corners fall on the visible area.
        RoundedCorners roundedCornerTransform=new RoundedCorners(ScreenUtils.dpToPx(context,radius));
        RequestOptions options = new RequestOptions().centerCrop().transform(roundedCornerTransform);

        GlideHelper.with(context)
                .loadObject(id)
                .applyOptions(options)
                .error(R.drawable.failed_loading_preview)
                .fallback(R.drawable.failed_loading_preview)
                .into(imageView);
    }

    /**
     * drawbleResId serves only as the error and null-model image; the picture itself comes from
     * camera_pic.
     */
    public void loadImageWithSize(Context context, int drawbleResId, String camera_pic, ImageView imageView) {
        GlideHelper.with(context)
                .loadObject(camera_pic)
                .error(drawbleResId)
                .fallback(drawbleResId)
                .centerCrop()
                .into(imageView);
    }

    /**
     * Shows the whole image inside the view without cropping, and logs the model first.
     */
    public void loadGlideImage(Context context, Object url, ImageView imageView) {
        LogUtils.info("GlideUtils --> GlideImage","url = " + url);
        GlideHelper.with(context)
                .loadObject(url)
                .error(R.drawable.failed_loading_preview)
                .fallback(R.drawable.failed_loading_preview)
                .fitCenter()
                .into(imageView);
    }

    /*
    指定上下文，Glide加载网络图片
     */
    public void loadRoundedImage(Context context, Object uri, ImageView imageView, int radius) {
        // Takes any model Glide accepts; otherwise it matches loadRoundedImageById.
        RoundedCorners roundedCornerTransform=new RoundedCorners(ScreenUtils.dpToPx(context,radius));
        RequestOptions options = new RequestOptions().centerCrop().transform(roundedCornerTransform);
        GlideHelper.with(context)
                .loadObject(uri)
                .applyOptions(options)
                .error(R.drawable.failed_loading_preview)
                .fallback(R.drawable.failed_loading_preview)
                .into(imageView);
    }

    /**
     * @param listener   图片监听
     */
    public void loadImageWithListener(Context context, Object uri, ImageView imageView, RequestListener listener) {
        // The caller's listener sees success or failure before Glide applies the result. Its
        // return value decides whether Glide still sets the image or the error drawable.
        LogUtils.info("GlideUtils --> GlideImage","url = " + uri);
        GlideHelper.with(context)
                .loadObject(uri)
                .error(R.drawable.failed_loading_preview)
                .fallback(R.drawable.failed_loading_preview)
                .addListener(listener)
                .fitCenter()
                .into(imageView);
    }

    public void loadAdImage(Context context, String url, ImageView mIvAdDialog, int radius) {
        // Uses the custom transform, which center-crops to the target size and converts the radius
        // with the system display density. A radius of 4 at density 3.0 gives 12 px corners.
        RequestOptions options = new RequestOptions().transform(
                new RoundedCornerTransform(context, radius));

        GlideHelper.with(context)
                .loadObject(url)
                .applyOptions(options)
                .error(R.drawable.guanggao_zhanwei)
                .fallback(R.drawable.guanggao_zhanwei)
                .into(mIvAdDialog);
    }

    /**
     * 通用平铺样式
     */
    public void loadPlainImage(Context context, String url, ImageView mIvAdDialog) {
        GlideHelper.with(context)
                .loadObject(url)
                .error(R.drawable.failed_loading_preview)
                .fallback(R.drawable.failed_loading_preview)
                .centerCrop()
                .into(mIvAdDialog);
    }

    /**
     * Crops to a circle, with head_icon shown for failures and null paths.
     */
    public void loadHeadIcon(Context context, String img, ImageView ivHeader) {
        GlideHelper.with(context)
                .loadObject(img)
                .applyOptions(RequestOptions.circleCropTransform())
                .error(R.drawable.head_icon)
                .fallback(R.drawable.head_icon)
                .into(ivHeader);
    }
}
