/*
 * Shared base for paged goods lists that can switch between a one-column list and a two-column
 * grid. A subclass supplies the adapter through createListAdapter, and implements onRetry to
 * request page `page` for `keyword`. onRetry then reports back through onDataLoaded or
 * onLoadError. onRefresh resets to page 1 and onLoadMore advances the page. The isRefreshing and
 * isLoadingMore flags tell those callbacks which completion to signal to the pull-to-refresh
 * layout. A UserNotifyDataEvent only sets a flag, and page 1 is reloaded on the next onResume.
 */
package cn.cydator.shenjiang.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.quan.BaseListAdapter;
import cn.cydator.shenjiang.base.BasePullToRrefreshActivity;
import cn.cydator.shenjiang.bean.eventBus.UserNotifyDataEvent;
import cn.cydator.shenjiang.bean.zhaoquan.BasePTF;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 找券列表的共用抽象类
 */

public abstract class ZhaoquanCommonActivity<T, Bean extends BasePTF> extends BasePullToRrefreshActivity {

    protected Pulltorefresh_RecycleView recyclerView;
    /**
     * adapter serves list mode. gridMode serves grid mode and is created on the first switch to
     * the grid. In the subclass shown, both are built over the same mList.
     */
    protected BaseListAdapter adapter, gridMode;
    /**
     * A running sum of vertical scroll deltas in pixels. It is reset to 0 when the user jumps to
     * the top.
     */
    protected int scrollY;
    protected ImageView upButton;

    /**
     * One-based. onLoadMore increments it, and onLoadError undoes that increment when a load-more
     * fails.
     */
    protected int page = 1;
    protected String keyword = "";
    protected boolean isLoadingMore = false, isRefreshing = false;
    protected ArrayList<T> mList = new ArrayList<>();

