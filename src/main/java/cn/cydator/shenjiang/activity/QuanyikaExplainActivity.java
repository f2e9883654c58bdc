/*
 * Static explanation page for the benefit card: start launches it, and it shows a fixed layout
 * under a titled toolbar while its retry and loading hooks do nothing.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseActivity;

public class QuanyikaExplainActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, QuanyikaExplainActivity.class));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.quan_rule_layout;
    }

    @Override
    public void showLoading() {
        setupToolbar("权益卡说明", true, 0, "");

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void hideLoading() {

    }
}
