/*
 * Lists a user's orders for one shopping platform at a time, with an optional footer row after the
 * orders. The platform key, set by setPlatform, decides the icon and how order status values map
 * to background and text colours. Binding each order also sets the statusCode field, which the
 * click listeners for the red-packet and equity-card buttons read later. The copy button puts the
 * order id on the system clipboard. The footer is counted only when setHasMoreFooter(true) is set
 * and at least 3 orders exist.
 */
package cn.cydator.shenjiang.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.UseQuanActivity;
import cn.cydator.shenjiang.bean.UserOrderResultBean;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.image.ImageLoader;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import java.util.ArrayList;

public class MyOrderAdapter extends RecyclerView.Adapter {
    private ArrayList<UserOrderResultBean.OrderListBean> orderList;
    private Context context;
    /**
     * Forwarded unchanged to UseQuanActivity. It is false when the two-argument constructor is
     * used.
     */
    private boolean canUseQuan;
    private final int viewTypeOrder = 1;
    private final int viewTypeFooter = 2;
    /**
     * One field shared by every row. Each bind overwrites it (tb gives 1, jd gives 2, pdd gives
     * 3), and listeners read it at click time rather than at bind time. For any other platform
     * string it keeps its previous value, which starts at 0.
     */
    private int statusCode;
    private boolean hasMoreFooter = false;
    /**
     * Must be "tb", "pdd" or "jd" for the status switch to style rows. Changing it affects only
     * rows bound afterwards, so the caller must notify the adapter.
     */
    private String platform = "tb";
    private boolean showTopLine = true;

    public MyOrderAdapter(Context context, ArrayList<UserOrderResultBean.OrderListBean> orderList){
        this.context = context;
        this.orderList = orderList;
    }

