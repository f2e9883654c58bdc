/*
 * A RecyclerView that answers PullStateChecker for PullToRefreshLayout and can pass its touches to
 * an outer scroller. Both checks combine an owner-set flag with the scroll position, and pull-up
 * also needs a non-empty adapter. onScrolled calls the auto-load listener on downward scrolling
 * while the last item is visible.
 */
package cn.cydator.shenjiang.pulltoRefreshAllView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Description：可下拉刷新、上拉加载的RecyclerView，放在 PullToRefreshLayout 里使用。
 * 滑到最后一项且允许上拉时回调自动加载监听。
 */
public class Pulltorefresh_RecycleView extends RecyclerView implements PullStateChecker
{
    private boolean canPullDown = true;
    private boolean canUp = true;
    private boolean scrollable = true;
    private OnLoadMoreListener autoLoadMoreListener;

    public Pulltorefresh_RecycleView(Context context)
    {
        super(context);
    }

    public Pulltorefresh_RecycleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public Pulltorefresh_RecycleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * 是否允许下拉刷新
     */
    public void setCanPullDown(boolean canPullDown)
    {
        this.canPullDown = canPullDown;
    }

    /**
     * 是否允许上拉加载（还有下一页）
     */
    public void setCanUp(boolean canUp)
    {
        this.canUp = canUp;
    }

    /**
     * false 时列表不处理滑动，交给外层滚动
     */
    public void setScrollable(boolean scrollable)
    {
        this.scrollable = scrollable;
    }

    /**
     * 滑到底部时的自动加载回调
     */
    public void setAutoLoadMoreListener(OnLoadMoreListener autoLoadMoreListener)
    {
        this.autoLoadMoreListener = autoLoadMoreListener;
    }

    /**
     * At the top of the list (or with nothing in it) and pull-down allowed.
     */
    @Override
    public boolean canPullDown()
    {
        return canPullDown && !canScrollVertically(-1);
    }

    /**
     * At the bottom of a non-empty list and more pages allowed.
     */
    @Override
    public boolean canPullUp()
    {
        return canUp && getAdapter() != null && getAdapter().getItemCount() > 0 && !canScrollVertically(1);
    }

    @Override
    public void onScrolled(int dx, int dy)
    {
        super.onScrolled(dx, dy);
        // dy > 0 limits this to downward scrolling, but it fires on every such scroll step while
        // the last item is visible, so the listener can be called several times in one fling.
        if (autoLoadMoreListener != null && canUp && dy > 0 && isLastItemVisible())
        {
            autoLoadMoreListener.onLoadMore();
        }
    }

    /**
     * A LinearLayoutManager (or a subclass such as GridLayoutManager) compares the last visible
     * adapter position with the last index; any other manager falls back to being unable to scroll
     * further down.
     */
    private boolean isLastItemVisible()
    {
        if (getAdapter() == null || getAdapter().getItemCount() == 0)
        {
            return false;
        }
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager)
        {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1;
        }
        return !canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e)
    {
        // With scrollable false the list neither intercepts nor handles touches, so its parent
        // receives them instead.
        return scrollable && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        return scrollable && super.onTouchEvent(e);
    }
}
