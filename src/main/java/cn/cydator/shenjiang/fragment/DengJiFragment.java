/*
 * Shows the member level screen: several ways to earn growth points, each with an action button,
 * plus a WebView loaded from a URL the server returns. showLoading reads the arguments, sets up
 * the WebView and click listeners, and registers for EventBus events. onRetry sends the request,
 * and its success reveals the root view and fills the texts. A CheckInEvent marks the check-in
 * button done without a reload, and onDestroy tears down the WebView and unregisters from
 * EventBus.
 */
package cn.cydator.shenjiang.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.CheckInActivity;
import cn.cydator.shenjiang.activity.PersonalInfoActivity;
import cn.cydator.shenjiang.activity.ShareInviteCodeActivity;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseFragment;
import cn.cydator.shenjiang.bean.MemberLevelBean;
import cn.cydator.shenjiang.bean.UserInfoResultBean;
import cn.cydator.shenjiang.bean.eventBus.CheckInEvent;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.SystemUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>等级</p>
 */

public class DengJiFragment extends BaseFragment {

    private UserInfoResultBean.UserInfoBean userInfo = null;
    private View rootView2;
    private WebView webView;
    private WebSettings webSettings;

    /**
     * The user bean goes into the arguments Bundle as a Serializable, and showLoading reads it
     * back under the same key.
     */
    public static DengJiFragment newInstance(UserInfoResultBean.UserInfoBean userInfo) {
        Bundle args = new Bundle();
        args.putSerializable("userInfo", userInfo);
        DengJiFragment fragment = new DengJiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_denji;
    }

