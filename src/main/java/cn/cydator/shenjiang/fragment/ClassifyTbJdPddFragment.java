/*
 * Shows one category's goods from one of three shopping platforms in a pull-to-refresh list that
 * can be drawn as rows or as a two-column grid. Loads are started from onStart, a visibility
 * change, an account event or a tap on the no-data view; each goes through onRefresh or the same
 * page reset, and then requestData. requestData builds the query from the page number and the sort
 * flags, then calls the platform's ApiClient method. The callback merges results into goodsList,
 * which both adapters share, and ends the refresh or load-more state. The page, isRefresh and
 * isLoadMore fields are shared between starting a request and handling its response. The destroyed
 * field stops callbacks from touching views that have been torn down.
 */
package cn.cydator.shenjiang.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.ClassifyTBJDPDDActivity;
import cn.cydator.shenjiang.adapter.GoodsListAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.application.BaseApp;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.bean.JDPalateBean;
import cn.cydator.shenjiang.bean.TaoBaoPlateBean;
import cn.cydator.shenjiang.bean.eventBus.UserNotifyDataEvent;
import cn.cydator.shenjiang.bean.pdd.PddGoodsList;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.DividerDecoration;
import cn.cydator.shenjiang.recyclerview.GridSpaceDecoration;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.NetworkUtils;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ============================================================
 * 描述:类目页—根据条件，获取淘宝、京东、拼多多商品数据
 * ============================================================
 **/
public class ClassifyTbJdPddFragment extends BasePullToRefreshFragment {
    private static final String TAG = "ClassifyTbJdPddFragment";

    private Pulltorefresh_RecycleView recyclerView;
    private ImageView upToTopImage;

    private LinearLayoutManager linearLayoutManager;
    private DividerDecoration linearDecoration;
    private GridLayoutManager gridLayoutManager;
    private GridSpaceDecoration gridDecoration;
    /**
     * Raw list shared by the list adapter and the grid adapter, so switching layouts keeps the
     * loaded items. It holds whatever item type the current platform's response returns.
     */
    private ArrayList goodsList = new ArrayList<>();
    private GoodsListAdapter adapter, gridAdapter;
    /**
     * Page numbers start at 1. onLoadMore raises the page before its request, and a failed load
     * more lowers it again. For example, page 3 becomes 4, and a failure returns it to 3.
     */
    private int page = 1;
    /**
     * These two flags tell the response handlers whether to replace the list (refresh) or append
     * to it (load more). They also pick which completion or failure call to make.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    /**
     * Running sum of the dy values from onScrolled. It is 0 only when the list is back at its
     * first row.
     */
    private int scrollY;
    private String platform;// 类目页面请求的平台类型
    private boolean gridMode = false;
    private String categoryName;
    /**
     * This fragment's index among the host's pages. onStart compares it with the host's current
     * position.
     */
    private int customPos;
    private boolean isCreated;

    /**
     * Returns null when the fragment is detached or hosted by another activity. onStart calls
     * getCurrentPos on the result without a check.
     */
    private ClassifyTBJDPDDActivity getHostActivity() {
        FragmentActivity SAactivity = getActivity();
        if (SAactivity instanceof ClassifyTBJDPDDActivity) {
            return ((ClassifyTBJDPDDActivity) SAactivity);
        }
        return null;
    }

    /**
     * Chainable setup meant to be called before the fragment is shown. The category id and
     * platform given here feed every later request, and the platform also goes to both adapters in
     * bindViews.
     */
    public ClassifyTbJdPddFragment setParams(int categoryID, String platformType, boolean isCreate, int position) {
        this.categoryId = categoryID;
        this.platform = platformType;
        this.isCreated = isCreate;
        this.customPos = position;
        return this;
    }

