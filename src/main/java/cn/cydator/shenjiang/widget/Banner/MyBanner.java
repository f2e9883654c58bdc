/*
 * Image carousel built as a FrameLayout holding a ViewPager, a single ImageView and a row of dots.
 * setData fills the shared items list, gives the pager a fresh BannerAdapter and rebuilds the
 * dots. With more than one item, the adapter reports LOOP_TIMES times as many pages and the pager
 * starts in the middle; every page maps back to an item by modulo. setSingleImage instead hides
 * the pager and dots and shows one rounded image. Auto play is a self-reposting Runnable on a
 * main-thread Handler, started and stopped on attach, detach, touch and data changes.
 */
package cn.cydator.shenjiang.widget.Banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cydator.shenjiang.utils.image.BannerImageLoader;
import cn.cydator.shenjiang.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager循环翻页、自动播放、圆点指示器；只有一张图时显示为单张图片
 */
public class MyBanner extends FrameLayout {

    // 指示器位置（与常见banner库的取值一致）：5 左，6 中，7 右
    private static final int INDICATOR_LEFT = 5;
    private static final int INDICATOR_RIGHT = 7;
    private static final long AUTO_PLAY_DELAY = 3000;
    // 无参数的单图圆角（dp）
    private static final float LARGE_RADIUS_DP = 8;
    // 循环翻页：页数为数据条数的这么多倍，从中间开始
    private static final int LOOP_TIMES = 200;
    private static final int DOT_SIZE_DP = 6;
    private static final int DOT_SELECTED_COLOR = Color.WHITE;
    private static final int DOT_NORMAL_COLOR = Color.argb(0x80, 0xFF, 0xFF, 0xFF);

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private ImageView singleImageView;
    private final List<Object> items = new ArrayList<>();
    private final BannerImageLoader imageLoader = new BannerImageLoader();
    private OnBannerClickListener bannerClickListener;
    private boolean autoPlay = true;
    /**
     * Bound to the main looper, so auto play steps run on the UI thread that owns the pager.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // The task stops rescheduling itself once the list holds one item or none, e.g. after
            // setSingleImage cleared it.
            if (items.size() > 1) {
                // With 3 items the adapter has 600 pages and the pager starts at 300, leaving 299
                // animated forward steps before the last page.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public MyBanner(Context context) {
        super(context);
        init();
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        viewPager = new ViewPager(getContext());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        singleImageView = new ImageView(getContext());
        singleImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        singleImageView.setVisibility(GONE);
        addView(singleImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(getContext());
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(6);
        addView(indicatorLayout, params);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Recolours the dots on each page selection, whether from a swipe or from auto
                // play.
                updateIndicator();
            }
        });
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Pages through the items; the images are loaded by BannerImageLoader, which knows the banner
     * item types.
     */
    public void setData(List<?> list) {
        // Cancels any pending auto play step. setData does not reschedule it; start does that, on
        // attach or when the next touch ends.
        stopAutoPlay();
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        singleImageView.setVisibility(GONE);
        singleImageView.setOnClickListener(null);
        viewPager.setVisibility(VISIBLE);
        viewPager.setAdapter(new BannerAdapter());
        if (items.size() > 1) {
            // Starts mid-range at a page whose modulo is item 0: with 3 items, 3 * 200 / 2 = 300
            // and 300 % 3 = 0. The first item shows, with 300 pages to swipe back through.
            viewPager.setCurrentItem(items.size() * LOOP_TIMES / 2, false);
        }
        buildIndicator();
    }

    /**
     * Shows one image with rounded corners (radius in dp) instead of the pager.
     */
    public void setSingleImage(String url, float radius, View.OnClickListener listener) {
        stopAutoPlay();
        items.clear();
        // With the adapter cleared and the pager and dots hidden, only the single image is left.
        // items is emptied, so start and the auto play task find nothing to page.
        viewPager.setAdapter(null);
        viewPager.setVisibility(GONE);
        indicatorLayout.removeAllViews();
        indicatorLayout.setVisibility(GONE);
        singleImageView.setVisibility(VISIBLE);
        singleImageView.setOnClickListener(listener);
        // The float radius is truncated to an int for the loader, so 8.7 is passed as 8.
        ImageLoader.getInstance().loadAdImage(getContext(), url, singleImageView, (int) radius);
    }

