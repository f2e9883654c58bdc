/*
 * Binding page built on BaseWebActivity. showLoading titles the toolbar and reads the "url" extra.
 * onRetry shows jsBridge's dialog, loads that URL and reveals cy_content, so showLoading must run
 * before it.
 */
package cn.cydator.shenjiang.activity;

import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseWebActivity;

public class TbBindIDWebview extends BaseWebActivity {
    private String pageUrl;

    private void initWebView() {
        jsBridge.showDialog();
        webView.loadUrl(pageUrl);
        ViewHelper.setVisibility(R.id.cy_content, View.VISIBLE);
    }


    @Override
    public int getContentLayoutId() {
        return super.getContentLayoutId();
    }

    @Override
    public void showLoading() {
        super.showLoading();
        setupToolbar("绑定店长ID", true, 0, "");
        pageUrl = intent.getStringExtra("url");
    }

    @Override
    public void onRetry() {
        initWebView();
    }
}