    protected boolean isGridMode = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_rebate;
    }

    @Override
    protected void onToolbarRightClick(View v) {
        super.onToolbarRightClick(v);

        toggleGridMode();

    }

    private void initRecyclerView() {

        upButton = (ImageView) contentHelper.findView(R.id.img_up2top);
        upButton.setOnClickListener(this);

        recyclerView = (Pulltorefresh_RecycleView) contentHelper.findView(R.id.mRecycleView);

        GridLayoutManager layoutManager = new GridLayoutManager(hostActivity, isGridMode ? 2 : 1, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // In grid mode, the position just past the last item (the footer) spans both
                // columns. For example, with 10 items, position 10 gets span 2.
                return (isGridMode && position == mList.size()) ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAutoLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                if (pullToRefreshLayout != null) {//主动去加载
                    // Automatic load-more is skipped while the list is still empty.
                    if (mList.size() == 0) {
                        return;
                    }

                    pullToRefreshLayout.onLoadMore();
                }
            }

        });


        adapter = createListAdapter();
        adapter.setGridMode(false);

        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button appears once the total scroll passes half the screen
                // height. For example, on a 1920 px screen it appears after more than 960 px.
                scrollY += dy;

                contentHelper.setVisibility(R.id.img_up2top, scrollY > ScreenUtils.getScreenHeight(hostActivity) / 2 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void showLoading() {
        super.showLoading();

        keyword = getIntent().getStringExtra("q");

        setupToolbar("猜你喜欢", true, 1, "");

        // The layout toggle stays hidden until onDataLoaded finds at least one item.
        toolbarHelper.setVisibility(R.id.normal_toolbar_rightIv, View.INVISIBLE)
                .setImageResource(R.id.normal_toolbar_rightIv, R.drawable.supailie);

        initRecyclerView();
    }

    @Override
    public void hideLoading() {
        // EventBus registration happens here, guarded so a second call does not register twice.
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onRefresh() {
        isLoadingMore = false;
        isRefreshing = true;

        page = 1;

        onRetry();
    }

    @Override
    public void onLoadMore() {

        isLoadingMore = true;
        isRefreshing = false;

        // The page is advanced before the request. onLoadError steps it back if the load fails.
        page++;

        onRetry();
    }

    //由子类创建列表适配器
    protected abstract BaseListAdapter createListAdapter();

    /**
     * Records whether the last response had another page. toggleGridMode reads it when it sets the
     * footer on the adapter it switches to.
     */
    private boolean hasNextPage = true;

    protected void onDataLoaded(Bean bean) {


        // Only one of the two completions is signalled, matching the action that started this
        // load. Its flag is then cleared.
        if (isLoadingMore) {

            loadMoreComplete();

            isLoadingMore = false;
        } else if (isRefreshing) {
            refreshComplete();

            isRefreshing = false;
        }

        // Page 1 replaces the list, and later pages append to it.
        if (page == 1) {
            mList.clear();
        }

        // An empty or null page after the first one means the end was reached, and a toast says
        // so.
        if (page != 1) {

            if (bean.getDataList() == null || bean.getDataList().size() == 0) {
                ToastUtil.show("没有更多数据啦! ");
            }

        }

        // getDataList may be null, in which case nothing is added.
        if (bean.getDataList() != null) {
            mList.addAll(bean.getDataList());
        }
        if (mList.size() == 0) {
            showNoData(R.drawable.meiyousousuojilu, "没有搜索结果~", R.dimen.dp_40);
            toolbarHelper.setVisibility(R.id.normal_toolbar_rightIv, View.GONE);
        } else {
            hideNoData();
            toolbarHelper.setVisibility(R.id.normal_toolbar_rightIv, View.VISIBLE);
        }

        // Pull-up loading is enabled only while the server reports another page.
        hasNextPage = bean.hasNextPage();
        if (hasNextPage) {

            recyclerView.setCanUp(true);
        } else {

            recyclerView.setCanUp(false);

        }

        if (null != adapter) {
            // The end-of-list footer is shown only when there is no next page. Both adapters are
            // updated because they show the same items.
            adapter.setFooterEnabled(!hasNextPage);
            adapter.notifyDataSetChanged();
        }

        if (null != gridMode) {
            gridMode.setFooterEnabled(!hasNextPage);
            gridMode.notifyDataSetChanged();
        }

    }

    /**
     * Flips the mode and reuses the same layout manager with 1 or 2 spans. It then swaps in the
     * matching adapter, creating it if it does not exist yet. The icon shows the mode the user can
     * switch to.
     */
    protected void toggleGridMode() {
        isGridMode = !isGridMode;

        toolbarHelper.setImageResource(R.id.normal_toolbar_rightIv, isGridMode ? R.drawable.hengpailie : R.drawable.supailie);

        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanCount(isGridMode ? 2 : 1);
        recyclerView.setLayoutManager(layoutManager);

        if (isGridMode) {
            if (gridMode == null) {
                gridMode = createListAdapter();
                gridMode.setGridMode(true);
            }
            gridMode.setFooterEnabled(!hasNextPage);
            recyclerView.setAdapter(gridMode);
        } else {
            if (adapter == null) {
                adapter = createListAdapter();
                adapter.setGridMode(false);
            }
            adapter.setFooterEnabled(!hasNextPage);
            recyclerView.setAdapter(adapter);
        }

        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }

        if (null != gridMode) {
            gridMode.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void onLoadError() {

        if (isLoadingMore) {
            // The page is stepped back. For example, a failed load of page 3 returns to 2, so the
            // next load-more asks for page 3 again.
            page--;

            loadMoreFailed();

            isLoadingMore = false;
        } else if (isRefreshing) {
            refreshFailed();

            isRefreshing = false;
        }

        // When nothing has ever loaded, a failure shows the error placeholder and hides the layout
        // toggle. Otherwise the existing items stay visible.
        if (mList.size() == 0) {
            showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40);
            toolbarHelper.setVisibility(R.id.normal_toolbar_rightIv, View.GONE);
        } else {
            hideNoData();
            toolbarHelper.setVisibility(R.id.normal_toolbar_rightIv, View.VISIBLE);
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_up2top:

                if (recyclerView != null) {
                    // scrollY is reset together with the jump, so the scroll listener's threshold
                    // counts from the top again.
                    scrollY = 0;
                    recyclerView.scrollToPosition(0);
                    upButton.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Set by the event handler. It asks for a page-1 reload the next time the screen resumes.
     */
    private boolean refreshOnResume = false;

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared first so the reload runs once. Setting isRefreshing makes
        // onDataLoaded signal refreshComplete.
        if (refreshOnResume) {
            refreshOnResume = false;

            page = 1;
            isRefreshing = true;
            isLoadingMore = false;

            onRetry();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserAccountInfo(UserNotifyDataEvent eventBusBean) {
        // Only marks that a reload is needed. The reload itself waits for onResume.
        refreshOnResume = true;
    }
}
