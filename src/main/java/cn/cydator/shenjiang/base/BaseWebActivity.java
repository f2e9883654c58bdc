/*
 * Web page base with a fixed layout. showLoading sets up the WebView with JavaScript and DOM
 * storage enabled, wide viewport, overview mode and 100 percent text zoom. It exposes a JsBridge
 * to page scripts and closes the bridge's loading indicator whenever a page finishes loading.
 * onDestroy destroys the WebView.
 */
package cn.cydator.shenjiang.base;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.jsbridge.JsBridge;

/**
 * 网页页面基类
 * <p>
 * 布局里需有 id 为 base_webview 的 WebView; 子类的 showLoading 先调用 super.showLoading(),
 * 在 onRetry 里 jsBridge.showDialog() 后加载网址, 页面加载完成时关闭加载框。
 * 网页通过 local_obj 调用 JsBridge。
 */
public abstract class BaseWebActivity extends BaseActivity {

    protected WebView webView;
    protected JsBridge jsBridge;

    @Override
    public int getContentLayoutId() {
        // Subclasses do not choose their layout. activity_base_web must contain base_webview.
        return R.layout.activity_base_web;
    }

    @Override
    public void showLoading() {
        webView = (WebView) findViewById(R.id.base_webview);
        // Created before addJavascriptInterface and before the client, both of which use it.
        jsBridge = new JsBridge(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
        webView.addJavascriptInterface(jsBridge, "local_obj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Called for every finished page load, including redirects and later navigation.
                jsBridge.dismissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy, and set to null so it is not touched afterwards.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
