/*
 * Shows a signed-in user two paged lists of invited friends, those who registered and those who
 * ordered, with pull-to-refresh and load-more. currentTab picks the list and page is the page to
 * ask for. isRefresh and isLoadMore tell the reply in loadRewards whether to replace or append
 * rows and which completion to report. Switching tabs clears the rows and refreshes, and replies
 * for a tab that is no longer current are dropped.
 */
package cn.cydator.shenjiang.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.RewardDetailAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRrefreshActivity;
import cn.cydator.shenjiang.bean.RewardBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖励明细: 已注册和已下单两个列表
 */
@Interceptors(LoginInterceptor.class)
public class RewardDetailActivity extends BasePullToRrefreshActivity {

    /**
     * 奖励明细的列表: 已注册的好友, 已下单的好友
     */
    public enum RewardTab {
        REGISTER, ALREADLY_ORDER
    }

    private Pulltorefresh_RecycleView recyclerView;
    private RewardDetailAdapter adapter;
    /**
     * Shared with the adapter, so it is only changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<RewardBean.Reward> rewards = new ArrayList<>();
    private RewardTab currentTab = RewardTab.REGISTER;

    /**
     * Starts at 1; a refresh resets it and a failed load-more puts it back.
     */
    private int page = 1;
    private boolean isRefresh = true;
    private boolean isLoadMore = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_reward_detail;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        setupToolbar("奖励明细", true, 0, "");
        contentHelper.setOnClickListener2(R.id.tv_tab_register, this)
                .setOnClickListener2(R.id.tv_tab_order, this);
        recyclerView = (Pulltorefresh_RecycleView) findViewById(R.id.rv_reward);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter's retry reloads the first page of the current tab.
        adapter = new RewardDetailAdapter(this, rewards, currentTab) {
            @Override
            public void retry() {
                onRefresh();
            }
        };
        recyclerView.setAdapter(adapter);
        updateTabs();
    }

    @Override
    public void onRetry() {
        onRefresh();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        isLoadMore = false;
        loadRewards();
    }

    @Override
    public void onLoadMore() {
        // From page 2 this asks for page 3; if that fails, onFailure sets page back to 2, so the
        // next load-more asks for page 3 again.
        page++;
        isRefresh = false;
        isLoadMore = true;
        loadRewards();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_tab_register:
                switchTab(RewardTab.REGISTER);
                break;
            case R.id.tv_tab_order:
                switchTab(RewardTab.ALREADLY_ORDER);
                break;
        }
    }

    private void switchTab(RewardTab tab) {
        // Tapping the tab already shown makes no request.
        if (tab == currentTab) {
            return;
        }
        currentTab = tab;
        // The adapter learns the new tab and the old rows are cleared at once, so the other list's
        // entries do not show while the new request runs.
        adapter.setCallback(tab);
        rewards.clear();
        adapter.notifyDataSetChanged();
        updateTabs();
        onRefresh();
    }

    private void updateTabs() {
        contentHelper.setTextColor(R.id.tv_tab_register, currentTab == RewardTab.REGISTER ? R.color.theme : R.color.black66)
                .setTextColor(R.id.tv_tab_order, currentTab == RewardTab.ALREADLY_ORDER ? R.color.theme : R.color.black66);
    }

    /**
     * 获取当前列表的奖励明细, type: 1 已注册, 2 已下单
     */
    private void loadRewards() {
        RequestParams params = new RequestParams();
        // The server's type is "1" for registered and "2" for ordered friends.
        params.addParam("user_token", params.getUserToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("type", currentTab == RewardTab.REGISTER ? "1" : "2")
                .addParam("page", page);
        // Copies the tab at request time, so the reply can be checked against the tab shown when
        // it arrives.
        final RewardTab requestTab = currentTab;
        addSubscription(ApiClient.getInstance().getReward(params.toParamString(), new LoadingSubscriber<RewardBean>(this, "数据加载中...") {
            @Override
            public void onSuccess(RewardBean rewardBean) {
                // 请求返回前已切换列表时丢弃
                if (requestTab != currentTab) {
                    return;
                }
                // A refresh replaces the rows; a load-more appends the new page.
                if (isRefresh) {
                    rewards.clear();
                }
                if (rewardBean.getUser_list() != null) {
                    rewards.addAll(rewardBean.getUser_list());
                }
                // The tab labels carry the counts, and the total is the amount followed by
                // tbmoney, which also becomes the adapter's currency unit when it is not empty.
                contentHelper.setText(R.id.tv_tab_register, "已注册(" + rewardBean.getCount() + ")")
                        .setText(R.id.tv_tab_order, "已下单(" + rewardBean.getFirst_order() + ")")
                        .setText(R.id.tv_reward_total, "累计奖励: " + rewardBean.getTotal_money() + rewardBean.getTbmoney())
                        .setText(R.id.tv_reward_details, rewardBean.getApp_tb_reward_details());
                if (!StringUtils.isEmpty(rewardBean.getTbmoney())) {
                    adapter.setCurrencyUnit(rewardBean.getTbmoney());
                }
                // is_page decides both whether pulling up loads another page and whether the
                // adapter shows its footer.
                recyclerView.setCanUp(rewardBean.is_page());
                adapter.setNoFooter(rewardBean.is_page());
                adapter.notifyDataSetChanged();
                if (isRefresh) {
                    refreshComplete();
                } else if (isLoadMore) {
                    loadMoreComplete();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failed refresh shows the failure image; a failed load-more only rolls page
                // back.
                if (isRefresh) {
                    refreshFailed();
                    showNoData(R.drawable.jiazaishibai, "加载失败~");
                } else if (isLoadMore) {
                    page--;
                    loadMoreFailed();
                }
            }
        }));
    }
}
