/*
 * Collects a real name and an Alipay account, checks them, asks the user to confirm in a dialog,
 * then posts them with the key taken from the launching intent. Control runs from the tv_submit
 * click to confirmSubmit, then validateForm, then the dialog, and submit runs only from the
 * dialog's onFinish callback. On success an UpdateUserAccountInfo event carries the returned
 * nickname, Alipay and mobile to subscribers, and ActivityStack.finishAll is called. The two hide
 * flags decide, field by field, whether a value is both validated and sent.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.UserInfoBean;
import cn.cydator.shenjiang.bean.eventBus.UpdateUserAccountInfo;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.listener.SimpleCallback;
import cn.cydator.shenjiang.utils.ActivityStack;
import cn.cydator.shenjiang.utils.DialogHelper;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import org.greenrobot.eventbus.EventBus;

@Interceptors(LoginInterceptor.class)
public class CertificationActivity extends BaseActivity {

    /**
     * Read from the "key" extra in showLoading and sent unchanged as the key parameter; it stays
     * null if the intent has no such extra.
     */
    private String certKey;
    //是否隐藏 真实姓名
    private boolean hideRealName = false;
    //是否隐藏 支付宝帐号
    private boolean hideAlipay = false;

    /**
     * Stores key under the "key" extra, which showLoading reads back into certKey, so launching
     * this screen any other way leaves certKey null.
     */
    public static void start(Context context, String key) {
        Intent intent = new Intent(context, CertificationActivity.class);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_certification;
    }

    @Override
    public void showLoading() {
        // Registering here puts this screen in ActivityStack, so the finishAll call after a
        // successful submit covers it too.
        ActivityStack.addActivity(this);
        setupToolbar("绑定支付宝", true, 0, "");
        certKey = getIntent().getStringExtra("key");
        toolbarHelper.setVisibility(R.id.view_line, View.GONE);
        contentHelper.setOnClickListener2(R.id.tv_submit, this);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_submit:
                confirmSubmit();
                break;
        }
    }

    /**
     * Always sends device id, server time, user token, certKey and sub=1, then adds each form
     * field only when its hide flag is false, so a hidden field is left out of the request rather
     * than sent empty.
     */
    private void submit() {
        RequestParams params = new RequestParams();
        params
                .addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", params.getUserToken())
                .addParam("key", certKey)
                .addParam("sub", "1");

        if (!hideRealName) {
            params.addParam("realname", contentHelper.getEditText(R.id.edt_username));
        }

        if (!hideAlipay) {
            params.addParam("alipay", contentHelper.getEditText(R.id.edt_alipay));
        }

        addSubscription(
                ApiClient.getInstance().submitCertify(
                        params.toParamString(),
                        new LoadingSubscriber<UserInfoBean>(
                                this,
                                "数据提交中..."
                        ) {
                            @Override
                            public void onSuccess(UserInfoBean userInfoBean) {

                                // Subscribers get the values the server returned rather than the
                                // form input.
                                EventBus
                                        .getDefault()
                                        .post(
                                                new UpdateUserAccountInfo(
                                                        userInfoBean.getNickname(),
                                                        userInfoBean.getAlipay(),
                                                        userInfoBean.getMobile()
                                                )
                                        );

                                ToastUtil.show("提交成功! ");
                                ActivityStack.finishAll();
                            }

                            @Override
                            public void onFailure(String code, String message) {

                            }
                        }));
    }

    /**
     * Checks the name and then the Alipay account, and stops at the first failure with a single
     * toast. For example, a trimmed name "李" has length 1 and fails the two-character rule, and
     * "abc" as an Alipay value fails because it is neither an email nor a phone number per
     * StringUtils. A field whose hide flag is true is skipped and passes.
     */
    private boolean validateForm() {
        String errorStr = "";
        if (!hideRealName) {
            String name = contentHelper.getEditTextTrimmed(R.id.edt_username);
            if (StringUtils.isEmpty(name)) {
                errorStr = "请输入您的真实姓名! ";
                ToastUtil.show(errorStr);
                return false;
            }
            if (name.length() < 2) {
                errorStr = "姓名至少有两位哦! ";
                ToastUtil.show(errorStr);
                return false;
            }
        }
        if (!hideAlipay) {
            String alipay = contentHelper.getEditTextTrimmed(R.id.edt_alipay);
            if (StringUtils.isEmpty(alipay)) {
                errorStr = "请输入您的支付宝账号! ";
                ToastUtil.show(errorStr);
                return false;
            }
            if (!StringUtils.isEmail(alipay) && !StringUtils.isPhoneNumber(alipay)) {
                errorStr = "请输入正确的支付宝账号! ";
                ToastUtil.show(errorStr);
                return false;
            }
        }
        return true;
    }

    private void confirmSubmit() {
        if (!validateForm()) {
            return;
        }
        // The dialog body joins the name text and the Alipay text with no separator, so the user
        // sees both before anything is sent.
        DialogHelper.showFourButtonDialog(
                CertificationActivity.this,
                "请再次确认您的支付宝账号",
                contentHelper.getEditText(R.id.edt_username) + contentHelper.getEditText(R.id.edt_alipay),
                "取消",
                "确定",
                R.layout.dialog_simple,
                R.id.my_dialog_title,
                R.id.my_dialog_content,
                R.id.my_dialog_cancle,
                R.id.my_dialog_sure,
                new SimpleCallback() {
                    // onStart only closes the dialog and leaves the form as it was; onFinish
                    // submits first, then closes the dialog.
                    @Override
                    public void onStart() {
                        dismissDialog();
                    }

                    @Override
                    public void onFinish() {
                        submit();
                        dismissDialog();
                    }
                }
        );
    }
}
