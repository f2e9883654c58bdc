/*
 * An ExpandableListView that answers PullStateChecker for PullToRefreshLayout, allowing pull-down
 * at its top and pull-up at the bottom of a non-empty list while canUp is set. It also calls an
 * OnLoadMoreListener when a scroll settles on its last row. Each constructor installs that scroll
 * listener, so a later setOnScrollListener replaces it.
 */
package cn.cydator.shenjiang.pulltoRefreshAllView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * Description：可下拉刷新、上拉加载的ExpandableListView，放在 PullToRefreshLayout 里使用
 */
public class PullableExpandableListView extends ExpandableListView implements PullStateChecker
{
    private boolean canUp = true;
    private OnLoadMoreListener autoLoadMoreListener;

    public PullableExpandableListView(Context context)
    {
        super(context);
        init();
    }

    public PullableExpandableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public PullableExpandableListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Calls the auto-load listener when a scroll by the user comes to rest on the last row.
     */
    private void init()
    {
        setOnScrollListener(new OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Fires only when scrolling comes to rest, so one settled scroll gives at most one
                // call; getCount() > 0 keeps an empty list from matching lastVisible >= -1.
                if (scrollState == SCROLL_STATE_IDLE && autoLoadMoreListener != null && canUp
                        && getCount() > 0 && getLastVisiblePosition() >= getCount() - 1)
                {
                    autoLoadMoreListener.onLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
            }
        });
    }

    /**
     * false turns off both the foot pull and the auto-load call.
     */
    public void setCanUp(boolean canUp)
    {
        this.canUp = canUp;
    }

    public void setAutoLoadMoreListener(OnLoadMoreListener autoLoadMoreListener)
    {
        this.autoLoadMoreListener = autoLoadMoreListener;
    }

    @Override
    public boolean canPullDown()
    {
        return !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp()
    {
        // Pull-up needs at least one row; an empty list never reports it.
        return canUp && getCount() > 0 && !canScrollVertically(1);
    }
}
