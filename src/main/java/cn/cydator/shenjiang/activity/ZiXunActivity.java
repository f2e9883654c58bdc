/*
 * Shows the paged article list for one category id ("cid"), with the title passed at launch.
 * loadArticles requests page pageIndex, and isRefresh decides whether the result replaces the list
 * or is appended to it. The isRefresh flag also picks which completion or failure the
 * pull-to-refresh layout is told about. A header image is shown only when the response carries
 * images. Tapping an article opens its detail page with the position and this screen's tag. A
 * matching UpdateScanEventBus then adds one to that article's hit count.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.list.CollegeListAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRrefreshActivity;
import cn.cydator.shenjiang.bean.business.CollegeList;
import cn.cydator.shenjiang.bean.eventBus.UpdateScanEventBus;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.listener.SelectionListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.SpaceItemDecoration3;
import cn.cydator.shenjiang.utils.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZiXunActivity extends BasePullToRrefreshActivity {

    private String title;
    private Pulltorefresh_RecycleView recyclerView;
    private CollegeListAdapter adapter;
    private int pageIndex;

    private List<CollegeList.Data_listEntity> articles = new ArrayList<>();
    private String categoryId;
    /**
     * Starts true, so a first load through onRetry is treated as a refresh.
     */
    private boolean isRefresh = true;
    private boolean isLoadingMore = false;
    private boolean hasPendingLoad = false;

    /**
     * Launches this screen with the "title" and "cid" extras that showLoading reads.
     */
    public static void start(Context context, String title, String categoryId) {
        Intent intent = new Intent(context, ZiXunActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("cid", categoryId);
        context.startActivity(intent);
    }

    //初始化列表
    private void initRecyclerView() {

        recyclerView = (Pulltorefresh_RecycleView) contentHelper.findView(R.id.mRecycleView);
        // Pull-up stays off until a response reports is_page.
        recyclerView.setCanUp(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CollegeListAdapter(this, articles);
        adapter.setShowHeader(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration3(this, R.dimen.dp_8));

        adapter.setItemClickListener(new SelectionListener() {
            @Override
            public void onSelected(int position) {
                // The position and tag are passed so that an event sent back can find this screen
                // and this row.
                CollegeDetailActivity.start(ZiXunActivity.this,articles.get(position).getArticle_url(), position, tag);
            }
        });


    }

    /**
     * 请求数据
     */
    private void loadArticles() {
        RequestParams params = new RequestParams();
        params.addParam("access_token", params.getAccessToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("page", pageIndex)
                .addParam("cid", categoryId);

        ApiClient apiClient = ApiClient.getInstance();
        addSubscription(apiClient.getCollegeList(params.toParamString(), new LoadingSubscriber<CollegeList>(this, "数据加载中...") {

            @Override
            public void onFailure(String msg, String desc) {

                // A failed refresh shows the error placeholder. A failed load-more steps pageIndex
                // back, so the next attempt asks for the same page again.
                if (isRefresh) {
                    showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_44);
                    refreshFailed();
                } else {
                    pageIndex--;
                    loadMoreFailed();
                }
            }

            @Override
            public void onSuccess(CollegeList collection) {
                // Null collection is guarded when adding items and when reading the header and
                // paging flags below.
                pullToRefreshLayout.setVisibility(View.VISIBLE);

                // A refresh replaces the list. A load-more appends to it.
                if (isRefresh) {
                    articles.clear();
                }

                if (collection != null && null != collection.getData_list() && !collection.getData_list().isEmpty()) {
                    articles.addAll(collection.getData_list());
                }

                if (collection == null || TextUtils.isEmpty(collection.getImages())) {
                    adapter.setShowHeader(false);
                } else {
                    adapter.setShowHeader(true);
                    adapter.setHeaderIconUrl(collection.getImages());
                }
                // Pull-up loading and the "no more" footer both follow is_page. A null response
                // counts as having no further page.
                recyclerView.setCanUp(collection != null && collection.isIs_page());
                adapter.setNoMore(collection == null || !collection.isIs_page());

                adapter.notifyDataSetChanged();

                if (isRefresh) {
                    refreshComplete();
                } else {
                    loadMoreComplete();
                }

            }
        }));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_zixun;
    }

    @Override
    public void showLoading() {
        super.showLoading();

        categoryId = getIntent().getStringExtra("cid");
        title = getIntent().getStringExtra("title");

        setupToolbar(title, true, 0,"");

        initRecyclerView();

        // Registration is guarded so it does not happen twice. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onRetry() {
        loadArticles();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        isRefresh = true;
        isLoadingMore = false;
        loadArticles();
    }

    @Override
    public void onLoadMore() {
        // pageIndex is advanced before the request, and the failure branch steps it back.
        pageIndex += 1;
        isRefresh = false;
        isLoadingMore = true;
        loadArticles();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateScans(UpdateScanEventBus eventBusBean) {

        if (eventBusBean == null) {
            return;
        }

        // Events for other screens' tags are ignored.
        if (!tag.equals(eventBusBean.getTag())) {
            return;
        }

        // Positions outside the current list are ignored, for example after a refresh has
        // shortened it.
        if (eventBusBean.getPosition() > -1 && eventBusBean.getPosition() < articles.size()) {

            CollegeList.Data_listEntity entity = articles.get(eventBusBean.getPosition());

            entity.setHits(entity.getHits() + 1);

            // The adapter position notified is the list index plus one.
            adapter.notifyItemChanged(eventBusBean.getPosition() + 1);
        }

    }

}
