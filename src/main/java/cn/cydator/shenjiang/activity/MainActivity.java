/*
 * Runs a five-tab home screen. Tab clicks, event bus messages and one activity result each become
 * an index from 0 to 4. switchTab uses that index to hide every tab fragment, add or show the
 * chosen one by tag, restyle the tab bar and animate the icons. pendingTab keeps the last index so
 * initData can open it again. On start the activity may ask the server for an update, showing a
 * popup whose buttons come back through onClick. It also reads the clipboard and sends link text
 * to a floating-window service, or any other text to a search dialog. forceUpdate ties together
 * the popup's cancel label, the cancel button, the back key and whether the popup is dismissed.
 */
package cn.cydator.shenjiang.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.application.ActivityStack;
import cn.cydator.shenjiang.application.BaseApp;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.EventPerson;
import cn.cydator.shenjiang.bean.UpdateVersion;
import cn.cydator.shenjiang.bean.eventBus.GoHomeFg;
import cn.cydator.shenjiang.bean.eventBus.RefreshShareFragmentEvent;
import cn.cydator.shenjiang.config.UserSession;
import cn.cydator.shenjiang.fragment.MainFindFragment;
import cn.cydator.shenjiang.fragment.PersonFragment;
import cn.cydator.shenjiang.fragment.business.BusinessFragment;
import cn.cydator.shenjiang.fragment.business.HotStyleFragment;
import cn.cydator.shenjiang.fragment.index.IndexFragment;
import cn.cydator.shenjiang.fragment.subject.SubjectsFragment;
import cn.cydator.shenjiang.receiver.FloatingWindowService;
import cn.cydator.shenjiang.utils.AppUpdater;
import cn.cydator.shenjiang.utils.DialogHelper;
import cn.cydator.shenjiang.utils.DialogUtils;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.utils.permission6Utils.PermissionActivity;
import cn.cydator.shenjiang.widget.MultiPopupWindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/home/index")
public class MainActivity extends BaseActivity {
    /**
     * Each fragment field stays null until switchTab creates the fragment or hideAllFragments
     * finds it by tag. Once a field is set, later switches show that fragment instead of adding a
     * new one.
     */
    private Fragment businessFragment;
    private Fragment findFragment;
    private Fragment homeFragment;
    private ImageView imgBusiness;
    private ImageView imgFind;
    private ImageView imgHome;
    private ImageView imgPerson;
    private ImageView imgSubjects;
    /**
     * Navigation bar height in pixels, read once in initView; while it is zero, setBottomPadding
     * does nothing.
     */
    private int navBarHeight;
    private boolean personSelected;
    private Fragment personFragment;
    private TextView tvPerson;
    /**
     * Index (0 to 4) of the tab whose icon is currently raised. switchTab reads it to choose which
     * icon to lower, and animateTabSwitch overwrites it. initView sets it to 0 after raising the
     * home icon.
     */
    private int selectedTab;
    /**
     * Pixel value of the dp_3 dimension; a raised tab icon sits at a translationY of minus this
     * amount.
     */
    private float tabTranslationOffset;
    private LinearLayout container;
    private boolean subjectsSelected;
    private Fragment subjectsFragment;
    /**
     * Last tab index asked for by a click, an event or an activity result; initData passes it to
     * switchTab, and 0 opens home.
     */
    private int pendingTab = 0;
    private boolean businessSelected;
    private boolean homeSelected;
    private RelativeLayout llBusiness;
    private RelativeLayout llFind;
    private RelativeLayout llHome;
    private RelativeLayout llPerson;
    private RelativeLayout llSubjects;
    private boolean findSelected;
    /**
     * Set to true by refreshShareFragment when an event asks for a refresh; it is never set back
     * to false here.
     */
    private boolean shareRefreshed;
    /**
     * True when the server marks the upgrade as mandatory. The popup's cancel button then exits
     * every activity, the back key leaves the popup open, and a granted download keeps the popup
     * showing.
     */
    private boolean forceUpdate = false;


