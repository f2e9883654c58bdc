/*
 * Connects a PullToRefreshLayout to a RefreshListener. The constructor registers a layout callback
 * that passes pull-down refresh and pull-up load events on to the listener, and the begin and
 * finish methods drive the layout from code. release stops the layout's two handlers, its task and
 * its timer, then nulls both references. The begin and finish methods use the layout without a
 * null check, so they must not be called after release.
 */
package cn.cydator.shenjiang.pulltoRefreshAllView;

import cn.cydator.shenjiang.utils.common.LogUtils;

/**
 * Description：PullToRefreshLayout刷新与加载的控制类
 */
public class PullRefreshController
{
    private PullToRefreshLayout layout;
    private RefreshListener listener;

    /**
     * @param pullToRefreshLayout 这里传的PullToRefreshLayout
     * @param refreshListener     上拉加载下拉刷新回调接口
     */
    public PullRefreshController(PullToRefreshLayout pullToRefreshLayout,
                                 RefreshListener refreshListener)
    {
        this.layout = pullToRefreshLayout;
        this.listener = refreshListener;
        // Registration happens once, here. A null layout skips it without error and leaves the
        // controller unbound.
        bindRefreshListener();
    }

    //绑定刷新的监听事件
    private void bindRefreshListener()
    {
        if (layout == null)
        {
            return;
        }

        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
            {
                LogUtils.info("onRefresh", "执行上拉加载的请求与逻辑");
                //操作请求与执行UI效果的代码写到实现类里
                listener.onRefresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                LogUtils.info("onLoadMore", "执行上拉加载的请求与逻辑");
                //操作请求与执行UI效果的代码写到实现类里
                listener.onLoadMore();
            }
        });
    }

    /**
     * 解绑所有事件，以便注销该类时调用
     */
    public void release()
    {
        if (layout == null)
        {
            return;
        }
        // Passing null removes every pending message and callback posted to that handler, so no
        // delayed layout update runs after release.
        layout.getStayHandler().removeCallbacksAndMessages(null);   //handler移除所有消息
        layout.getUpdateHandler().removeCallbacksAndMessages(null);
        // The task is cancelled, with interruption, only when one exists and is not already
        // cancelled.
        if (layout.getTask() != null && !layout.getTask().isCancelled())
        {
            layout.getTask().cancel(true);
        }
        if (layout.getMyTimer() != null)
        {
            layout.getMyTimer().cancel();
        }
        layout = null;
        listener = null;
    }

    /**
     * 手动开始下拉刷新
     */
    public void beginRefresh()
    {
        // Refresh uses action code 0 and load-more uses 1; finishRefresh and finishLoadMore pass
        // the same codes to finishAction.
        layout.beginAction(0);
    }

    /**
     * 手动开始上拉加载
     */
    public void beginLoadMore()
    {
        layout.beginAction(1);
    }

    /**
     * 完成下拉刷新
     */
    public void finishRefresh()
    {
        layout.finishAction(0);
    }

    /**
     * 完成上拉加载
     */
    public void finishLoadMore()
    {
        layout.finishAction(1);
    }
}
