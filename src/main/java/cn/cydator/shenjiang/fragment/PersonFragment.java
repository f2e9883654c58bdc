/*
 * Builds the pull-to-refresh user center screen: a grid RecyclerView whose header row shows the
 * profile, stats, invite code, a missed-earnings notice and an ad banner, followed by eight menu
 * entries built from two parallel arrays. showLoading does all setup: it registers for EventBus,
 * measures the status bar, creates the adapter, and adds a scroll listener that fades a top bar
 * and swaps two settings icons. The user data lives in userInfo, which starts from UserSession and
 * is replaced by loadUserInfo. loadUserInfo then calls notifyDataSetChanged, the header rebinds,
 * and bindTopHolder calls refreshUserView to paint the values. EventBus events either patch
 * userInfo in place, clear it, or start a reload.
 */
package cn.cydator.shenjiang.fragment;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.MainActivity;
import cn.cydator.shenjiang.activity.MemberCenterActivity;
import cn.cydator.shenjiang.activity.MyOrderActivity;
import cn.cydator.shenjiang.activity.PersonalInfoActivity;
import cn.cydator.shenjiang.activity.PreLoginActivty;
import cn.cydator.shenjiang.activity.SettingActivity;
import cn.cydator.shenjiang.activity.TeamNewActivity;
import cn.cydator.shenjiang.activity.TuiguangActivity2;
import cn.cydator.shenjiang.activity.WalletAccountActivity;
import cn.cydator.shenjiang.adapter.PersonFragmentAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.ProgressSubscriber;
import cn.cydator.shenjiang.base.BasePullToRefreshFragment;
import cn.cydator.shenjiang.bean.CustomerBean;
import cn.cydator.shenjiang.bean.PersonFragmentBottomItemBean;
import cn.cydator.shenjiang.bean.UserInfoResultBean;
import cn.cydator.shenjiang.bean.eventBus.CheckInEvent;
import cn.cydator.shenjiang.bean.eventBus.IntegralChangeEvent;
import cn.cydator.shenjiang.bean.eventBus.ShareResult;
import cn.cydator.shenjiang.bean.eventBus.UpdateUserAccountInfo;
import cn.cydator.shenjiang.bean.eventBus.UpdateUserInfoEvent;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.config.UserSession;
import cn.cydator.shenjiang.listener.ActionListener;
import cn.cydator.shenjiang.listener.SimpleCallback;
import cn.cydator.shenjiang.pulltoRefreshAllView.PullToRefreshLayout;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.AdBannerUtils;
import cn.cydator.shenjiang.utils.DialogHelper;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.image.ImageLoader;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.utils.permission6Utils.StatusBarUtils;
import cn.cydator.shenjiang.view.CircleImageView;
import cn.cydator.shenjiang.widget.Banner.MyBanner;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：用户中心
 */

public class PersonFragment extends BasePullToRefreshFragment {
    /**
     * Parallel to ITEM_NAMES: entry i of both arrays makes menu item i. The building loop runs
     * over this array's length and indexes ITEM_NAMES with the same i, so ITEM_NAMES must be at
     * least as long or the loop throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] ITEM_ICONS = {
            R.drawable.qiandao,
            R.drawable.yaoqinghaoyou,
            R.drawable.hongbao,
            R.drawable.zhaohuidingdan,
            R.drawable.jifenshangcehng,
            R.drawable.wenzhang,
            R.drawable.shiyongjiaocheng,
            R.drawable.kefu
    };
    /**
     * Display labels, in the same order as the icons in ITEM_ICONS.
     */
    private static final String[] ITEM_NAMES = {
            "签到",
            "邀请好友",
            "卡券红包",
            "找回订单",
            "积分商城",
            "文章收藏",
            "使用教程",
            "客服帮助"
    };
    // 头像
    private CircleImageView avatarView;
    // 状态栏高度
    private int statusBarHeight;
    // 标题高度
    private int titleBarHeight;
    // 滑动距离
    private int maxScrollDistance;
    // 滑动距离的一半
    private int halfScrollDistance;
    // 状态栏
    private View statusBarView;
    // Top
    private LinearLayout topLayout;
    /**
     * Settings icon inside the top bar; the scroll listener shows it in place of settingIcon once
     * scrollY passes halfScrollDistance.
     */
    private ImageView topSettingIcon;
    // 右上角的设置ICON
    private ImageView settingIcon;
    // 主页
    private MainActivity mainActivity;
    /**
     * Opacity of the top bar: scrollY divided by maxScrollDistance, and only applied while scrollY
     * is still below that distance.
     */
    private float topBarAlpha;
    /**
     * Fraction of the first half of the scroll range already covered; settingIcon's alpha is one
     * minus this value.
     */
    private float settingIconAlpha;
    /**
     * Fraction of the second half covered; with halfScrollDistance 100 and scrollY 150 it is 0.5.
     */
    private float topIconAlphaRatio;

