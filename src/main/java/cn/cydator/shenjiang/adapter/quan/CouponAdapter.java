/*
 * Lists coupon tickets in a RecyclerView, each styled by its ticket type and status, with an
 * optional load-more footer once there are more than five tickets. onCreateViewHolder inflates
 * quan_item or footer_public by view type, and onBindViewHolder routes item positions to
 * bindTicket. bindTicket sets text, colours and backgrounds on the row through a chained UIHelper
 * and, for status 0 only, attaches a UseClickListener to the use_rl area. On a tap, that listener
 * either opens QuanOrderActivity for the ticket or shows a dialog with the spending condition.
 */
package cn.cydator.shenjiang.adapter.quan;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.QuanActivity;
import cn.cydator.shenjiang.activity.QuanOrderActivity;
import cn.cydator.shenjiang.bean.newbie.TicketInfo;
import cn.cydator.shenjiang.fragment.QuanFragment;
import cn.cydator.shenjiang.listener.SimpleCallback;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.DialogHelper;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.ArrayList;

public class CouponAdapter extends RecyclerView.Adapter {
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;  // 底部加载更多

    private ArrayList<TicketInfo.TicketInfoBean> tickets;
    private static final String TAG = "b";
    private QuanActivity activity;
    private QuanFragment fragment;
    /**
     * Combined with a count above five tickets, this decides whether getItemCount adds a footer
     * row.
     */
    private boolean footerEnabled = false; //是否加载更多

    public CouponAdapter(QuanActivity activity, ArrayList<TicketInfo.TicketInfoBean> tickets, QuanFragment fragment) {
        this.tickets = tickets;
        this.activity = activity;
        this.fragment = fragment;
    }

    private void bindTicket(RecyclerViewHolder holder, TicketInfo.TicketInfoBean ticket) {
        UIHelper h = new UIHelper(activity, holder.itemView);
        // Only the row at adapter position 0 shows first_item_view; every other row hides it with
        // GONE.
        h.setVisibility(R.id.first_item_view, holder.getAdapterPosition() == 0 ? View.VISIBLE : View.GONE);
        // Clears any listener left over from the ticket this recycled row showed before; only
        // status 0 below sets a new one, so used or invalid tickets cannot be tapped.
        holder.itemView.findViewById(R.id.use_rl).setOnClickListener(null);
        // Type 0 tickets show a money amount prefixed with ￥ and use smaller text; every other
        // type hides the amount and uses larger title text in a different colour.
        switch (ticket.getTicket_type()) {
            case 0:
                h.setText(R.id.monkeyTv, "￥" + ticket.getMoney())
                        .setVisibility(R.id.monkeyTv, View.VISIBLE)
                        .setText(R.id.quan_title_tv, ticket.getTitle())
                        .setTextColor(R.id.quan_title_tv, R.color.black66)
                        .setTextSize(R.id.quan_title_tv, 14)
                        .setText(R.id.quan_introduce_tv, ticket.getDesc())
                        .setTextSize(R.id.quan_introduce_tv, 10)
                        .setText(R.id.quan_time_tv, ticket.getUsabletime())
                        .setTextSize(R.id.quan_time_tv, 7)
                        .setImageResource(R.id.guoqi_iv, R.drawable.jijiangguoqi_huang);
                // Status 0 is the usable state: the expiry badge shows only when the expire text
                // is non-empty, and the use area becomes tappable. Statuses 1 and 2 grey out the
                // card as used or invalid. Any other status leaves these views as the recycled row
                // last set them.
                switch (ticket.getStatus()) {
                    case 0:
                        h.setVisibility(R.id.guoqi_iv, ticket.getExpire_text().equals("") ? View.GONE : View.VISIBLE)
                                .setTextColor(R.id.monkeyTv, R.color.discount_price_color)
                                .setText(R.id.use_notice_tv, "使用红包")
                                .setBackgroundResource(R.id.use_notice_tv, R.drawable.bg_quan_touse)
                                .setBackgroundResource(R.id.center_ll_bg, R.drawable.quan_bai)
                                .setOnClickListener2(R.id.use_rl, new UseClickListener(ticket, holder.getAdapterPosition()));
                        break;
                    case 1:
                        h.setTextColor(R.id.monkeyTv, R.color.black66)
                                .setText(R.id.use_notice_tv, "已使用")
                                .setBackgroundResource(R.id.use_notice_tv, R.drawable.bg_quan_nouse)
                                .setBackgroundResource(R.id.center_ll_bg, R.drawable.quan_hui);
                        break;
                    // Differs from status 1 only in the label text.
                    case 2:
                        h.setTextColor(R.id.monkeyTv, R.color.black66)
                                .setText(R.id.use_notice_tv, "已失效")
                                .setBackgroundResource(R.id.use_notice_tv, R.drawable.bg_quan_nouse)
                                .setBackgroundResource(R.id.center_ll_bg, R.drawable.quan_hui);
                        break;
                }
                break;
            default:
                // Non-zero types hide the amount, so monkeyTv's text and colour are not touched in
                // this branch.
                h.setVisibility(R.id.monkeyTv, View.GONE)
                        .setText(R.id.quan_title_tv, ticket.getTitle())
                        .setTextColor(R.id.quan_title_tv, R.color.quanyika_title_tv)
                        .setTextSize(R.id.quan_title_tv, 16)
                        .setText(R.id.quan_introduce_tv, ticket.getDesc())
                        .setTextSize(R.id.quan_introduce_tv, 12)
                        .setText(R.id.quan_time_tv, ticket.getUsabletime())
                        .setTextSize(R.id.quan_time_tv, 10)
                        .setBackgroundResource(R.id.guoqi_iv, R.drawable.jijiangguoqi_hei);
                // Same status rules as type 0, except that monkeyTv's colour is not changed
                // because the view is hidden.
                switch (ticket.getStatus()) {
                    case 0:
                        h.setVisibility(R.id.guoqi_iv, ticket.getExpire_text().equals("") ? View.GONE : View.VISIBLE)
                                .setText(R.id.use_notice_tv, "去使用")
                                .setBackgroundResource(R.id.use_notice_tv, R.drawable.bg_quan_quanyi)
                                .setBackgroundResource(R.id.center_ll_bg, R.drawable.quan_huang)
                                .setOnClickListener2(R.id.use_rl, new UseClickListener(ticket, holder.getAdapterPosition()));
                        break;
                    case 1:
                        h.setText(R.id.use_notice_tv, "已使用")
                                .setBackgroundResource(R.id.use_notice_tv, R.drawable.bg_quan_nouse)
                                .setBackgroundResource(R.id.center_ll_bg, R.drawable.quan_hui);
                        break;
                    case 2:
                        h.setText(R.id.use_notice_tv, "已失效")
                                .setBackgroundResource(R.id.use_notice_tv, R.drawable.bg_quan_nouse)
                                .setBackgroundResource(R.id.center_ll_bg, R.drawable.quan_hui);
                        break;
                }
                break;
        }
    }

