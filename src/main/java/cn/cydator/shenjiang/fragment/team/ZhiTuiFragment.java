/*
 * Shows a member list page by page with pull-to-refresh and pull-up loading. onRefresh and
 * onLoadMore set the page number and the firstLoad flag and then call loadList, whose callbacks
 * use firstLoad to decide whether to replace or append the users list and which finish method to
 * call. The adapter is built over the same users list, so changes appear after
 * notifyDataSetChanged. The server's isIs_page flag turns pull-up loading and the adapter footer
 * on or off after every response.
 */
package cn.cydator.shenjiang.fragment.team;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.ZhiTuiMemberAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.bean.ZhiTuiListBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.SpaceItemDecoration3;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class ZhiTuiFragment extends BasePullToRefreshFragment {
    private Pulltorefresh_RecycleView recyclerView;
    private ZhiTuiMemberAdapter adapter;
    private List<ZhiTuiListBean.User_listEntity> users = new ArrayList<>();
    /**
     * Starts at 1; onRefresh resets it to 1 and each onLoadMore advances it before the request is
     * sent.
     */
    private int page;
    /**
     * True for requests from onRefresh: the list is cleared, a missing network or a failure shows
     * a full-page message, and finishRefresh is used; false for load-more requests.
     */
    private boolean firstLoad = true;//是否首次加载
    private boolean loadingMore = false;//是否在加载更多

    @Override
    public int getLayoutId() {
        return R.layout.fragment_zhitui;
    }

    @Override
    public void initView() {
        setupRecyclerView();
    }

    @Override
    public void initData() {
        onRefresh();
    }

    @Override
    public void initListener() {

    }

    private void setupRecyclerView() {
        recyclerView = (Pulltorefresh_RecycleView) toolbarHelper.findView(R.id.mRecycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ZhiTuiMemberAdapter(context, users);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration3(context, R.dimen.dp_8));
    }

    /**
     * 请求数据
     */
    private void loadList() {
        // The offline check only blocks the first page; a load-more request goes ahead and relies
        // on onFailure to roll the page back.
        if (!NetworkUtils.isNetworkAvailable() && firstLoad) {
            showNoData(R.drawable.wangluobuwending, "网络不稳定~", R.dimen.dp_44);
            finishRefreshFailed();
            return;
        }
        RequestParams params = new RequestParams();

        params

                .addParam("user_token", params.getUserToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("page", page)


        ;
        addSubscription(ApiClient.getInstance().getZhiTuiList(params.toParamString(), new LoadingSubscriber<ZhiTuiListBean>(this, "数据加载中...") {
            @Override
            public void onSuccess(ZhiTuiListBean data) {
                pullToRefreshLayout.setVisibility(View.VISIBLE);
                if (firstLoad) {
                    users.clear();
                }
                // Appended after the optional clear: page 1 with 10 users then page 2 with 10
                // gives 20 rows.
                users.addAll(data.getUser_list());
                // isIs_page decides whether pull-up is allowed for the next page; the same flag is
                // passed to the adapter's setNoFooter.
                recyclerView.setCanUp(data.isIs_page());
                adapter.setNoFooter(data.isIs_page());

                adapter.notifyDataSetChanged();
                if (firstLoad) {
                    finishRefresh();
                } else {
                    finishLoadMore();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (firstLoad) {
                    showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_44);
                    finishRefreshFailed();
                } else {
                    // Undoes the increment from onLoadMore so the next pull-up asks for the same
                    // page: page 2 fails, page goes back to 1, and the retry advances it to 2
                    // again.
                    page--;
                    finishLoadMoreFailed();
                }
            }
        }));


    }

    @Override
    public void onRefresh() {
        page = 1;

        firstLoad = true;
        loadingMore = false;
        loadList();
    }

    @Override
    public void onLoadMore() {
        page++;

        firstLoad = false;
        loadingMore = true;
        loadList();
    }
}
