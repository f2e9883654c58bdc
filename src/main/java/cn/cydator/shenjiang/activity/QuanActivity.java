/*
 * Shows the user's coupons and red packets as three swipeable tabs, with one QuanFragment per tab.
 * showLoading sets up the toolbar and finds the pager and tab strip, and onRetry builds the
 * fragments. hideLoading then wires the adapter, tab colors and page listener, so it needs both
 * earlier steps to have run, or it meets null views or an empty pager. Each fragment's type is its
 * tab index, and a fragment is asked to load only when its page is selected.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.fragment.QuanFragment;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 卡券红包
 */
@Interceptors(LoginInterceptor.class)
public class QuanActivity extends BaseActivity {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private ArrayList<QuanFragment> fragments = new ArrayList<>();
    /**
     * The tab titles are unused, used and expired. Their order must match the type index given to
     * each fragment in onRetry.
     */
    private final String[] tabTitles = {"未使用", "已使用", "已失效"};

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_quan;
    }

    @Override
    protected void onToolbarRightClick(View v) {
        // Handles the toolbar's right-side action by opening the rules screen.
        startActivity(new Intent(this, RulesActivity.class));
    }


    @Override
    public void showLoading() {
        setupToolbar("卡券红包", true, 2, "规则");
        viewPager = (ViewPager) findViewById(R.id.quan_vp);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.quan_pst);
    }

    @Override
    public void onRetry() {
        for (int i = 0; i < tabTitles.length; i++) {
            QuanFragment quanFragment = new QuanFragment();
            // The type equals the tab index, so 0, 1 and 2 line up with the three titles.
            quanFragment.setType(i);
            fragments.add(quanFragment);
        }
    }

    @Override
    public void hideLoading() {
        viewPager.setAdapter(new QuanPagerAdapter(getSupportFragmentManager()));
        tabStrip.setTextColor(SystemUtils.getColor2(R.color.black99));
        tabStrip.setSelectedTabTextColor(SystemUtils.getColor2(R.color.theme));
        tabStrip.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes the same list the adapter serves, so this is the fragment
                // now on screen. Marking it visible before calling loadIfNeeded lets it decide
                // whether to fetch.
                QuanFragment fragment = fragments.get(position);
                fragment.setUserVisibleHint(true);
                fragment.loadIfNeeded();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private class QuanPagerAdapter extends FragmentPagerAdapter {
        QuanPagerAdapter(FragmentManager fm) {
            super(fm);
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
            return tabTitles[position];
        }
    }
}
