/*
 * Callback the pullable views invoke when scrolling reaches the end.
 */
package cn.cydator.shenjiang.pulltoRefreshAllView;

/**
 * Description：列表滑到底部时的自动加载回调
 */
public interface OnLoadMoreListener
{
    void onLoadMore();
}
