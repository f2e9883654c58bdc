/*
 * Adapter for a ListView where every row uses the same layout. getView gets a reusable
 * CommonViewHolder and passes it with the row's item to convert, which forwards to bindItem.
 */
package cn.cydator.shenjiang.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一布局的ListView适配器, 子类在 convert (或 bindItem) 里填充每一行
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    private List<T> datas;
    private int layoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only if it carries a holder made for the same layoutId.
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, layoutId, position);
        convert(holder, position, getItem(position));
        return holder.getConvertView();
    }

    /**
     * 填充一行
     */
    public void convert(CommonViewHolder holder, int position, T item) {
        // Subclasses override either convert or bindItem.
        bindItem(holder, position, item);
    }

    public void bindItem(CommonViewHolder holder, int position, T item) {
    }
}
