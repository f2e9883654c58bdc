/*
 * Shows the user's bargain goods as a one-column pull-to-refresh RecyclerView, in a fragment
 * annotated with a login interceptor. showLoading builds the list and its adapter over the shared
 * goodsList. onRefresh and onLoadMore each set their flags and page, then rebuild that list
 * through onRetry with ten generated goods whose end times count from the current clock. The
 * adapter's timer follows the lifecycle: it starts in onResume and stops in onPause and onDestroy.
 * The public position methods log the position and then either show a toast or switch a
 * BargainActivity host to its first page.
 */
package cn.cydator.shenjiang.fragment.bargain;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.BargainActivity;
import cn.cydator.shenjiang.adapter.bargain.MyBargainListAdapter;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.base.FlowController;
import cn.cydator.shenjiang.bean.bargain.MyBargain;
import cn.cydator.shenjiang.interceptor.Interceptor;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@Interceptors(value = LoginInterceptor.class)
public class MyBargainFragment extends BasePullToRefreshFragment {

    private Pulltorefresh_RecycleView recyclerView;
    private MyBargainListAdapter adapter;
    private int page = 1;
    /**
     * After each onRefresh or onLoadMore call, exactly one of refreshing and loadingMore is true.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;
    /**
     * The adapter receives this same list instance, so onRetry clears and refills it in place
     * rather than assigning a new list.
     */
    private List<MyBargain.Good> goodsList = new ArrayList<>();

    /**
     * recyclerView and adapter stay null until this runs, so onRetry, onRefresh and onLoadMore
     * depend on showLoading having been called first.
     */
    private void initRecyclerView() {
        recyclerView = (Pulltorefresh_RecycleView) toolbarHelper.findView(R.id.mRecyclerView);
        // A span count of 1 makes the grid a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MyBargainListAdapter(this, goodsList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_my_bargain;
    }

    public void updateItem(int position) {
        LogUtils.error("devtag", "updateItem -> position = " + position);
    }

    @Override
    public void showLoading() {
        initRecyclerView();
    }

    public void continueBargain(int position) {
        LogUtils.error("devtag", "kanjiaing -> position = " + position);
        ToastUtil.show("todo  继续砍价");
    }

    @Override
    public void onIntercepted(Interceptor interceptor) {
        super.onIntercepted(interceptor);
        // After the base class has handled the interception, the host is sent to its first page.
        selectHomeTab();
    }

    @Override
    public void onRetry() {
        goodsList.clear();
        for (int i = 0; i < 10; i++) {
            // Each good gets index i, a numbered title and 20*1000*i as its third argument, e.g.
            // 60000 for i = 3.
            MyBargain.Good good = new MyBargain.Good(i, "RecyclerView_测试标题_" + i, 20 * 1000 * i);
            goodsList.add(good);
        }

        // One timestamp is taken for the whole loop, so every end time shares the same base:
        // endTime = now + getCountdown().
        long time = System.currentTimeMillis();
        for (MyBargain.Good good : goodsList) {
            long endTime = time + good.getCountdown();
            good.setEndTime(endTime);
        }

        recyclerView.setCanUp(false);
    }

    @Override
    public void hideLoading() {

    }

    public void bargainAgain(int position) {
        LogUtils.error("devtag", "kanjiaAgain -> position = " + position);
        selectHomeTab();
    }

    public void viewOrder(int position) {
        LogUtils.error("devtag", "lookOrder -> position = " + position);
        ToastUtil.show("todo  查看订单");
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        loadingMore = false;
        page = 1;
        onRetry();

        // refreshComplete runs 1000 ms after the list is rebuilt, so the refresh finishes about a
        // second later rather than at once.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        loadingMore = true;
        refreshing = false;
        page++;
        onRetry();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only on the first call and reused afterwards, so initBase also
        // runs once per fragment instance.
        if (rootView == null) {
            layoutInflater = inflater;
            rootView = inflater.inflate(R.layout.fragment_base, container, false);
            contentLayout = (LinearLayout) rootView.findViewById(R.id.BaseFragment_Ll);
            noDataView = rootView.findViewById(R.id.nodata_rootview);
            initBase();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter is null if showLoading never ran, which is why this check also appears in
        // onPause and onResume.
        if (adapter != null) {
            adapter.stopTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.stopTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Restarts the timer that onPause stopped.
            adapter.startTimer();
        }
    }

    public void showEmptyState() {
        // The first call creates a FlowController for this fragment; later calls resume the
        // existing one instead of replacing it.
        if (null == activityResultDispatcher) {
            activityResultDispatcher = new FlowController(this);
        } else {
            activityResultDispatcher.resume();
        }
    }


    private void selectHomeTab() {
        FragmentActivity activity = getActivity();
        // Only a BargainActivity host is switched to page 0; with any other host, or a null
        // getActivity, the instanceof test fails and nothing happens.
        if (activity instanceof BargainActivity) {
            ((BargainActivity) activity).setCurrentPage(0);
        }
    }
}
