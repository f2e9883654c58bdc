/*
 * Shows a wallet screen with three tabs for logged-in users: a tab strip bound to a ViewPager
 * whose pages are two LeijiIncomeFragment instances, created with 1 and 2, and one
 * WithdrawRecordsFragment. showLoading finds the two views and onRetry builds the fragment list.
 * hideLoading uses both results to wire the adapter, the page listener and the strip, so it needs
 * the other two to have run first. Selecting a page marks its fragment visible and asks it to load
 * its data.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.MyPagerAdapter;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.fragment.LeijiIncomeFragment;
import cn.cydator.shenjiang.fragment.WithdrawRecordsFragment;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

@Interceptors(LoginInterceptor.class)
public class WalletAccountActivity extends BaseActivity{

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Filled in onRetry; its positions are the pager positions that onPageSelected indexes into,
     * so its order has to line up with TAB_TITLES.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private static final String[] TAB_TITLES = {"累计收益", "失效收益", "提现记录"};

    /**
     * Convenience launcher that puts no extras in the Intent, because this screen reads none.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, WalletAccountActivity.class));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.ac_walletaccount;
    }

    @Override
    public void showLoading() {
        setupToolbar("钱包账户", true, 0, "");
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pst_wallet_account);
        viewPager = (ViewPager) findViewById(R.id.vp_wallet_account);
    }

    @Override
    public void onRetry() {
        // Both income tabs use the same fragment type, told apart only by the int passed to
        // newInstance.
        fragments.add(LeijiIncomeFragment.newInstance(1));
        fragments.add(LeijiIncomeFragment.newInstance(2));
        fragments.add(new WithdrawRecordsFragment());
    }

    @Override
    public void hideLoading() {
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), TAB_TITLES, fragments);
        viewPager.setAdapter(adapter);
        // Derived from the list size: with three fragments the limit is 2, so every page stays
        // attached and keeps its state when tabs switch.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Type checks route the selected page to its own load call; both income tabs take
                // the first branch.
                if (fragments.get(position) instanceof LeijiIncomeFragment) {
                    LeijiIncomeFragment leijiIncomeFragment = (LeijiIncomeFragment) fragments.get(position);
                    leijiIncomeFragment.setUserVisibleHint(true);
                    leijiIncomeFragment.loadIfVisible();
                } else if (fragments.get(position) instanceof WithdrawRecordsFragment) {
                    WithdrawRecordsFragment withdrawRecordsFragment = (WithdrawRecordsFragment) fragments.get(position);
                    withdrawRecordsFragment.setUserVisibleHint(true);
                    withdrawRecordsFragment.loadRecords();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabStrip.setTextColor(SystemUtils.getColor2(R.color.black99));
        tabStrip.setSelectedTabTextColor(SystemUtils.getColor2(R.color.theme));
        // Bound last, after the adapter and the page listener are already on the pager.
        tabStrip.setViewPager(viewPager);
    }
}
