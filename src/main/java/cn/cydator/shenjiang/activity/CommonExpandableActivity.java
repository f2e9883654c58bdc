/*
 * Pull-to-refresh screen built around an ExpandableListView. showLoading calls the subclass's
 * initParams, then creates the list and attaches the subclass's adapter. onRefresh and onLoadMore
 * set page and the refresh/load-more flags, then call the subclass's onRetry, which must end with
 * finishLoadSuccess or finishLoadError so the gesture finishes and page stays right. onGroupExpand
 * keeps at most one group open.
 */
package cn.cydator.shenjiang.activity;

import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BasePullToRrefreshActivity;
import cn.cydator.shenjiang.pulltoRefreshAllView.PullableExpandableListView;
import cn.cydator.shenjiang.utils.common.ToastUtil;

/**
 * Base class for paged expandable lists. Subclasses load data in onRetry and then call
 * finishLoadSuccess on success or finishLoadError on failure.
 */
public abstract class CommonExpandableActivity extends BasePullToRrefreshActivity implements
        ExpandableListView.OnGroupExpandListener {
    protected int page = 1;

    /**
     * Unbounded until a subclass sets it; when page reaches it, load-more stops and pull-up is
     * disabled.
     */
    protected int maxPage = Integer.MAX_VALUE;
    protected BaseExpandableListAdapter expandableAdapter;
    protected PullableExpandableListView expandableListView;

    private boolean singleExpand = false;
    /**
     * Index of the group currently open in single-expand mode, or -1 for none.
     */
    private int expandedGroup = -1;

    protected boolean isRefresh = false;// 添加判断下拉还是上拉，不影响pulltorefresh控件
    protected boolean isLoadMore = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_expandable_listview;
    }

    /**
     * 展开一个列表时候，是否合并前面的展开列表
     *
     * @param singleExpand
     */
    public void setSingleExpand(boolean singleExpand) {
        this.singleExpand = singleExpand;
    }

    //子类返回一个 BaseExpandableListAdapter
    public abstract BaseExpandableListAdapter createAdapter();

    //展开列表控件初始化 假如页面头
    public abstract void initParams();

    @Override
    public void showLoading() {
        super.showLoading();
        // initParams runs before createAdapter is called in initExpandableList.
        initParams();
        // 初始化listview
        initExpandableList();
    }

    /**
     * 下啦刷新
     */
    @Override
    public void onRefresh() {
        isLoadMore = false;
        isRefresh = true;
        page = 1;
        onRetry();
    }

    /**
     * 上啦加载更多
     */
    @Override
    public void onLoadMore() {
        // On the last page, the gesture is ended at once and no request is made.
        if (page == maxPage) {
            ToastUtil.show("没有更多数据啦!");
            loadMoreComplete();
            return;
        }
        isLoadMore = true;
        isRefresh = false;
        ++page;
        onRetry();
    }

    private void initExpandableList() {
        // Single-expand is always switched on here, whatever was set before.
        setSingleExpand(true);
        expandableListView = (PullableExpandableListView) findViewById(R.id.expandable_listview);
        expandableAdapter = createAdapter();
        expandableListView.setAdapter(expandableAdapter);
        expandableListView.setOnGroupExpandListener(this);
    }

    protected void collapseExpandedGroup() {
        if (expandedGroup != -1) {
            expandableListView.collapseGroup(expandedGroup);
        }
        // Resets even when nothing was open, so the next expand never collapses a stale index.
        expandedGroup = -1;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (singleExpand) {
            // For example, with group 0 open, expanding group 2 collapses 0 and records 2;
            // expanding 2 again collapses nothing.
            if (expandedGroup != -1 && expandedGroup != groupPosition) {
                expandableListView.collapseGroup(expandedGroup);
            }
            expandedGroup = groupPosition;
        }
    }


    /**
     * 加载成功后结束下拉或上拉状态
     */
    protected void finishLoadSuccess() {
        expandableListView.setCanUp(page < maxPage);
        if (isLoadMore) {
            loadMoreComplete();
            isLoadMore = false;
        }
        if (isRefresh) {
            refreshComplete();
            isRefresh = false;
        }
    }

    /**
     * 加载失败 加载更多时 page 回退一位
     */
    protected void finishLoadError() {
        // Computed before the flags are reset below. It is true for a failed refresh or first load
        // of page 1, but not for a failed load-more.
        boolean firstPageFailed = !isLoadMore && page == 1;
        if (isLoadMore) {
            // The rollback means the next load-more asks for the same page again: a failed page 3
            // puts page back to 2.
            --page;
            loadMoreFailed();
            isLoadMore = false;
        }
        if (isRefresh) {
            refreshFailed();
            isRefresh = false;
        }
        if (firstPageFailed) {
            showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40);
        }
    }


}