    // 邀请码布局
    private RelativeLayout inviteLayout;
    /**
     * Missed-earnings notice in the header. It is hidden when there is no user info, when the user
     * is active or has nothing missed, and after the close icon sets the "missed" preference to
     * false.
     */
    private RelativeLayout missedLayout;
    // 一级
    private TextView onePushCountView;
    // 累计金额
    private TextView pushMonkeyCountView;
    // 昵称
    private TextView nameView;
    // 活跃状态
    private TextView activeView;
    // 头衔
    private TextView levelView;
    // 积分
    private TextView scoreView;
    // 邀请码
    private TextView inviteCodeView;
    // 错过金额
    private TextView missedMoneyView;
    /**
     * The same view that onClick handles as R.id.iv_missed, which dismisses the notice.
     */
    private ImageView missedIcon;
    // 广告位
    private MyBanner bannerView;
    /**
     * Custom pull-to-refresh RecyclerView; refreshUserView treats a null value as "setup has not
     * run yet".
     */
    private Pulltorefresh_RecycleView recyclerView;
    /**
     * Adapter created in showLoading. Its header binding reassigns every header view field below.
     */
    private PersonFragmentAdapter adapter;
    /**
     * Becomes true after the first successful loadUserInfo. bindTopHolder only hides an empty-ad
     * banner once this is set.
     */
    private boolean loaded = false;


