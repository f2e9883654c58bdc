/*
 * Shows a product detail page on top of GoodsDetailActivity. onRetry builds the top image carousel
 * from goodsDetail's small images. bindGoodsDetail fills the price, coupon and shop rows from
 * goodsDetail, then starts loadGoodsDetail, which fetches fresh details from the server, rebinds
 * the same views and keeps the result in goodsDetail2. onBuyClick requests a purchase link only
 * once goodsDetail2 is set; until then it retries the fetch. The link opens through the Kepler SDK
 * when the app with the checked package is installed, or in MyJDWebActivity otherwise, and SDK
 * results come back through openAppCallback.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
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
import cn.cydator.shenjiang.bean.JDGoodsDetailBean;
import cn.cydator.shenjiang.bean.JDLinkBean;
import cn.cydator.shenjiang.utils.AddXuanPinKuUtils;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.utils.AdBannerUtils;
import cn.cydator.shenjiang.utils.ActivityTransitions;
import cn.cydator.shenjiang.utils.image.ImageLoader;

import com.kepler.jd.a.d;
import com.kepler.jd.sdk.a.b_2;

public class JdDetailActivity extends GoodsDetailActivity {
    /**
     * Created together with the activity, so posting to it runs code on the thread that built the
     * activity. openAppCallback uses it to route SDK results there before logging and showing
     * toasts.
     */
    private Handler handler = new Handler();
    private b_2 keplerParams = new b_2();
    private JDGoodsDetailBean goodsDetail2;

    @Override
    public int getContentLayoutId() {
        return super.getContentLayoutId();
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public boolean isUseDefaultLayout() {
        return super.isUseDefaultLayout();
    }


    public void openKeplerApp(Context context, String url) {
        // Passes the url, keplerParams and openAppCallback to the SDK. The outcome is not returned
        // here; it arrives later in openAppCallback.
        com.kepler.jd.b.a_2.a().a(context, url, keplerParams, openAppCallback);
    }


    @Override
    public void onRetry() {
        super.onRetry();
        // 轮播图
        if (goodsDetail.getSmall_images().size() <= 1) {
            if (goodsDetail.getSmall_images().size() == 0) {
                // This adds to goodsDetail's own list, so both getCount() and the viewer opened on
                // click see the main image.
                goodsDetail.getSmall_images().add(goodsDetail.getImg());
            }
            pageCountTv.setVisibility(View.GONE);
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            loadImage(this, goodsDetail.getSmall_images().get(0), imageView);
            pageImages.add(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(JdDetailActivity.this, GoodsDetailPicActivity.class);
                    // currentPage is read when the click happens, so the viewer opens on the page
                    // showing at that moment.
                    intent.putExtra("pp", currentPage);
                    intent.putStringArrayListExtra("img", goodsDetail.getSmall_images());
                    ActivityTransitions.startActivityWithExplode(JdDetailActivity.this, intent, viewPager);
                }
            });
        } else {
            // Builds one view per image, in list order, so pageImages.get(i) matches small image
            // i; the adapter depends on that match.
            for (int i = 0; i < goodsDetail.getSmall_images().size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Only the first image goes through loadImage, the same call the single-image path
                // uses; the other images use the plain loader.
                if (i == 0) {
                    loadImage(this, goodsDetail.getSmall_images().get(0), imageView);
                } else {
                    ImageLoader.getInstance().loadPlainImage(this, goodsDetail.getSmall_images().get(i), imageView);
                }

                pageImages.add(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(JdDetailActivity.this, GoodsDetailPicActivity.class);
                        intent.putExtra("pp", currentPage);
                        intent.putStringArrayListExtra("img", goodsDetail.getSmall_images());
                        ActivityTransitions.startActivityWithExplode(JdDetailActivity.this, intent, viewPager);
                    }
                });
            }
        }
        // setTransitionName exists only from API 21, so older devices skip this step. The first
        // page always exists at this point, since both branches above add at least one view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pageImages.get(0).setTransitionName("goodsDetailTopIv");
        }
        createAdapter();
        setupPager();
        // Runs completeDailyTask 1000 ms after setup. Posting through rootView puts the call on
        // the UI thread.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                completeDailyTask(goodsDetail.getType());
            }
        }, 1000);
    }


    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public PagerAdapter createAdapter() {
        // Pages are the views already built in pageImages. The count comes from the image list, so
        // every position must have a view built by onRetry.
        return new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the cached view from the container. The view stays in pageImages, so
                // instantiateItem can add it back later.
                container.removeView(pageImages.get(position));
            }

            @Override
            public int getCount() {
                return goodsDetail.getSmall_images().size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = pageImages.get(position);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself, so a plain identity check is enough to
                // match a page to its view.
                return view == object;
            }
        };
    }

    d openAppCallback = new d() {
        @Override
        public void a(int resultCode, String msg) {
            // Codes 0 and 3 only log. Code 1 gets nothing beyond the first log line. Codes 2, 4
            // and -1100 log and also show a toast. Any other code gets only the first log line.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.info("mOpenAppAction", resultCode == 1 ? "开始状态" : "不是开始状态");
                    switch (resultCode) {
                        case 0://成功
                            LogUtils.info("mOpenAppAction", "呼京东成功");
                            break;
                        case 1:
                            break;
                        case 2:
                            //协议错误
                            LogUtils.info("mOpenAppAction", "协议错误");
                            ToastUtil.show("协议错误");
                            break;
                        case 3:
                            //京东未安装
                            LogUtils.info("mOpenAppAction", "未安装京东");
                            break;
                        case 4://不在白名单
                            LogUtils.info("mOpenAppAction", "不在白名单");
                            ToastUtil.show("不在白名单");
                            break;
                        case -1100:
                            LogUtils.info("mOpenAppAction", "网络异常");
                            ToastUtil.show("网络异常");
                            break;
                    }
                }
            });
        }
    };

    @Override
    public void bindGoodsDetail() {
        // When price_jian is "0" or empty, the price shown is discount_price, or price if
        // discount_price is "0"; otherwise discount_price is shown. For example, price_jian "0",
        // discount "0" and price "59" give "￥59".
        SpannableStringBuilder price_ssb = new SpannableStringBuilder("\uffe5" + ("0".equals(goodsDetail.getPrice_jian()) || StringUtils.isEmpty(goodsDetail.getPrice_jian()) ? (goodsDetail.getDiscount_price().equals("0") ? goodsDetail.getPrice() : goodsDetail.getDiscount_price()) : goodsDetail.getDiscount_price()));
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(2.5f);
        // Spans start at index 1, so the currency sign keeps its normal size and colour while the
        // number is enlarged 2.5 times and tinted.
        price_ssb.setSpan(sizeSpan, 1, price_ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color));
        price_ssb.setSpan(foregroundColorSpan, 1, price_ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder yuanjia_ssb = new SpannableStringBuilder("\uffe5" + goodsDetail.getPrice());
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // The original price is struck through from index 0, including the currency sign.
        yuanjia_ssb.setSpan(strikethroughSpan, 0, yuanjia_ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        boolean is_button = true;
        // is_button stays true when price_jian does not parse (an empty string, for example). An
        // unparsable amount is therefore treated like having no coupon: the coupon row is hidden
        // and the direct-buy label is shown.
        try {
            is_button = Double.parseDouble(goodsDetail.getPrice_jian()) <= 0;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The title gets two tabs and a space in front. A sales count of zero uses INVISIBLE, so
        // the row keeps its space. The validity text falls back only when the start date is
        // exactly "". The shop row is hidden when the shop title is empty.
        contentHelper.setText(R.id.goods_title_tv, "\t\t " + goodsDetail.getTitle())
                .setText(R.id.tv_price, price_ssb)
                .setText(R.id.tv_yuanjia, yuanjia_ssb)
                .setText(R.id.tv_rebate2, goodsDetail.getFanli())
                .setText(R.id.tv_buy_amount, "本月已售" + goodsDetail.getSell() + "件")
                .setVisibility(R.id.tv_buy_amount, goodsDetail.getSell() == 0 ? View.INVISIBLE : View.VISIBLE)
                .setText(R.id.goodsDetail_youhuiquanTv, goodsDetail.getPrice_jian() + "元优惠券")
                .setText(R.id.goodsDetail_useTime_youhuiquan, "".equals(goodsDetail.getCoupon_sdate()) ? "暂无使用期限" : "使用期限:" + goodsDetail.getCoupon_sdate() + "-" + goodsDetail.getCoupon_edate())
                .setVisibility(R.id.goodsdetail_youhuiquan_rl, is_button ? View.GONE : View.VISIBLE)
                .setText(R.id.boomton_buy_tv, is_button ? "直接购买" : "领券购买")
                .setText(R.id.goodsDetail_storeName_tv, goodsDetail.getShopTitle())
                .setVisibility(R.id.goodsDetail_store_ll, StringUtils.isEmpty(goodsDetail.getShopTitle()) ? View.GONE : View.VISIBLE)
                .setOnClickListener2(R.id.goodsdetail_youhuiquan_rl, this);

        contentHelper.setVisibility(R.id.goodsDetail_img_source, View.VISIBLE)
                .setImageResource(R.id.goodsDetail_img_source, R.drawable.index_lab_jingdong);
        // Starts the server refresh. Its success handler rebinds these views and sets
        // goodsDetail2, which onBuyClick needs.
        loadGoodsDetail(goodsDetail.getData_id(),goodsDetail.getIsQuan());
    }

    //加载商品详情
    public void loadGoodsDetail(String goodsId,int is_quan) {
        // The request carries the token, device id, server time and data_id. is_quan is sent only
        // when it equals 1. user_id is sent only for a signed-in user and defaults to 0 if none is
        // stored.
        RequestParams params = new RequestParams();
        params.addParam("access_token", params.getAccessToken())
                .addParam("device_id", DeviceUuid.getDeviceUuid(this))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("data_id", goodsId);
        if(is_quan==1){
            params.addParam("is_quan",1);
        }

        if (RequestParams.isSignedIn()) {
            params.addParam("user_id", SecurePrefs.getOrDefault("user_id", 0));
        }
        addSubscription(ApiClient.getInstance().getGoodsDetail(params.toParamString(), new ProgressSubscriber<JDGoodsDetailBean>(this) {
            @Override
            public void onSuccess(JDGoodsDetailBean goodDetailBean) {
                // Banner ads are set only from this response; bindGoodsDetail does not set them.
                AdBannerUtils.setupBanner(JdDetailActivity.this, banner, goodDetailBean.getAd_list(), false);
                // Stored before the rebinding. From this point on, onBuyClick goes on to the link
                // request instead of fetching again.
                goodsDetail2 = goodDetailBean;
                SpannableStringBuilder price_ssb = new SpannableStringBuilder("\uffe5" + ("0".equals(goodsDetail2.getPrice_jian()) || StringUtils.isEmpty(goodsDetail2.getPrice_jian()) ? (goodsDetail2.getDiscount_price().equals("0") ? goodsDetail2.getPrice() : goodsDetail2.getDiscount_price()) : goodsDetail2.getDiscount_price()));
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(2.5f);
                price_ssb.setSpan(sizeSpan, 1, price_ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color));
                price_ssb.setSpan(foregroundColorSpan, 1, price_ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder yuanjia_ssb = new SpannableStringBuilder("\uffe5" + goodsDetail2.getPrice());
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                yuanjia_ssb.setSpan(strikethroughSpan, 0, yuanjia_ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                boolean is_button = true;
                try {
                    // Here the button choice depends on the coupon amount, as in
                    // bindGoodsDetail. A value of "0" or lower shows "direct buy".
                    is_button = Double.parseDouble(goodDetailBean.getPrice_jian()) <= 0;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Rebinds the same fields as bindGoodsDetail except the shop name, shop row and
                // source badge, which keep the values set there.
                contentHelper.setText(R.id.goods_title_tv, "\t\t " + goodDetailBean.getTitle())
                        .setText(R.id.tv_price, price_ssb)
                        .setText(R.id.tv_yuanjia, yuanjia_ssb)
                        .setText(R.id.tv_rebate2, goodDetailBean.getFanli())
                        .setText(R.id.tv_buy_amount, "本月已售" + goodDetailBean.getSell() + "件")
                        .setVisibility(R.id.tv_buy_amount, goodDetailBean.getSell() == 0 ? View.INVISIBLE : View.VISIBLE)
                        .setText(R.id.goodsDetail_youhuiquanTv, goodDetailBean.getPrice_jian() + "元优惠券")
                        .setText(R.id.goodsDetail_useTime_youhuiquan, "".equals(goodDetailBean.getCoupon_sdate()) ? "暂无使用期限" : "使用期限:" + goodDetailBean.getCoupon_sdate() + "-" + goodDetailBean.getCoupon_edate())
                        .setVisibility(R.id.goodsdetail_youhuiquan_rl, is_button ? View.GONE : View.VISIBLE)
                        .setText(R.id.boomton_buy_tv, is_button ? "直接购买" : "领券购买")
                        .setOnClickListener2(R.id.goodsdetail_youhuiquan_rl, JdDetailActivity.this);
                // The cover layout is hidden on success and on failure alike.
                bgLayout.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(String status, String msg) {
                // goodsDetail2 stays null here, so the next buy tap fetches again instead of
                // buying.
                bgLayout.setVisibility(View.GONE);

            }
        }));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onFavoriteClick() {
        // hostActivity must implement PageView, or this cast throws ClassCastException. The id
        // here comes from the inherited dataId field, while the share action below uses
        // goodsDetail's data id.
        AddXuanPinKuUtils.addToFavorite((PageView) hostActivity, dataId, "jd");
    }

    @Override
    public void onAddShowClick() {
        AddXuanPinKuUtils.startShareProfitActivity(hostActivity, goodsDetail.getData_id(), "jd");
    }

    @Override
    public void onBuyClick() {
        // Without fetched details, a tap only restarts the fetch; the user has to tap again after
        // it succeeds.
        if (goodsDetail2 == null) {
            loadGoodsDetail(goodsDetail.getData_id(),goodsDetail.getIsQuan());
            return;
        }
        // Uses the same base parameters as loadGoodsDetail, built from goodsDetail. The product
        // url is passed to the link request separately.
        RequestParams params = new RequestParams();
        params.addParam("access_token", params.getAccessToken())
                .addParam("device_id", DeviceUuid.getDeviceUuid(this))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("data_id", goodsDetail.getData_id());
        if(goodsDetail.getIsQuan()==1){
            params.addParam("is_quan",1);
        }
        if (RequestParams.isSignedIn()) {
            params.addParam("user_id", SecurePrefs.getOrDefault("user_id", 0));
        }
        addSubscription(ApiClient.getInstance().getJdLink(params.toParamString(), goodsDetail.getUrl(), new LoadingSubscriber<JDLinkBean>(this, "数据加载中...") {
            @Override
            public void onSuccess(JDLinkBean jdLinkBean) {
                String url = jdLinkBean.getUrl();
                // An empty link stops here with a retry toast, so neither the SDK nor the web page
                // is opened.
                if (StringUtils.isEmpty(url)) {
                    ToastUtil.show("获取数据失败，请稍后重试!");
                    return;
                }
                // Checks by package name. If the app is installed, the link opens through
                // openKeplerApp; otherwise it loads in MyJDWebActivity under the "url" extra.
                if (SystemUtils.isAppInstalled(hostActivity, "com.jingdong.app.mall")) {
                    openKeplerApp(hostActivity, url);
                } else {
                    Intent intent = new Intent(view.getActivity2(), MyJDWebActivity.class);
                    intent.putExtra("url", url);
                    view.getActivity2().startActivity(intent);
                }
            }

            @Override
            public void onFailure(String status, String msg) {
                ToastUtil.show("获取数据失败，请稍后重试");
            }
        }));
    }
}
