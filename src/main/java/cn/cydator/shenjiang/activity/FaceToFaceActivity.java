/*
 * Shows an invite code as a QR image on a scrolling page and lets the user save a picture of that
 * page. `start` puts the code into the intent under "codeUrl", and `onRetry` reads it back.
 * `showLoading` finds the views and pads them around the system bars. `hideLoading` wires the
 * clicks and draws the QR bitmap. The save click hides the back and save controls, scrolls to the
 * top, captures the root layout, stores the image and then shows the controls again.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.mobShare.QrCodeUtils;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.BitmapUtils;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.permission6Utils.StatusBarUtils;

/**
 * Describe:面对面邀请码详情界面
 */

public class FaceToFaceActivity extends BaseActivity {
    private String codeUrl;
    private ScrollView rootLayout;
    private ImageView codeImage;
    private ImageView backButton;

    public static void start(Context activity, String inviteCode) {
        Intent intent = new Intent(activity, FaceToFaceActivity.class);
        intent.putExtra("codeUrl", inviteCode);
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity, such as the application
        // context, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.ac_facetoface;
    }

    @Override
    public void showLoading() {
        rootLayout = findViewById(R.id.root_layout);
        codeImage = findViewById(R.id.iv_code);
        backButton = findViewById(R.id.invite_iv_back);
        adjustBottomPadding();
        // The left margin is dp_15. The top margin is the status bar height plus dp_13, so the
        // back button sits below the status bar.
        ScreenUtils.setMargins2(backButton, getResources().getDimensionPixelOffset(
                R.dimen.dp_15), StatusBarUtils.getStatusBarHeight(this) +
                getResources().getDimensionPixelOffset(R.dimen.dp_13), 0, 0);
    }

    @Override
    public boolean isUseDefaultLayout() {
        return false;
    }

    @Override
    public void onRetry() {
        codeUrl = getIntent().getStringExtra("codeUrl");
    }

    @Override
    public void hideLoading() {
        contentHelper.setOnClickListener2(R.id.tv_save, this);
        backButton.setOnClickListener(this);
        // With an empty or null code, no QR is generated and the image stays blank; hideLoading
        // needs codeUrl from onRetry and backButton from showLoading.
        if (!StringUtils.isEmpty(codeUrl)) {
            Bitmap bitmap = QrCodeUtils.createQrCode(codeUrl);
            codeImage.setImageBitmap(bitmap);
        }
    }

    /**
     * 适配底部虚拟导航栏
     */
    public void adjustBottomPadding() {
        // A bottom padding equal to the navigation bar height keeps the bottom of the scroll
        // content above the on-screen navigation bar.
        rootLayout.setPadding(0, 0, 0, SystemUtils.getNavigationBarHeight(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.invite_iv_back:
                this.finish();
                break;
            case R.id.tv_save:
                // The back and save controls are hidden so they do not appear in the captured
                // image, and they are shown again once the capture and save calls return.
                contentHelper.setVisibility(R.id.invite_iv_back, View.INVISIBLE)
                        .setVisibility(R.id.tv_save, View.INVISIBLE);
                // Scrolling to the top first makes the capture start from the top of the content
                // rather than from wherever the user had scrolled.
                rootLayout.scrollTo(0, 0);
                // The saved file name is the user's nickname followed by "miandan".
                BitmapUtils.saveBitmapToAppDir(BitmapUtils.captureView(rootLayout), RequestParams.getNickname() + "miandan");
                contentHelper.setVisibility(R.id.invite_iv_back, View.VISIBLE)
                        .setVisibility(R.id.tv_save, View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
