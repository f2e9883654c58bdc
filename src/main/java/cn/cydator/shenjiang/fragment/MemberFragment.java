/*
 * Requests one member-center payload and passes it to MemberAdapter, which renders the screen as a
 * recycler view with upward paging disabled. Pull-to-refresh re-runs the same request, and
 * load-more does nothing. The root layout reports whether horizontal scrolling is possible. While
 * it is, both pull-down and vertical scrolling are switched off so the gestures do not compete.
 */
package cn.cydator.shenjiang.fragment;

import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.MemberAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.bean.MemberHomeBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.CustomLinearLayoutManager;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.view.MyConstraintLayout;

import com.google.gson.Gson;

public class MemberFragment extends BasePullToRefreshFragment implements MyConstraintLayout.HorizontalScrollListener {

    private MyConstraintLayout rootLayout;
    /**
     * Holds the last successful response. A failed reload leaves it unchanged.
     */
    private MemberHomeBean homeBean;
    private Pulltorefresh_RecycleView recyclerView;
    private MemberAdapter adapter;
    private CustomLinearLayoutManager layoutManager;


    /**
     * 获取成员中心数据
     */
    private void loadHomeData() {
        // No page parameter is sent, since the whole member home arrives in one response.
        RequestParams params = new RequestParams();
        params
                .addParam("user_token", params.getUserToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime());
        addSubscription(ApiClient.getInstance().getMemberHome(params.toParamString(), new LoadingSubscriber<MemberHomeBean>(this, "数据加载中...") {

            @Override
            public void onSuccess(MemberHomeBean memberHomeBean) {
                // The root is revealed on both success and failure, so the screen stays visible
                // even when only the error state is shown.
                rootLayout.setVisibility(View.VISIBLE);
                homeBean = memberHomeBean;
                LogUtils.info("MemberFragment", "success啦啦啦啦:" + new Gson().toJson(memberHomeBean));
                adapter.setMemberHome(memberHomeBean);
                adapter.notifyDataSetChanged();
                refreshComplete();
            }

            @Override
            public void onFailure(String code, String msg) {
                rootLayout.setVisibility(View.VISIBLE);
                // A failure shows the error state while keeping the adapter's previous data.
                showNoData(R.drawable.jiazaishibai, "加载失败~");
                refreshFailed();
            }
        }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_member;
    }

    @Override
    public void initView() {
        rootLayout = (MyConstraintLayout) rootView.findViewById(R.id.root_layout);
        recyclerView = (Pulltorefresh_RecycleView) rootView.findViewById(R.id.rv_content);
        // Pulling up is disabled because onLoadMore is empty and there are no further pages.
        recyclerView.setCanUp(false);
        recyclerView.setNestedScrollingEnabled(false);
        // Kept in a field so that onHorizontalScroll can toggle its vertical scrolling later.
        layoutManager = new CustomLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MemberAdapter(context, this);
        recyclerView.setAdapter(adapter);
    }





    @Override
    public void initData() {
        onRefresh();
    }

    @Override
    public void initListener() {
        // From here on, the root layout calls onHorizontalScroll whenever horizontal scrollability
        // changes.
        rootLayout.setHorizontalListener(this);
    }

    @Override
    public void onRefresh() {
        loadHomeData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onHorizontalScroll(boolean canScroll) {
        //横向可以滚动的时候，禁用recycleview的上下滚动
        recyclerView.setCanPullDown(!canScroll);
        // Both switches take the inverse of canScroll, so they are restored together once
        // horizontal scrolling ends.
        layoutManager.setScrollEnabled(!canScroll);
    }
}
