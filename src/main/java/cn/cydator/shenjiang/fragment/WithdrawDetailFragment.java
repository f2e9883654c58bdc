/*
 * Shows one category of withdrawal records as a paged, expandable list. The category is chosen
 * through setType before loading. onRetry requests the page held in currentPage with that type,
 * adds the returned history to records, and refreshes the adapter that createAdapter built over
 * that same list. hideLoading wires up group clicks and automatic load-more. onGroupClick fills a
 * group's child rows the first time the group is opened.
 */
package cn.cydator.shenjiang.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseListAdapter;
import cn.cydator.shenjiang.adapter.WithdrawRecordAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.bean.WithdrawRecoedsBean;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class WithdrawDetailFragment extends CommonExpandableFragment implements ExpandableListView.OnGroupClickListener {
    private String type;
    private WithdrawRecoedsBean recordsBean;
    /**
     * Cleared and appended in place, never reassigned, so it stays the same object that
     * createAdapter hands to the adapter.
     */
    private List<WithdrawRecoedsBean.WithdrawHistoryBean> records = new ArrayList<>();
    /**
     * Starts empty, so the first successful response supplies the menus; later responses skip the
     * menu step while this list is non-empty.
     */
    private List<WithdrawRecoedsBean.CustomMenuBean> customMenus = new ArrayList<>();
    private WithdrawRecordAdapter adapter3;
    public WithdrawDetailFragment setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * 加载数据
     */
    @Override
    public void onRetry() {
        if(!NetworkUtils.isNetworkAvailable()){
            showNoData(R.drawable.wangluobuwending,"网络不稳定~");
            return;
        }
        ApiClient apiClient = ApiClient.getInstance();
        RequestParams params = new RequestParams();
        // type stays null unless setType ran before this call; page carries whatever currentPage
        // holds at request time.
        params.addParam("device_id", DeviceUuid.getDeviceUuid(context))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("page", currentPage)
                .addParam("type", type)
                .addParam("user_token", params.getUserToken());
        addSubscription(apiClient.getWithdrawRecords(params.toParamString(), new LoadingSubscriber<WithdrawRecoedsBean>(this, "数据加载中...") {
            @Override
            public void onSuccess(WithdrawRecoedsBean recordsBean) {
                WithdrawDetailFragment.this.recordsBean = recordsBean;
                // Page 1 replaces the list and any later page appends to it; for example, page 1
                // with 10 rows followed by page 2 with 10 rows gives 20 rows.
                if (currentPage == 1) {
                    records.clear();
                }
                if (customMenus.size() == 0) {//保存menus
                    customMenus = WithdrawDetailFragment.this.recordsBean.getCustom_menu();
                    // adapter3 is assigned in createAdapter, which must have run before any
                    // response arrives.
                    adapter3.addMenus(customMenus);
                }
                // total_page and the appended rows are both in place before updateFooterState
                // runs, so the footer sees the new state.
                maxPage = WithdrawDetailFragment.this.recordsBean.getTotal_page();
                records.addAll(WithdrawDetailFragment.this.recordsBean.getWithdraw_history());
                adapter3.notifyDataSetChanged();
                updateFooterState();
                // The empty view appears only when page 1 returns nothing; an empty later page
                // keeps the rows already shown.
                if (records.size() == 0 && currentPage == 1) {//如果没有数据，则显示提示页面
                    showNoData(R.drawable.meiyoushuju, "没有相关数据~");
                } else {
                    hideNoData();
                    collapseExpandedGroup();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                handleLoadResult();

            }
        }));
    }

    /**
     * 刷新上拉加载更多继续加载
     */
    @Override
    public void hideLoading() {
        expandableListView.setOnGroupClickListener(this);//设置每一个group的点击事件
        expandableListView.setAutoLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With no pullToRefreshLayout, automatic load-more does nothing.
                if (pullToRefreshLayout != null) {
                    if (records.size() == 0) return;//如果没有数据的时候，不要让他自动加载更多
                    pullToRefreshLayout.autoLoadMore();
                }
            }
        });
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Child data is built lazily. A collapsed group whose child list is empty gets a one-item
        // list holding its own record, so the child row renders from the same bean as the group.
        if (!expandableListView.isGroupExpanded(groupPosition) && records.get(groupPosition).getChildData().size() == 0) {//当前group没有展开，并且没有加载过子项数据
            WithdrawRecoedsBean.WithdrawHistoryBean bean = records.get(groupPosition);
            List<WithdrawRecoedsBean.WithdrawHistoryBean> mapBeanList = new ArrayList<>();
            mapBeanList.add(bean);
            records.get(groupPosition).setChildData(mapBeanList);
        }
        // Returning false lets ExpandableListView still perform its default expand or collapse
        // once the child data is set.
        return false;
    }

    @Override
    public BaseListAdapter createAdapter() {
        adapter3 = new WithdrawRecordAdapter(context, records, R.layout.item_expand_group_withdraw, R.layout.item_expand_child_withdraw);
        return adapter3;
    }
}
