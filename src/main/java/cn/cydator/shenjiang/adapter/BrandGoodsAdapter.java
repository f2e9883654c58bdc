/*
 * Renders brand product rows from a list of IndexOtherData.DataListBean, with one placeholder row
 * when the list is null or empty and an optional trailing footer. getItemCount and getItemViewType
 * together fix the row layout: no data gives a single TYPE_EMPTY row, otherwise there is one
 * TYPE_ITEM per bean, plus TYPE_FOOTER at index size when the footer is on and there are at least
 * 3 beans. onCreateViewHolder and onBindViewHolder delegate to createHolder and bindViewHolder,
 * which inflate the matching layout and fill its views. Tapping a product opens a detail activity
 * picked by the bean's plat_type.
 */
package cn.cydator.shenjiang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.JdDetailActivity;
import cn.cydator.shenjiang.activity.PddDetailActivity;
import cn.cydator.shenjiang.activity.TbDetailActivity;
import cn.cydator.shenjiang.bean.index.IndexOtherData;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.ActivityTransitions;
import cn.cydator.shenjiang.utils.GoodsDetailConverter;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.image.ImageLoader;

import java.util.List;

public class BrandGoodsAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<IndexOtherData.DataListBean> brandGoods;

    /**
     * Read only by getItemCount; setShowFooter does not notify the adapter, so a change shows on
     * the next refresh the caller triggers.
     */
    private boolean showFooter = false;

    /**
     * View type codes returned by getItemViewType and mapped to layouts in createHolder.
     */
    private final int TYPE_EMPTY = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;

    public BrandGoodsAdapter(Context context, List<IndexOtherData.DataListBean> brandGoods){
        this.context = context;
        // The caller's list is stored itself rather than copied, so later changes to it show after
        // the caller notifies the adapter; null is accepted and yields the placeholder row.
        this.brandGoods = brandGoods;
    }

    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        // Stays -1 only for a type outside the three codes; getItemViewType returns nothing else,
        // so inflation receives a real layout id.
        int resulrId = -1;
        switch(viewType){
            case TYPE_EMPTY:
                resulrId = R.layout.nodata_page;
                break;
            case TYPE_ITEM:
                resulrId = R.layout.recycler_list_item_tbjdpdd;
                break;
            case TYPE_FOOTER:
                resulrId = R.layout.footer_public;
                break;
        }
        // attachToRoot false lets RecyclerView attach the view itself while the parent still
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(resulrId, parent, false);
        return new RecyclerViewHolder(context, view);
    }

    public void bindViewHolder(RecyclerViewHolder holder, int position) {
        // There is no footer case, so a footer row keeps footer_public exactly as inflated.
        switch (getItemViewType(position)){
            case TYPE_EMPTY:
                // The shared no-data layout is made visible, given this adapter's message, and its
                // retry view hidden with INVISIBLE so it still takes its space.
                RelativeLayout nodata_rootview = (RelativeLayout) holder.findView(R.id.nodata_rootview);
                nodata_rootview.setVisibility(View.VISIBLE);

                TextView no_data_tv = (TextView) holder.findView(R.id.no_data_tv);
                no_data_tv.setText("该大牌暂时没有商品哦~");

                View tv_try_again = holder.findView(R.id.try_again_tv);
                tv_try_again.setVisibility(View.INVISIBLE);
                break;
            case TYPE_ITEM:
                // Position indexes brandGoods directly, because TYPE_ITEM is only returned for
                // positions below the list size.
                bindBrandGoods(holder, brandGoods.get(position), position);
                break;
        }
    }

    private void bindBrandGoods(RecyclerViewHolder holder, final IndexOtherData.DataListBean bean, final int position){
        // img_logo is final because the click listener passes it as the shared view of the
        // transition.
        final ImageView img_logo = holder.findView(R.id.img_logo);
        TextView tv_introduce = holder.findView(R.id.tv_introduce);
        TextView tv_rebate = holder.findView(R.id.tv_rebate2);
        TextView tv_yuanjia = holder.findView(R.id.tv_yuanjia);  // 原价
        TextView tv_buy_amount = holder.findView(R.id.tv_buy_amount); // 销量
        ImageView img_source = holder.findView(R.id.img_source);
        TextView tv_youhui = holder.findView(R.id.tv_youhui);
        TextView tv_price = holder.findView(R.id.tv_price); // 售价

        ImageLoader.getInstance().loadRoundedImage(context, bean.getImg(), img_logo, 4);
        tv_introduce.setText("\t\t\t" + bean.getTitle());
        tv_rebate.setText("分享赚" + bean.getFanli());
        // 优惠券
        String youhui = "";
        // A coupon value equal to the string "0" hides the badge; any other value, for example
        // "5", shows "券 ￥5".
        if(bean.getPrice_jian().equals("0")){
            youhui = "";
            tv_youhui.setVisibility(View.GONE);
        } else {
            youhui = "券 ￥" + bean.getPrice_jian();
            tv_youhui.setVisibility(View.VISIBLE);
        }
        tv_youhui.setText(youhui);
        // 售价
        SpannableStringBuilder builder = null;
        // Without coupon info the sale price is discount_price unless that is "0", then price;
        // with coupon info it is discount_price. Example: no coupon, discount "0", price "99"
        // gives "￥99".
        if(bean.getCouponInfo().isEmpty()){   // 如果没有优惠券
            if(bean.getDiscount_price().equals("0")){
                builder = new SpannableStringBuilder("￥"+ bean.getPrice());
            } else {
                builder = new SpannableStringBuilder("￥"+ bean.getDiscount_price());
            }
        } else {
            builder = new SpannableStringBuilder("￥"+ bean.getDiscount_price());
        }
        // Index 0 is the currency sign at normal size, and indices 1 to the end are drawn twice as
        // large; for "￥79.9" only "79.9" is enlarged.
        builder.setSpan(new RelativeSizeSpan(1f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(2f), 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_price.setText(builder);
        // 原价
        SpannableStringBuilder builder1 = new SpannableStringBuilder("￥"+ bean.getPrice());
        builder1.setSpan(new StrikethroughSpan(), 0, builder1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_yuanjia.setText(builder1);
        tv_buy_amount.setText("月销" + bean.getSell() + "件");
        // plat_type is turned into a string for the icon lookup.
        img_source.setImageResource(RequestParams.getPlatformIconById(bean.getPlat_type () + ""));
        // 点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 根据platform_type进入不同页面
                Intent intent;
                // plat_type 0 and 1 both open TbDetailActivity, 2 opens JdDetailActivity, 3 opens
                // PddDetailActivity; any other value makes the tap do nothing.
                switch(bean.getPlat_type()){
                    case 0:
                    case 1:
                        intent = new Intent(context, TbDetailActivity.class);
                        break;
                    case 2:
                        intent = new Intent(context, JdDetailActivity.class);
                        break;
                    case 3:
                        intent = new Intent(context, PddDetailActivity.class);
                        break;
                    default:
                        return;
                }
                intent.putExtra("dataId", bean.getData_id());
                intent.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(bean));
                // The cast requires the adapter's Context to be an Activity; img_logo is the view
                // shared in the transition.
                ActivityTransitions.startActivityWithSharedView((Activity) context, intent, img_logo);
            }
        });
    }

    public void setShowFooter(boolean showFooter){
        this.showFooter = showFooter;
    }

    @Override
    public int getItemCount() {
        // Null or empty lists give one placeholder row. For example, 5 beans with the footer on
        // give 6 rows, while 2 beans with the footer on give 2, because the footer needs at least
        // 3.
        if(brandGoods != null) {
            if(brandGoods.size() == 0) {
                return 1;
            } else {
                if(showFooter && this.brandGoods.size() >= 3){      // 有脚显示
                    return brandGoods.size()+1;
                } else {
                    return brandGoods.size();
                }
            }
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(brandGoods!=null && brandGoods.size()!=0 ){
            // Position equals the size only when getItemCount has added the footer row.
            if(position == brandGoods.size()){
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        } else {
            return TYPE_EMPTY;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so the cast to RecyclerViewHolder holds.
        RecyclerViewHolder h = (RecyclerViewHolder) holder;
        bindViewHolder(h, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
