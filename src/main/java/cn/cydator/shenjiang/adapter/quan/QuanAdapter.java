/*
 * Shows a list of tickets (red packets and benefit cards) as RecyclerView rows, with an optional
 * trailing footer row, and lets the user apply an unused ticket to the order held by the hosting
 * UseQuanActivity. bindItem sends each data position to bindTicket, which styles the row by ticket
 * type and status and attaches a UseClickListener only to unused tickets. On a click, the listener
 * shows a confirmation dialog through DialogHelper. On confirm it sends a request through
 * ApiClient with the activity's order id and type, then shows a success dialog. After success,
 * finishOnUse decides whether to post UseTicketSuccess and finish, or to return to QuanActivity.
 */
package cn.cydator.shenjiang.adapter.quan;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.QuanActivity;
import cn.cydator.shenjiang.activity.UseQuanActivity;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.bean.UseQuanyikaBean;
import cn.cydator.shenjiang.bean.eventBus.UseTicketSuccess;
import cn.cydator.shenjiang.bean.newbie.DuiHuanHongbaoBean;
import cn.cydator.shenjiang.bean.newbie.TicketInfo;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.listener.SimpleCallback;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.DialogHelper;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 描述：优惠券   使用 的RecyclerView适配器
 */

public class QuanAdapter extends RecyclerView.Adapter {
    private static final String TAG = "c";

    private UseQuanActivity activity;
    /**
     * The list passed to the constructor is kept as the adapter's data, and adapter positions
     * index it directly.
     */
    private ArrayList<TicketInfo.TicketInfoBean> tickets;
    /**
     * Read only after a successful use. When true, the adapter posts UseTicketSuccess on EventBus
     * and finishes the activity; when false, it starts QuanActivity with FLAG_ACTIVITY_CLEAR_TOP.
     */
    private boolean finishOnUse;

    public QuanAdapter(UseQuanActivity activity, ArrayList<TicketInfo.TicketInfoBean> tickets, boolean finishOnUse) {
        this.tickets = tickets;
        this.activity = activity;
        this.finishOnUse = finishOnUse;
    }

    /**
     * View type constants. getItemViewType returns FOOTER_TYPE only for the position equal to
     * tickets.size(), and that position exists only when getItemCount adds the extra row.
     */
    private final int ITEM_TYPE = 1;//normal_list
    private final int FOOTER_TYPE = 2;

    /**
     * Starts false and is changed only through setShowFooter. It adds a row only when there are
     * more than 5 tickets.
     */
    private boolean showFooter = false;

    private boolean isFooterShown() {
        return showFooter;
    }

    /**
     * Maps the view type to a layout and wraps the view in a RecyclerViewHolder. Inflating with
     * attachToRoot false leaves attaching the view to the RecyclerView itself.
     */
    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        int layoutId = -1;
        switch (viewType) {
            case ITEM_TYPE:
                layoutId = R.layout.quan_item;
                break;
            case FOOTER_TYPE:
                layoutId = R.layout.footer_public;
                break;
        }

        View view = LayoutInflater.from(activity).inflate(layoutId, parent, false);

