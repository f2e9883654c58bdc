/*
 * Displays a notice's image, title, time and content passed in through Intent extras, and can
 * share it as a web page. start packs the extras, and showLoading reads the repost flag to choose
 * the toolbar. onRetry copies the strings into fields, and hideLoading binds those fields to the
 * views. The share popup is built on the first toolbar tap, and its platform buttons route through
 * onClick to ShareHelper.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.application.MyApplication;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.mobShare.ShareHelper;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.widget.MultiPopupWindow;

public class NoticeDetailActivity extends BaseActivity {

    private String title;
    private String time;
    private String content;
    private String imgUrl;
    private String shareImage;
    private String shareUrl;
    private MultiPopupWindow shareDialog;
    private boolean isRepost = false;

    public static void start(Context context, String url, String title, String time
            , String content, String shareImage, String shareUrl,boolean isRepost) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra("imgUrl", url);
        intent.putExtra("title", title);
        intent.putExtra("time", time);
        intent.putExtra("content", content);
        intent.putExtra("shareImage", shareImage);
        intent.putExtra("shareUrl", shareUrl);
        // The repost flag is stored under the key "isZhaunfa", which showLoading reads back.
        intent.putExtra("isZhaunfa", isRepost);
        // NEW_TASK lets callers start this screen from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void onToolbarRightClick(View v) {
        super.onToolbarRightClick(v);
        showShareDialog();
    }


    @Override
    public void showLoading() {
        isRepost = intent.getBooleanExtra("isZhaunfa", false);
        // Only a repost gets the toolbar's right share icon, with mode 1. Other notices use mode
        // 0.
        if (isRepost) {
            setupToolbar("内容详情", true, 1, "");
            toolbarHelper.setImageResource(R.id.normal_toolbar_rightIv, R.drawable.share_article);
        } else {
            setupToolbar("内容详情", true, 0, "");
        }
    }

    @Override
    public void onRetry() {
        // hideLoading reads these fields, so they stay null until this method has run.
        imgUrl = intent.getStringExtra("imgUrl");
        title = intent.getStringExtra("title");
        time = intent.getStringExtra("time");
        content = intent.getStringExtra("content");
        shareImage = intent.getStringExtra("shareImage");
        shareUrl = intent.getStringExtra("shareUrl");
    }

    @Override
    public void hideLoading() {
        contentHelper
                .setVisibility(R.id.img, StringUtils.isEmpty(imgUrl) ? View.GONE : View.VISIBLE)
                .setImageUrl(R.id.img, imgUrl)
                .setText(R.id.tv_title, title)
                .setText(R.id.tv_time, time)
                .setText(R.id.tv_content, content)
                .setVisibility(R.id.cl_content, View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first, and clicks on anything other than a platform button return
        // after it.
        super.onClick(v);
        String platName;
        switch (v.getId()) {
            case R.id.ll_weichat:
                platName = Wechat.NAME;
                break;
            case R.id.ll_weichatMoment:
                platName = WechatMoments.NAME;
                break;
            case R.id.ll_weibo:
                platName = SinaWeibo.NAME;
                break;
            case R.id.ll_qq:
                platName = QQ.NAME;
                break;
            case R.id.ll_qq_moment:
                platName = QZone.NAME;
                break;
            default:
                return;
        }
        share(platName);
    }

    private void share(String platName) {
        if (this != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        // Passes the title, content, shareUrl and shareImage to ShareHelper for the chosen
        // platform.
        ShareHelper.shareWebPage(platName, title, content, shareUrl, shareImage);
    }

    private void showShareDialog() {
        if (shareDialog == null) {
            // The popup is created once on the current top activity from MyApplication and reused
            // on later taps, anchored at this screen's root view.
            shareDialog = new MultiPopupWindow(MyApplication.getTopActivity(), 28);
            shareDialog.getHelper().setText(R.id.tv_alter_info, "文章分享至")
                    .setOnClickListener2(R.id.ll_weichat, this)
                    .setOnClickListener2(R.id.ll_weichatMoment, this)
                    .setOnClickListener2(R.id.ll_qq, this)
                    .setOnClickListener2(R.id.ll_weibo, this)
                    .setOnClickListener2(R.id.ll_qq_moment, this);
        }
        shareDialog.showAtLocation(contentHelper.getRootView(), Gravity.NO_GRAVITY, 0, 0);
    }
}
