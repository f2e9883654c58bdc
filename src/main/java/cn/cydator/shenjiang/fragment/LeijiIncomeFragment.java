/*
 * Shows wallet income for one category: a summary header above a paged, pull-to-refresh list of
 * entries. showLoading reads the category from the arguments and looks up the header views.
 * hideLoading attaches the adapter over dataList and adList, and onStart triggers the first
 * refresh through loadIfVisible. loadIncomeData requests the current page and, on success, fills
 * the header for the category, replaces or appends rows, and ends the gesture that started the
 * load.
 */
package cn.cydator.shenjiang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.WithdrawActivity;
import cn.cydator.shenjiang.adapter.WalletAccountAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.AdListBean;
import cn.cydator.shenjiang.bean.WalletNewBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.pulltoRefreshAllView.PullToRefreshLayout;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.utils.RequestParams;

import java.util.ArrayList;

/**
 * <p>累计收益Fragment</p>
 */

public class LeijiIncomeFragment extends BasePullToRefreshFragment {
    private int incomeType;                           //收益类型（1为总累计，其余为总流失）
    private Pulltorefresh_RecycleView recyclerView;
    private WalletAccountAdapter adapter;
    private ConstraintLayout topLayout;
    private TextView withdrawView;
    private TextView totalMoneyView;              //累计收益
    private TextView frozenMoneyView;             //在途收益
    private ArrayList<WalletNewBean.Data_listEntity> dataList = new ArrayList<WalletNewBean.Data_listEntity>();
    private ArrayList<AdListBean> adList = new ArrayList<>();
    /**
     * Starts at 0, and onRefresh sets it to 1 before the first request that loadIfVisible starts.
     */
    private int page;
    private boolean refreshing = true;
    private boolean loadingMore = false;
    private boolean dataLoaded = false;

    public static LeijiIncomeFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        LeijiIncomeFragment fragment = new LeijiIncomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadIncomeData() {
        RequestParams params = new RequestParams();
        params.addParam("user_token", params.getUserToken()).addParam("device_id", AppConstants.ItemConstants.storagePath).addParam("stime",
                RequestParams.getServerTime()).addParam
                ("category", incomeType).addParam("page", page);
        // The loading subscriber is bound to the hosting activity cast to PageView, so that
        // activity must implement PageView or the cast throws.
        addSubscription(ApiClient.getInstance().getWalletInfo(params.toParamString(), new LoadingSubscriber<WalletNewBean>((PageView) getActivity(), "数据加载中...") {
            @Override
            public void onSuccess(WalletNewBean data) {
                pullToRefreshLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                if (refreshing) {
                    dataList.clear();
                }
                // Category 1 shows the withdraw button and the total and in-transit amounts, and
                // refreshes the ad rows. Any other category hides withdraw and shows the missed
                // amount with a fixed note.
                if (incomeType == 1) {
                    withdrawView.setVisibility(View.VISIBLE);
                    totalMoneyView.setText(data.getTotal_money());
                    frozenMoneyView.setText(data.getFrozen_money() + data.getTbmoney());
                    if (refreshing) {
                        adList.clear();
                        // Ads are replaced only on refresh, so the ad list from a load-more page
                        // is ignored.
                        adList.addAll(data.getAd_list());
                    }
                } else {
                    withdrawView.setVisibility(View.GONE);
                    totalMoneyView.setText(data.getMissed_money());
                    frozenMoneyView.setText("账户未活动期间，不享受团队收益");
                }
                dataList.addAll(data.getData_list());
                // Pull-up stays enabled only while the server reports further pages.
                recyclerView.setCanUp(data.isIs_page());
                adapter.notifyDataSetChanged();
                if (refreshing) {
                    refreshComplete();
                } else {
                    loadMoreComplete();
                }
                // loadIfVisible refreshes only while this is false and the list is empty, so a
                // successful load that returned no rows still blocks repeated automatic refreshes.
                dataLoaded = true;
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                // A failed refresh shows the error state using the given dimension. A failed
                // load-more steps the page back so the same page is requested again.
                if (refreshing) {
                    showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_44);
                    refreshFailed();
                } else {
                    page--;
                    loadMoreFailed();
                }
            }
        }));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_leiji_income;
    }

    @Override
    public void showLoading() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments incomeType stays 0, which falls into the non-1 branch.
            incomeType = bundle.getInt("type", 1);
        }
        recyclerView = (Pulltorefresh_RecycleView) toolbarHelper.findView(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setCanPullDown(true);
        topLayout = (ConstraintLayout) toolbarHelper.findView(R.id.item_wallet_account_top_root);
        withdrawView = (TextView) rootView.findViewById(R.id.tv_tixian);
        totalMoneyView = (TextView) rootView.findViewById(R.id.tv_monkey);
        frozenMoneyView = (TextView) rootView.findViewById(R.id.tv_freeze_monkey);
        // The tap is handled in this fragment's onClick, which opens WithdrawActivity.
        withdrawView.setOnClickListener(this);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void hideLoading() {
        adapter = new WalletAccountAdapter(getActivity(), dataList, adList);
        recyclerView.setAdapter(adapter);
        pullToRefreshLayout.setMyLayoutListener(new PullToRefreshLayout.LayoutListener() {
            @Override
            public void onPull(float offSet) {
            }
        });
    }


    @Override
    public void onRefresh() {
        page = 1;
        refreshing = true;
        loadingMore = false;
        loadIncomeData();
    }

    @Override
    public void onLoadMore() {
        page++;
        refreshing = false;
        loadingMore = true;
        loadIncomeData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_tixian:
                Intent it = new Intent(context, WithdrawActivity.class);
                this.context.startActivity(it);
                break;
        }
    }

    @Override
    public void onStart() {
        // Every start re-checks through loadIfVisible, so coming back to the fragment loads only
        // if nothing has loaded yet.
        super.onStart();
        this.loadIfVisible();
    }

    public void loadIfVisible() {
        if (getUserVisibleHint() && dataList.size() == 0 && !dataLoaded) {
            onRefresh();
        }
    }
}
