/*
 * Shows a web page whose address arrives in the "url" intent extra. start builds that intent with
 * FLAG_ACTIVITY_NEW_TASK so it can be launched from a context that is not an activity. showLoading
 * reads the extra, and onRetry loads it only when it is non-empty and begins with "http", which
 * also covers https; otherwise it shows a toast and the failure view.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseWebActivity;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

/**
 * 赚钱指南
 */

public class InviteFriendGuideActivity extends BaseWebActivity{
    /**
     * Stays empty until showLoading reads the extra, so an onRetry before that call takes the
     * failure branch.
     */
    private String url="";
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, InviteFriendGuideActivity.class);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    public int getContentLayoutId() {
        return R.layout.ac_invitefriend_guid;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        setupToolbar("赚钱指南", true, 0, "");
        url=getIntent().getStringExtra("url");
    }

    @Override
    public void onRetry() {
        if (StringUtils.isEmpty(url) || !url.startsWith("http")) {
            ToastUtil.show("加载失败~");
            showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_41);
            return;
        }
        initWebView();
    }

    private void initWebView(){
        // The dialog is shown before the page starts loading, and the content container becomes
        // visible once loading begins.
        jsBridge.showDialog();
        webView.loadUrl(url);
        contentHelper.setVisibility(R.id.cy_content, View.VISIBLE);
    }

}
