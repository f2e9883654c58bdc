/*
 * Shows a paged list of items that can be redeemed with points, in one of two catalogues chosen by
 * type, and lets the user redeem an entry. List requests are built in onRetry (page and type) and
 * redemptions in exchangeGoods (goods_id), and both responses go through onDataLoaded, which
 * replaces the list when the server reports page 1 and appends otherwise. The flags refreshing,
 * loadingMore and exchanging record which request is in flight and decide which completion or
 * failure callback of the base class runs. Point totals travel over EventBus: a successful
 * redemption posts an IntegralChangeEvent, which this activity also receives to update the header
 * text.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.check.IntegralExchangeAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRrefreshActivity;
import cn.cydator.shenjiang.bean.check.IntegralExange;
import cn.cydator.shenjiang.bean.eventBus.IntegralChangeEvent;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.pulltoRefreshAllView.OnLoadMoreListener;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.widget.MultiPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The list, the page counter and the three flags are changed by request callbacks, by the
 * adapter's header binding and by EventBus subscribers, so each flag must be set before a request
 * starts for the shared callbacks to tell refresh, load-more, type switch and redemption apart.
 */
@Interceptors(value = LoginInterceptor.class)
public class IntegralExchangeActivity extends BasePullToRrefreshActivity {
    private Pulltorefresh_RecycleView recyclerView;
    private IntegralExchangeAdapter goodsAdapter;
    /**
     * The last response received; onLoadMore reads its page and bindHeader its point total, and it
     * stays null until the first response.
     */
    private IntegralExange exchangeData;
    /**
     * Captured from the first response that carries a non-empty rule list and never replaced after
     * that, so later responses cannot change the rules popup.
     */
    private List<IntegralExange.Rule> rules;
    /**
     * Set by bindHeader only once exchangeData exists; while it is null, IntegralChangeEvent
     * updates are dropped.
     */
    private TextView integralText;

    /**
     * Built on first use by showConfirmDialog and reused for every later confirmation.
     */
    private MultiPopupWindow confirmDialog;

    /**
     * One-based page number, overwritten with the server's page after every response.
     */
    private int page = 1;
    private int type = 1; //1:商品  2:红包
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private ArrayList<IntegralExange.GoodsListBean> goodsList = new ArrayList<>();
    /**
     * Taken from the response's is_page flag and used to enable pulling up for the next page.
     */
    private boolean hasMore = false;

