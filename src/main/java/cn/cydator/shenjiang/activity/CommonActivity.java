/*
 * Hosts one of several fragments, chosen by the integer "type" extra given to start. onRetry reads
 * the extra, and showFragment sets the toolbar title and builds the matching fragment, which
 * FragmentUtils puts into the layout. An unknown type, including the default 0, shows a "page not
 * found" title and the no-data placeholder instead.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.base.BaseFragment;
import cn.cydator.shenjiang.fragment.ShareFragment;
import cn.cydator.shenjiang.fragment.dapai.DapaiParentFragment;
import cn.cydator.shenjiang.fragment.find.GuanfangtongzhiFragment;
import cn.cydator.shenjiang.fragment.index.IndexOtherFragment;
import cn.cydator.shenjiang.utils.common.FragmentUtils;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;

public class CommonActivity extends BaseActivity {


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onRetry() {
        // Missing extra reads as 0, which falls to the default branch.
        int type = intent.getIntExtra("type", 0);
        showFragment(type);
    }

    @Override
    public void hideLoading() {
    }

    private void showFragment(int type) {

        BaseFragment fragment = null;
        switch (type) {
            case 1:
                setupToolbar("官方通知", true, 0, "");
                fragment = new GuanfangtongzhiFragment();

                break;
            case 2:
                setupToolbar("热销榜单", true, 0, "");
                fragment = new IndexOtherFragment().configure("rexiaobangdan", true);

                break;
            case 3:
                setupToolbar("大牌优选", true, 0, "");
                fragment = DapaiParentFragment.newInstance(true);

                break;
            case 4:
                // This case sets no toolbar title and only applies the light status bar.
                StatusBarUtil.applyLightStatusBar(this, hasToolbar());
                fragment = ShareFragment.newInstance();

                break;
            default:
                setupToolbar("页面未找到", true, 0, "");
                showNoData(R.drawable.meiyoushuju, "没有相关数据~", R.dimen.dp_41);
                break;
        }

        // Only the default branch leaves fragment null, so nothing is replaced there.
        if (fragment != null)
            FragmentUtils.replaceFragment(this, fragment);
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

}
