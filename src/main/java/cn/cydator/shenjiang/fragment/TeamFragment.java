/*
 * Shows a pageable list of team members for proxy grade "1" or "2", chosen by isProxy, with three
 * tabs that change the sort. buildParams turns page, isProxy and sortValue into the request, and
 * loadTeamList replaces the rows on page 1 or appends them otherwise. After each reply, page and
 * totalPage are taken from the server, and they decide whether pull-up loading stays on. The first
 * load runs from hideLoading after showLoading has built the views.
 */
package cn.cydator.shenjiang.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.MyTeamAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.bean.MyTeamBean;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.SpaceItemDecoration3;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.StringUtils;

import java.util.ArrayList;

public class TeamFragment extends BasePullToRefreshFragment {

    protected TextView allTab;
    protected TextView sellTab;
    protected TextView quanTab;
    /**
     * Overwritten by the server's page number after each successful load.
     */
    protected int page = 1;
    protected boolean refreshing = false;
    protected boolean loadingMore = false;
    protected boolean loadingFlag = false;
    protected String sortKey = "";
    protected Pulltorefresh_RecycleView recyclerView;
    /**
     * Stays at Integer.MAX_VALUE until the first reply gives the real total.
     */
    protected int totalPage = Integer.MAX_VALUE;
    private View orderLayout;
    private MyTeamBean teamBean;
    private MyTeamAdapter adapter;
    private ArrayList<MyTeamBean.UserListBean> users = new ArrayList<>();
    private boolean isProxy = true;
    /**
     * Read by buildParams only for the words it contains. For example, "1-desc-fh_money" gives
     * sort_type fh_money and sort desc; the leading number is not read there.
     */
    private String sortValue = "";
    private String lastSort = "";
    private boolean pendingRefresh = false;

