/*
 * Shows a member center screen whose tabs each switch one shared container to a different
 * fragment. The user data passed in the launching intent is read when the screen is set up and is
 * later handed to the level fragment. Each tab click goes through onClick to showTab. showTab
 * greys every tab, hides every known fragment, then adds or shows the chosen one and colors its
 * tab, all in one transaction. The third tab is shown only when RequestParams.isDirector() is
 * true.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.UserInfoResultBean;
import cn.cydator.shenjiang.fragment.DengJiFragment;
import cn.cydator.shenjiang.fragment.MemberFragment;
import cn.cydator.shenjiang.fragment.ZongJianFragment;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;
import cn.cydator.shenjiang.utils.common.SystemUtils;

/**
 * 会员中心页面
 */
@Interceptors(value = LoginInterceptor.class)
public class MemberCenterActivity extends BaseActivity {
    /**
     * Tab index that onRetry passes to showTab; 0 is the member home tab.
     */
    private int currentTab = 0; // 当前Tab页面索引

    private TextView homeTab; // 首页Tab
    private TextView denjiTab;// 等级Tab
    private TextView zhongjianTab;

    /**
     * Fragment references stay null until the tab is first opened or the fragment is found by tag
     * in the fragment manager, and are then reused on later switches.
     */
    private Fragment memberFragment; // 首页Fragment
    private Fragment dengjiFragment; // 等级Fragment
    private Fragment zongjianFragment;
    //传过来的 用户数据
    private UserInfoResultBean.UserInfoBean userInfo = null;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_membercenter;
    }

    @Override
    public void showLoading() {
        // Reads the extra that start() stores under "userInfo"; it is null when the activity was
        // started without it, and then DengJiFragment is created with no arguments.
        userInfo = (UserInfoResultBean.UserInfoBean) this.getIntent().getSerializableExtra("userInfo");
        StatusBarUtil.setLightStatusBar(hostActivity);
        /**
         * 初始化标题栏
         */
        setupToolbar("会员中心", true, 0, "");
        homeTab = (TextView) findViewById(R.id.member_home);
        denjiTab = (TextView) findViewById(R.id.member_denji);
        zhongjianTab = (TextView) findViewById(R.id.zhongjian);
        // For non-directors the third tab is GONE, so it cannot be clicked and showTab(2) is not
        // reached from a click.
        zhongjianTab.setVisibility(!RequestParams.isDirector() ? View.GONE : View.VISIBLE);
        // The activity itself listens for the clicks, and onClick tells the tabs apart by view id.
        homeTab.setOnClickListener(this);
        denjiTab.setOnClickListener(this);
        zhongjianTab.setOnClickListener(this);
    }

    @Override
    public void hideLoading() {


    }

    @Override
    public void onRetry() {
        // Rebuilds the visible tab through the same path as a click, so hiding, adding and
        // coloring stay consistent.
        showTab(currentTab);
    }


    /**
     * 从当前Activity跳转到MemberCenterActivity
     */
    public static void start(Context activity, UserInfoResultBean.UserInfoBean userInfo) {
        // The key "userInfo" must match the key read back in showLoading; the bean travels as a
        // Serializable extra.
        Intent intent = new Intent(activity, MemberCenterActivity.class);
        intent.putExtra("userInfo", userInfo);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Maps each tab id to a tab index (member_home → 0, member_denji → 1, zhongjian → 2);
        // clicks on any other id change nothing here.
        switch (v.getId()) {
            case R.id.member_home: // 首页Fragment
                showTab(0);
                break;
            case R.id.member_denji: // 等级Fragment
                showTab(1);
                break;
            case R.id.zhongjian:
                showTab(2);
                break;
        }
    }

    private void showTab(int idx) {
        // Colors are reset first so that after the switch only the chosen tab has the theme color.
        resetTabColors();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding every known fragment before the switch leaves only the chosen one visible; for
        // example, going from tab 0 to tab 1 hides the member fragment and then adds or shows the
        // level fragment.
        hideFragments(transaction);
        switch (idx) {
            case 0:
                // The tag lookup finds a fragment the manager still holds, for example after the
                // activity is recreated, so a second copy is not added under the same tag. A
                // fragment found this way is shown rather than added again.
                if (memberFragment == null) {
                    memberFragment = getSupportFragmentManager().findFragmentByTag("member");
                    if (memberFragment == null) {
                        memberFragment = new MemberFragment();
                        transaction.add(R.id.fragment_container, memberFragment, "member"); // 首页
                    } else {
                        transaction.show(memberFragment);
                    }
                } else {
                    transaction.show(memberFragment);
                }
                homeTab.setTextColor(SystemUtils.getColor2(R.color.theme));
                break;
            case 1:
                if (dengjiFragment == null) {
                    dengjiFragment = getSupportFragmentManager().findFragmentByTag("dengji");
                    if (dengjiFragment == null) {
                        // The user data is passed only when the intent carried it, through the
                        // newInstance factory.
                        if (userInfo != null) {
                            dengjiFragment = DengJiFragment.newInstance(userInfo);
                        } else {
                            dengjiFragment = new DengJiFragment();
                        }
                        transaction.add(R.id.fragment_container, dengjiFragment, "dengji"); // 等级
                    }
                } else {
                    transaction.show(dengjiFragment);
                }
                denjiTab.setTextColor(SystemUtils.getColor2(R.color.theme));
                break;
            case 2:
                if (zongjianFragment == null) {
                    zongjianFragment = getSupportFragmentManager().findFragmentByTag("zongjian");
                    if (zongjianFragment == null) {
                        zongjianFragment = new ZongJianFragment();
                        transaction.add(R.id.fragment_container, zongjianFragment, "zongjian");
                    }
                } else {
                    transaction.show(zongjianFragment);
                }
                zhongjianTab.setTextColor(SystemUtils.getColor2(R.color.theme));
                break;
        }
        // A single commit applies the hides and the add or show together.
        transaction.commit();
    }

    /**
     * Fragments not yet assigned are first looked up by tag in the manager, so restored fragments
     * are hidden too.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (memberFragment == null) {
            memberFragment = getSupportFragmentManager().findFragmentByTag("member");
        }
        if (dengjiFragment == null) {
            dengjiFragment = getSupportFragmentManager().findFragmentByTag("dengji");
        }
        if (zongjianFragment == null) {
            zongjianFragment = getSupportFragmentManager().findFragmentByTag("zongjian");
        }
        if (memberFragment != null) {
            transaction.hide(memberFragment);
        }
        if (dengjiFragment != null) {
            transaction.hide(dengjiFragment);
        }
        if (zongjianFragment != null) {
            transaction.hide(zongjianFragment);
        }
    }

    /**
     * Puts all three tabs back to the unselected grey before showTab colors one of them.
     */
    private void resetTabColors() {
        homeTab.setTextColor(SystemUtils.getColor2(R.color.black99));
        denjiTab.setTextColor(SystemUtils.getColor2(R.color.black99));
        zhongjianTab.setTextColor(SystemUtils.getColor2(R.color.black99));
    }


}
