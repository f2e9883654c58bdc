/*
 * Shows four tabbed pages of invite-reward progress. Each page is backed by an
 * InviteProgressFragment built with an index from 1 to 4, and each tab shows a fixed title above a
 * second line of text. Setup is split across three overrides that share fields and must run in
 * this order: showLoading reads the extras and finds the views, onRetry fills the fragment list,
 * and hideLoading builds the adapter and tab views from both. Tab colours follow the selection,
 * and selecting a tab also asks its fragment to load. bindBountySchedule later overwrites each
 * tab's second line with amounts from a server bean.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.InviteProgressBean;
import cn.cydator.shenjiang.fragment.InviteProgressFragment;
import cn.cydator.shenjiang.utils.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class InviteProgressActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Second-line labels passed in through start. hideLoading reads one entry per tab, so the list
     * needs at least four entries or get(i) throws IndexOutOfBoundsException.
     */
    private ArrayList<String> personList;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Titles by tab position. This array's length must match the fragment count, because
     * hideLoading indexes it up to getCount() - 1.
     */
    private String[] tabTitles = {"待下单", "在路上", "已获得", "已失效"};
    private InviteProgressPagerAdapter pagerAdapter;
    private int currentItem;

    @Override
    public int getContentLayoutId() {
        return R.layout.ac_inviteprogress;
    }

    /**
     * The extra keys used here must match the ones showLoading reads back. For example, start(ctx,
     * list, 2) opens with the third page selected.
     */
    public static void start(Context context, ArrayList<String> personList, int currentItem) {
        Intent intent = new Intent(context, InviteProgressActivity.class);
        intent.putStringArrayListExtra("personList", personList);
        intent.putExtra("currentItem", currentItem);
        context.startActivity(intent);
    }

    @Override
    public void showLoading() {
        // A missing list leaves personList null, and hideLoading then fails on personList.get. A
        // missing currentItem falls back to page 0.
        personList = getIntent().getStringArrayListExtra("personList");
        currentItem = getIntent().getIntExtra("currentItem", 0);
        setupToolbar("奖励进度", true, 0, "");
        tabLayout = (TabLayout) findViewById(R.id.pst_tablayout);
        viewPager = (ViewPager) findViewById(R.id.vp_inviteprogress);

    }

    @Override
    public void onRetry() {
        // Adds one fragment per tab, with indexes 1 to 4 lining up with tabTitles positions 0 to
        // 3. The list is never cleared, so this must run exactly once before hideLoading; each
        // further call adds four more fragments, and the tab loop then reads past the end of
        // tabTitles.
        fragments.add(InviteProgressFragment.newInstance(1));
        fragments.add(InviteProgressFragment.newInstance(2));
        fragments.add(InviteProgressFragment.newInstance(3));
        fragments.add(InviteProgressFragment.newInstance(4));
    }

    @Override
    public void hideLoading() {
        // Needs viewPager from showLoading and the filled list from onRetry. The adapter keeps
        // this same list object rather than a copy.
        pagerAdapter = new InviteProgressPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Set before the tab loop so that getCurrentItem() below reports the requested page when
        // the colours are chosen.
        viewPager.setCurrentItem(currentItem);
        // setupWithViewPager creates the tabs from the adapter, so getTabAt(i) returns tabs only
        // after this call.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.item_tab_inviteprogress);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.title);
            TextView textView1 = (TextView) tab.getCustomView().findViewById(R.id.tab1);
            if (i == viewPager.getCurrentItem()) {
                textView.setTextColor(getResources().getColor(R.color.theme));
                textView1.setTextColor(getResources().getColor(R.color.theme));
            } else {
                textView.setTextColor(getResources().getColor(R.color.black99));
                textView1.setTextColor(getResources().getColor(R.color.black99));
            }
            textView.setText(tabTitles[i]);
            textView1.setText(personList.get(i));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.title);
                TextView textView1 = (TextView) tab.getCustomView().findViewById(R.id.tab1);
                textView.setTextColor(getResources().getColor(R.color.theme));
                textView1.setTextColor(getResources().getColor(R.color.theme));
                viewPager.setCurrentItem(tab.getPosition());
                // Sets the visible hint before calling loadIfVisible, so the selected page's
                // fragment is flagged visible at the moment it is asked to load.
                if (fragments.get(tab.getPosition()) instanceof InviteProgressFragment) {
                    InviteProgressFragment fragment = (InviteProgressFragment) fragments.get(tab.getPosition());
                    fragment.setUserVisibleHint(true);
                    fragment.loadIfVisible();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Turns the label back to grey so that only the selected tab shows the theme
                // colour.
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.title);
                TextView textView1 = (TextView) tab.getCustomView().findViewById(R.id.tab1);
                textView.setTextColor(getResources().getColor(R.color.black99));
                textView1.setTextColor(getResources().getColor(R.color.black99));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private class InviteProgressPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        private InviteProgressPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Must run after hideLoading, since it needs pagerAdapter and each tab's custom view.
     * Positions 0 to 3 map, in order, to the bean's four amounts, and each amount is followed by
     * the coin name; for example, an amount of 12 with coin name X shows "12X".
     */
    public void bindBountySchedule(InviteProgressBean bean) {
        InviteProgressBean.BountyScheduleBean bountyScheduleBean = bean.getBounty_schedule();
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TextView textView1 = (TextView) tab.getCustomView().findViewById(R.id.tab1);
            switch (i) {
                case 0:
                    textView1.setText(bountyScheduleBean.getInvite_dxd_money() + RequestParams.getCoinName());
                    break;
                case 1:
                    textView1.setText(bountyScheduleBean.getInvite_zls_money() + RequestParams.getCoinName());
                    break;
                case 2:
                    textView1.setText(bountyScheduleBean.getInvite_ydz_money() + RequestParams.getCoinName());
                    break;
                case 3:
                    textView1.setText(bountyScheduleBean.getInvite_ysx_money() + RequestParams.getCoinName());
                    break;
            }
        }
    }


}
