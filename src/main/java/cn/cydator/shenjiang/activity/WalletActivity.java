/*
 * Wallet overview for logged-in users: it fetches wallet figures from the server and animates them
 * into NumberRunningTextView counters. showLoading sizes the status-bar spacer, makes the status
 * bar translucent and routes four clicks to onClick. onRetry requests the wallet data and stores
 * it in walletInfo, and hideLoading registers the activity with EventBus. A TiXianInfoResultBean
 * event runs onRetry again so the figures refresh. The withdraw button opens WithdrawActivity only
 * when walletInfo holds a balance above zero.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.TiXianInfoResultBean;
import cn.cydator.shenjiang.bean.WalletBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.utils.permission6Utils.StatusBarUtils;
import cn.cydator.shenjiang.view.NumberRunningTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 钱包
 */

@Interceptors(LoginInterceptor.class)
public class WalletActivity extends BaseActivity {


    /**
     * Last successful server response; it stays null until onRetry succeeds, and openWithdraw
     * stops with a toast while it is null.
     */
    private WalletBean walletInfo;
    /**
     * Set by applyStatusBarHeight on KitKat and later and stays 0 below that; it is passed as
     * extra padding to the failure view so that view is not drawn under the status bar.
     */
    private int statusBarHeight = 0;

    @Override
    public boolean isUseDefaultLayout() {
        // The activity_wallet layout brings its own back button and top area, so neither the
        // default layout nor the toolbar is used.
        return false;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void showLoading() {
        // The status bar becomes translucent on the next line, so content draws beneath it; the
        // spacer view is given the bar's height to push the content down.
        applyStatusBarHeight();
        StatusBarUtil.setTranslucentStatus(hostActivity);
        contentHelper.setOnClickListener2(R.id.ll_tixianjilu, this)
                .setOnClickListener2(R.id.imgBack, this)
                .setOnClickListener2(R.id.tv_withdraw, this)
                .setOnClickListener2(R.id.ll_shourumingxi, this);
    }


    @Override
    public void onRetry() {

        RequestParams requestParams = new RequestParams();

        // A user_token is always sent, because the class is behind LoginInterceptor.
        requestParams
                .addParam("user_token", requestParams.getUserToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime());
        addSubscription(ApiClient.getInstance().getWalletInfo(requestParams.toParamString(), new LoadingSubscriber<WalletBean>(this, "数据加载中...") {
            @Override
            public void onSuccess(WalletBean walletBean) {
                hideNoData();
                // Stored before showWalletInfo, because that method reads every figure from this
                // field.
                walletInfo = walletBean;
                showWalletInfo();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                showNoDataWithPadding(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40,statusBarHeight);
            }
        }));
    }

    @Override
    public void hideLoading() {
        // Registered here and not in showLoading; onDestroy does the matching unregister.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.imgBack :
                finish();
                break;
            case R.id.ll_tixianjilu: {
                Intent intent = new Intent(hostActivity, WithdrawRecordsActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_shourumingxi: {
                Intent intent = new Intent(hostActivity, ProfitsDetailActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.tv_withdraw:
                openWithdraw();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A withdrawal result refetches the whole wallet so the balances match the new state; delivery
     * is on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(TiXianInfoResultBean bean){
        onRetry();
    }

    private void applyStatusBarHeight() {
        // Translucent status bars start at KitKat, so on older versions the spacer keeps its
        // layout height and statusBarHeight stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = StatusBarUtils.getStatusBarHeight(hostActivity);
            View v_statues = contentHelper.findView(R.id.v_statues);
            ViewGroup.LayoutParams layoutParams = v_statues.getLayoutParams();
            layoutParams.height = statusBarHeight;
        }
    }

    private void openWithdraw() {
        if (walletInfo == null) {
            ToastUtil.show("获取数据失败! ");
            return;
        }
        // getMoney is the withdrawable amount also shown in tv_withdrawable_money. For example,
        // "0.00" parses to 0.0 and shows the insufficient-balance toast, "12.5" opens
        // WithdrawActivity, and null or non-numeric text is caught, logged, and does nothing more.
        String monetStr = walletInfo.getMoney();
        double monetDouble;
        try {
            monetDouble = Double.parseDouble(monetStr);
        } catch (Exception e) {
            LogUtils.error("WalletActivity类: doRight(): 数据转换异常", e.getMessage());
            return;
        }
        if (monetDouble > 0) {
            Intent intent = new Intent(this, WithdrawActivity.class);
            startActivity(intent);
        } else {
            ToastUtil.show("余额不足, 无法提现! ");
        }
    }

    private void showWalletInfo() {
        // The title puts getTnmoney in parentheses; the four counters below are filled from the
        // same walletInfo.
        contentHelper.setText(R.id.tv_withdrawable_title,"可提现金额（"+walletInfo.getTnmoney()+"）");
        NumberRunningTextView trvDaidaozhang = (NumberRunningTextView) contentHelper.findView(R.id.tv_daidaozhang);
        NumberRunningTextView trvYitixian = (NumberRunningTextView) contentHelper.findView(R.id.tv_yitiixan);
        NumberRunningTextView trvJifen = (NumberRunningTextView) contentHelper.findView(R.id.tv_jifen);
        NumberRunningTextView trvKetixina = (NumberRunningTextView) contentHelper.findView(R.id.tv_withdrawable_money);

        trvDaidaozhang.setContent(walletInfo.getBrought_money());
        trvYitixian.setContent(walletInfo.getWithdraw_money());
        trvJifen.setContent(walletInfo.getJifen());
        trvKetixina.setContent(walletInfo.getMoney());
    }
}
