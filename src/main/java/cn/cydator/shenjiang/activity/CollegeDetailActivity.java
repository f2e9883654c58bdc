/*
 * Opens a web page from a URL passed in the intent. When it closes, it posts an UpdateScanEventBus
 * carrying the position and tag it was started with, so the list screen that opened it can find
 * its row. onRetry loads the URL only when it starts with "http"; otherwise it shows the failure
 * placeholder.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseWebActivity;
import cn.cydator.shenjiang.bean.eventBus.UpdateScanEventBus;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class CollegeDetailActivity extends BaseWebActivity {
    /**
     * Defaults to -1 so a missing extra gives an out-of-range position in the posted event.
     */
    private int position = -1;
    private String url = "";
    private String tag3="";

    public static void start(Context context, String url,int position, String tag) {
        Intent intent = new Intent(context, CollegeDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("position", position);
        intent.putExtra("tag", tag);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_college_detail;
    }

    @Override
    protected void onToolbarRightClick(View view) {
        super.onToolbarRightClick(view);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        setupToolbar("内容详情", true, 0, "");
        position = getIntent().getIntExtra("position", -1);
        url = getIntent().getStringExtra("url");
        tag3 = getIntent().getStringExtra("tag");
        // The share icon is assigned but the view stays hidden.
        toolbarHelper.setVisibility(R.id.normal_toolbar_rightIv, View.GONE);
        toolbarHelper.setImageResource(R.id.normal_toolbar_rightIv, R.drawable.share_article);
    }

    @Override
    public void onRetry() {
        if (!StringUtils.isEmpty(url) && url.startsWith("http")) {
            initWebView();
        } else {
            ToastUtil.show("加载失败~");
            showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_41);
        }
    }

    private void initWebView() {
        jsBridge.showDialog();
        webView.loadUrl(url);
        contentHelper.setVisibility(R.id.cy_content, View.VISIBLE);
    }

    @Override
    public void finish() {
        // Posted before super.finish() so subscribers receive the position and tag while this
        // screen closes.
        UpdateScanEventBus eventBus = new UpdateScanEventBus(position,tag3);
        EventBus.getDefault().post(eventBus);
        super.finish();
    }
}
