/*
 * Base for every page. onCreate registers the page with ActivityStack, builds the layout and
 * helpers in initBase, then creates a FlowController. The FlowController reports back through
 * onPassed, onIntercepted or onFlowEnd. Views can come from the default frame, which has a toolbar
 * slot and a content slot, or straight from the subclass layout. contentHelper and toolbarHelper
 * give chained access to those views. RxJava subscriptions and the progress dialog are owned by
 * the page. onDestroy releases the subscriptions, the flow controller and the dialog, then removes
 * the page from ActivityStack.
 */
package cn.cydator.shenjiang.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ProgressDialogHelper;
import cn.cydator.shenjiang.application.ActivityStack;
import cn.cydator.shenjiang.interceptor.InterceptCallback;
import cn.cydator.shenjiang.interceptor.Interceptor;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.permission6Utils.PermissionActivity;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 页面基类
 * <p>
 * onCreate 里 initBase 设置布局, 再交给 FlowController 跑 Interceptors 注解里的拦截器;
 * 拦截通过或没有拦截器时 onFlowEnd 依次调用 showLoading (初始化视图), onRetry (加载数据),
 * hideLoading (后续初始化)。getLayoutId/initView/initData/initEvent 是同一组模板方法的另一套名字,
 * 默认实现由前一套调用。
 */
public abstract class BaseActivity extends PermissionActivity implements BaseView, InterceptCallback, View.OnClickListener {

    /**
     * Simple class name, passed to LogUtils.error as the log tag.
     */
    protected String tag = getClass().getSimpleName();
    /**
     * 都是本页面
     */
    protected BaseActivity hostActivity;
    protected Context context;
    protected LayoutInflater layoutInflater;
    /**
     * 启动本页面的Intent; intent, aty, launchIntent 是同一个对象
     */
    protected Intent intent;
    protected Intent aty;
    protected Intent launchIntent;
    /**
     * 内容布局的辅助类; 不使用默认布局时包住整个页面。ViewHelper 是同一个对象
     */
    protected UIHelper contentHelper;
    protected UIHelper ViewHelper;
    /**
     * 布局里的无数据页面(nodata_rootview), 没有时为 null
     */
    protected View noDataView;
    /**
     * 标题栏的辅助类, initToolbar 换标题栏布局后随之更换
     */
    protected UIHelper toolbarHelper;

