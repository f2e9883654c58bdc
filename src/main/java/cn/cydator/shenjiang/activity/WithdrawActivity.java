/*
 * Lets a logged-in user withdraw platform currency to an Alipay account. loadWithdrawCondition
 * fetches the balance, the account and the currency label into tiXianInfo, money and hasAlipay.
 * validateAndWithdraw checks the typed amount against those values. It then hands off to
 * doWithdraw, which repeats the same withdraw call with sub and money added, posts the reply on
 * EventBus and closes the screen. Without an account, both the confirm button and the Alipay row
 * open VerificationActivity, and a later UpdateUserAccountInfo event marks the account as present.
 * showLoading must run before hideLoading, because hideLoading uses the views that showLoading
 * finds.
 */
package cn.cydator.shenjiang.activity;

import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.TiXianInfoResultBean;
import cn.cydator.shenjiang.bean.eventBus.UpdateUserAccountInfo;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.listener.SimpleTextWatcher;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>文件描述：提现<p>
 */
@Interceptors(value = LoginInterceptor.class)
public class WithdrawActivity extends BaseActivity{


    /** 当前可提现的平台币 */
    private double         money         = 0;
    /** 当前可提现的平台币 */
    private String         moneyText     = String.valueOf(money);

    /**
     * Last reply from the withdraw endpoint. It is null until a call succeeds, and each successful
     * load or withdrawal replaces it.
     */
    private TiXianInfoResultBean tiXianInfo;

    private EditText       etMoney;
    private TextView       tvAlipayAccount;

    private Button         btnConfirm;
    private TextView       tvMoneyWithdrawable;
    /**
     * Set from the loaded account, which can turn it either way, and forced to true by an
     * UpdateUserAccountInfo event.
     */
    private boolean  hasAlipay = false;   //用户是否有支付宝账号

    /**
     * 获取提现时的用户金额等信息
     */
    private void loadWithdrawCondition() {
        // The request carries only the token, device id and server time. doWithdraw calls the same
        // endpoint with sub and money added.
        RequestParams params = new RequestParams();
        params.addParam("user_token", params.getUserToken())
                .addParam("device_id", AppConstants.ItemConstants.deviceId)
                .addParam("stime", RequestParams.getServerTime());

        addSubscription(ApiClient.getInstance().withdraw(params.toParamString(), new LoadingSubscriber<TiXianInfoResultBean>(WithdrawActivity.this, "数据加载中...") {
            @Override
            public void onSuccess(TiXianInfoResultBean bean) {
                hideNoData();
                // Kept so validateAndWithdraw can show the currency label from getTnmoney()
                // when the input exceeds the balance.
                tiXianInfo = bean;
                String alipay = tiXianInfo.getAlipay();
                // An empty account keeps the row editable and shows a prompt. A present account is
                // displayed and the row's text is disabled.
                if (StringUtils.isEmpty(alipay)) {
                    hasAlipay = false;
                    tvAlipayAccount.setText("请填写支付宝账号");
                }else{
                    hasAlipay = true;
                    tvAlipayAccount.setText(alipay);
                    tvAlipayAccount.setEnabled(false);
                }
                try {
                    // If parsing fails, money keeps its previous value (0 on the first load) and
                    // the label shows that value.
                    money = Double.parseDouble(tiXianInfo.getMoney());
                } catch (Exception e) {
                    LogUtils.error("WithdrawActivity类: getTiXianCondition(): ", "平台币类型转换异常！");
                }
                moneyText = SystemUtils.formatDecimal(money);
                tvMoneyWithdrawable.setText("可提现的金额：" + moneyText + tiXianInfo.getTnmoney());
            }

            @Override
            public void onFailure(String code, String message) {
                // The no-data view covers the content; hideNoData in a later successful load
                // removes it.
                showNoData(R.drawable.jiazaishibai,"加载失败~", R.dimen.dp_40);
                LogUtils.info(tag, "提现失败:" + message);
            }
        }));
    }

