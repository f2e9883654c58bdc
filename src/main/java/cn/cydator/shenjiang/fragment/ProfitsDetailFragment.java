/*
 * Shows one page at a time of an expandable income list, filtered by a status and a flow
 * direction. Rows go into mingxiList, which the ProfitDetailAdapter built in createAdapter
 * renders. Callers set it up through the chained setters and then call startFirstLoad. setYsTime
 * reloads from page 1 whenever its value changes. When the user taps a group whose is_open is "1",
 * that row's detail is fetched and attached as the group's only child. After each successful load,
 * hasData and emptyView's visibility tell the caller whether to offer the list.
 */
package cn.cydator.shenjiang.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.ProfitDetailAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseListAdapter;
import cn.cydator.shenjiang.bean.profitsDetail.ProfitsDetail;
import cn.cydator.shenjiang.bean.profitsDetail.ProfitsList;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.NetworkUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益详情
 */
public class ProfitsDetailFragment extends CommonExpandableFragment implements ExpandableListView.OnGroupClickListener {
    /**
     * The list handed to the adapter in createAdapter; every change made here is followed by a
     * notifyDataSetChanged call on adapter2.
     */
    protected List<ProfitsList.MingxiListBean> mingxiList = new ArrayList<>();
    /**
     * Sent as the "act" parameter; setFlowType sets it to "in" or "out".
     */
    private String action = "in";
    /**
     * An empty string means no ys_time parameter is sent; the value also decides hasRows after a
     * load.
     */
    private String ysTime = "";
    /**
     * Sent as the "status" parameter; it stays 0 unless setStatus is called.
     */
    private int status = 0;
    /**
     * False only when the last successful load returned no rows and no ysTime filter was set.
     */
    private boolean hasRows = false;
    private View emptyView;
    private ProfitDetailAdapter adapter2;
    /**
     * Keeps the first load deferred until startFirstLoad is called; onRetry ignores calls
     * before then.
     */
    private boolean firstLoad = true;
    /**
     * Holds two values for the caller; getExpandState returns this same array, so writes a caller
     * makes through it change the fragment's state.
     */
    private int[] expandState = {0, 0};