    /**
     * Stays null when isUseDefaultLayout returns false. initToolbar and setupToolbar test it
     * before use.
     */
    private FrameLayout toolbarLayout;
    /**
     * Also receives onActivityResult calls. It is set to null in onDestroy after release.
     */
    private FlowController flowController;
    /**
     * Created lazily on the first non-null addSubscription.
     */
    private CompositeSubscription subscriptions;
    private ProgressDialogHelper progressHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with ActivityStack.removeActivity in onDestroy.
        ActivityStack.addActivity(this);
        initBase();
        // Created after initBase, so every view and helper exists before a flow callback can reach
        // showLoading.
        flowController = new FlowController(this);
    }

    /**
     * 设置页面布局与辅助类
     */
    protected void initBase() {
        hostActivity = this;
        context = this;
        layoutInflater = LayoutInflater.from(this);
        intent = getIntent();
        aty = intent;
        launchIntent = intent;
        progressHelper = new ProgressDialogHelper();
        // Default layout: the subclass layout goes into base_content_fl and an optional toolbar
        // goes into base_toolbar_fl.
        if (isUseDefaultLayout()) {
            setContentView(R.layout.activity_base);
            toolbarLayout = (FrameLayout) findViewById(R.id.base_toolbar_fl);
            FrameLayout contentLayout = (FrameLayout) findViewById(R.id.base_content_fl);
            // 放在最底层, 无数据页面盖在内容上
            contentLayout.addView(layoutInflater.inflate(getContentLayoutId(), contentLayout, false), 0);
            contentHelper = new UIHelper(this, contentLayout);
            // 标题栏在 setupToolbar 或 initToolbar 后才显示
            toolbarLayout.setVisibility(View.GONE);
            if (hasToolbar()) {
                // With hasToolbar false, toolbarHelper stays null and setupToolbar does nothing.
                View toolbar = layoutInflater.inflate(R.layout.normal_toolbar, toolbarLayout, false);
                toolbarLayout.addView(toolbar);
                toolbarHelper = new UIHelper(this, toolbar);
            }
        } else {
            setContentView(getContentLayoutId());
            // Without the default frame, the helper wraps the window content. toolbarHelper is the
            // same object, so setupToolbar looks up the normal_toolbar ids inside the subclass
            // layout.
            contentHelper = new UIHelper(this, findViewById(android.R.id.content));
            toolbarHelper = contentHelper;
        }
        ViewHelper = contentHelper;
        // Searched in the whole window, so it is found in either the content layout or the base
        // frame.
        noDataView = findViewById(R.id.nodata_rootview);
    }

    /**
     * 换成自定义的标题栏布局
     */
    protected void initToolbar(@LayoutRes int layoutId) {
        if (toolbarLayout == null) {
            LogUtils.error(tag, "initToolbar -> 未使用默认布局, 没有标题栏");
            return;
        }
        // Clears the default or a previous custom toolbar, so exactly one toolbar view remains.
        // toolbarHelper is rebuilt below because its old view is gone.
        toolbarLayout.removeAllViews();
        View toolbar = layoutInflater.inflate(layoutId, toolbarLayout, false);
        toolbarLayout.addView(toolbar);
        toolbarLayout.setVisibility(View.VISIBLE);
        toolbarHelper = new UIHelper(this, toolbar);
    }

    /**
     * 设置默认标题栏
     *
     * @param title     标题
     * @param showBack  是否显示返回键
     * @param rightType 右侧控件: 0 无, 1 图片(normal_toolbar_rightIv), 2 文字(normal_toolbar_rightTv)
     * @param rightText rightType 为 2 时的文字
     */
    public void setupToolbar(String title, boolean showBack, int rightType, String rightText) {
        // toolbarHelper is null only under the default layout with hasToolbar false.
        if (toolbarHelper == null) {
            return;
        }
        if (toolbarLayout != null) {
            toolbarLayout.setVisibility(View.VISIBLE);
        }
        // The back icon uses INVISIBLE, not GONE, so it keeps its space. Its click listener is
        // always attached. Example: setupToolbar("规则", true, 0, "") shows the title and back icon
        // and hides both right controls.
        toolbarHelper.setText(R.id.normal_toolbar_titleTv, title)
                .setVisibility(R.id.normal_toolbar_backIv, showBack ? View.VISIBLE : View.INVISIBLE)
                .setOnClickListener2(R.id.normal_toolbar_backIv, this)
                .setVisibility(R.id.normal_toolbar_rightIv, rightType == 1 ? View.VISIBLE : View.GONE)
                .setVisibility(R.id.normal_toolbar_rightTv, rightType == 2 ? View.VISIBLE : View.GONE);
        // Only the right control picked by rightType gets this page as its listener. Both controls
        // route to onToolbarRightClick through onClick.
        if (rightType == 1) {
            toolbarHelper.setOnClickListener2(R.id.normal_toolbar_rightIv, this);
        } else if (rightType == 2) {
            toolbarHelper.setText(R.id.normal_toolbar_rightTv, rightText)
                    .setOnClickListener2(R.id.normal_toolbar_rightTv, this);
        }
    }

    /******************************************************************************************
     模板方法
     ******************************************************************************************/

    /**
     * 是否使用带标题栏的默认布局, 否则直接使用 getContentLayoutId 的布局
     */
    public boolean isUseDefaultLayout() {
        return true;
    }

    /**
     * 默认布局里是否带默认标题栏
     */
    protected boolean hasToolbar() {
        return true;
    }

    /**
     * 页面布局id
     */
    @Override
    public int getContentLayoutId() {
        // Subclasses override either getContentLayoutId or getLayoutId. If neither is overridden,
        // the layout id 0 is passed to inflate or setContentView.
        return getLayoutId();
    }

    public int getLayoutId() {
        return 0;
    }

    /**
     * 初始化视图
     */
    @Override
    public void showLoading() {
        initView();
    }

    public void initView() {
    }

    /**
     * 加载数据, 也是无数据页面与拦截器的重试
     */
    @Override
    public void onRetry() {
        initData();
    }

    public void initData() {
    }

    /**
     * 数据请求发出后的初始化
     */
    @Override
    public void hideLoading() {
        initEvent();
    }

    public void initEvent() {
    }

    /**
     * 标题栏返回键
     */
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * 标题栏右侧控件
     */
    protected void onToolbarRightClick(View v) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The toolbar controls use this page as their click listener. A subclass that overrides
        // onClick must call super to keep back and right-click handling.
        if (id == R.id.normal_toolbar_backIv) {
            onBackClick(v);
        } else if (id == R.id.normal_toolbar_rightTv || id == R.id.normal_toolbar_rightIv) {
            onToolbarRightClick(v);
        }
    }

    /******************************************************************************************
     拦截流程
     ******************************************************************************************/

    @Override
    public void onFlowEnd() {
        // Views must exist before data loading starts, and hideLoading work follows the request
        // being issued. Reordering these calls breaks subclasses that assume this order.
        showLoading();
        onRetry();
        hideLoading();
    }

    @Override
    public void onPassed(Interceptor interceptor) {
        // Any passed interceptor runs the full page start, including view setup.
        onFlowEnd();
    }

    /**
     * 拦截未通过(如取消登录)时关闭页面
     */
    @Override
    public void onIntercepted(Interceptor interceptor) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // flowController is null after onDestroy, so a late result is dropped.
        if (flowController != null) {
            flowController.onResult(requestCode, resultCode, data);
        }
    }

    /******************************************************************************************
     无数据页面
     ******************************************************************************************/

    public void showNoData(@DrawableRes int resId, String text) {
        showNoDataWithPadding(resId, text, 0, 0);
    }

    public void showNoData(@DrawableRes int resId, String text, @DimenRes int paddingTopId) {
        showNoDataWithPadding(resId, text, paddingTopId, 0);
    }

    /**
     * 显示无数据页面, 点击后隐藏并重试
     *
     * @param paddingTopId 顶部留白的dimen id, 0 表示不留
     * @param extraPadding 额外的顶部留白(px), 如状态栏高度
     */
    public void showNoDataWithPadding(@DrawableRes int resId, String text, @DimenRes int paddingTopId, int extraPadding) {
        if (noDataView == null) {
            LogUtils.error(tag, "showNoData -> 布局中没有无数据页面");
            return;
        }
        // Example: paddingTopId 0 with extraPadding 48 gives a top padding of 48 px. The other
        // three paddings keep their layout values.
        int paddingTop = paddingTopId == 0 ? 0 : getResources().getDimensionPixelOffset(paddingTopId);
        noDataView.setPadding(noDataView.getPaddingLeft(), paddingTop + extraPadding,
                noDataView.getPaddingRight(), noDataView.getPaddingBottom());
        ((ImageView) noDataView.findViewById(R.id.no_data_iv)).setImageResource(resId);
        ((TextView) noDataView.findViewById(R.id.no_data_tv)).setText(text);
        // The listener is replaced on each call. A tap hides the view and reruns onRetry only, not
        // showLoading.
        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideNoData();
                onRetry();
            }
        });
        noDataView.setVisibility(View.VISIBLE);
    }

    public void hideNoData() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
    }

    /******************************************************************************************
     PageView
     ******************************************************************************************/

    @Override
    public void showMessage(String msg) {
        // No dialog is shown once the page is finishing.
        if (isFinishing()) {
            return;
        }
        progressHelper.showDialog(this);
        progressHelper.setMessage(msg);
    }

    @Override
    public void dismissDialog() {
        progressHelper.decrementAndDismiss();
    }

    @Override
    public void addSubscription(Subscription s) {
        // Null subscriptions are ignored.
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
        return this;
    }

    @Override
    protected void onDestroy() {
        // Set to null after unsubscribing, so a later addSubscription creates a new
        // CompositeSubscription.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        if (flowController != null) {
            flowController.release();
            flowController = null;
        }
        // Closes any progress dialog the page still shows, so the dialog does not outlive the
        // page.
        progressHelper.decrementAndDismiss();
        // Removed before super.onDestroy, mirroring the add in onCreate.
        ActivityStack.removeActivity(this);
        super.onDestroy();
    }
}
