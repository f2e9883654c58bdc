/*
 * Opens one of three web pages chosen by the showWhat extra, titles the toolbar from the loaded
 * page and keeps the view on that page. showLoading picks the URL and configures the WebView, and
 * onRetry loads it.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.common.LogUtils;

@Interceptors(value = LoginInterceptor.class)
public class BaseWebViewActivity extends BaseActivity {

    private int showWhat;

    private String title;
    private String url;

    private WebView webView;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_basewebview;
    }

    @Override
    public void showLoading() {
        // showWhat values 0 and 1 use fixed URLs, and 2 takes its URL from the url extra. Any
        // other value, including the default 12345 when the extra is missing, leaves title and url
        // null.
        showWhat = getIntent().getIntExtra("showWhat", 12345);
        switch (showWhat) {
            case 0:
                title = "我的特权";
                url = AppConstants.ApiUrls.privilegesUrl;
                break;
            case 1:
                title = "客服帮助";
                url = "https://webchat.7moor.com/wapchat.html?accessId=YOUR_ACCESS_ID&fromUrl=&urlTitle=";
                break;
            case 2:
                title = "绑定店长ID";
                url = intent.getStringExtra("url");
                break;
            default:
                break;
        }

        webView = (WebView) findViewById(R.id.base_webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled, including opening windows without a user gesture.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new TitleChromeClient());
        webView.setWebViewClient(new UrlOverrideClient());
    }

    @Override
    public void onRetry() {
        webView.loadUrl(url);
        LogUtils.info("BaseWebViewActivity", "mUrl:" + url);
    }

    @Override
    public void hideLoading() {

    }


    class TitleChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The toolbar shows the page's own title, not the title field chosen in showLoading.
            setupToolbar(title, true, 0, "");
        }

    }


    class UrlOverrideClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            //tb 跳转
            if (url.startsWith("taobao://")) {
                try {
                    // URLs with this scheme go to whichever app handles them, in a new task, and
                    // this screen closes. If starting that activity throws, returning false lets
                    // the WebView load the URL itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else {
                //非tb 跳转, 重新加载初始页面
                webView.loadUrl(BaseWebViewActivity.this.url);
                return true;
            }
        }
    }
}
