/*
 * Shows the user's exchange records in a paged, pull-to-refresh list. onRefresh resets to page 1
 * and onLoadMore moves to the next page, and both call onRetry to request currentPage. On success
 * the page is merged into dataList, and the page numbers from the response drive onLoadSucceeded,
 * which updates the footer and ends the pull gesture. On failure, onLoadFailed rolls back a
 * load-more page and ends whichever gesture the isLoadingMore and isRefreshing flags record.
 */
package cn.cydator.shenjiang.activity;

import android.view.View;
import android.widget.LinearLayout;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.check.ExchangeListAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRrefreshActivity;
import cn.cydator.shenjiang.bean.check.ExChangeListBean;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.PullableListView;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的兑换页面
 */
public class MyExchangeActivity extends BasePullToRrefreshActivity {
    private PullableListView listView;
    private View footerView;
    private boolean isLoadingMore = false;
    private boolean isRefreshing = false;
    /**
     * This stays at MAX_VALUE until the first response, so the last-page check in onLoadMore
     * cannot match before the real count arrives.
     */
    private int totalPage = Integer.MAX_VALUE;
    /**
     * The 1-based page that onRetry sends; it is overwritten by the page the server reports.
     */
    private int currentPage = 1;
    private List<ExChangeListBean.ListBean> dataList = new ArrayList<>();
    private ExchangeListAdapter adapter;
    private ExChangeListBean listBean;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_myexchange;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        setupToolbar("我的兑换", true,0,"");
        initListView();
    }

    @Override
    public void onRetry() {
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("page", currentPage)
                .addParam("user_token", params.getUserToken());
        // Each request sends the device id, the server time, the current page and the user token,
        // and it is registered with addSubscription.
        addSubscription(ApiClient.getInstance().getExchangeList(params.toParamString(), new LoadingSubscriber<ExChangeListBean>(this, "数据加载中...") {
            @Override
            public void onSuccess(ExChangeListBean result) {
                listBean = result;
                hideNoData();
                // Page 1 replaces the list contents; later pages append to them.
                if (currentPage == 1) {
                    dataList.clear();
                }
                dataList.addAll(listBean.getExchangeList());
                adapter.notifyDataSetChanged();

                if (dataList.size() == 0) {
                    showNoData(R.drawable.meiyoushuju, "没有相关数据~", R.dimen.dp_40);
                    // With no records the placeholder offers no retry: the label is hidden and the
                    // view is made unclickable.
                    noDataView.findViewById(R.id.try_again_tv).setVisibility(View.INVISIBLE);
                    noDataView.setClickable(false);
                } else {
                    hideNoData();
                }
                // The page values reported by the server replace the local ones before
                // onLoadSucceeded reads them.
                totalPage= listBean.getTotal_page();
                currentPage = listBean.getPage();
                // This updates the footer and the pull state after a successful load.
                onLoadSucceeded();
            }
            @Override
            public void onFailure(String code, String msg) {
                onLoadFailed();
            }
        }));

    }

    @Override
    public void hideLoading() {


    }

    /**
     * 处理和列表的交互逻辑
     */
    @Override
    public void onRefresh() {
        isLoadingMore = false;
        isRefreshing = true;
        // The page is reset before onRetry builds the request from it.
        currentPage = 1;
        onRetry();
    }

    /**
     * 处理和列表的交互逻辑
     */
    @Override
    public void onLoadMore() {
        // At the last page no request is sent; for example, with totalPage 2 and currentPage 2 the
        // user gets a toast and the gesture completes.
        if (currentPage == totalPage) {
            ToastUtil.show("没有更多消息啦!");
            loadMoreComplete();
        } else {
            isLoadingMore = true;
            isRefreshing = false;
            currentPage++;
            onRetry();
        }
    }

    /**
     * 接口请求成功的 切换回来之后的处理
     */
    protected void onLoadSucceeded() {
        // Pulling up for more is turned off on the last page.
        listView.setCanUp(currentPage != totalPage);
        // The footer is shown only on the last page with more than two records; 4 records on page
        // 1 of 1 show it, and 1 record does not.
        if (dataList.size() > 2 && currentPage == totalPage) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }

        if (isLoadingMore) {
            loadMoreComplete();
            isLoadingMore = false;
        }
        if (isRefreshing) {
            refreshComplete();
            isRefreshing = false;
        }
    }

    protected void onLoadFailed() {
        // This is captured before the flag is reset, so the last check can still skip the
        // placeholder after a failed load-more.
        boolean wasLoadingMore = isLoadingMore;
        if (isLoadingMore) {
            currentPage -= 1; // 失败后将页码重置回 请求之前的页码保证页码同步
            loadMoreFailed();
            isLoadingMore = false;
        }
        if (isRefreshing) { // 如果是下拉刷新
            refreshFailed();
            isRefreshing = false;
        }
        if (currentPage == 1 && !wasLoadingMore) { // 加载失败
            showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40);
        }
    }


    /**
     * 初始化ListView
     */

    private void initListView() {
        listView = (PullableListView) contentHelper.findView(R.id.mListView);
        // The footer is inflated without a parent and wrapped in a LinearLayout before it is
        // added. It stays GONE until onLoadSucceeded reaches the last page.
        footerView = layoutInflater.inflate(R.layout.footer_public, null);

        LinearLayout view = new LinearLayout(hostActivity);
        view.addView(footerView);
        listView.addFooterView(view);
        footerView.setVisibility(View.GONE);
        adapter = new ExchangeListAdapter(hostActivity, R.layout.item_list_exchange, dataList);
        listView.setAdapter(adapter);
        listView.setAutoLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (null != pullToRefreshLayout) {
                    // Auto load-more is ignored while no records are loaded.
                    if (dataList.size() == 0) {
                        return;
                    }
                    pullToRefreshLayout.loadMore();
                }
            }
        });
    }

}
