package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.utils.common.LogUtils;

public class TaoBaoQuDaoActivity extends BaseActivity {

    private WebView webView;
    private String pageUrl;

    /**
     * Stores the URL under "url", the key onRetry reads back.
     */
    public static void launch(Context mContext, String url) {
        Intent intent = new Intent(mContext, TaoBaoQuDaoActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_basewebview;
    }

    @Override
    public void showLoading() {
        webView = (WebView) findViewById(R.id.base_webview);
    }

    @Override
    public void onRetry() {
        pageUrl = getIntent().getStringExtra("url");
        LogUtils.error("TaoBaoQuDaoActivity", "mUrl:" + pageUrl);
    }

    @Override
    public void hideLoading() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowContentAccess(true);
        // Local file access is off, while content access and DOM storage are on for the page's
        // scripts.
        settings.setAllowFileAccess(false);
        settings.setDomStorageEnabled(true);
        // A fixed 100 percent text zoom keeps page text from being rescaled.
        settings.setTextZoom(100);
        settings.setSupportZoom(false);
        webView.requestFocus();
        webView.setWebChromeClient(new TitleChromeClient());
        webView.setWebViewClient(new DeepLinkWebViewClient());
        webView.loadUrl(pageUrl);
    }

    private class TitleChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            // Replaces the toolbar title each time the page reports a title, so it follows
            // navigation.
            setupToolbar(s, true, 0,  "");
        }
    }

    private class DeepLinkWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.error("TaoBaoQuDaoActivity", "url:" + url);
            // Such links go to whichever app handles them in a new task, and this activity closes.
            // Returning true stops the WebView from trying to load the custom scheme itself.
            if (url.startsWith("shenjiang://m.shenjiang.com")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    TaoBaoQuDaoActivity.this.finish();
                    return true;
                } catch (Exception e) {
                    // If starting the intent throws, for example when no app handles the link,
                    // false lets the WebView handle the URL.
                    return false;
                }
            }
            // All other URLs load normally inside the WebView.
            return false;
        }
    }
}
