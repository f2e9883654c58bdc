/*
 * Fragment base that adds pull-to-refresh and load-more. onInitViews runs before showLoading in
 * BaseFragment.onFlowEnd. It finds the PullToRefreshLayout and wraps it in a PullRefreshController
 * that reports to this fragment as the RefreshListener. Subclasses end each request through the
 * complete and failed methods, which end the controller's refresh or load state. The controller is
 * released in onDestroy.
 */
package cn.cydator.shenjiang.base;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.pulltoRefreshAllView.PullRefreshController;
import cn.cydator.shenjiang.pulltoRefreshAllView.PullToRefreshLayout;
import cn.cydator.shenjiang.pulltoRefreshAllView.RefreshListener;

/**
 * 带下拉刷新/上拉加载的Fragment基类
 * <p>
 * 内容布局里需有 id 为 refresh_view 的 PullToRefreshLayout; 子类实现 onRefresh/onLoadMore,
 * 请求结束后调用 refreshComplete/refreshFailed 或 loadMoreComplete/loadMoreFailed。
 * 子类里这四个方法另有一套名字:
 * finishRefresh/finishRefreshFailed/finishLoadMore/finishLoadMoreFailed, 依次对应。
 */
public abstract class BasePullToRefreshFragment extends BaseFragment implements RefreshListener {

    protected PullToRefreshLayout pullToRefreshLayout;
    private PullRefreshController refreshController;

    @Override
    protected void onInitViews() {
        // Searched from rootView, which contains the inflated content layout. Subclasses can use
        // pullToRefreshLayout in initView.
        pullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        refreshController = new PullRefreshController(pullToRefreshLayout, this);
    }

    /**
     * 下拉刷新成功
     */
    protected void refreshComplete() {
        if (refreshController != null) {
            // The null check skips the call if onInitViews never ran or onDestroy already released
            // the controller.
            refreshController.finishRefresh();
        }
    }

    /**
     * 下拉刷新失败
     */
    protected void refreshFailed() {
        // Calls the same controller method as the success path. Both only end the refresh state.
        if (refreshController != null) {
            refreshController.finishRefresh();
        }
    }

    /**
     * 上拉加载成功
     */
    protected void loadMoreComplete() {
        if (refreshController != null) {
            refreshController.finishLoadMore();
        }
    }

    /**
     * 上拉加载失败
     */
    protected void loadMoreFailed() {
        if (refreshController != null) {
            // Calls the same controller method as loadMoreComplete.
            refreshController.finishLoadMore();
        }
    }

    /**
     * Aliases that forward in order to the four methods above.
     */
    protected void finishRefresh() {
        refreshComplete();
    }

    protected void finishRefreshFailed() {
        refreshFailed();
    }

    protected void finishLoadMore() {
        loadMoreComplete();
    }

    protected void finishLoadMoreFailed() {
        loadMoreFailed();
    }

    @Override
    public void onDestroy() {
        if (refreshController != null) {
            // Released before super.onDestroy, and set to null so later finish calls are skipped.
            refreshController.release();
            refreshController = null;
        }
        super.onDestroy();
    }
}
