/*
 * Shows the user's month-by-month growth history as a line chart plus a detail list. showLoading
 * reads the starting year and month from the launch intent and wires up the chart and list.
 * onRetry asks the server for that month's detail, and the response refreshes both views. Tapping
 * a chart point stores the new year and month and repeats the request.
 */
package cn.cydator.shenjiang.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.IncreaseDetailAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.IncreaseDetailBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;
import cn.cydator.shenjiang.view.MyLineChartView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Interceptors(value = LoginInterceptor.class)
public class IncreaseDetailActivity extends BaseActivity implements MyLineChartView.OnPointClickListener {

    private ConstraintLayout rootLayout;
    private MyLineChartView chart;

    private RecyclerView historyRecycler;

    private List<IncreaseDetailBean.HistoryBean> historyList = new ArrayList<>();
    private IncreaseDetailAdapter adapter;
    /**
     * Not assigned anywhere in this class, so the adapter is built with it as null; the real
     * detail reaches the adapter through setDetail in onSuccess.
     */
    private IncreaseDetailBean detailBean;

    /**
     * Year and month sent as mdate; month is 1-based, 1 to 12, matching the fallback computed in
     * showLoading.
     */
    private int year;
    private int month;

    @Override
    public int getContentLayoutId() {
        return R.layout.ac_increase_detail;
    }

    /**
     * Replaces the selected period and reloads; the selection flags in the list are recomputed
     * from the new month when the response arrives.
     */
    @Override
    public void onPointClick(int year, int month) {
        this.year = year;
        this.month = month;
        onRetry();
    }

    @Override
    public void showLoading() {
        StatusBarUtil.setLightStatusBar(this);
        setupToolbar("历史成长值", true, 0, "");

        // Calendar.MONTH counts from 0, so the +1 makes the fallback 1-based like the month
        // compared in onSuccess; March gives 2 + 1 = 3.
        year = intent.getIntExtra("year", Calendar.getInstance().get(Calendar.YEAR));
        month = intent.getIntExtra("month", Calendar.getInstance().get(Calendar.MONTH) + 1);


        rootLayout = findViewById(R.id.increase_root_layout);
        chart = findViewById(R.id.myLineChartView);
        chart.setClickListener(this);

        historyRecycler = findViewById(R.id.rv_increase_detail);

        historyRecycler.setNestedScrollingEnabled(false);
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));

        adapter = new IncreaseDetailAdapter(this, detailBean);
        historyRecycler.setAdapter(adapter);
    }

    /**
     * The callback uses rootLayout, chart and adapter, which are only assigned in showLoading, so
     * this must run after it.
     */
    @Override
    public void onRetry() {
        RequestParams params = new RequestParams();
        // The month is not zero-padded: year Y with month 3 is sent as "Y-3".
        params.addParam("user_token", params.getUserToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("mdate", "" + year + "-" + month);

        addSubscription(ApiClient.getInstance().getIncreaseDetail(params.toParamString(), new LoadingSubscriber<IncreaseDetailBean>(IncreaseDetailActivity.this, "数据加载中...") {
            @Override
            public void onSuccess(IncreaseDetailBean increaseDetailBean) {

                rootLayout.setVisibility(View.VISIBLE);

                // Clears and refills the same list object the chart holds, so months from an
                // earlier response do not linger.
                historyList.clear();
                historyList.addAll(increaseDetailBean.getHistory());
                // A single pass finds the highest leave_level, used as the chart's scale, and
                // flags the entry whose month equals the requested one; only the month is
                // compared, not the year. Levels 5, 12 and 8 give max 12; an empty history leaves
                // max at 0.
                long max = 0;
                for (int i = 0; i < historyList.size(); i++) {
                    if (historyList.get(i).getLeave_level() > max) {
                        max = historyList.get(i).getLeave_level();
                    }
                    if (historyList.get(i).getMyMonth() == month) {
                        historyList.get(i).setSelected(true);
                    } else {
                        historyList.get(i).setSelected(false);
                    }
                }
                // The chart gets its scale and list before updatePoints recomputes the points, and
                // invalidate then redraws it.
                chart.setMaxValue(max).setFirst(false);
                chart.setHistoryList(historyList);
                chart.updatePoints();
                chart.invalidate();

                adapter.setDetail(increaseDetailBean);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg) {
                showNoData(R.drawable.jiazaishibai, "加载失败~");
            }
        }));
    }

    @Override
    public void hideLoading() {
    }


}
