/*
 * Home screen with a tab strip and a ViewPager of category pages. onRetry fetches the home data
 * once. On success it stores the data, posts a NewMessage event and builds tabs and pages from the
 * category list: the first page is an IndexHomeFragment and every later page is an
 * IndexOtherFragment. The fragment is passed to the first page as its scroll and toggle listener,
 * and it slides a floating icon aside while content moves up and back when it moves down. Both
 * behaviours apply only while the home data's activity flag is set. A popup of category chips
 * mirrors the tabs and jumps the pager.
 */
package cn.cydator.shenjiang.fragment.index;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.MessageCenterActivity;
import cn.cydator.shenjiang.activity.NewFreeAcitivtys;
import cn.cydator.shenjiang.activity.ZhaoquanActivity;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseFragment;
import cn.cydator.shenjiang.bean.eventBus.NewMessage;
import cn.cydator.shenjiang.bean.index.IndexHomeData;
import cn.cydator.shenjiang.listener.ToggleListener;
import cn.cydator.shenjiang.listener.TripleIntListener;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.permission6Utils.StatusBarUtils;
import cn.cydator.shenjiang.widget.FlowLayout;
import cn.cydator.shenjiang.widget.MultiPopupWindow;
import cn.cydator.shenjiang.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class IndexFragment extends BaseFragment implements ToggleListener, TripleIntListener {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Replaced by the server list on success; index i here matches tab i and fragments entry i.
     */
    private List<cn.cydator.shenjiang.bean.index.IndexHomeData.CategroyListBean> categories = new ArrayList<>();
    private List<IndexBaseFragment> fragments = new ArrayList<>();

    /**
     * True only after a successful fetch; it stops onRetry from fetching again and is reset on
     * failure.
     */
    private boolean dataLoaded = false;

    private MultiPopupWindow flowPopup;
    private FlowLayout flowLayout;
    private ImageView flowIcon;
    /**
     * Slide distance in pixels, taken from the dp_27 dimension in showLoading.
     */
    private float iconOffset;
    private ObjectAnimator hideAnimator, showAnimator;

    private int statusBarHeight = 0;
    private View statusBarView;
    private IndexHomeData homedata;

    /**
     * Both listeners hold this fragment (set in showLoading) and are used when onPageSelected
     * recreates page 0.
     */
    private TripleIntListener scrollCallback;
    private ToggleListener visibilityListener;



    /**
     * hideFlowIcon and showFlowIcon always set these two flags to opposite values.
     */
    private boolean iconShown = true;
    private boolean iconHidden = false;
    private boolean collapsing = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_index;
    }


    /**
     * Builds one chip for a category, coloured by whether it is the current page. Tapping an
     * unselected chip switches the pager, and every tap closes the popup. The selected state is
     * fixed when the chip is built, which is why fillFlowPopup rebuilds every chip.
     */
    private View createFlowItem(final int position, final boolean selected) {
        View view = layoutInflater.inflate(R.layout.item_flow_lib_type, null);
        TextView tvItem = (TextView) view.findViewById(R.id.tv_item);
        tvItem.setText(categories.get(position).getTitle());
        tvItem.setTextColor(SystemUtils.getColor2(selected ? R.color.theme : R.color.black66));
        tvItem.setBackgroundResource(selected ? R.drawable.yuanjiao_theme_radius4 : R.drawable.yuanjiao_black99_radius4);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected) viewPager.setCurrentItem(position);
                dismissFlowPopup();
            }
        });
        return view;
    }

    private void initStatusBar() {
        // The spacer is sized only on KitKat and later. Below that, statusBarHeight stays 0, which
        // is also the extra top padding of the failure view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarView = toolbarHelper.findView(R.id.v_statues);
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
            layoutParams.height = statusBarHeight;
            statusBarView.setVisibility(View.VISIBLE);
        }
    }

    private void dismissFlowPopup() {
        if (flowPopup != null && flowPopup.isShowing())
            flowPopup.dismiss();
    }

    private void showFlowPopup() {
        // The popup and its flow layout are created on the first show and reused afterwards.
        if (flowPopup == null) {
            flowPopup = new MultiPopupWindow(getActivity2(), 29);
            flowLayout = (FlowLayout) flowPopup.getHelper().findView(R.id.mFlowLayout);
            flowPopup.getHelper().setOnClickListener2(R.id.img_unexpand, this);
        }

        // Chips are rebuilt on each show so that the highlight follows the page currently
        // selected.
        fillFlowPopup();
        flowPopup.showAsDropDown(toolbarHelper.findView(R.id.ll_search));
    }

    private void fillFlowPopup() {
        if (flowLayout == null) {
            return;
        }
        flowLayout.removeAllViews();

        View child;
        // -1 when the pager does not exist yet, so no chip is highlighted.
        int currentItem = viewPager == null ? -1 : viewPager.getCurrentItem();
        for (int i = 0; i < categories.size(); i++) {
            boolean selected = i == currentItem;
            child = createFlowItem(i, selected);

            flowLayout.addView(child);
        }
    }

    private ViewPager initViewPager() {
        // The pager, its pages and its adapter are built only once. Later calls just return the
        // existing pager.
        if (viewPager == null) {
            viewPager = (ViewPager) toolbarHelper.findView(R.id.pager);

            FragmentManager fragmentManager = getFragmentManager();
            for (int i = 0; i < categories.size(); i++) {
                if (i == 0) {
                    // Only the first category gets the home fragment, which receives the fetched
                    // home data and this fragment as both listeners.
                    fragments.add(IndexHomeFragment.newInstance(categories.get(i).getClassify_id(), homedata, this, this));
                } else {
                    fragments.add(IndexOtherFragment.newInstance(categories.get(i).getClassify_id(), "mrjx"));
                }
            }

            IndexPstsAdapter adapter = new IndexPstsAdapter(fragmentManager, fragments, categories);
            // Keeps every page alive off screen, e.g. 6 categories give a limit of 5.
            viewPager.setOffscreenPageLimit(categories.size() - 1);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    LogUtils.error("lzzz", "onPageSelected -> isNULL ? " + position + " , " + (fragments.get(position) == null));
                    // A missing slot is filled the same way initial pages are built before it is
                    // used.
                    if (fragments.get(position) == null) {
                        if (position == 0) {
                            fragments.set(position, IndexHomeFragment.newInstance(categories.get(position).getClassify_id(), homedata, scrollCallback, visibilityListener));
                        } else {
                            fragments.set(position, IndexOtherFragment.newInstance(categories.get(position).getClassify_id(), "mrjx"));
                        }
                    }

                    IndexBaseFragment indexBaseFragment = fragments.get(position);
                    // Selecting a page triggers that page's lazy load.
                    indexBaseFragment.tryLazyLoad();
                }
            });
        }
        return viewPager;
    }

    private void initTabs() {
        tabStrip = (PagerSlidingTabStrip) toolbarHelper.findView(R.id.tabs);
        tabStrip.setTextColor(SystemUtils.getColor2(R.color.black66));
        tabStrip.setSelectedTabTextColor(SystemUtils.getColor2(R.color.theme));

        // Tabs stretch to fill the width only for fewer than 5 categories.
        tabStrip.setShouldExpand(categories.size() < 5);
        tabStrip.setTabPaddingLeftRight((int) SystemUtils.getDimension2(R.dimen.dp_12));

        // The pager and its adapter must exist before the strip is attached to it.
        ViewPager pager = initViewPager();
        tabStrip.setViewPager(pager);

    }


    /**
     * The flags flip as soon as the 500 ms slide starts, not when it ends.
     */
    private void hideFlowIcon() {
        hideAnimator.setDuration(500).start();
        iconShown = false;
        iconHidden = true;
    }

    private void showFlowIcon() {
        showAnimator.setDuration(500).start();
        iconShown = true;
        iconHidden = false;
    }



    @Override
    public void onChanged(int scrollY, int totalY, int scrollState) {
        LogUtils.info("IndexFragment","scrollY:"+scrollY +"   totalY:"+totalY);
        if (!homedata.isIs_activity_status()) {
            return;
        }
        if (scrollY > 0) {
            if (iconShown && !showAnimator.isRunning() && scrollState != 1) {
                hideFlowIcon();
            }
        } else if (scrollY < 0) {
            if (iconHidden && !hideAnimator.isRunning()) {
                if (scrollState != 1) {//SCROLL_STATE_DRAGGING=1
                    showFlowIcon();
                }
            }
        }
    }

    @Override
    public void onToggle(boolean hide) {
        if (homedata.isIs_activity_status()) {
            flowIcon.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        initStatusBar();
        // Kept in fields so that onPageSelected can pass the same listeners when it recreates the
        // first page.
        scrollCallback = this;
        visibilityListener = this;

        flowIcon = (ImageView) toolbarHelper.findView(R.id.iv_home_flow);
        toolbarHelper.setOnClickListener2(R.id.img_expand, this)
                .setOnClickListener2(R.id.img_msg, this)     // 消息
                .setOnClickListener2(R.id.ll_search, this)  // 搜索
                .setOnClickListener2(R.id.iv_home_flow, this);
        // Registering here lets update receive the NewMessage that onRetry posts after a
        // successful fetch.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        iconOffset = getResources().getDimensionPixelOffset(R.dimen.dp_27);
        // Hiding slides the icon from 0 to iconOffset on the X axis, and showing slides it back.
        hideAnimator = ObjectAnimator.ofFloat(flowIcon, "translationX", 0f, iconOffset);
        showAnimator = ObjectAnimator.ofFloat(flowIcon, "translationX", iconOffset, 0f);

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRetry() {

        // Once a fetch has succeeded, further retries do nothing; a failure clears the flag so
        // that a retry can fetch again.
        if (dataLoaded) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(context))
                .addParam("access_token", params.getAccessToken())
                .addParam("page", 1)
                .addParam("stime", RequestParams.getServerTime());
        if (RequestParams.isSignedIn()) {
            params.addParam("user_id", RequestParams.getUserId());
        }

        addSubscription(ApiClient.getInstance().getIndexHomeData(params.toParamString(), new LoadingSubscriber<IndexHomeData>(this, "数据加载中...") {
            @Override
            public void onSuccess(IndexHomeData template) {
                // This fragment's own update subscriber receives the event and shows or hides the
                // new-message marker.
                EventBus.getDefault().post(new NewMessage(template.getMsg_status()));
                hideNoData();
                homedata = template;
                // The floating icon is visible only when the activity flag is set.
                flowIcon.setVisibility(template.isIs_activity_status() ? View.VISIBLE : View.GONE);
                categories = template.getCategroy_list();

                dataLoaded = true;

                // Runs after categories is replaced. Because of the dataLoaded guard, only one
                // successful fetch reaches this point.
                initTabs();
            }

            @Override
            public void onFailure(String code, String message) {
                dataLoaded = false;
                // The failure view is padded by dp_40 plus the status bar height, so it sits below
                // the spacer.
                showNoDataWithPadding(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40, statusBarHeight);
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 is handled, and it fetches again only if no fetch has succeeded
        // yet.
        if (requestCode != 100) return;
        if (!dataLoaded)
            onRetry();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_home_flow:
                // The two flags are always opposite, so this tests whether the icon is shown. A
                // shown icon opens NewFreeAcitivtys; a slid-away icon is slid back on the first
                // tap.
                if (iconShown || !iconHidden) {
                    NewFreeAcitivtys.start(context);
                } else {
                    showFlowIcon();
                }

                break;
            case R.id.img_expand:
                showFlowPopup();
                break;
            case R.id.img_unexpand:
                dismissFlowPopup();
                break;
            case R.id.img_msg:
                MessageCenterActivity.start(context);
                // The new-message marker is cleared as soon as the message center is opened.
                toolbarHelper.setVisibility(R.id.img_msg_new, View.INVISIBLE);
                break;
            case R.id.ll_search:
                startActivity(new Intent(context, ZhaoquanActivity.class));
                break;
        }
    }


    /*-----------------------------EventBus--------------*/

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(NewMessage message) {
        // The marker is shown when the event reports new messages and hidden otherwise; the hidden
        // state keeps its space in the layout.
        toolbarHelper.setVisibility(R.id.img_msg_new, message.newMsg() ? View.VISIBLE : View.INVISIBLE);
    }
}
