/*
 * Shows the user's withdrawal records, with one tab per entry of the custom menu returned by the
 * records endpoint. onRetry requests the records. On success it reveals the root layout, builds
 * the ViewPager with WithdrawDetailPSTSAdapter, and then binds the tab strip to that pager, so
 * initPager must run before initTabStrip.
 */
package cn.cydator.shenjiang.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.WithdrawDetailPSTSAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.WithdrawRecoedsBean;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.widget.PagerSlidingTabStrip;

/**
 * <p>文件描述：提现记录<p>
 */
@Interceptors(value = LoginInterceptor.class)
public class WithdrawRecordsActivity extends BaseActivity {

    /**
     * Set only by a successful load. initPager reads its custom menu, so initPager cannot run
     * before that load.
     */
    private WithdrawRecoedsBean withdrawRecords;

    private ViewPager            pager;
    private PagerSlidingTabStrip tabStrip;
    private WithdrawDetailPSTSAdapter adapter;

    private void initPager() {
        pager = (ViewPager) findViewById(R.id.pager);
        FragmentManager fragmentManager = getSupportFragmentManager();
        adapter = new WithdrawDetailPSTSAdapter(fragmentManager, withdrawRecords.getCustom_menu());

        // The limit is one less than the tab count. With 3 menu entries it is 2, so all 3 pages
        // stay built while swiping.
        pager.setOffscreenPageLimit(withdrawRecords.getCustom_menu().size() - 1);
        pager.setAdapter(adapter);
    }

    /**
     * 初始化标签栏并绑定ViewPager
     */
    private void initTabStrip() {
        tabStrip = (PagerSlidingTabStrip) contentHelper.findView(R.id.tabs);
        tabStrip.setTextColor(SystemUtils.getColor2(R.color.black99));
        tabStrip.setSelectedTabTextColor(SystemUtils.getColor2(R.color.theme));
        // Needs the adapter already set on pager, which initPager does.
        tabStrip.setViewPager(pager);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_psts;
    }

    @Override
    public void showLoading() {
        setupToolbar("提现记录", true, 0, "");
    }

    @Override
    public void onRetry() {
        LogUtils.error("lzzz" + tag, "initData -> 执行啦");
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(context))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", params.getUserToken());

        addSubscription(ApiClient.getInstance().getWithdrawRecords(params.toParamString(), new LoadingSubscriber<WithdrawRecoedsBean>(this, "数据加载中...") {
            @Override
            public void onSuccess(WithdrawRecoedsBean bean) {
                hideNoData();
                withdrawRecords = bean;
                // 0 is View.VISIBLE, so the root layout becomes visible only once records have
                // arrived.
                contentHelper.setVisibility(R.id.ll_root, 0);
                initPager();
                initTabStrip();
            }

            @Override
            public void onFailure(String code, String message) {
                // On failure the pager and tabs are never built, and the no-data image is shown
                // instead.
                showNoData(R.drawable.jiazaishibai,"加载失败~", R.dimen.dp_40);
            }
        }));
    }

    @Override
    public void hideLoading() {

    }
}