    /**
     * 校验支付宝账号和输入的金额，通过后请求提现
     */
    private void validateAndWithdraw() {
        // Without an account, the user is sent to VerificationActivity and the amount is not
        // checked.
        if (!hasAlipay) {
            VerificationActivity.start(this);
            ToastUtil.show("请先填写支付宝账号! ");
            return;
        }

        // If the text is not a number, x stays 0, so the user sees both the input-error toast and
        // the "must be greater than 0" toast.
        double x = 0;
        try {
            x = Double.parseDouble(etMoney.getText().toString());
        } catch (Exception e) {
            ToastUtil.show("输入有误，请重新输入! ");
            e.printStackTrace();

        }
        if (x <= 0) {
            ToastUtil.show("提现金额必须大于0! ");
        } else if (x > money) {
            ToastUtil.show("输入的金额超出您可提现的" + tiXianInfo.getTnmoney() + "! ");
        } else {
            doWithdraw();
        }
    }


    /**
     * 请求提现
     */
    private void doWithdraw() {
        RequestParams params = new RequestParams();

        // The amount is sent as the raw text, not the parsed double. The watcher in hideLoading
        // has limited that text to two decimal places.
        params.addParam("user_token", params.getUserToken())
                .addParam("device_id", AppConstants.ItemConstants.deviceId)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("sub", "1")
                .addParam("money", etMoney.getText().toString());

        addSubscription(ApiClient.getInstance().withdraw(params.toParamString(), new LoadingSubscriber<TiXianInfoResultBean>(WithdrawActivity.this, "数据加载中...", true) {
            @Override
            public void onSuccess(TiXianInfoResultBean bean) {
                tiXianInfo = bean;
                try {
                    money = Double.parseDouble(tiXianInfo.getMoney());
                } catch (Exception e) {
                    LogUtils.error("WithdrawActivity类: doTiXian(): ", "平台币类型转换异常！");
                }
                moneyText = SystemUtils.formatDecimal(money);
                tvMoneyWithdrawable.setText("可提现的金额：" + moneyText + tiXianInfo.getTnmoney());

                // Hands the new reply to any EventBus subscriber of TiXianInfoResultBean before
                // the screen closes.
                EventBus.getDefault().post(tiXianInfo);
                finish();
            }

            @Override
            public void onFailure(String code, String message) {
                // On failure the screen stays open with the typed amount, and only a log entry is
                // written.
                LogUtils.info(tag, "提现失败2:" + message);
            }
        }));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void showLoading() {
        cn.cydator.shenjiang.utils.uiUtils.ViewWrapUtils.wrapContentView(this);

        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        // The Alipay row here and the confirm button in hideLoading both route to onClick.
        findViewById(R.id.ll_alipay).setOnClickListener(this);

        setupToolbar("提现", true, 0, "");

        etMoney = (EditText) findViewById(R.id.edt_money);
        tvAlipayAccount = (TextView) findViewById(R.id.tv_alipay_account);
        tvMoneyWithdrawable = (TextView) findViewById(R.id.tv_money_withdrawable);
    }

    @Override
    public void onRetry() {
        // Each call issues a fresh condition load, which again updates the account row and balance
        // label.
        loadWithdrawCondition();
    }

    @Override
    public void hideLoading() {
        // Paired with unregister in onDestroy. EventBus throws if the same subscriber registers
        // twice, so hideLoading must run only once per instance.
        EventBus.getDefault().register(this);

        etMoney.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Applies the two-decimal limit first. Any non-empty text then enables the button
                // with the theme background, and empty text disables it with the gray one.
                SystemUtils.limitDecimalPlaces(s, 2, "只能精确到2位小数哦!");
                if (etMoney.getText().length() > 0) {
                    btnConfirm.setEnabled(true);
                    btnConfirm.setBackgroundResource(R.drawable.yuanjiao_filled_theme_radius22);
                } else {
                    btnConfirm.setEnabled(false);
                    btnConfirm.setBackgroundResource(R.drawable.yuanjiao_filled_gray_dd_radius22);
                }
            }
        });
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_alipay:    //修改支付宝
                // Once an account exists, tapping the row does nothing.
                if (!hasAlipay) {
                    VerificationActivity.start(this);
                }
                break;
            case R.id.btn_confirm:
                validateAndWithdraw();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it updates tvAlipayAccount. A null event is ignored; any
     * other event marks the account present and shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(UpdateUserAccountInfo info) {
        if (info != null) {
            hasAlipay = true;
            tvAlipayAccount.setText(info.getAlipay());
        }
    }
}
