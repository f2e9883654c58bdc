/*
 * Fragment counterpart of BaseActivity. onCreateView builds the root view only once and keeps it
 * across view recreation. initBase inflates the subclass layout into the content area and creates
 * a single UIHelper for the whole root. A FlowController is then created that also receives
 * activity results. Once the flow allows the page to start, onFlowEnd runs the template hooks in a
 * fixed order. Subscriptions, the flow controller and the progress dialog are released in
 * onDestroy.
 */
package cn.cydator.shenjiang.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ProgressDialogHelper;
import cn.cydator.shenjiang.interceptor.InterceptCallback;
import cn.cydator.shenjiang.interceptor.Interceptor;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Fragment基类
 * <p>
 * onCreateView 填充 fragment_base 并在 initBase 里把 getContentLayoutId 的布局放进内容区, 随后交给
 * FlowController; 拦截通过或没有拦截器时 onFlowEnd 依次调用 onInitViews, showLoading (初始化视图),
 * onRetry (加载数据), hideLoading (后续初始化)。子类也用另外几套名字实现同一组模板方法:
 * getLayoutId; initView/initViews/bindViews; initData/loadData; initListener/onViewReady/registerEventBus,
 * 它们由前一套的默认实现调用。
 */
public abstract class BaseFragment extends Fragment implements PageView, InterceptCallback, View.OnClickListener {

    protected String tag = getClass().getSimpleName();
    /**
     * Taken from getActivity in initBase on the first onCreateView and not refreshed afterwards.
     */
    protected Activity context;
    protected LayoutInflater layoutInflater;
    protected View rootView;
    /**
     * 内容区, getContentLayoutId 的布局填充在这里
     */
    protected LinearLayout contentLayout;
    protected View noDataView;
    /**
     * 整个页面的辅助类, viewHelper 是同一个对象
     */
    protected UIHelper toolbarHelper;
    protected UIHelper viewHelper;
    /**
     * Runs the interceptor flow for this fragment and forwards onActivityResult to it. It is set
     * to null in onDestroy after release.
     */
    protected FlowController activityResultDispatcher;

