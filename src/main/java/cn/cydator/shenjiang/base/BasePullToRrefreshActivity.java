/*
 * Activity base that adds pull-to-refresh and load-more. showLoading finds the PullToRefreshLayout
 * and wraps it in a PullRefreshController that reports to this page as the RefreshListener. The
 * four finish methods end the controller's refresh or load state. The controller is released in
 * onDestroy.
 */
package cn.cydator.shenjiang.base;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.pulltoRefreshAllView.PullRefreshController;
import cn.cydator.shenjiang.pulltoRefreshAllView.PullToRefreshLayout;
import cn.cydator.shenjiang.pulltoRefreshAllView.RefreshListener;

/**
 * 带下拉刷新/上拉加载的页面基类
 * <p>
 * 布局里需有 id 为 refresh_view 的 PullToRefreshLayout, 子类的 showLoading 先调用 super.showLoading();
 * 子类实现 onRefresh/onLoadMore, 请求结束后: 刷新成功 refreshComplete, 刷新失败 refreshFailed,
 * 加载更多成功 loadMoreComplete, 加载更多失败 loadMoreFailed。
 */
public abstract class BasePullToRrefreshActivity extends BaseActivity implements RefreshListener {

    protected PullToRefreshLayout pullToRefreshLayout;
    private PullRefreshController refreshController;

    @Override
    public void showLoading() {
        // Replaces BaseActivity.showLoading, so initView is not called from here.
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshController = new PullRefreshController(pullToRefreshLayout, this);
    }

    /**
     * 下拉刷新成功
     */
    protected void refreshComplete() {
        // The null check skips the call before showLoading or after onDestroy.
        if (refreshController != null) {
            refreshController.finishRefresh();
        }
    }

    /**
     * 下拉刷新失败
     */
    protected void refreshFailed() {
        if (refreshController != null) {
            // Calls the same controller method as refreshComplete.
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

    @Override
    protected void onDestroy() {
        if (refreshController != null) {
            // Released before super.onDestroy, and set to null so later finish calls are skipped.
            refreshController.release();
            refreshController = null;
        }
        super.onDestroy();
    }
}
