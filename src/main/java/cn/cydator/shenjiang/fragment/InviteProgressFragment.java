/*
 * Shows one type of invite list as a paged, pull-to-refresh RecyclerView. showLoading sets the
 * layout manager, and hideLoading attaches the adapter over the shared userList. loadInviteList
 * fetches the current page for the type, then either replaces the list on refresh or appends to it
 * on load-more. On success it also passes the data to the hosting InviteProgressActivity when
 * there is one. loadIfVisible loads only while the fragment is visible and nothing has loaded yet,
 * and onRetry clears dataLoaded to allow another attempt.
 */
package cn.cydator.shenjiang.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.InviteProgressActivity;
import cn.cydator.shenjiang.adapter.InviteProgressAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.bean.InviteProgressBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.utils.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>邀请列表页面</p>
 *
 */

public class InviteProgressFragment extends BasePullToRefreshFragment {
    private int type;          //邀请列表类型
    private Pulltorefresh_RecycleView recyclerView;
    private InviteProgressAdapter adapter;
    private int page = 1;
    private List<InviteProgressBean.UserListBean> userList = new ArrayList<>();
    /**
     * Starts true, so a first load started through loadIfVisible rather than onRefresh still
     * replaces the list and ends as a refresh.
     */
    private boolean refreshing = true;
    private boolean loadingMore = false;
    private boolean dataLoaded = false;

    /**
     * type is set on the field and kept in arguments, so a re-created fragment keeps its type.
     */
    public static InviteProgressFragment newInstance(int type) {
        InviteProgressFragment fragment = new InviteProgressFragment();
        fragment.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadInviteList() {
        if (getArguments() != null) {
            // Prefers the type stored in the arguments, falling back to the field value set by
            // newInstance.
            type = getArguments().getInt("type", type);
        }
        RequestParams params = new RequestParams();
        params.addParam("user_token", params.getUserToken()).addParam("stime", RequestParams.getServerTime()).addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("access_token", params.getAccessToken()).addParam("page", page).addParam("type", type);
        addSubscription(ApiClient.getInstance().getInviteProgress(params.toParamString(), new LoadingSubscriber<InviteProgressBean>(this, "数据加载中...") {
            @Override
            public void onSuccess(InviteProgressBean data) {
                if (getActivity() instanceof InviteProgressActivity) {
                    ((InviteProgressActivity) getActivity()).bindBountySchedule(data);
                }
                dataLoaded = true;
                if (refreshing) {
                    // A refresh drops the old rows before the new page is appended, while a
                    // load-more keeps them.
                    userList.clear();
                }
                // Pull-up stays enabled only while the server reports further pages.
                recyclerView.setCanUp(data.isIs_page());
                userList.addAll(data.getUser_list());
                // The empty state depends on the combined list after appending, so an empty later
                // page does not trigger it.
                if (userList.isEmpty()) {
                    showNoData(R.drawable.meiyoushuju, "没有相关数据~");
                }
                adapter.notifyDataSetChanged();
                // Ends the gesture that started the load: a refresh ends through refreshComplete, a
                // load-more through loadMoreComplete.
                if (refreshing) {
                    refreshComplete();
                } else {
                    loadMoreComplete();
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                dataLoaded = true;
                if (refreshing) {
                    showNoData(R.drawable.jiazaishibai, "加载失败~");
                    refreshFailed();
                } else {
                    // Undoes the increment from onLoadMore, so the next pull-up requests the same
                    // page again.
                    page--;
                    loadMoreFailed();
                }
            }
        }));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_inviteprogress;
    }

    @Override
    public void showLoading() {
        recyclerView = (Pulltorefresh_RecycleView) toolbarHelper.findView(R.id.mRecycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void hideLoading() {
        adapter = new InviteProgressAdapter(getActivity(), userList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        page = 1;
        refreshing = true;
        loadingMore = false;
        loadInviteList();
    }


    @Override
    public void onLoadMore() {
        // The page advances before the request, and onFailure steps it back.
        page++;
        refreshing = false;
        loadingMore = true;
        loadInviteList();
    }

    @Override
    public void onRetry() {
        this.dataLoaded = false;
        loadIfVisible();
    }

    public void loadIfVisible() {
        if (this.getUserVisibleHint() && !this.dataLoaded) {
            loadInviteList();
        }
    }
}
