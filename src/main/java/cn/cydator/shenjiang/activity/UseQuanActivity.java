/*
 * Lists the user's unused cards or red packets for one order, page by page. start packs order_id,
 * order_type, ticket_type and fromDindan into the intent, and showLoading reads them back and
 * builds the list. onRefresh and onLoadMore set page and the isRefresh/isLoadMore flags before
 * each call to the shared requestTickets. The response either replaces or extends tickets, which
 * the QuanAdapter shows, and the flags choose the matching completion or failure call of the
 * pull-to-refresh base.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.quan.QuanAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRrefreshActivity;
import cn.cydator.shenjiang.bean.newbie.TicketInfo;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.NetworkUtils;

import java.util.ArrayList;

/**
 * 使用卡券.
 */
public class UseQuanActivity extends BasePullToRrefreshActivity {
    private Pulltorefresh_RecycleView listView;
    private QuanAdapter adapter;
    /**
     * 1-based page number sent with each request; onRefresh resets it to 1, onLoadMore increments
     * it, and a failed load-more decrements it again.
     */
    private int page;
    /**
     * Backing list shared with the adapter; it is changed in place, so the adapter sees new items
     * after notifyDataSetChanged.
     */
    private ArrayList<TicketInfo.TicketInfoBean> tickets = new ArrayList<>();
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private boolean isFirst = false;
    private String orderId;
    private boolean fromDindan;
    private int orderType = 0;
    private int ticketType = 2;

    public static void start(Context context,String order_id,int type,int ticketType,boolean fromDindan) {
        Intent intent = new Intent(context, UseQuanActivity.class);
        //订单ID
        intent.putExtra("order_id",order_id);
        intent.putExtra("order_type",type);
        intent.putExtra("ticket_type",ticketType);
        intent.putExtra("fromDindan",fromDindan);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_use_quan;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        setupToolbar("卡券红包", true, 0, "");
        orderId = intent.getStringExtra("order_id");
        orderType = intent.getIntExtra("order_type",0);
        ticketType = intent.getIntExtra("ticket_type",2);
        // Defaults when extras are absent: order_type 0, ticket_type 2 and fromDindan true; a
        // ticket_type of 1 picks the card title, and any other value picks the red-packet title.
        fromDindan = intent.getBooleanExtra("fromDindan",true);
        contentHelper.setText(R.id.tv_title, ticketType == 1 ? "未使用的权益卡":"未使用的红包");
        initRecycler();

    }

    /**
     * Public accessors give the order fields to code that holds this activity.
     */
    public String getOrderId() {
        return orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    private void initRecycler() {
        listView = (Pulltorefresh_RecycleView) contentHelper.findView(R.id.mRecycleView);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuanAdapter(this, tickets,fromDindan);
        listView.setAdapter(adapter);
        listView.setAutoLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (pullToRefreshLayout != null) {
                    // Auto load-more is ignored while the list is empty, so scrolling an empty
                    // list never requests page 2.
                    if (tickets.size() == 0) {
                        return;
                    }
                    pullToRefreshLayout.loadMore();
                }
            }
        });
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
        requestTickets();
    }

    @Override
    public void onLoadMore() {
        page++;
        isRefresh = false;
        isLoadMore = true;
        requestTickets();
    }

    /**
     * 获取已获得卡券列表数据
     */
    private void requestTickets() {
        if (!NetworkUtils.isNetworkAvailable()) {
            // Offline, a load-more undoes its increment so the next attempt asks for the same
            // page; for example, page 2 bumped to 3 while offline drops back to 2.
            if (isLoadMore) {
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
                .addParam("page", page)
                .addParam("type", 0)
                .addParam("order_id",orderId)
                .addParam("order_type",orderType)
                .addParam("ticket_type",ticketType);
        addSubscription(ApiClient.getInstance().getTickets(params.toParamString(), new LoadingSubscriber<TicketInfo>(this, "数据加载中...") {
            @Override
            public void onSuccess(TicketInfo model) {
                pullToRefreshLayout.setVisibility(View.VISIBLE);
                contentHelper.setVisibility(R.id.tv_title, View.VISIBLE);
                if (isRefresh) {
                    // A refresh discards earlier items before appending, while a load-more adds
                    // the new page to what is already shown.
                    tickets.clear();
                }
                tickets.addAll(model.getTicketInfo());
                // is_page decides whether more loading is allowed and, inverted, whether the
                // adapter shows its footer.
                listView.setCanUp(model.getIs_page());
                adapter.setShowFooter(!model.getIs_page());
                // When the combined list is empty, the title is hidden and the no-data view is
                // shown.
                if (tickets.size() == 0) {
                    contentHelper.setVisibility(R.id.tv_title, View.GONE);
                    showNoData(R.drawable.meiyoushuju, "没有相关数据~");
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // After a refresh this calls refreshComplete, and after a load-more it calls
                // loadMoreComplete. The flags pick which base-class call is used.
                if (isRefresh) {
                    refreshComplete();
                } else if (isLoadMore) {
                    loadMoreComplete();
                }
            }

            @Override
            public void onFailure(String resultCode, String message) {
                if (isRefresh) {
                    refreshFailed();
                    showNoData(R.drawable.jiazaishibai, "加载失败~");
                    contentHelper.setVisibility(R.id.tv_title, View.GONE);
                } else if (isLoadMore) {
                    // A failed load-more rolls page back, so a retry requests the same page; a
                    // failed refresh shows the failure view instead.
                    page--;
                    loadMoreFailed();
                }
            }
        }));
    }

}
