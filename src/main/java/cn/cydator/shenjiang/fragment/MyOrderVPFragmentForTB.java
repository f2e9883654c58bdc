/*
 * Shows a paged list of the user's orders in a pull-to-refresh recycler, asking the order API for
 * five orders per request with type "tb" and the set status. showLoading binds the views, and
 * hideLoading then attaches the adapter and the scroll handling, so they must run in that order.
 * onRefresh and onLoadMore set the page and the paired isRefresh/isLoadMore flags, then both call
 * requestOrders. Its callbacks read those flags to replace or append to the shared orders list and
 * to pick the completion call. The loaded flag, set after any response, lets loadIfNeeded skip
 * repeat fetches.
 */
package cn.cydator.shenjiang.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.MyOrderActivity;
import cn.cydator.shenjiang.adapter.MyOrderAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.bean.UserOrderResultBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.NetworkUtils;
import cn.cydator.shenjiang.utils.common.ScreenUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

public class MyOrderVPFragmentForTB extends BasePullToRefreshFragment {

    /**
     * Filled only by requestOrders: cleared on a refresh response and appended to on a load-more
     * response.
     */
    private ArrayList<UserOrderResultBean.OrderListBean> orders = new ArrayList<>();
    private MyOrderAdapter adapter;
    private ImageView upToTopImage;
    /**
     * One-based page number sent with each request; onLoadMore raises it before the call and
     * failures lower it again.
     */
    private int page = 1;
    private String ticketId;
    private int status;
    private Pulltorefresh_RecycleView pullToRefreshRecycler;
    /**
     * Running sum of vertical scroll deltas since the last jump to the top, used to decide when
     * the up-to-top button shows.
     */
    private int scrollOffset = 0;
    private boolean isRefresh = true, isLoadMore = false;
    /**
     * Becomes true after the first response, success or failure, which makes loadIfNeeded do
     * nothing; setLoaded can clear it to allow another fetch.
     */
    private boolean loaded = false;
    /**
     * When false, the request is narrowed to ticketId and the activity's notice handling is
     * skipped.
     */
    private boolean allOrders = true;

    /**
     * Chainable setter; the ticket id is sent only when allOrders is false.
     */
    public MyOrderVPFragmentForTB withTicketId(String ticketId) {
        this.ticketId = ticketId;
        return this;
    }