    /**
     * Taken from UserSession when the fragment is constructed, so it may start as null. It is
     * replaced on each successful load and set to null by UpdateUserInfoEvent with isUpdate false.
     */
    private UserInfoResultBean.UserInfoBean userInfo = UserSession.userInfo;
    /**
     * The same list instance is handed to the adapter, so the menu entries appended in showLoading
     * are the ones the adapter shows.
     */
    private ArrayList<PersonFragmentBottomItemBean> items = new ArrayList<>();


    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_person;
    }

    /**
     * Used here as the one-time view setup hook. initStatusBar must run first, because the icon
     * margins below use statusBarHeight. The isRegistered check avoids EventBus's exception for
     * registering the same subscriber twice; onDestroy undoes the registration.
     */
    @Override
    public void showLoading() {
        mainActivity = (MainActivity) getActivity();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 初始化状态栏
        initStatusBar();

        // 顶部布局
        topLayout = (LinearLayout) rootView.findViewById(R.id.personfg_topLl);
        topSettingIcon = (ImageView) rootView.findViewById(R.id.personfg_topLl_setting_iv);
        // Pushes the icon below the translucent status bar: its top margin is the status bar
        // height plus 11dp.
        ScreenUtils.setMargins2(topSettingIcon, 0, statusBarHeight + getResources().getDimensionPixelOffset(R.dimen.dp_11), 0, 0);
        topSettingIcon.setOnClickListener(this);
        settingIcon = (ImageView) rootView.findViewById(R.id.person_setting_iv);
        ScreenUtils.setMargins2(settingIcon, 0, statusBarHeight + getResources().getDimensionPixelOffset(R.dimen.dp_11), 0, 0);
        settingIcon.setOnClickListener(this);
        // 顶部布局初始化结束


        // 绑定RecyclerView
        recyclerView = (Pulltorefresh_RecycleView) rootView.findViewById(R.id.rv_content);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setCanUp(false);

        recyclerView.setHasFixedSize(true);
        // 720 spans let the adapter's span sizes split a row into fine even shares; for example, a
        // span size of 180 gives a quarter of the row.
        final GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 720);
        recyclerView.setLayoutManager(linearLayoutManager);

        // bindTopHolder runs each time the header row is bound. It looks the header views up
        // again, so the fields always point at the most recently bound header, and the listeners
        // all route to this fragment's onClick.
        adapter = new PersonFragmentAdapter(this, items, recyclerView) {
            @Override
            public void bindTopHolder(RecyclerViewHolder hold) {
                avatarView = (CircleImageView) hold.getView(R.id.person_center_icon);
                avatarView.setOnClickListener(PersonFragment.this);
                nameView = (TextView) hold.getView(R.id.person_name);
                activeView = (TextView) hold.getView(R.id.tv_houyue);
                scoreView = (TextView) hold.getView(R.id.person_jifen_tv);
                inviteLayout = (RelativeLayout) hold.getView(R.id.yaoqinma_rl);
                inviteCodeView = (TextView) hold.getView(R.id.yaoqinma_tv);
                inviteLayout.setOnClickListener(PersonFragment.this);
                levelView = (TextView) hold.getView(R.id.person_level_tv);
                onePushCountView = (TextView) hold.getView(R.id.one_push_tv);
                pushMonkeyCountView = (TextView) hold.getView(R.id.push_monkey_tv);
                missedLayout = (RelativeLayout) hold.getView(R.id.layout_missed);
                missedIcon = (ImageView) hold.getView(R.id.iv_missed);
                missedMoneyView = (TextView) hold.getView(R.id.tv_missed_money);

                bannerView = (MyBanner) hold.getView(R.id.bg_yaoqing);
                // Hides the banner only after a successful load that returned no ads. Before the
                // first load, the banner keeps its layout visibility. A non-empty list is made
                // visible in loadUserInfo.
                if (loaded && userInfo != null && userInfo.getAd_list().isEmpty()) {
                    bannerView.setVisibility(View.GONE);
                }

                hold.getView(R.id.person_order_rl).setOnClickListener(PersonFragment.this);
                hold.getView(R.id.person_team_rl).setOnClickListener(PersonFragment.this);
                hold.getView(R.id.person_shouyi_rl).setOnClickListener(PersonFragment.this);
                hold.getView(R.id.person_wallet_rl).setOnClickListener(PersonFragment.this);
                hold.getView(R.id.one_push_rl).setOnClickListener(PersonFragment.this);
                hold.getView(R.id.push_monkey_rl).setOnClickListener(PersonFragment.this);
                hold.getView(R.id.person_power_ll).setOnClickListener(PersonFragment.this);
                hold.getView(R.id.iv_missed).setOnClickListener(PersonFragment.this);
                activeView.setOnClickListener(PersonFragment.this);

                // Repaints the newly bound views from userInfo. This is how notifyDataSetChanged
                // in loadUserInfo reaches the screen.
                refreshUserView();
            }
        };
        recyclerView.setAdapter(adapter);
        // 绑定RecyclerView结束

        // 顶部布局和设置图标的显示和消失
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView reports only deltas, so the absolute offset is kept by summing
                // every dy into the field.
                scrollY += dy;
                LogUtils.info(tag, "position4RecyclerViewScroll:" + scrollY);
                topBarAlpha = scrollY * 1.0f / maxScrollDistance;
                // At offset 0 (top of the list) the bar is removed from layout rather than only
                // made transparent.
                topLayout.setVisibility(scrollY > 0 ? View.VISIBLE : View.GONE);
                topLayout.setAlpha(scrollY < maxScrollDistance ? topBarAlpha : 1.0f);
                if (scrollY <= halfScrollDistance) {
                    settingIconAlpha = scrollY * 1.0f / halfScrollDistance;
                    settingIcon.setVisibility(View.VISIBLE);
                    topSettingIcon.setVisibility(View.GONE);
                    settingIcon.setAlpha(1.0f - settingIconAlpha);
                } else {
                    topIconAlphaRatio = (scrollY - halfScrollDistance) * 1.0f / halfScrollDistance;
                    settingIcon.setVisibility(View.GONE);
                    topSettingIcon.setVisibility(View.VISIBLE);
                    topSettingIcon.setAlpha(topIconAlphaRatio);
                }
                // The threshold uses integer division; a titleBarHeight of 120 gives 15px. The
                // statusBarDark flag makes the status-bar style and MainActivity padding change
                // only when the offset crosses the threshold, not on every scroll event. Because
                // the flag starts true, the first small scroll switches it to false.
                if (scrollY < titleBarHeight / 8) {
                    if (statusBarDark) {
                        statusBarDark = false;
                        StatusBarUtil.setTranslucentStatus(getActivity());
                        mainActivity.setBottomPadding(false);
                    }
                } else {
                    if (!statusBarDark) {
                        statusBarDark = true;
                        StatusBarUtil.setTranslucentStatus(getActivity());
                        StatusBarUtil.applyStatusBarStyle(getActivity(), statusBarDark);
                        mainActivity.setBottomPadding(true);
                    }
                }
                // Before API 19 the status-bar placeholder stays hidden, matching initStatusBar,
                // which only makes it visible on KitKat and later.
                if (Build.VERSION.SDK_INT < 19) {
                    statusBarView.setVisibility(View.GONE);
                }
            }
        });


        // 监听下拉刷新过程中设置图标的显示隐藏
        pullToRefreshLayout.setMyLayoutListener(new PullToRefreshLayout.LayoutListener() {
            @Override
            public void onPull(float moveDeltaY) {
                settingIcon.setVisibility(moveDeltaY > 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });

        // 下方导航菜单
        for (int i = 0; i < ITEM_ICONS.length; i++) {
            PersonFragmentBottomItemBean bean = new PersonFragmentBottomItemBean();
            bean.setImgId(ITEM_ICONS[i]);
            bean.setItemName(ITEM_NAMES[i]);
            items.add(bean);
        }
        // Whichever adapter action is wired to this callback starts the customer-service request.
        adapter.setServiceCallback(new ActionListener() {
            @Override
            public void onAction() {
                requestCustomerService();
            }
        });
    }

    /**
     * Intentionally empty; no loading state to clear here.
     */
    @Override
    public void hideLoading() {

    }

    /**
     * Reloads user info; the ShareResult and UpdateUserInfoEvent handlers also come through here.
     */
    @Override
    public void onRetry() {
        loadUserInfo();
    }

    /**
     * When signed out, this opens sign-in and still calls loadUserInfo. That call shows the
     * not-signed-in toast and ends the refresh indicator, so the pull does not stay spinning.
     */
    @Override
    public void onRefresh() {
        if (!RequestParams.isSignedIn()) {
            RequestParams.gotoSignIn(PersonFragment.this);
        }
        loadUserInfo();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Single click handler for the header views, both settings icons and the avatar, after the
     * base class's own handling. Cases sharing a target are grouped.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            // Three outcomes: signed out opens sign-in; signed in without loaded info starts a
            // reload with a toast; otherwise it opens the personal info screen.
            case R.id.person_center_icon:
                if (RequestParams.isSignedIn()) {
                    if (userInfo == null) {
                        loadUserInfo();
                        ToastUtil.show("正在更新您的个人信息数据！");
                    } else {
                        PersonalInfoActivity.start(context);
                    }
                } else {
                    RequestParams.gotoSignIn(PersonFragment.this);
                }
                break;
            case R.id.yaoqinma_rl:
                if (RequestParams.isSignedIn()) {
                    // A signed-in user whose info is not loaded yet or was cleared by an
                    // UpdateUserInfoEvent gets the copy-failed toast.
                    if (userInfo == null || StringUtils.isEmpty(userInfo.getInvite_code())) {
                        ToastUtil.show("邀请码复制失败，请重试");
                    } else {
                        ToastUtil.show("邀请码复制成功");
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("label", userInfo.getInvite_code());
                        cmb.setPrimaryClip(clip);
                    }
                } else {
                    // Signed-out users are sent to the pre-login screen directly here, not through
                    // gotoSignIn as in the other cases.
                    intent = new Intent(getActivity(), PreLoginActivty.class);
                    startActivity(intent);
                }
                break;
            // Opens the order list at tab index 0.
            case R.id.person_order_rl:
                openOrder(0);
                break;
            case R.id.one_push_rl:
            case R.id.person_team_rl:
                intent = new Intent(context, TeamNewActivity.class);
                startActivity(intent);
                break;
            case R.id.push_monkey_rl:
            case R.id.person_wallet_rl:
                WalletAccountActivity.start(context);
                break;
            case R.id.person_shouyi_rl:
                intent = new Intent(context, TuiguangActivity2.class);
                startActivity(intent);
                break;
            // Same guard as the avatar case, but passes the loaded userInfo to the member center.
            case R.id.person_power_ll:
                if (RequestParams.isSignedIn()) {
                    if (userInfo == null) {
                        loadUserInfo();
                        ToastUtil.show("正在更新您的个人信息数据！");
                    } else {
                        MemberCenterActivity.start(context, userInfo);
                    }
                } else {
                    RequestParams.gotoSignIn(PersonFragment.this);
                }
                break;
            case R.id.person_setting_iv:
            case R.id.personfg_topLl_setting_iv:
                intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_houyue:
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getLast_active_time())) {
                    // The prefix "您最近一次活跃时间为" is 10 characters long, so the span from index 10 to
                    // the end colors only the appended timestamp in the theme color.
                    SpannableStringBuilder builder = new SpannableStringBuilder("您最近一次活跃时间为" + userInfo.getLast_active_time());
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(SystemUtils.getColor2(R.color.theme));
                    builder.setSpan(colorSpan, 10, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    DialogHelper.showSpannableButtonsDialog(context,
                            builder, "下单或者邀请好友即可保持活跃30天", "我知道了", R.layout.dialog_single,
                            R.id.my_dialog_title, R.id.my_dialog_content, R.id.my_dialog_sure,
                            new SimpleCallback() {
                                @Override
                                public void onFinish() {
                                    dismissDialog();
                                }
                            });
                }
                break;
            // Closing the notice stores false under "missed", so later refreshUserView calls no
            // longer make the layout visible. The check skips rewriting a value that is already
            // false.
            case R.id.iv_missed:
                if (SecurePrefs.getOrDefault("missed", true)) {
                    SecurePrefs.put("missed", false);
                }
                missedLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Passes position as the "index" extra; the only caller uses 0.
     */
    private void openOrder(int position) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra("index", position);
        startActivity(intent);
    }

    /**
     * Replaces the clipboard contents with plain text through ClipboardManager.setText, without
     * the ClipData label used for the invite code.
     */
    private void copyToClipboard(String str) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(str);
    }

    // 请求客服
    private void requestCustomerService() {
        // Request carries the server time, a device id and the access token. On success it shows a
        // dialog with the WeChat QR image and number. Confirming copies the number and then opens
        // WeChat, so the number is ready to paste. A null response or a failure shows nothing.
        RequestParams params = new RequestParams();
        params.addParam("stime", RequestParams.getServerTime())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("access_token", params.getAccessToken());
        addSubscription(ApiClient.getInstance().getCustomerService(params.toParamString(),
                new ProgressSubscriber<CustomerBean>(this) {
                    @Override
                    public void onSuccess(final CustomerBean customer) {
                        if (customer != null) {
                            DialogHelper.showCustomerServiceDialog(context, customer.getWechat_img(),
                                    customer.getWechat_number(), new SimpleCallback() {
                                        @Override
                                        public void onFinish() {
                                            copyToClipboard(customer.getWechat_number());
                                            openWechat();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                    }
                }));
    }

    /**
     * Launches the WeChat launcher activity by explicit component in a new task. If the app is
     * absent, startActivity throws ActivityNotFoundException and a toast asks the user to install
     * it.
     */
    private void openWechat() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    /**
     * Balances the registration in showLoading before the base class tears down.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 获取当前fragment的滑动距离
     *
     * @return 当前fragment的滑动距离
     */
    public int getScrollY() {
        return scrollY;
    }

    /**
     * Includes the status bar height on KitKat and later, otherwise only the 44dp bar.
     */
    public int getTitleBarHeight() {
        return titleBarHeight;
    }

    /**
     * Running sum of every scroll dy since setup. It is never reset in this class.
     */
    private int scrollY = 0;

    /**
     * 获取状态栏高度，计算滑动距离和标题栏的高
     */
    public void initStatusBar() {
        // With dp_161 at 483px and a 72px status bar, maxScrollDistance is 411 and
        // halfScrollDistance is 205 (integer division drops the remainder). The top bar reaches
        // full opacity once scrollY reaches 411.
        statusBarView = viewHelper.findView(R.id.v_statues);
        // 状态栏高度
        statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        // Sets the placeholder's height to the real status bar height, so content below starts
        // under the translucent bar.
        statusBarView.getLayoutParams().height = statusBarHeight;
        // 滑动距离
        maxScrollDistance = (getResources().getDimensionPixelOffset(R.dimen.dp_161) - statusBarHeight);
        halfScrollDistance = maxScrollDistance / 2;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarView.setVisibility(View.VISIBLE);
            // 标题高度
            titleBarHeight = statusBarHeight + getResources().getDimensionPixelOffset(R.dimen.dp_44);
        } else {
            titleBarHeight = getResources().getDimensionPixelOffset(R.dimen.dp_44);
        }
    }

    /**
     * Starts true, so the first scroll below the threshold in onScrolled flips it and applies the
     * light style.
     */
    private boolean statusBarDark = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserAccountInfo(CheckInEvent event) {
        event.isSuccess();
    }

    /**
     * All three updateUserAccountInfo overloads are told apart by EventBus through their parameter
     * type. A successful share triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserAccountInfo(ShareResult result) {
        if (result.isSuccess()) {
            onRetry();
        }
    }

    /**
     * Patches the Alipay account, phone and nickname in place with no server call, then repaints.
     * It is ignored while no user info is loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserAccountInfo(UpdateUserAccountInfo info) {
        if (userInfo != null) {
            userInfo.setAlipay(info.getAlipay());
            userInfo.setMobile(info.getPhone());
            userInfo.setNickname(info.getName());
            refreshUserView();
        }
    }

    /**
     * A true flag reloads from the server. False clears the fragment's copy only, and
     * refreshUserView shows the signed-out defaults.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(UpdateUserInfoEvent event) {
        if (event.isUpdate()) {
            onRetry();
        } else {
            userInfo = null;
            refreshUserView();
        }
    }

    /**
     * Writes the new integral into userInfo and stores it back into UserSession. The score label
     * is only touched once the header has been bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserIntegral(IntegralChangeEvent event) {
        // Without loaded user info there is nothing to update.
        if (userInfo == null) {
            return;
        }
        userInfo.setJifen(event.getIntegral());
        UserSession.setUserInfo(userInfo);
        if (scoreView != null) {
            scoreView.setText("经验值 " + userInfo.getLeave_level());
        }
    }

    /**
     * 刷新用户数据
     */
    private void refreshUserView() {
        if (recyclerView == null) {
            return;
        }
        if (userInfo == null) {
            nameView.setText("未登录");
            levelView.setText("普通用户");
            scoreView.setText("经验值 0");
            avatarView.setImageResource(R.drawable.head_icon);
            onePushCountView.setText("0");
            pushMonkeyCountView.setText("0");
            activeView.setText("未活跃");
            activeView.setBackgroundResource(R.drawable.person_weihuiyuebg);
            missedLayout.setVisibility(View.GONE);
        } else {
            nameView.setText(userInfo.getUsername());
            scoreView.setText("经验值 " + userInfo.getLeave_level());
            onePushCountView.setText(userInfo.getTeam_num() + "");
            inviteCodeView.setText(userInfo.getInvite_code());
            pushMonkeyCountView.setText(userInfo.getLeiji_money());
            activeView.setText(userInfo.getUser_is_active() == 1 ? "活跃中" : "未活跃");
            activeView.setBackgroundResource(userInfo.getUser_is_active() == 1 ? R.drawable.person_huiyuebg :
                    R.drawable.person_weihuiyuebg);
            // The missed-money banner shows only for an inactive user with a positive missed
            // amount; otherwise it is hidden.
            if (userInfo.getUser_is_active() == 0 && !TextUtils.isEmpty(userInfo.getMissed_money())
                    && Double.valueOf(userInfo.getMissed_money()) > 0) {
                // Only a "missed" value of true (the default when unset) makes the notice visible.
                // The text is set either way.
                if (SecurePrefs.getOrDefault("missed", true)) {
                    missedLayout.setVisibility(View.VISIBLE);
                }
                missedMoneyView.setText("您已错过" + userInfo.getMissed_money() + "元团队收益");
            } else {
                missedLayout.setVisibility(View.GONE);
            }
            levelView.setText(userInfo.getUser_type_name());
            // Stores the username and tbmoney in SecurePrefs on every repaint with loaded data.
            SecurePrefs.put("user_name", userInfo.getUsername());
            SecurePrefs.put("tbmoney", userInfo.getTbmoney());
            ImageLoader.getInstance().loadHeadIcon((Context) getActivity(), userInfo.getLogo_img(), avatarView);
        }
    }

    /**
     * 请求用户数据
     */
    private void loadUserInfo() {
        // Signed out: toast, stop the refresh indicator and return without a request. Signed in,
        // the request sends the server time, device id and user token.
        if (!RequestParams.isSignedIn()) {
            ToastUtil.show("您还未登录，请先登录");
            refreshComplete();
            return;
        }
        RequestParams params = new RequestParams();
        params.addParam("stime", RequestParams.getServerTime())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("user_token", params.getUserToken());
        addSubscription(ApiClient.getInstance().getUserInfo(params.toParamString(),
                new ProgressSubscriber<UserInfoResultBean>(this) {
                    @Override
                    public void onSuccess(UserInfoResultBean bean) {
                        // Order on success: mark loaded, stop refreshing, then share the new info
                        // through the fragment, UserSession and RequestParams before the header is
                        // rebound.
                        loaded = true;
                        refreshComplete();
                        userInfo = bean.getUserInfo();
                        UserSession.setUserInfo(userInfo);
                        RequestParams.saveUserInfo(userInfo);
                        // 设置广告轮播
                        if (!bean.getUserInfo().getAd_list().isEmpty()) {
                            bannerView.setVisibility(View.VISIBLE);
                            AdBannerUtils.setupBanner(context, bannerView, userInfo.getAd_list(), false);
                        }
                        // Rebinding the header runs bindTopHolder, which calls refreshUserView
                        // with the new data.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        // Marks the refresh as failed and rebinds, so the header shows whatever
                        // userInfo already held.
                        refreshFailed();
                        adapter.notifyDataSetChanged();
                    }
                }));
    }
}
