/*
 * Adapter that shows one card per college category, each with a title, an icon and a tap that
 * opens ZiXunActivity for that category. Every row uses the same card layout, so the view type
 * plays no part, and CategoryViewHolder caches the root, icon and title views once when a card is
 * created. When a category has no image URL, a built-in icon is chosen by cycling through six
 * drawables by position.
 */
package cn.cydator.shenjiang.adapter.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.ZiXunActivity;
import cn.cydator.shenjiang.bean.business.CollegeList;
import cn.cydator.shenjiang.utils.image.ImageLoader;

import java.util.List;

public class CollegeCategoryAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;

    private Context context;
    private List<CollegeList.CategoryEntity> items;

    public CollegeCategoryAdapter(Context context, List<CollegeList.CategoryEntity> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * viewType is not consulted because every row is the same card.
     */
    public CollegeCategoryAdapter.CategoryViewHolder createCategoryHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_college_head_card, parent, false);
        CollegeCategoryAdapter.CategoryViewHolder holder = new CollegeCategoryAdapter.CategoryViewHolder(root);
        return holder;
    }

    public void bindCategoryHolder(CollegeCategoryAdapter.CategoryViewHolder holder, int position) {
        // position is used directly as the list index since this list has no header or footer row.
        final CollegeList.CategoryEntity category = items.get(position);
        holder.titleView.setText(category.getTitle());

        String url = category.getType_images();

        // TextUtils.isEmpty treats both a null and an empty URL as missing.
        if (TextUtils.isEmpty(url)) {
            // 没有图片时按位置轮流使用默认图标
            int pos = position % 6;
            // Position 7 gives 7 % 6 = 1, so that card shows the second drawable; the sequence
            // repeats every six rows.
            if (pos == 0) {
                ImageLoader.getInstance().loadRoundedImageById(context, R.drawable.xinren, holder.iconView, 4);
            } else if (pos == 1) {
                ImageLoader.getInstance().loadRoundedImageById(context, R.drawable.chuji, holder.iconView, 4);
            } else if (pos == 2) {
                ImageLoader.getInstance().loadRoundedImageById(context, R.drawable.zhongji, holder.iconView, 4);
            } else if (pos == 3) {
                ImageLoader.getInstance().loadRoundedImageById(context, R.drawable.gaoji, holder.iconView, 4);
            } else if (pos == 4) {
                ImageLoader.getInstance().loadRoundedImageById(context, R.drawable.daka, holder.iconView, 4);
            } else if (pos == 5) {
                ImageLoader.getInstance().loadRoundedImageById(context, R.drawable.shengjiangs, holder.iconView, 4);
            }
        } else {
            // Remote images go through the rounded loader with the same rounding argument of 4 as
            // the fallback icons.
            ImageLoader.getInstance().loadRoundedImage(context, url, holder.iconView, 4);
        }

        // The listener captures the category bound at this time, so a recycled card always opens
        // its current category.
        holder.rootView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category id is turned into a string by concatenation before it is passed
                // along with the title.
                ZiXunActivity.start(context, category.getTitle(), category.getCid() + "");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CategoryViewHolder instances.
        bindCategoryHolder((CollegeCategoryAdapter.CategoryViewHolder) holder, position);
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryHolder(parent, viewType);
    }


    /**
     * Looks up the icon and title views once, so rebinding a recycled card skips repeated
     * findViewById calls.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView iconView;
        TextView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.img_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