    /**
     * isProxy is stored both in the field and in the arguments; onCreate reads it back from the
     * arguments when the fragment is recreated.
     */
    public static TeamFragment newInstance(boolean isProxy) {
        Bundle args = new Bundle();
        TeamFragment fragment = new TeamFragment();
        args.putBoolean("isProxy", isProxy);
        fragment.setArguments(args);
        fragment.isProxy = isProxy;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key defaults to true, which means proxy grade "1".
            isProxy = getArguments().getBoolean("isProxy", true);
        }
    }

    /**
     * Each tab sends its clicks to this fragment's onClick.
     */
    private void initOrderTabs() {
        orderLayout = toolbarHelper.findView(R.id.ll_order);
        orderLayout.setVisibility(View.VISIBLE);
        allTab = (TextView) toolbarHelper.findView(R.id.tv_all);
        sellTab = (TextView) toolbarHelper.findView(R.id.tv_sell);
        quanTab = (TextView) toolbarHelper.findView(R.id.tv_quan);
        allTab.setOnClickListener(this);
        sellTab.setOnClickListener(this);
        quanTab.setOnClickListener(this);
    }

    private RequestParams buildParams() {
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(context))
                .addParam("user_token", params.getUserToken())
                .addParam("page", page)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("proxy_grade", isProxy ? "1" : "2");
        // The "all" tab clears sortValue, so no sort parameters are sent and the server's default
        // order applies.
        if (!StringUtils.isEmpty(sortValue)) {
            params.addParam("sort_type", sortValue.contains("regtime") ? "regtime" : "fh_money");
            params.addParam("sort", sortValue.contains("asc") ? "asc" : "desc");
        }
        return params;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_team;
    }

    // Pull-down is only allowed when the state is 0
    public void setPullDownEnabled(int action) {
        // Calls made before showLoading has created the view are ignored.
        if (recyclerView == null) {
            return;
        }
        switch (action) {
            case 0:
                recyclerView.setCanPullDown(true);
                break;
            default:
                recyclerView.setCanPullDown(false);
                break;
        }
    }

    @Override
    public void showLoading() {
        initRecyclerView();
        initOrderTabs();
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void hideLoading() {
        loadTeamList();
    }

    @Override
    public void onRefresh() {
        page = 1;
        refreshing = true;
        loadingMore = false;
        loadTeamList();
    }

    @Override
    public void onLoadMore() {
        page++;
        refreshing = false;
        loadingMore = true;
        loadTeamList();
    }

    @Override
    public void onClick(View view) {
        // Clicks on views other than the three tabs return without reloading.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_all:
                sortValue = "";
                toolbarHelper.setTextColor(R.id.tv_all, R.color.theme);
                toolbarHelper.setTextColor(R.id.tv_sell, R.color.black99);
                toolbarHelper.setTextColor(R.id.tv_quan, R.color.black99);
                break;
            case R.id.tv_sell:
                sortValue = isProxy ? "1-desc-fh_money" : "2-desc-fh_money";
                toolbarHelper.setTextColor(R.id.tv_all, R.color.black99);
                toolbarHelper.setTextColor(R.id.tv_sell, R.color.theme);
                toolbarHelper.setTextColor(R.id.tv_quan, R.color.black99);
                break;
            case R.id.tv_quan:
                sortValue = isProxy ? "1-desc-regtime" : "2-desc-regtime";
                toolbarHelper.setTextColor(R.id.tv_all, R.color.black99);
                toolbarHelper.setTextColor(R.id.tv_sell, R.color.black99);
                toolbarHelper.setTextColor(R.id.tv_quan, R.color.theme);
                break;
            default:
                return;
        }
        // Reloads from page 1 so the sorted list replaces the current rows.
        page = 1;
        loadingMore = false;
        loadTeamList();
    }

    public void initRecyclerView() {
        // The view is set up only once; a one-column GridLayoutManager lays it out as a single
        // vertical list.
        if (recyclerView == null) {
            recyclerView = (Pulltorefresh_RecycleView) toolbarHelper.findView(R.id.mRecycleView);
            recyclerView.setCanUp(false);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new SpaceItemDecoration3(context, R.dimen.dp_1));
            recyclerView.setAdapter(createAdapter());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Acts only when pendingRefresh is set and the fragment becomes visible, then clears the
        // flag.
        if (isVisibleToUser && pendingRefresh) {
            page = 1;
            onRetry();
            pendingRefresh = false;
        }
    }

    public void loadTeamList() {
        addSubscription(ApiClient.getInstance().getMyTeam(buildParams().toParamString(), new LoadingSubscriber<MyTeamBean>(this, "数据加载中...") {
            @Override
            public void onSuccess(MyTeamBean myTeamBean) {
                pullToRefreshLayout.setVisibility(View.VISIBLE);
                teamBean = myTeamBean;
                loadingMore = false;

                // Page 1 replaces the rows; any other page appends to them.
                if (page == 1) {
                    users.clear();
                }
                users.addAll(teamBean.getUser_list());
                adapter.notifyDataSetChanged();

                totalPage = teamBean.getTotal_page();
                page = teamBean.getPage();
                // When the reported page equals totalPage, pull-up stops and the footer shows. For
                // example, with page 3 of 3, canUp is false and the footer is shown.
                recyclerView.setCanUp(page != totalPage);
                adapter.setShowFooter(page == totalPage);
                adapter.notifyDataSetChanged();
                // refreshComplete is called after both refresh and load-more replies.
                refreshComplete();
            }

            @Override
            public void onFailure(String code, String err) {
                // Undoes onLoadMore's increment, so a retry asks for the same page again; page 1
                // is never lowered.
                if (loadingMore && page > 1) {
                    page--;
                }
                loadingMore = false;
                refreshFailed();
            }
        }));

    }

    public RecyclerView.Adapter createAdapter() {
        // Built once and reused, so initRecyclerView and the reply handler work with the same
        // adapter and the same users list.
        if (adapter == null) {
            adapter = new MyTeamAdapter(context, users);
        }
        return adapter;
    }

}
