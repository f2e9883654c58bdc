/*
 * Feeds a RecyclerView with product rows laid out like the home list, plus an optional ranking
 * mode. In that mode setRankState turns on top-three badges and, only together with them, a
 * leading header row. getItemCount and getItemViewType share one position layout whose offset
 * depends on hasRankHeader. With the header, products start at position 1; without it they start
 * at 0 and the footer moves to dataList.size(). A null or empty list yields a single empty row
 * after any header, and subclasses decide what a tapped product does.
 */
package cn.cydator.shenjiang.fragment.index;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.bean.index.IndexOtherData;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.List;

public abstract class IndexOtherAdapter extends RecyclerView.Adapter {

    protected   Context  context;
    protected  List<IndexOtherData.DataListBean>   dataList;

    public IndexOtherAdapter(Context context, List<IndexOtherData.DataListBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }


    /**
     * These codes differ from the home adapter's (item 2, header 3); only their distinctness
     * inside this class matters to the switches.
     */
    protected final int TYPE_FOOTER = 0; // 表尾
    protected final int TYPE_EMPTY = 1;

    protected final int TYPE_ITEM = 2; // 普通列表
    protected final int TYPE_HEADER = 3; // 排行表头

    protected final int spanSize = 1; //占用的格子数
    protected final int spanCount = 1;//格子总数
    /**
     * Integer division of 1 by 1, so the step is 1.
     */
    protected final int spanStep = spanCount / spanSize; // 步长







    /**
     * The header type inflates the hot-sell header layout, and bindViewHolder leaves it unbound.
     */
    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {

        int layoutId = -1;
        switch (viewType) {
            case TYPE_ITEM:
                layoutId = R.layout.item_recycler_index;
                break;
            case TYPE_HEADER:
                layoutId = R.layout.header_hot_sell;
                break;
            case TYPE_FOOTER:
                layoutId = R.layout.footer_public;
                break;
            case  TYPE_EMPTY:
                layoutId = R.layout.nodata_page_index;
                break;
        }
        View v = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(context, v);
    }





    public abstract void onItemTapped(int position, ImageView imageView);

