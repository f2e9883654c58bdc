/*
 * Shows a paged hot-sales ranking for one shopping platform, chosen by the "type" intent extra and
 * defaulting to tb, in a pull-to-refresh list. onRefresh, onLoadMore and onResume set page,
 * isRefresh and isLoadMore and then call loadGoodsList, and the callbacks of that one request read
 * those same fields to decide whether to replace or append goodsList and which pull state to
 * close. A request that fails or is made offline during a load-more takes page back by one, so the
 * next attempt asks for the same page again. A UserNotifyDataEvent only marks the list stale, and
 * the reload happens on the next resume. On API 21 and later the header image takes part in a
 * shared-element enter transition.
 */
package cn.cydator.shenjiang.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.ChangeBounds;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.HotPushAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRrefreshActivity;
import cn.cydator.shenjiang.bean.JDPalateBean;
import cn.cydator.shenjiang.bean.TaoBaoPlateBean;
import cn.cydator.shenjiang.bean.eventBus.UserNotifyDataEvent;
import cn.cydator.shenjiang.bean.pdd.PddGoodsList;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.NetworkUtils;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.utils.common.StringUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class HotPushActivity extends BasePullToRrefreshActivity {
    private Pulltorefresh_RecycleView recyclerView;

    private HotPushAdapter adapter;

    private ImageView backToTopView;

    /**
     * Only "tb", "jd" and "pdd" lead to a request; with any other value loadGoodsList returns
     * without sending one.
     */
    private String type = "tb";//类型：tb，jd，pdd
    private int page = 1;
    /**
     * Running total of the list's vertical scroll in pixels, built from scroll deltas; only the
     * back-to-top button resets it to 0.
     */
    private int scrollY = 0;
    private ArrayList goodsList = new ArrayList();

    /**
     * Starts from the "cid" extra; refreshes of the tb and pdd lists overwrite it with the cid the
     * server returns, which later pages then send.
     */
    private int cid = 0;

    /**
     * At most one of isRefresh and isLoadMore is true after onRefresh, onLoadMore or a resume
     * reload; the response callbacks branch on them.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private boolean needReload = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_hotpush;
    }
    @Override
    public void showLoading() {
        super.showLoading();
        // A ColorDrawable made without a colour draws transparent, so nothing is painted behind
        // the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        // An empty or missing "type" extra keeps the tb default; a missing "cid" extra keeps 0.
        String t = intent.getStringExtra("type");
        cid = intent.getIntExtra("cid", cid);
        if (!StringUtils.isEmpty(t)) {
            type = t;
        }
        setupToolbar(RequestParams.getPlatformName(type) + "热推排行榜", true, 0, "");
        backToTopView = (ImageView) findViewById(R.id.hotpush_img_up2top);
        backToTopView.setOnClickListener(this);
        recyclerView = (Pulltorefresh_RecycleView) findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The header image gets the transition name "centerIv", which pairs it with the matching
        // view for the shared-element animation.
        adapter = new HotPushAdapter(this, goodsList, type) {
            @Override
            public void bindHeaderViewHolder(RecyclerViewHolder holder) {
                ImageView centerIv = holder.getView(R.id.hotpush_hotIv);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    centerIv.setTransitionName("centerIv");
                // jd and pdd have their own banners; every other type falls back to the tb banner.
                centerIv.setImageResource(HotPushActivity.this.type.equals("jd") ? R.drawable.jdretui : HotPushActivity.this.type.equals("pdd") ? R.drawable.pddretui : R.drawable.tbretui);
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setAutoLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (pullToRefreshLayout != null) {
                    // An empty list means no first page has arrived, so reaching the end of the
                    // list starts no load-more.
                    if (goodsList.size() == 0){
                        return;
                    }
                    pullToRefreshLayout.onLoadMore();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy is negative when scrolling up, so the sum tracks the offset from the top as
                // long as every scroll is reported.
                scrollY = scrollY + dy;
                // The back-to-top button appears once the list is more than half a screen height
                // down: on a 1920px screen, past 960px.
                if (scrollY > ScreenUtils.getScreenHeight(HotPushActivity.this) / 2) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }
                // Pull-to-refresh is allowed only when the running offset is exactly 0, meaning
                // the list is at its top.
                recyclerView.setCanPullDown(scrollY == 0);
            }
        });
        //页面间动画Activity5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The enter transition is held back until the list has laid out, so the header image
            // already has its final bounds when ChangeBounds animates it.
            postponeEnterTransition();
            getWindow().setSharedElementEnterTransition(new ChangeBounds());
            recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first so the transition starts only once, on the
                    // first draw pass.
                    recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    recyclerView.requestLayout();
                    startPostponedEnterTransition();
                    return true;
                }
            });
        }
    }

    @Override
    protected void onBackClick(View view) {
        // On API 21 and later this closes the screen with the reverse shared-element animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            finishAfterTransition();
    }

    @Override
    public void onRetry() {
        // A retry is a full refresh from page 1.
        onRefresh();
    }

    /**
     * Sends the list request for the current page, type and cid. When offline it shows the
     * no-network view and sends nothing; a load-more rolls page back and ends its pull state.
     */
    private void loadGoodsList() {

        // Offline, a load-more undoes the page++ of onLoadMore so the same page is asked for next
        // time; a refresh just shows the unstable-network view.
        if (!NetworkUtils.isConnected()) {
            if (isLoadMore) {
                page--;
                loadMoreFailed();
            }
            showNoData(R.drawable.wangluobuwending, "网络不稳定~", R.dimen.dp_40);
            return;
        }
        // Each request sends a 20-item page; the jd callback relies on that size to tell whether
        // more pages exist.
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("device_id", DeviceUuid.getDeviceUuid(this))
                .addParam("access_token", requestParams.getAccessToken())
                .addParam("stime", RequestParams.getServerTime())
                .addParam("source", "1")
                .addParam("page", page)
                .addParam("pagesize", 20);

        if (RequestParams.isSignedIn()) {
            requestParams.addParam("user_id", RequestParams.getUserId());
        }
        // cid goes to the tb and pdd endpoints only, never to jd.
        if (!type.equals("jd")) {
            requestParams.addParam("cid", cid);
        }
        Subscription subscription;
        switch (type) {
            case "jd":
                requestParams.addParam("sortname", "inOrderCount30Days");
                requestParams.addParam("sort", "desc");
                subscription = ApiClient.getInstance()
                        .searchJdPalate(requestParams.toParamString(), "", new LoadingSubscriber<JDPalateBean>(this, "数据加载中...") {
                            @Override
                            public void onSuccess(JDPalateBean jdPalateBean) {
                                LogUtils.info(tag,"京东刷新数据："+new Gson().toJson(jdPalateBean));

                                // For jd the list is cleared only on a plain refresh; a load-more
                                // appends to what is already shown.
                                if (isRefresh && !isLoadMore) {
                                    goodsList.clear();
                                }
                                goodsList.addAll(jdPalateBean.getGoods_data());
                                LogUtils.info(tag,"京东data数据："+new Gson().toJson(jdPalateBean.getGoods_data()));
                                // A full page of 20 allows another load-more; a shorter page (13
                                // items, say) turns it off and shows the adapter's extra item,
                                // marking the end.
                                recyclerView.setCanUp(jdPalateBean.getGoods_data().size() == 20);
                                adapter.setShowExtraItem(jdPalateBean.getGoods_data().size() != 20);

                                // The no-data view appears only when the whole list is empty, not
                                // when just the newest page came back empty.
                                if (goodsList.size() == 0){
                                    showNoData(R.drawable.meiyoushuju,"没有相关数据~",R.dimen.dp_40);
                                }

                                if (adapter != null)
                                    adapter.notifyDataSetChanged();

                                // Only one of the two pull states is closed, matching the request
                                // type that started this load.
                                if (isRefresh) {
                                    refreshComplete();
                                } else if (isLoadMore) {
                                    loadMoreComplete();
                                }
                            }

                            @Override
                            public void onFailure(String code, String message) {
                                // A failed refresh shows the load-failed view; a failed load-more
                                // undoes its page++ so the page is asked for again.
                                if (isRefresh) {
                                    refreshFailed();
                                    showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40);
                                } else if (isLoadMore) {
                                    page--;
                                    loadMoreFailed();
                                }
                            }
                        });
                break;
            case "tb":
                requestParams.addParam("sort", "total_sales_des");
                subscription = ApiClient.getInstance()
                        .getTaoBaoPlate(requestParams.toParamString(), "", new LoadingSubscriber<TaoBaoPlateBean>(this, "数据加载中...") {
                            @Override
                            public void onSuccess(TaoBaoPlateBean taoBaoPlateBean) {

                                LogUtils.info(tag,taoBaoPlateBean.getIs_page()+"刷新数据："+new Gson().toJson(taoBaoPlateBean));

                                // A tb refresh clears the list and takes its cid from the server,
                                // so later pages ask for that same category.
                                if (isRefresh) {
                                    goodsList.clear();
                                    cid = taoBaoPlateBean.getCid();
                                }
                                goodsList.addAll(taoBaoPlateBean.getGoods_list());
                                // tb uses the server's is_page flag rather than the page size to
                                // decide whether more pages follow.
                                recyclerView.setCanUp(taoBaoPlateBean.getIs_page());
                                adapter.setShowExtraItem(!taoBaoPlateBean.getIs_page());

                                if (goodsList.size() == 0){
                                    showNoData(R.drawable.meiyoushuju,"没有相关数据~",R.dimen.dp_40);
                                }

                                if (adapter != null)
                                    adapter.notifyDataSetChanged();

                                if (isRefresh) {
                                    refreshComplete();
                                } else if (isLoadMore) {
                                    loadMoreComplete();
                                }

                            }

                            @Override
                            public void onFailure(String code, String message) {
                                if (isRefresh) {
                                    refreshFailed();
                                    showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40);
                                } else if (isLoadMore) {
                                    page--;
                                    loadMoreFailed();
                                }
                            }
                        });
                break;
            case "pdd":
                // pdd sorts with the numeric code 6, where the other two platforms use named sort
                // fields.
                requestParams.addParam("sort",6);
                subscription = ApiClient.getInstance()
                        .searchPddGoods(requestParams.toParamString(), "", new LoadingSubscriber<PddGoodsList>(this, "数据加载中...") {
                            @Override
                            public void onSuccess(PddGoodsList pddGoodsList) {

                                LogUtils.info(tag,pddGoodsList.is_page()+"下拉刷新数据："+new Gson().toJson(pddGoodsList));

                                // As with tb, a pdd refresh takes its cid from the response before
                                // the list is rebuilt.
                                if (isRefresh) {
                                    cid = pddGoodsList.getCid();
                                    goodsList.clear();
                                }
                                goodsList.addAll(pddGoodsList.getData_list());
                                recyclerView.setCanUp(pddGoodsList.is_page());
                                adapter.setShowExtraItem(!pddGoodsList.is_page());

                                if (goodsList.size() == 0){
                                    showNoData(R.drawable.meiyoushuju,"没有相关数据~",R.dimen.dp_40);
                                }

                                if (adapter != null)
                                    adapter.notifyDataSetChanged();

                                if (isRefresh) {
                                    refreshComplete();
                                } else if (isLoadMore) {
                                    loadMoreComplete();
                                }
                            }

                            @Override
                            public void onFailure(String code, String message) {
                                if (isRefresh) {
                                    refreshFailed();
                                    showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40);
                                } else if (isLoadMore) {
                                    page--;
                                    loadMoreFailed();
                                }
                            }

                        });

                break;
            // An unknown type leaves without a subscription and without closing any pull state.
            default:
                return;
        }
        // The jd, tb and pdd branches each assign a subscription, which is passed to the base
        // class's addSubscription.
        addSubscription(subscription);
    }

    @Override
    public void hideLoading() {
        // The isRegistered check keeps a second call from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onRefresh() {
        // A refresh always starts again from page 1.
        page = 1;
        isRefresh = true;
        isLoadMore = false;
        loadGoodsList();
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request; every failure path of a load-more lowers it again.
        page++;
        isRefresh = false;
        isLoadMore = true;
        loadGoodsList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.hotpush_img_up2top:
                // Resetting scrollY together with jumping to position 0 keeps the running offset
                // right, so pull-down works again at once.
                scrollY = 0;
                recyclerView.scrollToPosition(0);
                backToTopView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered here because hideLoading registered this activity; afterwards events no
        // longer reach it.
        EventBus.getDefault().unregister(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)//finish动画
            finishAfterTransition();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one event causes a single reload from page 1 on
        // the next resume.
        if (needReload) {
            needReload = false;
            page = 1;
            isRefresh = true;
            isLoadMore = false;
            loadGoodsList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserAccountInfo(UserNotifyDataEvent event) {
        // Only marks the list stale; the reload waits for onResume rather than running while the
        // screen may be in the background.
        needReload = true;
    }
}