    private boolean getFooterEnabled() {
        return footerEnabled;
    }

    /**
     * 使用按钮点击事件
     */
    class UseClickListener implements View.OnClickListener {
        /**
         * Both values are fixed when the row is bound; a new listener is built on every bind of a
         * usable ticket.
         */
        private TicketInfo.TicketInfoBean ticket;
        private int position;

        UseClickListener(TicketInfo.TicketInfoBean ticket, int position) {
            this.ticket = ticket;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Ticket type 0 acts according to use_type, type 1 always opens the order screen for
            // the ticket id, and other types do nothing on a tap.
            switch (ticket.getTicket_type()) {
                case 0:
                    // use_type 0 does nothing, 1 opens the order screen for this ticket id, and 2
                    // shows a one-button dialog saying that goods worth over_money must be bought
                    // and their receipt confirmed before withdrawing.
                    switch (ticket.getUse_type()) {
                        case 0:
                            break;
                        case 1:
                            QuanOrderActivity.start(activity, ticket.getTicket_id());
                            break;
                        case 2:
                            // The SimpleCallback passed here overrides no methods, so the sure
                            // button adds no action of its own in this class.
                            DialogHelper.showActionDialog(activity, "购买全场商品满" + ticket.getOver_money() + "元并确认收货才能提现哦！", R.layout.dialog_only_sure, R.id.my_dialog_title, 0, R.id.my_dialog_sure, new SimpleCallback() {
                            });
                            break;
                    }
                    break;
                case 1:
                    QuanOrderActivity.start(activity, ticket.getTicket_id());
                    break;
            }
        }
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    /**
     * Views are inflated against parent without being attached to it, so the RecyclerView adds
     * them itself while the layout params still come from parent.
     */
    public RecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        int layoutId = -1;
        switch (viewType) {
            case TYPE_ITEM:
                layoutId = R.layout.quan_item;
                break;
            case TYPE_FOOTER:
                layoutId = R.layout.footer_public;
                break;
        }
        View itemView = LayoutInflater.from(activity).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(activity, itemView);
    }

    /**
     * Footer rows need no binding; item positions index tickets directly because there is no
     * header row.
     */
    public void bindItemAt(RecyclerViewHolder h, int position) {
        switch (getItemViewType(position)) {
            case TYPE_FOOTER:
                break;
            case TYPE_ITEM:
                bindTicket(h, tickets.get(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        //判断Footer是否要加载
        if (tickets.size() > 5 && getFooterEnabled()) {
            // Six tickets with the footer enabled gives seven rows; with five or fewer tickets a
            // footer is never counted.
            return tickets.size() + 1;
        }
        return tickets.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only requested as the footer when getItemCount counted the extra row; an empty list has
        // a count of 0, so position 0 is never asked for.
        if (position == tickets.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemAt((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

}
