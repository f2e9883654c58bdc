/*
 * Base for pull-to-refresh screens built on an expandable list, which tracks the page number and
 * which gesture started the current load. onRefresh resets to page 1 and onLoadMore advances the
 * page, and both then call onRetry, which subclasses implement to fetch data. After that the
 * subclass calls updateFooterState on success or handleLoadResult on failure, which ends the
 * gesture and clears the refreshing and loadingMore flags. showLoading builds the list and
 * adapter, so it must run before any load result is handled.
 */
package cn.cydator.shenjiang.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseListAdapter;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.pulltoRefreshAllView.PullableExpandableListView;
import cn.cydator.shenjiang.utils.common.NetworkUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

/**
 * <p>
 * 1：具有上下拉刷新功能的列表页面
 * </p>
 *
 */

public abstract class CommonExpandableFragment extends BasePullToRefreshFragment implements ExpandableListView.OnGroupExpandListener {
    //页数
    protected int currentPage = 1;
    /**
     * Stays at Integer.MAX_VALUE unless a subclass lowers it, so the last-page checks in
     * onLoadMore and updateFooterState cannot match until then.
     */
    protected int maxPage = Integer.MAX_VALUE;
    private View footerView;
    protected PullableExpandableListView expandableListView;
    protected BaseListAdapter adapter;
    /**
     * -1 means no group is being tracked as open.
     */
    private int expandedGroup = -1;
    private boolean autoCollapse = true;
    protected boolean refreshing = false;
    protected boolean loadingMore = false;

    public abstract BaseListAdapter createAdapter();

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_expandable_listview;
    }

    private void initExpandableView() {
        // Resets auto-collapse to true each time the view is built, so a subclass that wants
        // several open groups must call setAutoCollapse(false) after showLoading.
        setAutoCollapse(true);
        expandableListView = (PullableExpandableListView) toolbarHelper.findView(R.id.expandable_listview);
        footerView = layoutInflater.inflate(R.layout.footer_public, null);
        footerView.setVisibility(View.GONE);
        // The footer sits inside a LinearLayout wrapper, so footerView can be toggled GONE while
        // the wrapper stays attached as the list footer.
        LinearLayout foots = new LinearLayout(context);
        foots.addView(footerView);
        expandableListView.addFooterView(foots);
        adapter = createAdapter();
        expandableListView.setAdapter(adapter);
        expandableListView.setOnGroupExpandListener(this);
    }

    /**
     * 设置是否分组只展开一个
     */
    public void setAutoCollapse(boolean autoCollapse) {
        this.autoCollapse = autoCollapse;
    }

    @Override
    public void showLoading() {
        initExpandableView();
    }

    @Override
    public void onRefresh() {
        loadingMore = false;
        refreshing = true;
        currentPage = 1;
        onRetry();
    }

    @Override
    public void onLoadMore() {
        if (currentPage == maxPage) {
            ToastUtil.show("没有更多数据啦!");
            loadMoreComplete();
            return;
        }
        loadingMore = true;
        refreshing = false;
        // The page advances before the request, and handleLoadResult steps it back if the load
        // fails.
        currentPage++;
        onRetry();
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (autoCollapse) {
            // Collapses the previous group only when a different one opens. For example, with
            // group 2 open, expanding group 5 collapses 2 and records 5.
            if (expandedGroup != -1 && expandedGroup != groupPosition) {
                expandableListView.collapseGroup(expandedGroup);
            }
            expandedGroup = groupPosition;
        }
    }

    //折叠展开组
    protected void collapseExpandedGroup() {
        if (expandedGroup != -1) {
            expandableListView.collapseGroup(expandedGroup);
        }
        expandedGroup = -1;
    }

    protected void updateFooterState() {
        expandableListView.setCanUp(currentPage != maxPage);
        // The end-of-list footer appears only on the last page and only with more than seven
        // groups.
        if (adapter.getGroupCount() > 7 && currentPage == maxPage) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
        if (loadingMore) {
            loadMoreComplete();
            loadingMore = false;
        }
        if (refreshing) {
            refreshComplete();
            refreshing = false;
        }
    }

    protected void handleLoadResult() {
        if (loadingMore) {
            currentPage--;
            loadMoreFailed();
            loadingMore = false;
        }
        if (refreshing) {
            refreshFailed();
            refreshing = false;
        }
        // The failure image appears only when page 1 failed with no network, so a later-page
        // failure keeps the rows already shown.
        if (currentPage == 1 && !NetworkUtils.isConnected()) {
            showNoData(R.drawable.jiazaishibai, "加载失败~");
        }
    }
}
