/*
 * Displays a product page inside a WebView from a URL passed in the intent. A progress message
 * stays up until either a five-second timer fires or a later page finishes at full progress. The
 * chrome client records load progress in a field, and the view client uses that value plus two
 * flags to decide when to reveal the WebView and dismiss the dialog. Intercepted web addresses are
 * reloaded in place with a Referer header naming the previous address, while other schemes are
 * handed to an external app. The back key walks back through the WebView history before leaving
 * the screen.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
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
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@Interceptors(LoginInterceptor.class)
public class MyJDWebActivity extends BaseActivity {
    private String url = "";
    private WebView webView;
    /**
     * Single timer per activity, cancelled and cleared in onDestroy.
     */
    private Timer timer = new Timer();//防止网页一直显示加载中的计时
    /**
     * Becomes true on the first intercepted link. Until then onPageFinished ignores every finished
     * page.
     */
    private boolean navigated = false;
    /**
     * Marks that the first finished page after navigation has been seen; that page only resets
     * progress.
     */
    private boolean firstPageLoaded = false;
    /**
     * Latest value from onProgressChanged, from 0 to 100, which onPageFinished compares with 100.
     */
    public int progress = 0;

    /**
     * After 5000 ms the task calls dismissDialog on the timer's background thread, whatever the
     * load state is.
     */
    private void scheduleTimeout() {//防止处于加载中的计时
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                dismissDialog();
            }
        };
        timer.schedule(task, 5 * 1000);
    }
    private boolean isWechatInstalled() {
        // 通过包名来检测是否安装了微信
         return SystemUtils.isAppInstalled(this, "com.tencent.mm");
    }
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_jdweb;
    }

    @Override
    public void showLoading() {
        setupToolbar("商品详情",true,2,"");
        scheduleTimeout();
        showMessage("网页加载中...");
        webView = (WebView) contentHelper.findView(R.id.mWebView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Cached content is used when present, even if stale, and the network only when nothing is
        // cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new JdWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress = newProgress;
                LogUtils.info(tag, "My123456 newProgress:" + newProgress);
            }
        });
    }

    @Override
    public void onRetry() {
        //获取传递过来的数据
        url = getIntent().getStringExtra("url");
        LogUtils.info(tag,"我的京东URL:"+url);
        // A missing or empty extra shows the no-data placeholder and a toast instead of loading
        // anything.
        if(StringUtils.isEmpty(url)){
            showNoData(R.drawable.meiyoushuju,"没有相关数据~",R.dimen.dp_40);
            ToastUtil.show("找不到该商品！");
        }else{
            webView.loadUrl(url);
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        // Cancelling drops a pending timeout task, and nulling makes a second call skip this
        // block.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous web page when there is one and consumes the key; otherwise the
        // default back handling runs.
        if (keyCode== KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }



    private class JdWebViewClient extends WebViewClient {
        /**
         * Referer sent with the first intercepted load starts as a fixed home-page address.
         * Afterwards it holds the last URL loaded through this client.
         */
        String lastUrl = "https://www.jd.com";

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.error(tag, "My1234567 onPageFinished:" + url);
            if (!navigated) {
                return;
            }
            if (!firstPageLoaded) {
                progress = 0;
                firstPageLoaded = true;
                return;
            }
            // Only a page reported at 100 percent reveals the WebView and closes the dialog. With
            // lower progress the dialog stays until the timer fires.
            if (progress == 100) {
                webView.setVisibility(View.VISIBLE);
                dismissDialog();
                LogUtils.error(tag, "My1234567 mProgressDialog.dismiss();");
            }
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtils.error(tag, "My1234567 onPageStarted:" + url);
        }
        // 使用网页加载url，而不是调用系统浏览器加载url
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning false for a null URL lets the WebView handle the request normally.
            if (url == null) return false;
            LogUtils.error(tag, "My1234567 url = " + url);
            navigated = true;
            try {
                url = url.trim();
                if (!url.startsWith("http")) {
                    LogUtils.error(tag, "wtf123456");
                    if (url.startsWith("weixin://wap") && !isWechatInstalled()) {
                        //当系统没有第三方支付类似微信时，进行的操作。
                        return true;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                // A failure here, such as no app being able to handle the scheme, makes the
                // WebView try the URL itself.
                return false;
            }
            // Reloads the page in this WebView with the previous URL as Referer, then records this
            // URL for the next load. Returning true stops the WebView's own loading of the
            // original request.
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", lastUrl);
            view.loadUrl(url, extraHeaders);
            lastUrl = url;
            return true;
        }
    }
}
