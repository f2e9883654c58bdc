/*
 * Displays product rows for one of three platform codes, "tb", "jd" or "pdd", in a list or grid
 * layout with an optional trailing footer. The platform string chosen at construction decides how
 * bindGoods casts and reads each element of the untyped goodsList, and which detail activity
 * GoodsClickListener opens, so every element must be the bean type for that code. getItemCount and
 * getItemViewType give one TYPE_GOODS row per element, plus TYPE_FOOTER at index size when the
 * footer is on and there are at least 2 elements. Holders are made by createHolder and filled by
 * bindViewHolder.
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
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.JdDetailActivity;
import cn.cydator.shenjiang.activity.PddDetailActivity;
import cn.cydator.shenjiang.activity.TbDetailActivity;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.GoodsDetailBean;
import cn.cydator.shenjiang.bean.JDPalateBean;
import cn.cydator.shenjiang.bean.TaoBaoPlateBean;
import cn.cydator.shenjiang.bean.pdd.PddGoodsList;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.ActivityTransitions;
import cn.cydator.shenjiang.utils.GoodsDetailConverter;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.image.ImageLoader;

import java.util.ArrayList;

public class GoodsListAdapter extends RecyclerView.Adapter{
    /**
     * Raw list whose element type follows platform: TaoBaoPlateBean.GoodsListBean for "tb",
     * JDPalateBean.GoodsDataBean for "jd", PddGoodsList.DataListBean for "pdd". It must not be
     * null, since getItemCount reads its size without a check.
     */
    private ArrayList goodsList;
    /**
     * Matched by string switch in bindGoods and onClick; any other code leaves rows unfilled and
     * makes taps do nothing.
     */
    private String platform;
    private int viewStyle;
    private Activity activity;
    private final int TYPE_GOODS = 1;
    private final int TYPE_FOOTER = 2;
    /**
     * Read only by getItemCount; setShowFooter does not notify the adapter.
     */
    private boolean showFooter = false;
    private PageView host;

    public GoodsListAdapter(PageView host, ArrayList goodsList, String platform, int viewStyle){
        // The host's activity is fetched once and then used for inflation, image loading, intents
        // and the transition.
        activity = host.getActivity2();
        this.host = host;
        this.goodsList = goodsList;
        this.platform = platform;
        this.viewStyle = viewStyle;
    }

    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = null;
        int resulrId = -1;
        switch(viewType){
            case TYPE_GOODS :
                if(viewStyle == 0){ // 0 = list, otherwise grid
                    resulrId = R.layout.recycler_list_item_tbjdpdd;
                } else {
                    resulrId = R.layout.recycler_grid_item_tbjdpdd;
                }
                break;
            case TYPE_FOOTER :
                resulrId = R.layout.footer_public;
                break;
        }
        // Inflating with a null parent means the root's layout width and height attributes are not
        // turned into layout params, so RecyclerView gives the view default ones.
        view = LayoutInflater.from(activity).inflate(resulrId, null);
        return new RecyclerViewHolder(activity, view);
    }

    public void bindViewHolder(RecyclerViewHolder holder, final int position) {


        // Only goods rows are bound; a footer row keeps footer_public as inflated.
        switch(getItemViewType(position)){
            case TYPE_GOODS :
                bindGoods(holder, goodsList, position);
                break;
        }
    }

    /**
     * Called from bindViewHolder with goodsList itself, so position indexes the same list that
     * getItemCount counts.
     */
    public void bindGoods(RecyclerViewHolder holder, final ArrayList list, final int position){

        ImageView img_logo = holder.findView(R.id.img_logo);
        TextView tv_introduce = holder.findView(R.id.tv_introduce);
        TextView tv_rebate = holder.findView(R.id.tv_rebate2);
        TextView tv_yuanjia = holder.findView(R.id.tv_yuanjia);  // 原价
        TextView tv_buy_amount = holder.findView(R.id.tv_buy_amount); // 销量
        ImageView img_source = holder.findView(R.id.img_source);
        TextView tv_youhui = holder.findView(R.id.tv_youhui);
        TextView tv_price = holder.findView(R.id.tv_price); // 售价
        // 三个不同平台，取数据方式不同
        switch (platform) {
            case "tb":
                // The cast assumes this element is a tb bean; an element of another type throws
                // ClassCastException.
                TaoBaoPlateBean.GoodsListBean tbGoodsBean = (TaoBaoPlateBean.GoodsListBean) list.get(position);
                ImageLoader.getInstance().loadGlideImage(activity, tbGoodsBean.getImg(), img_logo);
                tv_introduce.setText("\t\t\t" + tbGoodsBean.getTitle());
                tv_rebate.setText("分享赚" + tbGoodsBean.getFanli());
                // 优惠券
                String youhui = "";
                // A coupon value equal to the string "0" hides the badge; any other value, such as
                // "5", shows "券 ￥5".
                if(tbGoodsBean.getPrice_jian().equals("0")){
                    youhui = "";
                    tv_youhui.setVisibility(View.GONE);
                } else {
                    youhui = "券 ￥" + tbGoodsBean.getPrice_jian();
                    tv_youhui.setVisibility(View.VISIBLE);
                }
                tv_youhui.setText(youhui);
                // 售价
                SpannableStringBuilder builder = null;
                // Without coupon info the sale price is discount_price unless that is "0", then
                // price; with coupon info it is discount_price.
                if(tbGoodsBean.getCouponInfo().isEmpty()){   // 如果没有优惠券
                    if(tbGoodsBean.getDiscount_price().equals("0")){
                        builder = new SpannableStringBuilder("￥"+ tbGoodsBean.getPrice());
                    } else {
                        builder = new SpannableStringBuilder("￥"+ tbGoodsBean.getDiscount_price());
                    }
                } else {
                    builder = new SpannableStringBuilder("￥"+ tbGoodsBean.getDiscount_price());
                }
                // Index 0 is the currency sign at normal size, and the digits from index 1 to the
                // end are drawn twice as large.
                builder.setSpan(new RelativeSizeSpan(1f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new RelativeSizeSpan(2f), 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_price.setText(builder);
                // 原价
                SpannableStringBuilder builder1 = new SpannableStringBuilder("￥"+ tbGoodsBean.getPrice());
                builder1.setSpan(new StrikethroughSpan(), 0, builder1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_yuanjia.setText(builder1);
                tv_buy_amount.setText("月销" + tbGoodsBean.getSell() + "件");
                // The tb icon is chosen from the bean's userType; the pdd branch below passes a
                // fixed "3" instead.
                img_source.setImageResource(RequestParams.getPlatformIconById(tbGoodsBean.getUserType() + ""));
                // 设置点击监听
                holder.itemView.setOnClickListener(new GoodsClickListener(tbGoodsBean, img_logo));
                break;
            case "jd":
                JDPalateBean.GoodsDataBean jdGoodsBean = (JDPalateBean.GoodsDataBean) list.get(position);
                ImageLoader.getInstance().loadGlideImage(activity, jdGoodsBean.getImg(), img_logo);
                tv_introduce.setText("\t\t\t" + jdGoodsBean.getTitle());
                tv_rebate.setText("分享赚" + jdGoodsBean.getFanli());
                // jd rows have no coupon badge, and both price strings come from price; the
                // struck-through copy is then hidden and the sales text is cleared.
                tv_youhui.setVisibility(View.GONE);
                // 售价
                SpannableStringBuilder builder2 = new SpannableStringBuilder("￥"+ jdGoodsBean.getPrice());
                builder2.setSpan(new RelativeSizeSpan(1f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder2.setSpan(new RelativeSizeSpan(2f), 1, builder2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_price.setText(builder2);
                // 原价
                SpannableStringBuilder builder3 = new SpannableStringBuilder("￥"+ jdGoodsBean.getPrice());
                builder3.setSpan(new StrikethroughSpan(), 0, builder3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_yuanjia.setText(builder3);
                tv_buy_amount.setText("");
                tv_yuanjia.setVisibility(View.GONE);
                img_source.setImageResource(RequestParams.getPlatformIconById(jdGoodsBean.getUserType()+""));
                // 设置点击监听
                holder.itemView.setOnClickListener(new GoodsClickListener(jdGoodsBean, img_logo));
                break;
            case "pdd":
                PddGoodsList.DataListBean pddGoodsBean = (PddGoodsList.DataListBean) list.get(position);
                ImageLoader.getInstance().loadGlideImage(activity, pddGoodsBean.getImg(), img_logo);
                tv_introduce.setText("\t\t\t" + pddGoodsBean.getGoods_name());
                tv_rebate.setText("分享赚" + pddGoodsBean.getFanli());
                // 优惠券
                String youhui2 = "";
                // A non-zero coupon_discount shows the badge with that amount; zero hides it.
                if(pddGoodsBean.getCoupon_discount() != 0){
                    youhui2 = "券 ￥" + pddGoodsBean.getCoupon_discount();
                    tv_youhui.setVisibility(View.VISIBLE);
                } else {
                    youhui2 = "";
                    tv_youhui.setVisibility(View.GONE);
                }
                tv_youhui.setText(youhui2);
                // 售价
                SpannableStringBuilder builder4 = new SpannableStringBuilder(
                        "￥" + (pddGoodsBean.getFinal_price() != 0 ?
                                pddGoodsBean.getFinal_price() :
                                pddGoodsBean.getPrice()));
                builder4.setSpan(new RelativeSizeSpan(1f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder4.setSpan(new RelativeSizeSpan(2f), 1, builder4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_price.setText(builder4);
                // 原价
                SpannableStringBuilder builder5 = new SpannableStringBuilder("￥"+ pddGoodsBean.getPrice());
                builder5.setSpan(new StrikethroughSpan(), 0, builder5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_yuanjia.setText(builder5);
                // pdd sales come from sold_quantity, shown inside the same "月销…件" text as tb rows.
                tv_buy_amount.setText("月销" + pddGoodsBean.getSold_quantity() + "件");
                img_source.setImageResource(RequestParams.getPlatformIconById("3"));
                // 设置点击监听
                holder.itemView.setOnClickListener(new GoodsClickListener(pddGoodsBean, img_logo));
                break;
        }

    }

    // 用于配置点击监听
    class GoodsClickListener implements View.OnClickListener {

        /**
         * Only the field matching the constructor used is set. onClick reads the one picked by the
         * adapter's platform, so a bean of another type leaves that field null and the tap throws
         * NullPointerException.
         */
        private JDPalateBean.GoodsDataBean jdGoods;
        private TaoBaoPlateBean.GoodsListBean tbGoods;
        private PddGoodsList.DataListBean pddGoods;
        /**
         * Passed as the shared view so the product image carries over into the detail screen's
         * transition.
         */
        private ImageView logoView;

        public GoodsClickListener(JDPalateBean.GoodsDataBean goodsdatabean, ImageView logo){
            this.jdGoods = goodsdatabean;
            this.logoView = logo;
        }

        public GoodsClickListener(TaoBaoPlateBean.GoodsListBean tbGoods, ImageView logo){
            this.tbGoods = tbGoods;
            this.logoView = logo;
        }

        public GoodsClickListener(PddGoodsList.DataListBean pddGoods, ImageView logo){
            this.pddGoods = pddGoods;
            this.logoView = logo;
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            GoodsDetailBean goodsDetailBean;
            // The platform picks the activity; dataId comes from data_id for tb and jd, but from
            // goods_id for pdd.
            switch(platform){
                case "tb" :
                    intent = new Intent(activity, TbDetailActivity.class);
                    intent.putExtra("dataId", tbGoods.getData_id());
                    goodsDetailBean = GoodsDetailConverter.toGoodsDetail(tbGoods);
                    break;
                case "jd" :
                    intent = new Intent(activity, JdDetailActivity.class);
                    intent.putExtra("dataId", jdGoods.getData_id());
                    // Only an empty couponInfo string gives 0; any other value gives 1, including
                    // null, because the check is "".equals on the value.
                    goodsDetailBean = GoodsDetailConverter.toGoodsDetail(jdGoods, jdGoods.getUrl(), !"".equals(jdGoods.getCouponInfo()) ? 1 : 0);      // 不为空为true
                    break;
                case "pdd" :
                    intent = new Intent(activity, PddDetailActivity.class);
                    intent.putExtra("dataId", pddGoods.getGoods_id());
                    goodsDetailBean = GoodsDetailConverter.toGoodsDetail(pddGoods);
                    break;
                default:
                    return;
            }
            // Added after the switch so every platform sends the converted bean under the same
            // extra key.
            intent.putExtra("goodsDetailBean", goodsDetailBean);
            // 转场动画
            ActivityTransitions.startActivityWithSharedView(activity, intent, logoView);
        }
    }


    public void setShowFooter(boolean showFooter){
        this.showFooter = showFooter;
    }

    @Override
    public int getItemCount() {
        // The footer needs at least 2 elements here; 1 element with the footer on gives 1 row, and
        // 4 elements give 5.
        if(showFooter && this.goodsList.size() >= 2){      // 有脚显示
            return goodsList.size()+1;
        } else {
            return this.goodsList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With the footer off, position never reaches the size, so TYPE_FOOTER appears only when
        // getItemCount counted the extra row.
        if(position == this.goodsList.size()){
            return TYPE_FOOTER;
        } else {
            return TYPE_GOODS;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders all come from createHolder, so the cast to RecyclerViewHolder holds.
        RecyclerViewHolder h = (RecyclerViewHolder) holder;
        bindViewHolder(h, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
