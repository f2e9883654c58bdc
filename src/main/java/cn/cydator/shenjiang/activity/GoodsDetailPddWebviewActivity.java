/*
 * Shows a coupon-center web page and hands non-web links to other apps. shouldOverrideUrlLoading
 * routes each navigation: http and https pages are reloaded in the WebView with the previous page
 * as Referer, while other schemes are launched through an ACTION_VIEW intent, except "pinduoduo"
 * or "weixin" links whose target app is absent. The page is revealed only after a "pinduoduo" link
 * was blocked for a missing app and a load finishes at 100% progress; successfully launching such
 * a link closes this screen instead. showLoading must run first, since onRetry uses the URL and
 * WebView it sets.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;

import java.util.HashMap;
import java.util.Map;

@Interceptors(value = LoginInterceptor.class)
public class GoodsDetailPddWebviewActivity extends BaseActivity {

    /**
     * Set when a "pinduoduo" link is blocked because the app is missing; onPageFinished reveals
     * the page only after this.
     */
    private boolean pddOpened = false;
    private WebView webView;
    private String url;
    /**
     * Latest progress from the WebChromeClient, 0 to 100.
     */
    private int progress = 0;
    private boolean pinduoduoInstalled;
    /**
     * Makes the reveal and dialog dismissal happen at most once.
     */
    private boolean pageLoaded = false;

    /**
     * The result is stored once in pinduoduoInstalled during showLoading, whereas
     * isWechatInstalled checks again on every call.
     */
    private void checkPinduoduoInstalled() {

        //加判断，若手机没有安装拼多多App, 留在领券中心的H5页面

        pinduoduoInstalled = SystemUtils.isAppInstalled(this, "com.xunmeng.pinduoduo");

    }

    /**
     * 判断是否安装微信
     *
     * @return true 为已经安装
     */
    private boolean isWechatInstalled() {
        return SystemUtils.isAppInstalled(this, "com.tencent.mm");
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_goodsdetail_pddwv;
    }

    @Override
    public void showLoading() {
        setupToolbar("领券中心", true, 0, "");
        showMessage("网页加载中...");
        url = getIntent().getStringExtra("url");
        LogUtils.info("GoodsDetailPddWebviewActivity", "dbg123 拼多多url:" + url);
        webView = (WebView) findViewById(R.id.goodsdertail_pddwv);
        checkPinduoduoInstalled();
    }

    @Override
    public void onRetry() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//允许使用js
        // Cached content is used whenever present, even if expired; the network is only used on a
        // miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);//启用DOM存储

        webView.setWebViewClient(new WebViewClient() {
            // Last page URL loaded through this client, sent as Referer with the next navigation;
            // it starts as a fixed site address.
            String referer = "http://www.pinduoduo.com";

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.info("GoodsDetailPddWebviewActivity", "dbg123 finish:" + url);
                // Needs both the blocked-link flag and full progress. If onPageFinished fires
                // before progress reaches 100, nothing is shown for that load.
                if (pddOpened && progress == 100 && !pageLoaded) {
                    pageLoaded = true;
                    webView.setVisibility(View.VISIBLE);
                    dismissDialog();
                    LogUtils.info("GoodsDetailPddWebviewActivity", "dbg123 dismissLoading:");
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.info("GoodsDetailPddWebviewActivity", "dbg123 start:" + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.error("GoodsDetailPddWebviewActivity", "dbg123 url = " + url);
                // Prefix check only, so http and https both take the in-view branch below. Every
                // other scheme is handled here and never loaded by the WebView.
                if (!url.startsWith("http")) {
                    if (url.startsWith("pinduoduo")) {
                        // A link for a missing app is consumed without launching, but pddOpened is
                        // set so the page can later be shown.
                        if (!pinduoduoInstalled) {
                            LogUtils.error("GoodsDetailPddWebviewActivity", "dbg123456 url = " + url);
                            pddOpened = true;
                            return true;
                        }
                    }
                    if (url.startsWith("weixin")) {
                        if (!isWechatInstalled()) {
                            LogUtils.error("GoodsDetailPddWebviewActivity", "dbg1234567 url = " + url);
                            return true;
                        }
                    }
                    //拦截到其他不是http的跳转，自己做处理

                    LogUtils.error("GoodsDetailPddWebviewActivity", "dbg1234 url = " + url);

                    // Remaining schemes, or those whose app is installed, go to any app that
                    // handles the URI, and a "pinduoduo" launch closes this screen. A missing
                    // handler or any launch error is only logged, and the link is still consumed.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(intent);
                        LogUtils.error("GoodsDetailPddWebviewActivity", "dbg12345 url = " + url);
                        if (url.startsWith("pinduoduo")) {
                            pageLoaded = true;
                            webView.setVisibility(View.VISIBLE);
                            dismissDialog();
                            finish();
                        }
                        return true;
                    }catch (Exception e) {
                       LogUtils.error("GoodsDetailPddWebviewActivity", "e = "+e.toString());
                        return true;
                    }
                }
                //处理界面跳转

                Map<String, String> h = new HashMap<>();
                h.put("Referer", referer);
                view.loadUrl(url, h);
                referer = url;


                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                progress = newProgress;
                LogUtils.info("GoodsDetailPddWebviewActivity", "dbg123:" + newProgress);
            }
        });

        webView.loadUrl(url);
    }

    @Override
    public void hideLoading() {
    }

}
