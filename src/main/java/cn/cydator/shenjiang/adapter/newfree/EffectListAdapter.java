/*
 * Lists free-order records with two extra states: a single no-data row when the list is null or
 * empty, and a trailing footer row when the caller flags more pages. getItemCount and
 * getItemViewType must agree on these rules, because onCreateViewHolder inflates by view type and
 * onBindViewHolder reads records only for item rows. The caller toggles the footer through
 * setHasMore and then has to notify the adapter itself.
 */
package cn.cydator.shenjiang.adapter.newfree;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.bean.newfree.EffectBean;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.image.ImageLoader;

import java.util.List;

/**
 * 免单列表
 */

public class EffectListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * View-type codes that getItemViewType returns and that inflating and binding switch on.
     */
    private final int TYPE_EMPTY = 0;

    private final int TYPE_ITEM = 1;

    private final int TYPE_FOOTER = 2;

    private Context context;
    private List<EffectBean.Record_listEntity> records;

    public EffectListAdapter(Context context, List<EffectBean.Record_listEntity> records) {
        this.context = context;
        this.records = records;
    }

    private void bindRecord(RecyclerViewHolder holder, EffectBean.Record_listEntity entity, int position) {
        ImageView imgSource = holder.findView(R.id.img_source);
        ImageView imgLogo = holder.findView(R.id.img_logo);
        TextView tvTime = holder.findView(R.id.tv_time);
        TextView tvOrderNum = holder.findView(R.id.tv_order_num);
        TextView tvPayMoney = holder.findView(R.id.tv_pay_money);
        TextView tvButieMoney = holder.findView(R.id.tv_butie_money);
        // The numeric platform type is turned into a string to look up its icon resource.
        imgSource.setImageResource(RequestParams.getPlatformIconById("" + entity.getType()));
        ImageLoader.getInstance().loadGlideImage(context, entity.getImage(), imgLogo);
        // The tab characters indent the order time. The amount gets a yuan prefix, and the subsidy
        // line shows the server's text unchanged.
        tvTime.setText("\t\t 下单时间：" + entity.getOrdertime());
        tvOrderNum.setText("订单编号：" + entity.getOrder_id());
        tvPayMoney.setText("付款金额：¥" + entity.getOrder_amount());
        tvButieMoney.setText(entity.getWhy());
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = -1;
        switch (viewType) {
            case TYPE_EMPTY:
                layoutId = R.layout.nodata_page;
                break;
            case TYPE_ITEM:
                layoutId = R.layout.item_effect;
                break;
            case TYPE_FOOTER:
                layoutId = R.layout.footer_public;
                break;
            default:
                break;
        }
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(context, view);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            // The empty row forces its root visible and sets the message. It hides the retry label
            // with INVISIBLE, which keeps the label's space in the layout.
            case TYPE_EMPTY:
                RelativeLayout nodata_rootview = holder.findView(R.id.nodata_rootview);
                nodata_rootview.setVisibility(View.VISIBLE);
                TextView no_data_tv = holder.findView(R.id.no_data_tv);
                no_data_tv.setText("暂无数据~");
                TextView try_again_tv = holder.findView(R.id.try_again_tv);
                try_again_tv.setVisibility(View.INVISIBLE);
                break;
            case TYPE_ITEM:
                // Item positions map one to one onto records, since no header precedes them.
                EffectBean.Record_listEntity record = records.get(position);
                bindRecord(holder, record, position);
                break;
            case TYPE_FOOTER:
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both yield one empty row.
        if (records != null) {
            if (records.size() == 0) {
                //显示nodata界面
                return 1;
            } else {
                // The footer is added only when hasMore is set and there are at least three
                // records. Two records with hasMore give 2 rows; five records give 6.
                if (hasMore && records.size() >= 3) {
                    return records.size() + 1;
                }
                return records.size();
            }
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (records == null || records.size() == 0) {
            return TYPE_EMPTY;
        }
        // With n records the footer sits at position n, just past the last item.
        if (position == records.size()) return TYPE_FOOTER;
        else return TYPE_ITEM;
    }

    /**
     * 是否还有更多
     */
    private boolean hasMore = false;
    /**
     * Only changes the flag; the row count changes once the caller notifies the adapter.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
