/*
 * Shows a pull-to-refresh list of subject sections fetched from the server. initView finds the
 * views and sets up the layout manager and spacing, initListener builds the adapter over the
 * shared sections list, and loadSubjects, run by initData and onRefresh, refills that list and
 * notifies the adapter. A horizontal-gesture callback from the root layout turns off pull-down and
 * vertical scrolling while a horizontal swipe is in progress, so the two gestures do not compete.
 */
package cn.cydator.shenjiang.fragment.subject;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.subject.SubjectListAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.bean.subject.SubjectListBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.CustomLinearLayoutManager;
import cn.cydator.shenjiang.recyclerview.SpaceItemDecoration3;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.utils.permission6Utils.StatusBarUtils;
import cn.cydator.shenjiang.view.SubjectRootLayout;

import java.util.ArrayList;

public class SubjectsFragment extends BasePullToRefreshFragment {
    private SubjectRootLayout rootLayout;
    private Pulltorefresh_RecycleView recyclerView;
    private SubjectListAdapter adapter;
    /**
     * Shared with the adapter, which is built over this same list; it is cleared and refilled in
     * place rather than replaced, so the adapter keeps seeing current data.
     */
    private ArrayList<SubjectListBean.SectionListBean> sections = new ArrayList<>();
    /**
     * Stays 0 below KitKat because initStatusBar only measures it there; the failure view is given
     * this value as extra padding.
     */
    private int statusBarHeight = 0;
    private View statusView;
    private CustomLinearLayoutManager layoutManager;
    //正在刷新
    private boolean refreshing = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subjects;
    }

    @Override
    public void initView() {
        initStatusBar();

        rootLayout = (SubjectRootLayout) toolbarHelper.findView(R.id.root_layout);
        recyclerView = (Pulltorefresh_RecycleView) toolbarHelper.findView(R.id.mRecycleView);

        layoutManager = new CustomLinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // Pull-up loading is off and onLoadMore is empty, so every load fetches all sections in
        // one request.
        recyclerView.setCanUp(false);
        SpaceItemDecoration3 d = new SpaceItemDecoration3(context, R.dimen.dp_8);
        recyclerView.addItemDecoration(d);

    }


    /**
     * 初始化状态栏
     */
    private void initStatusBar() {
        // The status bar spacer is only set up from KitKat on; below that statusView stays null
        // and statusBarHeight stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusView = toolbarHelper.findView(R.id.v_statues);
            ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
            statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
            layoutParams.height = StatusBarUtils.getStatusBarHeight(context);
            statusView.setVisibility(View.VISIBLE);
        }
    }

    private void loadSubjects() {
        RequestParams params = new RequestParams();
        params.addParam("access_token", params.getAccessToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime());
        addSubscription(ApiClient.getInstance().getSubjects(params.toParamString(), new LoadingSubscriber<SubjectListBean>(this, "数据加载中...") {
            @Override
            public void onSuccess(SubjectListBean data) {
                pullToRefreshLayout.setVisibility(View.VISIBLE);
                // While refreshing is true, old sections are dropped first, so a reload replaces
                // the list instead of appending duplicates.
                if (refreshing) {
                    sections.clear();
                }
                // A null body, a null list or an empty list adds nothing, which after the clear
                // leaves the list empty.
                if (data != null && data.getSection_list() != null && !data.getSection_list().isEmpty()) {
                    sections.addAll(data.getSection_list());
                }

                // The 8dp top gap is only applied when there is something to show: zero sections
                // gives padding 0, three sections give dpToPx(8).
                if (sections.size() == 0) {
                    recyclerView.setPadding(0, 0, 0, 0);
                } else {
                    recyclerView.setPadding(0, ScreenUtils.dpToPx(context, 8), 0, 0);
                }
                adapter.notifyDataSetChanged();
                finishRefresh();
            }

            @Override
            public void onFailure(String code, String msg) {
                recyclerView.setPadding(0, 0, 0, 0);
                // Passes the measured status bar height along with the 40dp dimension, so the
                // failure view is offset by the status bar as well.
                showNoDataWithPadding(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40, statusBarHeight);
            }
        }));
    }

    @Override
    public void initData() {

        loadSubjects();
    }

    @Override
    public void initListener() {
        // The adapter is created here, not in initView, and onSuccess calls notifyDataSetChanged
        // on it, so this must have run before the first response arrives.
        adapter = new SubjectListAdapter(context, sections);
        recyclerView.setAdapter(adapter);

        rootLayout.setHorizontalListener(new SubjectRootLayout.HorizontalListener() {
            @Override
            public void onHorizontal(boolean horizontal) {
                // Both flags are the inverse of horizontal, so pull-down and scrolling come back
                // as soon as the root layout reports the horizontal gesture has ended.
                recyclerView.setCanPullDown(!horizontal);
                layoutManager.setScrollEnabled(!horizontal);
            }
        });
    }

    @Override
    public void onRefresh() {
        loadSubjects();
    }

    @Override
    public void onLoadMore() {

    }


}
