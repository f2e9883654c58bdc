/*
 * Shows one goods item from the points mall and lets the user redeem it with either jifen or
 * jifenbao. onRetry reads the goods id from the intent and loads the details, which fill the view
 * and set up the WebView for the description. In exchange mode, or when either exchange button is
 * tapped, loadRedeemGoods fetches the user's limit, balances and saved contact data for the chosen
 * type, and updateButtonStyles highlights that choice. Tapping tv_exchange runs validateInput
 * against that response and then posts the order through submitExchange. goodsId, jifenSelected
 * and redeemGoods carry state between these steps.
 */
package cn.cydator.shenjiang.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.PointsMallDetails;
import cn.cydator.shenjiang.bean.RedeemGoods;
import cn.cydator.shenjiang.bean.RedemGoodsResult;
import cn.cydator.shenjiang.bean.eventBus.UpdateUserInfoEvent;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.widget.DropZoomScrollView;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明: 积分、金币兑换商品
 */
public class PointExchangeActivity extends BaseActivity {

    /**
     * Set in onRetry from the "id" extra; both loadRedeemGoods and submitExchange send it, so they
     * depend on onRetry having run first.
     */
    private String goodsId;//商品id
    /**
     * The currency choice: true sends type "2" (jifen) and false sends type "1" (jifenbao), both
     * when loading redeem info and when submitting.
     */
    private boolean jifenSelected = false;
    /**
     * Read from the "isExchange" extra; when true, the redeem form is loaded as soon as the
     * details arrive, without waiting for a button tap.
     */
    private boolean exchangeMode = false;
    private DropZoomScrollView dropZoomScrollView;
    private WebView webView;
    private PointsMallDetails goodsDetails;
    /**
     * Last redeem-info response; validateInput reads its limit and mobile from here, so it must be
     * loaded before submitting.
     */
    private RedeemGoods redeemGoods;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_point_exchange;
    }

    @Override
    public void showLoading() {
        setupToolbar("商品详情", true, 0, "");
        dropZoomScrollView = (DropZoomScrollView) findViewById(R.id.mDropZoomScrollView);

        setupLabels();
        bindClickListeners();
    }

    /**
     * 说明: 设置文案标签
     */
    private void setupLabels() {
        // Read here rather than in onRetry so it is already known when the details callback
        // decides whether to load the redeem form.
        exchangeMode = intent.getBooleanExtra("isExchange", false);
        contentHelper.setText(R.id.tv_tbmoney, RequestParams.getCoinName() + "兑换: ")
                .setText(R.id.btn_exchange_jifenbao, RequestParams.getCoinName() + "兑换");
    }

    /**
     * 说明: 绑定点击监听
     */
    private void bindClickListeners() {
        contentHelper.setOnClickListener2(R.id.btn_exchange_jifenbao, this)
                .setOnClickListener2(R.id.btn_exchange_jifen, this)
                .setOnClickListener2(R.id.tv_exchange, this);
    }

    /**
     * 说明: 初始化富文本控件
     */
    private void initWebView() {
        // Runs only on first use, because the details callback checks webView for null, so a
        // repeated onRetry reuses the same configured view.
        webView = (WebView) contentHelper.findView(R.id.mWebView);

        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);

        //如果不设置WebViewClient，请求会跳转系统浏览器
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links clicked inside the description open in this same WebView, and returning
                // true stops the default handling.
                view.loadUrl(url);
                LogUtils.info(tag, "加载的路径是: url = " + url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient());

        //屏蔽长按事件
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's default long-press
                // behaviour does not run.
                return true;
            }
        });
    }

    @Override
    public void onRetry() {
        // The id is read again on every retry, so a failed load can be repeated with the same
        // request.
        goodsId = intent.getStringExtra("id");

        RequestParams param = new RequestParams();
        param.addParam("stime", RequestParams.getServerTime())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("id", goodsId)
                .addParam("access_token", param.getAccessToken());

        addSubscription(ApiClient.getInstance().getPointsMallDetails(param.toParamString(), new LoadingSubscriber<PointsMallDetails>(this, "数据加载中...") {
            @Override
            public void onSuccess(PointsMallDetails pointsMallDetails) {
                hideNoData();
                goodsDetails = pointsMallDetails;
                LogUtils.error(tag, goodsDetails.toString());

                //加载商品信息
                contentHelper.setVisibility(R.id.mDropZoomScrollView, View.VISIBLE);
                PointsMallDetails.GoodsViewBean goods_view = goodsDetails.getGoods_view();
                contentHelper.setImageUrl(R.id.img_logo, goods_view.getImg())
                        .setText(R.id.tv_goods_name, goods_view.getTitle())
                        .setText(R.id.tv_kucun, goods_view.getNum());
                // A price of 0 means the goods cannot be bought with jifen, so its button is
                // hidden and the price shows in gray instead.
                if (goods_view.getJifen() == 0) {
                    contentHelper.setText(R.id.tv_jifen, "不参与")
                            .setVisibility(R.id.btn_exchange_jifen, View.GONE)
                            .setTextColor(R.id.tv_jifen, R.color.gray);

                } else {
                    contentHelper.setText(R.id.tv_jifen, goods_view.getJifen() + "")
                            .setVisibility(R.id.btn_exchange_jifen, View.VISIBLE)
                            .setTextColor(R.id.tv_jifen, R.color.theme);
                    // In exchange mode jifen is preselected only when it has a price; otherwise
                    // jifenSelected stays false and the redeem request uses type "1".
                    if (exchangeMode) {
                        jifenSelected = true;
                    }
                }

                // Same rule for jifenbao: a zero price hides its button and greys its label.
                if (goods_view.getJifenbao() == 0) {
                    contentHelper.setText(R.id.tv_jifenbao, "不参与")
                            .setVisibility(R.id.btn_exchange_jifenbao, View.GONE)
                            .setTextColor(R.id.tv_jifenbao, R.color.gray);

                } else {
                    contentHelper.setText(R.id.tv_jifenbao, goods_view.getJifenbao() + "")
                            .setVisibility(R.id.btn_exchange_jifenbao, View.VISIBLE)
                            .setTextColor(R.id.tv_jifenbao, R.color.theme);

                }

                // Placed after the price checks so that jifenSelected already reflects the
                // preselection when the request is built.
                if (exchangeMode) {
                    loadRedeemGoods();
                }

                //显示商品描述
                if (StringUtils.isBlank(goods_view.getContent().toString())) {
                    contentHelper.setVisibility(R.id.ll_detail, View.GONE);

                } else {
                    // The description block is shown only when the content is not blank; the HTML
                    // from StringUtils.toHtml is loaded as UTF-8 data with no base URL.
                    contentHelper.setVisibility(R.id.ll_detail, View.VISIBLE);
                    if (webView == null) {
                        initWebView();
                    }

                    //加载富文本
                    String html = StringUtils.toHtml(goods_view.getContent().toString()).toString();
                    webView.loadData(html, "text/html; charset=UTF-8", null);
                }
            }

            @Override
            public void onFailure(String code, String error) {
                // Any failure replaces the page with the load-failed placeholder.
                showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40);
            }
        }));
    }

    @Override
    public void hideLoading() {
    }

    /**
     * 说明: 加载兑换商品信息
     */
    public void loadRedeemGoods() {
        RequestParams param = new RequestParams();
        param.addParam("stime", RequestParams.getServerTime())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("id", goodsId)
                .addParam("type", jifenSelected ? "2" : "1")
                .addParam("user_token", param.getUserToken());

        addSubscription(ApiClient.getInstance().getRedeemGoodsInfo(param.toParamString(), new LoadingSubscriber<RedeemGoods>(this, "数据加载中...") {
            @Override
            public void onSuccess(RedeemGoods resp) {
                redeemGoods = resp;
                // Also makes item_point_exchange visible, which onFailure below hides again.
                updateButtonStyles();

                contentHelper.setText(R.id.tv_alter_info_amount, "最多兑换" + redeemGoods.getLimit() + "件")
                        .setText(R.id.tv_notice, "温馨提示: 您当前可用积分:" + redeemGoods.getJifen() + ", " + RequestParams.getCoinName() + ": " + redeemGoods.getJifenbao());
                // Fields the server already knows are filled in and locked; empty values leave
                // them editable for the user.
                if (!StringUtils.isEmpty(redeemGoods.getRealname())) {
                    contentHelper.setText(R.id.edt_username, redeemGoods.getRealname())
                            .setEnabled(R.id.edt_username, false);
                }

                // A mobile of "0" is treated the same as no number, so the phone field stays
                // editable.
                if (!StringUtils.isEmpty(redeemGoods.getMobile()) && !"0".equalsIgnoreCase(redeemGoods.getMobile())) {
                    contentHelper.setText(R.id.edt_phone, redeemGoods.getMobile())
                            .setEnabled(R.id.edt_phone, false);
                }

                if (!StringUtils.isEmpty(redeemGoods.getQq())) {
                    contentHelper.setText(R.id.edt_qq, redeemGoods.getQq())
                            .setEnabled(R.id.edt_qq, false);
                }

                // The 100 ms delay lets layout finish before the page scrolls down past the goods
                // image to the form.
                dropZoomScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int imgHeight = contentHelper.findView(R.id.img_logo).getHeight();
                        // A height of 0 means the image is not laid out yet, so the dp_360
                        // dimension is used as the scroll offset instead.
                        if (imgHeight == 0) {
                            imgHeight = (int) SystemUtils.getDimension2(R.dimen.dp_360);
                        }

                        dropZoomScrollView.smoothScrollTo(0, imgHeight);
                    }
                }, 100);
            }

            @Override
            public void onFailure(String code, String error) {
                // Without redeem info the form cannot be validated, so it is hidden.
                contentHelper.setVisibility(R.id.item_point_exchange, View.GONE);
            }
        }));
    }

    /**
     * 说明: 更新按钮样式
     */
    private void updateButtonStyles() {
        // The selected currency's button gets the filled gradient background with white text, and
        // the other one gets the outlined theme style.
        if (jifenSelected) {
            contentHelper.setVisibility(R.id.item_point_exchange, View.VISIBLE)
                    .setBackgroundResource(R.id.btn_exchange_jifen, R.drawable.yuanjiao_filled_jianbian_radius4)
                    .setBackgroundResource(R.id.btn_exchange_jifenbao, R.drawable.yuanjiao_wallet_theme_radiu4)
                    .setTextColor(R.id.btn_exchange_jifen, R.color.white)
                    .setTextColor(R.id.btn_exchange_jifenbao, R.color.theme);

        } else {
            contentHelper.setVisibility(R.id.item_point_exchange, View.VISIBLE)
                    .setBackgroundResource(R.id.btn_exchange_jifen, R.drawable.yuanjiao_wallet_theme_radiu4)
                    .setBackgroundResource(R.id.btn_exchange_jifenbao, R.drawable.yuanjiao_filled_jianbian_radius4)
                    .setTextColor(R.id.btn_exchange_jifen, R.color.theme)
                    .setTextColor(R.id.btn_exchange_jifenbao, R.color.white);
        }
    }

    /**
     * 说明: 提交兑奖信息到后台
     */
    public void submitExchange() {
        // Validation shows its own toast, so a failed check only needs to stop here.
        if (!validateInput()) {
            return;
        }

        RequestParams param = new RequestParams();
        param.addParam("stime", RequestParams.getServerTime())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("id", goodsId)
                .addParam("sub", "1")
                .addParam("mobile", contentHelper.getEditText(R.id.edt_phone))
                .addParam("qq", contentHelper.getEditText(R.id.edt_qq))
                .addParam("realname", contentHelper.getEditText(R.id.edt_username))
                .addParam("num", contentHelper.getEditText(R.id.edt_amount))
                .addParam("type", jifenSelected ? "2" : "1")
                .addParam("user_token", param.getUserToken());
        // Address and remark are optional; they are sent as "address" and "content" only when
        // filled in.
        if (!StringUtils.isEmpty(contentHelper.getEditText(R.id.edt_address))) {
            param.addParam("address", contentHelper.getEditText(R.id.edt_address));
        }
        if (!StringUtils.isEmpty(contentHelper.getEditText(R.id.edt_remark))) {
            param.addParam("content", contentHelper.getEditText(R.id.edt_remark));
        }

        addSubscription(ApiClient.getInstance().redeemGoods(param.toParamString(), new LoadingSubscriber<RedemGoodsResult>(this, "数据加载中...", true) {
            @Override
            public void onSuccess(RedemGoodsResult redemGoodsResult) {
                //通知更新用户信息
                EventBus.getDefault().post(new UpdateUserInfoEvent(true));

                LogUtils.error(tag, "redemGoodsResult; " + redemGoodsResult.toString());
                // An auto value of 1 opens the notice message list before this screen closes; any
                // other value just closes it.
                if (redemGoodsResult.getAuto() == 1) {
                    MessageListActivity.start(hostActivity, 1, "通知消息");
                }
                finish();
            }

            @Override
            public void onFailure(String code, String error) {
            }
        }));
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing its message. For example,
     * with limit 2, entering "3" fails at the limit check with "at most 2"; entering "2" moves on
     * to the name, phone and QQ checks. The phone format is checked only when the server returned
     * no mobile, because a prefilled number is locked.
     */
    private boolean validateInput() {
        String num = contentHelper.getEditText(R.id.edt_amount);
        String username = contentHelper.getEditText(R.id.edt_username);
        String phone = contentHelper.getEditText(R.id.edt_phone);
        String qq = contentHelper.getEditText(R.id.edt_qq);
        contentHelper.getEditText(R.id.edt_address);
        contentHelper.getEditText(R.id.edt_remark);

        String msg;
        if (StringUtils.isEmpty(num)) {
            msg = "请输入您想要兑换的数量!";
        } else if (Integer.parseInt(num) <= 0) {
            msg = "兑换的数量必须大于0哦!";
        } else if ((Integer.parseInt(num)) > redeemGoods.getLimit()) {
            msg = "最多只能兑换" + redeemGoods.getLimit() + "件!";

        } else if (StringUtils.isEmpty(username)) {
            msg = "收货人的姓名不能为空!";
        } else if (StringUtils.isEmpty(phone)) {
            msg = "收货人的手机号码不能为空!";
        } else if (StringUtils.isEmpty(redeemGoods.getMobile()) && !StringUtils.isMobileNumber(phone)) {
            msg = "请填入正确的手机号码!";
        } else if (StringUtils.isEmpty(qq)) {
            msg = "收货人的QQ号码不能为空!";

        } else {
            return true;
        }

        ToastUtil.show(msg);
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Both exchange buttons only change the currency and reload the redeem info; the order is
        // sent only from tv_exchange.
        switch (v.getId()) {
            case R.id.btn_exchange_jifen:
                jifenSelected = true;
                loadRedeemGoods();
                break;

            case R.id.btn_exchange_jifenbao:
                jifenSelected = false;
                loadRedeemGoods();
                break;

            case R.id.tv_exchange:
                submitExchange();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // webView exists only if a description was shown, so it is released only in that case.
        if (webView != null) {
            webView.destroy();
        }
    }
}