    private CompositeSubscription subscriptions;
    private ProgressDialogHelper progressHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 根布局只创建一次, 重建视图时复用
        if (rootView == null) {
            // The first inflater is kept. Later view creations return the same rootView without
            // inflating again.
            layoutInflater = inflater;
            rootView = inflater.inflate(R.layout.fragment_base, container, false);
            contentLayout = (LinearLayout) rootView.findViewById(R.id.BaseFragment_Ll);
            noDataView = rootView.findViewById(R.id.nodata_rootview);
            // Runs before the FlowController is created, so contentLayout and the helpers exist
            // before any flow callback.
            initBase();
            activityResultDispatcher = new FlowController(this);
        }
        return rootView;
    }

    /**
     * 填充内容布局与辅助类
     */
    protected void initBase() {
        context = getActivity();
        progressHelper = new ProgressDialogHelper();
        // Attached straight into contentLayout, which is the BaseFragment_Ll LinearLayout of
        // fragment_base.
        layoutInflater.inflate(getContentLayoutId(), contentLayout, true);
        // Wraps the whole root, so both content ids and no-data ids resolve through it.
        toolbarHelper = new UIHelper(context, rootView);
        viewHelper = toolbarHelper;
    }

    /******************************************************************************************
     模板方法
     ******************************************************************************************/

    /**
     * 页面布局id
     */
    @Override
    public int getContentLayoutId() {
        return getLayoutId();
    }

    public int getLayoutId() {
        return 0;
    }

    /**
     * 在 showLoading 之前初始化公共的视图
     */
    protected void onInitViews() {
    }

    /**
     * 初始化视图
     */
    @Override
    public void showLoading() {
        initView();
        initViews();
        bindViews();
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void bindViews() {
    }

    /**
     * 加载数据, 也是无数据页面与拦截器的重试
     */
    @Override
    public void onRetry() {
        initData();
        loadData();
    }

    public void initData() {
    }

    public void loadData() {
    }

    /**
     * 数据请求发出后的初始化
     */
    @Override
    public void hideLoading() {
        initListener();
        onViewReady();
        registerEventBus();
    }

    public void initListener() {
    }

    public void onViewReady() {
    }

    public void registerEventBus() {
    }

    @Override
    public void onClick(View v) {
    }

    /******************************************************************************************
     拦截流程
     ******************************************************************************************/

    @Override
    public void onFlowEnd() {
        // Runs first so that subclasses such as BasePullToRefreshFragment have their shared views
        // ready before showLoading.
        onInitViews();
        showLoading();
        onRetry();
        hideLoading();
    }

    @Override
    public void onPassed(Interceptor interceptor) {
        onFlowEnd();
    }

    /**
     * 拦截未通过时不做处理, 由子类决定去向
     */
    @Override
    public void onIntercepted(Interceptor interceptor) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dropped once onDestroy has set the dispatcher to null.
        if (activityResultDispatcher != null) {
            activityResultDispatcher.onResult(requestCode, resultCode, data);
        }
    }

    /******************************************************************************************
     无数据页面
     ******************************************************************************************/

    protected void showNoData(@DrawableRes int resId, String text) {
        // Overloads that fill in zero padding. The four-argument version does the work.
        showNoData(resId, text, 0, 0);
    }

    protected void showNoData(@DrawableRes int resId, String text, @DimenRes int paddingTopId) {
        showNoData(resId, text, paddingTopId, 0);
    }

    /**
     * 显示无数据页面, 点击后隐藏并重试
     *
     * @param paddingTopId 顶部留白的dimen id, 0 表示不留
     * @param extraPadding 额外的顶部留白(px), 如状态栏高度
     */
    protected void showNoData(@DrawableRes int resId, String text, @DimenRes int paddingTopId, int extraPadding) {
        if (noDataView == null) {
            LogUtils.error(tag, "showNoData -> 布局中没有无数据页面");
            return;
        }
        // Example: paddingTopId 0 with extraPadding 48 gives a top padding of 48 px.
        int paddingTop = paddingTopId == 0 ? 0 : getResources().getDimensionPixelOffset(paddingTopId);
        noDataView.setPadding(noDataView.getPaddingLeft(), paddingTop + extraPadding,
                noDataView.getPaddingRight(), noDataView.getPaddingBottom());
        ((ImageView) noDataView.findViewById(R.id.no_data_iv)).setImageResource(resId);
        ((TextView) noDataView.findViewById(R.id.no_data_tv)).setText(text);
        // A tap hides the no-data view and reruns onRetry only.
        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNoData();
                onRetry();
            }
        });
        noDataView.setVisibility(View.VISIBLE);
    }

    protected void showNoDataWithPadding(@DrawableRes int resId, String text, @DimenRes int paddingTopId, int extraPadding) {
        showNoData(resId, text, paddingTopId, extraPadding);
    }

    protected void hideNoData() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
    }

    /******************************************************************************************
     PageView
     ******************************************************************************************/

    @Override
    public void showMessage(String msg) {
        // getActivity is null while the fragment is detached, so no dialog is shown then.
        if (getActivity() == null) {
            return;
        }
        progressHelper.showDialog(getActivity());
        progressHelper.setMessage(msg);
    }

    @Override
    public void dismissDialog() {
        // progressHelper is null if onCreateView never ran. onDestroy also calls this method.
        if (progressHelper != null) {
            progressHelper.decrementAndDismiss();
        }
    }

    @Override
    public void addSubscription(Subscription s) {
        if (s == null) {
            return;
        }
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(s);
    }

    @Override
    public Activity getActivity2() {
        return getActivity();
    }

    @Override
    public void onDestroy() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        if (activityResultDispatcher != null) {
            activityResultDispatcher.release();
            activityResultDispatcher = null;
        }
        // Closes any dialog still shown by this fragment.
        dismissDialog();
        super.onDestroy();
    }
}
