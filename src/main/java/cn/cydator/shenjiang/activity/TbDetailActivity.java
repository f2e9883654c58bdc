/*
 * Shows the detail screen for one product channel on top of GoodsDetailActivity. bindGoodsDetail
 * first fills the price, coupon and shop views from goodsDetail, then calls loadFanliData, which
 * fetches the rebate record and renders the same views again from the first returned goods item.
 * Every response callback sets enterAnimated, needAuth, goodsItem and the static tbUrl, and the
 * buy and share clicks read these fields. onRetry registers this activity with EventBus and builds
 * the image pager. The two @Subscribe handlers react to authorization results by clearing
 * needAuth, reloading through loadAuthorizedData, or launching TaoBaoQuDaoActivity with tbUrl.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.api.ProgressSubscriber;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.GetFanliByIdBean;
import cn.cydator.shenjiang.bean.SchemeFilterBean;
import cn.cydator.shenjiang.bean.eventBus.SignInTaoBaoOrNot;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.fragment.business.HotStyleFragment;
import cn.cydator.shenjiang.utils.ActivityTransitions;
import cn.cydator.shenjiang.utils.AddXuanPinKuUtils;
import cn.cydator.shenjiang.utils.AdBannerUtils;
import cn.cydator.shenjiang.utils.BaichuanUtils;
import cn.cydator.shenjiang.utils.DialogHelper;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.image.ImageLoader;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import com.google.gson.Gson;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 这里仅仅处理淘宝的逻辑
 */
@Route(path = "/activity/tbdetailactivity")
public class TbDetailActivity extends GoodsDetailActivity {

    private static final String TAG = "TbDetailActivity";

    /**
     * First entry of goods_list from the latest detail response. It stays null until a request
     * succeeds. A non-null value with a URL is needed before onBuyClick opens the product link or
     * geSomeThing clears needAuth.
     */
    private GetFanliByIdBean.GoodsListBean goodsItem = null;

    /**
     * Set in bindGoodsDetail by parsing price_jian. If parsing throws NumberFormatException, the
     * field keeps its previous value, which starts as true.
     */
    private boolean noCoupon = true;

    /**
     * Starts true, so buy and share clicks go through loadAuthorizedData until a response reports
     * is_oauth false or geSomeThing clears the flag.
     */
    private boolean needAuth = true;

    /**
     * Static, so one value is shared by every instance of this activity. Each successful response
     * overwrites it, and updataSignOrNot passes it to TaoBaoQuDaoActivity.launch.
     */
    private static String tbUrl = "";

    /**
     * Only bindGoodsDetail assigns these fields. The response callbacks build local spans with the
     * same names, so those never reach these fields.
     */
    private SpannableStringBuilder priceSpan;
    private SpannableStringBuilder originalPriceSpan;

    @Override
    public int getContentLayoutId() {
        return super.getContentLayoutId();
    }

