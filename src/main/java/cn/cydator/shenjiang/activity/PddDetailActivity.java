/*
 * Shows a Pinduoduo goods detail page on top of the shared goods detail screen. onRetry builds one
 * picture page per URL in goodsDetail's image list, then wires the pager and, on Lollipop and
 * later, the shared-element transition. bindGoodsDetail fills prices, coupon and shop rows from
 * goodsDetail, then calls initStatusBar to fetch fresh detail data. A successful response adds any
 * new pictures as pages, swaps in its own page listener and rewrites the same rows. imageUrls and
 * pageImages must stay the same length, because the pager adapter counts one and draws from the
 * other.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.ProgressSubscriber;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.PddDetailBean;
import cn.cydator.shenjiang.utils.AddXuanPinKuUtils;
import cn.cydator.shenjiang.utils.ActivityTransitions;
import cn.cydator.shenjiang.utils.AdBannerUtils;
import cn.cydator.shenjiang.utils.GlideHelper;
import cn.cydator.shenjiang.utils.GoodsUtils;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.image.ImageLoader;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pdd商品详情
 */

public class PddDetailActivity extends GoodsDetailActivity {

    /**
     * Holds the last successful detail response and stays null until one arrives, so onBuyClick
     * uses it as the loaded flag.
     */
    private PddDetailBean detailBean;
    /**
     * First picture URL, taken when a response arrives and before new pictures are appended; the
     * enter transition listener reloads page 0 from it.
     */
    private String firstImageUrl;
    /**
     * Picture URLs behind the pager count and the full-screen viewer; assigned in onRetry and only
     * ever extended in onSuccess.
     */
    private ArrayList<String> imageUrls;