    public MyOrderAdapter(Context context, ArrayList<UserOrderResultBean.OrderListBean> orderList, boolean canUseQuan){
        this.context = context;
        this.orderList = orderList;
        this.canUseQuan = canUseQuan;
    }

    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType){
        int layoutId = -1;
        switch (viewType) {
            case viewTypeOrder:
                layoutId = R.layout.fragment_myorder_item;
                break;
            case viewTypeFooter:
                layoutId = R.layout.footer_public;
                break;
            default:
                break;
        }
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(context, itemView);
    }

    public void bindViewHolder(RecyclerViewHolder holder, int position){
        // The footer row uses the static footer_public layout and has nothing to bind.
        if (getItemViewType(position) != viewTypeOrder) return;
        UserOrderResultBean.OrderListBean order = orderList.get(position);
        bindOrderItem(holder,order);
    }

    public void bindOrderItem(RecyclerViewHolder holder,final UserOrderResultBean.OrderListBean order){
        // Hidden only for adapter position 0 when setShowTopLine(false) was called. Every other
        // case sets it visible explicitly, because holders are reused and could still carry GONE.
        if(holder.getAdapterPosition() == 0 && !showTopLine){
            holder.getView(R.id.topLine).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.topLine).setVisibility(View.VISIBLE);
        }
        // 平台图标
        ImageView goodsStyleIcon = (ImageView) holder.getView(R.id.goodsStyle_icon);
        goodsStyleIcon.setImageResource(RequestParams.getPlatformIcon(platform));
        // 订单状态
        RelativeLayout orderStatusRl =(RelativeLayout) holder.getView(R.id.myOrder_type_rl);
        TextView orderStatusTv = (TextView)holder.getView(R.id.myOrder_type_tv);
        // 订单编号
        TextView orderNumTv = (TextView) holder.getView(R.id.myOrder_orderNum_tv);
        orderNumTv.setText("订单编号:  " + order.getOrder_id());
        // 红包和权益卡预估返现
        TextView orderTime = (TextView) holder.getView(R.id.myOrder_orderTime_tv);
        TextView orderClear = (TextView) holder.getView(R.id.myOrder_orderClear_tv);
        //订单图片
        if(!StringUtils.isEmpty(order.getGoods_src())){
            ImageView myOrder_goods_iv = (ImageView) holder.getView(R.id.myOrder_goods_iv);
            ImageLoader.getInstance().loadGlideImage(context, order.getGoods_src(), myOrder_goods_iv);
        }

        // tb and pdd compare the order_status string: "5" gets the myorder_yijiesuan colour, "4"
        // gets black99, and anything else gets the theme colour. jd uses the numeric order_code
        // instead: 18 gets the first style, 15 to 17 get the theme style, and the rest get
        // black99. For an unknown platform, status text and styling are left untouched.
        switch (platform) {
            case "tb":
                orderStatusTv.setText(order.getOrder_status_text()); //4.已失效 5.已结算
                if ("5".equals(order.getOrder_status())) {
                    orderStatusRl.setBackgroundResource(R.drawable.activity_myorder_ordertype_wanchen);
                    orderStatusTv.setTextColor(SystemUtils.getColor2(R.color.myorder_yijiesuan_tv_bg));

                } else if ("4".equals(order.getOrder_status())) {
                    orderStatusRl.setBackgroundResource(R.drawable.activity_myorder_ordertype_shixiao);
                    orderStatusTv.setTextColor(SystemUtils.getColor2(R.color.black99));
                } else {
                    orderStatusRl.setBackgroundResource(R.drawable.activity_myorder_ordertype_fukuan);
                    orderStatusTv.setTextColor(SystemUtils.getColor2(R.color.theme));
                }
                statusCode=1;
                break;
            case "pdd":
                orderStatusTv.setText(order.getOrder_status_text());
                if ("5".equals(order.getOrder_status())) {
                    orderStatusRl.setBackgroundResource(R.drawable.activity_myorder_ordertype_wanchen);
                    orderStatusTv.setTextColor(SystemUtils.getColor2(R.color.myorder_yijiesuan_tv_bg));
                } else if ("4".equals(order.getOrder_status())) {
                    orderStatusRl.setBackgroundResource(R.drawable.activity_myorder_ordertype_shixiao);
                    orderStatusTv.setTextColor(SystemUtils.getColor2(R.color.black99));
                } else {
                    orderStatusRl.setBackgroundResource(R.drawable.activity_myorder_ordertype_fukuan);
                    orderStatusTv.setTextColor(SystemUtils.getColor2(R.color.theme));
                }
                statusCode=3;
                break;
            case "jd":
                orderStatusTv.setText(order.getOrder_status_text());
                if (18 == order.getOrder_code()) {
                    orderStatusRl.setBackgroundResource(R.drawable.activity_myorder_ordertype_wanchen);
                    orderStatusTv.setTextColor(SystemUtils.getColor2(R.color.myorder_yijiesuan_tv_bg));
                } else if (15 == order.getOrder_code() || 16 == order.getOrder_code() || 17 == order.getOrder_code()) {
                    orderStatusRl.setBackgroundResource(R.drawable.activity_myorder_ordertype_fukuan);
                    orderStatusTv.setTextColor(SystemUtils.getColor2(R.color.theme));
                } else {
                    orderStatusRl.setBackgroundResource(R.drawable.activity_myorder_ordertype_shixiao);
                    orderStatusTv.setTextColor(SystemUtils.getColor2(R.color.black99));
                }
                statusCode=2;
                break;
        }

        TextView goodsDes = (TextView) holder.getView(R.id.myOrder_goods_des);
        goodsDes.setText(order.getItem_title()); //宝贝标题
        TextView goodsPrice = (TextView) holder.getView(R.id.myOrder_goodsPrice_tv);
        goodsPrice.setText("￥" + order.getOrder_amount()); //订单金额
        TextView jsje = (TextView) holder.getView(R.id.myorder_jifen);
        String mjfsxje = "￥" + order.getFxje();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(mjfsxje);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.333f);
        // The span runs from index 1, so the leading ￥ keeps its normal size and only the amount
        // is scaled by 1.333. For example, "￥12.5" enlarges just "12.5".
        stringBuilder.setSpan(sizeSpan, 1, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        jsje.setText(stringBuilder);
        //预估返现金额
        if(order.getHb_money() == -1){
            orderTime.setVisibility(View.GONE);
        }else {
            orderTime.setVisibility(View.VISIBLE);
            orderTime.setText("红包预估返现：" + order.getHb_money() + "元");
        }
        //权益卡预估返现
        if(order.getQy_money() == -1){
            orderClear.setVisibility(View.GONE);
        }else {
            orderClear.setVisibility(View.VISIBLE);
            orderClear.setText("权益卡预估返现：" + order.getQy_money() + "元" );
        }
        TextView useHongbao = (TextView) holder.getView(R.id.myorder_usehongbao);
        // getIs_hb must not return null, because a switch on a null String throws
        // NullPointerException. Every value other than "2" hides the button.
        switch (order.getIs_hb()){ // 只有2时显示
            case "0":
            case "1":
            default:
                useHongbao.setVisibility(View.GONE);
                break;
            case "2":
                useHongbao.setText("使用红包");
                useHongbao.setVisibility(View.VISIBLE);
                useHongbao.setBackgroundResource(R.drawable.yuanjiao_filled_radius4);
                // The listener is attached only in the visible case. A hidden button may keep an
                // older listener but cannot be clicked while GONE.
                useHongbao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fourth argument tells the two buttons apart: 0 for the red packet
                        // here and 1 for the equity card below. statusCode is read when the click
                        // happens.
                        UseQuanActivity.start(context,order.getOrder_id(),statusCode,0,canUseQuan);
                    }
                });
                break;
        }

        TextView usequanyicard = (TextView) holder.getView(R.id.myorder_usequanyicard);
        switch (order.getIs_equity()){ // 只有2时显示
            case "0":
            case "1":
            case "3":
            default:
                usequanyicard.setVisibility(View.GONE);
                break;
            case "2":
                usequanyicard.setText("使用权益卡");
                usequanyicard.setVisibility(View.VISIBLE);
                usequanyicard.setBackgroundResource(R.drawable.bg_order_yuanjiao_filled_radius4);
                usequanyicard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same call as the red-packet button, but passes 1 to select the
                        // equity-card flow.
                        UseQuanActivity.start(context,order.getOrder_id(),statusCode,1,canUseQuan);
                    }
                });
                break;
        }
        TextView orderCopy = (TextView) holder.getView(R.id.myorder_copy_tv);
        //订单号的复制
        orderCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("订单号复制成功");
                // The toast is shown before the copy runs. The clip text is the order id under the
                // fixed label "label".
                ClipboardManager cm = (ClipboardManager) context
                        .getSystemService(context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("label", order.getOrder_id()));

            }
        });

    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setHasMoreFooter(boolean hasMoreFooter){
        this.hasMoreFooter = hasMoreFooter;
    }

    public void setShowTopLine(boolean showTopLine) {
        this.showTopLine = showTopLine;
    }

    @Override
    public int getItemCount() {
        // The footer is counted only when both conditions hold. For example, 5 orders with the
        // flag set give 6 rows, and position 5 is the footer. With 2 orders and the flag set,
        // there are just 2 rows.
        if(hasMoreFooter && orderList.size() >= 3) return orderList.size() + 1;
        return orderList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the list size exists only when getItemCount added the footer. Every
        // lower position is an order.
        if(position == orderList.size()){
            return viewTypeFooter;
        }
        return viewTypeOrder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
