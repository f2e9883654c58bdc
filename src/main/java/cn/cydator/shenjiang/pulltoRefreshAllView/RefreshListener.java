/*
 * Callbacks the controller invokes when a pull-down refresh or a pull-up load starts.
 */
package cn.cydator.shenjiang.pulltoRefreshAllView;

/**
 * Description：刷新与加载的Listener
 */
public interface RefreshListener
{
    void onRefresh();
    void onLoadMore();
}
