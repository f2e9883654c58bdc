/*
 * Shows Tmall pages in a WebView and lets the user request rebate data for a product detail page
 * opened there. The activity is opened through an ARouter route whose int "type" picks the title
 * and is sent with the page-info request. onRetry fetches page info and then loads the active URL,
 * shows an authorization dialog, or starts a Baichuan login, depending on session and
 * authorization state. When the WebView navigates to a Tmall detail URL, the bottom bar is hidden
 * and the feedback button appears; tapping it sends that URL to the rebate API. A successful
 * rebate response fills feedbackBean for the add and buy buttons. A SchemeFilterBean3 event with
 * code 200 reruns onRetry.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.TianMaoBean;
import cn.cydator.shenjiang.bean.TianmaoYiJianfanlibean;
import cn.cydator.shenjiang.bean.eventBus.SchemeFilterBean3;
import cn.cydator.shenjiang.interceptor.AccountInterceptor;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.AddXuanPinKuUtils;
import cn.cydator.shenjiang.utils.BaichuanUtils;
import cn.cydator.shenjiang.utils.DialogHelper;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import com.google.gson.Gson;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/activity/tianmaoactivity")
@Interceptors(value = {LoginInterceptor.class, AccountInterceptor.class})
public class TianMaoActivity extends BaseActivity {

    private WebView webView;
    private LinearLayout bottomLayout;
    private TextView feedbackView;
    private String detailUrl;
    // Filled by ARouter.inject from the route's "type" value; it must be injected before it is
    // read.
    @Autowired(name = "type")
    int shopType;
    // Set only by a successful rebate response; the add and buy click handlers read its id and
    // URL.
    private TianmaoYiJianfanlibean feedbackBean;

    @Override
    public int getContentLayoutId() {
        return R.layout.ac_tianmao;
    }

    @Override
    public void showLoading() {
        // Type 0 selects the "天猫超市" title; any other value selects "天猫国际". ARouter fills the
        // route's "type" query value in as an int.
        ARouter.getInstance().inject(this);
        setupToolbar(shopType == 0 ? "天猫超市" : "天猫国际", true, 0, "");
        // EventBus throws on a second registration of the same subscriber, so the call is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        bottomLayout = findViewById(R.id.tianmao_bootom_ll);
        feedbackView = findViewById(R.id.tv_yijian);
        webView = findViewById(R.id.webview);
        // The custom client keeps link navigation inside this WebView and tracks detail URLs.
        webView.setWebViewClient(new TianMaoWebClient());
        webView.getSettings().setJavaScriptEnabled(true);

    }

    @Override
    public void onRetry() {
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(this))
                .addParam("user_token", params.getUserToken())
                .addParam("stime", RequestParams.getServerTime())
                .addParam("type", shopType);
        addSubscription(ApiClient.getInstance().getTianMaoInfo(params.toParamString(), new LoadingSubscriber<TianMaoBean>(this, "数据加载中...") {

            @Override
            public void onSuccess(TianMaoBean tianMaoBean) {
                // A logged-in Baichuan session is required before any page loads; otherwise the
                // login flow starts instead.
                if(BaichuanUtils.isLogin2()) {
                    // When the response does not require authorization, the active URL is loaded
                    // directly.
                    if(!tianMaoBean.isIs_oauth()) {
                        webView.loadUrl(tianMaoBean.getActive_url());
                    } else {
                        // When authorization is required but no tb_url is returned, nothing is
                        // shown.
                        if (tianMaoBean.getTb_url() != null) {
                            //授权提示框
                            DialogHelper.showTaobaoAuthDialog(TianMaoActivity.this, tianMaoBean.getTb_url());
                        }
                    }
                } else {
                    BaichuanUtils.login((PageView) TianMaoActivity.this);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // On failure the no-data view replaces the content with a retry image and message.
                showNoData(R.drawable.jiazaishibai, "加载失败~");
            }
        }));
    }

    @Override
    public void hideLoading() {
        // The activity itself handles all three clicks in onClick.
        contentHelper.setOnClickListener2(R.id.tianmao_add_show_ll, this)
                .setOnClickListener2(R.id.tianmao_buy_ll, this)
                .setOnClickListener2(R.id.tv_yijian, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doSomeThing(SchemeFilterBean3 schemeFilterBean3) {
        LogUtils.info("TianMaoActivity", "收到数据：" + new Gson().toJson(schemeFilterBean3));
        // Code 200 means authorization succeeded, so page info is fetched again to load the page.
        if (schemeFilterBean3.getCode() == 200) {
            onRetry();
            ToastUtil.show("渠道ID授权成功");
        } else {
            //授权失败  给予用户相应提示
            DialogHelper.showAuthFailedDialog(this, schemeFilterBean3.getMsg());
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; ids not listed below fall through with no extra
        // action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tianmao_add_show_ll:
                // The product id from the rebate response is passed with the platform tag "tb".
                AddXuanPinKuUtils.startShareProfitActivity(hostActivity, feedbackBean.getData_id(), "tb");
                break;
            case R.id.tianmao_buy_ll:
                new BaichuanUtils().openGoodsUrl(this, feedbackBean.getTb_url());
                break;
            case R.id.tv_yijian:
                LogUtils.info("TianMaoActivity", "detailUrl:" + detailUrl);
                RequestParams params = new RequestParams();
                params.addParam("device_id", DeviceUuid.getDeviceUuid(this))
                        .addParam("user_token", params.getUserToken())
                        .addParam("stime", RequestParams.getServerTime())
                        .addParam("user_id", SecurePrefs.getOrDefault("user_id", ""));
                // The detail URL travels as its own argument alongside the encoded parameters.
                addSubscription(ApiClient.getInstance().getTianmaoYiJianFanLi(params.toParamString(), detailUrl, new LoadingSubscriber<TianmaoYiJianfanlibean>(this, "数据加载中...") {

                    @Override
                    public void onSuccess(TianmaoYiJianfanlibean tianmaoYiJianfanlibean) {
                        // This is the reverse of the switch made in shouldOverrideUrlLoading: the
                        // bottom bar is shown and the feedback button hidden.
                        bottomLayout.setVisibility(View.VISIBLE);
                        feedbackView.setVisibility(View.GONE);
                        feedbackBean = tianmaoYiJianfanlibean;
                    }

                    @Override
                    public void onFailure(String code, String message) {
                    }
                }));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if still registered, so the call does not act on an unregistered
        // subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first; only when no history remains does the
        // activity handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {//表示按返回键
            webView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    private class TianMaoWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.info("TianMaoActivity", "onPageFinished:" + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtils.info("TianMaoActivity", "onPageStarted:" + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.error("TianMaoActivity", "shouldOverrideUrlLoading url:" + url);
            // Only URLs with this prefix are treated as product detail pages; other URLs leave the
            // bar and button unchanged.
            if(url.startsWith("https://detail.m.tmall")){
                detailUrl = url;
                bottomLayout.setVisibility(View.GONE);
                feedbackView.setVisibility(View.VISIBLE);
            }
            // Returning false lets the WebView load every URL itself, including detail pages.
            return false;
        }
    }
}
