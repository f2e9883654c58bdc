/*
 * Full-screen image viewer. The launching intent gives a list of image URLs ("img") and a start
 * index ("pp"). showLoading builds one zoomable view per URL up front, pads the layout for the
 * status and navigation bars and sets a fade enter transition. onRetry then attaches a pager whose
 * adapter adds and removes those prebuilt views by index. Tapping an image or the back area closes
 * the viewer, using the exit transition on Lollipop and later.
 */
package cn.cydator.shenjiang.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.transition.Fade;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.utils.image.ImageLoader;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.permission6Utils.StatusBarUtils;
import cn.cydator.shenjiang.widget.ZoomImageView;

import java.util.ArrayList;

public class GoodsDetailPicActivity extends BaseActivity {

    private View statusView;
    /**
     * Stays 0 below KitKat, so the back area then gets no top margin.
     */
    private int statusBarHeight = 0;
    private LinearLayout backLayout;
    private int position;
    private ViewPager viewPager;
    /**
     * One view per URL in the same order as imageUrls; the adapter reads it by position.
     */
    private ArrayList<ZoomImageView> images = new ArrayList<>();
    private TextView counterTv;
    private ArrayList<String> imageUrls;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_goodsdetailpic;
    }

    /**
     * Only KitKat and later size and show the placeholder for the status bar.
     */
    private void initStatusBar() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusView = contentHelper.findView(R.id.v_statues);
            statusBarHeight = StatusBarUtils.getStatusBarHeight(this); //获取状态栏高度
            statusView.getLayoutParams().height = statusBarHeight;
            statusView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 防止手机虚拟按键遮挡视图
     */
    private void padForNavigationBar() {
        int bottomHeight = SystemUtils.getNavigationBarHeight(this);
        contentHelper.findView(R.id.goodsdetailpic_root_rl).setPadding(0, 0, 0, bottomHeight);
    }

    /**
     * Must complete before the adapter is set, because instantiateItem takes views from images by
     * position. Every view closes the viewer when tapped.
     */
    private void loadImages() {
        for (int i = 0; i < imageUrls.size(); i++) {
            ZoomImageView imageView = new ZoomImageView(this);
            imageView.setUseForGoodsDetail(false);
            imageView.setMyClickListener(new ZoomImageView.OnImageClickListener() {
                @Override
                public void onImageClick() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        finishAfterTransition();
                    } else {
                        finish();
                    }
                }
            });
            ImageLoader.getInstance().loadPlainImage(this, imageUrls.get(i), imageView);
            images.add(imageView);
        }
    }


    @Override
    public void showLoading() {
        getWindow().setBackgroundDrawable(new ColorDrawable());
        // Defaults to the first image when "pp" is absent.
        position = getIntent().getIntExtra("pp", 0);
        imageUrls = getIntent().getStringArrayListExtra("img");
        initStatusBar();
        padForNavigationBar();
        loadImages();
        backLayout = (LinearLayout) findViewById(R.id.goodsdetailpic_backLl);
        counterTv = (TextView) findViewById(R.id.goodsdetailpic_viewpage_tv);
        // A single image shows no counter.
        counterTv.setVisibility(imageUrls.size() == 1 ? View.INVISIBLE : View.VISIBLE);
        viewPager = (ViewPager) findViewById(R.id.goodsdetailpic_viewpage);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(new Fade());
        }
        //设置返回按钮的marginTop,防止状态栏透明后覆盖图标
        ScreenUtils.setMargins2(backLayout, 0, statusBarHeight, 0, 0);
        backLayout.setOnClickListener(this);

    }

    @Override
    public boolean isUseDefaultLayout() {
        return false;
    }

    @Override
    public void onRetry() {
        viewPager.setAdapter(new PicPagerAdapter());
        // The start index should fall within the list. Views, URLs and the counter all come from
        // showLoading, which must have run before this.
        viewPager.setCurrentItem(position);
        // Keeps all pages attached, e.g. 4 URLs give a limit of 3.
        viewPager.setOffscreenPageLimit(imageUrls.size() - 1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Shows a 1-based position over the total, e.g. "2/4" at position 1.
                counterTv.setText(position + 1 + "/" + imageUrls.size());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goodsdetailpic_backLl:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }


    private class PicPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views are detached but kept in images, so revisiting a page re-adds the same
            // instance without reloading its image.
            container.removeView(images.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(images.get(position));
            return images.get(position);
        }
    }
}
