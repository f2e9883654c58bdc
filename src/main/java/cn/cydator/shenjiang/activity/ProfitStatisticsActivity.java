/*
 * Shows the signed-in user's income statistics as an expandable list with two kinds of groups:
 * monthly income entries and monthly statistics entries. onRetry requests one page from the API
 * and fills the two lists, replacing them on page 1 and appending to them on later pages. The
 * adapter from createAdapter reads those same two list objects, so they are filled in place and
 * the adapter is notified. hideLoading wires up group clicks and load-more. onGroupClick makes a
 * group with no children use itself as its only child before it expands, so the child row repeats
 * that group's figures.
 */
package cn.cydator.shenjiang.activity;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.ExpandableProfitAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.bean.ProfitStatisticsBean;
import cn.cydator.shenjiang.base.CommonViewHolder;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;

import java.util.ArrayList;
import java.util.List;

@Interceptors(value = LoginInterceptor.class)
public class ProfitStatisticsActivity extends CommonExpandableActivity implements
        ExpandableListView.OnGroupClickListener {
    /**
     * Both lists are handed to the adapter in createAdapter, so they are only cleared or appended
     * to, never reassigned; a new list object would leave the adapter showing stale data.
     */
    protected List<ProfitStatisticsBean.MonthIncomeListBean> monthIncomeList = new
            ArrayList<>();
    protected List<ProfitStatisticsBean.MonthStatisticsListBean> monthStatisticsList =
            new ArrayList<>();
    private ProfitStatisticsBean statisticsBean;

    @Override
    public void onRetry() {
        // The current page number is sent with the request, so each call fetches just that page of
        // results.
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("page", page)
                .addParam("user_token", params.getUserToken());

        addSubscription(ApiClient.getInstance().getProfitStatistics(params.toParamString(), new
                LoadingSubscriber<ProfitStatisticsBean>(this, "数据加载中...") {
                    @Override
                    public void onSuccess(ProfitStatisticsBean bean) {
                        statisticsBean = bean;

                        // Page 1 means a fresh load or a refresh, so old rows are dropped; any
                        // later page appends to what is already shown.
                        if (page == 1) {
                            monthStatisticsList.clear();
                            monthIncomeList.clear();
                        }

                        // The server's total page count is stored as the limit for loading more
                        // pages.
                        maxPage = statisticsBean.getTotal_page();

                        // This shows the empty view only when the response carries neither list.
                        // The size check further down can still hide it again if earlier pages
                        // already filled the lists.
                        if (statisticsBean.getMonth_statistics_list() == null && statisticsBean.getMonth_income_list() == null) {
                            showNoData(R.drawable.meiyoushuju, "没有相关数据~", R.dimen.dp_40);
                        }

                        if (statisticsBean.getMonth_statistics_list() != null) {
                            monthStatisticsList.addAll(statisticsBean.getMonth_statistics_list());
                        }
                        if (statisticsBean.getMonth_income_list() != null) {
                            monthIncomeList.addAll(statisticsBean.getMonth_income_list());
                        }

                        // The adapter reads these same list objects, so one notify after both
                        // lists change redraws all groups.
                        expandableAdapter.notifyDataSetChanged();

                        finishLoadSuccess();

                        // The empty view appears only on page 1. For example, if page 2 returns no
                        // rows, the lists still hold page 1's rows and sizes are non-zero, so the
                        // else branch runs.
                        if ((monthStatisticsList.size() == 0) && monthIncomeList.size() == 0 && page == 1) {
                            showNoData(R.drawable.meiyoushuju, "没有相关数据~", R.dimen.dp_40);
                        } else {
                            hideNoData();

                            // After the data changes, any group left open is collapsed, so an
                            // expanded row never points at a shifted position.
                            collapseExpandedGroup();
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // A failed request only ends the loading or refresh state; rows already
                        // shown are kept.
                        finishLoadError();
                    }
                }));
    }

    @Override
    public void hideLoading() {
        // At most one group can be open at a time. Group clicks come to onGroupClick so child data
        // can be filled just before a group expands.
        setSingleExpand(true);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setAutoLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (pullToRefreshLayout == null) {
                    return;
                }

                // Auto load-more is skipped until the statistics list has at least one row, so an
                // empty screen never asks for page 2.
                if (monthStatisticsList.size() == 0) {
                    return;
                }
                pullToRefreshLayout.loadMore();
            }
        });
    }

    @Override
    public BaseExpandableListAdapter createAdapter() {
        // The adapter gets both lists. Below, group type 0 is bound as an income entry and any
        // other type as a statistics entry.
        return new ExpandableProfitAdapter(getApplicationContext(), monthIncomeList,
                monthStatisticsList) {
            @Override
            public void bindChildView(CommonViewHolder holder, int groupPosition,
                                      int childPosition, boolean isLastChild, Object childData) {
                if (getGroupType(groupPosition) == 0) {
                    // The instanceof guard leaves the row unbound, not failing with a cast error,
                    // if the data does not match the group type.
                    if (!(childData instanceof ProfitStatisticsBean.MonthIncomeListBean)) {
                        return;
                    }
                    ProfitStatisticsBean.MonthIncomeListBean entity =
                            (ProfitStatisticsBean.MonthIncomeListBean) childData;
                    // Missing amounts show "0.00" and missing order counts show "0". The coin name
                    // label comes from RequestParams, not from the entry.
                    holder.setTextOrDefault(R.id.tv_jufenbao, entity.getLeiji_jifenbao(), "0.00")
                            .setText(R.id.tv_jifenbao_title, RequestParams.getCoinName())
                            .setTextOrDefault(R.id.tv_my_order_num, entity.getMy_order_num(), "0")
                            .setTextOrDefault(R.id.tv_daili_order_num, entity.getDaili_order_num(), "0")
                            .setTextOrDefault(R.id.tv_money, entity.getLeiji_money(), "0.00");
                } else {
                    if (!(childData instanceof ProfitStatisticsBean.MonthStatisticsListBean)) {
                        return;
                    }
                    ProfitStatisticsBean.MonthStatisticsListBean entity =
                            (ProfitStatisticsBean.MonthStatisticsListBean) childData;
                    holder.setTextOrDefault(R.id.tv_jufenbao, entity.getLeiji_jifenbao(), "0.00")
                            .setText(R.id.tv_jifenbao_title, RequestParams.getCoinName())
                            .setTextOrDefault(R.id.tv_my_order_num, entity.getMy_order_num(), "0")
                            .setTextOrDefault(R.id.tv_daili_order_num, entity.getDaili_order_num(), "0")
                            .setTextOrDefault(R.id.tv_money, entity.getLeiji_money(), "0.00");
                }
            }

            @Override
            public void bindGroupView(CommonViewHolder holder, int groupPosition,
                                      boolean isExpanded, Object groupData) {
                // The arrow follows the expanded state. The divider is hidden only above the first
                // group, so the list does not start with a line.
                holder.setImageResource(R.id.groupIndicator, isExpanded ? R.drawable.group_btn_arrow_up
                        : R.drawable.group_btn_arrow_down).setVisibility(R.id.divider, groupPosition ==
                        0 ? View.GONE : View.VISIBLE);

                if (getGroupType(groupPosition) == 0) {
                    if (!(groupData instanceof ProfitStatisticsBean.MonthIncomeListBean)) {
                        return;
                    }
                    ProfitStatisticsBean.MonthIncomeListBean entity =
                            (ProfitStatisticsBean.MonthIncomeListBean) groupData;
                    // Income groups use their title and total money as given, with no default
                    // value.
                    holder.setText(R.id.tv_title, entity.getTitle())
                            .setText(R.id.tv_money, entity.getLeiji_total_money());
                } else {
                    if (!(groupData instanceof ProfitStatisticsBean.MonthStatisticsListBean)) {
                        return;
                    }
                    ProfitStatisticsBean.MonthStatisticsListBean entity =
                            (ProfitStatisticsBean.MonthStatisticsListBean) groupData;
                    // Statistics groups are titled by their sdate, and a missing total shows
                    // "0.00".
                    holder.setText(R.id.tv_title, entity.getSdate())
                            .setTextOrDefault(R.id.tv_money, entity.getLeiji_total_money(),
                                    "0.00");
                }


            }

        };
    }

    @Override
    public void initParams() {
        setupToolbar("收入统计", true, 0, "");
    }


    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
        // Group positions below the income list's size are treated as income groups. Higher
        // positions index the statistics list after subtracting that size. For example, with 2
        // income entries, position 3 maps to statistics index 1.
        if (groupPosition < monthIncomeList.size()) {
            // Only when a group is about to expand and has no children does it get a one-item
            // child list holding the group itself. Later clicks find a non-empty list and leave it
            // alone.
            if (!expandableListView.isGroupExpanded(groupPosition) && monthIncomeList.get(groupPosition).getChildData().size() == 0) {
                ProfitStatisticsBean.MonthIncomeListBean temp = monthIncomeList.get(groupPosition);
                List<ProfitStatisticsBean.MonthIncomeListBean> s = new ArrayList<>();
                s.add(temp);
                monthIncomeList.get(groupPosition).setChildData(s);
            }
        } else {
            if (!expandableListView.isGroupExpanded(groupPosition) && monthStatisticsList.get(groupPosition - monthIncomeList.size()).getChildData().size() == 0) {
                ProfitStatisticsBean.MonthStatisticsListBean temp = monthStatisticsList.get(groupPosition - monthIncomeList.size());
                List<ProfitStatisticsBean.MonthStatisticsListBean> s = new ArrayList<>();
                s.add(temp);
                monthStatisticsList.get(groupPosition - monthIncomeList.size()).setChildData(s);
            }
        }

        // Returning false lets the list run its normal expand or collapse after the child data is
        // set.
        return false;
    }

}