    /**
     * 请求数据
     */
    private void initStatusBar() {
        // Sends the token, device id, server time and goods id, and adds user_id (0 if none is
        // stored) only for a signed-in user; the serialized string is the only argument of
        // getPddDetail.
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("access_token", requestParams.getAccessToken())
                .addParam("device_id", DeviceUuid.getDeviceUuid(this))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("data_id", dataId);
        if (RequestParams.isSignedIn()) {
            requestParams.addParam("user_id", SecurePrefs.getOrDefault("user_id", 0));
        }
        String params = requestParams.toParamString();
        // The subscription is handed to addSubscription, and its result comes back through
        // onSuccess or onFailure below.
        addSubscription(ApiClient.getInstance().getPddDetail(params, new ProgressSubscriber<PddDetailBean>(this) {
            @Override
            public void onSuccess(final PddDetailBean bean) {
                AdBannerUtils.setupBanner(PddDetailActivity.this, banner, bean.getAd_list(),false);
                detailBean=bean;
                if (bean != null) {
                    // With no images nothing is appended below, and the pages built in onRetry
                    // stay as they are; prices are still refreshed and bgLayout is hidden.
                    {
                        // The counter is shown for any response carrying pictures, even if onRetry
                        // hid it for a single picture; for example, one page from onRetry plus a
                        // response of [a,b] gives three pages and a visible counter.
                        if (bean.getSmall_images().size() != 0) {
                            pageCountTv.setVisibility(View.VISIBLE);
                        }
                        List<String> small_images = bean.getSmall_images();

                        // Appends the pictures the pages do not show yet to imageUrls, the same
                        // list as goodsDetail.getSmall_images(), set in onRetry. For example,
                        // [a,b] arriving on top of an existing [x,a] gives imageUrls [x,a,b].
                        firstImageUrl = imageUrls.get(0);
                        // removeAll edits the response's own list, dropping every URL already
                        // paged so the same picture is never added twice.
                        small_images.removeAll(imageUrls);
                        imageUrls.addAll(small_images);

                        // Builds a page view for each appended picture; the pages built in
                        // onRetry stay, page 0 being the shared-element target.
                        for (int i = pageImages.size(); i < imageUrls.size(); i++) {
                            ImageView image = new ImageView(PddDetailActivity.this);
                            image.setScaleType(ImageView.ScaleType.FIT_XY);
                            ImageLoader.getInstance().loadGlideImage(PddDetailActivity.this, imageUrls.get(i), image);
                            pageImages.add(image);
                            image.setOnClickListener(new View.OnClickListener() { // 查看大图
                                @Override
                                public void onClick(View v) {
                                    Intent data = new Intent(PddDetailActivity.this, GoodsDetailPicActivity.class);
                                    // The viewer opens at the page last reported by the scroll
                                    // listener, not at the page that was tapped.
                                    data.putExtra("pp", currentPage);
                                    // The full-screen viewer gets the whole imageUrls list.
                                    data.putStringArrayListExtra("img", imageUrls);
                                    startActivity(data);
                                }
                            });
                        }
                        // The adapter reads imageUrls.size() for its count, so this call is what
                        // lets the pager show the appended pages.
                        viewPager.getAdapter().notifyDataSetChanged();
                        // The listener installed earlier is removed so that only the one below
                        // updates the counter and currentPage.
                        viewPager.removeOnPageChangeListener(pageChangeListener);
                        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrollStateChanged(int arg0) {
                            }

                            @Override
                            public void onPageScrolled(int arg0, float arg1, int arg2) {
                                // Position is zero-based, so on position 1 of three pages the
                                // counter reads 2/3; it is rewritten on every scroll callback.
                                pageCountTv.setText((arg0 + 1) + "/" + pageImages.size());
                                currentPage = arg0;
                            }

                            @Override
                            public void onPageSelected(int pos) {
                                // When a finish is pending, any page change closes the screen with
                                // the reverse transition, posted 1 ms later instead of being run
                                // inside the pager callback.
                                if (pendingFinish && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    viewPager.postDelayed(new Runnable() {
                                        @Override
                                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                                        public void run() {
                                            finishAfterTransition();
                                        }
                                    }, 1);
                                }
                            }
                        });
                        SpannableStringBuilder span;
                        SpannableStringBuilder yuanjiaSpan;
                        // With a coupon amount the discounted price is shown; otherwise the
                        // discounted price is shown unless it is "0", when the list price is used.
                        // For example, price_jian "0", discount "0", price "19.9" gives ￥19.9.
                        if (!"0".equals(bean.getPrice_jian()) && !StringUtils.isEmpty(bean.getPrice_jian())) {
                            span = new SpannableStringBuilder("￥" + bean.getDiscount_price());
                        } else {
                            span = new SpannableStringBuilder("￥" + (bean.getDiscount_price().equals("0") ? bean
                                    .getPrice() : bean.getDiscount_price()));
                        }
                        yuanjiaSpan = new SpannableStringBuilder("￥" + bean.getPrice());
                        // Both spans start at index 1, so the yuan sign keeps its normal size and
                        // color while the digits are 2.5 times larger and in the discount color.
                        span.setSpan(new RelativeSizeSpan(2.5f), 1, span.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color)),
                                1, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        yuanjiaSpan.setSpan(new StrikethroughSpan(), 0, yuanjiaSpan.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//加删除线
                        boolean hideCoupon = true;// 是否隐藏优惠券
                        try {
                            // The coupon row shows only for an amount above zero; a value that
                            // fails to parse, such as an empty string, leaves hideCoupon true.
                            if (Double.parseDouble(bean.getPrice_jian()) <= 0) {
                                hideCoupon = true;
                            } else {
                                hideCoupon = false;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // The same rows bindGoodsDetail filled from goodsDetail are overwritten
                        // here with the response values.
                        contentHelper.setText(R.id.goods_title_tv, "\t\t " + bean.getTitle())
                                .setText(R.id.tv_price, span) // 折后价格
                                .setText(R.id.tv_yuanjia, yuanjiaSpan) // 原价
                                .setText(R.id.tv_rebate2, bean.getFanli()) //返利金额
                                .setText(R.id.tv_buy_amount, "本月已售" + bean.getSell() + "件") //月销量
                                .setText(R.id.goodsDetail_youhuiquanTv, bean.getPrice_jian() + "元优惠券")
                                .setText(R.id.goodsDetail_useTime_youhuiquan, "".equals(bean.getCoupon_sdate()) ?
                                        "暂无使用期限" : "使用期限:" + bean.getCoupon_sdate() + "-" + bean.getCoupon_edate()
                                )
                                .setVisibility(R.id.goodsdetail_youhuiquan_rl, hideCoupon ? View.GONE : View.VISIBLE)
                                .setText(R.id.boomton_buy_tv, (hideCoupon ? "直接购买" : "领券购买"))
                                .setText(R.id.goodsDetail_storeName_tv, bean.getShopTitle())
                                .setVisibility(R.id.goodsDetail_store_ll, StringUtils.isEmpty(bean.getShopTitle()) ? View.GONE : View.VISIBLE)
                                .setOnClickListener2(R.id.goodsdetail_youhuiquan_rl,PddDetailActivity.this);
                        contentHelper.setVisibility(R.id.goodsDetail_img_source, View.VISIBLE)
                                .setImageResource(R.id.goodsDetail_img_source, R.drawable.index_lab_pinduoduo);
                        // bgLayout is hidden only after every field has been written.
                        bgLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String errcode, String msg) {
                // On failure the cover is cleared and the values set from goodsDetail in
                // bindGoodsDetail stay on screen.
                bgLayout.setVisibility(View.GONE);
                // Only the error code and message are logged; no retry is made here.
                LogUtils.info("PddDetailActivity","errcode:"+errcode+"   msg:"+msg);

            }
        }));
    }

    /**
     * This override and the three like it pass straight through to the base class.
     */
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

    @Override
    public void onRetry() {
        // The base retry runs first, and everything below reads goodsDetail, which must be loaded
        // by then.
        super.onRetry();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = getWindow().getSharedElementEnterTransition();
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // With a single page nothing is reloaded; otherwise page 0 is reloaded
                    // center-cropped from firstImageUrl, using its current drawable as the
                    // placeholder so the cross-fade starts from what the transition showed.
                    if (pageImages.size() > 1) {
                        GlideHelper.with(PddDetailActivity.this)
                                .loadObject(firstImageUrl)
                                .centerCrop()
                                .placeholder(pageImages.get(0).getDrawable())
                                .setTransition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                                .into(pageImages.get(0));

                    }

                }

                @Override
                public void onTransitionCancel(Transition transition) {
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });
        }
        // imageUrls is set before any page is built, because the adapter and onSuccess both read
        // it.
        imageUrls = goodsDetail.getSmall_images();
        // Zero or one picture gives a single center-cropped page with no counter; an empty list
        // first gets the cover image, so page 0 always exists.
        if (goodsDetail.getSmall_images().size() <= 1) {
            if (goodsDetail.getSmall_images().size() == 0) {
                goodsDetail.getSmall_images().add(goodsDetail.getImg());
            }
            pageCountTv.setVisibility(View.GONE);
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            loadImage(this, goodsDetail.getSmall_images().get(0), image);
            pageImages.add(image);
            image.setOnClickListener(new View.OnClickListener() { // 查看大图
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PddDetailActivity.this, GoodsDetailPicActivity.class);
                    intent.putExtra("pp", currentPage);
                    intent.putStringArrayListExtra("img", goodsDetail.getSmall_images());
                    // The viewer gets the full picture list and the last reported page, opened
                    // with the explode transition anchored on the pager.
                    ActivityTransitions.startActivityWithExplode(PddDetailActivity.this, intent, viewPager);
                }
            });
        } else {
            for (int i = 0; i < goodsDetail.getSmall_images().size(); i++) {
                ImageView image = new ImageView(this);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                // Only page 0 goes through loadImage, the same path as the single-picture case;
                // other pages use the Glide image loader.
                if (i == 0) {
                    loadImage(this, goodsDetail.getSmall_images().get(0), image);
                } else {
                    ImageLoader.getInstance().loadGlideImage(PddDetailActivity.this, goodsDetail.getSmall_images().get(i), image);
                }
                pageImages.add(image);

                image.setOnClickListener(new View.OnClickListener() { // 查看大图
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PddDetailActivity.this, GoodsDetailPicActivity.class);
                        intent.putExtra("pp", currentPage);
                        intent.putStringArrayListExtra("img", goodsDetail.getSmall_images());
                        ActivityTransitions.startActivityWithExplode(PddDetailActivity.this, intent, viewPager);
                    }
                });
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Page 0 carries the shared-element name, so the enter transition lands on the first
            // picture.
            pageImages.get(0).setTransitionName("goodsDetailTopIv");
        }
        createAdapter();
        setupPager();

        // The daily task for this goods type is reported one second (1000 ms) after the pages are
        // set up.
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
        // Pages are the cached ImageViews in pageImages, never recreated; destroyItem only
        // detaches a view, and instantiateItem reattaches the same one.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {

                // The count comes from imageUrls, so pageImages must hold at least that many views
                // or instantiateItem fails on the index.
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the view itself as the page key, so identity is the
                // right match.
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pageImages.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = pageImages.get(position);
                container.addView(view);
                return view;
            }
        };
        return pagerAdapter;
    }

    @Override
    public void bindGoodsDetail() {
        SpannableStringBuilder span;
        SpannableStringBuilder yuanjiaSpan;
        // Same price rule as in onSuccess: with price_jian "5" and discount "10.9" the page shows
        // ￥10.9 and, struck through, the list price.
        if (!"0".equals(goodsDetail.getPrice_jian()) && !StringUtils.isEmpty(goodsDetail.getPrice_jian())) {
            span = new SpannableStringBuilder("￥" + goodsDetail.getDiscount_price());
        } else {
            span = new SpannableStringBuilder("￥" + (goodsDetail.getDiscount_price().equals("0") ? goodsDetail
                    .getPrice() : goodsDetail.getDiscount_price()));
        }
        span.setSpan(new RelativeSizeSpan(2.5f), 1, span.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color)),
                1, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        yuanjiaSpan = new SpannableStringBuilder("￥" + goodsDetail.getPrice());
        yuanjiaSpan.setSpan(new StrikethroughSpan(), 0, yuanjiaSpan.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//加删除线
        boolean hideCoupon = true;// 是否隐藏优惠券
        try {
            // As in onSuccess, an amount that does not parse above zero hides the coupon row and
            // switches the buy button to direct purchase.
            if (Double.parseDouble(goodsDetail.getPrice_jian()) <= 0) {
                hideCoupon = true;
            } else {
                hideCoupon = false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        ((TextView) contentHelper.findView(R.id.tv_price)).setText(span);
        ((TextView) contentHelper.findView(R.id.tv_yuanjia)).setText(yuanjiaSpan);
        contentHelper.setText(R.id.goods_title_tv, "\t\t " + goodsDetail
                        .getTitle())
                .setText(R.id.tv_rebate2, goodsDetail.getFanli()) //返利金额
                .setText(R.id.tv_buy_amount, "本月已售" + goodsDetail.getSell() + "件") //月销量
                .setText(R.id.goodsDetail_youhuiquanTv, goodsDetail.getPrice_jian() + "元优惠券")
                .setText(R.id.goodsDetail_useTime_youhuiquan, "".equals(goodsDetail.getCoupon_sdate()) ?
                        "暂无使用期限" : "使用期限:" + goodsDetail.getCoupon_sdate() + "-" + goodsDetail
                        .getCoupon_edate()
                )
                .setVisibility(R.id.goodsdetail_youhuiquan_rl, hideCoupon ? View.GONE : View.VISIBLE)
                .setText(R.id.boomton_buy_tv, (hideCoupon ? "直接购买" : "领券购买"))
                .setText(R.id.goodsDetail_storeName_tv, goodsDetail.getShopTitle())
                .setVisibility(R.id.goodsDetail_store_ll, StringUtils.isEmpty(goodsDetail.getShopTitle()) ? View.GONE : View.VISIBLE)
                .setOnClickListener2(R.id.goodsdetail_youhuiquan_rl, this);
        // The source label is always made visible and set to the Pinduoduo badge.
        contentHelper.setVisibility(R.id.goodsDetail_img_source, View.VISIBLE)
                .setImageResource(R.id.goodsDetail_img_source, R.drawable.index_lab_pinduoduo);

        // The fetch starts only after the goodsDetail values are on screen, so the response
        // overwrites them and never the other way round.
        initStatusBar();
    }

    @Override
    public void onFavoriteClick() {
        // Adds this goods id to favorites under the "pdd" source key.
        AddXuanPinKuUtils.addToFavorite((PageView) hostActivity, dataId, "pdd");
    }

    @Override
    public void onAddShowClick() {
        // Opens the share-profit screen for this goods id with the "pdd" source key.
        AddXuanPinKuUtils.startShareProfitActivity(hostActivity,dataId,"pdd");
    }

    @Override
    public void onBuyClick() {
        // Before any response has arrived, a buy tap re-sends the detail request instead of
        // opening the page; a later tap, after success, opens the Pinduoduo web view for dataId.
        if(null!=detailBean) {
            GoodsUtils.openPddWebview(this,dataId);
        }else {
           initStatusBar();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks, including the coupon row registered above, are left to the base class.
        super.onClick(view);
    }


}
