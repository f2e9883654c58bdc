/*
 * Lets the user exchange points for a goods item, with a quantity stepper, a delivery address and
 * a description page in a WebView. showLoading reads the item id and type from the Intent and sets
 * up the toolbar, click handlers and WebView settings. onRetry prepares the stepper and requests
 * the exchange detail; on success, bindDetail fills the views from it. The address is chosen in
 * WriteAddressActivity or AddressListActivity, both under request code 1002, and the result
 * updates addressInfo. The exchange first checks the address and the quantity against the item's
 * maximum, then submits the order, posts the server reply on EventBus, opens MyExchangeActivity
 * and closes this screen.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.check.AddressBean;
import cn.cydator.shenjiang.bean.check.IntegralExange;
import cn.cydator.shenjiang.bean.check.IntegralExangeDetail;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.view.ItemClickListener;
import cn.cydator.shenjiang.view.SnappingStepper;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述: 兑换页面
 * <p/>
 */

public class ExChangeGoodsActivity extends BaseActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_exchange_goods;
    }

    /**
     * Last detail returned by the server; exchangeGoods reads the item's maximum quantity from it.
     */
    private IntegralExangeDetail detail;
    private IntegralExangeDetail.GoodInfoBean goodInfo;
    /**
     * Chosen delivery address; while it is null the exchange button only shows a toast.
     * exchangeGoods sends only its address_id.
     */
    private IntegralExangeDetail.AddressInfoBean addressInfo;
    private String goodsId;
    private String goodsType;

    @Override
    public void showLoading() {
        // Both extras are sent as they are: as goods_id and goods_type in the detail request, and
        // as goods_id and type in the exchange request.
        goodsId = getIntent().getStringExtra("id");
        goodsType = getIntent().getStringExtra("type");
        setupToolbar("兑换商品", true, 0, "");
        bindClicks();
        webView = (WebView) contentHelper.getRootView().findViewById(R.id.mWebView);
        initWebSettings();
    }

    private WebView webView;
    private WebSettings webSettings;


    private void initWebSettings() {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 让WebView支持可以执行JavaScript的脚本
        webSettings.setAppCacheEnabled(true);//启用webView开启缓存模式
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        // Narrow columns, a wide viewport and overview mode make the description page fit the
        // screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源
        // The description page cannot read local files, but content providers stay reachable.
        webSettings.setAllowFileAccess(false); // 是否可访问本地文件
        webSettings.setDomStorageEnabled(true);

        // A fixed text zoom of 100 keeps the page's font size independent of the system font
        // scale.
        webSettings.setTextZoom(100);

        webSettings.setSupportZoom(false);
    }

    private void bindDetail(IntegralExangeDetail detail) {
        if (detail == null)
            return;
        goodInfo = detail.getGoodInfo();

        if (goodInfo != null) {
            // Colors the number and the two spaces after it and leaves the two-character 积分 plain;
            // for 500 points the text is "500  积分" and the span covers indices 0 to 5.
            SpannableStringBuilder jiFen = new SpannableStringBuilder(goodInfo.getConsume_integral() + "  积分");
            jiFen.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color)), 0, jiFen.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder total = new SpannableStringBuilder("总计:  " + goodInfo.getConsume_integral() + "积分");
            // The span starts at index 3, just after "总计:", so the spaces, the number and 积分 are
            // colored, for example all of "  500积分".
            total.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color)), 3, total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            // The stepper cannot go above the number of items the user's points can buy; a maximum
            // of 0 also hides the hint line below.
            stepper.setMaxValue(goodInfo.getMaxNum());
            contentHelper.setImageUrl(R.id.img_logo, goodInfo.getGoods_img())
                    .setText(R.id.tv_title, goodInfo.getTitle())
                    .setText(R.id.tv_jifen, jiFen)
                    .setVisibility(R.id.tv_jifen_desc, goodInfo.getMaxNum() == 0 ? View.GONE : View.VISIBLE)
                    .setText(R.id.tv_jifen_desc, "您的积分最多可兑换" + detail.getGoodInfo().getMaxNum() + "件")
                    .setText(R.id.tv_total_jifen, total);

        }

        addressInfo = detail.getAddressInfo();
        // Exactly one of the two address layouts is visible: the filled one when the server
        // returned an address, the prompt otherwise.
        contentHelper.setVisibility(R.id.layout_location_select, addressInfo != null ? View.VISIBLE : View.GONE)
                .setVisibility(R.id.layout_location_unselect, addressInfo == null ? View.VISIBLE : View.GONE);
        if (addressInfo != null)
            contentHelper.setText(R.id.tv_location, detail.getAddressInfo().getName() + "   " + detail.getAddressInfo().getMobile() + "\n" + detail.getAddressInfo().getAddress());

        // The item's description field is loaded into the WebView as a URL.
        if (goodInfo != null)
            webView.loadUrl(goodInfo.getDescription());
    }

    @Override
    public void onRetry() {

        // The stepper is assigned here, and bindDetail is reached only from this method's success
        // callback, so it finds the stepper set; the value starts at 1, the same as count.
        stepper = (SnappingStepper) findViewById(R.id.stepper);
        stepper.setValue(1);
        stepper.setMinValue(1);

        stepper.setOnValueChangeListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Recomputes the total from goodInfo bound by bindDetail; with 200 points per item
                // and a value of 3 this shows "总计:  600积分", and count becomes 3 for the exchange
                // request.
                SpannableStringBuilder total = new SpannableStringBuilder("总计:  " +
                        goodInfo.getConsume_integral() * position + "积分");
                total.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.theme)), 3, total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                contentHelper.setText(R.id.tv_total_jifen, total);
                count = position;
            }
        });

        final RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("goods_id", goodsId)
                .addParam("goods_type", goodsType)
                .addParam("user_token", params.getUserToken());
        addSubscription(ApiClient.getInstance().getIntegralExchangeDetail(params.toParamString(), new LoadingSubscriber<IntegralExangeDetail>(this, "数据加载中...") {
            @Override
            public void onSuccess(IntegralExangeDetail t) {
                detail = t;
                // The content container is shown only after the data has arrived.
                contentHelper.setVisibility(R.id.r1_connect, View.VISIBLE);
                bindDetail(detail);
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failed load replaces the content with the load-failure view.
                showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40);
            }
        }));
    }

    private void bindClicks() {
        contentHelper
                .setOnClickListener2(R.id.tv_exchange, this)
                .setOnClickListener2(R.id.layout_location_unselect, this)
                .setOnClickListener2(R.id.layout_location_select, this);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, so the current address stays as it was.
        if (resultCode == RESULT_OK) {     //请求类型
            switch (requestCode) {
                case 1002:
                    // Both address screens return the chosen address under the "bean" extra.
                    AddressBean.AddressListBean bean = (AddressBean.AddressListBean) data.getExtras().getSerializable("bean");
                    if (bean != null) {
                        contentHelper.setVisibility(R.id.layout_location_select, View.VISIBLE)
                                .setVisibility(R.id.layout_location_unselect, View.GONE);
                        contentHelper.setText(R.id.tv_location, bean.getName() + "  " + bean.getMobile() + "\n" + bean.getArea() + bean.getAddress());

                        // Creates an address object when the detail came without one; only its
                        // address_id is filled, which is all exchangeGoods sends.
                        if (addressInfo == null)
                            addressInfo = new IntegralExangeDetail.AddressInfoBean();
                        addressInfo.setAddress_id(bean.getAddress_id());
                    } else {
                        // A null result switches back to the prompt layout but leaves addressInfo
                        // as it was.
                        contentHelper.setVisibility(R.id.layout_location_select, View.GONE)
                                .setVisibility(R.id.layout_location_unselect, View.VISIBLE);
                    }
                    break;
            }
        }
    }

    private SnappingStepper stepper;

    /**
     * Quantity to exchange; it starts at 1 like the stepper and follows each stepper change.
     */
    private int count = 1;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_exchange:
                // The exchange needs an address; without one only a toast appears.
                if (addressInfo == null) {
                    ToastUtil.show("请先填写收货地址");
                    return;
                }
                exchangeGoods();
                break;
            case R.id.layout_location_unselect:
                Intent intent = new Intent(ExChangeGoodsActivity.this, WriteAddressActivity.class);
                // Opens the address form with "isdefault" set to true.
                intent.putExtra("isdefault", true);
                startActivityForResult(intent, 1002);
                break;
            case R.id.layout_location_select:
                Intent intent2 = new Intent(ExChangeGoodsActivity.this, AddressListActivity.class);
                // Passes the current address id to the list; the filled layout is shown only when
                // addressInfo has been set, in bindDetail or onActivityResult.
                intent2.putExtra("address_id", addressInfo.getAddress_id());
                startActivityForResult(intent2, 1002);
                break;
        }
    }

    /**
     * Refuses a quantity above the maximum the points allow; with a maximum of 2, choosing 3 shows
     * "积分不足" and sends nothing.
     */
    private void exchangeGoods() {
        //检查积分够不够
        if (count > detail.getGoodInfo().getMaxNum()) {
            ToastUtil.show("积分不足");
            return;
        }
        final RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("goods_id", goodsId)
                .addParam("type", goodsType)
                .addParam("num", count)
                .addParam("address_id", addressInfo.getAddress_id())

                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", params.getUserToken());
        addSubscription(ApiClient.getInstance().exchangeIntegralGoods(params.toParamString(), new LoadingSubscriber<IntegralExange>(this, "兑换商品中...") {
            @Override
            public void onSuccess(IntegralExange t) {
                ToastUtil.show("兑换成功");

                // Posts the server reply so any EventBus subscriber elsewhere can react to the
                // exchange.
                EventBus.getDefault().post(t);

                // On success the user goes to MyExchangeActivity and this screen closes, so Back
                // does not lead to the exchange form again.
                startActivity(new Intent(hostActivity, MyExchangeActivity.class));
                finish();
            }

            @Override
            public void onFailure(String code, String msg) {
                // Shows the server's failure message unchanged.
                ToastUtil.show(msg);
            }
        }));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
