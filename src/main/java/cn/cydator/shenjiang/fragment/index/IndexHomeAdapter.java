/*
 * Feeds a RecyclerView with a header row, one row per product in dataList, and then either a
 * trailing footer row or, when the list is null or empty, a single empty-state row. getItemCount
 * and getItemViewType share one position layout: position 0 is always the header, product rows
 * follow shifted by one, and the footer sits at dataList.size()+1 unless fullList is set.
 * onCreateViewHolder and onBindViewHolder hand off to createHolder and bindViewHolder, which pick
 * a layout and a binder by view type. Subclasses supply the header binding and what a tap on a
 * product row does.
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
import cn.cydator.shenjiang.bean.index.IndexHomeData;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.List;

public abstract  class IndexHomeAdapter  extends  RecyclerView.Adapter{


    protected   Context  context;
    /**
     * The constructor stores the caller's list reference, so a caller that changes the list must
     * notify the adapter itself.
     */
    protected  List<IndexHomeData.DataListBean>   dataList;

    public   IndexHomeAdapter(Context context,  List<IndexHomeData.DataListBean>   dataList){
           this.context=context;
           this.dataList=dataList;
    }




    /**
     * getItemViewType returns these codes, and createHolder and bindViewHolder switch on them, so
     * they must stay distinct.
     */
    protected final int TYPE_FOOTER = 0; // 表尾
    protected final int TYPE_EMPTY = 1;

    protected final int TYPE_HEADER = 2; // 表头
    protected final int TYPE_ITEM = 3; // 普通列表

    protected final int spanSize = 1; //占用的格子数
    protected final int spanCount = 1;//格子总数
    /**
     * Integer division of 1 by 1, so the step is 1.
     */
    protected final int spanStep = spanCount / spanSize; // 步长




    /**
     * Maps a view type to its layout and inflates it without attaching it to parent, which only
     * supplies layout params.
     */
    public  RecyclerViewHolder  createHolder(ViewGroup  parent, int  viewType) {

        int layoutId = -1;
        switch (viewType) {
            case TYPE_HEADER:
                layoutId = R.layout.item_index_header;
                break;
            case TYPE_ITEM:
                layoutId = R.layout.item_recycler_index;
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



    /**
     * Product rows are bound with position-1, so adapter position 1 reads dataList index 0. Footer
     * and empty rows get nothing beyond their inflated layout.
     */
    public  void   bindViewHolder(RecyclerViewHolder holder,  int  position){
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                bindHeader(holder);
                break;
            case TYPE_ITEM:
                //普通列表，position-1,去掉headerView
                bindItem(holder, position-1);
                break;
            case TYPE_EMPTY:

                break;
        }
    }

    public abstract   void   onItemTapped(int  position, ImageView  img_logo);

    public abstract  void    bindHeader(RecyclerViewHolder  holder);


   /**
    * When true, getItemCount drops the footer slot, so the last position is the last product.
    */
   protected  boolean   fullList=false;


    /**
     * Only the count changes; the adapter is not notified here.
     */
    public  void setFullList(boolean fullList) {
        this.fullList = fullList;
    }

    /**
     * position is a dataList index, already shifted past the header by bindViewHolder, and it is
     * also the value onItemTapped receives.
     */
    public  void  bindItem(RecyclerViewHolder  holder,  final int  position){

        final ImageView img_logo = (ImageView) holder.getView(R.id.img_logo);

        final  UIHelper  helper=new UIHelper(context,  holder.itemView);

        IndexHomeData.DataListBean bean = dataList.get(position);
        String discount_price = bean.getDiscount_price();


        // Only for plat_type "2": a discount that parses above 0 clears the flag and shows as
        // usual. Otherwise the price field is shown instead, and the struck-through price is
        // hidden because the flag stays true. For any other plat_type the flag is false and the
        // struck price shows.
        boolean isTaoBao = "2".equalsIgnoreCase(bean.getPlat_type() + "");
        if (isTaoBao) {
            // 到手价不大于0时用原价显示，并隐藏划线价格
            double current = 0;

            // An unparsable discount leaves current at 0, which takes the price fallback.
            try {
                current = Double.parseDouble(discount_price);
            } catch (Exception e) {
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
            // The leading "0" makes ".5" parse as 0.5 and "5" as 05 = 5. A null field becomes
            // "0null", throws, and counts as no coupon.
            String quanS = "0" + bean.getPrice_jian();
            quan = Double.parseDouble(quanS);
            hasQuan = quan > 0;
        } catch (Exception e) {
            hasQuan = false;
        }

        // Indices 0-2 hold the label, 3 the currency sign and 4 onward the price. For example
        // "到手价￥9.9" has length 8, so the sign is drawn at 0.8x, indices 4..8 at 1.6x, and the sign
        // plus the digits take the discount color.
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
        // When there is no coupon the fallback text is set, but the view is hidden a few lines
        // below anyway.
        String text_10 = hasQuan ? text_20 : "暂无优惠券";

        String text_60 = "\t\t" + " " + bean.getTitle();

       // Holders are recycled, so both visibilities are set in every case, which clears state left
       // by an earlier row.
       helper.     setText(R.id.tv_introduce, text_60).
               setText(R.id.tv_price,builder)
               .setText(R.id.tv_rebate2, "分享赚"+ bean.getFanli())
               .setText(R.id.tv_yuanjia,builder3)
               .setVisibility(R.id.tv_yuanjia, isTaoBao ? View.GONE : View.VISIBLE)
               .setText(R.id.tv_youhui,text_10)
               .setVisibility(R.id.tv_youhui, hasQuan ? View.VISIBLE : View.GONE)
               .setText(R.id.tv_buy_amount, "月销" + bean.getSell() + "件")
               .setImageUrl2( R.id.img_logo,bean.getImg())
               .setVisibility(R.id.img_source, View.VISIBLE)
               .setImageResource(R.id.img_source, RequestParams.getPlatformIconById(bean.getPlat_type() + ""))
               .setRootOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // position is captured as final, so the tap reports the index this holder
                       // was bound with, along with its logo view.
                       onItemTapped(position, img_logo);
                   }
               });

    }



    /**
     * Worked count: 5 products give 1+5+1 = 7 (header 0, items 1..5, footer 6), or 6 with
     * fullList. A null or empty list gives 2 (header and empty row).
     */
    @Override
    public int getItemCount() {
        // 最后+1是Footer
        // position==0 是Header，剩下是Item
        // 数量默认是1,对应emptyView

        return 1+(dataList==null||dataList.size()==0?1
                :fullList?dataList.size():dataList.size()+1);
    }



    @Override
    public int getItemViewType(int position) {

        if(position==0){
            //position==0 是Header，剩下是Item
            return TYPE_HEADER;
        }else{

            // Null and empty lists both map to the empty row, matching the single slot
            // getItemCount reserves for them.
            if(dataList!=null){

                if(dataList.isEmpty()){
                    return TYPE_EMPTY;
                }else {

                    //最后+1是Footer
                    // position==0 是Header，剩下是Item
                    if(position==dataList.size()+1){
                        // Reached only when fullList is false, since otherwise getItemCount stops
                        // at dataList.size().
                        return TYPE_FOOTER;
                    }else{
                        //position==0 是Header，剩下是Item
                        return TYPE_ITEM;
                    }

                }

            }else{
                return TYPE_EMPTY;
            }
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only builds RecyclerViewHolder instances.
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
