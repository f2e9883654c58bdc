/*
 * Binds profit-detail records to an expandable list through BaseListAdapter, with
 * ProfitsList.MingxiListBean entries as groups and ProfitsDetail entries as their children. Group
 * rows show a title, source, amount and time with an expand arrow. Child rows add the group's
 * order id and amount beside the child's own referrer and user name.
 */
package cn.cydator.shenjiang.adapter;

import android.content.Context;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseListAdapter;
import cn.cydator.shenjiang.base.CommonViewHolder;
import cn.cydator.shenjiang.bean.profitsDetail.ProfitsDetail;
import cn.cydator.shenjiang.bean.profitsDetail.ProfitsList;
import cn.cydator.shenjiang.utils.common.StringUtils;

import java.util.List;

public class ProfitDetailAdapter extends BaseListAdapter<ProfitsDetail, ProfitsList.MingxiListBean> {

    public ProfitDetailAdapter(Context context, List data, int groupLayout, int childLayout) {
        super(context, data, groupLayout, childLayout);
    }

    @Override
    public void bindChildView(CommonViewHolder holder, int groupPosition, int chilePosition, boolean isLastChild, ProfitsDetail item) {
        // The order number and amount shown in the child come from its parent group, not from the
        // child record.
        ProfitsList.MingxiListBean groupItem = getItem(groupPosition);
        // The referrer and friend rows, each with its divider line, are hidden when the matching
        // text is empty.
        holder.setText(R.id.tv_type, item.getDaili_tjr())
                .setVisibility(R.id.ll_type, StringUtils.isEmpty(item.getDaili_tjr()) ? View.GONE : View.VISIBLE)
                .setVisibility(R.id.line_type, StringUtils.isEmpty(item.getDaili_tjr()) ? View.GONE : View.VISIBLE)
                .setText(R.id.tv_subTitle, "金额")
                .setText(R.id.tv_taobao_order_num, groupItem.getOrder_id())
                .setText(R.id.tv_friend, item.getUsername())
                .setVisibility(R.id.ll_friends, StringUtils.isEmpty(item.getUsername()) ? View.GONE : View.VISIBLE)
                .setVisibility(R.id.line_friends, StringUtils.isEmpty(item.getUsername()) ? View.GONE : View.VISIBLE)
                .setText(R.id.tv_jifenbao, groupItem.getPub_value());

    }

    @Override
    public void bindGroupView(CommonViewHolder holder, int groupPosition, boolean isExpanded, ProfitsList.MingxiListBean item) {
        // The arrow shows only when is_open equals "1", and null or any other value hides it; an
        // amount containing a minus sign, such as "-12.50", is colored with discount_price_color,
        // and others with black66.
        holder.setImageResource(R.id.groupIndicator, isExpanded ? R.drawable.group_btn_arrow_up : R.drawable.group_btn_arrow_down)
                .setText(R.id.tv_profit_type, item.getEvent_title())
                .setVisibility(R.id.groupIndicator, "1".equals(item.getIs_open()) ? View.VISIBLE : View.GONE)
                .setText(R.id.tv_order_num, item.getSource())
                .setText(R.id.tv_money, item.getPub_value())
                .setTextColor(R.id.tv_money, item.getPub_value() != null && item.getPub_value().contains("-") ? R.color.discount_price_color : R.color.black66)//负数金额使用不同颜色
                .setText(R.id.tv_time, item.getAddtime());
    }
}
