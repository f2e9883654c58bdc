/*
 * Lists the Taobao accounts bound to the user and lets the user revoke their authorisation, either
 * one at a time or all at once. Accounts are fetched by getTaobaoAccounts into one list that the
 * adapter holds by reference, and every change to that list is followed by an adapter refresh. The
 * toolbar's right button flips an edit mode, which shows per-row revoke buttons and the adapter's
 * delete footer. Both revoke paths go through one confirmation popup that calls removeTaobaoAuth.
 * A main-thread EventBus subscriber reacts to Taobao sign-in results: it either reloads the list
 * or returns a result code and finishes, depending on the "isManager" extra.
 */
package cn.cydator.shenjiang.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.AccountManagerAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.NoticeLoginBaichuanBean;
import cn.cydator.shenjiang.bean.TBAccount;
import cn.cydator.shenjiang.bean.eventBus.SignInTaoBaoOrNot;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.interceptor.AccountInterceptor;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.BaichuanUtils;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;
import cn.cydator.shenjiang.widget.MultiPopupWindow;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description:    淘宝账号管理
 */
@Interceptors(value = {LoginInterceptor.class, AccountInterceptor.class})
public class AccountManagerActivity extends BaseActivity {
    /**
     * recyclerView
     */
    private RecyclerView recyclerView;
    /**
     * adapter
     */
    private AccountManagerAdapter adapter;

    // Created on first use and reused. Each showConfirmDialog call replaces its message and its
    // confirm listener, so the listener always acts on the latest position.
    private MultiPopupWindow popup;
    // Read by bindContentView to show the revoke buttons, and passed to the adapter's delete
    // footer. Only toggleEditMode changes it.
    private boolean editMode = false;//是否可编辑
    private int page = 1;
    private ArrayList<String> names = new ArrayList<>();
    private String order_num = SecurePrefs.getOrDefault("firstOrderNum", "不对订单");//首个订单号
    private String openId = BaichuanUtils.getOpenId();
    // Taken from the "isManager" intent extra in initBase, defaulting to false. It decides whether
    // sign-in events reload this screen or finish it with a result.
    private boolean isManager = false;//是否从管理账号界面进入
    // Becomes true only in hideLoading. Until then, a sign-in event in manager mode ends the flow
    // through onFlowEnd instead of reloading.
    private boolean init = false;

    // The same list instance is given to the adapter. It must be mutated in place, never
    // reassigned, or the adapter would keep showing the old list.
    private ArrayList<TBAccount.AccountListBean> accounts = new ArrayList<>();

