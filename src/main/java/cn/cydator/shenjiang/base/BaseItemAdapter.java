/*
 * A generic RecyclerView adapter in which each row is built from one layout resource and
 * subclasses fill in the row content. onCreateViewHolder goes through createItemHolder to build a
 * RecyclerViewHolder from layoutId. onBindViewHolder casts the holder and calls bindItem, which
 * first calls fillItem with the item at that position. If a listener is set, bindItem then
 * attaches a click and a long-click handler to the main view, plus click handlers to the second
 * and third views when their ids are non-zero.
 */
package cn.cydator.shenjiang.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;

import java.util.List;

/**
 * The adapter extends the raw RecyclerView.Adapter type, so onBindViewHolder receives a plain
 * RecyclerView.ViewHolder and has to cast it.
 */
public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter {
    protected Context context;
    private int layoutId;
    /**
     * The constructor stores the caller's list reference, so getItemCount and bindItem read
     * whatever that list holds at call time.
     */
    private List<T> items;

    /**
     * Unlike the other two ids, bindItem does not compare this one with 0; it looks the view up
     * whenever a listener is present.
     */
    private int mainClickId; // 大部分列表用到item由于主要点击
    /**
     * The value 0 turns this click target off, because bindItem only attaches a handler when the
     * id is non-zero.
     */
    private int secondClickId = 0; // 少数列表用到item由于二级点击
    private int thirdClickId = 0; // 极少列表用到item由于三级点击

    public BaseItemAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    /**
     * The view type i is ignored, so every row is inflated from the same layoutId.
     */
    public RecyclerViewHolder createItemHolder(ViewGroup viewGroup, int i) {
        return RecyclerViewHolder.create(context, viewGroup, layoutId);
    }


    /**
     * Each bind creates new listener objects, which replace the ones attached in an earlier bind
     * of a recycled holder. Every callback reports the position captured when the row was last
     * bound.
     */
    public void bindItem(final RecyclerViewHolder holder, final int position) {
        fillItem(holder, items.get(position));
        if (listener != null) {
            holder.getView(mainClickId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.getView(mainClickId), position);
                }
            });

            holder.getView(mainClickId).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(holder.getView(mainClickId), position);
                    // Returning false leaves the long press unconsumed, so the main click handler
                    // can also fire when the finger lifts.
                    return false;
                }
            });
            if (secondClickId != 0) {
                holder.getView(secondClickId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second view reports child index 0 and the third view reports 1, both
                        // with the same row position as groupPos.
                        listener.onChildClick(holder.getView(secondClickId), position, 0);
                    }
                });
            }
            if (thirdClickId != 0) {
                holder.getView(thirdClickId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onChildClick(holder.getView(thirdClickId), position, 1);
                    }
                });
            }

        }
    }


    public abstract void fillItem(RecyclerViewHolder holder, T item);


    @Override
    public int getItemCount() {
        // Both branches return items.size(), so an empty list gives 0, and a null list throws.
        return items.size() == 0 ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns what createItemHolder builds, and
        // that is a RecyclerViewHolder.
        bindItem((RecyclerViewHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /******************************************************  点击事件  **************************************************************/

    private OnItemClickListener listener;

    /**
     * Callbacks that bindItem fires for main clicks, long presses and clicks on the secondary
     * views.
     */
    public interface OnItemClickListener {

        /**
         * 主要点击监听
         *
         * @param view     被点击VIew
         * @param position 位置
         */
        void onItemClick(View view, int position);


        /**
         * 长按监听
         *
         * @param view     被点击view
         * @param position 点击位置
         */
        void onItemLongClick(View view, int position);

        /**
         * 二级点击事件
         *
         * @param view      被点击view
         * @param groupPos  一级点击位置
         * @param childPos  二级点击位置
         */
        void onChildClick(View view, int groupPos, int childPos);

    }
}