    /**
     * Null until showUpdateDialog runs for the first time, which is why the back key and onGranted
     * check it before use.
     */
    private MultiPopupWindow updateDialog;
    private TextView tvFind;
    private TextView tvBusiness;
    /**
     * Last update response stored by onSuccess; startUpdateDownload reads its download URL.
     */
    private UpdateVersion updateVersion;
    /**
     * Becomes true once a download has started, so later taps on the update button only show a
     * toast.
     */
    private boolean downloading = false;
    private TextView tvHome;
    private TextView tvSubjects;
    /**
     * When false, the next switchTab commits with commitAllowingStateLoss and sets the flag back
     * to true. The event handlers clear it before switching, so a switch that arrives after the
     * activity state has been saved does not throw the usual commit exception.
     */
    private boolean canCommit = true;

    /**
     * Every existing tab fragment is hidden before one is added or shown. A fragment the manager
     * restored is first looked up by its tag; fragments never created yet stay null and are skipped.
     */
    private void hideAllFragments(FragmentTransaction ft) {
        if (homeFragment == null) homeFragment = getSupportFragmentManager().findFragmentByTag("home");
        if (subjectsFragment == null) subjectsFragment = getSupportFragmentManager().findFragmentByTag("zhuanti");
        if (findFragment == null) findFragment = getSupportFragmentManager().findFragmentByTag("find");
        if (businessFragment == null) businessFragment = getSupportFragmentManager().findFragmentByTag("business");
        if (personFragment == null) personFragment = getSupportFragmentManager().findFragmentByTag("person");
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (subjectsFragment != null) {
            ft.hide(subjectsFragment);
        }
        if (findFragment != null) {
            ft.hide(findFragment);
        }
        if (businessFragment != null) {
            ft.hide(businessFragment);
        }
        if (personFragment != null) {
            ft.hide(personFragment);
        }
    }

    /**
     * Updates selectedTab first, then runs two 100 ms animators at the same time. For example,
     * with an offset of 9 px the old icon moves from -9 back to 0 while the new icon moves from 0
     * up to -9.
     */
    private void animateTabSwitch(ImageView fromIcon, ImageView toIcon, int toIndex) {
        selectedTab = toIndex;
        ObjectAnimator moveDown = ObjectAnimator.ofFloat(fromIcon, "translationY", -tabTranslationOffset, 0f);
        ObjectAnimator moveUp = ObjectAnimator.ofFloat(toIcon, "translationY", 0f, -tabTranslationOffset);
        moveDown.setDuration(100L).start();
        moveUp.setDuration(100L).start();
    }

    private void showUpdateDialog(UpdateVersion updateVersion) {
        // Fills the popup, sets the cancel label from forceUpdate and routes both buttons to this
        // activity's onClick. forceUpdate must therefore be set before this call, as
        // checkForUpdate does.
        updateDialog = new MultiPopupWindow(hostActivity, 4);
        updateDialog
                .getHelper()
                .setText(R.id.tv_version, SystemUtils.getString2(R.string.app_name) + updateVersion.getVersion_name().replace("当前版本", "V"))
                .setText(R.id.tv_update_info, updateVersion.getVersion_comment())
                .setText(R.id.tv_cancel, forceUpdate ? "退出应用" : "稍后升级")
                .setOnClickListener2(R.id.tv_cancel, this)
                .setOnClickListener2(R.id.tv_update, this);
        // Shown over the root view at offset 0,0 with gravity 0.
        updateDialog.showAtLocation(contentHelper.getRootView(), 0, 0, 0);
    }

