/*
 * Shows the detail of one points-exchange order. The order id comes from the launching intent, and
 * a request built from the device id, server time, exchange id and user token fetches an
 * ExChangeDetailBean, which bindDetail then writes into the layout. The fetched bean is kept in
 * exchangeDetail so the click handler can copy its order number later. The order status picks the
 * banner drawable, label, colour and description text, while the goods type picks between a
 * shipping-address block and a phone-number line. Click listeners for contact, logistics and copy
 * are attached during setup and routed through onClick.
 */
package cn.cydator.shenjiang.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.check.ExChangeDetailBean;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

/**
 * 商品兑换订单（积分商城）
 */
public class MyExchangeOrderActivity extends BaseActivity{
    /**
     * Exchange id passed as the "id" intent extra. It stays 0 when the extra is absent and is sent
     * as the exchange_id request parameter.
     */
    private int orderId;
    /**
     * Last bean returned by a successful load. It is set before binding so onClick can read the
     * order number from it.
     */
    private ExChangeDetailBean exchangeDetail;
    /**
     * Null input leaves the layout untouched. Every status branch assigns both drawable and desc,
     * so both are set before the final chained call uses them.
     */
    private void bindDetail(ExChangeDetailBean detail){
        if(detail == null)return;
        Drawable drawable;
        String desc;
        // Status 1 and 0 take their description from the remark. Every other value, negative or
        // above 1, is treated as failure and shows the reason from getWhy instead.
        if(detail.getStatus() == 1){//成功
            drawable = SystemUtils.getDrawable2(R.drawable.duihuancehnggong_by);
            desc = detail.getRemark();
            contentHelper.setText(R.id.tv_order_status,"兑换成功").setTextColor(R.id.tv_order_status,R.color.exchange_statues_success);

        }else if(detail.getStatus() == 0){//审核中
            drawable = SystemUtils.getDrawable2(R.drawable.shenhezhong_by);
            desc = detail.getRemark();
            contentHelper.setText(R.id.tv_order_status,"审核中").setTextColor(R.id.tv_order_status,R.color.exchange_statues_shenhe);
        }else{//失败
            drawable = SystemUtils.getDrawable2(R.drawable.shibai_by);
            desc = detail.getWhy();
            contentHelper.setText(R.id.tv_order_status,"兑换失败").setTextColor(R.id.tv_order_status,R.color.exchange_statues_failed);
        }

        // Goods type 1 shows the recipient name, phone and address with the location icon, and
        // shows the logistics button only once the order succeeded. Any other type hides both and
        // shows just the phone number.
        if(detail.getGoods_type() == 1){
            if(detail.getStatus() == 1){
                contentHelper.setVisibility(R.id.tv_wuliu,View.VISIBLE);
            }else{
                contentHelper.setVisibility(R.id.tv_wuliu,View.GONE);
            }
            contentHelper.setVisibility(R.id.img_location,View.VISIBLE)
                    .setText(R.id.tv_location,detail.getName()+"   "+detail.getMobile()+"\n"+detail.getAddress());
        }else{
            contentHelper.setVisibility(R.id.tv_wuliu,View.GONE)
                    .setVisibility(R.id.img_location,View.GONE)
                    .setText(R.id.tv_location,"充值手机号  "+detail.getMobile());
        }
        // The text is "实付:" plus two spaces, then the spend value, then two spaces and "积分".
        SpannableStringBuilder builder = new SpannableStringBuilder("实付:  "+detail.getSpend()+"  积分");
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color));
        // Colours from index 3 up to, but not including, the last two characters. With spend 200
        // the text is 12 characters long, so indexes 3 to 9 ("  200  ") get the price colour while
        // "实付:" and "积分" keep the default.
        builder.setSpan(foregroundColorSpan, 3, builder.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentHelper.setBackgroundDrawable(R.id.layout_exchange_order_status,drawable) //设置drawable
                .setText(R.id.tv_order_status_desc,desc)
                .setImageUrl(R.id.img_logo,detail.getGoods_img())
                .setText(R.id.tv_title,detail.getGoods_title())
                .setText(R.id.tv_jifen,detail.getIntegral()+detail.getExchange_mode())
                .setText(R.id.tv_goods_num,"x"+String.valueOf(detail.getGoods_num()))
                .setText(R.id.tv_pay_jifen,builder)
                .setText(R.id.tv_order_no,"订单编号:  "+detail.getOrder_id())
                .setText(R.id.tv_order_paymethod,"支付方式:  "+detail.getExchange_mode())
                .setText(R.id.tv_order_time,"下单时间:  "+detail.getExchange_time());
    }

    /**
     * Replaces whatever is on the system clipboard with the given text.
     */
    private void copyToClipboard(String content){
        ClipboardManager clipboardManager=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.setText(content);
    }
    private void bindClickListeners(){
        contentHelper.setOnClickListener2(R.id.tv_lianxikefu,this)
                .setOnClickListener2(R.id.tv_wuliu,this)
                .setOnClickListener2(R.id.tv_order_copy,this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_myexchange_order;
    }

    @Override
    public void showLoading() {
        // Setup only reads the id, builds the toolbar and wires clicks; the network request itself
        // is made in onRetry.
        orderId = getIntent().getIntExtra("id",0);
        setupToolbar("商品订单",true,0,"");
        bindClickListeners();
    }

    @Override
    public void onRetry() {
        RequestParams params = new RequestParams();
        params.addParam("device_id",DeviceUuid.getDeviceUuid(context))
                .addParam("stime",RequestParams.getServerTime())
                .addParam("exchange_id",String.valueOf(orderId))
                .addParam("user_token",params.getUserToken());

        // The subscriber is given the loading text "数据加载中...", and the subscription is registered
        // through addSubscription.
        addSubscription(ApiClient.getInstance().getExchangeDetail(params.toParamString(), new LoadingSubscriber<ExChangeDetailBean>(this,"数据加载中...") {
            @Override
            public void onSuccess(ExChangeDetailBean data) {
                // On success the r1_connect view is made visible and the no-data view is hidden
                // before binding. On failure only the no-data placeholder appears, and
                // exchangeDetail keeps its previous value.
                contentHelper.setVisibility(R.id.r1_connect,View.VISIBLE);
                exchangeDetail = data;
                hideNoData();
                bindDetail(exchangeDetail);
            }

            @Override
            public void onFailure(String errorcode, String errMsg) {
                showNoData(R.drawable.jiazaishibai,"加载失败~",R.dimen.dp_40);
            }
        }));

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View v) {
        // Base handling runs first. Contact opens the web view screen with showWhat 1 and returns
        // without a toast. Copy and logistics fall through to a toast with their message, and
        // unknown ids return silently.
        super.onClick(v);
        String message;
        switch (v.getId()){
            case R.id.tv_lianxikefu:
                Intent serviceIntent = new Intent(context,BaseWebViewActivity.class);
                serviceIntent.putExtra("showWhat",1);
                startActivity(serviceIntent);
                return;
            case R.id.tv_order_copy:
                // Reads the order number from the last loaded detail, so this expects a successful
                // load to have happened first.
                copyToClipboard(exchangeDetail.getOrder_id());
                message = "复制成功";
                break;
            case R.id.tv_wuliu:
                // The logistics button only produces a toast; no screen is opened.
                message = "查看物流";

                break;
            default:
                return;
        }
        ToastUtil.show(message);
    }
}
