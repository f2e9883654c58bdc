package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.utils.common.ToastUtil;

public class AboutActivity extends BaseActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void showLoading() {
        // The layout id is returned from getContentLayoutId, and view setup happens in showLoading.
        setupToolbar("关于我们", true, 0, "");
        // The version text is a fixed string, so the label reads "版本：V1.0.0" whatever build is
        // installed.
        contentHelper.setOnClickListener2(R.id.layout_pingfen, this).
                setText(R.id.tv_version_name, "版本：V" + "1.0.0");
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_pingfen:
                try {
                    // getPackageName() makes the market link point at this app's own listing.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.show("您的手机没有安装Android应用市场！");
                    e.printStackTrace();
                }
                break;

        }
    }
}
