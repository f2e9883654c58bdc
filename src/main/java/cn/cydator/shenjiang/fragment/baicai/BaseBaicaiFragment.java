/*
 * Holds the state and views shared by the Jd, Pdd and Tb baicai lists: paging, sort key, keyword,
 * and one dataList shown by a list adapter and a lazily created grid adapter. Every fetch goes
 * through the subclass's onRetry. Fetches are triggered by visibility changes, onActivityVisible,
 * pull-to-refresh, load-more, sort or keyword changes and UserNotifyDataEvent. Each result comes
 * back through bindData or onLoadFailed, which close the refresh or load-more gesture that started
 * it. skipFetch holds requests off until one of these triggers clears it. onFlowEnd builds the
 * tabs and recycler, then registers for EventBus events via hideLoading.
 */
package cn.cydator.shenjiang.fragment.baicai;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.quan.BaseListAdapter;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.bean.eventBus.UserNotifyDataEvent;
import cn.cydator.shenjiang.bean.zhaoquan.BasePTF;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseBaicaiFragment<T, Bean extends BasePTF> extends BasePullToRefreshFragment {

    protected Pulltorefresh_RecycleView recyclerView;
    protected BaseListAdapter listAdapter;
    protected BaseListAdapter gridAdapter;
    protected TextView tvAll, tvSell, tvPrice, tvQuan;
    protected ImageView imgPriceUp, imgPriceDown;
    protected Activity activity;
    /**
     * One-based page number. onLoadMore increments it before fetching, and onLoadFailed decrements
     * it again.
     */
    protected int page = 1;
    /**
     * "0" is the default order. Other values are subclass-specific keys, all matched in
     * switchSort.
     */
    protected String sortType = "0";
    protected final int themeColor = SystemUtils.getColor2(R.color.theme);
    protected final int grayColor = SystemUtils.getColor2(R.color.black99);
    protected ImageView upToTopView;
    protected int scrollY;
    /**
     * Shared by both adapters, so every change notifies whichever adapters exist.
     */
    protected List<T> dataList = new ArrayList<>(); // 商品列表
    protected String keyword = "";
    protected boolean isLoadMore = false;
    protected boolean isRefresh = false;
    protected boolean gridMode = false;
    /**
     * Taken from the last response. It enables pull-up loading and shows the adapter footer when
     * false.
     */
    protected boolean hasNextPage = true;
    /**
     * Set by setKeyword so the next onActivityVisible fetches even after skipFetch has been
     * cleared.
     */
    protected boolean needReload = false;
    /**
     * While true, subclasses' onRetry returns without sending a request.
     */
    protected boolean skipFetch = true;
    protected boolean baicaiOnly = false;
    /**
     * Set when an account event arrives while hidden, and consumed on the next visible
     * setUserVisibleHint.
     */
    private boolean pendingUserUpdate = false;

    // 跳过第一次调用 setUserVisibleHint
    private boolean firstVisibilityCall = true;

    private void initRecyclerView() {
        //回到顶部视图
        upToTopView = (ImageView) toolbarHelper.findView(R.id.img_up2top);
        upToTopView.setOnClickListener(this);
        //RecycleView
        recyclerView = (Pulltorefresh_RecycleView) toolbarHelper.findView(R.id.mRecycleView);
        // One column in list mode and two in grid mode. setGridMode later changes the count on
        // this same manager.
        GridLayoutManager layoutManager = new GridLayoutManager(context, gridMode ? 2 : 1, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (gridMode) {
                    // In grid mode, the row just past the data (e.g. position 10 with 10 items)
                    // spans both columns, so it fills the full width.
                    if (position == dataList.size()) {
                        return 2;
                    }
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager); // GridLayoutManager支持多布局
        recyclerView.setAutoLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (pullToRefreshLayout != null) {
                    // Load-more is not triggered on an empty list, so a failed first load is not
                    // followed by a page-2 request.
                    if (dataList.size() == 0) {
                        return;
                    }
                    pullToRefreshLayout.onLoadMore();
                }
            }
        });

        // Only the list adapter is created up front. setGridMode creates the grid adapter on first
        // use.
        listAdapter = createAdapter();
        listAdapter.setGridMode(false);
        recyclerView.setAdapter(listAdapter);
        //递加高度，判断显示回到顶部视图
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollY accumulates scroll deltas. The up-to-top button shows once the total
                // exceeds one screen height, and clicking it resets the total.
                scrollY += dy;
                if (scrollY > ScreenUtils.getScreenHeight(context)) {
                    toolbarHelper.setVisibility(R.id.img_up2top, View.VISIBLE);
                } else {
                    toolbarHelper.setVisibility(R.id.img_up2top, View.GONE);
                }
            }
        });
    }

    private void initTabViews() {
        tvAll = (TextView) rootView.findViewById(R.id.tv_all);
        tvSell = (TextView) rootView.findViewById(R.id.tv_sell);
        tvPrice = (TextView) rootView.findViewById(R.id.tv_price);
        tvQuan = (TextView) rootView.findViewById(R.id.tv_quan);
        imgPriceUp = (ImageView) rootView.findViewById(R.id.img_price_up);
        imgPriceDown = (ImageView) rootView.findViewById(R.id.img_price_down);
        tvAll.setOnClickListener(this);
        tvQuan.setOnClickListener(this);
        rootView.findViewById(R.id.ll_sell).setOnClickListener(this);
        rootView.findViewById(R.id.ll_price).setOnClickListener(this);
    }

    protected abstract BaseListAdapter createAdapter();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_baicai;
    }

    public BaseBaicaiFragment setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    protected void bindData(Bean basePTF) {
        if (this == null) {
            return;
        }
        // Closes whichever gesture started this load, so the pull-to-refresh indicator stops.
        if (isLoadMore) {
            loadMoreComplete();
            isLoadMore = false;
        } else if (isRefresh) {
            refreshComplete();
            isRefresh = false;
        }
        // A page-1 result replaces the list. It scrolls to the top first only when there were
        // items to scroll past.
        if (page == 1) {
            if (!dataList.isEmpty()) {
                recyclerView.scrollToPosition(0);
            }
            dataList.clear();
        }
        // An empty result after page 1 only shows a toast, and the existing items stay.
        if (page != 1 && (basePTF.getDataList() == null || basePTF.getDataList().size() == 0)) {
            ToastUtil.show("没有更多数据啦! ");
        }

        //合并两个集合
        if (basePTF.getDataList() != null) {
            dataList.addAll(basePTF.getDataList());
        }
        if (dataList.isEmpty()) {
            showNoData(R.drawable.meiyousousuojilu, "没有搜索结果~", R.dimen.dp_41);
        } else {
            hideNoData();
        }

        //当前请求是否是最后一页
        hasNextPage = basePTF.hasNextPage();
        recyclerView.setCanUp(hasNextPage);
        // The footer is enabled only when there is no next page. The grid adapter's footer is
        // synced in setGridMode.
        listAdapter.setFooterEnabled(!hasNextPage);
        //刷新adapter
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    protected void switchSort(String newType) {
        // Repeating the current key does nothing, so the tabs and page are untouched.
        if (sortType.equals(newType)) {
            return;
        }
        sortType = newType;
        // A new sort always restarts at page 1 and fetches before the tabs are repainted.
        page = 1;
        onRetry();
        tvAll.setTextColor(grayColor);
        tvSell.setTextColor(grayColor);
        tvPrice.setTextColor(grayColor);
        tvQuan.setTextColor(grayColor);
        imgPriceUp.setImageResource(R.drawable.shang_hui);
        imgPriceDown.setImageResource(R.drawable.xia_hui);
        TextView newTab;
        // The cases merge the three subclasses' keys. Price keys color the price label and one
        // arrow, then return, because newTab is not used for them.
        switch (sortType) {
            case "total_sales_des":
            case "6":
            case "inOrderCount30Days_desc":
                newTab = tvSell;
                break;
            case "price_asc":
            case "3":
            case "pcPrice_asc":
                tvPrice.setTextColor(themeColor);
                imgPriceUp.setImageResource(R.drawable.shang_hong);
                return;
            case "price_des":
            case "4":
            case "pcPrice_desc":
                tvPrice.setTextColor(themeColor);
                imgPriceDown.setImageResource(R.drawable.xia_hong);
                return;
            case "1":
                newTab = tvQuan;
                break;
            default:
                // "0" and any unlisted key highlight the All tab.
                newTab = tvAll;
                break;
        }
        newTab.setTextColor(themeColor);
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
        // The existing GridLayoutManager is reused with a new span count, so the span lookup sees
        // the updated gridMode field.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanCount(gridMode ? 2 : 1);
        recyclerView.setLayoutManager(manager);
        if (gridMode) {
            if (gridAdapter == null) {
                gridAdapter = createAdapter();
                gridAdapter.setGridMode(true);
            }
            // The footer is re-synced here because bindData only updates the list adapter's
            // footer.
            gridAdapter.setFooterEnabled(!hasNextPage);
            recyclerView.setAdapter(gridAdapter);
        } else {
            if (listAdapter == null) {
                listAdapter = createAdapter();
                listAdapter.setGridMode(false);
            }
            listAdapter.setFooterEnabled(!hasNextPage);
            recyclerView.setAdapter(listAdapter);
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    public BaseBaicaiFragment setBaicaiOnly(boolean baicaiOnly) {
        this.baicaiOnly = baicaiOnly;
        return this;
    }

    @Override
    public void initViews() {
        initTabViews();
        initRecyclerView();
    }

    public void onActivityVisible(Activity activity) {
        // Skipped while the fragment is hidden, since setUserVisibleHint handles loading once it
        // is shown.
        if (!getUserVisibleHint()) {
            // Fetches only while visible to the user.
            return;
        }
        // Once skipFetch is cleared, only a pending needReload from setKeyword triggers a fetch
        // here. The first visible call fetches because skipFetch is still true.
        if (needReload) {
            needReload = false;
        } else if (!skipFetch) {
            return;
        }
        skipFetch = false;
        onRetry();
    }

    public void setKeyword(String keyword) {
        // The same keyword is ignored, so the current results and page are kept.
        if (this.keyword.equals(keyword)) {
            return;
        }
        this.keyword = keyword;
        isLoadMore = false;
        isRefresh = false;
        page = 1;
        dataList.clear();
        // Resets to the default sort. switchSort fetches only if the sort was not already "0" and
        // skipFetch is false. needReload then makes the next onActivityVisible fetch again.
        switchSort("0");
        needReload = true;
        //刷新adapter
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    // 注册到 EventBus
    @Override
    public void hideLoading() {
        // The isRegistered check lets onFlowEnd and subclass overrides call this repeatedly while
        // registering only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onRefresh() {
        // Clears both gates and marks a refresh, so bindData or onLoadFailed calls refreshComplete
        // or refreshFailed.
        skipFetch = false;
        needReload = false;
        isLoadMore = false;
        isRefresh = true;
        page = 1;
        onRetry();
    }

    @Override
    public void onLoadMore() {
        skipFetch = false;
        needReload = false;
        isLoadMore = true;
        isRefresh = false;
        // e.g. page 3 becomes 4 for this request, and a failure returns it to 3.
        page++;
        onRetry();
    }

    @Override
    public void onFlowEnd() {
        // Views must exist before the tabs and recycler are looked up, and event registration
        // comes last.
        onInitViews();
        initViews();
        hideLoading();
    }

    @Override
    public void onClick(View v) {
        // Subclasses call this first. Clicking up-to-top resets scrollY so the scroll threshold
        // counts from zero again.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_up2top: {
                if (recyclerView != null) {
                    scrollY = 0;
                    recyclerView.scrollToPosition(0);
                    upToTopView.setVisibility(View.INVISIBLE);
                }
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the EventBus subscriber registered in hideLoading before the base teardown
        // runs.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //跳过第一次调用 setUserVisibleHint
        if (firstVisibilityCall) {
            // The first call only updates the hint and never fetches.
            firstVisibilityCall = false;
            super.setUserVisibleHint(isVisibleToUser);
            return;
        }
        //可见且用户信息有更新时，重新加载第一页
        if (isVisibleToUser && pendingUserUpdate) {
            // A deferred account update reloads page 1 from a clean state.
            pendingUserUpdate = false;
            skipFetch = false;
            needReload = false;
            isLoadMore = false;
            isRefresh = false;
            page = 1;
            onRetry();
        } else if (isVisibleToUser && skipFetch) {
            needReload = false;
            skipFetch = false;
            onRetry();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected void onLoadFailed() {
        if (this == null) {
            return;
        }
        if (isLoadMore) {
            // Undoes the increment from onLoadMore, e.g. 4 back to 3, so a retry requests the same
            // page.
            page--;
            loadMoreFailed();
            isLoadMore = false;
        } else if (isRefresh) {
            refreshFailed();
            isRefresh = false;
        }
        // The failure view appears only when nothing is listed. Existing items stay visible after
        // a failed refresh or load-more.
        if (dataList.size() == 0) {
            showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_41);
        } else {
            hideNoData();
        }
    }

    /**
     * Runs on the main thread. A visible page reloads page 1 immediately, and a hidden one defers
     * the reload to setUserVisibleHint through pendingUserUpdate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserAccountInfo(UserNotifyDataEvent event) {
        if (getUserVisibleHint()) { // 当前页面可见
            pendingUserUpdate = false;
            skipFetch = false;
            needReload = false;
            isLoadMore = false;
            isRefresh = false;
            page = 1;
            onRetry();
        } else { // 当前页面不可见
            pendingUserUpdate = true;
        }
    }
}
