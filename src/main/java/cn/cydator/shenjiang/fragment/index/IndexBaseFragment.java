/*
 * Abstract base for the list pages inside the home pager. Subclasses supply loadData, hasMoreData
 * and createAdapter, and report each request back through onLoadResult. onRefresh and onLoadMore
 * set page and the refreshing or loadingMore flag before calling loadData, and onLoadResult closes
 * the matching pull state and clears both flags. Loading is lazy: onRetry calls loadData only
 * after tryLazyLoad has set loaded. A UserNotifyDataEvent reloads page 1 at once if the page is
 * visible; otherwise it sets pendingLoad so that setUserVisibleHint reloads later.
 */
package cn.cydator.shenjiang.fragment.index;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.bean.eventBus.UserNotifyDataEvent;
import cn.cydator.shenjiang.listener.TripleIntListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.SpaceItemDecoration3;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.view.SubjectRootLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class IndexBaseFragment extends BasePullToRefreshFragment {

    /**
     * One listener is shared by every instance of every subclass, and onScrolled calls it on each
     * scroll event, so it is expected to be set before any list scrolls.
     */
    protected static TripleIntListener scrollListener;
    /**
     * Sum of every dy since the list was built, e.g. dy 30 then -10 gives 20.
     */
    private int totalScrollY;
    /**
     * Last state reported by onScrollStateChanged, passed as the third argument of each scroll
     * callback.
     */
    private int scrollState;


    /**
     * 1-based page number that loadData is expected to request.
     */
    protected int page = 1;
    protected boolean refreshing = false;
    protected boolean loadingMore = false;
    /**
     * Set by the first tryLazyLoad call and never cleared, so onRetry is a no-op until this page
     * has been shown once.
     */
    protected boolean loaded = false;
    protected String errorMessage = "";

    protected Pulltorefresh_RecycleView recyclerView;
    protected SubjectRootLayout rootLayout;
    /**
     * Set when user data changes while this page is not visible.
     */
    private boolean pendingLoad = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_index_vp;
    }

    abstract public void loadData();

    abstract public boolean hasMoreData();

    abstract public RecyclerView.Adapter createAdapter();


    /**
     * 根据请求响应的成功失败 分处理方式
     *
     */
    public void onLoadResult(boolean isSucess) {
        // On failure of a load-more, page is stepped back so the next attempt asks for the same
        // page again, e.g. page 3 fails and drops to 2, then onLoadMore bumps it back to 3. Both
        // failure paths also show the failure view.
        if (isSucess) {
            if (refreshing) {
                refreshComplete();
            } else if (loadingMore) {
                loadMoreComplete();
            }
        } else {
            if (refreshing) {
                refreshFailed();
            } else if (loadingMore) {
                loadMoreFailed();
                page--;
            }
            showNoData(R.drawable.jiazaishibai, "加载失败~");

        }
        // Both flags are cleared for every result, so a late second result finds neither flag set
        // and closes no pull state.
        loadingMore = false;
        refreshing = false;
    }


    @Override
    public void showLoading() {
        // The list is built first because the horizontal listener below reads recyclerView.
        initRecyclerView();
        rootLayout = (SubjectRootLayout) toolbarHelper.findView(R.id.root_layout);
        rootLayout.setHorizontalListener(new SubjectRootLayout.HorizontalListener() {
            @Override
            public void onHorizontal(boolean horizontal) {
                // Pull-down refresh is turned off while the root layout reports a horizontal
                // gesture, and turned back on when it ends.
                recyclerView.setCanPullDown(!horizontal);
            }
        });
        toolbarHelper.setVisibility(R.id.ll_order, View.GONE);
    }



    @Override
    public final void onRetry() {
        //loaded表示是否已触发过懒加载 如果没有则不做处理
        if (loaded) {
            loadData();
        }
    }

    @Override
    public void hideLoading() {
        // The guard keeps repeated hideLoading calls from registering twice. onDestroy undoes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1 and cancels any load-more mode.
        page = 1;
        refreshing = true;
        loadingMore = false;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The page is bumped before loading; a failed load more steps it back in onLoadResult.
        page++;
        refreshing = false;
        loadingMore = true;
        loadData();
    }

	/* ---------------------------注册EventBus事件------------ */


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void initRecyclerView(){
        // Built only once per fragment, so later showLoading calls reuse the same list and
        // adapter.
        if (recyclerView == null) {
            recyclerView = (Pulltorefresh_RecycleView) toolbarHelper.findView(R.id.mRecycleView);
            recyclerView.setCanUp(false);
            GridLayoutManager manager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            recyclerView.addItemDecoration(new SpaceItemDecoration3(context, R.dimen.dp_1));
            recyclerView.setAdapter(createAdapter());

            recyclerView.setAutoLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (pullToRefreshLayout != null) {
                        if (hasMoreData()) {
                            return;
                        }
                        pullToRefreshLayout.loadMore();
                    }
                }
            });
            // 记录滚动状态和累计滚动距离,回调给 scrollListener
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        LogUtils.info("IndexBaseFragment", "SCROLL_STATE_IDLE");
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        LogUtils.info("IndexBaseFragment", "SCROLL_STATE_DRAGGING");
                    } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        LogUtils.info("IndexBaseFragment", "SCROLL_STATE_SETTLING");
                    }
                    scrollState = newState;
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalScrollY += dy;
                    // Passes the delta, the running total and the last scroll state.
                    scrollListener.onChanged(dy, totalScrollY, scrollState);
                }
            });
        }
    }

    /**
     * The first call marks the page as loaded and loads it. Later calls load again only when
     * hasMoreData returns true.
     */
    public void tryLazyLoad(){
        if (loaded) {
            if (!hasMoreData()) {
                return;
            }
        } else {
            loaded = true;
        }
        onRetry();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A reload deferred while hidden runs once when the page becomes visible, from page 1. It
        // still depends on loaded through onRetry.
        if (isVisibleToUser && pendingLoad) {
            page = 1;
            onRetry();
            pendingLoad = false;
        }
    }


    /**
     * Runs on the main thread. A visible page reloads page 1 at once, and a hidden one defers the
     * reload through pendingLoad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserAccountInfo(UserNotifyDataEvent data) {
        if (getUserVisibleHint()) {
            pendingLoad = false;
            page = 1;
            onRetry();
        } else {
            pendingLoad = true;
        }

    }

}