    /**
     * For product rows the header offset is removed to get a dataList index. With the rank header,
     * position 1 reads index 0; without it, position 0 does.
     */
    public void bindViewHolder(RecyclerViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_ITEM:

                //普通列表，有表头时position-1,去掉headerView
                int pos = hasRankHeader ? position - 1 : position;
                bindItem(holder, pos);

                break;
            case TYPE_HEADER:

                break;
            case TYPE_EMPTY:

                break;
        }
    }


    /**
     * When true, getItemCount leaves out the footer slot.
     */
    protected boolean fullList = false;


    public void setFullList(boolean fullList) {
        this.fullList = fullList;
    }

    private boolean hasRank = false;
    /**
     * hasRank controls the badges in bindItem, while hasRankHeader controls the header slot and
     * the position offset. Changing either one needs an adapter refresh, which setRankState does
     * not do.
     */
    private boolean hasRankHeader = false;

    public void setRankState(boolean hasRank, boolean hasRankHeader) {
        this.hasRank = hasRank;
        // The header is kept only when ranking is on, so setRankState(false, true) leaves both
        // flags false.
        this.hasRankHeader =hasRank&& hasRankHeader;
    }




    /**
     * position is the dataList index, and it also decides which rank badge is shown.
     */
    public void bindItem(RecyclerViewHolder holder, final  int  position) {

        final ImageView img_logo = (ImageView) holder.getView(R.id.img_logo);


        final UIHelper helper = new UIHelper(context, holder.itemView);


        IndexOtherData.DataListBean bean = dataList.get(position);
        String discount_price = bean.getDiscount_price();

        // Only for plat_type "2": a discount above 0 clears the flag and shows normally. Otherwise
        // the price field replaces it and the struck-through price is hidden.
        boolean isTaoBao = "2".equalsIgnoreCase(bean.getPlat_type() + "");
        if (isTaoBao) {
            // 到手价不大于0时用原价显示，并隐藏划线价格
            double current = 0;

            try {
                // Only NumberFormatException is caught here; an unparsable discount leaves current
                // at 0 and falls back to the price.
                current = Double.parseDouble(discount_price);
            } catch (NumberFormatException e) {
            }

            if (current > 0) {
                isTaoBao = false;
            } else {
                discount_price = bean.getPrice();
            }
        }
        double quan = 0;
        boolean hasQuan;
        try {
            // The leading "0" makes ".5" parse as 0.5 and "5" as 5. A null field yields "0null",
            // throws, and means no coupon.
            String quanS = "0" + bean.getPrice_jian();
            quan = Double.parseDouble(quanS);
            hasQuan = quan > 0;
        } catch (Exception e) {
            hasQuan = false;
        }

        // The sign at index 3 is drawn at 0.8x and the price from index 4 at 1.6x, both in the
        // discount color. For example "到手价￥9.9" spans 4..8 for the digits.
        CharSequence text = "到手价￥" + discount_price;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new RelativeSizeSpan(0.8f), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.6f), 4, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color)), 3, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        CharSequence text_80 = "￥" + bean.getPrice();
        CharSequence text_70 = text_80;
        SpannableStringBuilder builder3 = new SpannableStringBuilder(text_70);
        builder3.setSpan(new StrikethroughSpan(), 0, builder3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String text_20 = "券 ¥" + bean.getPrice_jian();
        String text_10 = hasQuan ? text_20 : "暂无优惠券";

        String text_60 = "\t\t" + " " + bean.getTitle();

        // Holders are recycled, so each visibility is set in both directions to clear an earlier
        // row's state.
        helper.setText(R.id.tv_introduce, text_60).
                setText(R.id.tv_price, builder)
                .setText(R.id.tv_rebate2, "分享赚" + bean.getFanli())
                .setText(R.id.tv_yuanjia, builder3)
                .setVisibility(R.id.tv_yuanjia, isTaoBao ? View.GONE : View.VISIBLE)
                .setText(R.id.tv_youhui, text_10)
                .setVisibility(R.id.tv_youhui, hasQuan ? View.VISIBLE : View.GONE)
                .setText(R.id.tv_buy_amount, "月销" + bean.getSell() + "件")
                .setImageUrl2(R.id.img_logo, bean.getImg())
                .setVisibility(R.id.img_source, View.VISIBLE)
                .setImageResource(R.id.img_source, RequestParams.getPlatformIconById(bean.getPlat_type() + ""))
                .setRootOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemTapped(position, img_logo);
                    }
                });

               // With ranking on, indices 0, 1 and 2 get the top1, top2 and top3 images. Any other
               // index hides the badge, so a recycled view from a top row does not keep it.
               if(hasRank) {

                   switch (position) {
                       case 0:
                           helper.setImageResource(R.id.img_level, R.drawable.top1).setVisibility(R.id.img_level, View.VISIBLE);
                           break;
                       case 1:
                           helper.setImageResource(R.id.img_level, R.drawable.top2).setVisibility(R.id.img_level, View.VISIBLE);
                           break;
                       case 2:
                           helper.setImageResource(R.id.img_level, R.drawable.top3).setVisibility(R.id.img_level, View.VISIBLE);
                           break;

                       default:
                           helper.setVisibility(R.id.img_level, View.GONE);
                           break;

                   }
               }


    }


    /**
     * With the rank header and 3 products there are 1+3+1 = 5 positions (0 header, 1..3 items, 4
     * footer); without it there are 4 (0..2 items, 3 footer). An empty list gives 2 or 1, and
     * fullList removes the footer slot.
     */
    @Override
    public int getItemCount() {
        // 最后+1是Footer
        // 有排行表头时position==0 是Header，剩下是Item
        // 数量默认是1,对应emptyView

        return    (hasRankHeader?1:0)+(dataList == null || dataList.size() == 0 ? 1
                : fullList ? dataList.size() : dataList.size() + 1);
    }



    @Override
    public int getItemViewType(int position) {

        // When the header is off, position 0 falls through and becomes a product or empty row.
        if (position == 0&&hasRankHeader) {
            //position==0 是Header，剩下是Item
            return TYPE_HEADER;
        } else {

            if (dataList != null) {

                if (dataList.isEmpty()) {
                    return TYPE_EMPTY;
                } else {

                    //最后+1是Footer
                    if (position == dataList.size() + 1) {
                        // This is the footer slot when the header is present and fullList is
                        // false.
                        return TYPE_FOOTER;
                    }else if(!hasRankHeader&&position==dataList.size()){
                        // This is the footer slot without a header, right after the last product,
                        // for example position 3 for 3 products.
                        return TYPE_FOOTER;
                    }else{
                        return TYPE_ITEM;
                    }

                }

            } else {
                // A null list gets the same single empty row as an empty one.
                return TYPE_EMPTY;
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only returns RecyclerViewHolder instances.
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
