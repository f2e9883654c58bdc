/*
 * Loads withdrawal records once, when the fragment is visible to the user. It uses the returned
 * custom menus to build one pager page per menu, with a tab strip over them. A success shows the
 * root layout, builds the pager, binds the tabs to it, and only then marks the data as loaded.
 */
package cn.cydator.shenjiang.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.WithdrawDetailPSTSAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseFragment;
import cn.cydator.shenjiang.bean.WithdrawRecoedsBean;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.widget.PagerSlidingTabStrip;

public class WithdrawRecordsFragment extends BaseFragment {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private WithdrawDetailPSTSAdapter pagerAdapter;
    private WithdrawRecoedsBean records;
    /**
     * Stays false after a failed request, so a later loadRecords call tries again; once it is
     * true, every later call sends nothing.
     */
    private boolean loaded = false;//是否加载过了
    @Override
    public int getLayoutId() {
        return R.layout.activity_psts;
    }

    @Override
    public void showLoading() {

    }

    public void loadRecords() {
        if (getUserVisibleHint() && !loaded) {
            // This request sends no page or type, and only custom_menu from the response is used
            // here, as the list of pager pages.
            RequestParams params = new RequestParams();
            params.addParam("device_id", DeviceUuid.getDeviceUuid(getActivity()))
                    .addParam("stime", RequestParams.getServerTime())
                    .addParam("user_token", params.getUserToken());
            ApiClient apiClient = ApiClient.getInstance();
            addSubscription(apiClient.getWithdrawRecords(params.toParamString(), new LoadingSubscriber<WithdrawRecoedsBean>(this, "数据加载中...") {
                @Override
                public void onSuccess(WithdrawRecoedsBean recordsBean) {
                    // The order of steps matters: hide the error view, store the response, show
                    // the root layout, then build the views.
                    hideNoData();
                    records = recordsBean;
                    toolbarHelper.setVisibility(R.id.ll_root, View.VISIBLE);
                    // initViewPager must run before initTabStrip, because the strip is bound to
                    // the pager and needs its adapter already set.
                    initViewPager();
                    initTabStrip();
                    // Set last, so the flag becomes true only after the pager and tabs exist.
                    loaded = true;
                }

                @Override
                public void onFailure(String code, String message) {
                    // Failure leaves loaded false and shows the error page in place of the pager.
                    showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40);
                }
            }));
        }
    }

    /**
     * 初始化ViewPager和PagerAdapter
     */
    private void initViewPager() {
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        FragmentManager fragmentManager = getChildFragmentManager();
        // The child fragment manager is passed in, so the page fragments are managed as children
        // of this fragment rather than by the activity.
        pagerAdapter = new WithdrawDetailPSTSAdapter(fragmentManager, records.getCustom_menu());
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * 初始化pagerTabStrip
     */
    private void initTabStrip() {
        // The tab strip is found through toolbarHelper, while the pager comes from rootView.
        tabStrip = (PagerSlidingTabStrip) toolbarHelper.findView(R.id.tabs);
        tabStrip.setTextColor(SystemUtils.getColor2(R.color.black99));
        tabStrip.setSelectedTabTextColor(SystemUtils.getColor2(R.color.theme));
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void hideLoading() {

    }
}
