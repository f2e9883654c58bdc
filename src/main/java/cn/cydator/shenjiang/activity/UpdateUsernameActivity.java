/*
 * Edits the user's nickname. The current name arrives in the username intent extra and is shown in
 * the field. A watcher tracks whether the trimmed text is non-blank and different from it, and
 * tints the toolbar's right-hand text to match. Tapping that text submits only in that case; on
 * success it caches the returned nickname, posts the updated account details over EventBus and
 * closes.
 */
package cn.cydator.shenjiang.activity;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.UserInfoBean;
import cn.cydator.shenjiang.bean.eventBus.UpdateUserAccountInfo;
import cn.cydator.shenjiang.listener.SimpleTextWatcher;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改用户名界面
 */
public class UpdateUsernameActivity extends BaseActivity {
    //昵称输入框
    private EditText edtUsername;
    //字数统计
    private TextView tvCount;
    //原始名字
    private String originalUsername = "";
    //名字改变了吗
    private boolean nameChanged = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_update_username;
    }

    @Override
    public void showLoading() {
        setupToolbar("修改昵称", true, 2, "保存");
        edtUsername = (EditText) contentHelper.findView(R.id.edt_username);
        tvCount = (TextView) contentHelper.findView(R.id.tv_count);
    }

    @Override
    public void onRetry() {
        // Reads the current nickname; hideLoading uses it for the text, the cursor and the
        // counter, so it must be set before hideLoading runs.
        originalUsername = intent.getStringExtra("username");
    }

    @Override
    public void hideLoading() {
        edtUsername.setText(originalUsername);
        edtUsername.setSelection(originalUsername.length());
        tvCount.setText(originalUsername.length() + "/20");
        // The watcher is added after setText, so filling in the original name does not mark it as
        // changed.
        edtUsername.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the untrimmed length, while the change check trims: with the
                // original "Tom", typing "Tom " shows 4/20 but leaves nameChanged false.
                tvCount.setText(s.toString().length() + "/20");
                if (!"".equals(s.toString().trim()) && !originalUsername.equals(s.toString().trim())) {
                    nameChanged = true;
                    toolbarHelper.setTextColor(R.id.normal_toolbar_rightTv, R.color.theme);
                } else {
                    nameChanged = false;
                    toolbarHelper.setTextColor(R.id.normal_toolbar_rightTv, R.color.black66);
                }
            }
        });
    }

    @Override
    protected void onToolbarRightClick(View v) {
        super.onToolbarRightClick(v);
        if (nameChanged) {
            submitUsername();
        } else {
            // When nothing has changed, the message tells an all-space entry apart from one that
            // equals the original name.
            ToastUtil.show("".equals(edtUsername.getText().toString().trim()) ? "请输入您的昵称, 昵称不能为全空格! " : "两次昵称一样, 无需修改哦! ");
        }
    }

    /**
     * 提交名字修改
     */
    private void submitUsername() {
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", params.getUserToken())
                .addParam("nickname", edtUsername.getText().toString().trim())
                .addParam("sub", "1");
        // Sends the trimmed nickname; on success the nickname from the response, not the typed
        // text, is cached and posted together with its alipay and mobile values.
        addSubscription(ApiClient.getInstance().updateUserInfo(params.toParamString(), new LoadingSubscriber<UserInfoBean>(this, "数据提交中...", true) {
            @Override
            public void onSuccess(UserInfoBean model) {
                //更新缓存内容
                SecurePrefs.put("nickname", model.getNickname());
                //修改用户账户信息监听
                EventBus.getDefault().post(new UpdateUserAccountInfo(model.getNickname(), model.getAlipay(), model.getMobile()));
                finish();
            }

            @Override
            public void onFailure(String resultCode, String message) {
            }
        }));
    }
}
