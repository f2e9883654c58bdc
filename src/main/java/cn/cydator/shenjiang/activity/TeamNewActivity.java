/*
 * Team screen that swaps two fragments in one container instead of using a pager. The left and
 * right header areas select index 0 (MembersFragment) or index 1 (ZhiTuiFragment). switchTab hides
 * both fragments, creates the chosen one on first use and recolours the header labels to mark the
 * selection. The activity registers with the default EventBus in showLoading and unregisters in
 * onDestroy, and it updates the two count labels from each UpdateMemberEvent. fragmentManager is
 * assigned in showLoading before the first switchTab call, so switchTab cannot run any earlier.
 */
package cn.cydator.shenjiang.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.eventBus.UpdateMemberEvent;
import cn.cydator.shenjiang.fragment.team.MembersFragment;
import cn.cydator.shenjiang.fragment.team.ZhiTuiFragment;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Interceptors(value = LoginInterceptor.class)
public class TeamNewActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private MembersFragment membersFragment;
    private ZhiTuiFragment zhiTuiFragment;

    /**
     * Any index other than 0 or 1 still commits a transaction that only hides fragments.
     */
    private void switchTab(int index) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding both fragments first leaves only the selected one visible after the commit.
        hideFragments(fragmentTransaction);
        switch (index) {
            case 0:
                // The first selection adds the fragment, which is visible once added; later
                // selections only show it again, so each fragment is created once.
                if (membersFragment == null) {
                    membersFragment = new MembersFragment();
                    fragmentTransaction.add(R.id.frame_content, membersFragment);
                } else {
                    fragmentTransaction.show(membersFragment);
                }
                // The selected pair of labels gets the highlight colour and the other pair gets
                // black66.
                contentHelper.setTextColor(R.id.tv_left, R.color.day_background_bound_color).setTextColor(R.id.tv_members, R.color.day_background_bound_color).setTextColor(R.id.tv_right, R.color.black66).setTextColor(R.id.tv_drivemembers, R.color.black66);
                break;
            case 1:
                if (zhiTuiFragment == null) {
                    zhiTuiFragment = new ZhiTuiFragment();
                    fragmentTransaction.add(R.id.frame_content, zhiTuiFragment);
                }
                // Runs on both paths; on first use the fragment has just been added in this same
                // transaction.
                fragmentTransaction.show(zhiTuiFragment);
                contentHelper.setTextColor(R.id.tv_left, R.color.black66).setTextColor(R.id.tv_members, R.color.black66).setTextColor(R.id.tv_right, R.color.day_background_bound_color).setTextColor(R.id.tv_drivemembers, R.color.day_background_bound_color);
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * Fragments that have not been created yet are still null and are skipped.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (membersFragment != null) {
            transaction.hide(membersFragment);
        }
        if (zhiTuiFragment != null) {
            transaction.hide(zhiTuiFragment);
        }
    }

    private void bindClickListeners() {
        contentHelper.setOnClickListener2(R.id.layout_left, this).setOnClickListener2(R.id.layout_right, this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_team_new;
    }

    @Override
    public void showLoading() {
        setupToolbar("我的团队", true, 0, "");
        // EventBus throws when a subscriber registers twice, so a repeated showLoading checks
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fragmentManager = getSupportFragmentManager();
        bindClickListeners();
        // The members tab is selected on entry.
        switchTab(0);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View v) {
        int index;
        // Clicks from any other view return without changing the tab.
        switch (v.getId()) {
            case R.id.layout_left:
                index = 0;
                break;
            case R.id.layout_right:
                index = 1;
                break;
            default:
                return;
        }
        switchTab(index);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it writes to views; the values are converted to text by
     * string concatenation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMembers(UpdateMemberEvent event) {
        contentHelper.setText(R.id.tv_members,"" + event.getMember())
                .setText(R.id.tv_drivemembers, "" + event.getZhitui());
    }
}