    /**
     * 确认移除授权弹出框
     *
     * @param message
     * @param position -1:即是一键解绑
     */
    private void showConfirmDialog(String message, final int position) {
        // Lazy creation, so the popup window is only built if a revoke is actually requested.
        if (popup == null) {
            popup = new MultiPopupWindow(hostActivity, 15);
        }
        popup.getHelper()
                .setText(R.id.tv_info, message)
                .setOnClickListener2(R.id.tv_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed before the request starts, so the
                        // LoadingSubscriber's progress UI is not hidden behind it.
                        popup.dismiss();

                        RequestParams params = new RequestParams();
                        params.addParam("user_token", params.getUserToken())
                                .addParam("device_id", AppConstants.Device.deviceId)
                                .addParam("stime", RequestParams.getServerTime());

                        // A position of -1 comes from onDeleteAll and means revoke every account
                        // (is_all = 1). Any other value is a row index (is_all = 0) and also sends
                        // that row's tb_openid.
                        if (position == -1) {
                            params.addParam("is_all", 1);

                            addSubscription(ApiClient.getInstance().removeTaobaoAuth(
                                    params.toParamString(), new LoadingSubscriber<NoticeLoginBaichuanBean>(AccountManagerActivity.this, "数据加载中...") {
                                        @Override
                                        public void onSuccess(NoticeLoginBaichuanBean noticeLoginBaichuanBean) {
                                            // After a full revoke, the local Baichuan session is
                                            // logged out and the list is emptied. toggleEditMode
                                            // then flips the mode and refreshes the adapter,
                                            // leaving edit mode when it was on.
                                            BaichuanUtils.logout2(false);
                                            accounts.clear();
                                            //界面进行初始化
                                            toggleEditMode();
                                        }

                                        @Override
                                        public void onFailure(String code, String msg) {

                                        }
                                    }));
                        } else {
                            // The openid is read from the row at confirm time, so position must
                            // still index the same account when the user taps confirm.
                            params.addParam("is_all", 0)
                                    .addParam("tb_openid", accounts.get(position).getTb_openid());

                            addSubscription(ApiClient.getInstance().removeTaobaoAuth(
                                    params.toParamString(), new LoadingSubscriber<NoticeLoginBaichuanBean>(AccountManagerActivity.this, "数据加载中...") {
                                        @Override
                                        public void onSuccess(NoticeLoginBaichuanBean noticeLoginBaichuanBean) {
                                            // The row is read again in the success callback. If
                                            // its openid matches the currently signed-in Baichuan
                                            // openid, that session is logged out before the row is
                                            // removed.
                                            if (accounts.get(position).getTb_openid().equals(BaichuanUtils.getOpenId())) {//解绑当前账号，退出登录
                                                BaichuanUtils.logout2(false);
                                            }

                                            // When the last account is removed, toggleEditMode
                                            // both leaves edit mode and refreshes the list.
                                            // Otherwise only a refresh is needed.
                                            accounts.remove(position);//移除这个账号
                                            //若是数据全部删除后，初始化界面
                                            if (accounts.isEmpty()) {
                                                toggleEditMode();
                                            } else {
                                                adapter.notifyDataSetChanged();
                                            }
                                        }

                                        @Override
                                        public void onFailure(String code, String msg) {

                                        }
                                    }));
                        }

                        // Runs synchronously right after the request is queued, not inside the
                        // callbacks. It therefore sees the list as it is at that moment.
                        updateToolbarButton();
                    }
                });

        // Gravity 0 with offsets (0, 0) places the popup at the root view's window origin.
        popup.showAtLocation(contentHelper.getRootView(), 0, 0, 0);
    }

    /**
     * 功能描述: 切换编辑和完成模式
     */
    private void toggleEditMode() {
        //更改模式
        editMode = !editMode;
        //设置编辑按钮与完成
        toolbarHelper.setText(R.id.normal_toolbar_rightTv, editMode ? "完成" : "编辑");
        //通知刷新列表
        if (adapter != null) {
            // adapter is null until initRecyclerView has run. An earlier toggle still updates the
            // toolbar text but skips the list refresh.
            adapter.setShowDeleteFooter(editMode);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_account_manager;
    }

    /**
     * 功能描述: 顶部右边按钮点击事件
     */
    @Override
    protected void onToolbarRightClick(View v) {
        super.onToolbarRightClick(v);
        // The right toolbar button starts as "编辑". Each click flips editMode and its label ("编辑" ↔
        // "完成").
        toggleEditMode();
    }


    @Override
    public void showLoading() {
        LogUtils.info("AccountManagerActivity", " initView  ");

        initRecyclerView();
    }

    private void initRecyclerView() {
        //初始化
        recyclerView = (RecyclerView) contentHelper.findView(R.id.mRecyclerView);

        // A grid with a span count of 1 lays the accounts out as a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(hostActivity, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The anonymous adapter overrides onDeleteAll and bindContentView so both can reach this
        // activity's accounts, editMode and confirm dialog.
        adapter = new AccountManagerAdapter(hostActivity, accounts) {
            @Override
            public void onDeleteAll() {//全部删除
                showConfirmDialog("一键解除所有账号授权会解除您当前账号下的所有已授权的淘宝账号，请谨慎操作! 您确定要继续一键解除所有账号授权吗?\n\n提示: 解除账号授权之后, 若想要再次使用该淘宝账号, 只需点击添加账号, " +
                        "再次授权即可!", -1);
            }

            @Override
            public void bindContentView(UIHelper helper, final int position) {
                // Guards against binding when the list has been emptied, for example right after a
                // full revoke.
                if (accounts.size() == 0) {
                    return;
                }
                // The revoke button appears only in edit mode. The row with is_default == 1 gets
                // the check mark and the label "退出并解除授权"; every other row shows "解除授权".
                helper
                        .setText(R.id.tv_username, accounts.get(position).getTb_nick())
                        .setVisibility(R.id.tv_relieve, editMode ? View.VISIBLE : View.GONE)
                        .setText(R.id.tv_relieve, (accounts.get(position).getIs_default() == 1) ? "退出并解除授权" : "解除授权")
                        .setVisibility(R.id.img_select, accounts.get(position).getIs_default() == 1 ? View.VISIBLE : View.GONE)
                        .setOnClickListener2(R.id.tv_relieve, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position captured here is the one at bind time; a removal
                                // refreshes the whole list so every row is rebound with its new
                                // position.
                                showConfirmDialog("解除授权属于不可恢复操作! 解除账号授权之后, 若想要再次使用该淘宝账号, 只需点击添加账号, 再次授权即可! 您确定要解除该账号授权吗?", position);
                            }
                        });
            }
        };

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRetry() {
        // onRetry just reloads the accounts, and the sign-in handler reuses it to refresh after a
        // successful login.
        loadAccounts();
    }

    private void loadAccounts() {
        RequestParams params = new RequestParams();
        params.addParam("user_token", params.getUserToken())
                .addParam("device_id", AppConstants.Device.deviceId)
                .addParam("stime", RequestParams.getServerTime());

        addSubscription(ApiClient.getInstance().getTaobaoAccounts(
                params.toParamString(), new LoadingSubscriber<TBAccount>(this, "数据加载中...") {
                    @Override
                    public void onSuccess(TBAccount willAccounts) {
                        // The list is cleared before addAll, so a reload replaces the contents
                        // instead of appending duplicates, while keeping the same instance the
                        // adapter holds.
                        accounts.clear();
                        accounts.addAll(willAccounts.getAccount_list());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }
                }));
    }

    @Override
    public void hideLoading() {
        // Marks the screen as initialised for the sign-in event handler.
        init = true;
    }

    private void updateToolbarButton() {
        // The edit button is hidden while there are no accounts, since there would be nothing to
        // revoke.
        toolbarHelper
                .setVisibility(R.id.normal_toolbar_rightTv, accounts.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initBase() {
        super.initBase();
        isManager = aty.getBooleanExtra("isManager", false);

        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // already done.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // The initial right-button text "编辑" matches editMode starting as false.
        setupToolbar("淘宝账号管理", true, 2
                , "编辑");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here releases the EventBus reference to this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    // Delivered on the main thread because the handler may reload the list, finish the activity or
    // set its result.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataSignOrNot(final SignInTaoBaoOrNot signInTaoBaoOrNot) {
        LogUtils.error("AccountManagerActivity", "updataSignOrNot -> signInTaoBaoOrNot: " + signInTaoBaoOrNot.isSign());
        LogUtils.error("AccountManagerActivity", "updataSignOrNot -> isManager: " + isManager);
        LogUtils.error("AccountManagerActivity", "updataSignOrNot -> init: " + init);

        // Example: with isManager true and init true, a successful sign-in reloads the list, while
        // a failed one changes nothing.
        if (isManager) {//从账号管理界面进入
            if (!init) {
                onFlowEnd();
            } else {
                if (signInTaoBaoOrNot.isSign()) {//登录成功
                    onRetry();
                }
            }
        } else {//淘宝授权用来授权
            // 0x65 (101) signals a successful sign-in. 0x00 equals RESULT_CANCELED, and the
            // activity finishes in both cases.
            setResult(signInTaoBaoOrNot.isSign() ? 0x65 : 0x00);
            finish();
        }
    }
}
