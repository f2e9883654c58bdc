/*
 * Shows a pull-to-refresh, pageable list of coupons of one type. The type is kept in the fragment
 * arguments so it survives recreation, and loadTickets reads it back before each request.
 * onRefresh and onLoadMore set page and the isRefresh and isLoadingMore flags, then share
 * loadTickets. Its reply handler uses those flags to replace or append rows and to end the
 * matching pull state. A failed load-more undoes its page increment.
 */
package cn.cydator.shenjiang.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.QuanActivity;
import cn.cydator.shenjiang.adapter.quan.CouponAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.bean.newbie.TicketInfo;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.NetworkUtils;

import java.util.ArrayList;

/**
 * 优惠券列表
 */

public class QuanFragment extends BasePullToRefreshFragment {
    private int type;
    private Pulltorefresh_RecycleView recyclerView;
    private CouponAdapter adapter;
    private int page = 1;
    private boolean isRefresh = true;
    private boolean isLoadingMore = false;
    private ArrayList<TicketInfo.TicketInfoBean> tickets = new ArrayList<>();
    /**
     * Set after any reply, success or failure, so loadIfNeeded loads only once per fragment.
     */
    private boolean loaded = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_quan;
    }

    /**
     * Replaces any existing arguments bundle with one holding only the type.
     */
    public void setType(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void showLoading() {
        recyclerView = (Pulltorefresh_RecycleView) toolbarHelper.findView(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void onRetry() {
        // Reloads only while the fragment is the one the user sees.
        if (getUserVisibleHint()) {
            onRefresh();
        }
    }

    @Override
    public void hideLoading() {
        // The hosting activity must be a QuanActivity, since the cast would fail otherwise.
        QuanActivity activity = (QuanActivity) getActivity();
        adapter = new CouponAdapter(activity, tickets, this);
        recyclerView.setAdapter(adapter);
    }

    private void loadTickets() {
        // Falls back to the current field when the arguments lack "type".
        if (getArguments() != null) {
            type = getArguments().getInt("type", type);
        }
        // A load-more that cannot run undoes its page increment, so the next attempt asks for the
        // same page again.
        if (!NetworkUtils.isNetworkAvailable()) {
            if (isLoadingMore) {
                page--;
                loadMoreFailed();
            }
            showNoData(R.drawable.wangluobuwending, "网络不稳定~");
            return;
        }
        RequestParams params = new RequestParams();
        params.addParam("user_token", params.getUserToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("type", type)
                .addParam("page", page);
        // For type 0, pages after the first also send the last loaded ticket's id. For example,
        // page 2 sends the id of the final row from page 1. This step needs at least one loaded
        // ticket.
        if (type == 0 && page != 1) {
            params.addParam("lastID", tickets.get(tickets.size() - 1).getTicket_id());
        }
        addSubscription(ApiClient.getInstance().getTicketInfo(params.toParamString(), new LoadingSubscriber<TicketInfo>(this, "数据加载中...") {
            @Override
            public void onSuccess(TicketInfo ticketInfo) {
                if (isRefresh) {
                    tickets.clear();
                }
                tickets.addAll(ticketInfo.getTicketInfo());

                // When is_page is true, pull-up loading stays on and the footer is hidden. When it
                // is false, pull-up stops and the footer shows.
                recyclerView.setCanUp(ticketInfo.getIs_page());
                adapter.setFooterEnabled(!ticketInfo.getIs_page());

                if (tickets.size() == 0) {
                    showNoData(R.drawable.meiyoushuju, "没有相关数据~");
                }

                adapter.notifyDataSetChanged();
                if (isRefresh) {
                    refreshComplete();
                } else if (isLoadingMore) {
                    loadMoreComplete();
                }
                loaded = true;
            }

            @Override
            public void onFailure(String code, String err) {
                if (isRefresh) {
                    refreshFailed();
                    showNoData(R.drawable.jiazaishibai, "加载失败~");
                } else if (isLoadingMore) {
                    // Undoes onLoadMore's increment so a later load-more asks for the same page.
                    page--;
                    loadMoreFailed();
                }
                loaded = true;
            }
        }));
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        isLoadingMore = false;
        loadTickets();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; both failure paths lower it again.
        page++;
        isRefresh = false;
        isLoadingMore = true;
        loadTickets();
    }

    /**
     * 加载优惠券列表
     */
    public void loadIfNeeded() {
        // Loads only when the fragment is visible and no reply has arrived yet.
        if (getUserVisibleHint()) {
            if (loaded) {
                return;
            }
            onRefresh();
        }
    }
}
