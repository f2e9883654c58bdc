/*
 * Lets the user reset the login password by entering a phone number and a new password, then
 * requests an SMS code and hands everything to InputCodeActivity. The phone field can be prefilled
 * from the "phone" extra. The password field checks every inserted chunk of text and removes any
 * chunk that fails the check. The show/hide icon flips accountPwdVisible and reapplies the input
 * type. Submitting checks the network, then runs validateInput, then sendSmsCode; only a
 * successful SMS response moves the user on.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.SMSBean;
import cn.cydator.shenjiang.listener.SimpleTextWatcher;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.NetworkUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

/**
 * Describe: 忘记密码界面
 */
public class ForgetPwdActivity extends BaseActivity {
    /**
     * Starts false, so the password is masked when the screen opens, and img_show_pwd flips it.
     */
    private boolean accountPwdVisible = false;
    private EditText accountPwdEdit;

    /**
     * Optional value passed to start; it may be null, and initInputs then leaves the phone field
     * empty.
     */
    private String phone;

    public static void start(Context activity, String phone) {
        Intent intent = new Intent(activity, ForgetPwdActivity.class);
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void showLoading() {
        // Read before initInputs, because initInputs uses it to prefill the phone field.
        phone = getIntent().getStringExtra("phone");
        initInputs();
        // This needs accountPwdEdit, which initInputs assigns, so the order of these
        // calls matters.
        updatePwdVisibility();
        bindClickListeners();
    }

    private void updatePwdVisibility() {
        if (accountPwdVisible) {
            accountPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType
                    .TYPE_CLASS_TEXT);
            contentHelper.setImageResource(R.id.img_show_pwd, R.drawable.bukan);
        } else {
            // Hidden mode needs TYPE_CLASS_TEXT combined with the password variation; visible mode
            // combines it with the visible-password variation.
            accountPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType
                    .TYPE_CLASS_TEXT);
            contentHelper.setImageResource(R.id.img_show_pwd, R.drawable.kan);
        }
        // Puts the caret back at the end of the text after the input type changes, so the user can
        // keep typing where they were.
        accountPwdEdit.setSelection(accountPwdEdit.getText().toString().length());
    }

    @Override
    public void onRetry() {

    }

    private void initInputs() {
        EditText phoneEdit = contentHelper.findView(R.id.edt_phone);
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);//赋值
            phoneEdit.setSelection(phone.length());//定位光标
        }
        // The clear icon is shown only while the phone field has text.
        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                contentHelper.setVisibility(R.id.img_clear_phone,
                        StringUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
            }
        });

        accountPwdEdit = contentHelper.findView(R.id.edt_new_pwd);
        accountPwdEdit.addTextChangedListener(new SimpleTextWatcher() {
            // editStart and editEnd hold the range of the last inserted chunk, and isError records
            // whether it was rejected. onTextChanged sets them and the following afterTextChanged
            // for the same edit uses them.
            private int editStart = 0;
            private int editEnd = 0;
            private boolean isError = false;

            @Override
            public void afterTextChanged(Editable s) {
                if (isError) {
                    // Removes only the rejected insertion. For example, a 3-character paste at
                    // position 5 that fails the check gives editStart 5 and editEnd 8, so those
                    // three characters are deleted and the earlier text stays.
                    s.delete(editStart, editEnd);
                }
                contentHelper.setVisibility(R.id.img_clear_password,
                        StringUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only the newly inserted characters (start to start + count) are checked, not the
                // whole password; a pure deletion passes an empty string.
                boolean inputResult = StringUtils.isValidPasswordInput(s.subSequence(start,
                        start + count).toString());
                // isError is recomputed on every change, so each edit is judged on its own and a
                // rejected edit does not affect the next one.
                isError = !inputResult;
                if (isError) {
                    ToastUtil.show("密码必须是6-18个英文字符、数字" +
                            "\n或符号(~!@#$%^&*()_+=\\<>)组成! ");
                    editStart = start;
                    editEnd = start + count;
                }
            }
        });
    }

    private void bindClickListeners() {
        // All five clickable views send their clicks to onClick, which tells them apart by view
        // id.
        contentHelper.setOnClickListener2(R.id.layoutBack, this)
                .setOnClickListener2(R.id.img_show_pwd, this)
                .setOnClickListener2(R.id.img_clear_phone, this)
                .setOnClickListener2(R.id.img_clear_password, this)
                .setOnClickListener2(R.id.btn_find_back, this);
    }

    @Override
    public void hideLoading() {
        StatusBarUtil.setLightStatusBar(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_show_pwd:
                // The flag is flipped first so that updatePwdVisibility applies the new mode and
                // its matching icon.
                accountPwdVisible = !accountPwdVisible;
                updatePwdVisibility();
                break;
            case R.id.img_clear_phone:
                contentHelper.setEditText(R.id.edt_phone, "")
                        .setVisibility(R.id.img_clear_phone, View.INVISIBLE);
                break;
            case R.id.img_clear_password:
                contentHelper.setEditText(R.id.edt_new_pwd, "")
                        .setVisibility(R.id.img_clear_password, View.INVISIBLE);
                break;
            case R.id.btn_find_back:
                // Bad network input stops here before validation, so no validation toast appears
                // when offline; sendSmsCode repeats this check itself.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtil.show("网络连接失败，请检查你的网络! ");
                    return;
                }
                if (!validateInput()) {
                    return;
                }
                sendSmsCode();
                break;
            default:
                break;
        }
    }

    private void sendSmsCode() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show("网络连接失败，请检查你的网络! ");
            return;
        }
        final RequestParams params = new RequestParams();
        // The request carries the device id, server time, the phone number as typed, type "1", and
        // the stored access token, or an empty string if none is stored.
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("mobile", contentHelper.getEditText(R.id.edt_phone))
                .addParam("type", "1")
                .addParam("access_token", SecurePrefs.getOrDefault("accessToken",
                        ""));
        addSubscription(ApiClient.getInstance().
                getSmsCode(params.toParamString(), new LoadingSubscriber<SMSBean>(this,
                        "获取短信验证码中...") {
                    @Override
                    public void onSuccess(SMSBean data) {
                        // The phone and password are read from the fields when the response
                        // arrives, so any edits made while waiting are what get passed on,
                        // together with an empty string, 1 and the SMS response.
                        InputCodeActivity.start(ForgetPwdActivity.this,
                                contentHelper.getEditText(R.id.edt_phone), contentHelper.getEditText(R.id.edt_new_pwd),
                                "", 1, data);
                    }

                    // A failed request does nothing here, and the user stays on this screen.
                    @Override
                    public void onFailure(String code, String msg) {

                    }
                }));
    }

    private boolean validateInput() {
        String errorMsg;
        // The checks run in a fixed order: empty phone, empty password, phone format, then
        // password rules. Only the first failure is shown, so with both fields empty the user sees
        // only the missing-phone message.
        if (StringUtils.isEmpty(contentHelper.getEditText(R.id.edt_phone))) {
            errorMsg = "请输入您的手机号! ";
        } else if (StringUtils.isEmpty(contentHelper.getEditText(R.id.edt_new_pwd))) {
            errorMsg = "请输入您的新登录密码! ";
        } else if (!StringUtils.isPhoneNumber(contentHelper.getEditText(R.id.edt_phone))) {
            errorMsg = "请输入正确的11位手机号! ";
        } else if (!StringUtils.isValidPassword(contentHelper.getEditText(R.id.edt_new_pwd))) {
            errorMsg = "密码必须是6-18个英文字符、数字" +
                    "\n或符号(~!@#$%^&*()_+=\\<>)组成! ";
        } else {
            return true;
        }
        ToastUtil.show(errorMsg);
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
