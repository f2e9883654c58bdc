/*
 * Shows a paged list of evaluation items in a pull-to-refresh recycler view, with search and
 * message-center entries in the header. onRefresh sets page to 1 and onLoadMore moves it forward.
 * Both go through requestData, which either replaces or extends dataList, the list handed to
 * ReviewAdapter. Two EventBus subscriptions do the rest: one toggles the new-message badge, and
 * the other patches the hits and likes of a single row. Registration happens in initView and is
 * undone in onDestroy.
 */
package cn.cydator.shenjiang.fragment;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.MessageCenterActivity;
import cn.cydator.shenjiang.activity.SearchWenZhangActivity;
import cn.cydator.shenjiang.adapter.ReviewAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.bean.CePinBean;
import cn.cydator.shenjiang.bean.eventBus.NewMessage;
import cn.cydator.shenjiang.bean.eventBus.UpdateUserCollectionEventBus;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.NetworkUtils;
import cn.cydator.shenjiang.utils.permission6Utils.StatusBarUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFindFragment extends BasePullToRefreshFragment {


    /**
     * Grows page by page and is cleared only when a refresh succeeds.
     */
    private ArrayList<CePinBean.DataBean> dataList = new ArrayList<CePinBean.DataBean>();
    private ReviewAdapter adapter;

    /**
     * Set to 1 by a refresh and incremented by each load-more. A failed load-more decrements it
     * again, so the next attempt asks for the same page.
     */
    private int page;
    /**
     * Mode flags that the request callbacks read to choose between clearing and appending, and
     * between refreshComplete and loadMoreComplete.
     */
    private boolean isRefresh = true;
    private boolean isLoadMore = false;

    private Pulltorefresh_RecycleView recyclerView;
    private View statusView;
    /**
     * Stays 0 below KitKat. It is passed as extra padding to both empty-state views.
     */
    private int statusBarHeight = 0;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_evaluation;
    }

    @Override
    public void initView() {
        // EventBus rejects registering the same subscriber twice, so this guard lets initView run
        // again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initStatusBar();
        // Both ids are routed to this fragment's onClick.
        toolbarHelper.setOnClickListener2(R.id.search_ll,this).setOnClickListener2(R.id.news_rl, this);
        recyclerView = (Pulltorefresh_RecycleView) toolbarHelper.findView(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and later, the status bar height is written into the placeholder view's
            // layout params and kept in statusBarHeight for the empty states.
            statusView = toolbarHelper.findView(R.id.v_statues);
            ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
            statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
            layoutParams.height = StatusBarUtils.getStatusBarHeight(context);
            statusView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void initData() {
        onRefresh();
    }

    @Override
    public void initListener() {
        // The fragment's tag goes to the adapter. The same tag is compared in
        // updateUserAccountInfo to pick out events meant for this list.
        adapter = new ReviewAdapter(context, dataList,tag);
        recyclerView.setAdapter(adapter);
        recyclerView.setAutoLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (pullToRefreshLayout != null) {
                    // An empty list means the first page is missing or failed, so an auto
                    // load-more trigger is ignored rather than requesting page 2.
                    if(dataList.size()==0)
                        return;
                    pullToRefreshLayout.loadMore();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        isLoadMore = false;
        requestData();
    }

    @Override
    public void onLoadMore() {
        page++;
        isRefresh = false;
        isLoadMore = true;
        requestData();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.news_rl: // 消息
                MessageCenterActivity.start(context);
                break;
            case R.id.search_ll: // 搜索
                startActivity(new Intent(context, SearchWenZhangActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(NewMessage newMessage) {
        // INVISIBLE keeps the badge's space, so the header layout does not shift when it toggles.
        toolbarHelper.setVisibility(R.id.img_msg_new, newMessage.newMsg() ? View.VISIBLE : View.INVISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserAccountInfo(UpdateUserCollectionEventBus updateUserCollectionEventBus) {
        if (updateUserCollectionEventBus != null) {
            // Accepts only events with this fragment's tag and a position from 0 to size-1. For
            // example, with 3 items, position 3 is rejected.
            if (tag.equals(updateUserCollectionEventBus.getTag()) && updateUserCollectionEventBus.getPosition() > -1 && updateUserCollectionEventBus.getPosition() < dataList.size()) {
                CePinBean.DataBean dataBean = dataList.get(updateUserCollectionEventBus.getPosition());
                dataBean.setHits(updateUserCollectionEventBus.getHits());
                dataBean.setLikes(updateUserCollectionEventBus.getLikes());
                adapter.notifyItemChanged(updateUserCollectionEventBus.getPosition());
            }
        }
    }


    /**
     * 加载数据
     */
    private void requestData() {
        // Only a refresh is blocked when offline. A load-more still sends its request and relies
        // on onFailure to roll page back.
        if (!NetworkUtils.isNetworkConnected()&&isRefresh) {
            showNoDataWithPadding(R.drawable.wangluobuwending, "网络不稳定~",R.dimen.dp_44,statusBarHeight);
            return;
        }
        RequestParams params = new RequestParams();
        params
                .addParam("access_token", params.getAccessToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("page", page);
        // user_id is added only for signed-in users. Anonymous requests carry the token, device,
        // time and page only.
        if (RequestParams.isSignedIn()) {
            params.addParam("user_id", RequestParams.getUserId());
        }
        addSubscription(ApiClient.getInstance().getEvaluations(params.toParamString(), "", new LoadingSubscriber<CePinBean>(this, "数据加载中...") {
            @Override
            public void onSuccess(CePinBean cePinBean) {
                // This fragment's own update() receives this event, so the badge follows
                // msg_status from every successful response.
                EventBus.getDefault().post(new NewMessage(cePinBean.getMsg_status()));
                pullToRefreshLayout.setVisibility(View.VISIBLE);
                LogUtils.info(tag, "测评数据：" + new Gson().toJson(cePinBean));
                // Clearing before addAll makes page 1 replace the list, while later pages append
                // to it.
                if (isRefresh) {
                    dataList.clear();
                }
                dataList.addAll(cePinBean.getData());
                if (!dataList.isEmpty()) {
                    LogUtils.info(tag, "详细url：" + dataList.get(0).getDetail_url() + "     id:" + dataList.get(0).getId());
                }
                // Both calls derive from the same is_page flag, with opposite values: true enables
                // pulling up and turns the adapter's has-more footer off.
                recyclerView.setCanUp(cePinBean.isIs_page());
                adapter.setHasMore(!cePinBean.isIs_page());
                adapter.notifyDataSetChanged();
                if (isRefresh) {
                    refreshComplete();
                } else {
                    loadMoreComplete();
                }
            }

            @Override
            public void onFailure(String code, String msg) {

                // A refresh failure shows the error state with status-bar padding. A load-more
                // failure undoes the increment: if page 3 fails, page returns to 2 and the next
                // load-more asks for 3 again.
                if (isRefresh) {
                    showNoDataWithPadding(R.drawable.jiazaishibai, "加载失败~",R.dimen.dp_44,statusBarHeight);
                    refreshFailed();
                } else {
                    page--;
                    loadMoreFailed();
                }
            }
        }));
    }

}
