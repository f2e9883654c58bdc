/*
 * Hosts the bargain pages in a tabbed ViewPager. When the user lands on a MyBargainFragment page,
 * it asks that fragment to show its empty state. setCurrentPage lets other code switch tabs once
 * the pager exists.
 */
package cn.cydator.shenjiang.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.bargain.BargainPstsAdapter;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.fragment.bargain.MyBargainFragment;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.widget.PagerSlidingTabStrip;

/**
 * 砍价免费拿活动页面
 */
public class BargainActivity extends BaseActivity {

    private ViewPager viewPager;
    private BargainPstsAdapter adapter;
    private PagerSlidingTabStrip tabStrip;

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        adapter = new BargainPstsAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getItem is asked for the fragment of the newly selected page, and only a
                // MyBargainFragment reacts to it.
                Fragment fragment = adapter.getItem(position);
                if (fragment instanceof MyBargainFragment) {
                    ((MyBargainFragment) fragment).showEmptyState();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /******************************************************************************************
     标签栏
     ******************************************************************************************/
    private void initTabStrip() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setTextColor(SystemUtils.getColor2(R.color.black66));
        tabStrip.setSelectedTabTextColor(SystemUtils.getColor2(R.color.theme));
        tabStrip.setViewPager(viewPager);
    }

    /******************************************************************************************
     BaseActivity模板方法
     ******************************************************************************************/
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_bargain;
    }

    public void setCurrentPage(int currentPage){
        // viewPager is created in showLoading, so a call made before that is ignored instead of
        // failing.
        if (viewPager!=null){
            viewPager.setCurrentItem(currentPage);
        }
    }

    @Override
    public void showLoading() {
        setupToolbar("砍价免费拿", true, 0, "");
        // The pager and adapter are built before the tab strip, which then binds to that pager.
        initViewPager();
        initTabStrip();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void hideLoading() {

    }
}