    /**
     * Set by exchangeGoods and cleared by every onRetry, so onDataLoaded posts the new total and
     * onLoadFailed stays silent only for a redemption response.
     */
    private boolean exchanging = false;//是否兑换

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_integral_exchange;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // The right toolbar text starts hidden and is revealed by onDataLoaded once a response
        // brings rules.
        setupToolbar("积分兑换", true, 2, "规则");
        toolbarHelper.setVisibility(R.id.normal_toolbar_rightTv, View.INVISIBLE);
        initRecyclerView();
    }

    @Override
    public void hideLoading() {
        // hideLoading may run more than once, and EventBus rejects registering the same subscriber
        // twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        loadingMore = false;
        page = 1;
        onRetry();
    }

    @Override
    public void onLoadMore() {
        loadingMore = true;
        refreshing = false;
        // The next page follows the server's last reported page rather than the local counter: a
        // response with page 3 makes this request page 4. Before any response the local page is
        // used.
        int pageNo = exchangeData != null ? exchangeData.getPage() : page;
        page = pageNo + 1;
        onRetry();
    }

    @Override
    public void onRetry() {
        // Cleared here so that a list reload after a redemption is handled as an ordinary load.
        exchanging = false;
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("page", page)
                .addParam("type", type)
                .addParam("user_token", requestParams.getUserToken());
        addSubscription(ApiClient.getInstance().getIntegralExchange(requestParams.toParamString(),
                new LoadingSubscriber<IntegralExange>(this, "数据加载中...") {
                    @Override
                    public void onSuccess(IntegralExange data) {
                        onDataLoaded(data);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        onLoadFailed(code, msg);
                    }
                }));
    }

    private void initRecyclerView() {
        recyclerView = (Pulltorefresh_RecycleView) contentHelper.findView(R.id.mRecycleView);
        recyclerView.setVisibility(View.INVISIBLE);
        // Pulling up stays disabled until a response reports that more pages exist.
        recyclerView.setCanUp(false);
        GridLayoutManager layoutManager = new GridLayoutManager(hostActivity, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAutoLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (pullToRefreshLayout != null) {
                    // An empty list never triggers paging, so an empty screen cannot start a
                    // load-more.
                    if (goodsList.isEmpty()) {
                        return;
                    }
                    pullToRefreshLayout.autoLoadMore();
                }
            }
        });
        // The adapter is given this same goodsList instance, which is why changing the list and
        // calling notifyDataSetChanged is enough to redraw.
        goodsAdapter = new IntegralExchangeAdapter(this, goodsList);
        recyclerView.setAdapter(goodsAdapter);
    }

    public void onDataLoaded(IntegralExange data) {
        exchangeData = data;
        // With neither flag set (first load, type switch, redemption) no pull-to-refresh
        // completion is signalled.
        if (refreshing) {
            refreshComplete();
        } else if (loadingMore) {
            loadMoreComplete();
        }
        // The server's page decides replace versus append: a redemption response with page 1
        // rebuilds the whole list, while page 2 adds its items after the existing ones.
        page = exchangeData.getPage();//更新 page
        if (page == 1) {
            goodsList.clear();
        }
        goodsList.addAll(exchangeData.getGoods_list());//更新商品列表

        // The rule button is shown or hidden only while no rules have been captured; once rules is
        // set the button is left as it is.
        if (rules == null) {
            if (exchangeData.getRules() != null && !exchangeData.getRules().isEmpty()) {
                rules = exchangeData.getRules();
                toolbarHelper.setVisibility(R.id.normal_toolbar_rightTv, View.VISIBLE);
            } else {
                toolbarHelper.setVisibility(R.id.normal_toolbar_rightTv, View.INVISIBLE);
            }
        }

        hasMore = exchangeData.isIs_page();
        recyclerView.setCanUp(hasMore);
        goodsAdapter.setLoadComplete(hasMore);
        // The validity line is shown only for the type 2 catalogue.
        if (type == 2) {
            goodsAdapter.setShowValidity(true);
        } else {
            goodsAdapter.setShowValidity(false);
        }
        goodsAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);

        // Reached with exchanging true only for a response from exchangeGoods, because onRetry
        // resets the flag; the posted total also reaches this activity's IntegralChangeEvent
        // subscriber, which updates the header.
        if (exchanging) {//兑换成功返回
            EventBus.getDefault().post(new IntegralChangeEvent(exchangeData.getIntegral()));
        }
    }

    public void onLoadFailed(String code, String msg) {
        // A failed redemption shows nothing here. A failed load-more steps page back to undo the
        // increment made in onLoadMore (3 becomes 4, then back to 3), and any other failed load
        // shows the failure view.
        if (!exchanging) {
            if (refreshing) {
                refreshFailed();
            } else if (loadingMore) {
                loadMoreFailed();
                page--;
            } else {
                showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40);
            }
        }
    }

    /**
     * Fills the header row: the point total appears only once data exists, and both catalogue tabs
     * send their clicks to onClick.
     */
    public void bindHeader(RecyclerViewHolder holder) {
        if (exchangeData != null) {
            integralText = ((TextView) holder.getView(R.id.tv_integral));
            integralText.setText(exchangeData.getIntegral());
        }

        holder.getView(R.id.tv_exchange_goods).setOnClickListener(this);
        holder.getView(R.id.tv_exchange_redpocket).setOnClickListener(this);
    }

    public void onGoodsClick(int position) {
        IntegralExange.GoodsListBean bean = goodsList.get(position);
        // Items the user cannot afford only show a toast. In the type 1 catalogue goods_type "1"
        // opens ExChangeGoodsActivity and any other value opens ExChangePhoneActivity, with id and
        // type passed as extras. In the type 2 catalogue the item is redeemed at once, or after
        // confirmation when it has notice text.
        if (bean.isExchange()) {
            if (type == 1) {//商品
                Intent intent;
                if (bean.getGoods_type().equals("1")) {
                    intent = new Intent(this, ExChangeGoodsActivity.class);
                } else {
                    intent = new Intent(this, ExChangePhoneActivity.class);
                }
                intent.putExtra("id", bean.getGoods_id());
                intent.putExtra("type", bean.getGoods_type());
                startActivity(intent);
            } else {
                if (StringUtils.isEmpty(bean.getNotice())) {
                    exchangeGoods(position);
                } else {
                    showConfirmDialog(position);
                }
            }
        } else {
            ToastUtil.show("当前积分不够，快去赚积分吧~");
        }
    }

    public void exchangeGoods(int position) {
        // Set before the request so that the success path posts the new point total and the
        // failure path shows no failure view.
        exchanging = true;
        IntegralExange.GoodsListBean bean = goodsList.get(position);
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("goods_id", bean.getGoods_id())
                .addParam("user_token", requestParams.getUserToken());
        // The response is a full IntegralExange, so a redemption also refreshes the list and the
        // total through onDataLoaded.
        addSubscription(ApiClient.getInstance().exchangeGoods(requestParams.toParamString(),
                new LoadingSubscriber<IntegralExange>(this, "数据加载中...", true) {
                    @Override
                    public void onSuccess(IntegralExange data) {
                        onDataLoaded(data);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        onLoadFailed(code, msg);
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab sets type before switchType, which reloads that catalogue from page 1.
        switch (v.getId()) {
            case R.id.tv_exchange_goods:
                type = 1;
                switchType();
                break;
            case R.id.tv_exchange_redpocket:
                type = 2;
                switchType();
                break;
        }
    }

    @Override
    protected void onToolbarRightClick(View v) {
        super.onToolbarRightClick(v);
        showRules();
    }

    private void showRules() {
        // Without captured rules only a toast is shown. Otherwise a new popup is built on each
        // call, with a centred title view for each rule followed by one view for each of its
        // content lines.
        if (rules == null) {
            ToastUtil.show("暂无相关规则! ");
            return;
        }

        MultiPopupWindow mRulePopup = new MultiPopupWindow(hostActivity, 27);
        LinearLayout layout = (LinearLayout) mRulePopup.getHelper().findView(R.id.ll_rulies);//规则详情容器
        for (IntegralExange.Rule rule : rules) {
            //标题
            TextView textView1 = new TextView(this);
            textView1.setText(rule.getRule_title());
            textView1.setTextColor(SystemUtils.getColor2(R.color.theme));
            textView1.setTextSize(15.0f);
            textView1.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, (int) SystemUtils.getDimension2(R.dimen.dp_15), 0, 0);
            textView1.setLayoutParams(layoutParams);
            layout.addView(textView1);

            //规则内容
            for (String content : rule.getContent()) {
                TextView textView2 = new TextView(this);
                textView2.setText(content);
                textView2.setTextColor(SystemUtils.getColor2(R.color.black88));
                textView2.setTextSize(13.0f);
                textView2.setLineSpacing(SystemUtils.getDimension2(R.dimen.dp_5), 1.0f);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.setMargins(0, (int) SystemUtils.getDimension2(R.dimen.dp_10), 0, 0);
                textView2.setLayoutParams(layoutParams1);
                layout.addView(textView2);
            }
        }
        mRulePopup.showAtLocation(contentHelper.getRootView(), Gravity.NO_GRAVITY, 0, 0);
    }

    private void switchType() {
        // The selected tab gets the theme colour and the other a grey one.
        if (type == 1) {
            contentHelper.setTextColor(R.id.tv_exchange_goods, R.color.theme)
                    .setTextColor(R.id.tv_exchange_redpocket, R.color.black99);
        } else {
            contentHelper.setTextColor(R.id.tv_exchange_redpocket, R.color.theme)
                    .setTextColor(R.id.tv_exchange_goods, R.color.black99);
        }
        // Both flags are cleared so the reload signals no pull-to-refresh completion, and page 1
        // makes onDataLoaded replace the list.
        refreshing = false;
        loadingMore = false;
        page = 1;
        onRetry();
    }

    /**
     * 确认兑换弹窗
     */
    public void showConfirmDialog(final int index) {
        // Only the content text and the OK listener change between calls; the popup and its button
        // label are set up once.
        if (confirmDialog == null) {
            confirmDialog = new MultiPopupWindow(hostActivity, 26);
            confirmDialog.setOutsideTouchable(false);
            confirmDialog.setFocusable(true);
            confirmDialog.getHelper().setText(R.id.tv_ok, "确认兑换");
        }
        confirmDialog.getHelper()
                .setText(R.id.tv_content, goodsList.get(index).getNotice())
                .setOnClickListener2(R.id.tv_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        exchangeGoods(index);
                    }
                });
        confirmDialog.showAtLocation(contentHelper.getRootView(), Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onDestroy() {
        // Matches the registration made in hideLoading.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //更新积分
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserIntegral(IntegralExange data) {
        // Applies an IntegralExange posted on the bus with the same page-1 replace rule as
        // onDataLoaded, but it signals no refresh or load-more completion and always posts the
        // point total; null posts are ignored.
        if (data != null) {
            exchangeData = data;
            page = exchangeData.getPage();//更新 page
            if (page == 1) {
                goodsList.clear();
            }
            goodsList.addAll(exchangeData.getGoods_list());//更新商品列表

            if (rules == null) {
                if (exchangeData.getRules() != null && !exchangeData.getRules().isEmpty()) {
                    rules = exchangeData.getRules();
                    toolbarHelper.setVisibility(R.id.normal_toolbar_rightTv, View.VISIBLE);
                } else {
                    toolbarHelper.setVisibility(R.id.normal_toolbar_rightTv, View.INVISIBLE);
                }
            }

            hasMore = exchangeData.isIs_page();
            recyclerView.setCanUp(hasMore);
            goodsAdapter.setLoadComplete(hasMore);
            if (type == 2) {
                goodsAdapter.setShowValidity(true);
            } else {
                goodsAdapter.setShowValidity(false);
            }
            goodsAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            // This post is also delivered to this activity's IntegralChangeEvent subscriber, which
            // rewrites the header text.
            EventBus.getDefault().post(new IntegralChangeEvent(exchangeData.getIntegral()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserIntegral(IntegralChangeEvent event) {
        // Ignored until a response has arrived and the header has been bound; otherwise both the
        // stored total and the header text take the event's value.
        if (exchangeData!=null&&integralText!=null) {
            exchangeData.setIntegral(event.getIntegral());
            integralText.setText(exchangeData.getIntegral());
        }
    }
}
