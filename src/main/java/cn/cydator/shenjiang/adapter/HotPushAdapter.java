/*
 * A RecyclerView adapter for a ranked hot list: a header, one row per goods item from one platform
 * code ("tb", "jd" or "pdd"), and an optional footer, with a tap on a row opening that item's
 * detail screen. The platform string given at construction chooses both the per-platform filling
 * in bindGoodsItem and the detail activity ItemClickListener starts, so all elements of items must
 * be that platform's bean class. Position 0 is the header and position p maps to items index p -
 * 1; the first three goods get a rank badge. Subclasses bind the header through
 * bindHeaderViewHolder, and the footer is counted only when setShowExtraItem(true) and there are
 * at least two goods.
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
import cn.cydator.shenjiang.bean.GoodsDetailBean;
import cn.cydator.shenjiang.bean.JDPalateBean;
import cn.cydator.shenjiang.bean.TaoBaoPlateBean;
import cn.cydator.shenjiang.bean.pdd.PddGoodsList;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.GoodsDetailConverter;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.ActivityTransitions;
import cn.cydator.shenjiang.utils.image.ImageLoader;

import java.util.ArrayList;

public abstract class HotPushAdapter extends RecyclerView.Adapter {
    /**
     * View-type ids shared by getItemViewType, createItemHolder and bindViewHolder.
     */
    private final int viewTypeHeader = 0;
    private final int viewTypeItem = 1;
    private final int viewTypeFooter = 2;
    /**
     * A slot count, not a view type: one slot after the goods, which puts the footer at
     * items.size() + 1.
     */
    private final int viewTypeExtra = 1;

    private Activity activity;
    /**
     * The list reference from the caller, not a copy; bindGoodsItem casts each element to the
     * platform's bean class.
     */
    private ArrayList items;
    /**
     * Consulted only in getItemCount; the owner must notify the adapter after changing it.
     */
    private boolean showExtraItem = false;
    private String platform;

    /**
     * Protected, so only subclasses that implement bindHeaderViewHolder create it.
     */
    protected HotPushAdapter(Activity activity, ArrayList items, String platform) {
        this.activity = activity;
        this.items = items;
        this.platform = platform;
    }

    /**
     * Picks the layout for a view type and wraps the inflated view; a type not in the three cases
     * leaves layoutId at -1.
     */
    public RecyclerViewHolder createItemHolder(ViewGroup parent, int viewType) {
        int layoutId = -1;
        switch (viewType) {
            case viewTypeHeader:
                layoutId = R.layout.hotpush_top;
                break;
            case viewTypeItem:
                layoutId = R.layout.recycler_hot_item_view;
                break;
            case viewTypeFooter:
                layoutId = R.layout.footer_public;
                break;
        }
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        return new RecyclerViewHolder(activity, view);
    }

    public abstract void bindHeaderViewHolder(RecyclerViewHolder holder);

    /**
     * Adapter position 0 binds the header, goods positions pass position - 1 as the list index,
     * and the footer binds nothing.
     */
    public void bindViewHolder(RecyclerViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case viewTypeHeader:
                bindHeaderViewHolder(holder);
                break;
            case viewTypeItem:
                bindGoodsItem(holder, items, position - 1);
                break;
            case viewTypeFooter:
                break;
        }
    }

    /**
     * Fills one row from list.get(position) cast per platform, attaches a click listener, then
     * sets the rank badge from the same list index.
     */
    public void bindGoodsItem(final RecyclerViewHolder holder, ArrayList list, int position) {
        ImageView logo = (ImageView) holder.getView(R.id.img_logo);
        TextView introduce = (TextView) holder.getView(R.id.tv_introduce);
        TextView quanjia = (TextView) holder.getView(R.id.tv_youhui);
        TextView yuanjia = (TextView) holder.getView(R.id.tv_yuanjia);
        TextView amount = (TextView) holder.getView(R.id.tv_buy_amount);
        ImageView gouwu = (ImageView) holder.getView(R.id.img_source);
        TextView jiage = (TextView) holder.getView(R.id.tv_price);
        TextView fanli = (TextView) holder.getView(R.id.tv_rebate2);
        switch (platform) {
            case "tb":
                TaoBaoPlateBean.GoodsListBean goodsListBeanTb = (TaoBaoPlateBean.GoodsListBean) list.get(position);
                ImageLoader.getInstance().loadGlideImage(activity, goodsListBeanTb.getImg(), logo);
                introduce.setText("\t\t\t" + goodsListBeanTb.getTitle());
                // The exact string "0" means no coupon, which empties and hides the coupon label.
                quanjia.setText(goodsListBeanTb.getPrice_jian().equals("0") ? "" : "券 ￥" + goodsListBeanTb.getPrice_jian());
                quanjia.setVisibility(goodsListBeanTb.getPrice_jian().equals("0") ? View.GONE : View.VISIBLE);
                // The struck-through list price is set before the shown price and is used for "tb"
                // and "pdd", not "jd".
                SpannableStringBuilder builder1 = new SpannableStringBuilder("￥" + goodsListBeanTb.getPrice());
                builder1.setSpan(new StrikethroughSpan(), 0, builder1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                yuanjia.setText(builder1);
                SpannableStringBuilder builder2;
                // The shown price depends on couponInfo, not on price_jian as in HomeGoodsAdapter:
                // with empty couponInfo it is the discount price unless that is the string "0",
                // then the list price; with coupon text it is the discount price. Example:
                // couponInfo "", discount "0", price "35" gives "￥35".
                if (goodsListBeanTb.getCouponInfo().isEmpty()) {
                    if (goodsListBeanTb.getDiscount_price().equals("0")) {
                        builder2 = new SpannableStringBuilder("￥" + goodsListBeanTb.getPrice());
                    } else {
                        builder2 = new SpannableStringBuilder("￥" + goodsListBeanTb.getDiscount_price());
                    }
                } else {
                    builder2 = new SpannableStringBuilder("￥" + goodsListBeanTb.getDiscount_price());
                }
                // The currency sign keeps normal size and the digits are doubled; the span ranges
                // count on the one-character "￥" prefix.
                builder2.setSpan(new RelativeSizeSpan(1f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder2.setSpan(new RelativeSizeSpan(2f), 1, builder2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                jiage.setText(builder2);
                // String.concat needs a String, so getFanli must return a non-null String here.
                fanli.setText("分享赚".concat(goodsListBeanTb.getFanli()));
                amount.setText("月销" + goodsListBeanTb.getSell() + "件");
                gouwu.setImageResource(RequestParams.getPlatformIconById(goodsListBeanTb.getUserType() + ""));
                holder.itemView.setOnClickListener(new ItemClickListener(goodsListBeanTb, logo));
                break;
            case "jd":
                JDPalateBean.GoodsDataBean goodsDataBeanJd = (JDPalateBean.GoodsDataBean) list.get(position);
                ImageLoader.getInstance().loadGlideImage(activity, goodsDataBeanJd.getImg(), logo);
                introduce.setText("\t\t\t" + goodsDataBeanJd.getTitle());
                // "jd" rows hide both the coupon label and the struck price and leave the sales
                // text empty.
                quanjia.setVisibility(View.GONE);
                SpannableStringBuilder builder3 = new SpannableStringBuilder("￥" + goodsDataBeanJd.getPrice());
                builder3.setSpan(new RelativeSizeSpan(1f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder3.setSpan(new RelativeSizeSpan(2f), 1, builder3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                jiage.setText(builder3);
                amount.setText("");
                fanli.setText("分享赚".concat(goodsDataBeanJd.getFanli()));
                yuanjia.setVisibility(View.GONE);
                gouwu.setImageResource(RequestParams.getPlatformIconById(goodsDataBeanJd.getUserType() + ""));
                holder.itemView.setOnClickListener(new ItemClickListener(goodsDataBeanJd, logo));
                break;
            case "pdd":
                PddGoodsList.DataListBean dataListBeanPdd = (PddGoodsList.DataListBean) list.get(position);
                ImageLoader.getInstance().loadGlideImage(activity, dataListBeanPdd.getImg(), logo);
                introduce.setText("\t\t\t" + dataListBeanPdd.getGoods_name());
                quanjia.setText(dataListBeanPdd.getCoupon_discount() != 0 ? "券 ￥" + dataListBeanPdd.getCoupon_discount() : "");
                quanjia.setVisibility(dataListBeanPdd.getCoupon_discount() != 0 ? View.VISIBLE : View.GONE);
                // A zero final price falls back to the list price, e.g. final price 0 and price 20
                // shows "￥20"; a zero coupon discount hides the coupon label.
                SpannableStringBuilder builder5 = new SpannableStringBuilder("￥" + (dataListBeanPdd.getFinal_price() != 0 ? dataListBeanPdd.getFinal_price() : dataListBeanPdd.getPrice()));
                builder5.setSpan(new RelativeSizeSpan(1f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder5.setSpan(new RelativeSizeSpan(2f), 1, builder5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                jiage.setText(builder5);
                SpannableStringBuilder builder6 = new SpannableStringBuilder("￥" + dataListBeanPdd.getPrice());
                builder6.setSpan(new StrikethroughSpan(), 0, builder6.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                yuanjia.setText(builder6);
                fanli.setText("分享赚".concat(dataListBeanPdd.getFanli()));
                amount.setText("月销" + dataListBeanPdd.getSold_quantity() + "件");
                // "pdd" rows use the fixed icon id "3" rather than a per-item user type.
                gouwu.setImageResource(RequestParams.getPlatformIconById("3"));
                // Each bind installs a fresh listener, so a recycled row always opens the bean it
                // shows now.
                holder.itemView.setOnClickListener(new ItemClickListener(dataListBeanPdd, logo));
                break;
        }
        // ranking badge for the first three items
        RelativeLayout rl = (RelativeLayout) holder.getView(R.id.top_num_rl);
        // Reset to visible on each bind because a recycled row may have been hidden for a lower
        // rank.
        rl.setVisibility(View.VISIBLE);
        TextView topNum = (TextView) holder.getView(R.id.top_num_tv);
        // position is the list index, so 0, 1 and 2 are the first three goods and get the top1,
        // top2 and top3 backgrounds.
        if (position == 0) {
            rl.setBackgroundResource(R.drawable.top1);
        } else if (position == 1) {
            rl.setBackgroundResource(R.drawable.top2);
        } else if (position == 2) {
            rl.setBackgroundResource(R.drawable.top3);
        } else {
            // Past the third item the badge turns invisible, keeping its space, unless position
            // equals list.size() + 1; the early return leaves topNum as it was.
            if (position != list.size() + 1) {
                rl.setVisibility(View.INVISIBLE);
            }
            return;
        }
        // For the top three, the number text is hidden so only the badge background shows.
        topNum.setVisibility(View.INVISIBLE);
    }

    /**
     * Changes only the count; the owner calls notify afterwards so RecyclerView sees it.
     */
    public void setShowExtraItem(boolean isShow) {
        this.showExtraItem = isShow;
    }

    @Override
    public int getItemCount() {
        int goodsCount;
        if (items == null) {
            goodsCount = 1;
        } else if (showExtraItem && items.size() >= 2) {
            // header + goods + one extra slot
            goodsCount = items.size() + viewTypeExtra + 1;
        } else {
            // header + goods
            goodsCount = items.size() + 1;
        }
        return goodsCount;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        if (position == 0) {
            viewType = viewTypeHeader;
        } else if (position == items.size() + viewTypeExtra) {
            viewType = viewTypeFooter;
        } else {
            viewType = viewTypeItem;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is valid because every holder comes from createItemHolder.
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * One constructor per bean class; only the matching bean field is set, and onClick chooses the
     * field by the outer platform, so the two must agree.
     */
    class ItemClickListener implements View.OnClickListener {
        private TaoBaoPlateBean.GoodsListBean taoBaoBean;
        private JDPalateBean.GoodsDataBean jdBean;
        private PddGoodsList.DataListBean pddBean;
        private ImageView imageView;

        private ItemClickListener(TaoBaoPlateBean.GoodsListBean b, ImageView iv) {
            taoBaoBean = b;
            imageView = iv;
        }

        private ItemClickListener(JDPalateBean.GoodsDataBean b, ImageView iv) {
            jdBean = b;
            imageView = iv;
        }

        private ItemClickListener(PddGoodsList.DataListBean b, ImageView iv) {
            pddBean = b;
            imageView = iv;
        }

        @Override
        public void onClick(View v) {
            Intent intent = null;
            GoodsDetailBean goodsDetailBean;
            switch (platform) {
                case "tb":
                    intent = new Intent(activity, TbDetailActivity.class);
                    intent.putExtra("dataId", taoBaoBean.getData_id());
                    goodsDetailBean = GoodsDetailConverter.toGoodsDetail(taoBaoBean);
                    break;
                case "jd":
                    intent = new Intent(activity, JdDetailActivity.class);
                    intent.putExtra("dataId", jdBean.getData_id());
                    // Passes 1 as the coupon flag when couponInfo differs from the empty string,
                    // null included, otherwise 0.
                    goodsDetailBean = GoodsDetailConverter.toGoodsDetail(jdBean, jdBean.getUrl(), !"".equals(jdBean.getCouponInfo()) ? 1 : 0);
                    break;
                case "pdd":
                    intent = new Intent(activity, PddDetailActivity.class);
                    intent.putExtra("dataId", pddBean.getGoods_id());
                    goodsDetailBean = GoodsDetailConverter.toGoodsDetail(pddBean);
                    break;
                default:
                    return;
            }
            intent.putExtra("goodsDetailBean", goodsDetailBean);
            ActivityTransitions.startActivityWithSharedView(activity, intent, imageView);
        }
    }
}
