/*
 * Abstract base for goods-detail screens. It reads the goods record, or only its id, from the
 * launching intent, wires the shared header, back, favorite, buy and add-show controls, and hands
 * page-specific work to subclasses through the abstract adapter, binding and click hooks. On
 * Lollipop and later, showLoading postpones the enter transition and loadImage resumes it once an
 * image finishes or fails. setupPager binds the data, installs the image pager and reveals the
 * root view that onRetry hid. Leaving always goes through exitPage, which first returns the pager
 * to page 0 so finishAfterTransition runs with the first page showing.
 */
package cn.cydator.shenjiang.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.ProgressSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.AdListBean;
import cn.cydator.shenjiang.bean.EveryDayLookGoodsBean;
import cn.cydator.shenjiang.bean.GoodsDetailBean;
import cn.cydator.shenjiang.bean.eventBus.ShareResult;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.DateUtils;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.image.ImageLoader;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;
import cn.cydator.shenjiang.utils.permission6Utils.StatusBarUtils;
import cn.cydator.shenjiang.view.MyScrollView;
import cn.cydator.shenjiang.widget.Banner.MyBanner;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品详情页基类
 */

@Interceptors(value = LoginInterceptor.class)
public abstract class GoodsDetailActivity extends BaseActivity {

    protected boolean enterAnimated = false;
    private List<AdListBean> adList = null;
    protected FrameLayout rootView;
    protected ArrayList<ImageView> pageImages = new ArrayList<>();
    protected LinearLayout bgLayout;
    /**
     * Status bar height plus 48dp; hideLoading uses it as the scroll distance over which the top
     * bar fades in.
     */
    private int statusBarHeight;
    /**
     * Raw status bar height in pixels; it also pushes the back icon below the translucent status
     * bar.
     */
    protected int statusBarHeight2 = 0;
    /**
     * Last position reported by onPageScrolled.
     */
    protected int currentPage = 0;
    protected int pendingPage = 0;
    protected MyScrollView scrollView;
    protected ViewPager viewPager;
    protected ViewPager.OnPageChangeListener pageChangeListener;
    protected ImageView backIv;
    protected TextView pageCountTv;
    protected View statusView;
    protected MyBanner banner;
    protected RelativeLayout favoriteLayout;
    /**
     * Taken from the intent's serialized extra in showLoading; stays null when only an id was
     * passed, and setupPager needs it set.
     */
    protected GoodsDetailBean goodsDetail = null;
    /**
     * Goods id sent with the daily-task report; taken from goodsDetail when present, otherwise
     * from the "dataId" extra.
     */
    protected String dataId;

