/*
 * Lists members with name, registration time, an amount and an avatar. A null or empty list is
 * replaced by one empty-state row; otherwise a footer row is appended unless noFooter is set.
 * getItemCount and getItemViewType share the rule that the footer sits at index members.size();
 * createHolder inflates a layout for the type and bindViewHolder fills it. Taps on a member row go
 * to listener when one is set.
 */
package cn.cydator.shenjiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.bean.ZhiTuiListBean;
import cn.cydator.shenjiang.listener.SelectionListener;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.image.ImageLoader;

import java.util.List;

public class ZhiTuiMemberAdapter extends RecyclerView.Adapter {

    private final int TYPE_EMPTY = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOT = 2;


    /**
     * Protected and not set by the constructor; while it is null, taps on rows do nothing.
     */
    protected SelectionListener listener;
    private Context context;
    private List<ZhiTuiListBean.User_listEntity> members;

    private boolean noFooter = false;


    public ZhiTuiMemberAdapter(Context context, List<ZhiTuiListBean.User_listEntity> members) {
        this.context = context;
        this.members = members;
    }

    private void bindMemberItem(RecyclerViewHolder holder, final ZhiTuiListBean.User_listEntity entity, final int position){
        TextView tv_name = (TextView) holder.findView(R.id.tv_name);
        TextView tv_time = (TextView) holder.findView(R.id.tv_time);
        TextView tv_money = (TextView) holder.findView(R.id.tv_money);
        ImageView iv_avater = (ImageView) holder.findView(R.id.iv_avater);
        tv_name.setText(entity.getUsername());
        tv_time.setText(entity.getRegtime());
        // An empty or null amount shows "0".
        tv_money.setText(TextUtils.isEmpty(entity.getYg_fenghong()) ? "0" : entity.getYg_fenghong());
        ImageLoader.getInstance().loadHeadIcon(context, entity.getLogo_img(), iv_avater);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound and reported as the member index,
                // since no header comes before the members.
                if(listener != null) listener.onSelected(position);
            }
        });
    }
    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        int layoutId = -1;
        switch (viewType) {
            case TYPE_EMPTY:
                layoutId = R.layout.nodata_page;
                break;
            case TYPE_ITEM:
                layoutId = R.layout.item_list_zhitui;
                break;

            case TYPE_FOOT:
                layoutId = R.layout.footer_public;
                break;

        }
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(context, view);
        return viewHolder;
    }

    public void bindViewHolder(RecyclerViewHolder holder, int position) {

        int type = getItemViewType(position);
        switch (type) {
            case TYPE_EMPTY:
                RelativeLayout nodata_rootview = (RelativeLayout) holder.findView(R.id.nodata_rootview);
                // The empty row forces its root visible and hides the retry text with INVISIBLE,
                // keeping its space.
                nodata_rootview.setVisibility(View.VISIBLE);
                TextView no_data_tv = (TextView) holder.findView(R.id.no_data_tv);
                no_data_tv.setText("暂无成员~");
                TextView try_again_tv = (TextView) holder.findView(R.id.try_again_tv);
                try_again_tv.setVisibility(View.INVISIBLE);
                break;
            case TYPE_ITEM:
                // Positions map directly to member indexes.
                bindMemberItem(holder, members.get(position), position);
                break;
            // Footer rows are left as inflated.
            default:
                break;
        }
    }

    public void setNoFooter(boolean noFooter) {
        this.noFooter = noFooter;
    }

    @Override
    public int getItemCount() {
        // A null list still gives one row, the empty page, matching the null check in
        // getItemViewType.
        if(members == null) return 1;
        if (members.size() == 0) {
            return 1;
        } else if (noFooter) {
            return members.size();
        } else {
            return members.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (members == null || members.size() == 0) {
            return TYPE_EMPTY;
        } else {
            if (position == members.size()) {
                return TYPE_FOOT;
            } else {
                return TYPE_ITEM;
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
