/*
 * Shows the user's points details in two tabbed sections, income and outcome, each a ViewPager of
 * fragments under a tab strip. onRetry loads a ProfitsList. Its menu data builds the income pager
 * and tabs first, and the outcome pair is built only the first time the user switches to outcome.
 * isIncomeTab decides which pager's current fragment gets loaded, gets the date picker's saved
 * selection, and receives a chosen date. The year-month picker is built once, from the ProfitsList
 * start time up to the current server month.
 */
package cn.cydator.shenjiang.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.ProfitsDetailIncomePSTSAdapter;
import cn.cydator.shenjiang.adapter.ProfitsDetailOutcomePSTSAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.profitsDetail.ProfitsList;
import cn.cydator.shenjiang.fragment.ProfitsDetailFragment;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.widget.PagerSlidingTabStrip;
import cn.cydator.shenjiang.widget.dialog.PickerDialog;

import com.yangchangfu.pickview_lib.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细
 */
@Interceptors(value = {LoginInterceptor.class})
public class ProfitsDetailActivity extends BaseActivity implements PickerDialog.OnPickerSelectListener {

    private ViewPager incomePager;
    private ViewPager outcomePager;
    private PagerSlidingTabStrip incomeTabs;
    private PagerSlidingTabStrip outcomeTabs;

    private ProfitsList profitsList;
    private ProfitsDetailIncomePSTSAdapter incomeAdapter;
    private ProfitsDetailOutcomePSTSAdapter outcomeAdapter;

    private PickerDialog pickerView;
    private List<a_2> pickerData;

    // Starts on the income section; switchTab flips it.
    private boolean isIncomeTab = true;
    // Set once the outcome pager and tabs exist, so they are built only on the first switch to
    // outcome.
    private boolean outcomeLoaded = false;
    // Index of the income page to open first, taken from the launch intent's "type" extra (default
    // 0).
    private int initialType = 0;

    @Override
    public void showLoading() {
        StatusBarUtil.setLightStatusBar(this);

        bindHeaderClicks();
        bindTabClicks();
    }

    /**
     * 绑定标题栏事件
     */
    private void bindHeaderClicks() {
        contentHelper.setOnClickListener2(R.id.layoutBack, this)
                .setOnClickListener2(R.id.layoutDatePicker, this);
    }

    /**
     * 添加监听器
     */
    private void bindTabClicks() {
        contentHelper.setOnClickListener2(R.id.tv_income_detail, this)
                .setOnClickListener2(R.id.tv_outcome_detail, this);
    }

    @Override
    public void onRetry() {
        // Read before the request starts because setupIncomeTabs, which runs on success, opens
        // this page.
        initialType = intent.getIntExtra("type", 0);
        loadProfits();
    }

    /**
     * 安装收入分页控件
     */
    private void setupIncomePager() {
        // Runs only from the load's success callback, after profitsList is set; the date-picker
        // view is passed to the adapter along with the menu data.
        ProfitsList.CustomMenuBean.InBean inBean = profitsList.getCustom_menu().getIn();
        incomePager = (ViewPager) findViewById(R.id.pager_income);
        FragmentManager fragmentManager = getSupportFragmentManager();
        incomeAdapter = new ProfitsDetailIncomePSTSAdapter(fragmentManager, inBean, contentHelper.findView(R.id.layoutDatePicker));
        incomePager.setAdapter(incomeAdapter);
    }