    @Override
    public void showLoading() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            userInfo = (UserInfoResultBean.UserInfoBean) bundle.getSerializable("userInfo");
        }
        this.rootView2 = this.toolbarHelper.findView(R.id.root_view);
        this.initWebView();
        this.bindClickListeners();
        // The isRegistered check stops a repeated showLoading from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRetry() {
        this.loadMemberLevel();
    }

    private void loadMemberLevel() {
        RequestParams params=new RequestParams();
        // Device id, server time, access token and user token are chained into one parameter set,
        // then serialized by toParamString for the request.
        params.addParam("device_id", DeviceUuid.getDeviceUuid(context)).addParam("stime", RequestParams.getServerTime()).addParam("access_token", params.getAccessToken()).addParam("user_token", params.getUserToken());
        this.addSubscription(ApiClient.getInstance().getMemberLevel(params.toParamString(), new LoadingSubscriber<MemberLevelBean>(this, "数据加载中...") {
            @Override
            public void onSuccess(MemberLevelBean data) {
                // The content root is made visible from here once a load succeeds.
                DengJiFragment.this.rootView2.setVisibility(View.VISIBLE);
                bindLevelInfo(data);
            }

            @Override
            public void onFailure(String errorCode, String msg) {

            }
        }));
    }

    private void bindLevelInfo(MemberLevelBean info) {
        // A null result leaves the texts, buttons and WebView unchanged.
        if (info == null) {
            return;
        }
        // Each line colours only the plus sign and the value, and leaves the three-character
        // suffix plain. For a value of 20 the text "+20" plus the suffix has length 6, so the span
        // 0..3 covers "+20".
        SpannableStringBuilder ssb1 = new SpannableStringBuilder("+" + info.getLevel_rule().getUserinfo().getValue() + "成长值");
        ssb1.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color)), 0, ssb1.length() -3, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb2 = new SpannableStringBuilder("每下一单+" + info.getLevel_rule().getOrder().getValue() + " 成长值");
        // Starts at 4 to skip the four-character prefix, and ends at length minus 3, so the space
        // before the suffix falls inside the span. For a value of 5 the text has length 10 and the
        // span is 4..7.
        ssb2.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color)), 4, ssb2.length() -3, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb3 = new SpannableStringBuilder("每邀请一人+" + info.getLevel_rule().getInvitefriend().getValue() +
                " 成长值");
        // The prefix here is five characters long, hence the start index 5.
        ssb3.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color)), 5, ssb3.length() -3, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb4 = new SpannableStringBuilder("签到一次+" + info.getLevel_rule().getSign().getValue() + " 成长值");
        ssb4.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color)), 4, ssb4.length() -3, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        this.toolbarHelper.setText(R.id.tv_wanshan_info, ssb1).setText(R.id.tv_xiaofei_goods, ssb2).setText(R.id.tv_yaoqing, ssb3).setText(R.id.tv_check, ssb4);
        // A finished task's button gets a grey background and grey text and stops taking clicks.
        // An unfinished one keeps its layout defaults.
        if (info.getLevel_rule().getUserinfo().isIs_finished()) {
            this.toolbarHelper.setText(R.id.btn_wanshan_info, "已完成").setBackgroundResource(R.id.btn_wanshan_info, R.drawable.yuanjiao_gray_dd_radius4).setTextColor(R.id.btn_wanshan_info, R
                    .color.gray).findView(R.id.btn_wanshan_info).setClickable(false);
        }
        if (info.getLevel_rule().getSign().isIs_finished()) {
            this.toolbarHelper.setText(R.id.btn_check, "已签到").setBackgroundResource(R.id.btn_check, R.drawable.yuanjiao_gray_dd_radius4).setTextColor(R.id.btn_check, R
                    .color.gray).findView(R.id.btn_check).setClickable(false);
        }
        // Loads the server-provided page into the WebView prepared in initWebView.
        webView.loadUrl(info.getWeb_url());
    }

    private void bindClickListeners() {
        // All three buttons are routed to this fragment's onClick.
        this.toolbarHelper.setOnClickListener2(R.id.btn_wanshan_info, this).setOnClickListener2(R.id.btn_yaoqi, this).setOnClickListener2(R.id.btn_check, this);
    }

    private void initWebView() {
        webView = (WebView) this.toolbarHelper.findView(R.id.mWebView);
        webSettings = webView.getSettings();
        //设置支持js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowContentAccess(true);
        // File access is off, and from Jelly Bean on, pages loaded from file URLs also may not
        // read other files or any other origin.
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setTextZoom(100);
        webSettings.setSupportZoom(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        //滚动到边界无滚动阴影
        this.webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true tells the WebView the app handled the URL. Because nothing else
                // is done here, links tapped inside the page do not navigate.
                return true;
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the invite and check-in cases use this intent. The profile case goes through
        // PersonalInfoActivity.start.
        Intent it = null;
        switch (v.getId()) {
            case R.id.btn_wanshan_info:
                PersonalInfoActivity.start(context);
                break;
            case R.id.btn_yaoqi:
                it = new Intent(context, ShareInviteCodeActivity.class);
                this.startActivity(it);
                break;
            case R.id.btn_check:
                it = new Intent(context, CheckInActivity.class);
                this.startActivity(it);
                break;
        }
    }

    /**
     * 监听事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserAccountInfo(CheckInEvent event) {
        // Runs on the main thread per the subscription, so it can change views directly. It
        // applies the same done styling as bindLevelInfo, so the check-in button updates without a
        // reload, and an unsuccessful event changes nothing.
        if (event.isSuccess()) {
            this.toolbarHelper.setText(R.id.btn_check, "已签到").setBackgroundResource(R.id.btn_check, R.drawable.yuanjiao_gray_dd_radius4).setTextColor(R.id.btn_check, R.color
                    .gray).findView(R.id.btn_check).setClickable(false);
        }
    }

    @Override
    public void onDestroy() {
        if (this.webView != null) {
            // The WebView is detached from its parent first. The calls after that stop loading,
            // turn off JavaScript and clear history, content and child views.
            ViewParent parenet = this.webView.getParent();
            if (parenet != null) {
                ((ViewGroup) parenet).removeView(this.webView);
            }
            this.webView.stopLoading();
            this.webView.getSettings().setJavaScriptEnabled(false);
            this.webView.clearHistory();
            this.webView.clearView();
            this.webView.removeAllViews();
            try {
                // Any Throwable from destroy is swallowed, so the EventBus unregister and
                // super.onDestroy below still run.
                this.webView.destroy();
            } catch (Throwable ignored) {
            }
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
