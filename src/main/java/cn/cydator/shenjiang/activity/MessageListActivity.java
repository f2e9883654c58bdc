/*
 * Shows a paged, pull-to-refresh list of messages and picks the request endpoint from the "type"
 * extra. onRefresh resets to page 1 and onLoadMore moves to the next page; both then call onRetry,
 * which sends currentPage. The subscriber from createListSubscriber replaces the list on page 1
 * and appends on later pages. It then takes the page numbers from the response and calls
 * onDataLoaded to update the footer and finish the pull gesture. On failure, onLoadFailed rolls
 * the page back and ends whichever gesture the isLoadingMore and isRefreshing flags record.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.MessageListAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRrefreshActivity;
import cn.cydator.shenjiang.bean.MessageListData;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.PullableListView;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 消息列表页面
 */
public class MessageListActivity extends BasePullToRrefreshActivity {
    private PullableListView listView;
    private View footerView;
    /**
     * These two flags record which gesture started the current request, so the success or failure
     * path ends only that gesture.
     */
    private boolean isLoadingMore = false;
    private boolean isRefreshing = false;
    /**
     * This stays at MAX_VALUE until the first response, so onLoadMore cannot treat the list as
     * finished before the real page count is known.
     */
    private int totalPage = Integer.MAX_VALUE;
    /**
     * The 1-based page number sent as "page"; each successful response overwrites it with the page
     * the server reports.
     */
    private int currentPage = 1;
    private List<MessageListData.DataListBean> dataList = new ArrayList<>();
    private int type; // 消息类型
    private String title;//标题
    private MessageListAdapter adapter;
    private MessageListData listData;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // A missing extra defaults to 0, which falls to the default branch in onRetry and shows
        // the no-data placeholder.
        type = intent.getIntExtra("type",0);
        title = intent.getStringExtra("title");
        setupToolbar(title, true,0,"");
        initListView();

    }

    @Override
    public void onRetry() {
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", params.getUserToken())
                .addParam("page", currentPage);
        Subscription subscription ;
        // Type 3 uses getMessageList and type 4 uses searchByQuery, with the same parameters and
        // the same kind of subscriber; any other type sends no request.
        switch (type){
            case 3 :
                subscription = ApiClient.getInstance().
                        getMessageList(params.toParamString(), createListSubscriber());
                addSubscription(subscription);
                break;
            case 4 :
                subscription = ApiClient.getInstance().
                        searchByQuery(params.toParamString(), createListSubscriber());
                addSubscription(subscription);
                break;
            default:
                showNoData(R.drawable.meiyoushuju, "没有相关数据~", R.dimen.dp_40);
        }
    }

    @Override
    public void hideLoading() {

    }


    private void initListView() {
        listView = (PullableListView) contentHelper.findView(R.id.mListView);
        // The footer is inflated without a parent, wrapped in a LinearLayout and added as the list
        // footer. It stays GONE until onDataLoaded finds the last page.
        footerView = layoutInflater.inflate(R.layout.footer_public, null);

        footerView.setBackgroundColor(SystemUtils.getColor2(R.color.default_bg_color));
        LinearLayout view = new LinearLayout(hostActivity);
        view.addView(footerView);
        listView.addFooterView(view);
        footerView.setVisibility(View.GONE);
        adapter = new MessageListAdapter(hostActivity, R.layout.item_list_msglist, dataList);
        listView.setAdapter(adapter);
        listView.setAutoLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (null != pullToRefreshLayout) {
                    // Auto load-more does nothing while the list is empty, so no page 2 request is
                    // sent before page 1 has produced items.
                    if (dataList.size() == 0) {
                        return;
                    }
                    pullToRefreshLayout.loadMore();
                }
            }
        });
    }

    /**
     * 从当前Activity跳转到MessageListActivity
     */
    public static void start(Context activity, int type, String title) {
        Intent intent = new Intent(activity, MessageListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        // NEW_TASK lets start() launch the activity from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 下拉刷新
     * 处理和列表的交互逻辑
     */
    @Override
    public void onRefresh() {
        isLoadingMore = false;
        isRefreshing = true;
        // The page must be reset before onRetry because the request reads currentPage when it is
        // built.
        currentPage = 1;
        onRetry();
    }

    /**
     * 加载更多
     * 处理和列表的交互逻辑
     */
    @Override
    public void onLoadMore() {
        // On the last page no request is sent; for example, with totalPage 3 and currentPage 3 a
        // toast appears and the load-more gesture is simply completed.
        if (currentPage == totalPage) {
            ToastUtil.show("没有更多消息啦!");
            loadMoreComplete();
        } else {
            isLoadingMore = true;
            isRefreshing = false;
            // The page is incremented before the request, and onLoadFailed subtracts it again if
            // the request fails.
            currentPage++;
            onRetry();
        }

    }

    /**
     * 创建列表请求的回调
     */
    public LoadingSubscriber createListSubscriber() {
        return new LoadingSubscriber<MessageListData>(this, "数据加载中...") {
            @Override
            public void onSuccess(MessageListData result) {
                listData = result;
                hideNoData();
                // Page 1 replaces the list, as after a refresh; later pages are appended to it.
                if (currentPage == 1) {
                    dataList.clear();
                }
                dataList.addAll(listData.getData_list());
                adapter.notifyDataSetChanged();

                if (dataList.size() == 0) {
                    showNoData(R.drawable.meiyoushuju, "没有相关数据~", R.dimen.dp_40);
                    // For an empty result the retry label is hidden and the placeholder is made
                    // unclickable, so the user is not offered a retry.
                    noDataView.findViewById(R.id.try_again_tv).setVisibility(View.INVISIBLE);
                    noDataView.setClickable(false);
                } else {
                    hideNoData();
                }
                // The server's page values replace the local ones, and the footer and load-more
                // checks that follow depend on them.
                totalPage= listData.getTotal_page();
                currentPage = listData.getPage();
                onDataLoaded();
            }

            @Override
            public void onFailure(String code, String msg) {
                onLoadFailed();
            }

        };
    }

    protected void onDataLoaded() {
        // Pulling up for more is disabled once the last page is reached.
        listView.setCanUp(currentPage != totalPage);
        // The footer appears only on the last page when the list holds more than two items; 5
        // items on page 2 of 2 show it, while 2 items on the last page keep it hidden.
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
        // This is saved before the flag is cleared, so the final check can still tell a failed
        // load-more apart from a failed first load or refresh.
        boolean wasLoadingMore = isLoadingMore;
        if (isLoadingMore) {
            currentPage -= 1;
            loadMoreFailed();
            isLoadingMore = false;
        }
        if (isRefreshing) {
            refreshFailed();
            isRefreshing = false;
        }
        // The failure placeholder replaces the list only when a page-1 load or refresh fails, not
        // when a load-more that rolled back to page 1 fails.
        if (!wasLoadingMore && currentPage == 1) { // 加载失败
            showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40);
        }
    }

}
