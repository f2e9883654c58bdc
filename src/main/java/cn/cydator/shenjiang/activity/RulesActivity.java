/*
 * Shows the usage rules for coupons and red packets in an expandable list. The standard toolbar
 * and view lookup happen in showLoading. The adapter is attached in hideLoading, which runs after
 * showLoading in the base flow. onRetry stays empty because nothing is loaded.
 */
package cn.cydator.shenjiang.activity;

import android.widget.ExpandableListView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.RuleAdapter;
import cn.cydator.shenjiang.base.BaseActivity;

/**
 * 卡券红包使用规则: 红包和卡券两组规则, 点击分组展开
 */
public class RulesActivity extends BaseActivity {

    private ExpandableListView rulesListView;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_rules;
    }

    @Override
    public void showLoading() {
        setupToolbar("规则", true, 0, "");
        // The cast expects rules_elv in activity_rules to be an ExpandableListView. hideLoading
        // relies on this field being set here.
        rulesListView = (ExpandableListView) findViewById(R.id.rules_elv);
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void hideLoading() {
        rulesListView.setAdapter(new RuleAdapter());
    }
}
