/*
 * Lays out a RecyclerView of goods rows framed by a header row and an optional footer row, and
 * shows a single no-data row when the list is null or empty. getItemCount and getItemViewType must
 * agree on one layout: position 0 is the header, positions 1 to items.size() are goods, and
 * items.size() + 1 is the footer. createHolder inflates one layout per view type. bindItem binds
 * only goods rows and the no-data row, the latter through the subclass's bindNoDataView.
 */
package cn.cydator.shenjiang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGoodsAdapter extends RecyclerView.Adapter {
    /**
     * View type ids; because they are constants they also serve as case labels in createHolder and
     * bindItem.
     */
    protected final int headerType = 0;
    protected final int footerType = 1;
    protected final int nodataType = 2;
    protected final int goodsType = 3;

    protected final int headerCount = 1;
    protected final int footerCount = 1;
    protected final int nodataCount = 1;

    protected Context context;
    protected List<Object> items = new ArrayList<>();
    /**
     * When true, getItemCount leaves out the footer position, so the footer type is never
     * requested; the caller must notify the adapter after changing it.
     */
    protected boolean footerHidden = false;
    public BaseGoodsAdapter(Context context,List<Object> items){
        this.context = context;
        this.items = items;
    }

    public RecyclerViewHolder createHolder(ViewGroup parent, int i) {
        // Stays -1 only for a type outside the four cases, and getItemViewType never returns such
        // a type.
        int layoutResId = -1;
        switch (i) {
            case headerType:
                layoutResId = R.layout.header_hot_sell;
                break;
            case footerType:
                layoutResId = R.layout.footer_public;
                break;
            case nodataType:
                layoutResId = R.layout.nodata_page_index;
                break;
            case goodsType:
                layoutResId = R.layout.goods_item_list;
                break;
        }
        View itemView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(context, itemView);

        return holder;
    }

    public abstract void bindNoDataView(View itemView);

    /**
     * Header and footer rows match no case, so they show their inflated layout unchanged.
     */
    public void bindItem(RecyclerViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case goodsType:
                // position - 1 skips the header row
                bindGoodsItem(holder, position - 1);
                break;
            case nodataType:
                bindNoDataView(holder.itemView);
                break;
        }
    }

    public void setFooterHidden(boolean isHidden){
        footerHidden = isHidden;
    }
    /**
     * Position here is the zero-based goods index. The text, image URL and prices are literals,
     * and position only picks the rank badge.
     */
    public void bindGoodsItem(RecyclerViewHolder holder, int position) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("￥" + "300.99");
        StrikethroughSpan sp = new StrikethroughSpan();
        ssb.setSpan(sp, 0, ssb.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        UIHelper helper = new UIHelper(context, holder.itemView);
        helper
                .setText(R.id.tv_title, "\t\t " + "秋季女装新修身显瘦女装V领简洁干练白色百搭喇叭秋季女装新修身显瘦女装V领简洁干练白色百搭喇叭")
                .setUrl(R.id.img_logo, "http://p0.so.qhimgs1.com/bdr/_240_/t016802800b8532c6a0.jpg", 4)
                .setImageResource(R.id.img_source, R.drawable.index_lab_tao)
                .setText(R.id.tv_quan,"券 ¥100")
                .setText(R.id.tv_zhuan,"分享赚1.23")
                .setText(R.id.tv_price,"269.99")
                .setText(R.id.tv_yuanjia,ssb)
                .setVisibility(R.id.img_level, View.INVISIBLE)
                .setText(R.id.tv_sell,"月销1290件");
                // Indices 0, 1 and 2 show the top1, top2 and top3 badges. Later indices keep the
                // INVISIBLE set above, which clears a badge left on a recycled holder.
                switch (position){
                    case 0:
                        helper.setImageResource(R.id.img_level, R.drawable.top1).setVisibility(R.id.img_level,View.VISIBLE);
                        break;
                    case 1:
                        helper.setImageResource(R.id.img_level, R.drawable.top2).setVisibility(R.id.img_level,View.VISIBLE);
                        break;
                    case 2:
                        helper.setImageResource(R.id.img_level, R.drawable.top3).setVisibility(R.id.img_level,View.VISIBLE);
                        break;
                }
    }

    @Override
    public int getItemCount() {
        // Starting at 1 makes a null list yield the single no-data row.
        int itemCount = 1;
        if (items != null){
            // Example: 5 items with the footer shown give 6 here and 7 rows in all, with positions
            // 1 to 5 mapping to goods 0 to 4 and position 6 the footer; with the footer hidden
            // there are 6 rows.
            int headerItemCount = footerHidden ? items.size() : items.size() + footerCount;
            // An empty list yields one row, which getItemViewType reports as no-data rather than
            // as a header.
            if (items.size() == 0){
                itemCount = headerCount;
            } else {
                itemCount = headerCount + headerItemCount;
            }
        }


        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType = goodsType;
        if (items == null
                || items.isEmpty()){
            itemViewType = nodataType;
        } else {
            if (position == 0){
                itemViewType = headerType;
            } else if (position == items.size() + 1){
                itemViewType = footerType;
            }else {
                itemViewType = goodsType;
            }
        }
        return itemViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((RecyclerViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup,viewType);
    }
}
