/*
 * Inflates one view per list entry from the single layout resource given at construction, using
 * one view type for every row.
 */
package cn.cydator.shenjiang.adapter.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;

import java.util.List;

public class LayoutListAdapter extends RecyclerView.Adapter{

    private List items;

    private int layoutRes;

    private Context context;

    public LayoutListAdapter(Context context,List items, int layoutRes) {
        this.layoutRes = layoutRes;
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecyclerViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RecyclerViewHolder)holder,position);
    }

    @Override
    public int getItemCount() {
        // Both branches yield items.size(); an empty list gives zero rows.
        return items.isEmpty()?0:items.size();
    }

    /**
     * 创建ViewHolder
     * @param parent
     * @param viewType
     * @return
     */
    public RecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the view is inflated without a parent's layout params.
        View view = LayoutInflater.from(context).inflate(layoutRes, null, false);
        return new RecyclerViewHolder(context, view);
    }

    /**
     * ViewHolder绑定数据
     * @param holder
     * @param position
     */
    public void bindViewHolder(RecyclerViewHolder holder, int position) {

    }
}
