/*
 * Abstract RecyclerView adapter that lists goods-library items, then a footer row unless showAll
 * is set, or a single empty-state row when the list is null or empty. Binding wraps each row in a
 * UIHelper and fills in the price spans, coupon, rebate, sales count, image, platform icon and
 * selection mark. Selection taps and content taps are handed to the abstract onSelectClick and
 * onContentClick that subclasses implement. The empty row's button switches to the home tab when
 * hosted by MainActivity, and otherwise posts a GoHomeFg event and returns to MainActivity.
 */
package cn.cydator.shenjiang.adapter.lib;

import android.app.Activity;
import android.content.Intent;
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
import cn.cydator.shenjiang.activity.MainActivity;
import cn.cydator.shenjiang.bean.eventBus.GoHomeFg;
import cn.cydator.shenjiang.bean.goodsLib.GoodsLib;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类的介绍：选品库商品列表
 */
public abstract class GoodsLibAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and matched by createHolder's switch: 0 item, 1
     * footer, 2 empty.
     */
    private final int typeItem = 0, typeFooter = 1, typeEmpty = 2;
    private final int footerSize = 1, emptySize = 1;
    private List<GoodsLib.GoodsListBean> goods;
    private Activity activity;
    /**
     * When true the footer row is left out, so getItemCount returns exactly goods.size().
     */
    private boolean showAll = false;

    public GoodsLibAdapter(Activity activity, List<GoodsLib.GoodsListBean> goods) {
        this.activity = activity;
        this.goods = goods;
    }

    /**
     * 绑定商品列表
     *
     * @param helper   布局控制
     * @param position 数据逻辑 index
     */
    private void bindGoods(final UIHelper helper, final int position) {
        GoodsLib.GoodsListBean good = goods.get(position);
        // A good with an empty data id is skipped entirely, and nothing on its row is set.
        if(StringUtils.isEmpty(good.getData_id())) return;
        boolean isPlatType2 = "2".equalsIgnoreCase("" + good.getPlat_type());

        String discountPrice = "￥" + good.getDiscount_price();
        SpannableStringBuilder oriPriceBuilder = new SpannableStringBuilder();
        // Compares the formatted text, so only a discount that prints as exactly 0 counts as
        // missing; plat type 2 with discount 0 and price 39 shows ￥39 alone with no struck price,
        // while every other case shows the discount plus the struck-through original.
        if (isPlatType2 && "￥0".equals(discountPrice)) {// 平台2且没有折扣价时，只显示原价
            discountPrice = "￥" + good.getPrice();
        } else {// 显示划线原价
            oriPriceBuilder.append("￥" + good.getPrice());
            oriPriceBuilder.setSpan(new StrikethroughSpan(), 0, oriPriceBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        SpannableStringBuilder discountBuilder = new SpannableStringBuilder(discountPrice);
        // Enlarges everything after the currency sign to 1.5 times, then colours the whole string
        // including the sign; ￥12.5 keeps ￥ at normal size.
        discountBuilder.setSpan(new RelativeSizeSpan(1.5f), 1, discountBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        discountBuilder.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color)), 0, discountBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The coupon and rebate views are hidden when there is nothing to show, and the selection
        // image follows the good's isSelect flag on every bind.
        helper.setText(R.id.tv_introduce, "\t\t " + good.getTitle())
                .setText(R.id.tv_price, discountBuilder)
                .setText(R.id.tv_yuanjia, oriPriceBuilder)
                .setText(R.id.tv_youhui, good.hasCoupon() ? "券 ¥" + good.getPrice_jian() : "暂无优惠券")
                .setVisibility(R.id.tv_youhui, good.hasCoupon() ? View.VISIBLE : View.GONE)
                .setText(R.id.tv_rebate2, "分享赚" + good.getFanli())
                .setVisibility(R.id.tv_rebate2, StringUtils.isEmpty(good.getFanli()) ? View.GONE : View.VISIBLE)
                .setText(R.id.tv_buy_amount, good.getSell() + "人已买")
                .setImageUrl2(R.id.img_logo, good.getImg())
                // 选中状态
                .setImageResource(R.id.img_select, goods.get(position).isSelect() ? R.drawable.item_select : R.drawable.item_unselect)
                // 选中点击
                .setOnClickListener2(R.id.img_select, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the adapter position captured at bind time, and it equals
                        // the goods index because item rows come first.
                        onSelectClick(helper, position);
                    }
                })
                // 内容区域点击
                .setOnClickListener2(R.id.ll_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsLibAdapter.this.onContentClick(position, (ImageView) helper.findView(R.id.img_logo));
                    }
                });
        {// 源头显示
            // The platform icon is always made visible and is looked up from the plat type
            // converted to a string.
            helper.setVisibility(R.id.img_source, View.VISIBLE)
                    .setImageResource(R.id.img_source, RequestParams.getPlatformIconById(good.getPlat_type() + ""));
        }
    }

    /** 创建不同类型的ViewHolder */
    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        // Only types 0, 1 and 2 map to a layout, and these are the only values getItemViewType
        // returns.
        int layoutId = -1;
        switch (viewType) {
            case 0:
                layoutId = R.layout.item_recycler_share_lib;
                break;
            case 1:
                layoutId = R.layout.footer_public;
                break;
            case 2:
                layoutId = R.layout.nodata_page_search_db_fullscreen;
                break;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(layoutId, parent, false);
        return new RecyclerViewHolder(activity, view);
    }

    /**
     * 选中
     * @param helper
     * @param position
     */
    public abstract void onSelectClick(UIHelper helper, int position);

    /**
     * 点击进入详情
     * @param position
     * @param imageView
     */
    public abstract void onContentClick(int position, ImageView imageView);

    /** 绑定具体的页面 */
    public void bindViewHolder(RecyclerViewHolder holder, final int position) {
        // A new UIHelper is made on every bind, wrapping the recycled holder's root view.
        UIHelper helper = new UIHelper(activity, holder.itemView);
        switch (getItemViewType(position)) {
            case 0:
                this.bindGoods(helper, position);
                break;
            case 2:
                helper.setText(R.id.no_data_tv, "选品库空空如也～");
                // 根据父亲页面不同，响应不同的
                View.OnClickListener onclick = null;
                if (activity instanceof MainActivity) {// 首页没有数据处理
                    onclick = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MainActivity) activity).switchTab(0);
                        }
                    };
                } else {// 其他页面跳转首页
                    onclick = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new GoHomeFg());
                            Intent intent = new Intent(activity, MainActivity.class);
                            // CLEAR_TOP finishes the activities above an existing MainActivity in
                            // the task instead of stacking another copy on top.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                        }
                    };
                }

                // 设置事件点击
                helper.setOnClickListener2(R.id.btn_goto_add, onclick);
                break;
        }
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    @Override
    public int getItemCount() {
        // A null list is treated like an empty one and still gives the single empty-state row.
        if (goods == null)
            return 1;
        if (goods.size() == 0)
            return 1;
        if (this.showAll)
            return goods.size();
        return goods.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (goods == null || goods.size() == 0)
            return typeEmpty;
        // goods.size() - 1 + footerSize is the index right after the last good, so with 4 goods
        // the footer sits at position 4; when showAll drops the footer, that position is never
        // requested.
        if (position == goods.size() - 1 + footerSize)
            return typeFooter;
        return typeItem;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }
}