    public ClassifyTbJdPddFragment setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        return this;
    }

    @Override
    protected void showNoData(int resId, String text) {
        super.showNoData(resId, text);
        // Tapping the empty or error view retries through refreshIfVisible. It only reloads when
        // the fragment is visible and has no goods yet.
        this.noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshIfVisible(customPos);
            }
        });
    }

    /**
     * Only stores the flag. The views change on the next switchLayout or refreshLayoutIfCreated
     * call. The flag also picks which adapter gets notified after a load, so keep it in step with
     * the layout actually shown.
     */
    public void setGridMode(boolean grid) {
        this.gridMode = grid;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.viewpage_item;
    }

    @Override
    public void registerEventBus() {
        // Guards against registering twice when this hook runs again, since EventBus rejects a
        // duplicate registration. The subscriber is unregistered in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void bindViews() {
        upToTopImage = rootView.findViewById(R.id.rebateFragment_img_up2top);
        upToTopImage.setOnClickListener(this);
        recyclerView = rootView.findViewById(R.id.RebateFragment_RecyclerView);
        linearLayoutManager = new LinearLayoutManager(context);
        gridLayoutManager = new GridLayoutManager(context, 2);
        // With two columns, adapter position goodsList.size() spans both columns. That is the slot
        // one past the last good, so with 20 goods it is position 20. Every other position takes
        // one column.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == goodsList.size()) { // 最后一行，占满
                    return 2;
                }
                return 1;
            }
        });
        linearDecoration = new DividerDecoration(context, 1);
        gridDecoration = new GridSpaceDecoration(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerDecoration(context, 1));
        adapter = new GoodsListAdapter(this, goodsList, platform, 0);// 列表模式
        gridAdapter = new GoodsListAdapter(this, goodsList, platform, 1);// 网格模式
        switchLayout(gridMode ? 1 : 0);
        // Automatic load more is skipped while the list is empty, so an empty or failed first page
        // does not start paging.
        recyclerView.setAutoLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (pullToRefreshLayout != null) {
                    if (goodsList.size() == 0) return;
                    pullToRefreshLayout.autoLoadMore();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Measured once, when the listener is created.
            int halfScreenWidth = ScreenUtils.getScreenHeight(getActivity()) / 2; // 计算出屏幕高度的一半
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The up-to-top button appears once the summed scroll passes that threshold.
                // Pull-down refresh is allowed only at scrollY 0, so scrolling 300 down and then
                // 300 up enables it again.
                scrollY += dy;
                if (scrollY > halfScreenWidth) {
                    upToTopImage.setVisibility(View.VISIBLE);
                } else {
                    upToTopImage.setVisibility(View.GONE);
                }
                ClassifyTbJdPddFragment.this.recyclerView.setCanPullDown(scrollY == 0);
            }
        });
    }

    /**
     * The argument appears only in the log; whether to load depends on visibility and on the list
     * being empty. A non-empty list is never reloaded here.
     */
    public void refreshIfVisible(int customPos) {
        LogUtils.info(TAG, "reFreshData:getUserVisibleHint():" + getUserVisibleHint() + "   isCreated；" + isCreated);
        if (getUserVisibleHint()) {
            LogUtils.info(TAG, "reFreshData开始:cusPos:" + this.customPos + "   pos:" + customPos + "   isCreated:" + isCreated);
            LogUtils.info(TAG, "类目：" + this.categoryName + "    集合大小：" + goodsList.size());
            if (goodsList.size() == 0) {
                onRefresh();
            } else {
                LogUtils.info(TAG, this.categoryName + "    集合大小：" + "  不请求啦");
            }
        }
    }

    /**
     * Mode 0 selects the row layout and mode 1 the grid. Each mode removes the other mode's
     * decoration before adding its own, so repeated switches do not stack spacing. Any other value
     * only resets the scroll state.
     */
    public void switchLayout(int mode) {
        // The new layout starts at the top, so the scroll offset and its dependent state restart.
        scrollY = 0;
        upToTopImage.setVisibility(View.GONE);
        recyclerView.setCanPullDown(true);
        switch (mode) {
            case 0:
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.removeItemDecoration(gridDecoration);
                recyclerView.addItemDecoration(linearDecoration);
                recyclerView.setAdapter(adapter);
                break;
            case 1:
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.removeItemDecoration(linearDecoration);
                recyclerView.addItemDecoration(gridDecoration);
                recyclerView.setAdapter(gridAdapter);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A full reload from the first page; the success handler clears goodsList before adding
        // the response.
        page = 1;
        isRefresh = true;
        isLoadMore = false;
        requestData();
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request so the request asks for the next page. The failure
        // paths undo this.
        page++;
        isRefresh = false;
        isLoadMore = true;
        requestData();
    }

    /**
     * Sort and filter flags set by applySortMode, with exactly one of them true. requestData adds
     * sort parameters only when the flags match one of its five exact combinations.
     */
    private int categoryId = 0;
    private boolean sortComprehensive = true; // 是否按综合排序（即系统默认排序）
    private boolean sortSales = false;        // 按销售降序排序
    private boolean sortPriceDesc = false;    // 按原价降序排序
    private boolean sortPriceAsc = false;     // 按原价将升序排序
    private boolean filterCoupon = false;     // 是否筛选为优惠券商品类型的商品
    /**
     * Values 0 to 4 select comprehensive, sales, price ascending, price descending or coupon-only,
     * as listed in applySortMode.
     */
    private int sortType = 0;
    /**
     * Set true in onDestroyView and reset to false just before each request. A response that
     * arrives after the view is torn down therefore returns before touching views.
     */
    private boolean destroyed = false;

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * Empties the shared list without notifying either adapter; the next notify or load redraws
     * it.
     */
    public void clearGoods(){
        goodsList.clear();
    }

    private void requestData() {
        // When offline, no request is made. A load more steps page back and ends its state as
        // onFailure does. The no-data view offers a retry on tap.
        if (!NetworkUtils.isConnected()) {
            showNoData(R.drawable.wangluobuwending, "网络不稳定~");
            if (!isRefresh && isLoadMore) {
                page--;// 加载更多失败，页面需要减回去
                loadMoreFailed();
            }
            return;
        }
        // Every platform gets the same base query: device, token, server time, category, page and
        // a page size of 20. user_id is added only for a signed-in user.
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(BaseApp.getInstance()))
                .addParam("access_token", params.getAccessToken())
                .addParam("stime", RequestParams.getServerTime())
                .addParam("cid", categoryId)
                .addParam("source", "1")
                .addParam("page", page)
                .addParam("pagesize", 20);
        if (RequestParams.isSignedIn()) {
            params.addParam("user_id", SecurePrefs.getOrDefault("user_id", 0));
        }
        // Only the three platform keys send a request; any other value returns without loading.
        switch (platform) {
            case "tb":
                // Comprehensive sorting sends no sort parameter, leaving the server's default
                // order.
                if (sortComprehensive && !sortSales && !sortPriceAsc && !sortPriceDesc && !filterCoupon) {
                    LogUtils.info(TAG, "综合");
                } else if (!sortComprehensive && sortSales && !sortPriceAsc && !sortPriceDesc && !filterCoupon) {
                    LogUtils.info(TAG, "销量");
                    params.addParam("sort", "total_sales_des");
                } else if (!sortComprehensive && !sortSales && sortPriceAsc && !sortPriceDesc && !filterCoupon) {
                    LogUtils.info(TAG, "价格升序");
                    params.addParam("sort", "price_asc");
                } else if (!sortComprehensive && !sortSales && !sortPriceAsc && sortPriceDesc && !filterCoupon) {
                    LogUtils.info(TAG, "价格降序");
                    params.addParam("sort", "price_des");
                } else if (!sortComprehensive && !sortSales && !sortPriceAsc && !sortPriceDesc && filterCoupon) {
                    LogUtils.info(TAG, "优惠券");
                    params.addParam("has_coupon", 1);
                }
                // Cleared here so a request made after the view is recreated can deliver its
                // result.
                destroyed = false;
                addSubscription(ApiClient.getInstance().getTaoBaoPlate(params.toParamString(), "",
                        new LoadingSubscriber<TaoBaoPlateBean>(ClassifyTbJdPddFragment.this, "数据加载中...") {
                            @Override
                            public void onSuccess(TaoBaoPlateBean response) {
                                if(destroyed){
                                    return;
                                }
                                noDataView.setVisibility(View.GONE);
                                // A refresh replaces the list, while a load more appends the new
                                // page after the existing goods.
                                if (isRefresh) {
                                    goodsList.clear();
                                }
                                goodsList.addAll(response.getGoods_list());
                                LogUtils.info(TAG, categoryName + " 商品数据：" + new com.google.gson.Gson().toJson(goodsList));
                                // The server's paging flag both allows pull-up loading and hides
                                // the footer. When no page remains, loading is disabled and the
                                // footer is shown.
                                recyclerView.setCanUp(response.getIs_page());
                                adapter.setShowFooter(!response.getIs_page());
                                gridAdapter.setShowFooter(!response.getIs_page());
                                // Checked after merging, so an empty first page shows the no-data
                                // view. An empty later page leaves the existing goods on screen.
                                if (goodsList.size() == 0) {
                                    showNoData(R.drawable.meiyoushuju, "没有相关数据~");
                                }
                                // Only the adapter for the layout named by gridMode is notified.
                                // The other one sees the shared list's changes when switchLayout
                                // attaches it.
                                if (gridMode) {
                                    gridAdapter.notifyDataSetChanged();
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                // A successful refresh calls refreshComplete and a successful load
                                // more calls loadMoreComplete. onFailure pairs them the same way with
                                // refreshFailed and loadMoreFailed, so keep all four pairings in step.
                                if (isRefresh) {
                                    refreshComplete();
                                } else {
                                    if (isLoadMore) loadMoreComplete();
                                }
                            }

                            @Override
                            public void onFailure(String error_code, String msg) {
                                LogUtils.info(TAG, "刷新数据55555555");
                                // A failed refresh replaces the screen with the error view. A
                                // failed load more keeps the goods already shown and moves page
                                // back so the same page is asked for again.
                                if (isRefresh) {
                                    showNoData(R.drawable.jiazaishibai, "加载失败~");
                                    refreshFailed();
                                } else {
                                    if (isLoadMore) {
                                        page--;// 加载更多失败，页面需要减回去
                                        loadMoreFailed();
                                    }
                                }
                            }
                        }));
                break;
            case "jd":
                // For this platform the coupon branch adds no parameter, so a coupon-only request
                // returns the same as the default order.
                if (sortComprehensive && !sortSales && !sortPriceAsc && !sortPriceDesc && !filterCoupon) {
                    LogUtils.info(TAG, "综合");
                } else if (!sortComprehensive && sortSales && !sortPriceAsc && !sortPriceDesc && !filterCoupon) {
                    LogUtils.info(TAG, "销量");
                    params.addParam("sortname", "inOrderCount30Days");
                    params.addParam("sort", "desc");// desc降序
                } else if (!sortComprehensive && !sortSales && sortPriceAsc && !sortPriceDesc && !filterCoupon) {
                    LogUtils.info(TAG, "价格升序");
                    params.addParam("sortname", "pcPrice");
                    params.addParam("sort", "asc");// asc升序
                } else if (!sortComprehensive && !sortSales && !sortPriceAsc && sortPriceDesc && !filterCoupon) {
                    LogUtils.info(TAG, "价格降序");
                    params.addParam("sortname", "pcPrice");
                    params.addParam("sort", "desc");// desc降序
                } else if (!sortComprehensive && !sortSales && !sortPriceAsc && !sortPriceDesc && filterCoupon) {
                    LogUtils.info(TAG, "优惠券");
                }
                destroyed = false;
                addSubscription(ApiClient.getInstance().searchJdPalate(params.toParamString(), "",
                        new LoadingSubscriber<JDPalateBean>(ClassifyTbJdPddFragment.this, "数据加载中...") {
                            @Override
                            public void onSuccess(JDPalateBean response) {
                                if(destroyed){
                                    return;
                                }
                                noDataView.setVisibility(View.GONE);
                                if (isRefresh) {
                                    goodsList.clear();
                                }
                                goodsList.addAll(response.getGoods_data());
                                LogUtils.info(TAG, categoryName + " JD商品数据：" + new com.google.gson.Gson().toJson(goodsList));
                                // No paging flag is used here; a full page of 20 is taken to mean
                                // more may follow. For example, 20 items enable pull-up and hide
                                // the footer, while 13 items disable it and show the footer.
                                recyclerView.setCanUp(response.getGoods_data().size() == 20);// 返回满20条时认为还有下一页
                                adapter.setShowFooter(!(response.getGoods_data().size() == 20));
                                gridAdapter.setShowFooter(!(response.getGoods_data().size() == 20));;
                                if (goodsList.size() == 0) {
                                    showNoData(R.drawable.meiyoushuju, "没有相关数据~");
                                }
                                if (gridMode) {
                                    gridAdapter.notifyDataSetChanged();
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                if (isRefresh) {
                                    refreshComplete();
                                } else {
                                    if (isLoadMore) loadMoreComplete();
                                }
                            }

                            @Override
                            public void onFailure(String error_code, String msg) {
                                if (isRefresh) {
                                    showNoData(R.drawable.jiazaishibai, "加载失败~");
                                    refreshFailed();
                                } else {
                                    if (isLoadMore) {
                                        page--;// 加载更多失败，页面需要减回去
                                        loadMoreFailed();
                                    }
                                }
                            }
                        }));
                break;
            case "pdd":
                // Sent with every request for this platform. Unlike the other two platforms, the
                // comprehensive order sends an explicit sort value of 0.
                params.addParam("vs", 1);
                if (sortComprehensive && !sortSales && !sortPriceAsc && !sortPriceDesc && !filterCoupon) {
                    LogUtils.info(TAG, "综合");
                    params.addParam("sort", 0);
                } else if (!sortComprehensive && sortSales && !sortPriceAsc && !sortPriceDesc && !filterCoupon) {
                    LogUtils.info(TAG, "销量");
                    params.addParam("sort", 6);
                } else if (!sortComprehensive && !sortSales && sortPriceAsc && !sortPriceDesc && !filterCoupon) {
                    LogUtils.info(TAG, "价格升序");
                    params.addParam("sort", 3);
                } else if (!sortComprehensive && !sortSales && !sortPriceAsc && sortPriceDesc && !filterCoupon) {
                    LogUtils.info(TAG, "价格降序");
                    params.addParam("sort", 4);
                } else if (!sortComprehensive && !sortSales && !sortPriceAsc && !sortPriceDesc && filterCoupon) {
                    LogUtils.info(TAG, "优惠券");
                    params.addParam("has_coupon", 8);
                }
                destroyed = false;
                addSubscription(ApiClient.getInstance().searchPddGoods(params.toParamString(), "",
                        new LoadingSubscriber<PddGoodsList>(ClassifyTbJdPddFragment.this, "数据加载中...") {
                            @Override
                            public void onSuccess(PddGoodsList response) {
                                if(destroyed){
                                    return;
                                }
                                noDataView.setVisibility(View.GONE);
                                if (isRefresh) {
                                    goodsList.clear();
                                }

                                goodsList.addAll(response.getData_list());
                                LogUtils.info(TAG, categoryName + " 上拉商品数据：" + new com.google.gson.Gson().toJson(goodsList));
                                // Paging here follows the response's own flag, as with the first
                                // platform, not the full-page count.
                                recyclerView.setCanUp(response.is_page());
                                adapter.setShowFooter(!response.is_page());
                                gridAdapter.setShowFooter(!response.is_page());
                                if (goodsList.size() == 0) {
                                    showNoData(R.drawable.meiyoushuju, "没有相关数据~");
                                }
                                if (gridMode) {
                                    gridAdapter.notifyDataSetChanged();
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                if (isRefresh) {
                                    refreshComplete();
                                } else {
                                    if (isLoadMore) loadMoreComplete();
                                }
                            }

                            @Override
                            public void onFailure(String error_code, String msg) {
                                if (isRefresh) {
                                    showNoData(R.drawable.jiazaishibai, "加载失败~");
                                    refreshFailed();
                                } else {
                                    if (isLoadMore) {
                                        page--;// 加载更多失败，页面需要减回去
                                        loadMoreFailed();
                                    }
                                }
                            }
                        }));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rebateFragment_img_up2top:
                // scrollY is zeroed by hand because it is only a running sum of dy values and
                // would otherwise keep the old offset after the jump.
                if (recyclerView != null) {
                    scrollY = 0;
                    recyclerView.scrollToPosition(0);
                    upToTopImage.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with registerEventBus; after this the fragment no longer receives account events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Makes any response still in flight return early instead of updating detached views.
        destroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.info(TAG,"onStart:"+categoryName);
        // Only the page the host currently shows loads on start, and only when it has no goods
        // yet. Other pages wait for a visibility change or a no-data tap.
        if (customPos == getHostActivity().getCurrentPos()) {
            if (goodsList.size() == 0) {
                onRefresh();
            } else {
                LogUtils.info(TAG, this.categoryName + "    onStart集合大小：" + "  不请求啦");
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Records that the views exist, so refreshLayoutIfCreated may touch them.
        isCreated = true;
        LogUtils.info(TAG, "isCreated:" + isCreated+"   status:"+categoryName);
    }

    /**
     * Set when an account event arrives while the fragment is hidden. It is cleared when the
     * fragment becomes visible or when a visible fragment handles the event.
     */
    private boolean pendingRefresh = false;

    // 可见性切换时，需要刷新数据的Fragment(即有数据未更新)，会执行到这里，最后刷新数据
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A refresh held back while hidden runs here, before the base class records the new
        // visibility. It resets the page and flags the same way onRefresh does.
        if (isVisibleToUser) {// 当Fragment变为可见时
            if (this.pendingRefresh) {
                pendingRefresh = false;
                page = 1;
                isRefresh = true;
                isLoadMore = false;
                requestData();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public void refreshLayoutIfCreated() {
        if (this.isCreated) {
            switchLayout(gridMode ? 1 : 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserAccountInfo(UserNotifyDataEvent userNotifyDataEvent) {// 仅仅为了触发Fragment重新请求网络
        // Delivered on the main thread, since requestData and its handlers update views. A visible
        // fragment reloads right away, while a hidden one defers through pendingRefresh.
        if (getUserVisibleHint()) { // 当Fragment可见，则立即刷新数据
            pendingRefresh = false;
            page = 1;
            isRefresh = true;
            isLoadMore = false;
            requestData();
        } else { // 将刷新数据的事件挂起，当可见性切换时执行刷新
            pendingRefresh = true;
        }
    }

    /**
     * Only translates sortType into the flags and starts no request, so the caller must reload
     * afterwards. A sortType outside 0 to 4 leaves the previous flags in place.
     */
    public void applySortMode() {
        if (!getUserVisibleHint()) return;// 只有可见的Fragment才更新排序条件
        //综合（0）/销量（1）/价格升序（2）/价格降序（3）/是否优惠券（4）
        switch (sortType) {
            case 0:
                sortComprehensive = true;
                sortSales = false;
                sortPriceDesc = false;
                sortPriceAsc = false;
                filterCoupon = false;
                break;
            case 1:
                sortComprehensive = false;
                sortSales = true;
                sortPriceDesc = false;
                sortPriceAsc = false;
                filterCoupon = false;
                break;
            case 2:
                sortComprehensive = false;
                sortSales = false;
                sortPriceDesc = false;
                sortPriceAsc = true;
                filterCoupon = false;
                break;
            case 3:
                sortComprehensive = false;
                sortSales = false;
                sortPriceDesc = true;
                sortPriceAsc = false;
                filterCoupon = false;
                break;
            case 4:
                sortComprehensive = false;
                sortSales = false;
                sortPriceDesc = false;
                sortPriceAsc = false;
                filterCoupon = true;
                break;
        }
    }
}
