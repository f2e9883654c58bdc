/*
 * Lists invited users, one row per entry in users, each with a head image, a nickname and a
 * registration time text. All rows share one layout. onBindViewHolder reads the entry at the
 * adapter position and loads the image through the ImageLoader singleton.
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
import cn.cydator.shenjiang.bean.InviteProgressBean;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.image.ImageLoader;

import java.util.List;

public class InviteProgressAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<InviteProgressBean.UserListBean> users;
    public InviteProgressAdapter(Context context,List<InviteProgressBean.UserListBean> users){
        this.context = context;
        this.users = users;
    }
    public RecyclerViewHolder createHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but with attachToRoot false keeps the row's XML layout params
        // without attaching it; RecyclerView attaches the row later.
        View view = LayoutInflater.from(context).inflate(R.layout.item_inviteprogress,viewGroup,false);
        RecyclerViewHolder holder = new RecyclerViewHolder(context,view);
        return holder;
    }

    /**
     * Position i indexes users directly, because there are no header rows.
     */
    public void bindItem(RecyclerViewHolder holder, int i) {
        ImageView head = (ImageView) holder.getView(R.id.iv_head);
        TextView name = (TextView) holder.getView(R.id.tv_name);
        TextView time = (TextView) holder.getView(R.id.tv_time);
        ImageLoader.getInstance().loadGlideImage(context,users.get(i).getHead_img(),head);
        name.setText(users.get(i).getNickname());
        time.setText(users.get(i).getRegtime_text());

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so bindItem never runs and users is never read
        // while it is null.
        if(null != users && !users.isEmpty()){
            return users.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((RecyclerViewHolder) viewHolder , i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup , i);
    }
}
