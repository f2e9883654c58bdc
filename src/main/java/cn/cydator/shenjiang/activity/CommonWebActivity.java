/*
 * Shows one web page in a WebView and leaves the URL and title bar to subclasses. showLoading sets
 * up the title bar, shows a loading message, configures the WebView, installs a JavaScript bridge
 * and both clients, then loads getUrl(). When a page finishes, injected script sends the page's
 * HTML back through the bridge, which stores its title text, and then stretches every image to the
 * page width. Back walks the WebView history before leaving the screen.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.StringUtils;

import org.jsoup.select.Elements;

public abstract class CommonWebActivity extends BaseActivity {

    /**
     * Stays empty until the bridge receives HTML containing a title element; after that it holds
     * that element's text.
     */
    protected String title = "";

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_common_web;
    }

    @Override
    public void showLoading() {
        setupTitleBar();
        showMessage("数据加载中...");
        webView = (WebView) contentHelper.findView(R.id.mWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        //设置是否支持缩放
        webView.getSettings().setSupportZoom(true);
        //设置是否显示网页缩放按钮
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        //内容自动缩放到适合WebView
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        // The name "local_obj" must match the window.local_obj call injected in onPageFinished, or
        // the page source never reaches the bridge.
        webView.addJavascriptInterface(new JsSourceBridge(), "local_obj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                LogUtils.info(tag, "onPageFinished啊啊啊啊");
                super.onPageFinished(webView, s);
                // Passes the inner HTML of the html element, head included, to
                // JsSourceBridge.showSource so the page title can be read.
                webView.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
                // Defines ResizeImages, which gives every img full width and automatic height; the
                // next loadUrl runs it.
                webView.loadUrl("javascript:function ResizeImages() {" +
                        "var imgs = document.getElementsByTagName('img');" + //找到图片
                        "for(var i = 0; i<imgs.length; i++){" +
                        "imgs[i].style.width = '100%';" +
                        "imgs[i].style.height = 'auto';" +
                        "}" +
                        "}");
                webView.loadUrl("javascript:ResizeImages();");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // An empty URL returns false so the WebView handles it itself.
                if (StringUtils.isEmpty(url)) {
                    return false;
                } else {
                    // A URL beginning with "http", which also covers "https", stays in this
                    // WebView; any other scheme is handed to the system below.
                    LogUtils.info(tag, "url=" + url);
                    //以http或者https开头的交给webview自己处理
                    if (!url.startsWith("http") && !url.startsWith("https")) {
                        //处理以特殊scheme开头的外部链接
                        try {
                            url = url.trim();
                            String rep = url.replace("intent://", "");
                            Intent i = new Intent("android.intent.action.VIEW", Uri.parse(rep));
                            startActivity(i);
                        } catch (Exception e) {

                        }

                        return true;
                    } else {
                        webView.loadUrl(url);
                        return true;
                    }

                }

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtils.error(tag, "newProgress:" + newProgress);
                // Only full progress closes the loading message opened in showLoading.
                if (newProgress == 100) {
                    dismissDialog();
                }
            }
        });
        webView.loadUrl(getUrl());

    }

    /**
     * Assigned in showLoading; onKeyDown uses it for history navigation.
     */
    private WebView webView;

    @Override
    public void onRetry() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * URL loaded once, as the last step of showLoading.
     */
    protected abstract String getUrl();

    protected abstract String getPageTitle();

    /**
     * Called first in showLoading, before the WebView is looked up.
     */
    protected abstract void setupTitleBar();

    final class JsSourceBridge {

        // 取页面<title>的文本作为标题
        @JavascriptInterface
        public void showSource(String html) {
            // Jsoup parses the fragment as a whole document; only the first title element's text
            // is kept, and a page without one leaves title unchanged.
            Elements titles = org.jsoup.Jsoup.parse(html).getElementsByTag("title");
            if (titles != null) {
                if (titles.isEmpty()) {
                    return;
                }
                title = titles.get(0).text();
            }

        }
    }

    @Override
    protected void onDestroy() {
        Message.obtain().recycle();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pages through WebView history; only when there is no history does the Activity
        // handle the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();   //后退

            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }


}
