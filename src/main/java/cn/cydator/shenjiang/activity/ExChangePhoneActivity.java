/*
 * Lets the user exchange points for a product credited to a phone number: it shows the item, its
 * rules and its price, and submits one unit for a typed mobile number. showLoading reads the item
 * id and type from the Intent and wires the exchange button. onRetry requests the exchange detail
 * and, on success, stores it and fills the views through bindDetail. exchange validates the
 * number, sends the request, posts the reply on EventBus, opens MyExchangeActivity and closes this
 * screen.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.check.IntegralExange;
import cn.cydator.shenjiang.bean.check.IntegralExangeDetail;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述: 兑换页面
 * <p/>
 */

public class ExChangePhoneActivity extends BaseActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_exchange_phone;
    }

    private IntegralExangeDetail detail;

    private String goodsId;
    private String goodsType;

    @Override
    public void showLoading() {
        goodsId = getIntent().getStringExtra("id");
        goodsType = getIntent().getStringExtra("type");
        setupToolbar("兑换商品", true, 0, "");
        setClickListeners();
    }

    private void bindDetail(IntegralExangeDetail detail) {
        if (detail == null)
            return;
        // Joins the rules with a blank line between each pair and none after the last; rules "a",
        // "b", "c" become "a\n\nb\n\nc", and an empty list gives an empty string.
        int rules_size = detail.getRules().size();
        String rules_str = "";
        for (int i = 0; i < rules_size; i++) {
            if (i == rules_size - 1) {
                rules_str += detail.getRules().get(i);
            } else {
                rules_str += detail.getRules().get(i) + "\n\n";
            }
        }
        // Only one unit is exchanged here, so the total equals the unit price; coloring starts at
        // index 3, just after "总计:".
        SpannableStringBuilder total = new SpannableStringBuilder("总计:  " + detail.getGoodInfo().getConsume_integral() + "积分");
        total.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color)), 3, total.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder jiFen = new SpannableStringBuilder(detail.getGoodInfo().getConsume_integral() + "  积分");
        // Colors all but the last two characters, so for 500 points "500  " is colored and 积分
        // stays plain.
        jiFen.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color)), 0, jiFen.length() - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentHelper.setImageUrl(R.id.img_logo, detail.getGoodInfo().getGoods_img())
                .setText(R.id.tv_title, detail.getGoodInfo().getTitle())
                .setText(R.id.tv_jifen, jiFen)
                .setText(R.id.tv_rules, rules_str)
                .setText(R.id.tv_total_jifen, total);
    }

    @Override
    public void onRetry() {
        final RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("goods_id", goodsId)
                .addParam("goods_type", goodsType)
                .addParam("user_token", params.getUserToken());
        addSubscription(ApiClient.getInstance().getIntegralExchangeDetail(params.toParamString(), new LoadingSubscriber<IntegralExangeDetail>(this, "数据加载中...") {
            @Override
            public void onSuccess(IntegralExangeDetail t) {
                // The content appears only after the detail has loaded.
                contentHelper.setVisibility(R.id.r1_connect, View.VISIBLE);

                detail = t;
                bindDetail(detail);
            }

            @Override
            public void onFailure(String code, String msg) {
                showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40);
            }
        }));
    }

    private void setClickListeners() {
        contentHelper.setOnClickListener2(R.id.tv_exchange, this);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_exchange:
                exchange();
                break;
        }
    }

    private void exchange() {
        // The number must be non-empty and must pass StringUtils.isMobile before any request is
        // sent; each failure shows its own toast.
        String phoneNumber = contentHelper.getEditText(R.id.edit_phone);
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.show("请输入需要充值的账号");
            return;
        }
        if (!StringUtils.isMobile(phoneNumber)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        // The quantity is fixed at one and the typed number is sent as mobile; no address is
        // involved.
        final RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("goods_id", goodsId)
                .addParam("type", goodsType)
                .addParam("num", "1")
                .addParam("mobile", phoneNumber)

                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", params.getUserToken());
        addSubscription(ApiClient.getInstance().exchangeIntegralGoods(params.toParamString(), new LoadingSubscriber<IntegralExange>(this, "兑换商品中...") {
            @Override
            public void onSuccess(IntegralExange t) {
                ToastUtil.show("兑换成功");

                // Posts the server reply for any EventBus subscriber elsewhere.
                EventBus.getDefault().post(t);

                // After success the user lands on MyExchangeActivity and this screen is finished.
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
}
