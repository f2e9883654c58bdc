/*
 * View holder stored in the row view's tag. It keeps the inflated row view and a cache of child
 * views looked up by id. The static get returns the holder of a recycled view when its layout
 * matches and otherwise inflates a new row. The chained setters look views up through the cache
 * and return this, so calls can be strung together.
 */
package cn.cydator.shenjiang.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.image.ImageLoader;

/**
 * ListView / ExpandableListView 通用的ViewHolder, 随 convertView 复用
 */
public class CommonViewHolder {

    private Context context;
    private View convertView;
    /**
     * Maps a view id to the found view, so findViewById runs once per id per row.
     */
    private SparseArray<View> views = new SparseArray<>();
    private int layoutId;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again on a recycled view.
        this.convertView.setTag(this);
    }

    /**
     * 取得 convertView 上的ViewHolder, 没有或布局不同时新建; position 为所在行(未使用)
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A new row is inflated when convertView is null, carries another tag, or was built for a
        // different layout. Example: a child view offered for a group layout is not reused.
        if (convertView == null || !(convertView.getTag() instanceof CommonViewHolder)
                || ((CommonViewHolder) convertView.getTag()).layoutId != layoutId) {
            return new CommonViewHolder(context, parent, layoutId);
        }
        return (CommonViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        // A missing id is stored as null. Later calls search again and return null.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public <T extends View> T findView(@IdRes int viewId) {
        return getView(viewId);
    }

    public CommonViewHolder setText(@IdRes int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        // Null text is shown as an empty string.
        tv.setText(text == null ? "" : text);
        return this;
    }

    /**
     * 文字为空时显示默认文字
     */
    public CommonViewHolder setTextOrDefault(@IdRes int viewId, String text, String defaultText) {
        // The default text is shown when StringUtils.isEmpty reports the text empty.
        return setText(viewId, StringUtils.isEmpty(text) ? defaultText : text);
    }

    public CommonViewHolder setTextColor(@IdRes int viewId, @ColorRes int colorId) {
        TextView tv = getView(viewId);
        // Resolves the color resource through the holder's context.
        tv.setTextColor(context.getResources().getColor(colorId));
        return this;
    }

    /**
     * 在文字左侧显示图片
     */
    public CommonViewHolder setTextDrawable(@IdRes int viewId, Drawable drawable) {
        TextView tv = getView(viewId);
        if (drawable != null) {
            // setCompoundDrawables draws only within the bounds already set, so the intrinsic size
            // is applied here. Passing null removes any left drawable.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        tv.setCompoundDrawables(drawable, null, null, null);
        return this;
    }

    public CommonViewHolder setImageResource(@IdRes int viewId, @DrawableRes int drawableId) {
        ImageView img = getView(viewId);
        img.setImageResource(drawableId);
        return this;
    }

    public CommonViewHolder setImageUrl(@IdRes int viewId, String url) {
        ImageView img = getView(viewId);
        // Loading is delegated to ImageLoader with the holder's context.
        ImageLoader.getInstance().loadGlideImage(context, url, img);
        return this;
    }

    public CommonViewHolder setVisibility(@IdRes int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public CommonViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * 整个条目的点击事件
     */
    public CommonViewHolder setOnClickListener(View.OnClickListener listener) {
        // Sets the listener on the whole row view.
        convertView.setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setOnItemClickListener(View.OnClickListener listener) {
        // Alias for the whole-row click setter.
        return setOnClickListener(listener);
    }
}
