/*
 * Shows the user's Taobao cart in a WebView, pulls the cart's item ids out of the page HTML, and
 * sends them with the user's session parameters to the queryYiJianFanLi API. onRetry sets up two
 * WebViews: taobaoWebView loads the cart page, and 2.5 seconds after each page finishes a script
 * hands its HTML to TBShopCarJsBridge. myShopCarWebView only displays the cart URL that
 * BaichuanUtils returns. The bridge fills itemIds and itemIdsText. The tv_chafanli click handler
 * reads them to make the request and opens MyShopCarActivity with the response.
 */
package cn.cydator.shenjiang.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.YiJianFanLiBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.interceptor.AccountInterceptor;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.BaichuanUtils;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.util.ArrayList;

import org.jsoup.nodes.Element;

@Interceptors(value = {LoginInterceptor.class, AccountInterceptor.class})
public class TBShopCarWebActivity extends BaseActivity {

    // taobaoWebView is the view whose HTML is read for item ids; myShopCarWebView is only loaded,
    // never read.
    private WebView taobaoWebView, myShopCarWebView;
    // Comma-joined copy of itemIds such as "A,B,C", rebuilt in full by showSource and sent as-is
    // in the request.
    private StringBuffer itemIdsText = new StringBuffer();
    private final String cartUrl = "https://cart.taobao.com/cart.htm";
    // Distinct item ids in the order they were first seen. Nothing in this class removes entries,
    // so ids captured from earlier page loads stay in the list.
    private ArrayList<String> itemIds = new ArrayList<>();

    @Override
    public int getContentLayoutId() {
        return R.layout.ac_shopcar;
    }

    // Sets the toolbar title and binds both WebViews; onRetry dereferences them, so this has to
    // run before it.
    @Override
    public void showLoading() {
        setupToolbar("淘宝购物车", true, 0, "");
        taobaoWebView = (WebView) findViewById(R.id.webview_shopcar);
        myShopCarWebView = (WebView) findViewById(R.id.webview_myshopcar);
    }

    @Override
    public void onRetry() {
        showMessage("数据加载中");
        // Both views are configured and start loading here; item ids exist only after
        // taobaoWebView's page has finished and the delayed script has run.
        initMyShopCarWebView();
        initTaobaoWebView();
    }

    @Override
    public void hideLoading() {
        ViewHelper.setOnClickListener2(R.id.tv_chafanli, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_chafanli:
                // Until the bridge has captured at least one id, the id text would be empty, so
                // the user is asked to retry instead of sending a request.
                if (itemIds.isEmpty()) {
                    ToastUtil.show("数据加载中，请稍后重试");
                    return;
                }
                LogUtils.error("TBShopCarWebActivity", itemIds.size() + "》》" + itemIdsText.toString());
                RequestParams mParams = new RequestParams();
                // These session fields are serialized by toParamString; the item ids are not among
                // them but go as a separate argument.
                mParams.addParam("user_token", mParams.getUserToken())
                        .addParam("stime", RequestParams.getServerTime())
                        .addParam("device_id", AppConstants.ItemConstants.storagePath)
                        .addParam("user_id", RequestParams.getUserId())
                        .addParam("is_refresh", 1)
                        .addParam("access_token", mParams.getAccessToken());
                addSubscription(ApiClient.getInstance().queryYiJianFanLi(mParams.toParamString(), itemIdsText.toString(), new LoadingSubscriber<YiJianFanLiBean>(this,
                        "一键转换中") {

                    @Override
                    public void onSuccess(YiJianFanLiBean data) {
                        LogUtils.info("TBShopCarWebActivity", "返利商品数量：" + data.getGoods_list().size());
                        // Passes the whole response object on, not just the goods list logged
                        // above.
                        MyShopCarActivity.start(TBShopCarWebActivity.this, data);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {

                    }
                }));
                break;
        }
    }

    private void initMyShopCarWebView() {
        myShopCarWebView.getSettings().setJavaScriptEnabled(true);
        myShopCarWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.info("TBShopCarWebActivity", "url:" + url);
                // Loading the URL in the same view and returning true keeps navigation inside this
                // WebView instead of handing it to an external browser.
                view.loadUrl(url);
                return true;
            }
        });
        myShopCarWebView.setWebChromeClient(new WebChromeClient());
        BaichuanUtils utils = new BaichuanUtils();
        String tbUrl = utils.getCartUrl((Activity) this);
        LogUtils.info("TBShopCarWebActivity", "tbUrl:" + tbUrl);
        myShopCarWebView.loadUrl(tbUrl);
    }

    private void initTaobaoWebView() {
        WebSettings setting = taobaoWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        // A 1 percent initial scale asks for the smallest zoom the WebView allows, so the cart
        // page opens zoomed out.
        taobaoWebView.setInitialScale(1);
        setting.setSupportZoom(true);// 支持缩放
        setting.setDisplayZoomControls(true);// 支持缩放以及显示缩放图标
        setting.setBuiltInZoomControls(true);
        // Page scripts reach TBShopCarJsBridge as window.local_obj; the script injected in
        // onPageFinished uses that exact name, so the two strings must stay in step.
        taobaoWebView.addJavascriptInterface(new TBShopCarJsBridge(), "local_obj");
        taobaoWebView.setWebViewClient(new ShopCarWebViewClient());
        taobaoWebView.setWebChromeClient(new ShopCarChromeClient());
        taobaoWebView.loadUrl(cartUrl);
    }

    final class TBShopCarJsBridge {
        @JavascriptInterface
        public void showSource(String html) {
            LogUtils.info("TBShopCarWebActivity", "1111111111111111111111");
            for (Element item : org.jsoup.Jsoup.parse(html).getAllElements()) {
                // select("div") includes the element itself when it is a div, and attr returns the
                // value from the first match that has the attribute. Example: for body containing
                // div A and div B, html and body both yield A, div A yields A and div B yields B.
                // After the contains check, itemIds is [A, B].
                String itemId = item.select("div").attr("data-itemid");
                if (!StringUtils.isEmpty(itemId) && !itemIds.contains(itemId)) {
                    itemIds.add(itemId);
                }
            }
            // 每次都根据完整的列表重新拼接
            itemIdsText.setLength(0);
            for (int i = 0; i < itemIds.size(); i++) {
                // Every id but the last is followed by a comma, so ["1","2","3"] becomes "1,2,3"
                // with no trailing separator.
                if (i != itemIds.size() - 1) itemIdsText.append(itemIds.get(i)).append(",");
                else itemIdsText.append(itemIds.get(i));
            }
            dismissDialog();
        }
    }

    final class ShopCarWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(final WebView view, String url) {
            LogUtils.info("TBShopCarWebActivity", "onPageFinished");
            // Waiting 2500 ms after onPageFinished lets content that scripts add after the load
            // appear in the captured HTML. Every finished page, redirects included, schedules its
            // own capture.
            taobaoWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Sends the full inner HTML of the document to showSource through the
                    // "local_obj" bridge registered in initTaobaoWebView.
                    view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML);");
                }
            }, 2500);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtils.info("TBShopCarWebActivity", "onPageStarted");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.info("TBShopCarWebActivity", "shouldOverrideUrlLoading");
            // Same as for myShopCarWebView: every navigation is loaded here and reported as
            // handled.
            view.loadUrl(url);
            return true;
        }
    }

    private class ShopCarChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only logs the load progress; nothing depends on it.
            LogUtils.error("TBShopCarWebActivity", ">>>>>onPageFinished   " + newProgress);
        }
    }
}
