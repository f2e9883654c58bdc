/*
 * Shows member privileges as a list, one row per PrivilegeArrBean, each with an image loaded
 * through ImageLoader's Glide path and a title. Every row uses the same item layout, so there is a
 * single view type and the row count is the list size.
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
import cn.cydator.shenjiang.bean.MemberHomeBean;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.image.ImageLoader;

import java.util.List;

public class MemberPrivilegeAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MemberHomeBean.PrivilegeArrBean> privileges;

    public MemberPrivilegeAdapter(Context context, List<MemberHomeBean.PrivilegeArrBean> privileges) {
        this.context = context;
        this.privileges = privileges;
    }

    /**
     * viewType is ignored; every row inflates item_member_tequan.
     */
    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_member_tequan, parent, false);
        return new RecyclerViewHolder(context, inflate);
    }

    public void bindViewHolder(RecyclerViewHolder holder, int position) {
        ImageView imageView = holder.getView(R.id.iv);
        // position indexes the list directly because there is no header or footer row.
        ImageLoader.getInstance().loadGlideImage(context, privileges.get(position).getImg_url(), imageView);
        TextView textView = holder.getView(R.id.tv);
        textView.setText(privileges.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since size() is called without a check.
        return privileges.size();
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
