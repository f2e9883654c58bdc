/*
 * Shows server search results for the order key passed in the intent, five orders per page, inside
 * a pull-to-refresh list. onRefresh and onLoadMore set the page number and two mode flags, then
 * call searchOrders; its success callback replaces or appends to orderList and ends the matching
 * refresh or load-more state. Failures roll the page number back when loading more, or show a
 * no-data view on the first page. In hideLoading an event is posted so the search screen reloads
 * its history. A scroll-to-top button appears once the list has scrolled more than half the screen
 * height.
 */
package cn.cydator.shenjiang.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.MyOrderAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRrefreshActivity;
import cn.cydator.shenjiang.bean.UserOrderResultBean;
import cn.cydator.shenjiang.bean.eventBus.UpDataSearchMyOrderActivity;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.NetworkUtils;
import cn.cydator.shenjiang.utils.common.ScreenUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

@Interceptors(value = LoginInterceptor.class)
public class SearchMyOrderResultActivity extends BasePullToRrefreshActivity {

    private Pulltorefresh_RecycleView pullRecyclerView;
    private MyOrderAdapter adapter;

    private ArrayList<UserOrderResultBean.OrderListBean> orderList = new ArrayList<>();

    private int pageNo;
    private String searchKey;
    /**
     * Used only to pick the toolbar title; the request itself does not send it.
     */
    private int tabIndex = 0;

    /**
     * Running sum of vertical scroll deltas, starting at 0; it drives the scroll-to-top button's
     * visibility.
     */
    private int scrollDistance = 0;
    /**
     * True while loading page 1, which clears orderList before new results are added.
     */
    private boolean isFirstPage = true;//是否是刷新
    /**
     * True during a load-more, telling failure paths to undo the page increment.
     */
    private boolean isLoadingMore = false;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_searchmyorder_result;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        searchKey = getIntent().getStringExtra("searchOrderKey");
        tabIndex = getIntent().getIntExtra("index", 0);
        String title = "";
        // An index other than 0, 1 or 2 leaves the title empty.
        switch (tabIndex) {
            case 0:
                title = "淘宝订单";
                break;

            case 1:
                title = "京东订单";
                break;

            case 2:
                title = "拼多多订单";
                break;
        }

        setupToolbar(title, true, 0, "");

        pullRecyclerView = (Pulltorefresh_RecycleView) contentHelper.findView(R.id.rv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullRecyclerView.setLayoutManager(layoutManager);
        contentHelper.setOnClickListener2(R.id.searchmyorder_img_up2top, this);
    }

    @Override
    public void onRetry() {
        onRefresh();
    }

    @Override
    public void hideLoading() {
        adapter = new MyOrderAdapter(this, orderList);
        pullRecyclerView.setAdapter(adapter);

        pullRecyclerView.setAutoLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (pullToRefreshLayout == null) {
                    return;
                }
                // Auto load-more is ignored until the first page has produced at least one order.
                if (orderList.size() == 0) {
                    return;
                }
                pullToRefreshLayout.autoLoadMore();
            }
        });

        pullRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistance += dy;
                // Example: with a 1920 px screen height the button shows once scrollDistance
                // exceeds 960 and hides again when it drops back.
                contentHelper.setVisibility(R.id.searchmyorder_img_up2top, (scrollDistance > ScreenUtils.getScreenHeight(SearchMyOrderResultActivity.this) / 2) ? View.VISIBLE : View.GONE);
            }
        });
        // Notifies SearchMyOrderActivity to reload its history, which by now contains this search
        // key.
        EventBus.getDefault().post(new UpDataSearchMyOrderActivity());
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        isFirstPage = true;
        isLoadingMore = false;
        searchOrders();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; failure paths decrement it so a retry asks for the same
        // page again.
        pageNo++;
        isFirstPage = false;
        isLoadingMore = true;
        searchOrders();
    }

    public void searchOrders() {
        if (!NetworkUtils.isNetworkAvailable()) {
            // Without network a load-more undoes its page step (e.g. 3 back to 2); in either mode
            // the no-network view is shown.
            if (isLoadingMore) {
                pageNo--;
                loadMoreFailed();
            }
            showNoData(R.drawable.wangluobuwending, "网络不稳定~", R.dimen.dp_40);
            return;
        }
        RequestParams params = new RequestParams();
        params.addParam("user_token", params.getUserToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("page", pageNo)
                .addParam("pagesize", 5)
                .addParam("q", searchKey);
        addSubscription(ApiClient.getInstance().searchUserOrders(params.toParamString(), new LoadingSubscriber<UserOrderResultBean>(this, "数据加载中...") {
            @Override
            public void onSuccess(UserOrderResultBean bean) {
                if (isFirstPage) {
                    orderList.clear();
                }
                orderList.addAll(bean.getOrder_list());
                LogUtils.info(tag, "淘宝订单：" + new Gson().toJson(bean));
                // The response's is_page flag enables pull-up loading and hides the no-more
                // footer; when it is false, pull-up is off and the footer shows.
                pullRecyclerView.setCanUp(bean.isIs_page());
                adapter.setHasMoreFooter(bean.isIs_page() ? false : true);
                // The adapter's platform comes from the response type, not from tabIndex.
                adapter.setPlatform(bean.getType());
                if (orderList.size() == 0) {
                    showNoData(R.drawable.meiyousousuojilu, "没有搜索结果~", R.dimen.dp_40);
                    // For empty results the retry text is hidden and the no-data view made
                    // unclickable, so tapping it does not refetch.
                    noDataView.findViewById(R.id.try_again_tv).setVisibility(View.INVISIBLE);
                    noDataView.setClickable(false);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Only the state that started the request is completed: refresh for page 1,
                // load-more otherwise.
                if (isFirstPage) {
                    refreshComplete();
                } else if (isLoadingMore) {
                    loadMoreComplete();
                }
            }

            @Override
            public void onFailure(String message, String status) {
                LogUtils.info(tag, ">>>>>>>>>>");
                if (isFirstPage) {
                    refreshFailed();
                    // The message text, not the status, is compared with "202" and "203" to choose
                    // a specific no-data message; only first-page failures reach here.
                    if (message.equals("202")) {
                        showNoData(R.drawable.jiazaishibai, "订单已经被认领了~", R.dimen.dp_40);
                    } else if (message.equals("203")) {
                        showNoData(R.drawable.jiazaishibai, "订单登记成功~", R.dimen.dp_40);
                    } else {
                        showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40);
                    }
                } else if (isLoadingMore) {
                    pageNo--;
                    loadMoreFailed();
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.searchmyorder_img_up2top:
                if (pullRecyclerView != null) {
                    // Smooth scrolling reports negative dy, so the running scrollDistance falls
                    // back as the list returns to the top.
                    pullRecyclerView.smoothScrollToPosition(0);
                    contentHelper.setVisibility(R.id.searchmyorder_img_up2top, View.GONE);
                }
                break;
        }
    }
}