    /**
     * Set by exitPage when it must scroll back to page 0 first; onPageSelected then finishes the
     * activity.
     */
    protected boolean pendingFinish = false;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_goodsdetail;
    }

    /**
     * Sizes the placeholder view to the status bar and derives the fade distance. hideLoading
     * divides by statusBarHeight, which stays 0 until this runs. Example: a 72px status bar with
     * 48dp at 144px gives statusBarHeight 216.
     */
    private void initStatusBar() {
        statusView = contentHelper.findView(R.id.v_statues);
        statusBarHeight2 = StatusBarUtils.getStatusBarHeight(this); //获取状态栏高度
        statusBarHeight = statusBarHeight2 + getResources().getDimensionPixelOffset(R.dimen.dp_48);
        statusView.getLayoutParams().height = statusBarHeight2;
    }


    /**
     * On Lollipop and later, when the pager is off page 0, this only jumps there without animation
     * and flags pendingFinish; the finish happens in onPageSelected once that change is delivered.
     * Below Lollipop there is no transition, so it finishes at once.
     */
    private void exitPage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (viewPager.getCurrentItem() != 0) {
                pendingFinish = true;
                viewPager.setCurrentItem(0, false);
            } else {
                finishAfterTransition();
            }
        } else {
            finish();
        }
    }


    /**
     * 商品详情页面上报每日任务
     *
     * @param type 任务类型
     */
    protected void completeDailyTask(int type) {
        // A nonzero "finishEveryday" value is the server time in seconds of the last successful
        // report; both times are multiplied by 1000 to compare calendar days. The same day means
        // the task is already done and no request is sent; an older stamp is removed so the report
        // goes out again.
        if (SecurePrefs.getOrDefault("finishEveryday", 0) != 0) {
            //与当前日期是否为同一天，若是则表示完成每日任务
            boolean sameDay =
                    DateUtils.isSameDay(DateUtils.fromMillis(RequestParams.getServerTime() * 1000L), DateUtils.fromMillis(SecurePrefs.getOrDefault("finishEveryday", 0) * 1000L));
            if (sameDay) {
                LogUtils.info("GoodsDetailActivity", "每日任务完成");
                return;
            } else {
                SecurePrefs.remove("finishEveryday");
            }
        }
        // The request carries the user token, device id, server time, goods id and the caller's
        // task type.
        RequestParams params = new RequestParams();
        params.addParam("user_token", params.getUserToken())
                .addParam("device_id", DeviceUuid.getDeviceUuid(this))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("data_id", dataId)
                .addParam("type", type);
        addSubscription(ApiClient.getInstance().everyDayLookGoods(params.toParamString(), new ProgressSubscriber<EveryDayLookGoodsBean>(this) {
            @Override
            public void onSuccess(EveryDayLookGoodsBean everyDayLookGoodsBean) {
                LogUtils.info("GoodsDetailActivity", "每日任务：" + new Gson().toJson(everyDayLookGoodsBean));
                //如果成功，通过EventBus发送消息请求刷新界面
                EventBus.getDefault().post(new ShareResult(true));
                // The ShareResult(true) event above is posted for every successful response. Only
                // a true status stores the server time, which makes later calls on the same day
                // return early.
                if (everyDayLookGoodsBean.isStatus()) {
                    SecurePrefs.put("finishEveryday", RequestParams.getServerTime());
                }
            }

            // Failures are ignored. No stamp is saved, so the next call sends the report again.
            @Override
            public void onFailure(String e_msg, String msg) {
            }
        }));


    }

    /**
     * 加载图片，加载结束后开始被延迟的进入转场动画
     *
     * @param context
     * @param model
     * @param imageView
     */
    protected void loadImage(Context context, Object model, ImageView imageView) {
        // Both callbacks resume the enter transition postponed in showLoading, so a failed load
        // does not leave the screen waiting. Returning false lets the image loader still deliver
        // the image or error to the target itself.
        ImageLoader.getInstance().loadImageWithListener(context, model, imageView, new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startPostponedEnterTransition();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource,
                             boolean isFirstResource) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startPostponedEnterTransition();
                }
                return false;
            }
        });
    }

    @Override
    public void showLoading() {
        // A transparent window and translucent status bar let the header content draw under the
        // status bar, which is why the back icon gets the extra top margin below.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initStatusBar();
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.applyStatusBarStyle(this, true);

        // A full serialized record takes priority; when present, its data id is used and any
        // "dataId" extra is ignored.
        goodsDetail = (GoodsDetailBean) intent.getSerializableExtra("goodsDetailBean");
        if (goodsDetail != null) {
            dataId = goodsDetail.getData_id();
        } else {
            dataId = intent.getStringExtra("dataId");
        }
        rootView = (FrameLayout) findViewById(R.id.goodsdetail_rootView);
        bgLayout = (LinearLayout) findViewById(R.id.dack_bg);
        favoriteLayout = (RelativeLayout) findViewById(R.id.goodsdetail_shoucan_rl);
        favoriteLayout.setOnClickListener(this);
        scrollView = (MyScrollView) findViewById(R.id.goodsDetail_scrollView);
        viewPager = (ViewPager) findViewById(R.id.goodsdetail_vp);
        pageCountTv = (TextView) findViewById(R.id.viewPageCount_tv);
        contentHelper.setOnClickListener2(R.id.goodsDetail_toolbar_backIv, this);
        backIv = (ImageView) findViewById(R.id.goodsDetail_back_iv);
        backIv.setOnClickListener(this);
        //自定义控件设置头部轮播图样式
        banner = (MyBanner) findViewById(R.id.banner_goodsdetail);
        banner.setBannerStyle(7);
        banner.setIndicatorMargin(0, 0, 12, 6);
        //设置返回按钮，页面数量按钮透明动画效果
        ObjectAnimator backIvAnimator = ObjectAnimator.ofFloat(backIv, "alpha", 0f, 1f);
        backIvAnimator.setDuration(1000).setStartDelay(200);
        backIvAnimator.start();

        ObjectAnimator pageCountAnimator = ObjectAnimator.ofFloat(pageCountTv, "alpha", 0f, 1f);
        pageCountAnimator.setDuration(1000).setStartDelay(200);
        pageCountAnimator.start();
        //设置返回按钮的marginTop,防止状态栏透明后覆盖图标
        ScreenUtils.setMargins2(backIv, getResources().getDimensionPixelOffset(R.dimen.dp_11), statusBarHeight2
                + getResources().getDimensionPixelOffset(R.dimen.dp_9), 0, 0);


        contentHelper.setOnClickListener2(R.id.goodsDetail_buy_ll, this).setOnClickListener2(R.id.goodsDetail_add_show_ll, this);

        // The entry animation stays paused until a loadImage request completes or fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
        }

    }

    @Override
    public boolean isUseDefaultLayout() {
        return false;
    }

    @Override
    public void onRetry() {
        // Hides the content until setupPager makes rootView visible again.
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideLoading() {
        // The top bar appears as soon as the content scrolls and fades in linearly over
        // statusBarHeight pixels. Example: with statusBarHeight 216, y = 108 gives alpha 0.5, and
        // any y of 216 or more gives 1; y = 0 hides the bar again. The status placeholder is shown
        // once here and is never hidden on scroll-back.
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                if (y > 0) {
                    contentHelper.setVisibility(R.id.goodsDetail_topLl, View.VISIBLE);
                    statusView.setVisibility(View.VISIBLE);
                } else {
                    contentHelper.setVisibility(R.id.goodsDetail_topLl, View.GONE);
                }
                float alpha = y * 1.0f / statusBarHeight;
                if (y < statusBarHeight) {
                    contentHelper.setAlpha(R.id.goodsDetail_topLl, alpha);
                } else {
                    contentHelper.setAlpha(R.id.goodsDetail_topLl, 1.0f);
                }
            }
        });
    }

    /**
     * Subclass hooks: the adapter for the image pager, data binding that setupPager runs before
     * the adapter is set, and the favorite, add-show and buy handlers dispatched from onClick.
     */
    public abstract PagerAdapter createAdapter();

    public abstract void bindGoodsDetail();

    public abstract void onFavoriteClick();

    public abstract void onAddShowClick();

    public abstract void onBuyClick();

    /**
     * Needs goodsDetail to be non-null with its small image list filled. bindGoodsDetail runs
     * first so the adapter sees bound data.
     */
    protected void setupPager() {
        bindGoodsDetail();
        viewPager.setAdapter(createAdapter());
        // Keeps every page alive, e.g. 5 images give a limit of 4. With one image the value 0 is
        // below ViewPager's minimum, so it falls back to its default of 1.
        viewPager.setOffscreenPageLimit(goodsDetail.getSmall_images().size() - 1);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The counter uses the size of pageImages, not the small image count, and is
                // rewritten on every scroll callback.
                pageCountTv.setText(position + 1 + "/" + pageImages.size());
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only acts after exitPage asked for the return to page 0. finishAfterTransition
                // is posted to the pager with a 1 ms delay instead of running inside this
                // callback.
                if (pendingFinish) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        viewPager.postDelayed(new Runnable() {
                            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                            @Override
                            public void run() {
                                finishAfterTransition();
                            }
                        }, 1);
                    }
                }
            }
        };

        viewPager.addOnPageChangeListener(pageChangeListener);
        // Reverses the hide done in onRetry.
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click; the ids then route to the exit path or the
        // subclass hooks. The coupon area and the buy button share onBuyClick, and any other id is
        // ignored.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.goodsDetail_back_iv:
            case R.id.goodsDetail_toolbar_backIv:
                exitPage();
                break;
            case R.id.goodsdetail_shoucan_rl:
                onFavoriteClick();
                break;
            case R.id.goodsDetail_add_show_ll:
                onAddShowClick();
                break;
            case R.id.goodsdetail_youhuiquan_rl:
            case R.id.goodsDetail_buy_ll:
                onBuyClick();
                break;
            default:
                break;
        }
    }
}