    /**
     * Single image with the large corner radius.
     */
    public void setSingleImage(String url, View.OnClickListener listener) {
        setSingleImage(url, LARGE_RADIUS_DP, listener);
    }

    public void setPageTransformer(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.bannerClickListener = listener;
    }

    public MyBanner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (!autoPlay) {
            stopAutoPlay();
        }
        return this;
    }

    /**
     * 指示器位置：5 左，6 中，7 右
     */
    public MyBanner setIndicatorGravity(int gravity) {
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        if (gravity == INDICATOR_LEFT) {
            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else if (gravity == INDICATOR_RIGHT) {
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        } else {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    public MyBanner setBannerStyle(int gravity) {
        return setIndicatorGravity(gravity);
    }

    public MyBanner setIndicatorStyle(int gravity) {
        return setIndicatorGravity(gravity);
    }

    /**
     * 指示器的外边距（dp）
     */
    public void setIndicatorMargin(int left, int top, int right, int bottom) {
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        // Arguments are dp, converted with dp(). All four margins are replaced, including the 6 dp
        // bottom margin set in init.
        params.setMargins(dp(left), dp(top), dp(right), dp(bottom));
        indicatorLayout.setLayoutParams(params);
    }

    public void setMargins(int left, int top, int right, int bottom) {
        setIndicatorMargin(left, top, right, bottom);
    }

    public void setBannerPadding(int left, int top, int right, int bottom) {
        setIndicatorMargin(left, top, right, bottom);
    }

    /**
     * 开始自动播放（有多张图且允许自动播放时）
     */
    public void start() {
        // Removing the pending task first keeps at most one auto play step queued, even when
        // touches and attach call start repeatedly.
        stopAutoPlay();
        if (autoPlay && items.size() > 1) {
            handler.postDelayed(autoPlayTask, AUTO_PLAY_DELAY);
        }
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
    }

    /**
     * Auto play pauses while a finger is on the banner.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A finger down cancels the pending step. Lifting or cancelling schedules a fresh one, so
        // the next turn comes a full AUTO_PLAY_DELAY after release.
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            start();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private void buildIndicator() {
        indicatorLayout.removeAllViews();
        if (items.size() <= 1) {
            indicatorLayout.setVisibility(GONE);
            return;
        }
        indicatorLayout.setVisibility(VISIBLE);
        int size = dp(DOT_SIZE_DP);
        for (int i = 0; i < items.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half a dot of margin on each side leaves one dot width between neighbours. With 6 dp
            // dots at density 2, dots are 12 px wide and 12 px apart.
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicatorLayout.addView(dot, params);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        // Skips the pass while the dot count differs from the item count, as with a one-item list
        // or before buildIndicator has rebuilt the dots for new data.
        if (items.isEmpty() || indicatorLayout.getChildCount() != items.size()) {
            return;
        }
        // The looped page index maps back to an item: page 301 with 3 items selects dot 1.
        int current = viewPager.getCurrentItem() % items.size();
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? DOT_SELECTED_COLOR : DOT_NORMAL_COLOR);
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // More than one item reports LOOP_TIMES copies, e.g. 3 items give 600 pages. One item
            // gives a single page, and none gives zero.
            return items.size() > 1 ? items.size() * LOOP_TIMES : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Page 302 with 3 items shows item 2. The same index is captured for the click
            // callback, so listeners get the list position, not the page.
            final int realPosition = position % items.size();
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.a(container.getContext(), items.get(realPosition), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerClickListener != null) {
                        bannerClickListener.onItemClick(realPosition);
                    }
                }
            });
            // The ImageView itself is the key object returned to the pager. That is why
            // isViewFromObject compares by identity and destroyItem casts it back.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
