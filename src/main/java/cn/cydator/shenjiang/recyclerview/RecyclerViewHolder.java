package cn.cydator.shenjiang.recyclerview;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用的RecyclerView ViewHolder，缓存item中查找过的子view
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
    }

    /**
     * Inflates layoutId for a row of parent and wraps it in a holder.
     */
    public static RecyclerViewHolder create(Context context, ViewGroup parent, int layoutId) {
        // With attachToRoot false, parent only supplies layout params; RecyclerView attaches the
        // row itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(context, itemView);
    }

    /**
     * The child with this id, looked up once and then served from the cache; null when the item
     * has no such view.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // Only hits are cached, so an id that is missing is searched for again on every call.
            if (view != null) {
                views.put(viewId, view);
            }
        }
        // This cast is unchecked. Asking for the wrong view type fails with ClassCastException at
        // the caller's assignment, not here.
        return (T) view;
    }

    public <T extends View> T findView(@IdRes int viewId) {
        return getView(viewId);
    }
}