    public MyOrderVPFragmentForTB withAllOrders(boolean allOrders) {
        this.allOrders = allOrders;
        return this;
    }



    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_myorder;
    }

    @Override
    public void showLoading() {
        // hideLoading uses pullToRefreshRecycler, so this method must have assigned it first, or
        // setAdapter there fails on a null reference.
        upToTopImage = (ImageView) toolbarHelper.findView(R.id.myorderfragment_img_up2top);
        upToTopImage.setOnClickListener(this);
        pullToRefreshRecycler = (Pulltorefresh_RecycleView) toolbarHelper.findView(R.id.rv_content);
        pullToRefreshRecycler.setLayoutManager(new LinearLayoutManager(context));
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public void onRetry() {
        // Retries only while the user can see this fragment, so a fragment that is not visible
        // sends no request.
        if (getUserVisibleHint()) {
            onRefresh();
        }
    }

    @Override
    public void hideLoading() {
        adapter = new MyOrderAdapter(context, orders, allOrders);
        pullToRefreshRecycler.setAdapter(adapter);
        pullToRefreshRecycler.setAutoLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (null != pullToRefreshLayout) {
                    if(orders.size()==0){//如果请求没有数据，就return掉
                        return;
                    }
                    pullToRefreshLayout.autoLoadMore();
                }
            }
        });
        pullToRefreshRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Example: on a screen 1920 pixels high the threshold is 960, so after 1000 pixels
                // of downward scroll the button appears, and scrolling back under 960 hides it.
                scrollOffset += dy;
                // 滚动超过半屏时显示回到顶部按钮
                if (scrollOffset > ScreenUtils.getScreenHeight(getActivity()) / 2) {

                    upToTopImage.setVisibility(View.VISIBLE);
                } else {
                    upToTopImage.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        isLoadMore = false;
        requestOrders();
    }

    @Override
    public void onLoadMore() {
        // If the request fails, page is lowered again, so page 3 becomes 4 and then 3 again, and
        // the next load-more asks for page 4 once more.
        page++;
        isRefresh = false;
        isLoadMore = true;
        requestOrders();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myorderfragment_img_up2top:
                // Resetting the offset matches the jump to position 0, so the button stays hidden
                // until the user scrolls half a screen again.
                scrollOffset = 0;
                pullToRefreshRecycler.scrollToPosition(0);
                upToTopImage.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 获取订单数据
     */
    public void requestOrders() {
        // With no network nothing is sent: a pending load-more has its page increment undone and
        // is marked failed, and the no-data view is shown in both cases.
        if (!NetworkUtils.isNetworkAvailable()) {
            if (isLoadMore) {
                page--;
                loadMoreFailed();
            }
            showNoData(R.drawable.wangluobuwending, "网络不稳定~");
        } else {
            RequestParams params = new RequestParams();
            params.addParam("user_token", params.getUserToken())
                    .addParam("device_id", AppConstants.ItemConstants.storagePath)
                    .addParam("stime", RequestParams.getServerTime())
                    .addParam("type", "tb")
                    .addParam("page", page)
                    .addParam("pagesize", 5)
                    .addParam("status", status);
            if(!allOrders){
                params.addParam("ticket_id",ticketId);
            }

            addSubscription(ApiClient.getInstance().getUserOrders(params.toParamString(), new LoadingSubscriber<UserOrderResultBean>(this, "数据加载中...") {
                @Override
                public void onSuccess(UserOrderResultBean userOrderResultBean) {
                    LogUtils.info(tag, new Gson().toJson(userOrderResultBean));

                    // The notice views are only added when shouldAddNotice returns true,
                    // and only for the all-orders list, not for a single ticket's orders.
                    if (allOrders && userOrderResultBean.isIs_tip() && getActivity() instanceof MyOrderActivity) {
                        MyOrderActivity myOrderActivity = (MyOrderActivity) getActivity();
                        if (myOrderActivity.shouldAddNotice()) {
                            myOrderActivity.addNoticeViews();
                        }
                    }
                    // onRefresh and onLoadMore always set these two flags as an opposite pair, so
                    // only refresh responses clear the list.
                    if (isRefresh && !isLoadMore) {
                        orders.clear();
                    }
                    orders.addAll(userOrderResultBean.getOrder_list());
                    // One is_page flag drives both calls in opposite senses: it enables pulling up
                    // for more, and when false it turns on the adapter's footer.
                    pullToRefreshRecycler.setCanUp(userOrderResultBean.isIs_page());
                    adapter.setHasMoreFooter(!userOrderResultBean.isIs_page());
                    adapter.setPlatform(userOrderResultBean.getType());
                    if (orders.size() == 0) {
                        showNoData(R.drawable.meiyoudingdan, "您没有相关订单，快去逛逛吧~");
                    }
                    if (allOrders) {
                        MyOrderActivity myorderActivity = (MyOrderActivity) getActivity();
                        // The adapter's top line is shown only when the activity has not added its
                        // notice views.
                        adapter.setShowTopLine(!myorderActivity.isNoticeAdded());
                    }
                    adapter.notifyDataSetChanged();

                    if (isRefresh) {
                        refreshComplete();
                    } else if (isLoadMore) {
                        loadMoreComplete();
                    }
                    loaded = true;
                }

                @Override
                public void onFailure(String code, String msg) {
                    // A failed refresh replaces the list area with the failure view, while a
                    // failed load-more keeps the current list and undoes the page increment.
                    if (isRefresh) {
                        refreshFailed();
                        showNoData(R.drawable.jiazaishibai, "加载失败~");
                    } else if (isLoadMore) {
                        page--;
                        loadMoreFailed();
                    }
                    loaded = true;
                }
            }));
        }

    }

    /**
     * Fetches the first page at most once while loaded is false, and only when the user can see
     * the fragment.
     */
    public void loadIfNeeded() {
        if (getUserVisibleHint()) {
            if (loaded) {
                return;
            } else {
                onRefresh();
            }
        }
    }




}