        return new RecyclerViewHolder(activity, view);
    }


    /**
     * The footer row has no ticket behind it, so binding stops there. Because the footer is always
     * last, item positions map one-to-one onto the tickets list.
     */
    public void bindItem(RecyclerViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType != ITEM_TYPE)
            return;
        TicketInfo.TicketInfoBean t = tickets.get(position);
        bindTicket(holder, t);
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RecyclerViewHolder) holder, position);
    }

    /**
     * Example: 6 tickets with the footer on gives 7 rows, and position 6 is the footer. With 5
     * tickets, the count stays 5 even when the footer is on.
     */
    @Override
    public int getItemCount() {
        //只有数据量大于5且开启底部时,才多出一项显示底部
        return tickets.size() > 5 && isFooterShown() ? tickets.size() + 1 : tickets.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 6 tickets, position 6 is the footer and positions 0 to 5 are tickets.
        return position == tickets.size() ? FOOTER_TYPE : ITEM_TYPE;
    }

    /**
     * Rows are recycled, so first_item_view is hidden and the use_rl listener is cleared before
     * rebinding. Without the clear, a used or expired row could keep the click listener of an
     * unused ticket it showed earlier.
     */
    private void bindTicket(RecyclerViewHolder holder, TicketInfo.TicketInfoBean t) {
        UIHelper uiHelper = new UIHelper(activity, holder.itemView);
        int adapterPositon = holder.getAdapterPosition();
        uiHelper.setVisibility(R.id.first_item_view, View.GONE);
        holder.itemView.findViewById(R.id.use_rl).setOnClickListener(null);
        UIHelper tempHelper;
        UseClickListener onClickListener;
        //票类型：0 = 红包, 1 = 权益卡
        if (t.getTicket_type() == 0) {
            // Red packet styling: the amount is shown with a ￥ prefix, the title is in black66,
            // and the fonts are smaller (14/10/7). The yellow expiry badge is set as an image
            // resource.
            tempHelper = uiHelper
                    .setText(R.id.monkeyTv, "￥" + t.getMoney()).setVisibility(R.id.monkeyTv, View.VISIBLE)
                    .setText(R.id.quan_title_tv, t.getTitle()).setTextColor(R.id.quan_title_tv, R.color.black66).setTextSize(R.id.quan_title_tv, 14)
                    .setText(R.id.quan_introduce_tv, t.getDesc()).setTextSize(R.id.quan_introduce_tv, 10)
                    .setText(R.id.quan_time_tv, t.getUsabletime()).setTextSize(R.id.quan_time_tv, 7)
                    .setImageResource(R.id.guoqi_iv, R.drawable.jijiangguoqi_huang);
            //状态：0 = 未使用，1 = 已使用，2 = 已失效
            switch (t.getStatus()) {
                case 0:
                    // The expiry badge is shown only when expire_text is non-empty; an empty
                    // string hides it.
                    tempHelper.setVisibility(R.id.guoqi_iv, t.getExpire_text().equals("") ? View.GONE : View.VISIBLE)
                            .setTextColor(R.id.monkeyTv, R.color.discount_price_color)
                            .setText(R.id.use_notice_tv, "使用红包").setBackgroundResource(R.id.use_notice_tv, R.drawable.bg_quan_touse).setBackgroundResource(R.id.center_ll_bg, R.drawable.quan_bai);
                    // Only unused tickets get a listener. Statuses 1 and 2, and any unknown
                    // status, return before the listener is attached at the end, so those rows
                    // stay unclickable.
                    onClickListener = new UseClickListener(t, holder.getAdapterPosition());
                    break;
                case 1:
                    tempHelper.setTextColor(R.id.monkeyTv, R.color.black66)
                            .setText(R.id.use_notice_tv, "已使用").setBackgroundResource(R.id.use_notice_tv, R.drawable.bg_quan_nouse).setBackgroundResource(R.id.center_ll_bg, R.drawable.quan_hui);
                    return;
                case 2:
                    tempHelper.setTextColor(R.id.monkeyTv, R.color.black66)
                            .setText(R.id.use_notice_tv, "已失效").setBackgroundResource(R.id.use_notice_tv, R.drawable.bg_quan_nouse).setBackgroundResource(R.id.center_ll_bg, R.drawable.quan_hui);
                    return;
                default:
                    return;
            }
        } else {
            // Any ticket type other than 0 takes this branch. It hides the amount, uses the
            // benefit card title colour and larger fonts (16/12/10), and sets the black expiry
            // badge as the view background rather than as an image.
            tempHelper = uiHelper.setVisibility(R.id.monkeyTv, View.GONE).setText(R.id.quan_title_tv, t.getTitle())
                    .setTextColor(R.id.quan_title_tv, R.color.quanyika_title_tv).setTextSize(R.id.quan_title_tv, 16)
                    .setText(R.id.quan_introduce_tv, t.getDesc()).setTextSize(R.id.quan_introduce_tv, 12)
                    .setText(R.id.quan_time_tv, t.getUsabletime()).setTextSize(R.id.quan_time_tv, 10)
                    .setBackgroundResource(R.id.guoqi_iv, R.drawable.jijiangguoqi_hei);
            //状态：   0 = 未使用，    1 = 已使用，  2 = 已失效
            switch (t.getStatus()) {
                case 0:
                    tempHelper.setVisibility(R.id.guoqi_iv, t.getExpire_text().equals("") ? View.GONE : View.VISIBLE)
                            .setText(R.id.use_notice_tv, "去使用")
                            .setBackgroundResource(R.id.use_notice_tv, R.drawable.bg_quan_quanyi).setBackgroundResource(R.id.center_ll_bg, R.drawable.quan_huang);
                    // The benefit card's unused state uses the yellow background and the "去使用"
                    // label; used and expired states share the grey styling with red packets.
                    onClickListener = new UseClickListener(t, holder.getAdapterPosition());
                    break;
                case 1:
                    tempHelper.setText(R.id.use_notice_tv, "已使用").setBackgroundResource(R.id.use_notice_tv, R.drawable.bg_quan_nouse).setBackgroundResource(R.id.center_ll_bg, R.drawable.quan_hui);
                    return;
                case 2:
                    tempHelper.setText(R.id.use_notice_tv, "已失效").setBackgroundResource(R.id.use_notice_tv, R.drawable.bg_quan_nouse).setBackgroundResource(R.id.center_ll_bg, R.drawable.quan_hui);
                    return;
                default:
                    return;
            }
        }
        // Reached only from the two status-0 cases, so onClickListener is always assigned here.
        tempHelper.setOnClickListener2(R.id.use_rl, onClickListener);
    }

    /**
     * 券的"使用"点击事件
     */
    class UseClickListener implements View.OnClickListener {

        /**
         * The ticket is captured when the row is bound. The confirm callbacks read ticket_id from
         * it, so the request targets the ticket shown at that moment.
         */
        private TicketInfo.TicketInfoBean t;
        private int position;

        UseClickListener(TicketInfo.TicketInfoBean t, int position) {
            this.t = t;
            this.position = position;
        }

        /**
         * Each accepted case fills the dialog's host, message, layout, cancel-button id and
         * confirm callback, and the single showActionDialog call at the end displays it. Cases
         * that cannot be used return without any dialog.
         */
        @Override
        public void onClick(View v) {
            UseQuanActivity activity;
            String msg;
            int layoutId;
            int btcancleId;
            SimpleCallback callback;
            switch (t.getTicket_type()) {
                //票类型：0 = 红包, 1 = 权益卡
                case 0://红包类型
                    // Use type 1 gives a confirm/cancel dialog whose confirm redeems the packet.
                    // Use type 2 only shows an information message. Any other use type returns
                    // without showing a dialog.
                    if (t.getUse_type() == 1) {
                        activity = QuanAdapter.this.activity;
                        msg = "是否确定使用该红包？";
                        layoutId = R.layout.dialog_quan;
                        btcancleId = R.id.my_dialog_cancle;
                        callback = new SimpleCallback() {
                            @Override
                            public void onFinish() {
                                //使用该红包
                                RequestParams params = new RequestParams();
                                // The request carries the user token, storagePath as device_id,
                                // the server time, this ticket's id, and the order id and order
                                // type taken from the hosting activity.
                                params.addParam("user_token", params.getUserToken())
                                        .addParam("device_id", AppConstants.ItemConstants.storagePath).addParam("stime", RequestParams.getServerTime())
                                        .addParam("ticket_id", t.getTicket_id())
                                        .addParam("order_id", QuanAdapter.this.activity.getOrderId()).addParam("type", QuanAdapter.this.activity.getOrderType());
                                // LoadingSubscriber shows "红包兑换中" while the request runs. On
                                // success, the response is logged as JSON and a sure-only dialog
                                // announces success.
                                ApiClient.getInstance().duiHuanHongbao(params.toParamString(), new LoadingSubscriber<DuiHuanHongbaoBean>(QuanAdapter.this.activity, "红包兑换中") {
                                    @Override
                                    public void onSuccess(DuiHuanHongbaoBean duiHuanHongbaoBean) {
                                        LogUtils.info(TAG, new Gson().toJson(duiHuanHongbaoBean));
                                        DialogHelper.showActionDialog(QuanAdapter.this.activity, "恭喜您，红包使用成功！", R.layout.dialog_only_sure, R.id.my_dialog_title, 0, R.id.my_dialog_sure, new SimpleCallback() {
                                            @Override
                                            public void onFinish() {
                                                // Posting UseTicketSuccess before finish() lets
                                                // EventBus subscribers react while this screen
                                                // closes. FLAG_ACTIVITY_CLEAR_TOP removes the
                                                // activities above QuanActivity when one is already
                                                // in the task.
                                                if (finishOnUse) {
                                                    EventBus.getDefault().post(new UseTicketSuccess());
                                                    QuanAdapter.this.activity.finish();
                                                } else {
                                                    Intent intent = new Intent(QuanAdapter.this.activity, QuanActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    QuanAdapter.this.activity.startActivity(intent);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(String code, String msg) {

                                    }
                                });
                            }
                        };
                    } else if (t.getUse_type() == 2) {
                        activity = QuanAdapter.this.activity;
                        // Informational only. Example: over_money 50 gives
                        // "购买全场商品满50元并确认收货才能提现哦！". A cancel id of 0 and an empty SimpleCallback
                        // leave only the sure button, with no request behind it.
                        msg = "购买全场商品满" + t.getOver_money() + "元并确认收货才能提现哦！";
                        layoutId = R.layout.dialog_only_sure;
                        btcancleId = 0;
                        callback = new SimpleCallback() {
                        };
                    } else return;
                    break;
                case 1://权益卡类型
                    activity = QuanAdapter.this.activity;
                    msg = "确定对订单使用该权益卡?";
                    layoutId = R.layout.dialog_quan;
                    btcancleId = R.id.my_dialog_cancle;
                    // Confirming sends useQuanyika with the same parameter set as the red packet
                    // request; the success dialog is then built by hand instead of through
                    // DialogHelper.
                    callback = new SimpleCallback() {
                        @Override
                        public void onFinish() {
                            //使用权益卡
                            RequestParams params = new RequestParams();
                            params.addParam("user_token", params.getUserToken()).addParam("device_id", AppConstants.ItemConstants.storagePath)
                                    .addParam("stime", RequestParams.getServerTime())
                                    .addParam("ticket_id", t.getTicket_id())
                                    .addParam("order_id", QuanAdapter.this.activity.getOrderId()).addParam("type", QuanAdapter.this.activity.getOrderType());
                            ApiClient.getInstance().useQuanyika(params.toParamString(), new LoadingSubscriber<UseQuanyikaBean>(QuanAdapter.this.activity, "数据加载中...") {
                                @Override
                                public void onSuccess(UseQuanyikaBean useQuanyikaBean) {
                                    LogUtils.info(TAG, new Gson().toJson(useQuanyikaBean));


                                    final AlertDialog dialog = new AlertDialog.Builder(QuanAdapter.this.activity).create();
                                    // Touches outside the dialog do not dismiss it, so the success
                                    // result is shown until the sure button is pressed.
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                    View messageDialogView = LayoutInflater.from(QuanAdapter.this.activity).inflate(R.layout.dialog_success_quanyika, null);

                                    Window window = dialog.getWindow();
                                    // A transparent window background lets the custom layout
                                    // supply its own shape.
                                    window.setBackgroundDrawableResource(android.R.color.transparent);
                                    //在AlertDialog.show()之后设置内容视图
                                    window.setContentView(messageDialogView);
                                    window.setGravity(Gravity.CENTER);
                                    WindowManager.LayoutParams params = window.getAttributes();
                                    // The width is fixed to the dp_270 dimension converted to
                                    // pixels; the height is left as the window already had it.
                                    params.width = QuanAdapter.this.activity.getResources().getDimensionPixelSize(R.dimen.dp_270);
                                    window.setAttributes(params);
                                    TextView my_dialog_title = (TextView) messageDialogView.findViewById(R.id.my_dialog_title);
                                    // Cashback type 1 colours only the gains figure. Example: if
                                    // gains prints as "2.5", the text is "收益增加2.5" and the span
                                    // covers indexes 4 to 7.
                                    if (useQuanyikaBean.getCashback_type() == 1) {
                                        String gains = useQuanyikaBean.getGains() + "";
                                        SpannableStringBuilder ssb = new SpannableStringBuilder("收益增加" + gains);
                                        ssb.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.myorder_fanli_tv_bg)), "收益增加".length(), ("收益增加" + gains).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        my_dialog_title.setText(ssb);
                                    } else {
                                        // Other cashback types show both the bonus rate and the
                                        // gains. Example: scale 10 and gains 3 give
                                        // "订单返现加成10%，收益增加3". The first span covers 6 to 9 ("10%")
                                        // and the second covers 14 to 15 ("3").
                                        String scale = useQuanyikaBean.getScale() + "%";
                                        String gains = useQuanyikaBean.getGains() + "";
                                        SpannableStringBuilder ssb = new SpannableStringBuilder("订单返现加成" + scale + "，收益增加" + gains);
                                        ssb.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.myorder_fanli_tv_bg)), "订单返现加成".length(), ("订单返现加成" + scale).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        ssb.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.myorder_fanli_tv_bg)), ("订单返现加成" + scale + "，收益增加").length(), ("订单返现加成" + scale + "，收益增加" + gains).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        my_dialog_title.setText(ssb);
                                    }
                                    messageDialogView.findViewById(R.id.my_dialog_sure).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The dialog is cancelled before navigating, so it
                                            // does not stay attached to an activity that is
                                            // finishing or being covered.
                                            dialog.cancel();
                                            if (finishOnUse) {
                                                EventBus.getDefault().post(new UseTicketSuccess());
                                                QuanAdapter.this.activity.finish();
                                            } else {
                                                Intent intent = new Intent(QuanAdapter.this.activity, QuanActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                QuanAdapter.this.activity.startActivity(intent);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(String code, String msg) {

                                }
                            });
                        }
                    };
                    break;
                default:
                    return;
            }
            // This is the only place a dialog is shown for a click. Branches that returned earlier
            // never reach it.
            DialogHelper.showActionDialog(activity, msg, layoutId, R.id.my_dialog_title, btcancleId, R.id.my_dialog_sure, callback);
        }
    }
}
