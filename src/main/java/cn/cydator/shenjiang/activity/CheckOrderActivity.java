/*
 * Hosts two tabbed pages, CheckFragment and then MyFreeFragment, in a ViewPager linked to a
 * TabLayout, with the titles array passed alongside in the same order.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.newfree.FragmentAdapter;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.fragment.newfree.CheckFragment;
import cn.cydator.shenjiang.fragment.newfree.MyFreeFragment;

import java.util.ArrayList;
import java.util.List;

public class CheckOrderActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    List<Fragment> fragments;
    /**
     * Paired with fragments by index when both are handed to FragmentAdapter, so reordering one
     * list means reordering the other.
     */
    String[] titles = {"验证订单", "我的免单"};

    /**
     * A plain launch with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CheckOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_check_order;
    }

    @Override
    public void showLoading() {
        // findViews must run before setupViewPager, which uses the pager and tab views.
        setupToolbar("验证订单", true, 0, "");
        findViews();
        setupViewPager();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void hideLoading() {

    }

    private void findViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
    }

    /**
     * Each call creates new fragment instances and hands them, with titles, to FragmentAdapter
     * over the support fragment manager.
     */
    private void setupViewPager() {
        fragments = new ArrayList<>();
        fragments.add(new CheckFragment());
        fragments.add(new MyFreeFragment());
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, titles);
        //给ViewPager设置适配器
        viewPager.setAdapter(adapter);
        //将TabLayout和ViewPager关联起来。
        tabLayout.setupWithViewPager(viewPager);
    }
}
