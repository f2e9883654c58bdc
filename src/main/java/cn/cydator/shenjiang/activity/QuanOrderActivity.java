/*
 * Lists the user's orders tied to one ticket across three tabs, each holding an order fragment for
 * a different shopping platform. start passes the ticket id as an Intent extra, and showLoading
 * reads it back and finds the views. onRetry builds the three fragments and configures them with
 * that id, and hideLoading attaches the adapter and tab strip. The fragments list and tabTitles
 * share one order, so index i is both a page and its title. Selecting a page tells that fragment
 * it is visible and asks it to load.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.fragment.MyOrderVPFragmentForJD;
import cn.cydator.shenjiang.fragment.MyOrderVPFragmentForPDD;
import cn.cydator.shenjiang.fragment.MyOrderVPFragmentForTB;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

@Interceptors(LoginInterceptor.class)
public class QuanOrderActivity extends BaseActivity {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Read from the launching Intent; it is null when the activity starts without the "ticketId"
     * extra.
     */
    private String ticketId;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private final String[] tabTitles = {"淘宝", "京东", "拼多多"};

    public static void start(Context context, String ticketId) {
        Intent intent = new Intent(context, QuanOrderActivity.class);
        // This key must match the one read back in showLoading.
        intent.putExtra("ticketId", ticketId);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_quan;
    }

    @Override
    public void showLoading() {
        setupToolbar("我的订单", true, 0, "");
        ticketId = intent.getStringExtra("ticketId");
        viewPager = (ViewPager) findViewById(R.id.quan_vp);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.quan_pst);
    }

    @Override
    public void onRetry() {
        MyOrderVPFragmentForTB fragmentForTB = new MyOrderVPFragmentForTB();
        // Each platform fragment gets a false flag, the ticket id and status 1 through its own
        // chained setters, before any of them is attached to the pager.
        fragmentForTB.withAllOrders(false).withTicketId(ticketId).setStatus(1);

        MyOrderVPFragmentForJD fragmentForJD = new MyOrderVPFragmentForJD();
        fragmentForJD.setPrimaryTab(false).setTicketId(ticketId).setOrderStatus(1);

        MyOrderVPFragmentForPDD fragmentForPDD = new MyOrderVPFragmentForPDD();
        fragmentForPDD.setPrimaryTab(false).setTicketId(ticketId).setOrderStatus(1);

        // The order of these adds fixes the tab order and must match tabTitles.
        fragments.add(fragmentForTB);
        fragments.add(fragmentForJD);
        fragments.add(fragmentForPDD);
    }

    @Override
    public void hideLoading() {
        // With three tabs the limit is 2, so from any page the other two stay in memory and are
        // not rebuilt on a swipe.
        viewPager.setOffscreenPageLimit(tabTitles.length - 1);
        viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager()));
        tabStrip.setTextColor(SystemUtils.getColor2(R.color.black99));
        tabStrip.setSelectedTabTextColor(SystemUtils.getColor2(R.color.theme));
        tabStrip.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The list holds plain Fragment, so the type is tested to reach each class's own
                // loadIfNeeded. A fragment of any other class is ignored.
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

    private class OrderPagerAdapter extends FragmentPagerAdapter {
        OrderPagerAdapter(FragmentManager fm) {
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
