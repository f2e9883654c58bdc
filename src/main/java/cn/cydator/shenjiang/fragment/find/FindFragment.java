/*
 * Hosts the Find screen: a ViewPager of child page fragments from FindPSTSAdapter, with a
 * PagerSlidingTabStrip bound to it for tab titles and colours. initViews builds the pager before
 * the strip, because setViewPager needs a pager that already has its adapter. The strip's page
 * listener ties the pages together. On each page selection it switches input handling on for the
 * selected child only, and on any scroll-state change it closes the soft keyboard.
 */
package cn.cydator.shenjiang.fragment.find;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.find.FindPSTSAdapter;
import cn.cydator.shenjiang.base.BaseFragment;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.widget.PagerSlidingTabStrip;

//发现Fragment
public class FindFragment extends BaseFragment {
    private ViewPager viewPager;
    private FindPSTSAdapter pstsAdapter;
    private PagerSlidingTabStrip tabStrip;
    private LinearLayout tabContainer;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public void initViews() {
        tabContainer = (LinearLayout) toolbarHelper.findView(R.id.ll_psts);
        initViewPager();
        initTabStrip();
    }

    @Override
    public void loadData() {
        
    }

    @Override
    public void onViewReady() {

    }

    private void initViewPager() {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        pstsAdapter = new FindPSTSAdapter(getChildFragmentManager());
        // An offscreen limit of count - 1 keeps every page alive. With three pages the limit is 2,
        // so the pages on either side of any position stay attached, and their keyboard listeners
        // keep seeing the inputActive flag set below.
        viewPager.setOffscreenPageLimit(pstsAdapter.getCount() - 1); //缓存屏数
        viewPager.setAdapter(pstsAdapter);
    }

    private void initTabStrip() {
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        tabStrip.setTextColor(SystemUtils.getColor2(R.color.black66));
        tabStrip.setSelectedTabTextColor(SystemUtils.getColor2(R.color.theme));
        tabStrip.setViewPager(viewPager);

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // All the child fragments share one window. Each child's keyboard listener checks
                // its own flag, so clearing the flag on every page except the selected one lets
                // only that page move its input bar.
                for (int i = 0; i < pstsAdapter.getCount(); i++) {
                    pstsAdapter.getFragment(i).setInputActive(i == position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Runs on any state change, including the start of a drag, so the keyboard closes
                // before the input bar of the page being left can be seen.
                hideKeyboard();
            }
        });
    }

    /**
     * Any view in this window gives a usable token to hideSoftInputFromWindow; the ViewPager's
     * token is used here.
     */
    private void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(viewPager.getWindowToken(), 0);
    }
}