    /**
     * Builds the detail request, with user_id added only for a signed-in user, and sends it
     * through a ProgressSubscriber. Unlike loadAuthorizedData, it also sets up the ad banner and
     * logs the item. On success the response item replaces the prices that bindGoodsDetail drew
     * earlier.
     */
    public void loadFanliData(String id) {
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("access_token", requestParams.getAccessToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("data_id", id);
        if (RequestParams.isSignedIn()) {
            // If the stored user_id is missing, an empty string is sent instead.
            requestParams.addParam("user_id", SecurePrefs.getOrDefault("user_id", ""));
        }
        // Passing the request to addSubscription links it to this activity's subscription
        // handling.
        addSubscription(ApiClient.getInstance().createGoodsDetailInfo(requestParams.toParamString(), new ProgressSubscriber<GetFanliByIdBean>(this) {
            @Override
            public void onSuccess(final GetFanliByIdBean getFanliByIdBean) {
                // Set on success and on failure alike, so onBuyClick and onAddShowClick stop
                // showing the loading toast once any answer has arrived.
                enterAnimated = true;
                tbUrl = getFanliByIdBean.getTb_url();

                // 设置轮播图的广告
                AdBannerUtils.setupBanner(TbDetailActivity.this, banner, getFanliByIdBean.getAd_list(), false);


                needAuth = getFanliByIdBean.isIs_oauth();

                List<GetFanliByIdBean.GoodsListBean> items = getFanliByIdBean.getGoods_list();
                // Only the first item is used. If goods_list is empty, get(0) throws
                // IndexOutOfBoundsException.
                goodsItem = items.get(0);
                LogUtils.debug(TAG, new Gson().toJson(goodsItem));
                // Shows price when price_jian and discount_price both equal "0", and
                // discount_price in every other case. Example: price "59", price_jian "10",
                // discount_price "49" gives "￥49". If both are "0", the text is "￥59".
                SpannableStringBuilder priceSpan = new SpannableStringBuilder(
                        "￥" +
                                (goodsItem.getPrice_jian().equals("0") && goodsItem.getDiscount_price().equals("0") ?
                                        goodsItem.getPrice() : goodsItem.getDiscount_price()) + "");
                // Both spans start at index 1, so the currency sign keeps its normal size and
                // colour and only the digits grow 2.5 times. For "￥49" (length 3) the spans cover
                // indices 1 to 3.
                priceSpan.setSpan(new RelativeSizeSpan(2.5f), 1, priceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceSpan.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color)), 1, priceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The strike-through covers the whole string, currency sign included.
                SpannableStringBuilder originalPriceSpan = new SpannableStringBuilder("￥" + goodsItem.getPrice());
                originalPriceSpan.setSpan(new StrikethroughSpan(), 0, originalPriceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // These labels use exact string comparison with "0". A value such as "0.0"
                // therefore counts as having a coupon here, while bindGoodsDetail parses the
                // number. An empty coupon_sdate chooses the no-time-limit text; otherwise both
                // dates are joined with "-".
                contentHelper.setText(R.id.tv_rebate2, goodsItem.getFanli())
                        .setText(R.id.tv_price, priceSpan)
                        .setText(R.id.tv_yuanjia, originalPriceSpan)
                        .setText(R.id.goods_title_tv, "\t\t " + goodsItem.getTitle())
                        .setText(R.id.price_notice_tv, goodsItem.getPrice_jian().equals("0") ? "到手价" : "券后价")
                        .setText(R.id.goodsDetail_youhuiquanTv, SystemUtils.toNumberString(goodsItem.getPrice_jian()) + "元优惠券")
                        .setText(R.id.goodsDetail_useTime_youhuiquan, "".equals(goodsItem.getCoupon_sdate()) ? "暂无使用期限" : "使用期限:" + goodsItem.getCoupon_sdate() + "-" + goodsItem.getCoupon_edate())
                        .setVisibility(R.id.goodsdetail_youhuiquan_rl, goodsItem.getPrice_jian().equals("0") ? View.GONE : View.VISIBLE)
                        .setText(R.id.boomton_buy_tv, goodsItem.getPrice_jian().equals("0") ? "直接购买" : "领券购买")
                        .setText(R.id.tv_buy_amount, "本月已售" + goodsItem.getSell() + "件")
                        .setText(R.id.goodsDetail_storeName_tv, goodsItem.getShopTitle())
                        .setVisibility(R.id.goodsDetail_store_ll,
                                StringUtils.isEmpty(goodsItem.getShopTitle()) ? View.GONE : View.VISIBLE);

                // Hides the loading background once the item has been drawn.
                bgLayout.setVisibility(View.GONE);
                // Clears the shared static flag HotStyleFragment.eventEnabled each time a response
                // is rendered.
                HotStyleFragment.eventEnabled = false;
                // 判断是否登录阿里百川
                if (BaichuanUtils.isLogin2()) {
                    // 判断是否需要授权
                    if (getFanliByIdBean.isIs_oauth() && getFanliByIdBean.getTb_url() != null) {
                        // The auth dialog appears only when BaichuanUtils reports a login and the
                        // response asks for authorization with a non-null tb_url. Without a login,
                        // this pass only starts the login and shows no dialog.
                        DialogHelper.showTaobaoAuthDialog(TbDetailActivity.this, getFanliByIdBean.getTb_url());
                        return;
                    }
                } else {
                    // 根据用户信息进行百川登录
                    BaichuanUtils.login(TbDetailActivity.this);

                }

            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure goodsItem keeps its old value, which is null if no earlier load
                // succeeded. A buy click then goes to loadAuthorizedData instead of opening a
                // link.
                enterAnimated = true;
                bgLayout.setVisibility(View.GONE);
            }
        }));
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    /**
     * Sends the same request as loadFanliData but shows a loading indicator with its own label,
     * and skips the banner and debug log. onAddShowClick, onBuyClick and geSomeThing call it. It
     * only refreshes state and views and may show the auth dialog; it does not open the product,
     * so the user has to tap again.
     */
    public void loadAuthorizedData(String id) {
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("access_token", requestParams.getAccessToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("data_id", id);
        if (RequestParams.isSignedIn()) {
            requestParams.addParam("user_id", SecurePrefs.getOrDefault("user_id", ""));
        }
        addSubscription(ApiClient.getInstance().createGoodsDetailInfo(requestParams.toParamString(), new LoadingSubscriber<GetFanliByIdBean>(this, "淘宝授权中...") {
            @Override
            public void onSuccess(final GetFanliByIdBean getFanliByIdBean) {
                enterAnimated = true;

                tbUrl = getFanliByIdBean.getTb_url();
                needAuth = getFanliByIdBean.isIs_oauth();

                List<GetFanliByIdBean.GoodsListBean> items = getFanliByIdBean.getGoods_list();
                goodsItem = items.get(0);

                // The rendering below repeats loadFanliData step for step, so both paths leave the
                // views in the same state.
                SpannableStringBuilder priceSpan = new SpannableStringBuilder(
                        "￥" +
                                (goodsItem.getPrice_jian().equals("0") && goodsItem.getDiscount_price().equals("0") ?
                                        goodsItem.getPrice() : goodsItem.getDiscount_price()) + "");
                priceSpan.setSpan(new RelativeSizeSpan(2.5f), 1, priceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceSpan.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color)), 1, priceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableStringBuilder originalPriceSpan = new SpannableStringBuilder("￥" + goodsItem.getPrice());
                originalPriceSpan.setSpan(new StrikethroughSpan(), 0, originalPriceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentHelper.setText(R.id.tv_rebate2, goodsItem.getFanli())
                        .setText(R.id.tv_price, priceSpan)
                        .setText(R.id.tv_yuanjia, originalPriceSpan)
                        .setText(R.id.goods_title_tv, "\t\t " + goodsItem.getTitle())
                        .setText(R.id.price_notice_tv, goodsItem.getPrice_jian().equals("0") ? "到手价" : "券后价")
                        .setText(R.id.goodsDetail_youhuiquanTv, SystemUtils.toNumberString(goodsItem.getPrice_jian()) + "元优惠券")
                        .setText(R.id.goodsDetail_useTime_youhuiquan, "".equals(goodsItem.getCoupon_sdate()) ? "暂无使用期限" : "使用期限:" + goodsItem.getCoupon_sdate() + "-" + goodsItem.getCoupon_edate())
                        .setVisibility(R.id.goodsdetail_youhuiquan_rl, goodsItem.getPrice_jian().equals("0") ? View.GONE : View.VISIBLE)
                        .setText(R.id.boomton_buy_tv, goodsItem.getPrice_jian().equals("0") ? "直接购买" : "领券购买")
                        .setText(R.id.tv_buy_amount, "本月已售" + goodsItem.getSell() + "件")
                        .setText(R.id.goodsDetail_storeName_tv, goodsItem.getShopTitle())
                        .setVisibility(R.id.goodsDetail_store_ll,
                                StringUtils.isEmpty(goodsItem.getShopTitle()) ? View.GONE : View.VISIBLE);
                bgLayout.setVisibility(View.GONE);
                HotStyleFragment.eventEnabled = false;

                // 判断是否登录阿里百川
                if (BaichuanUtils.isLogin2()) {
                    // 判断是否需要授权
                    if (getFanliByIdBean.isIs_oauth() && getFanliByIdBean.getTb_url() != null) {
                        DialogHelper.showTaobaoAuthDialog(TbDetailActivity.this, getFanliByIdBean.getTb_url());
                        return;
                    }
                } else {
                    // 根据用户信息进行百川登录
                    BaichuanUtils.login(TbDetailActivity.this);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                enterAnimated = true;
                bgLayout.setVisibility(View.GONE);
            }
        }));
    }

    @Override
    public boolean isUseDefaultLayout() {
        return super.isUseDefaultLayout();
    }

    /**
     * EventBus registration happens here. The isRegistered guard keeps a repeated onRetry from
     * registering twice, which EventBus rejects. The method then builds one ImageView per small
     * image into pageImages, which the adapter serves by position, so pageImages must match
     * small_images in size and order.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (goodsDetail.getSmall_images().size() <= 1) {

            // With no small images, the main img is added to goodsDetail's own list. The adapter
            // count then becomes 1 and lines up with the single view built here.
            if (goodsDetail.getSmall_images().size() == 0) {
                goodsDetail.getSmall_images().add(goodsDetail.getImg());
            }
            // 只有一张图则隐藏页码
            pageCountTv.setVisibility(View.GONE);
            ImageView item = new ImageView(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                item.setTransitionName("goodsDetailTopIv");
            }
            // A single image is center-cropped, while several images use FIT_XY in the loop below.
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            loadImage(this, goodsDetail.getSmall_images().get(0), item);
            pageImages.add(item);

            // 设置点击事件
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TbDetailActivity.this, GoodsDetailPicActivity.class);
                    // The "pp" extra carries the current page index, so the picture viewer can
                    // open at the image being shown.
                    intent.putExtra("pp", currentPage);
                    intent.putStringArrayListExtra("img", goodsDetail.getSmall_images());
                    ActivityTransitions.startActivityWithExplode(TbDetailActivity.this, intent, viewPager);
                }
            });
        } else {
            // Example: three small images give three ImageViews at indices 0 to 2. Each one opens
            // the viewer with the full list.
            for (int i = 0; i < goodsDetail.getSmall_images().size(); i++) {
                ImageView item = new ImageView(this);
                item.setScaleType(ImageView.ScaleType.FIT_XY);
                // The first image goes through loadImage, as in the single-image case. The others
                // use ImageLoader's plain loader.
                if (i == 0) {
                    loadImage(this, goodsDetail.getSmall_images().get(0), item);
                } else {
                    ImageLoader.getInstance().loadPlainImage(this, goodsDetail.getSmall_images().get(i), item);
                }
                pageImages.add(item);
                // 设置点击事件
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TbDetailActivity.this, GoodsDetailPicActivity.class);
                        intent.putExtra("pp", currentPage);
                        intent.putStringArrayListExtra("img", goodsDetail.getSmall_images());
                        ActivityTransitions.startActivityWithExplode(TbDetailActivity.this, intent, viewPager);
                    }
                });
            }
        }
        // Gives page 0 the shared transition name in the multi-image case too. In the single-image
        // case it was already set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pageImages.get(0).setTransitionName("goodsDetailTopIv");
        }

        createAdapter();
        setupPager();
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The daily-task report is delayed 1 s, which appears to let the pager and
                // transition settle first; it runs even if the activity has finished by then.
                completeDailyTask(goodsDetail.getType());
            }
        }, 1000);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();

    }

    /**
     * The count comes from small_images while the views come from pageImages, so this adapter
     * depends on onRetry having filled both lists to the same size.
     */
    @Override
    public PagerAdapter createAdapter() {
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return goodsDetail.getSmall_images().size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returns the prebuilt view for this position instead of inflating a new one. Each
                // view can be attached to the container only once at a time.
                ImageView imageView = pageImages.get(position);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view by position, mirroring instantiateItem.
                container.removeView(pageImages.get(position));
            }
        };
        return adapter;
    }

    /**
     * A code other than 200 shows the failure dialog and stops. Otherwise, if goodsItem already
     * has a URL, only needAuth is cleared. Without one, the detail is reloaded through
     * loadAuthorizedData. The success toast is shown in both of these branches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void geSomeThing(SchemeFilterBean filterBean) {
        LogUtils.info(TAG, "收到数据：" + new Gson().toJson(filterBean));
        if (filterBean.getCode() != 200) {
            DialogHelper.showAuthFailedDialog(TbDetailActivity.this, filterBean.getMsg());
            return;
        }
        if (goodsItem != null && !StringUtils.isEmpty(goodsItem.getUrl())) {
            needAuth = false;
        } else {
            loadAuthorizedData(goodsDetail.getData_id());
        }
        ToastUtil.show("渠道ID授权成功");
    }

    /**
     * Draws the screen from goodsDetail right away, then starts loadFanliData, whose response
     * redraws the same views. Unlike the callbacks, it formats the price with toNumberString,
     * decides the coupon case by parsing the number, and sets the source badge and the coupon-row
     * click.
     */
    @Override
    public void bindGoodsDetail() {

        priceSpan
                = new SpannableStringBuilder("￥" + SystemUtils.toNumberString("0".equals(goodsDetail.getPrice_jian()) && goodsDetail.getDiscount_price().equals("0") ? goodsDetail.getPrice() : goodsDetail.getDiscount_price()));
        priceSpan.setSpan(new RelativeSizeSpan(2.5f), 1, priceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color)), 1, priceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        originalPriceSpan = new SpannableStringBuilder("￥" + goodsDetail.getPrice());
        originalPriceSpan.setSpan(new StrikethroughSpan(), 0, originalPriceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        try {
            // Example: price_jian "5" gives 5 > 0, so noCoupon is false and the coupon row is
            // visible. "0" or "-1" gives true. Text that cannot be parsed leaves the previous
            // value.
            noCoupon = Double.parseDouble(goodsDetail.getPrice_jian()) - 0 <= 0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        contentHelper.setText(R.id.tv_rebate2, goodsDetail.getFanli())
                .setText(R.id.tv_price, priceSpan)
                .setText(R.id.tv_yuanjia, originalPriceSpan)
                .setText(R.id.price_notice_tv, noCoupon ? "到手价" : "券后价")
                .setText(R.id.goodsDetail_youhuiquanTv, SystemUtils.toNumberString(goodsDetail.getPrice_jian()) + "元优惠券")
                .setText(R.id.goodsDetail_useTime_youhuiquan, "".equals(goodsDetail.getCoupon_sdate()) ? "暂无使用期限" : "使用期限:" + goodsDetail.getCoupon_sdate() + "-" + goodsDetail.getCoupon_edate())
                .setVisibility(R.id.goodsdetail_youhuiquan_rl, noCoupon ? View.GONE : View.VISIBLE)
                .setText(R.id.boomton_buy_tv, noCoupon ? "直接购买" : "领券购买")
                .setText(R.id.goods_title_tv, "\t\t " + goodsDetail.getTitle())
                .setText(R.id.tv_buy_amount, "本月已售" + goodsDetail.getSell() + "件")
                .setText(R.id.goodsDetail_storeName_tv, goodsDetail.getShopTitle())
                .setVisibility(R.id.goodsDetail_store_ll,
                        StringUtils.isEmpty(goodsDetail.getShopTitle()) ? View.GONE : View.VISIBLE)

                .setVisibility(R.id.goodsDetail_img_source, View.VISIBLE)
                .setImageResource(R.id.goodsDetail_img_source, goodsDetail.getType() == 0 ? R.drawable.index_lab_tao :
                        goodsDetail.getType() == 1 ? R.drawable.index_lab_tianmao :
                                goodsDetail.getType() == 2 ? R.drawable.index_lab_jingdong :
                                        R.drawable.index_lab_pinduoduo)
                .setOnClickListener2(R.id.goodsdetail_youhuiquan_rl, this);
        // Starts the network load only after the local values are on screen.
        loadFanliData(goodsDetail.getData_id());
    }

    @Override
    public void onFavoriteClick() {
        // hostActivity is cast to PageView, and the item is filed under the "tb" tag with the
        // inherited dataId.
        AddXuanPinKuUtils.addToFavorite((PageView) hostActivity, dataId, "tb");
    }

    @Override
    public void onAddShowClick() {
        // enterAnimated stays false until the first detail request has answered, whether it
        // succeeded or failed.
        if (!enterAnimated) {
            ToastUtil.show("数据加载中，请稍后");
            return;
        }

        // Without an item or while authorization is still needed, the data is reloaded, which may
        // show the auth dialog. Otherwise the share-profit screen opens for this data_id.
        if (goodsItem == null || needAuth) {
            loadAuthorizedData(goodsDetail.getData_id());
        } else {
            AddXuanPinKuUtils.startShareProfitActivity(hostActivity, goodsDetail.getData_id(), "tb");
        }
    }

    /**
     * Three cases once data has arrived: not logged in starts the BaichuanUtils login; logged in
     * with an item and no auth needed opens the item URL; logged in otherwise reloads through
     * loadAuthorizedData.
     */
    @Override
    public void onBuyClick() {
        if (!enterAnimated) {
            ToastUtil.show("数据加载中，请稍后");
            return;
        }

        // 判断是否登录百川sdk
        if (BaichuanUtils.isLogin2()) {
            LogUtils.debug(TAG, ">>>11111111>>>>>>" + (goodsItem != null) + ">>>222222>>>>>>" + needAuth);
            // 是否授权
            if (goodsItem != null && !needAuth) {
                LogUtils.info(TAG, new Gson().toJson(goodsItem));
                BaichuanUtils baichuanUtils = new BaichuanUtils();
                // A new BaichuanUtils instance is created for each click to open the item URL.
                baichuanUtils.openGoodsUrl(this, goodsItem.getUrl());
            } else {
                LogUtils.info(TAG, ">>>>>>>>>  " + needAuth);
                loadAuthorizedData(goodsDetail.getData_id());
            }
        } else {
            // 根据用户信息进行百川登录
            BaichuanUtils.login(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the request and result codes; no result is acted on here.
        LogUtils.info(TAG, "requestCode:" + requestCode + "   resultCode:" + resultCode);

    }

    @Override
    public void onClick(View view) {
        // Kept as an override even though it only delegates; the coupon row registered in
        // bindGoodsDetail sends its clicks here, so base-class handling is what runs.
        super.onClick(view);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus before the base class tears the activity down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The lifecycle overrides here and below only add a log line after the base call.
        LogUtils.info(TAG, "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.info(TAG, "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.info(TAG, "onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.info(TAG, "onStop");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataSignOrNot(SignInTaoBaoOrNot signInTaoBaoOrNot) {
        if (signInTaoBaoOrNot.isSign() && needAuth) {
            TaoBaoQuDaoActivity.launch(TbDetailActivity.this, tbUrl);
        } else {
            ToastUtil.show("阿里百川授权失败了");
        }
    }

}
