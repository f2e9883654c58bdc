/*
 * Hosts three tabbed child pages below a status-bar spacer, pairing a ViewPager with a tab strip.
 * showLoading sizes the spacer, and onRetry appends the three child fragments to the shared list.
 * hideLoading finds the views, colours the tab text and wires up an adapter that reads that list
 * and the title array by position. Only the first child page receives the activity given to
 * setActivity.
 */
package cn.cydator.shenjiang.fragment.business;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseFragment;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.permission6Utils.StatusBarUtils;
import cn.cydator.shenjiang.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class BusinessFragment extends BaseFragment {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private View statusBarView;

    private Activity activity;

    /**
     * Stays 0 below KitKat, where the spacer keeps whatever the layout defines.
     */
    private int statusBarHeight = 0;

    private List<Fragment> fragments;
    /**
     * getPageTitle reads this array by pager position, so each entry must line up with the
     * fragment added at the same index in onRetry.
     */
    private String[] pageTitles = new String[]{"每日爆款", "宣传素材", "示例学堂"};

    public BusinessFragment() {
        fragments = new ArrayList<>();
    }

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarView = toolbarHelper.findView(R.id.v_statues);
            ViewGroup.LayoutParams statusBarLayoutParams = statusBarView.getLayoutParams();
            statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
            // The spacer takes the measured status bar height before it is shown.
            statusBarLayoutParams.height = statusBarHeight;
            statusBarView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_business;
    }

    /**
     * Returns this so it can be chained after the constructor. Call it before onRetry, which
     * passes the activity to HotStyleFragment.
     */
    public BusinessFragment setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    @Override
    public void showLoading() {
        initStatusBar();
    }

    @Override
    public void onRetry() {
        if (fragments == null) fragments = new ArrayList<>();

        // The list is appended to, not cleared, so each call adds three more pages.
        fragments.add(new HotStyleFragment().setActivity(activity));
        fragments.add(new PublicityFragment());
        fragments.add(new CollegeFragment());
    }

    @Override
    public void hideLoading() {
        tabStrip = (PagerSlidingTabStrip) toolbarHelper.findView(R.id.tabs);
        viewPager = (ViewPager) toolbarHelper.findView(R.id.pager);

        tabStrip.setTextColor(SystemUtils.getColor2(R.color.black66));
        tabStrip.setSelectedTabTextColor(SystemUtils.getColor2(R.color.theme));
        // The child fragment manager keeps the pages nested inside this fragment, and the adapter
        // holds the same list that onRetry fills.
        viewPager.setAdapter(new BusinessPagerAdapter(getChildFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        // Linked after setAdapter, so the strip binds to a pager that already has its pages and
        // titles.
        tabStrip.setViewPager(viewPager);

    }


    private class BusinessPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        private BusinessPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }
}
