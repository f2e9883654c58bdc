/*
 * Feeds a RecyclerView with reward records, showing one empty-state row when the list is empty and
 * otherwise one row per reward plus an optional trailing footer row. getItemCount and
 * getItemViewType must agree on that layout, because the view type picks the layout in
 * createHolder and bindViewHolder binds by the same type. The tab held in callback decides whether
 * each reward row shows a purchase time. Subclasses supply retry, which the empty row calls when
 * tapped.
 */
package cn.cydator.shenjiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.RewardDetailActivity;
import cn.cydator.shenjiang.bean.RewardBean;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.List;

public abstract class RewardDetailAdapter extends RecyclerView.Adapter {

    private final int TYPE_ITEM = 0;
    private final int TYPE_FOOTER = 1;
    private final int TYPE_EMPTY = 2;

    private List<RewardBean.Reward> rewards;
    private Context context;
    /**
     * Number of footer rows added after the rewards; getItemCount and getItemViewType both add it,
     * so the footer sits at index rewards.size().
     */
    private final int TYPE_FOOTER_ALT = 1;
    private final int TYPE_FOOTER_EXTRA=1;
    /**
     * When true, getItemCount leaves out the footer row, so position rewards.size() is never
     * requested and no footer is drawn.
     */
    private boolean noFooter = false;
    private RewardDetailActivity.RewardTab callback;

    /**
     * Suffix appended to every amount; starts from RequestParams.getCoinName() and, after
     * setCurrencyUnit, applies only to rows bound from then on.
     */
    private String currencyUnit = RequestParams.getCoinName();

    public abstract void retry();

    public RewardDetailAdapter(Context context, List<RewardBean.Reward> rewards,RewardDetailActivity.RewardTab callback) {
               this.rewards = rewards;
               this.context = context;
               this.callback = callback;
    }
    public void setCallback(RewardDetailActivity.RewardTab callback){
        this.callback = callback;
    }
    /**
     * Fills one reward row with phone, status, amount plus unit and money status, then sets the
     * time line according to the tab in callback.
     */
    private void bindRewardItem(UIHelper helper,final int position,final RewardBean.Reward weight){
         helper.setText(R.id.tv_number,weight.getMobile())
                 .setText(R.id.tv_progress,weight.getStatus())
                 .setText(R.id.tv_money,weight.getMoney()+ currencyUnit)
                 .setText(R.id.tv_statues,weight.getMoney_status());
        // callback must be non-null here, since switching on a null enum throws
        // NullPointerException. Recycled rows keep their last visibility, so ALREADLY_ORDER sets
        // VISIBLE explicitly in case a REGISTER row hid the view; other tabs leave it as it was.
        switch(callback){
            case REGISTER:
                    helper.setVisibility(R.id.tv_time, View.GONE);

                break;
            case ALREADLY_ORDER:
                    helper.setText(R.id.tv_time,weight.getBuy_time())
                    .setVisibility(R.id.tv_time, View.VISIBLE);
                break;
            default:

                break;

        }

    }


    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        int layoutId = -1;
        switch (viewType) {
            case TYPE_EMPTY:
                layoutId = R.layout.nodata_page_search_db;
                break;
            case TYPE_ITEM:
                layoutId = R.layout.item_reward_detail;
                break;
            case TYPE_FOOTER:
                layoutId = R.layout.footer_public;
                break;

        }
        View view = LayoutInflater.from(context).inflate(layoutId, null, false);
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(context, view);
        return viewHolder;
    }

    public void bindViewHolder(RecyclerViewHolder holder, int position) {
        UIHelper helper = new UIHelper(context, holder.itemView);
        // The type is recomputed from position, so footer rows fall to the default branch and stay
        // as inflated.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_EMPTY:
                helper.setText(R.id.no_data_tv, "暂时没有相关记录哦～")
                        .setOnClickListener2(R.id.nodata_rootview, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                retry();
                            }
                        });
                break;
            case TYPE_ITEM:
                // Item positions map directly to rewards indexes because no header row comes
                // before them.
                RewardBean.Reward reward = rewards.get(position);
                bindRewardItem(helper,position,reward);

                break;
            default:
                break;
        }
    }


    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    public void setNoFooter(boolean noFooter) {
        this.noFooter = noFooter;
    }

    @Override
    public int getItemCount() {
        // Example: 3 rewards give 4 rows with the footer at index 3, or 3 rows with noFooter; an
        // empty list gives 1 row for the empty page.
        if(rewards.size() == 0) return 1;
        else if(noFooter) return rewards.size();
        else return rewards.size() + TYPE_FOOTER_ALT;

    }


    @Override
    public int getItemViewType(int position) {
        if (rewards == null || rewards.size() == 0) {
            return TYPE_EMPTY;
        } else {
            // rewards.size() + 1 - 1 is the index just past the last reward, e.g. 3 for three
            // rewards.
            if (position == rewards.size() + TYPE_FOOTER_ALT - 1) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }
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
