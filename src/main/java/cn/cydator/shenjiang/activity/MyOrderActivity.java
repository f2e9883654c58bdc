/*
 * Shows the user's orders as three swipeable pages, Taobao, JD and Pinduoduo, under a tab strip,
 * and lets those pages ask for a notice bar above the list that is shown once. showLoading finds
 * the views, onRetry builds the three page fragments, and hideLoading wires them into the pager,
 * so hideLoading relies on both having run first. The fragments list is shared by the adapter and
 * the page listener, and its order must match tabTitles, because titles are looked up by the same
 * position.
 */
package cn.cydator.shenjiang.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.fragment.MyOrderVPFragmentForJD;
import cn.cydator.shenjiang.fragment.MyOrderVPFragmentForPDD;
import cn.cydator.shenjiang.fragment.MyOrderVPFragmentForTB;
import cn.cydator.shenjiang.interceptor.AccountInterceptor;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 我的订单: 淘宝, 京东, 拼多多三个订单页, 需要登录和淘宝授权
 */
@Interceptors(value = {LoginInterceptor.class, AccountInterceptor.class})
public class MyOrderActivity extends BaseActivity {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private TextView noticeTv;
    // Filled in onRetry in the order Taobao, JD, Pinduoduo; the adapter takes its size as the page
    // count.
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private final String[] tabTitles = {"淘宝", "京东", "拼多多"};
    /**
     * 提示滚动条是否已显示
     */
    private boolean noticeAdded = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void showLoading() {
        setupToolbar("我的订单", true, 0, "");
        viewPager = (ViewPager) findViewById(R.id.myorder_vp);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.myorder_pst);
        noticeTv = (TextView) findViewById(R.id.myorder_notice_tv);
    }

    @Override
    public void onRetry() {
        // 全部订单页, 不按卡券筛选
        MyOrderVPFragmentForTB fragmentForTB = new MyOrderVPFragmentForTB();
        fragmentForTB.withAllOrders(true);

        MyOrderVPFragmentForJD fragmentForJD = new MyOrderVPFragmentForJD();
        fragmentForJD.setPrimaryTab(true);

        MyOrderVPFragmentForPDD fragmentForPDD = new MyOrderVPFragmentForPDD();
        fragmentForPDD.setPrimaryTab(true);

        fragments.add(fragmentForTB);
        fragments.add(fragmentForJD);
        fragments.add(fragmentForPDD);
    }

    @Override
    public void hideLoading() {
        // With three titles this keeps 2 pages off screen, so all three fragments stay alive while
        // swiping and none is rebuilt.
        viewPager.setOffscreenPageLimit(tabTitles.length - 1);
        viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
        // index: 打开时显示的订单页
        int index = intent.getIntExtra("index", 0);
        if (index > 0 && index < tabTitles.length) {
            viewPager.setCurrentItem(index, false);
        }
        tabStrip.setTextColor(SystemUtils.getColor2(R.color.black99));
        tabStrip.setSelectedTabTextColor(SystemUtils.getColor2(R.color.theme));
        tabStrip.setViewPager(viewPager);

        // The listener is added after setCurrentItem, so the jump to the start page does not reach
        // onPageSelected; only later page changes trigger it.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each fragment type is cast separately; whichever one sits at the selected
                // position is marked visible and asked to load if it still needs to.
                if (fragments.get(position) instanceof MyOrderVPFragmentForTB) {
                    MyOrderVPFragmentForTB fragmentForTB = (MyOrderVPFragmentForTB) fragments.get(position);
                    fragmentForTB.setUserVisibleHint(true);
                    fragmentForTB.loadIfNeeded();
                } else if (fragments.get(position) instanceof MyOrderVPFragmentForJD) {
                    MyOrderVPFragmentForJD fragmentForJD = (MyOrderVPFragmentForJD) fragments.get(position);
                    fragmentForJD.setUserVisibleHint(true);
                    fragmentForJD.loadIfNeeded();
                } else if (fragments.get(position) instanceof MyOrderVPFragmentForPDD) {
                    MyOrderVPFragmentForPDD fragmentForPDD = (MyOrderVPFragmentForPDD) fragments.get(position);
                    fragmentForPDD.setUserVisibleHint(true);
                    fragmentForPDD.loadIfNeeded();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 订单页收到 is_tip 时询问: 提示滚动条还没显示时返回 true
     */
    public boolean shouldAddNotice() {
        return !noticeAdded;
    }

    /**
     * 在订单列表上方显示提示滚动条
     */
    public void addNoticeViews() {
        noticeTv.setText("订单同步可能有延迟, 下单后请耐心等待订单显示");
        noticeTv.setVisibility(View.VISIBLE);
        // 跑马灯需要选中状态才会滚动
        noticeTv.setSelected(true);
        noticeAdded = true;
    }

    /**
     * 提示滚动条已显示时, 订单列表第一行不再显示顶部分隔线
     */
    public boolean isNoticeAdded() {
        return noticeAdded;
    }

    private class OrderPagerAdapter extends FragmentPagerAdapter {
        OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows the fragments list, so the pager has no pages until onRetry
            // has filled it.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The i-th fragment gets the i-th title.
            return tabTitles[position];
        }
    }
}
