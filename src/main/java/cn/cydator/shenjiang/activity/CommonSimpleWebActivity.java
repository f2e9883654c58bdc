/*
 * Web page screen that takes its URL and title from the intent and can offer sharing.
 * startWithShare sets shareAble, so setupTitleBar shows a share icon and reads the share title,
 * text and image. Tapping the icon opens a popup whose platform rows send clicks to onClick, and
 * shareTo shares the opened URL to the chosen platform. An optional positive "redId" extra colours
 * the status bar and toolbar.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.application.MyApplication;
import cn.cydator.shenjiang.mobShare.ShareHelper;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.widget.MultiPopupWindow;

public class CommonSimpleWebActivity extends CommonWebActivity {

    private String shareTitle;
    private String shareContent;
    private String shareImgUrl;
    private boolean shareAble = false;
    private MultiPopupWindow sharePopup;

    public static void start(Context context, String url, String title) {
        // An empty URL starts nothing and shows nothing.
        if (!StringUtils.isEmpty(url)) {
            Intent intent = new Intent(context, CommonSimpleWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startWithShare(Context context, String url, String title, String shareTitle
            , String shareContent, String shareImgUrl) {
        if (!StringUtils.isEmpty(url)) {
            Intent intent = new Intent(context, CommonSimpleWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("shareTitle", shareTitle);
            intent.putExtra("shareContent", shareContent);
            intent.putExtra("shareImgUrl", shareImgUrl);
            // Only this entry point sets shareAble; start leaves it absent, which reads as false.
            intent.putExtra("shareAble", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void shareTo(String PlatformNname) {
        if (this != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
        // getUrl re-reads the intent, so the link shared is the one this page was opened with.
        ShareHelper.shareWebPage(PlatformNname, shareTitle, shareContent, getUrl(), shareImgUrl);
    }

    private void loadShareParams() {
        shareTitle = intent.getStringExtra("shareTitle");
        shareContent = intent.getStringExtra("shareContent");
        shareImgUrl = intent.getStringExtra("shareImgUrl");
    }

    private void showSharePopup() {
        // Built once and reused, so the platform click listeners are bound only once; the top
        // activity is used as the popup's context.
        if (sharePopup == null) {
            sharePopup = new MultiPopupWindow(MyApplication.getTopActivity(), 28);

            //绑定各分享平台的点击
            sharePopup.getHelper()
                    .setText(R.id.tv_alter_info, "文章分享至")
                    .setOnClickListener2(R.id.ll_weichat, this)
                    .setOnClickListener2(R.id.ll_weichatMoment, this)
                    .setOnClickListener2(R.id.ll_qq, this)
                    .setOnClickListener2(R.id.ll_weibo, this)
                    .setOnClickListener2(R.id.ll_qq_moment, this);
        }

        // Shown at offset 0,0 over the content root view.
        sharePopup.showAtLocation(contentHelper.getRootView(), Gravity.NO_GRAVITY, 0, 0);

    }

    @Override
    protected void onToolbarRightClick(View view) {
        super.onToolbarRightClick(view);
        showSharePopup();
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String getUrl() {
        // Read from the intent on every call; nothing is cached.
        return intent.getStringExtra("url");
    }

    @Override
    protected String getPageTitle() {
        return intent.getStringExtra("title");
    }

    @Override
    protected void setupTitleBar() {
        title = getPageTitle();
        shareAble = intent.getBooleanExtra("shareAble", false);

        // The sharing variant passes 1 to setupToolbar and puts the share icon on the right image
        // view; the plain variant passes 0.
        if (shareAble) {
            setupToolbar(title, true, 1, "");
            toolbarHelper.setImageResource(R.id.normal_toolbar_rightIv, R.drawable.share_article);

            loadShareParams();
        } else {
            setupToolbar(title, true, 0, "");
        }

        // 0, including a missing extra, means no colour; the colour change only applies on KitKat
        // and later.
        int redId = intent.getIntExtra("redId", 0);
        if (redId > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //设置状态栏颜色
                StatusBarUtil.setStatusBarColor2(hostActivity, redId);
                //设置title颜色
                toolbarHelper.setBackgroundResource(R.id.normal_toolbar_rootview, redId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The ids are the popup rows bound to this listener in showSharePopup; any other click
        // only reaches super.onClick.
        switch (v.getId()) {
            case R.id.ll_weichat:
                shareTo(Wechat.NAME);
                break;
            case R.id.ll_weichatMoment:
                shareTo(WechatMoments.NAME);
                break;
            case R.id.ll_weibo:
                shareTo(SinaWeibo.NAME);
                break;
            case R.id.ll_qq:
                shareTo(QQ.NAME);
                break;
            case R.id.ll_qq_moment:
                shareTo(QZone.NAME);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
