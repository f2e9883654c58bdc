/*
 * Shows a paged list of review articles that match the search keyword passed in the q extra, with
 * pull-to-refresh from BasePullToRrefreshActivity. onRefresh and onLoadMore set page and isRefresh
 * and then call loadArticles. Its response either replaces or extends dataList, then notifies
 * ReviewAdapter and ends the matching refresh or load-more state. Back and the search box both
 * close the screen with result code 1356. While alive, it takes UpdateUserCollectionEventBus
 * events carrying its own tag to update one row's hits and likes, and each successful load posts a
 * NewMessage with the response's message status.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.ReviewAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRrefreshActivity;
import cn.cydator.shenjiang.bean.CePinBean;
import cn.cydator.shenjiang.bean.eventBus.NewMessage;
import cn.cydator.shenjiang.bean.eventBus.UpdateUserCollectionEventBus;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.NetworkUtils;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 测评文章界面
 */

public class WenZhangActivity extends BasePullToRrefreshActivity {


    /**
     * Pages start at 1. onRefresh resets page to 1, onLoadMore raises it before the request, and a
     * failed load-more lowers it again so the same page is requested next time.
     */
    private int page;
    private String keyword;
    private TextView searchView;
    private RelativeLayout backLayout;


    private Pulltorefresh_RecycleView recyclerView;
    private ReviewAdapter adapter;
    /**
     * The list handed to ReviewAdapter; loadArticles and the event handler change it and then
     * notify the adapter.
     */
    private ArrayList<CePinBean.DataBean> dataList = new ArrayList<>();
    /**
     * Decides whether a response replaces the list and ends a refresh, or appends to it and ends a
     * load-more.
     */
    private boolean isRefresh = true;
    private boolean isLoadingMore = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_wenzhang;
    }

    @Override
    public void showLoading() {
        super.showLoading();

        // EventBus throws when a subscriber that is already registered registers again, hence the
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 获取到keyword 用于搜索
        Intent intent = getIntent();
        keyword = intent.getStringExtra("q");
        StatusBarUtil.setLightStatusBar(this);
        searchView = (TextView) findViewById(R.id.tv_search);
        searchView.setText(keyword);
        searchView.setOnClickListener(this);

        backLayout = (RelativeLayout) findViewById(R.id.back_rl);
        backLayout.setOnClickListener(this);
        recyclerView = (Pulltorefresh_RecycleView) contentHelper.findView(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void loadArticles() {
        // The offline check stops only a refresh; a load-more still sends the request and relies
        // on onFailure, which undoes the page increment.
        if (!NetworkUtils.isConnected() && isRefresh) {
            showNoData(R.drawable.wangluobuwending, "网络不稳定~", R.dimen.dp_48);
            return;
        }

        RequestParams requestParams = new RequestParams();

        requestParams
                .addParam("access_token", requestParams.getAccessToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("page", page)
                .addParam("size", 10);
        // user_id is added only for a signed-in user; access_token is always sent.
        if (RequestParams.isSignedIn()) {
            requestParams.addParam("user_id", RequestParams.getUserId());
        }

        // 调用ApiClient的搜索文章接口
        addSubscription(ApiClient.getInstance().searchArticles(requestParams.toParamString(), keyword, new LoadingSubscriber<CePinBean>(this, "数据加载中...") {
            @Override
            public void onSuccess(CePinBean cePinBean) {
                EventBus.getDefault().post(new NewMessage(cePinBean.getMsg_status()));
                pullToRefreshLayout.setVisibility(View.VISIBLE);

                LogUtils.info(tag,"测评数据：" + new Gson().toJson(cePinBean));
                if (isRefresh) {
                    dataList.clear();
                }

                dataList.addAll(cePinBean.getData());
                // is_page drives two flags in opposite directions: true enables pull-up on the
                // list and sets the adapter's hasMore to false.
                recyclerView.setCanUp(cePinBean.isIs_page());
                adapter.setHasMore(!cePinBean.isIs_page());
                adapter.notifyDataSetChanged();
                if (isRefresh) {
                    refreshComplete();
                } else {
                    loadMoreComplete();
                }

            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (isRefresh) {
                    showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_48);
                    refreshFailed();
                } else {
                    // Example: a load-more for page 2 fails, page drops back to 1, and the next
                    // onLoadMore asks for page 2 again.
                    page--;
                    loadMoreFailed();
                }
            }
        }));
    }

    @Override
    public void onRetry() {

        // A retry is a full refresh starting from page 1.
        onRefresh();
    }

    @Override
    public void hideLoading() {

        adapter = new ReviewAdapter(this, dataList,tag);
        recyclerView.setAdapter(adapter);
        recyclerView.setAutoLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skips auto load-more until the pull layout exists and while the list is still
                // empty, such as before the first refresh has filled it.
                if (pullToRefreshLayout == null) {
                    return;
                }
                if (dataList.size() == 0) {
                    return;
                }
                pullToRefreshLayout.loadMore();
            }
        });

    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        isLoadingMore = false;
        loadArticles();
    }


    @Override
    public void onLoadMore() {
        page++;
        isRefresh = false;
        isLoadingMore = true;
        loadArticles();
    }

    @Override
    public void onBackPressed() {
        // Returns 1356 to the caller; the back layout and the search box set the same code.
        this.setResult(1356);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_rl:
            // Tapping the search text closes this screen the same way back does.
            case R.id.tv_search:
                setResult(1356);
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserAccountInfo(UpdateUserCollectionEventBus bus) {
        // Only events carrying this screen's tag apply, since the same tag is given to
        // ReviewAdapter. The range check ignores stale positions, such as position 5 after a
        // refresh left 3 items.
        if (bus != null && tag.equals(bus.getTag())) {
            if (bus.getPosition() > -1 && bus.getPosition() < dataList.size()) {
                CePinBean.DataBean dataBean = dataList.get(bus.getPosition());
                dataBean.setHits(bus.getHits());
                dataBean.setLikes(bus.getLikes());
                adapter.notifyItemChanged(bus.getPosition());
            }
        }
    }
}
