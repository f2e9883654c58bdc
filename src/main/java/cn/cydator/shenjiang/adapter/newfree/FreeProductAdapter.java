/*
 * Lays out the free-order product screen as one list: a header at position 0, products from
 * position 1, and a rules row after the last product unless showAll is set. With a null or empty
 * product list, the header is followed by a single no-data row. Subclasses supply the header
 * binding and the reaction to a tap on a product's action button. setFreeBean must be called
 * before any product or rules row binds, because both read the campaign's active object. Its
 * status fields decide each product button's label, background, and whether it gets a click
 * handler.
 */
package cn.cydator.shenjiang.adapter.newfree;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.CheckOrderActivity;
import cn.cydator.shenjiang.activity.CommonSimpleWebActivity;
import cn.cydator.shenjiang.activity.VerificationActivity;
import cn.cydator.shenjiang.bean.newfree.TodayFreeBean;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.List;

/**
 * 免单商品列表
 */

public abstract class FreeProductAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    protected final int TYPE_RULE = 0;
    protected final int TYPE_NODATA = 1;
    protected final int TYPE_HEADER = 2;
    protected final int TYPE_PRODUCT = 3;
    protected final int defaultStyle = 1;
    protected final int styleOne = 1;
    protected final int styleTwo = 1;

    protected Context context;
    protected List<TodayFreeBean.FreeProductBean> products;
    /**
     * Campaign data from setFreeBean; it supplies the rules text, the rules link, and the status
     * fields used on every product row.
     */
    private TodayFreeBean freeBean;

    public FreeProductAdapter(Context context, List<TodayFreeBean.FreeProductBean> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = -1;
        switch (viewType) {
            case TYPE_HEADER:
                layoutId = R.layout.item_miandan_head;
                break;
            case TYPE_NODATA:
                layoutId = R.layout.nodata_page_index;
                break;
            case TYPE_PRODUCT:
                layoutId = R.layout.item_miandan;
                break;
            case TYPE_RULE:
                layoutId = R.layout.about_rule;
                break;
            default:
                break;
        }
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(context, view);
        return recyclerViewHolder;
    }

    /**
     * Receives the product index, with the header offset already removed, and the product's image
     * view.
     */
    public abstract void onProductClick(int position, ImageView logo);

    public void setFreeBean(TodayFreeBean freeBean) {
        this.freeBean = freeBean;
    }

    public abstract void bindHeader(RecyclerViewHolder holder);

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                bindHeader(holder);
                break;
            case TYPE_NODATA:
                break;
            case TYPE_PRODUCT:
                // Position 0 is the header, so row 1 maps to product 0.
                int truePosition = position - 1;
                bindProductItem(holder, truePosition);
                break;
            case TYPE_RULE:
                bindRuleItem(holder);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the rules text from the campaign description and wires three links: order check,
     * Alipay entry, and the detailed-rules web page.
     */
    public void bindRuleItem(RecyclerViewHolder holder) {
        UIHelper uiHelper = new UIHelper(context, holder.itemView);
        uiHelper.setText(R.id.tv_rule_one, freeBean.getActive().getDesc());
        uiHelper.setOnClickListener2(R.id.tv_check_order, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckOrderActivity.start(context);
            }
        }).setOnClickListener2(R.id.tv_write_alipay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VerificationActivity.start(context);
            }
        }).setOnClickListener2(R.id.tv_rule_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read from freeBean at click time, not when the row was bound.
                CommonSimpleWebActivity.start(context, freeBean.getActive().getArticle_url(), "活动详细规则");
            }
        });
    }
    /**
     * When true, the rules row is left out of the count, so only the header and products show.
     */
    protected boolean showAll = false;

    public void bindProductItem(RecyclerViewHolder holder, final int position) {
        final ImageView logo = holder.findView(R.id.img_logo);
        UIHelper uiHelper = new UIHelper(context, holder.itemView);
        TodayFreeBean.FreeProductBean productBean = products.get(position);
        // For a discount price of 9.9 the text is "￥9.9". The currency sign at index 0 is drawn at
        // 0.8 size, the digits from index 1 at 1.6 size, and the whole string in the discount
        // colour.
        SpannableStringBuilder sp = new SpannableStringBuilder("￥" + productBean.getDiscount_price());
        RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(0.8f);
        sp.setSpan(sizeSpan1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan(1.6f);
        sp.setSpan(sizeSpan2, 1, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int blue = SystemUtils.getColor2(R.color.discount_price_color);
        ForegroundColorSpan fcs = new ForegroundColorSpan(blue);
        sp.setSpan(fcs, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        SpannableStringBuilder oldPrice = new SpannableStringBuilder("￥" + productBean.getPrice());
        //中划线
        StrikethroughSpan span = new StrikethroughSpan();
        oldPrice.setSpan(span, 0, oldPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The leading "0" keeps an empty value parseable: "" becomes "0" and counts as no coupon,
        // while "5" becomes "05" and counts as a coupon. Null or a signed value yields text that
        // fails to parse, and the catch turns that into no coupon.
        boolean hasCoupon = false;
        try {
            hasCoupon = Double.parseDouble("0" + productBean.getPrice_jian()) > 0;
        } catch (Exception e) {
        }

        // The action button starts as "分享" here. The status checks below overwrite it unless
        // active_status is outside 0 to 2.
        uiHelper.setImageResource(R.id.img_source, RequestParams.getPlatformIconById("" + productBean.getPlat_type()))
                .setText(R.id.tv_introduce, "\t\t " + productBean.getTitle())
                .setText(R.id.tv_youhui, hasCoupon ? "券 ¥" + productBean.getPrice_jian() : "暂无优惠券")
                .setVisibility(R.id.tv_youhui, hasCoupon ? View.VISIBLE : View.GONE)
                .setText(R.id.tv_old_price, oldPrice)
                .setText(R.id.tv_rebate2, "分享赚" + productBean.getFanli())
                .setText(R.id.tv_price, sp)
                .setText(R.id.tv_yuanjia, "补贴" + productBean.getBt_money())
                .setText(R.id.tv_buy_amount, "月销" + productBean.getSell() + "件")
                .setText(R.id.text, "分享")
                .setImageUrl2(R.id.img_logo, productBean.getImg());

        int active_status = freeBean.getActive().getActive_status();
        int free_active_status = freeBean.getActive().getFree_active_status();
        int is_sell_max = freeBean.getActive().getIs_sell_max();

        // Status 0 is not yet started, 1 is running (shown as all claimed when is_sell_max is 1),
        // and 2 is ended. Any other value returns with the row as set above and no click handler
        // attached.
        String temp = "";
        if (active_status == 0) {
            temp = "即将开始";
        } else if (active_status == 1) {
            temp = "抢免单";
            if (is_sell_max == 1) {
                temp = "已领完";
            }
        } else if (active_status == 2) {
            temp = "已结束";
        } else {
            return;
        }
        // Every state except a running, not-sold-out campaign gets the grey background and returns
        // before the click handler is set.
        if (temp.equals("即将开始") || temp.equals("已领完") || temp.equals("已结束")) {
            uiHelper.setText(R.id.text, temp)
                    .setBackgroundResource(R.id.text, R.drawable.yuanjiao_filled_gray_radius20);
            return;
        }
        uiHelper.setBackgroundResource(R.id.text, R.drawable.yuanjiao_red_20);
        uiHelper.setText(R.id.text, "抢免单");
        // A product with is_stock 0 shows "已抢完" on grey, yet still falls through to the click
        // handler below.
        if (productBean.getIs_stock() == 0) {
            //已抢完
            uiHelper.setText(R.id.text, "已抢完")
                    .setBackgroundResource(R.id.text, R.drawable.yuanjiao_filled_gray_radius20);
        }

        uiHelper.setOnClickListener2(R.id.text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProductClick(position,logo);
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        // Checks run in order: header first, then the empty list, then the rules slot at
        // products.size() + 1. With 3 products and showAll false, the rows are header 0, products
        // 1 to 3, and rules 4.
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            if (products == null) {
                return TYPE_NODATA;
            }
            if (products.isEmpty()) {
                return TYPE_NODATA;
            }
            if (position == products.size() + 1) {
                return TYPE_RULE;
            }
            return TYPE_PRODUCT;
        }
    }

    @Override
    public int getItemCount() {
        // The leading 1 is the header row. For a non-empty list the extra 1 is the rules row, left
        // out when showAll is true.
        int itemCount = 1;
        if (products != null) {
            if (products.size() != 0) {
                if (showAll) {
                    itemCount += products.size();//全部
                } else {
                    itemCount += products.size() + 1;
                }
            } else {
                itemCount += 1;//这个1是nodata
            }
        } else {
            itemCount += 1;//这个1是nodata
        }

        return itemCount;
    }

    /**
     * Only changes the flag; the caller must notify the adapter for the rules row to appear or
     * vanish.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

}