    /**
     * 安装收入分页标题控件
     */
    private void setupIncomeTabs() {
        incomeTabs = (PagerSlidingTabStrip) contentHelper.findView(R.id.tabs_income);
        incomeTabs.setTextColor(SystemUtils.getColor2(R.color.gray));
        incomeTabs.setSelectedTabTextColor(SystemUtils.getColor2(R.color.theme));
        incomeTabs.setViewPager(incomePager);

        // The page-change listener is added after this call, so the first page never gets
        // onPageSelected; its fragment's first load is started by hand on the next line.
        incomePager.setCurrentItem(initialType);
        incomeAdapter.getFragment(initialType).startFirstLoad();

        // Each later page change loads the newly shown fragment and updates the date-picker
        // button.
        incomeTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                updateCurrentFragment();
            }
        });
    }

    /**
     * 安装支出分页控件
     */
    private void setupOutcomePager() {
        // This guard returns before any pager exists when no data has loaded. onClick only
        // switches to outcome once profitsList is set.
        if (profitsList == null) {
            return;
        }

        ProfitsList.CustomMenuBean.OutBean outBean = profitsList.getCustom_menu().getOut();
        outcomePager = (ViewPager) findViewById(R.id.pager_outcome);
        FragmentManager fragmentManager = getSupportFragmentManager();
        outcomeAdapter = new ProfitsDetailOutcomePSTSAdapter(fragmentManager, outBean, contentHelper.findView(R.id.layoutDatePicker));
        outcomePager.setAdapter(outcomeAdapter);
        // The outcome section always opens on its first page, so that fragment's first load starts
        // here.
        outcomeAdapter.getFragment(0).startFirstLoad();
    }

    /**
     * 安装支出分页标题控件
     */
    private void setupOutcomeTabs() {
        outcomeTabs = (PagerSlidingTabStrip) contentHelper.findView(R.id.tabs_outcome);
        outcomeTabs.setTextColor(SystemUtils.getColor2(R.color.gray));
        outcomeTabs.setSelectedTabTextColor(SystemUtils.getColor2(R.color.theme));
        outcomeTabs.setViewPager(outcomePager);

        outcomeTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                updateCurrentFragment();
            }
        });
    }

    /**
     * 更新当前的Fragment
     */
    private void updateCurrentFragment() {
        ProfitsDetailFragment fragment;
        // Takes the fragment on the current page of whichever section is visible.
        if (isIncomeTab) {
            fragment = incomeAdapter.getFragment(incomePager.getCurrentItem());
        } else {
            fragment = outcomeAdapter.getFragment(outcomePager.getCurrentItem());
        }

        fragment.startFirstLoad();
        // The date picker is shown only when that fragment has data. INVISIBLE, not GONE, keeps
        // the header layout from shifting.
        contentHelper.setVisibility(R.id.layoutDatePicker, fragment.hasData() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 获取列表数据
     */
    private void loadProfits() {
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("access_token", params.getAccessToken())
                .addParam("user_token", params.getUserToken());

        addSubscription(ApiClient.getInstance().getProfitsList(params.toParamString(), new LoadingSubscriber<ProfitsList>(this, "数据加载中...") {
            @Override
            public void onSuccess(ProfitsList result) {
                // On success, any earlier failure view is cleared, and the picker and root layout
                // are shown before the income section is built.
                hideNoData();
                contentHelper.setVisibility(R.id.layoutDatePicker, View.VISIBLE);
                profitsList = result;
                contentHelper.setVisibility(R.id.ll_root, View.VISIBLE);
                // The pager must exist before the tabs are built, because setupIncomeTabs attaches
                // to it and reads its adapter.
                setupIncomePager();
                setupIncomeTabs();
            }

            @Override
            public void onFailure(String code, String message) {
                // On failure the picker is removed from the layout and the failure image is shown
                // instead of the content.
                contentHelper.setVisibility(R.id.layoutDatePicker, View.GONE);
                showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40);
            }
        }));
    }

    /**
     * 显示日期选择器
     */
    private void showDatePicker() {
        // The dialog and its year-month data are built only once. Later opens reuse them, so the
        // range reflects profitsList and the server time at first use.
        if (pickerView == null) {
            buildPickerData();
            pickerView = new PickerDialog(hostActivity);
            pickerView.setData(pickerData, PickerDialog.Mode.DOUBLE);
            pickerView.setShowSelectedTextView(false);
            pickerView.setOnSelectListener(this);
        }

        // Restores the selection last saved on the current fragment, so each page reopens the
        // picker at its own chosen date.
        if (isIncomeTab) {
            pickerView.showSelected(incomeAdapter.getFragment(incomePager.getCurrentItem()).getExpandState());
        } else {
            pickerView.showSelected(outcomeAdapter.getFragment(outcomePager.getCurrentItem()).getExpandState());
        }
    }

    /**
     * 构建选择器可用的数据
     */
    private void buildPickerData() {
        pickerData = new ArrayList<>();
        int currentYear, startYear;
        int currentMonth, startMonth;

        // The server time is in seconds; it is multiplied by 1000 to get milliseconds for the year
        // and month helpers.
        long time = RequestParams.getServerTime() * 1000L;
        currentYear = SystemUtils.getYear(time);
        currentMonth = SystemUtils.getMonth(time);
        startYear = startMonth = -1;

        try {
            // ys_time is split on "-" into a year part and a month part, which mark the earliest
            // month the picker offers.
            String[] dates = profitsList.getYs_time().split("-");
            if (dates.length >= 0) {
                startYear = Integer.parseInt(dates[0]);
                startMonth = Integer.parseInt(dates[1]);
            }
        } catch (Exception e) {
            // Any failure (no profitsList, no month part, or non-numeric text) sets the start year
            // to the current year. startMonth stays -1, so only the current year's months are
            // offered.
            startYear = currentYear;
        }

        LogUtils.info(tag, "currentYear=" + currentYear + ",startYear=" + startYear + ",currentMonth=" + currentMonth + ",startMonth=" + startMonth);
        // Years run newest first, down to the start year. Each year holds its months from 12 down
        // to 1, cut at both ends.
        for (int y = currentYear; y >= startYear; y--) {
            a_2 pickerItem = new a_2();
            pickerItem.a = y + "年";
            List<a_2> months = new ArrayList<>();
            for (int m = 12; m > 0; m--) {
                // For example, with a start of year Y-1 month 3 and a current time of year Y month
                // 5, year Y lists 05 to 01 and year Y-1 lists 12 to 03.
                if (y == startYear && m < startMonth) {
                    continue;
                }
                if (y == currentYear && m > currentMonth) {
                    continue;
                }
                a_2 month = new a_2();
                // Months below 10 get a leading zero, so 9 becomes "09" followed by the month
                // suffix.
                month.a = (m < 10 ? "0" : "") + m + "月";
                months.add(month);
            }
            pickerItem.b = months;
            pickerData.add(pickerItem);
        }

        LogUtils.debug(tag, "currentYear: " + pickerData.toString());
    }

    /**
     * 切换Tab
     */
    private void switchTab() {
        // Flips the section first; the visibility and title styling below follow the new value.
        // The active title is 18 and the other 14.
        isIncomeTab = !isIncomeTab;
        if (isIncomeTab) {
            contentHelper.setVisibility(R.id.ll_income, View.VISIBLE)
                    .setVisibility(R.id.ll_outcome, View.INVISIBLE)
                    .setTextColor(R.id.tv_income_detail, R.color.black33)
                    .setTextColor(R.id.tv_outcome_detail, R.color.black99)
                    .setTextSize(R.id.tv_income_detail, 18)
                    .setTextSize(R.id.tv_outcome_detail, 14);
        } else {
            contentHelper.setVisibility(R.id.ll_income, View.INVISIBLE)
                    .setVisibility(R.id.ll_outcome, View.VISIBLE)
                    .setTextColor(R.id.tv_income_detail, R.color.black99)
                    .setTextColor(R.id.tv_outcome_detail, R.color.black33)
                    .setTextSize(R.id.tv_income_detail, 14)
                    .setTextSize(R.id.tv_outcome_detail, 18);
        }

        // Built on the first switch to outcome only, then flagged so later switches just change
        // visibility.
        if (!isIncomeTab && !outcomeLoaded) {
            setupOutcomePager();
            setupOutcomeTabs();
            outcomeLoaded = true;
        }

        // Loads the now-visible fragment and sets the picker's visibility from it.
        updateCurrentFragment();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_profit_details;
    }

    @Override
    public void onSelect(View pickerView, int[] indexes, String selected) {
        final String suffixes = "全部";
        // Removes the year, month and "all" marker characters, leaving only the digits of the
        // chosen year and month.
        selected = selected.replace("年", "");
        selected = selected.replace("月", "");
        selected = selected.replace(suffixes, "");

        ProfitsDetailFragment fragment;
        if (isIncomeTab) {
            fragment = incomeAdapter.getFragment(incomePager.getCurrentItem());
        } else {
            fragment = outcomeAdapter.getFragment(outcomePager.getCurrentItem());
        }
        // Passes the date to the fragment on the current page of the visible section. The picker
        // indexes are saved there so showDatePicker can restore them.
        fragment.setYsTime(selected).setExpandState(indexes);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layoutDatePicker: // 选择日期
                showDatePicker();
                break;

            case R.id.tv_income_detail: // 选择收入明细
                // A click on the section already showing does nothing, so the tab is never flipped
                // twice.
                if (!isIncomeTab) {
                    switchTab();
                }
                break;
            case R.id.tv_outcome_detail: // 选择支出明细
                // The switch to outcome waits for profitsList, because the outcome pager is built
                // from its menu data.
                if (isIncomeTab && profitsList != null) {
                    switchTab();
                }
                break;
        }
    }
}
