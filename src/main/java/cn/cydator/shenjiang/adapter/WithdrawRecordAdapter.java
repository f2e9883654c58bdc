/*
 * Renders withdrawal history as an expandable list whose group rows and child rows are both bound
 * from the same record type. The group shows amount, time and status; the child shows the payout
 * account and any failure reason. Menus passed to addMenus collect in a list held by the adapter.
 */
package cn.cydator.shenjiang.adapter;

import android.content.Context;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseListAdapter;
import cn.cydator.shenjiang.base.CommonViewHolder;
import cn.cydator.shenjiang.bean.WithdrawRecoedsBean;
import cn.cydator.shenjiang.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录列表的适配器
 *
 */
public class WithdrawRecordAdapter extends BaseListAdapter<WithdrawRecoedsBean.WithdrawHistoryBean, WithdrawRecoedsBean.WithdrawHistoryBean> {

    private List<WithdrawRecoedsBean.CustomMenuBean> menus = new ArrayList<>();

    public WithdrawRecordAdapter(Context context, List sources, int groupResId, int childResId) {
        super(context, sources, groupResId, childResId);
    }

    @Override
    public void bindChildView(CommonViewHolder holder, int groupPosition, int childPosition, boolean isLastChild, WithdrawRecoedsBean.WithdrawHistoryBean member) {
        holder.setText(R.id.tv_account, member.getCashout_account());
        //判断是不是有失败原因
        if (!StringUtils.isEmpty(member.getWhy())) //有失败原因时展示失败原因
        {
            // A reason is shown only when getWhy is non-empty, together with its divider line.
            holder.setVisibility(R.id.layout_reason, View.VISIBLE)
                    .setVisibility(R.id.line_reason, View.VISIBLE).setText(R.id.tv_fail_reason, member.getWhy());
        } else {
            // Both the reason block and its divider are hidden, so a recycled row from a failed
            // record does not keep showing an old reason.
            holder.setVisibility(R.id.layout_reason, View.GONE)
                    .setVisibility(R.id.line_reason, View.GONE);
        }
    }


    @Override
    public void bindGroupView(CommonViewHolder holder, int groupPosition, boolean isExpanded, WithdrawRecoedsBean.WithdrawHistoryBean entity) {

        // The arrow follows the expanded state and points up while the group is open.
        holder.setImageResource(R.id.groupIndicator, isExpanded ? R.drawable.group_btn_arrow_up : R.drawable.group_btn_arrow_down);
        // Any amount containing a minus sign, e.g. "-50.00", uses discount_price_color; other or
        // null amounts use black66.
        boolean onLessZero = entity.getMoney() != null && entity.getMoney().contains("-");

        holder.setText(R.id.tv_money, entity.getMoney()).setTextColor(R.id.tv_money, onLessZero ? R.color.discount_price_color : R.color.black66)
                .setText(R.id.tv_time, entity.getAddtime())
                .setText(R.id.tv_result, entity.getStatus());

    }

    //添加自定义菜单
    public void addMenus(List<WithdrawRecoedsBean.CustomMenuBean> newMenus) {
        // Appends to the existing menus; earlier ones are kept.
        menus.addAll(newMenus);
    }


}
