/*
 * Pages through invalid order records fetched from the server and shows them in a pull-to-refresh
 * RecyclerView. onRefresh and onLoadMore set the page number and the refresh flag, then loadData
 * requests that page. The success callback either replaces or extends the records list, which the
 * adapter reads directly, and then ends the matching refresh or load-more state. On failure, a
 * refresh shows an error view, while a failed load-more steps the page number back.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.newfree.EffectListAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRrefreshActivity;
import cn.cydator.shenjiang.bean.newfree.EffectBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.SpaceItemDecoration3;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 无效记录
 */

public class EffectActivity extends BasePullToRrefreshActivity {

    /**
     * Launches this screen from any Context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, EffectActivity.class));
    }

    private Pulltorefresh_RecycleView recyclerView;
    private EffectListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<EffectBean.Record_listEntity> records = new ArrayList<>();

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_effect;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        setupToolbar("无效订单记录", true, 0, "");
        initRecyclerView();
    }

    @Override
    public void onRetry() {
        onRefresh();
    }

    private void initRecyclerView() {
        recyclerView = (Pulltorefresh_RecycleView) contentHelper.findView(R.id.mRecycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EffectListAdapter(this, records);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration3(this, R.dimen.dp_10));
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Page number of the next request; reset to 1 by each refresh and raised by one per load-more.
     */
    private int page;
    /**
     * Decides in the callback whether records is cleared first and whether refreshComplete or
     * loadMoreComplete runs.
     */
    private boolean refresh = true;
    private boolean loadingMore = false;

    @Override
    public void onRefresh() {
        page = 1;
        refresh = true;
        loadingMore = false;
        loadData();
    }

    @Override
    public void onLoadMore() {
        page++;
        refresh = false;
        loadingMore = true;
        loadData();
    }


    private void loadData() {
        RequestParams params = new RequestParams();
        // Each request asks for 20 records of the current page.
        params.addParam("access_token", params.getAccessToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", params.getUserToken())
                .addParam("page", page)
                .addParam("pagesize", 20);
        addSubscription(ApiClient.getInstance().getInvalidOrderRecords(params.toParamString(), new LoadingSubscriber<EffectBean>(this, "数据加载中...") {
            @Override
            public void onSuccess(EffectBean t) {
                contentHelper.getRootView().setVisibility(View.VISIBLE);
                // A refresh replaces the whole list; a load-more keeps the earlier pages and
                // appends to them.
                if (refresh) {
                    records.clear();
                }
                if (t != null && !t.getRecord_list().isEmpty()) {
                    records.addAll(t.getRecord_list());
                }
                //根据返回 是否可以加载
                recyclerView.setCanUp(t.isIs_page());
                // The server's is_page flag both enables pull-up loading on the view and,
                // inverted, sets the adapter's hasMore.
                adapter.setHasMore(!t.isIs_page());
                // The 10 dp top gap is kept only while there are records, so the empty state sits
                // flush with the top.
                if (records.size() == 0) {
                    recyclerView.setPadding(0, 0, 0, 0);
                } else {
                    recyclerView.setPadding(0, ScreenUtils.dpToPx(EffectActivity.this, 10.0F), 0, 0);
                }

                adapter.notifyDataSetChanged();

                if (refresh) {
                    refreshComplete();
                } else {
                    loadMoreComplete();
                }

            }

            @Override
            public void onFailure(String code, String msg) {
                recyclerView.setPadding(0, 0, 0, 0);
                if (refresh) {
                    showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_44);
                    refreshFailed();
                } else {
                    // Undoes the increment from onLoadMore so the next attempt asks for the same
                    // page; a failed request for page 3 leaves page at 2, and the next load-more
                    // requests 3 again.
                    page--;
                    loadMoreFailed();
                }

            }
        }));
    }

}
