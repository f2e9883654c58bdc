/*
 * Shows one page at a time of an expandable income list for a flow direction, with the status
 * parameter held at 1. Rows go into mingxiList, which the ProfitDetailAdapter from createAdapter
 * renders. Unlike a gated first load, onRetry loads straight away. setYsTime reloads from page 1
 * when its value changes. When the user taps a group whose is_open is "1" and which has no child
 * yet, that row's detail is fetched and attached as its only child.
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
 * 收益列表
 */

public class ProfitsDetailNewFragment extends CommonExpandableFragment implements ExpandableListView.OnGroupClickListener {
    /**
     * Given to listAdapter in createAdapter; each change made here is followed by
     * listAdapter.notifyDataSetChanged.
     */
    protected List<ProfitsList.MingxiListBean> mingxiList = new ArrayList<>();
    private ProfitDetailAdapter listAdapter;
    private String action = "in";
    private String ysTime = "";
    /**
     * Sent as "status"; no method here changes it.
     */
    private int defaultStatus = 1;
    private boolean hasRows = false;

    /**
     * The row is captured before the request, so a reply attaches its detail to that row even if
     * the list was reloaded in the meantime.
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
                item.setChildData(child);
                listAdapter.notifyDataSetChanged();
            }

            // Failure leaves the child data empty, so expanding the group again requests the
            // detail again.
            @Override
            public void onFailure(String code, String err) {
            }
        }));
    }

    /**
     * Loads page currentPage of the list. It sends the network request and is
     * also what onRetry and setYsTime call.
     */
    private void loadDetailPage() {
        // When offline, rows already loaded stay visible; the network placeholder appears only for
        // an empty list.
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
                .addParam("status", defaultStatus)
                .addParam("page", currentPage)
                .addParam("act", action)
                .addParam("user_token", params.getUserToken());

        // ys_time is sent only when a filter has been set.
        if (!"".equalsIgnoreCase(ysTime)) {
            params.addParam("ys_time", ysTime);
        }

        addSubscription(ApiClient.getInstance().getProfitsList(params.toParamString(), new LoadingSubscriber<ProfitsList>(this, "数据加载中...") {
            @Override
            public void onSuccess(ProfitsList profitsList) {
                // Page 1 replaces the rows and later pages are appended.
                if (currentPage == 1) {
                    mingxiList.clear();
                }
                maxPage = profitsList.getTotal_page();
                mingxiList.addAll(profitsList.getMingxi_list());
                listAdapter.notifyDataSetChanged();
                updateFooterState();
                if (mingxiList.isEmpty()) {
                    showNoData(R.drawable.meiyoushuju, "没有相关数据~");
                } else {
                    hideNoData();
                    collapseExpandedGroup();
                }

                // False only for an empty result with no ysTime filter; any filter counts as
                // having rows.
                if (mingxiList.isEmpty() && ysTime.equalsIgnoreCase("")) {
                    hasRows = false;
                } else {
                    hasRows = true;
                }
            }

            @Override
            public void onFailure(String code, String err) {
                handleLoadResult();
            }
        }));
    }

    /**
     * A null type keeps the current action.
     */
    public ProfitsDetailNewFragment setFlowType(FlowType type) {
        if (type == FlowType.IN) {
            action = "in";
        } else if (type == FlowType.OUT) {
            action = "out";
        }
        return this;
    }

    /**
     * A value equal to the current one, ignoring case, is ignored; otherwise paging restarts at 1
     * and a load begins immediately.
     */
    public ProfitsDetailNewFragment setYsTime(String ysTime) {
        if (this.ysTime.equalsIgnoreCase(ysTime)) {
            return this;
        }
        this.ysTime = ysTime;
        currentPage = 1;
        loadDetailPage();
        return this;
    }

    @Override
    public void onRetry() {
        loadDetailPage();
    }

    @Override
    public void hideLoading() {
        // Load-more is ignored while there are no rows or there is no pullToRefreshLayout.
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
        // Detail is requested only for a collapsed group with no child data whose is_open is "1".
        // Returning false keeps the default expand behaviour.
        if (mingxiList.get(groupPosition).getIs_open().equals("1")) {
            if (!expandableListView.isGroupExpanded(groupPosition) && mingxiList.get(groupPosition).getChildData().size() == 0) {
                loadChildDetail(groupPosition);
            }
        }
        return false;
    }

    @Override
    public BaseListAdapter createAdapter() {
        // Both reply handlers notify listAdapter, so it must exist before any reply arrives.
        listAdapter = new ProfitDetailAdapter(context, mingxiList, R.layout.item_expand_group_profit_detail, R.layout.item_expand_child_profit_detail);
        return listAdapter;
    }


    public enum FlowType {
        IN,
        OUT
    }
}