    /**
     * Builds the detail request from the row's plat_type and order_id. The reply is wrapped in a
     * one-element list and becomes that row's child data.
     */
    private void loadChildDetail(final int position) {
        final ProfitsList.MingxiListBean item = mingxiList.get(position);
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(context))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", params.getUserToken())
                .addParam("plat_type", mingxiList.get(position).getPlat_type())
                .addParam("order_id", mingxiList.get(position).getOrder_id());
        addSubscription(ApiClient.getInstance().getProfitsDetail(params.toParamString(), new LoadingSubscriber<ProfitsDetail>(this, "数据加载中...") {
            @Override
            public void onSuccess(ProfitsDetail profitsDetail) {
                ArrayList<ProfitsDetail> child = new ArrayList<>();
                child.add(profitsDetail);
                // The row is captured at request time; if the list is refreshed before the reply
                // arrives, the detail stays with that row and no other.
                item.setChildData(child);
                adapter2.notifyDataSetChanged();
            }

            // A failed request changes nothing, so the group's child data stays empty and the next
            // tap that expands it sends the request again.
            @Override
            public void onFailure(String code, String err) {

            }
        }));
    }

    /**
     * 加载数据
     */
    private void loadList() {
        // When offline, rows already loaded stay on screen; the network placeholder appears only
        // when there is nothing to show.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show("网络连接失败，请检查你的网络! ");
            if (mingxiList.isEmpty()) {
                showNoData(R.drawable.wangluobuwending, "网络不稳定~");
            }

            return;
        }

        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(context))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("status", status)
                .addParam("page", currentPage)
                .addParam("act", action)
                .addParam("user_token", params.getUserToken());

        // The ys_time parameter is added only when a filter is set, for example "" sends none.
        if (!"".equalsIgnoreCase(ysTime)) {
            params.addParam("ys_time", ysTime);
        }

        addSubscription(ApiClient.getInstance().getProfitsList(params.toParamString(), new LoadingSubscriber<ProfitsList>(this, "数据加载中...") {
            @Override
            public void onSuccess(ProfitsList profitsList) {
                // Page 1 replaces the rows and any later page is appended; for example,
                // currentPage 3 adds its rows after those of pages 1 and 2.
                if (currentPage == 1) {
                    mingxiList.clear();
                }
                // The server's total page count is stored before updateFooterState runs.
                maxPage = profitsList.getTotal_page();
                mingxiList.addAll(profitsList.getMingxi_list());
                adapter2.notifyDataSetChanged();
                updateFooterState();
                if (mingxiList.isEmpty()) {
                    showNoData(R.drawable.meiyoushuju, "没有相关数据~");
                } else {
                    hideNoData();
                    collapseExpandedGroup();
                }

                // The caller's emptyView is hidden only when the result is empty and no ysTime
                // filter is set. With a filter, even an empty result counts as having rows, so the
                // view stays visible and the filter can still be changed. setEmptyView must have
                // run before a load succeeds, because this step has no null check.
                if (mingxiList.isEmpty() && ysTime.equalsIgnoreCase("")) {
                    hasRows = false;
                    emptyView.setVisibility(View.GONE);
                } else {
                    hasRows = true;
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String code, String err) {
                // Failure handling is left entirely to handleLoadResult.
                handleLoadResult();
            }
        }));
    }

    /**
     * Each setter returns this so the setup calls can be chained.
     */
    public ProfitsDetailFragment setStatus(int status) {
        this.status = status;
        return this;
    }

    public ProfitsDetailFragment setEmptyView(View view) {
        this.emptyView = view;
        return this;
    }

    /**
     * A null type leaves action unchanged.
     */
    public ProfitsDetailFragment setFlowType(FlowType type) {
        if (type == FlowType.IN) {
            action = "in";
        } else if (type == FlowType.OUT) {
            action = "out";
        }
        return this;
    }

    /**
     * A value equal to the current one, ignoring case, does nothing. Any other value resets to
     * page 1 and loads at once, even before startFirstLoad has run.
     */
    public ProfitsDetailFragment setYsTime(String ysTime) {
        if (this.ysTime.equalsIgnoreCase(ysTime)) {
            return this;
        }

        this.ysTime = ysTime;
        currentPage = 1;
        loadList();
        return this;
    }

    @Override
    public void onRetry() {
        // Retries before startFirstLoad has run are dropped so the list is not loaded before
        // setup is finished.
        if (firstLoad) {
            return;
        }
        loadList();
    }

    @Override
    public void hideLoading() {
        // Group clicks and auto load-more are wired here. Load-more is skipped while the list is
        // empty or when there is no pullToRefreshLayout.
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setAutoLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (pullToRefreshLayout != null) {
                    if (mingxiList.size() == 0) {
                        return;
                    }
                    pullToRefreshLayout.autoLoadMore();
                }
            }
        });
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Detail is fetched only when the row allows it, the group is collapsed (so this tap is
        // about to expand it) and no child data is loaded yet. Returning false lets the
        // ExpandableListView do its default expand or collapse.
        if (mingxiList.get(groupPosition).getIs_open().equals("1")) {
            if (!expandableListView.isGroupExpanded(groupPosition) && mingxiList.get(groupPosition).getChildData().size() == 0) {
                loadChildDetail(groupPosition);
            }
        }
        return false;
    }

    @Override
    public BaseListAdapter createAdapter() {
        // Kept in adapter2 because both reply handlers notify it, so this must run before any
        // reply arrives.
        adapter2 = new ProfitDetailAdapter(context, mingxiList, R.layout.item_expand_group_profit_detail, R.layout.item_expand_child_profit_detail);
        return adapter2;
    }

    /**
     * firstLoad is cleared before onRetry is called, so the guard in onRetry lets this one call
     * through; later calls do nothing.
     */
    public void startFirstLoad() {
        if (firstLoad) {
            firstLoad = false;
            onRetry();
        }
    }

    public boolean hasData() {
        return hasRows;
    }

    public int[] getExpandState() {
        return expandState;
    }

    public enum FlowType {
        IN,
        OUT
    }

    /**
     * Copies values into the existing two-slot array; the argument must have at least two entries.
     */
    public void setExpandState(int[] expandState) {
        for (int i = 0; i < this.expandState.length; i++) {
            this.expandState[i] = expandState[i];
        }
    }
}
