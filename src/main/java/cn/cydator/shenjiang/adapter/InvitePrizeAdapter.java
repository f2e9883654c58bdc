/*
 * Shows one row per invited user with an avatar, a finish mark, a nickname and a status text.
 * Every position uses the same layout, since getItemViewType keeps the default single type.
 * onBindViewHolder fills each row from userList at the same index.
 */
package cn.cydator.shenjiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.bean.newbie.InvitePrizeBean;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.GlideHelper;

import java.util.ArrayList;

public class InvitePrizeAdapter extends RecyclerView.Adapter{

    private Context context;
    private ArrayList<InvitePrizeBean.UserListBean> userList;
    private boolean selectable = false;

    public InvitePrizeAdapter(Context context, ArrayList<InvitePrizeBean.UserListBean> userList) {
        this.context = context;
        this.userList = userList;
    }


    public RecyclerViewHolder createHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the root's layout_ attributes from the XML are not applied
        // and the row gets the layout manager's default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.inviteprize_item,null);
        RecyclerViewHolder holder = new RecyclerViewHolder(context,view);
        return holder;
    }

    /**
     * Every view is set on each bind, so a recycled row shows no stale data. The finish mark uses
     * INVISIBLE rather than GONE, so its space stays whether the user finished or not.
     */
    public void bindItem(RecyclerViewHolder holder, int i) {
        InvitePrizeBean.UserListBean info = userList.get(i);
        ImageView photoView = ((ImageView) holder.getView(R.id.invite_prize_head));
        // A null logo skips Glide and shows the failed-head drawable directly. Otherwise Glide
        // shows the placeholder while loading and the fallback if the model resolves to null.
        if (info.getLogo_img() != null) {
            GlideHelper.with(context).loadObject(info.getLogo_img()).placeholder(R.drawable.invite_prize_head).fallback(R.drawable.invite_faid_head).fitCenter().into(photoView);
        } else
            photoView.setImageResource(R.drawable.invite_faid_head);
        ((ImageView) holder.getView(R.id.invite_prize_finish_iv)).setVisibility(info.isIs_finish() ? View.VISIBLE : View.INVISIBLE);
        ((TextView) holder.getView(R.id.invite_prize_phone_tv)).setText(info.getNickname());
        ((TextView) holder.getView(R.id.invite_prize_info)).setText(info.getStatus_txt());

    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
    @Override
    public int getItemCount() {
        return userList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The default returns the same type for every position, and createHolder does not read the
        // type anyway.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((RecyclerViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup , i);
    }

}
