/*
 * Shows a fixed rule page for inviting friends, laid out under a translucent status bar. The
 * showLoading hook applies the insets and margins, and hideLoading wires the two buttons, both of
 * which only close the page.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.permission6Utils.StatusBarUtils;

public class InviteFriendRuleActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, InviteFriendRuleActivity.class));
    }

    @Override
    public boolean isUseDefaultLayout() {
        return false;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.ac_inviterule_detail;
    }

    @Override
    public void showLoading() {
        StatusBarUtil.applyLightStatusBar(this, false);
        // With a translucent status bar the content draws beneath it. That is why the back button
        // below is pushed down by the status bar height plus 13dp.
        StatusBarUtil.setTranslucentStatus(this);

        applyRootPadding();

        //返回按钮放到状态栏下方
        ScreenUtils.setMargins2(ViewHelper.findView(R.id.v_back), getResources().getDimensionPixelOffset(R.dimen.dp_15)
                , StatusBarUtils.getStatusBarHeight(this) + getResources().getDimensionPixelOffset(R.dimen.dp_13),
                0, 0);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void hideLoading() {
        ViewHelper
                .setOnClickListener2(R.id.v_back, this)
                .setOnClickListener2(R.id.tv_zhuan, this);
    }

    public void applyRootPadding() {
        // Bottom padding equals the navigation bar height reported by SystemUtils; left, top and
        // right stay 0.
        ViewHelper.findView(R.id.root_layout).setPadding(0, 0, 0, SystemUtils.getNavigationBarHeight(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both the back view and tv_zhuan just finish the activity. Other ids do nothing
            // beyond what super.onClick already did.
            case R.id.v_back:
            case R.id.tv_zhuan:
                finish();
                break;

            default:
                break;
        }
    }
}