    /**
     * Handles one piece of clipboard text that checkClipboardOnStart has already found to be
     * non-null.
     */
    private void checkClipboard(String text) {
        LogUtils.info(tag, "剪切板:" + text);
        LogUtils.info(tag, "SP:" + SecurePrefs.getOrDefault("是否需要显示弹窗", "保存的弹窗SP"));

        //判断是否相同的数据
        String spCopy = SecurePrefs.getOrDefault("是否需要显示弹窗", "保存的弹窗SP");
        // Text equal to the value stored under this preference key counts as already handled and
        // is ignored.
        if (spCopy.equals(text)) {
            return;
        }


        // Text without a link goes to a dialog instead of the floating window service.
        if (StringUtils.isEmpty(StringUtils.extractLink(text))) {
            LogUtils.info(tag, "服务不开启 MainActivity");
            DialogHelper.showSmartSearchDialog(BaseApp.getTopActivity(), text);
            return;
        }
        LogUtils.info(tag, "服务开启 MainActivity");
        Intent intent = new Intent(this, FloatingWindowService.class);
        // The service receives the same link that was checked above.
        intent.putExtra("clipboardvalue", StringUtils.extractLink(text));
        intent.putExtra("force", true);
        // From Android 8.0 (API 26) on, services started from the background must use
        // startForegroundService, and the service then has to call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Sends the app's version code with the device id, server time, platform and token, and
     * decides from the reply which popup, if any, to show.
     */
    private void checkForUpdate() {
        // If reading the version code throws, the request is sent with version 1.
        int version = 1;
        try {
            version = SystemUtils.getVersionCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams();
        requestParams
                .addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("version_id", version)//版本号
                .addParam("type", "android")
                .addParam("access_token", requestParams.getAccessToken());//token值
        // The subscription is registered through addSubscription, and LoadingSubscriber is given a
        // loading message while the request runs. onFailure does nothing here.
        addSubscription(ApiClient.getInstance().getUpdateVersion(requestParams.toParamString(), new LoadingSubscriber<UpdateVersion>(this, "数据加载中...") {
            @Override
            public void onSuccess(UpdateVersion updateVersion1) {
                updateVersion = updateVersion1;
                // When the app is already up to date, showNoUpdateDialog is called; it shows
                // something only if notifications are disabled.
                if (updateVersion.getIs_latest() == 1) {//1是 0否
                    //已经是最新版本了
                    showNoUpdateDialog();
                } else {
                    //有新的版本
                    if (AppUpdater.isDownloading()) {//后台正在下载
                        // While a download is already running, no new update popup is shown; the
                        // user is only told to enable notifications if they are off.
                        if (!DialogUtils.isNotificationEnabled(hostActivity)) {
                            ToastUtil.show("后台正在下载最新版本安装包, \n" + "请开启显示应用通知的权限查看下载进度！");
                        }
                        showNoUpdateDialog();
                    } else {
                        // Set before showUpdateDialog reads it to choose the cancel label.
                        forceUpdate = updateVersion.getIs_upgrade() == 1;//1是 0否
                        String on = updateVersion.getAndroid_url();
                        // A blank URL, or one not starting with "http" (the check also matches
                        // "https"), produces a toast instead of the download popup.
                        if (StringUtils.isBlank(on) || !on.startsWith("http")) {
                            ToastUtil.show("您可以去应用市场升级最新版本啦！");
                        } else {
                            showUpdateDialog(updateVersion);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String status, String message) {

            }
        }));
    }

    /**
     * Returns without doing anything when notifications are enabled, so popup type 12 appears only
     * when they are off. It is called when the app is up to date, while a download is running,
     * after a non-forced cancel and in onGranted.
     */
    private void showNoUpdateDialog() {
        if (DialogUtils.isNotificationEnabled(hostActivity)) {
            return;
        }
        new MultiPopupWindow(hostActivity, 12)
                .showAtLocation(contentHelper.getRootView(), 0, 0, 0);
    }

    /**
     * Puts all five tabs into the unselected style, with default icons, the default color and 9 sp
     * text. switchTab then restyles only the chosen tab with the theme color and 10 sp text.
     */
    private void resetTabStyles() {
        imgHome.setImageResource(R.drawable.tab_home_default);
        imgSubjects.setImageResource(R.drawable.tab_special_default);
        imgFind.setImageResource(R.drawable.tab_find_default);
        imgBusiness.setImageResource(R.drawable.tab_xuetang_default);
        imgPerson.setImageResource(R.drawable.tab_person_default);
        tvHome.setTextColor(getResources().getColor(R.color.default_text_color_2));
        tvSubjects.setTextColor(getResources().getColor(R.color.default_text_color_2));
        tvFind.setTextColor(getResources().getColor(R.color.default_text_color_2));
        tvBusiness.setTextColor(getResources().getColor(R.color.default_text_color_2));
        tvPerson.setTextColor(getResources().getColor(R.color.default_text_color_2));

        tvHome.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f);
        tvSubjects.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f);
        tvFind.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f);
        tvBusiness.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f);
        tvPerson.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f);
    }

