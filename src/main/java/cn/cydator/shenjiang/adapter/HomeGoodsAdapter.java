/*
 * A RecyclerView adapter that shows a header, then one cell per goods item from one platform code
 * ("tb", "jd" or "pdd"), then an optional footer, and opens a detail screen when a cell is tapped.
 * The platform string fixed at construction decides how bindGoodsItem fills each cell and which
 * detail activity ItemClickListener starts, so every element of items must be the bean class for
 * that code. Adapter position 0 is the header and each later position p maps to items index p - 1.
 * Subclasses supply the header content through bindHeaderViewHolder. The footer slot is counted
 * only after setShowExtraItem(true) with at least two goods.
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

public abstract class HomeGoodsAdapter extends RecyclerView.Adapter {
    /**
     * View-type ids returned by getItemViewType and switched on in createItemHolder and
     * bindViewHolder.
     */
    private final int viewTypeHeader = 0;
    private final int viewTypeItem = 1;
    private final int viewTypeFooter = 2;
    /**
     * Used only as a count: the number of slots after the goods, which also places the footer at
     * position items.size() + 1.
     */
    private final int viewTypeExtra = 1;
    private Activity activity;
    /**
     * The caller's list reference is stored as is, so later changes to it show up on the next
     * count and bind; elements are cast per platform in bindGoodsItem.
     */
    private ArrayList items;
    /**
     * Read only by getItemCount; RecyclerView picks up a change only after the owner calls a
     * notify method.
     */
    private boolean showExtraItem = false;
    /**
     * Compared against "tb", "jd" and "pdd"; any other value leaves goods cells unbound and makes
     * taps do nothing.
     */
    private String platform;

    public HomeGoodsAdapter(Activity activity, ArrayList items, String platform) {
        this.activity = activity;
        this.items = items;
        this.platform = platform;
    }

    /**
     * Maps a view type to its layout and wraps the inflated view in a RecyclerViewHolder; a type
     * outside the three cases leaves layoutId at -1.
     */
    public RecyclerViewHolder createItemHolder(ViewGroup parent, int viewType) {
        int layoutId = -1;
        switch (viewType) {
            case viewTypeHeader:
                layoutId = R.layout.home_tbjdpdd_top;
                break;
            case viewTypeItem:
                layoutId = R.layout.recycler_grid_item_tbjdpdd;
                break;
            case viewTypeFooter:
                layoutId = R.layout.footer_public;
                break;
        }
        // With a null parent, the layout params of the inflated root are not generated against the
        // RecyclerView.
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        return new RecyclerViewHolder(activity, view);
    }

    /**
     * Called each time adapter position 0 is bound; subclasses fill the header views here.
     */
    public abstract void bindHeaderViewHolder(RecyclerViewHolder holder);

    /**
     * Goods positions are shifted by one because the header takes position 0, e.g. adapter
     * position 3 binds items.get(2); the footer has nothing to bind.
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
     * Looks up the cell views, casts list.get(position) to the bean class of the current platform,
     * fills the views from it and attaches a listener holding that bean; position here is the list
     * index, not the adapter position.
     */
    public void bindGoodsItem(RecyclerViewHolder holder, ArrayList list, int position) {
        ImageView logo = (ImageView) holder.getView(R.id.img_logo);
        TextView introduce = (TextView) holder.getView(R.id.tv_introduce);
        TextView fanli = (TextView) holder.getView(R.id.tv_rebate2);
        TextView yuanjia = (TextView) holder.getView(R.id.tv_yuanjia);
        TextView amount = (TextView) holder.getView(R.id.tv_buy_amount);
        ImageView gouwu = (ImageView) holder.getView(R.id.img_source);
        TextView quanjia = (TextView) holder.getView(R.id.tv_youhui);
        TextView jiage = (TextView) holder.getView(R.id.tv_price);
        switch (platform) {
            case "tb":
                TaoBaoPlateBean.GoodsListBean goodsListBeanTb = (TaoBaoPlateBean.GoodsListBean) list.get(position);
                ImageLoader.getInstance().loadGlideImage(activity, goodsListBeanTb.getImg(), logo);
                introduce.setText("\t\t\t" + goodsListBeanTb.getTitle());
                fanli.setText("分享赚" + goodsListBeanTb.getFanli());
                // Only the exact string "0" counts as no coupon: the coupon label is emptied and
                // hidden; any other value shows "券 ￥" plus the amount.
                quanjia.setText(goodsListBeanTb.getPrice_jian().equals("0") ? "" : "券 ￥" + goodsListBeanTb.getPrice_jian());
                quanjia.setVisibility(goodsListBeanTb.getPrice_jian().equals("0") ? View.GONE : View.VISIBLE);
                SpannableStringBuilder spanBuilder;
                // Without a coupon the shown price is the discount price, falling back to the list
                // price when the discount is the string "0"; with a coupon it is always the
                // discount price. Example: price_jian "0", discount "0", price "59" gives "￥59".
                if (goodsListBeanTb.getPrice_jian().equals("0")) {
                    spanBuilder = new SpannableStringBuilder("￥" + (goodsListBeanTb.getDiscount_price().equals("0") ? goodsListBeanTb.getPrice() : goodsListBeanTb.getDiscount_price()));
                } else {
                    spanBuilder = new SpannableStringBuilder("￥" + goodsListBeanTb.getDiscount_price());
                }
                // Keeps the leading "￥" at normal size and doubles the digits after it; the ranges
                // rely on the one-character currency prefix added above.
                spanBuilder.setSpan(new RelativeSizeSpan(1f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanBuilder.setSpan(new RelativeSizeSpan(2f), 1, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                jiage.setText(spanBuilder);
                // The list price is always struck through, whichever price is shown above it.
                SpannableStringBuilder builderTb = new SpannableStringBuilder("￥" + goodsListBeanTb.getPrice());
                builderTb.setSpan(new StrikethroughSpan(), 0, builderTb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                yuanjia.setText(builderTb);
                amount.setText("月销" + goodsListBeanTb.getSell() + "件");
                gouwu.setImageResource(RequestParams.getPlatformIconById(goodsListBeanTb.getUserType() + ""));
                // A new listener on each bind replaces the one left on a recycled view, so a tap
                // opens the bean currently shown.
                holder.itemView.setOnClickListener(new ItemClickListener(goodsListBeanTb, logo));
                break;
            case "jd":
                JDPalateBean.GoodsDataBean goodsDataBeanJd = (JDPalateBean.GoodsDataBean) list.get(position);
                ImageLoader.getInstance().loadGlideImage(activity, goodsDataBeanJd.getImg(), logo);
                introduce.setText("\t\t\t" + goodsDataBeanJd.getTitle());
                fanli.setText("分享赚" + goodsDataBeanJd.getFanli());
                // "jd" cells hide the coupon label, take both the shown and the struck price from
                // getPrice, and blank the sales text.
                quanjia.setVisibility(View.GONE);
                SpannableStringBuilder builderJd = new SpannableStringBuilder("￥" + goodsDataBeanJd.getPrice());
                builderJd.setSpan(new RelativeSizeSpan(1f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builderJd.setSpan(new RelativeSizeSpan(2f), 1, builderJd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                jiage.setText(builderJd);
                SpannableStringBuilder builder1Jd = new SpannableStringBuilder("￥" + goodsDataBeanJd.getPrice());
                builder1Jd.setSpan(new StrikethroughSpan(), 0, builder1Jd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                yuanjia.setText(builder1Jd);
                amount.setText("");
                gouwu.setImageResource(RequestParams.getPlatformIconById(goodsDataBeanJd.getUserType() + ""));
                holder.itemView.setOnClickListener(new ItemClickListener(goodsDataBeanJd, logo));
                break;
            case "pdd":
                PddGoodsList.DataListBean dataListBeanPdd = (PddGoodsList.DataListBean) list.get(position);
                ImageLoader.getInstance().loadGlideImage(activity, dataListBeanPdd.getImg(), logo);
                introduce.setText("\t\t\t" + dataListBeanPdd.getGoods_name());
                // "pdd" uses numeric fields: a zero coupon discount hides the label, and a zero
                // final price falls back to the list price, e.g. final price 0 and price 20 shows
                // "￥20".
                quanjia.setText(dataListBeanPdd.getCoupon_discount() != 0 ? "券 ￥" + dataListBeanPdd.getCoupon_discount() : "");
                quanjia.setVisibility(dataListBeanPdd.getCoupon_discount() != 0 ? View.VISIBLE : View.GONE);
                SpannableStringBuilder builder0 = new SpannableStringBuilder("￥" + (dataListBeanPdd.getFinal_price() != 0 ? dataListBeanPdd.getFinal_price() : dataListBeanPdd.getPrice()));
                builder0.setSpan(new RelativeSizeSpan(1f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder0.setSpan(new RelativeSizeSpan(2f), 1, builder0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                jiage.setText(builder0);
                SpannableStringBuilder builder1 = new SpannableStringBuilder("￥" + dataListBeanPdd.getPrice());
                builder1.setSpan(new StrikethroughSpan(), 0, builder1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                yuanjia.setText(builder1);
                fanli.setText("分享赚" + dataListBeanPdd.getFanli());
                amount.setText("月销" + dataListBeanPdd.getSold_quantity() + "件");
                // "pdd" always uses icon id "3" instead of a per-item user type.
                gouwu.setImageResource(RequestParams.getPlatformIconById("3"));
                holder.itemView.setOnClickListener(new ItemClickListener(dataListBeanPdd, logo));
                break;
        }

    }

    public void setShowExtraItem(boolean isShow) {
        this.showExtraItem = isShow;
    }

    /**
     * Null items gives 1, the header only. Example with 10 goods: flag on gives 12 (header, 10
     * goods, footer at 11); flag off or fewer than two goods gives 11.
     */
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

    /**
     * The footer position items.size() + 1 falls inside the count only when the extra slot is
     * counted; with 10 goods, positions 1 to 10 are goods cells and 11 is the footer.
     */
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
        // The cast holds because onCreateViewHolder only returns holders built by
        // createItemHolder.
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Each constructor sets one bean field and leaves the other two null; onClick picks the field
     * by the outer platform, so the bean passed in must match that platform.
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

        /**
         * Builds an intent for the platform's detail activity with the id under "dataId" and the
         * converted bean under "goodsDetailBean", then starts it with the cell image as shared
         * view; an unknown platform returns without starting anything.
         */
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
                    // The coupon flag is 1 when couponInfo is anything but the empty string (null
                    // included, since "".equals(null) is false), else 0.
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
