/*
 * Shows a single-choice list of images loaded from URL strings and marks the row at selectedIndex
 * with a tag icon. Tapping a row moves the selection, redraws every row so the old marker
 * disappears, then reports the position through onSelected, which subclasses implement.
 */
package cn.cydator.shenjiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.List;

/**
 * 带有选择状态的适配器
 *
 */
public abstract class ShareProfitAdapter extends RecyclerView.Adapter {

    private List<String> items;
    private Context context;
    /**
     * Index of the marked row; 0 by default, so the first image starts selected before any tap.
     */
    private int selectedIndex = 0;

    public abstract void onSelected(int postion);

    public ShareProfitAdapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    /**
     * 创建
     *
     * @param parent
     * @param viewType
     * @return
     */
    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_share_profit, null, false);
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(context, view);
        return viewHolder;
    }

    /**
     * 绑定
     *
     * @param holder
     * @param position
     */
    public void bindViewHolder(RecyclerViewHolder holder, final int position) {
        new UIHelper(context, holder.itemView)
                .setVisibility(R.id.img_select_tag,
                        position == selectedIndex ? View.VISIBLE : View.INVISIBLE)
                .setImageUrl2(R.id.img_icon, items.get(position))
                .setRootOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set, redraw, then report, so the subclass can read the new value through
                        // getSelectedIndex inside onSelected.
                        setSelectedIndex(position);
                        notifyDataSetChanged();
                        onSelected(position);
                    }
                });
    }

    /**
     * Does not notify; a caller changing the selection from outside must call notifyDataSetChanged
     * for the marker to move.
     */
    public void setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        if (items == null)
            return 0;
        else
            return items.size();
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
