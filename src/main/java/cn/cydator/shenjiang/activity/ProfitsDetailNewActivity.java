/*
 * Shows points income and outcome as two fragments in one ViewPager under a tab strip, built in
 * showLoading before any data loads. onRetry requests the ProfitsList only to show the date-picker
 * button and to keep ys_time, the earliest month offered. The first time the picker opens, it
 * builds its year-month list from that value up to the current server month. A chosen date goes to
 * the fragment on the current page.
 */
package cn.cydator.shenjiang.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.MyPagerAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.profitsDetail.ProfitsList;
import cn.cydator.shenjiang.fragment.ProfitsDetailNewFragment;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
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
public class ProfitsDetailNewActivity extends BaseActivity implements PickerDialog.OnPickerSelectListener {

    // Tab titles in the same order as the fragments added in showLoading: income at page 0,
    // outcome at page 1.
    private final static String[] tabTitles = {"积分收入", "积分支出"};
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    private PickerDialog datePicker;
    private List<a_2> pickerData;
    private ProfitsList profitsList;
    private MyPagerAdapter pagerAdapter;
    // Holds the two page fragments that are handed to the pager adapter.
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void showLoading() {
        StatusBarUtil.setLightStatusBar(this);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        bindHeaderClicks();

        // Both fragments exist before any network result, so the pager and tabs show at once. The
        // request only feeds the date picker.
        fragments.add(new ProfitsDetailNewFragment().setFlowType(ProfitsDetailNewFragment.FlowType.IN));
        fragments.add(new ProfitsDetailNewFragment().setFlowType(ProfitsDetailNewFragment.FlowType.OUT));
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setTextColor(SystemUtils.getColor2(R.color.black99));
        tabStrip.setSelectedTabTextColor(SystemUtils.getColor2(R.color.black));
        tabStrip.setViewPager(viewPager);

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onRetry() {
        loadProfits();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_profit_details_new;
    }

    /**
     * 绑定标题栏事件
     */
    private void bindHeaderClicks() {
        contentHelper.setOnClickListener2(R.id.layoutBack, this)
                .setOnClickListener2(R.id.layoutDatePicker, this);
    }

    /**
     * 显示日期选择器
     */
    private void showDatePicker() {
        // The dialog and its data are built only on first use. If profitsList is still null then,
        // the catch in buildPickerData falls back to the current year, and that range is kept for
        // the rest of the activity's life.
        if (datePicker == null) {
            buildPickerData();
            datePicker = new PickerDialog(hostActivity);
            datePicker.setData(pickerData, PickerDialog.Mode.DOUBLE);
            datePicker.setShowSelectedTextView(false);
            datePicker.setOnSelectListener(this);
        }

        // The dialog opens with no saved selection restored.
        datePicker.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layoutBack:
                finish();
                break;
            case R.id.layoutDatePicker: // 选择日期
                showDatePicker();
                break;
        }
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
                // The picker button is shown only after data arrives. The result is kept so
                // buildPickerData can read ys_time.
                contentHelper.setVisibility(R.id.layoutDatePicker, View.VISIBLE);
                profitsList = result;
            }

            // Failure leaves the picker button unchanged and shows no error view.
            @Override
            public void onFailure(String code, String message) {

            }
        }));
    }

    /**
     * 构建选择器可用的数据
     */
    private void buildPickerData() {
        pickerData = new ArrayList<>();
        int currentYear, startYear;
        int currentMonth, startMonth;

        long time = RequestParams.getServerTime() * 1000L;
        currentYear = SystemUtils.getYear(time);
        currentMonth = SystemUtils.getMonth(time);
        startYear = startMonth = -1;

        // ys_time is split into a year part and a month part. Any exception, including a null
        // profitsList, sets the start year to the current year and leaves startMonth at -1, so
        // only the current year's months up to now are offered.
        try {
            String[] dates = profitsList.getYs_time().split("-");
            if (dates.length >= 0) {
                startYear = Integer.parseInt(dates[0]);
                startMonth = Integer.parseInt(dates[1]);
            }
        } catch (Exception e) {
            startYear = currentYear;
        }

        // Newest year first, with months from 12 down to 1. Months before the start month in the
        // start year and after the current month in the current year are skipped. Months below 10
        // are zero-padded.
        for (int y = currentYear; y >= startYear; y--) {
            a_2 pickerItem = new a_2();
            pickerItem.a = y + "年";
            List<a_2> months = new ArrayList<>();
            for (int m = 12; m > 0; m--) {
                if (y == startYear && m < startMonth) {
                    continue;
                }
                if (y == currentYear && m > currentMonth) {
                    continue;
                }
                a_2 month = new a_2();
                month.a = (m < 10 ? "0" : "") + m + "月";
                months.add(month);
            }
            pickerItem.b = months;
            pickerData.add(pickerItem);
        }
    }

    @Override
    public void onSelect(View pickerView, int[] indexes, String selected) {
        final String suffixes = "全部";
        selected = selected.replace("年", "");
        selected = selected.replace("月", "");
        selected = selected.replace(suffixes, "");
        // Removes the year, month and "all" marker characters, then gives the rest to the fragment
        // at the current page index. The adapter's item at that index is cast to the fragment
        // type.
        ProfitsDetailNewFragment fragment = (ProfitsDetailNewFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        fragment.setYsTime(selected);
    }
}
