/*
 * Shows a user's invite records in a RecyclerView, or one empty-state row when the list has no
 * entries. getItemCount and getItemViewType both look only at the list size, so they agree on
 * which mode applies. The RecyclerView callbacks hand off to createHolder, which picks the layout
 * for the view type, and to bindViewHolder, which fills each row. bindViewHolder routes real
 * records to bindInviteItem, and fills the empty layout with a fixed prompt message.
 */
package cn.cydator.shenjiang.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.bean.InviteFriendGetMonkeyBean;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;

import java.util.List;

public class InviteFriendAdapter extends RecyclerView.Adapter {
    /**
     * Kept as the reference passed in, not a copy. getItemCount reads its size on every call, so
     * the caller can change the list and then notify the adapter.
     */
    private List<InviteFriendGetMonkeyBean.MyInviteListBean> inviteList;
    private Activity activity;
    private final int viewTypeItem = 0;
    private final int viewTypeEmpty = 1;
    private boolean showFooter = false;

    public InviteFriendAdapter(Activity activity, List<InviteFriendGetMonkeyBean.MyInviteListBean> inviteList) {
        this.activity = activity;
        this.inviteList = inviteList;
    }

    public RecyclerViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        // Stays -1 only for an unknown view type. getItemViewType returns only viewTypeItem or
        // viewTypeEmpty, so one of the two cases always runs.
        int layoutId = -1;
        switch (viewType) {
            case viewTypeItem:
                layoutId = R.layout.myinvitefriendall_item;
                break;
            case viewTypeEmpty:
                layoutId = R.layout.nodata_page;
                break;
            default:
                break;
        }
        View view = LayoutInflater.from(activity).inflate(layoutId, viewGroup, false);
        return new RecyclerViewHolder(activity, view);
    }

    public void bindViewHolder(RecyclerViewHolder holder, int position) {
        int type = getItemViewType(position);

        switch (type) {
            case viewTypeItem:
                // Position indexes the list directly. This is valid because the item type appears
                // only when the list is non-empty, and the row count then equals the list size.
                bindInviteItem(holder, inviteList.get(position), position);
                break;
            case viewTypeEmpty://显示空布局
                // The nodata layout is also used elsewhere, so the root is made visible and the
                // retry text is hidden here rather than relying on the layout's defaults.
                holder.getView(R.id.nodata_rootview).setVisibility(View.VISIBLE);
                holder.getView(R.id.try_again_tv).setVisibility(View.INVISIBLE);
                TextView noDataTv = (TextView) holder.getView(R.id.no_data_tv);
                noDataTv.setText("您没有邀请记录，快去邀请好友吧~");
                break;
            default:
                break;
        }
    }

    public void bindInviteItem(RecyclerViewHolder holder, final InviteFriendGetMonkeyBean.MyInviteListBean bean, int position) {
        TextView phone = (TextView) holder.getView(R.id.myinvitefriend_phone_tv);
        phone.setText(bean.getNickname());
        TextView monkey = (TextView) holder.getView(R.id.myinvitefriend_monkey_tv);
        monkey.setText(bean.getMoney());
        LinearLayout holderView = (LinearLayout) holder.getView(R.id.myinvitefriend_root_view);
        // Rows alternate background by position. Positions 0 and 2 get white, and positions 1 and
        // 3 get invite_friend_dengji_bg.
        holderView.setBackgroundResource(position % 2 == 0 ? R.color.white : R.color.invite_friend_dengji_bg);
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so the empty layout can be shown. For example, size
        // 0 gives a count of 1, and position 0 gets viewTypeEmpty.
        if (inviteList.size() == 0) {
            return 1;
        }
        return inviteList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (inviteList.size() == 0) {
            return viewTypeEmpty;
        }

        return viewTypeItem;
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
