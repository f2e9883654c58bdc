/*
 * Lists the user's "jd" orders for one status, five per page, in a pull-to-refresh recycler view.
 * The host configures it through setOrderStatus, setPrimaryTab and setTicketId before loading. The
 * first load happens in initData only when the fragment is visible; otherwise it waits until
 * loadIfNeeded is called with the hint set. hasLoaded stops loadIfNeeded from reloading once any
 * response has arrived. As the primary tab, the fragment also asks MyOrderActivity to add notice
 * views and hides the adapter's top line when a notice exists. Scroll offset is tracked to show a
 * back-to-top button.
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
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.NetworkUtils;
import cn.cydator.shenjiang.utils.common.ScreenUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

public class MyOrderVPFragmentForJD extends BasePullToRefreshFragment {

    private ArrayList<UserOrderResultBean.OrderListBean> orderList = new ArrayList<>();
    private Pulltorefresh_RecycleView recyclerView;
    private MyOrderAdapter adapter;

    private ImageView backToTopView;
    private int page = 1;
    /**
     * Running sum of vertical scroll deltas since the last back-to-top tap, used as an approximate
     * offset.
     */
    private int scrollY = 0;
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    /**
     * Set after success and after failure alike, so loadIfNeeded will not retry a failed load.
     * Calling setHasLoaded(false) re-arms it.
     */
    private boolean hasLoaded = false;
    /**
     * Sent only when primaryTab is false.
     */
    private String ticketId;
    private int orderStatus;
    private boolean primaryTab = true;

    /**
     * @param ticketId 非主Tab时随请求提交的ticket_id
     */
    public MyOrderVPFragmentForJD setTicketId(String ticketId) {
        this.ticketId = ticketId;
        return this;
    }

    /**
     * @param primaryTab 为false时请求带上ticket_id
     */
    public MyOrderVPFragmentForJD setPrimaryTab(boolean primaryTab) {
        this.primaryTab = primaryTab;
        return this;
    }

    /**
     * Sent as the status parameter of every request, so it must be set before the first load.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_myorder;
    }

    @Override
    public void initView() {
        backToTopView = (ImageView) toolbarHelper.findView(R.id.myorderfragment_img_up2top);
        backToTopView.setOnClickListener(this);
        recyclerView = (Pulltorefresh_RecycleView) toolbarHelper.findView(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void setHasLoaded(boolean hasLoaded) {
        this.hasLoaded = hasLoaded;
    }


    @Override
    public void initData() {
        LogUtils.info(tag, "myststus    " + orderStatus);
        // A tab that is not visible skips the load here and waits for loadIfNeeded.
        if (getUserVisibleHint()) {
            LogUtils.info(tag, "myststus   " + orderStatus + "   加载数据");
            onRefresh();
        }
    }

    @Override
    public void initListener() {
        // primaryTab is passed to the adapter so the primary and secondary lists can be built
        // differently.
        adapter = new MyOrderAdapter(context, orderList, primaryTab);
        recyclerView.setAdapter(adapter);
        recyclerView.setAutoLoadMoreListener(new cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (pullToRefreshLayout != null) {
                    // With no orders yet, an auto load-more trigger is dropped, so page 2 is never
                    // requested before page 1.
                    if(orderList.size()==0)
                        return;
                    pullToRefreshLayout.loadMore();
                }
            }
        });

        //返回顶部按钮的显示和隐藏
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollY = scrollY + dy;
                // The button appears once the summed scroll passes half the screen height. For
                // example, on a 1920px-high screen it shows after 960px.
                backToTopView.setVisibility(scrollY > ScreenUtils.getScreenHeight(getActivity()) / 2 ? View.VISIBLE : View.GONE);
            }
        });

    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        isLoadMore = false;
        loadOrders();
    }

    @Override
    public void onLoadMore() {
        page++;
        isRefresh = false;
        isLoadMore = true;
        loadOrders();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.myorderfragment_img_up2top: //返回顶部
                // The accumulator is reset because scrollToPosition(0) is assumed to return the
                // list to the top.
                scrollY = 0;
                recyclerView.scrollToPosition(0);
                backToTopView.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 加载数据
     */
    public void loadOrders() {
        // Unlike a simple refresh check, this also covers load-more: the increment is rolled back
        // before the no-network state is shown.
        if (!NetworkUtils.isNetworkConnected()) {
            if (isLoadMore) {
                page--;
                loadMoreFailed();
            }
            showNoData(R.drawable.wangluobuwending, "网络不稳定~");
            return;
        }
        RequestParams params = new RequestParams();
        params
                .addParam("user_token", params.getUserToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("type", "jd")
                .addParam("page", page)
                .addParam("pagesize", 5)
                .addParam("status", orderStatus);
        // Secondary tabs add ticket_id; the primary tab never sends it.
        if (!primaryTab) {
            params.addParam("ticket_id", ticketId);
        }
        addSubscription(ApiClient.getInstance().getUserOrders(params.toParamString(), new LoadingSubscriber<UserOrderResultBean>(this, "数据加载中...") {
            @Override
            public void onSuccess(UserOrderResultBean userOrderResultBean) {
                LogUtils.info(tag, new Gson().toJson(userOrderResultBean));
                // Notice views are added only when all of these hold: this is the primary tab, the
                // server sets is_tip, the host is MyOrderActivity, and that activity agrees.
                if (primaryTab && userOrderResultBean.isIs_tip() && getActivity() instanceof MyOrderActivity) {
                    //是否加了提示滚动条
                    MyOrderActivity activity = (MyOrderActivity) getActivity();
                    if (activity.shouldAddNotice()) {
                        activity.addNoticeViews();
                    }
                }
                // The list is cleared only for a response to a refresh; a load-more response is
                // appended to what is already there.
                if (isRefresh) {
                    if (!isLoadMore) {
                        orderList.clear();
                    }
                }
                orderList.addAll(userOrderResultBean.getOrder_list());
                recyclerView.setCanUp(userOrderResultBean.isIs_page());
                adapter.setHasMoreFooter(!userOrderResultBean.isIs_page());
                adapter.setPlatform(userOrderResultBean.getType());
                // The checked size is after merging, so the empty state appears only when there
                // are no orders at all.
                if (orderList.size() == 0) {
                    showNoData(R.drawable.meiyoudingdan, "您没有相关订单，快去逛逛吧~");
                }
                if (primaryTab) {
                    //只有第一个页面需要做这个设置
                    MyOrderActivity activity = (MyOrderActivity) getActivity();
                    // The top line is shown only while no notice views have been added above the
                    // list.
                    adapter.setShowTopLine(!activity.isNoticeAdded());
                }
                adapter.notifyDataSetChanged();
                if (isRefresh) {
                    refreshComplete();
                } else if (isLoadMore) {
                    loadMoreComplete();
                }
                hasLoaded = true;
            }

            @Override
            public void onFailure(String code, String msg) {
                if (isRefresh) {
                    refreshFailed();
                    showNoData(R.drawable.jiazaishibai, "加载失败~");
                } else if (isLoadMore) {
                    page--;
                    loadMoreFailed();
                }
                hasLoaded = true;
            }
        }));
    }

    /**
     * Intended for the host to call when this tab becomes visible. It loads at most once until
     * hasLoaded is reset.
     */
    public void loadIfNeeded() {
        if (getUserVisibleHint()) {
            if (hasLoaded) {
                return;
            } else {
                onRefresh();
            }
        }
    }
}