    private void checkClipboardOnStart() {
        // The check is skipped when this preference is true; its default is false.
        if (SecurePrefs.getOrDefault("is_first_install", false)) {//是否是第一次安装 app
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // getText is used only as a presence check here; the text that is processed comes from
            // the first item of the primary clip.
            if (clipboardManager.getText() == null) {
                return;
            }
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData != null) {
                // A clip with no items, a null item or an item without text ends the check with
                // nothing shown.
                if (clipData.getItemCount() == 0) {
                    return;
                }

                ClipData.Item item = clipData.getItemAt(0);
                if (item != null) {
                    if (item.getText() == null) {
                        return;
                    }
                    String text = item.getText().toString();
                    checkClipboard(text);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Index 0 is home, 1 is subjects, 2 is find, 3 is business and 4 is person; any other index
     * commits a transaction with every fragment hidden. Styles are reset and every fragment is
     * hidden before the chosen one is added or shown. Each inner switch has no case for its own
     * index, so choosing the current tab again runs no animation. For example, with selectedTab at
     * 2, switchTab(0) lowers the find icon, raises the home icon and sets selectedTab to 0.
     */
    public void switchTab(int index) {
        resetTabStyles();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragments(ft);
        switch (index) {
            case 0:
                setBottomPadding(true);
                StatusBarUtil.setLightStatusBar(this);

                personSelected = false;
                businessSelected = false;
                findSelected = false;
                subjectsSelected = false;
                // hideAllFragments has already done the tag lookup, so this inner lookup runs only
                // when that one found nothing, and a new fragment is then added. A fragment that
                // was found is shown instead.
                if (homeFragment == null) {
                    homeFragment = getSupportFragmentManager().findFragmentByTag("home");
                    if (homeFragment == null) {
                        homeFragment = new IndexFragment();
                        ft.add(R.id.fl_content, this.homeFragment, "home");
                    }
                } else {
                    ft.show(homeFragment);
                }
                homeSelected = true;
                imgHome.setImageResource(R.drawable.tab_home_selected);
                tvHome.setTextColor(getResources().getColor(R.color.theme));
                tvHome.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);

                switch (selectedTab) {
                    case 1:
                        animateTabSwitch(imgSubjects, imgHome, 0);
                        break;
                    case 2:
                        animateTabSwitch(imgFind, imgHome, 0);
                        break;
                    case 3:
                        animateTabSwitch(imgBusiness, imgHome, 0);
                        break;
                    case 4:
                        animateTabSwitch(imgPerson, imgHome, 0);
                        break;
                }
                break;
            case 2:
                setBottomPadding(true);
                StatusBarUtil.setLightStatusBar(this);
                personSelected = false;
                businessSelected = false;
                subjectsSelected = false;
                homeSelected = false;
                if (findFragment == null) {
                    findFragment = getSupportFragmentManager().findFragmentByTag("find");
                    if (findFragment == null) {
                        findFragment = new MainFindFragment();
                        ft.add(R.id.fl_content, findFragment, "find");
                    }
                } else {
                    ft.show(findFragment);
                }
                findSelected = true;
                imgFind.setImageResource(R.drawable.tab_find_selected);
                tvFind.setTextColor(getResources().getColor(R.color.theme));
                tvFind.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                switch (selectedTab) {
                    case 0:
                        animateTabSwitch(imgHome, imgFind, 2);
                        break;
                    case 1:
                        animateTabSwitch(imgSubjects, imgFind, 2);
                        break;
                    case 3:
                        animateTabSwitch(imgBusiness, imgFind, 2);
                        break;
                    case 4:
                        animateTabSwitch(imgPerson, imgFind, 2);
                        break;
                }
                break;

            case 3:
                // A static flag on HotStyleFragment, set to true every time the business tab
                // opens.
                HotStyleFragment.eventEnabled = true;
                setBottomPadding(true);
                StatusBarUtil.setLightStatusBar(this);
                personSelected = false;
                findSelected = false;
                subjectsSelected = false;
                homeSelected = false;
                if (businessFragment == null) {
                    businessFragment = getSupportFragmentManager().findFragmentByTag("business");
                    if (businessFragment == null) {
                        // setActivity returns the fragment, so it can be assigned and added in one
                        // step.
                        businessFragment = new BusinessFragment().setActivity(this);
                        ft.add(R.id.fl_content, businessFragment, "business");
                    }
                } else {
                    ft.show(businessFragment);
                }
                businessSelected = true;
                imgBusiness.setImageResource(R.drawable.tab_xuetang_selected);
                tvBusiness.setTextColor(getResources().getColor(R.color.theme));
                tvBusiness.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                switch (selectedTab) {
                    case 0:
                        animateTabSwitch(imgHome, imgBusiness, 3);
                        break;
                    case 1:
                        animateTabSwitch(imgSubjects, imgBusiness, 3);
                        break;
                    case 2:
                        animateTabSwitch(imgFind, imgBusiness, 3);
                        break;
                    case 4:
                        animateTabSwitch(imgPerson, imgBusiness, 3);
                        break;
                }
                break;
            case 1:
                setBottomPadding(true);
                StatusBarUtil.setLightStatusBar(this);
                personSelected = false;
                businessSelected = false;
                findSelected = false;
                homeSelected = false;
                if (subjectsFragment == null) {
                    subjectsFragment = getSupportFragmentManager().findFragmentByTag("zhuanti");
                    if (subjectsFragment == null) {
                        subjectsFragment = new SubjectsFragment();
                        ft.add(R.id.fl_content, subjectsFragment, "zhuanti");
                    }
                } else {
                    ft.show(subjectsFragment);
                }
                subjectsSelected = true;
                imgSubjects.setImageResource(R.drawable.tab_special_selected);
                tvSubjects.setTextColor(getResources().getColor(R.color.theme));
                tvSubjects.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                switch (selectedTab) {
                    case 0:
                        animateTabSwitch(imgHome, imgSubjects, 1);
                        break;
                    case 2:
                        animateTabSwitch(imgFind, imgSubjects, 1);
                        break;
                    case 3:
                        animateTabSwitch(imgBusiness, imgSubjects, 1);
                        break;
                    case 4:
                        animateTabSwitch(imgPerson, imgSubjects, 1);
                        break;
                }
                break;

            case 4:
                // Unlike the other tabs, this case does not call setLightStatusBar; the status bar
                // style depends on the branch below.
                businessSelected = false;
                subjectsSelected = false;
                businessSelected = false;
                homeSelected = false;
                if (personFragment == null) {
                    personFragment = getSupportFragmentManager().findFragmentByTag("person");
                    if (personFragment == null) {
                        personFragment = new PersonFragment();
                        ft.add(R.id.fl_content, personFragment, "person");

                        // The first time the person tab is created, the status bar is made
                        // translucent and the container gets bottom padding equal to the
                        // navigation bar height.
                        StatusBarUtil.setTranslucentStatus(this);
                        setBottomPadding(false);
                    }
                } else {
                    ft.show(personFragment);
                    // The cast assumes the fragment stored under the "person" tag is a
                    // PersonFragment.
                    PersonFragment fragment = (PersonFragment) personFragment;
                    // The threshold uses integer division: with a title bar height of 200 it is
                    // 25, so a scrollY of 10 adds the navigation-bar padding, while a scrollY of
                    // 40 removes the padding and also calls applyStatusBarStyle.
                    if (fragment.getScrollY() < fragment.getTitleBarHeight() / 8) {
                        setBottomPadding(false);
                        StatusBarUtil.setTranslucentStatus(this);
                    } else {
                        setBottomPadding(true);
                        StatusBarUtil.setTranslucentStatus(this);
                        StatusBarUtil.applyStatusBarStyle(this, true);
                    }
                }

                personSelected = true;
                imgPerson.setImageResource(R.drawable.tab_person_selected);
                tvPerson.setTextColor(getResources().getColor(R.color.theme));
                tvPerson.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                switch (selectedTab) {
                    case 0:
                        animateTabSwitch(imgHome, imgPerson, 4);
                        break;
                    case 1:
                        animateTabSwitch(imgSubjects, imgPerson, 4);
                        break;
                    case 2:
                        animateTabSwitch(imgFind, imgPerson, 4);
                        break;
                    case 3:
                        animateTabSwitch(imgBusiness, imgPerson, 4);
                        break;
                }
                break;


        }
        // Normally commit is used; after an event handler has cleared canCommit, the loss-tolerant
        // commit is used once.
        if (canCommit) {
            ft.commit();
        } else {
            canCommit = true;
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * visible set to true removes the bottom padding, and false adds padding equal to the
     * navigation bar height. For example, with a height of 126 px, false gives a bottom padding of
     * 126 and true gives 0. The left, top and right padding are always set to 0.
     */
    public void setBottomPadding(boolean visible) {
        if (navBarHeight == 0) return;
        container.setPadding(0, 0, 0, visible ? 0 : navBarHeight);
    }

    @Override
    public void initView() {
        container = findViewById(R.id.container);
        navBarHeight = SystemUtils.getNavigationBarHeight(this);

        this.llHome = findViewById(R.id.ll_home);
        this.llSubjects = findViewById(R.id.ll_zhuanti);
        this.llFind = findViewById(R.id.ll_find);
        this.llBusiness = findViewById(R.id.ll_share);
        this.llPerson = findViewById(R.id.ll_person);

        imgHome = findViewById(R.id.img_home);
        imgSubjects = findViewById(R.id.img_zhuanti);
        imgFind = findViewById(R.id.img_find);
        imgBusiness = findViewById(R.id.img_share);
        imgPerson = findViewById(R.id.img_person);


        tvHome = findViewById(R.id.tv_home);
        tvSubjects = findViewById(R.id.tv_zhuanti);
        tvFind = findViewById(R.id.tv_find);
        tvBusiness = findViewById(R.id.tv_share);
        tvPerson = findViewById(R.id.tv_person);


        llHome.setOnClickListener(this);
        llSubjects.setOnClickListener(this);
        llFind.setOnClickListener(this);
        llPerson.setOnClickListener(this);
        llBusiness.setOnClickListener(this);

        // The home icon is raised at startup to match selectedTab 0, so the first switchTab(0)
        // runs no animation.
        tabTranslationOffset = getResources().getDimensionPixelOffset(R.dimen.dp_3);
        ObjectAnimator.ofFloat(imgHome, "translationY", 0f, -tabTranslationOffset).setDuration(100).start();
        selectedTab = 0;
    }

    @Override
    public boolean isUseDefaultLayout() {
        return false;
    }

    @Override
    public void initData() {
        // Opens pendingTab, which is 0 unless a click, event or result has changed it.
        switchTab(pendingTab);

        // The update check runs only while the static showGuide flag is true. Clearing the flag
        // stops a later initData from checking again unless it is set once more.
        if (UserSession.showGuide) {
            UserSession.showGuide = false;
            checkForUpdate();
        }
        checkClipboardOnStart();
    }

    @Override
    public void initEvent() {
        // EventBus throws if the same subscriber registers twice, hence the check; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Asks for storage write permission, and only when it is granted does it start downloading
     * from updateVersion's URL. The method is reached only through the popup's update button, so
     * updateVersion has already been set by onSuccess.
     */
    public void startUpdateDownload() {
        String[] permissionList = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermissions3(new PermissionActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                // A forced update keeps its popup on screen; a non-forced one is dismissed once
                // the download starts.
                if (!forceUpdate && (updateDialog != null && updateDialog.isShowing())) {
                    updateDialog.dismiss();
                }

                downloading = true;
                String mag = "";
                if (DialogUtils.isNotificationEnabled(hostActivity)) {
                    mag = "开始在后台下载最新版本安装包！";
                } else {
                    //没有开启显示应用通知权限
                    showNoUpdateDialog();
                    mag = "请开启显示应用通知的权限查看下载进度！\n" + "开始下载最新版本安装包！";
                }
                ToastUtil.show(mag);

                AppUpdater.startUpdate(hostActivity, updateVersion.getAndroid_url(), AppUpdater.UpdateType.UPDATE_TYPE_VERSION);
            }
        }, permissionList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jpushGoPerson(EventPerson result) {
        canCommit = false;
        switchTab(4);
        pendingTab = 4;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.info(tag, "requestCode:" + requestCode + "       resultCode:" + resultCode);

        // The request code 12345 sends the user back to the home tab.
        if (requestCode == 12345 && resultCode == RESULT_OK) {
            // Setting pendingTab as well lets a later initData reopen home.
            switchTab(0);
            pendingTab = 0;
        }
    }

    /**
     * The five tab containers map to indexes 0 to 4, and tv_update and tv_cancel come from the
     * update popup's listeners. Any other id returns without switching tabs.
     */
    @Override
    public void onClick(View view) {
        int i;
        switch (view.getId()) {
            case R.id.ll_home:
                i = 0;
                break;
            case R.id.ll_zhuanti:
                i = 1;
                break;
            case R.id.ll_find:
                i = 2;
                break;
            case R.id.ll_share:
                i = 3;
                break;
            case R.id.ll_person:
                i = 4;
                break;
            case R.id.tv_update:
                if (downloading) {
                    ToastUtil.show("已在下载更新安装包！");
                    return;
                } else {
                    startUpdateDownload();
                    return;
                }
            case R.id.tv_cancel:
                if (forceUpdate) {
                    // When the update is forced, cancelling closes every activity on the stack.
                    ActivityStack.finishAllActivities();
                    return;
                }
                // updateDialog is non-null here because the cancel listener exists only on that
                // popup.
                updateDialog.dismiss();
                showNoUpdateDialog();
                return;
            default:
                return;
        }
        switchTab(i);
        pendingTab = i;
    }

    @Override
    protected void onDestroy() {

        // The trade SDK is released and the event bus subscription removed before the base class
        // cleanup runs.
        AlibcTradeSDK.destory();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The back key first dismisses a non-forced update popup. When a forced popup is showing, the
     * method returns false without calling super. Otherwise moveTaskToBack(false) sends the task
     * to the background only if this activity is the task root, so back never finishes it here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (updateDialog != null && updateDialog.isShowing() && !forceUpdate) {
                updateDialog.dismiss();
            } else if (forceUpdate && updateDialog != null && updateDialog.isShowing()) {
                return false;
            } else {
                moveTaskToBack(false);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(GoHomeFg event) {
        canCommit = false;
        switchTab(0);
        pendingTab = 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshShareFragment(RefreshShareFragmentEvent event) {
        // An event whose isRefresh is false leaves the flag as it was.
        if (event.isRefresh()) {
            this.shareRefreshed = true;
        }
    }
}
