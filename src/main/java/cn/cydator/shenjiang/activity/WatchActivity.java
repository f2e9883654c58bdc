/*
 * Shows a product browsing screen for logged-in users: a ViewPager filled by WatchPSTSAdapter with
 * a tab strip bound to it. All setup happens in showLoading, pager first and tab strip second,
 * because the strip is bound to the viewPager field that setupPager assigns. onRetry and
 * hideLoading do nothing.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.WatchPSTSAdapter;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.widget.PagerSlidingTabStrip;

@Interceptors(LoginInterceptor.class)
public class WatchActivity extends BaseActivity {

    private WatchPSTSAdapter pagerAdapter;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WatchActivity.class));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_watch;
    }

    @Override
    public void showLoading() {
        setupToolbar("浏览商品", true, 0, "");

        setupPager();
        initTabStrip();


    }


    @Override
    public void onRetry() {

    }

    @Override
    public void hideLoading() {

    }

    private void setupPager() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new WatchPSTSAdapter(fragmentManager);
        // Keeps up to two pages on each side of the current one in memory, so switching tabs does
        // not recreate their fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initTabStrip() {
        tabStrip = (PagerSlidingTabStrip) contentHelper.findView(R.id.tabs);
        tabStrip.setTextColor(SystemUtils.getColor2(R.color.black99));
        tabStrip.setSelectedTabTextColor(SystemUtils.getColor2(R.color.theme));
        // Depends on viewPager already holding its adapter, which the call order in showLoading
        // ensures.
        tabStrip.setViewPager(viewPager);
    }
}
