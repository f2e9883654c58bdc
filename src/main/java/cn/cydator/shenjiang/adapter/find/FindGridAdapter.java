/*
 * Minimal grid adapter that inflates one fixed layout per entry and shows as many cells as the
 * list has entries. The entries' contents are never read, so only the list's size matters.
 */
package cn.cydator.shenjiang.adapter.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;

import java.util.List;

public class FindGridAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private int layoutId;
    private Context context;
    private List items;

    public FindGridAdapter(Context context, List items, int layoutId) {
        this.layoutId = layoutId;
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root element's layout_ attributes in the XML are not
        // applied to the cell.
        View view = LayoutInflater.from(context).inflate(layoutId, null, false);
        return new RecyclerViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return items.isEmpty() ? 0 : items.size();
    }
}
