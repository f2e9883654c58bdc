/*
 * A ScrollView that answers PullStateChecker for PullToRefreshLayout: pull-down when scrolled to
 * the very top, pull-up when it cannot scroll further down. Two flags let the owner switch each
 * direction off.
 */
package cn.cydator.shenjiang.pulltoRefreshAllView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Description：可下拉刷新、上拉加载的ScrollView，放在 PullToRefreshLayout 里使用
 */
public class PullableScrollView extends ScrollView implements PullStateChecker
{
    private boolean canPullDown = true;
    private boolean canUp = true;

    public PullableScrollView(Context context)
    {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setCanPullDown(boolean canPullDown)
    {
        this.canPullDown = canPullDown;
    }

    public void setCanUp(boolean canUp)
    {
        this.canUp = canUp;
    }

    @Override
    public boolean canPullDown()
    {
        return canPullDown && getScrollY() == 0;
    }

    @Override
    public boolean canPullUp()
    {
        // Content shorter than the view cannot scroll down, so pull-up is then allowed whenever
        // canUp is set.
        return canUp && !canScrollVertically(1);
    }
}
