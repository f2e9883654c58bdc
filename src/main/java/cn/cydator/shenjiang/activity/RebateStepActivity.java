/*
 * Shows a single rebate-steps image, taking the image address and toolbar title from the launching
 * Intent. onRetry loads the image or falls back to a default title. hideLoading waits for the
 * first layout that gives the image a height, then stretches it to the screen width while keeping
 * its aspect ratio.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.utils.image.ImageLoader;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.NetworkUtils;
import cn.cydator.shenjiang.utils.common.ScreenUtils;

/**
 * 购物返利步骤
 */
public class RebateStepActivity extends BaseActivity {

    private String url;
    private ImageView imageView;
    private String title;
    /**
     * Kept in a field so the listener can remove itself once the resize is done.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_rebate_step;
    }

    @Override
    public void showLoading() {
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        imageView = (ImageView) findViewById(R.id.img_rebate_step);
    }

    @Override
    public void onRetry() {
        // With no network it shows the unstable-network placeholder and leaves the toolbar and
        // image unset.
        if (!NetworkUtils.isNetworkAvailable()) {
            showNoData(R.drawable.wangluobuwending, "网络不稳定~", R.dimen.dp_0);
            return;
        }

        // If either extra is empty, the page gets the generic title "推广教程" (promotion tutorial)
        // and no image is loaded.
        if (url.isEmpty() || title.isEmpty()) {
            setupToolbar("推广教程", true, 0, "");
            return;
        }
        setupToolbar(title, true, 0, "");
        ImageLoader.getInstance().loadGlideImage(this, url, imageView);
    }

    @Override
    public void hideLoading() {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                LogUtils.info(tag, "width；" + imageView.getWidth() + "     HEIGHT:" + imageView.getHeight());
                if (imageView.getHeight() > 0) {     // getHeight 大于0时，即高度设置成功
                    // 调整图片尺寸
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.width = ScreenUtils.getScreenWidth(RebateStepActivity.this);
                    // Height scales by the same factor as width: a 540 by 960 view on a 1080-wide
                    // screen becomes 1080 by 1920. Multiplying before dividing keeps integer
                    // precision.
                    params.height = ScreenUtils.getScreenWidth(RebateStepActivity.this) * imageView.getHeight() / imageView.getWidth(); // 按照比例调整图片的高度
                    imageView.setLayoutParams(params);
                    // Removing the listener keeps the new layout params from triggering another
                    // resize pass.
                    imageView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                }

            }
        };
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }
}
