/*
 * Renders a shopping-cart page from one YiJianFanLiBean. A header row shows coupon count, coupon
 * savings and rebate totals, followed by one row per goods entry and then either a no-data page
 * or, for longer lists, a footer. View types are plain integers: 0 header, 1 goods, 2 footer, 3
 * no-data. Position 0 is always the header, so goods row p shows goods.get(p - 1). Tapping a row's
 * claim button opens TbDetailActivity with a shared-element transition on the product image, and
 * tapping the header finishes the host activity.
 */
package cn.cydator.shenjiang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.TbDetailActivity;
import cn.cydator.shenjiang.bean.YiJianFanLiBean;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.ActivityTransitions;
import cn.cydator.shenjiang.utils.GoodsDetailConverter;
import cn.cydator.shenjiang.utils.image.ImageLoader;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.utils.common.StatusBarUtil;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.List;

public class ShopCartAdapter extends RecyclerView.Adapter {

    /**
     * Rebuilt in every bindGoods call, so it only wraps the most recently bound goods row.
     */
    private UIHelper itemHelper;
    private Activity activity;


    private List<YiJianFanLiBean.GoodsListBean> goods;
    private YiJianFanLiBean cart;

    /**
     * cart must be non-null, since its goods list is read right away.
     */
    public ShopCartAdapter(Activity activity, YiJianFanLiBean cart) {
        this.activity = activity;
        this.cart = cart;
        goods = cart.getGoods_list();
    }

    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        int layoutID = 0;

        switch (viewType) {
            case 0:
                layoutID = R.layout.item_head_myshopcar;
                break;
            case 1:
                layoutID = R.layout.item_content_myshopcar;
                break;
            case 2:
                layoutID = R.layout.footer_public;
                break;
            case 3:
                layoutID = R.layout.nodata_page;
                break;
        }
        View inflate = LayoutInflater.from(activity).inflate(layoutID, parent, false);
        return new RecyclerViewHolder(activity, inflate);
    }

    /**
     * Types 2 and 3 are shown as inflated; no data is bound to the footer or the no-data page.
     */
    public void bindViewHolder(RecyclerViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                bindHeader(holder);
                break;
            case 1:
                // Offset by one because the header occupies position 0.
                bindGoods(holder, goods.get(position - 1));
                break;
            case 2:

                break;

        }
    }

    private void bindHeader(RecyclerViewHolder holder) {
        LinearLayout header = holder.getView(R.id.root_myshopcar_top);
        ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
        // The header height is the status bar height plus 154dp, and virtual_bar is given exactly
        // the status bar height.
        layoutParams.height = StatusBarUtil.getStatusBarHeight(activity) + ScreenUtils.dpToPx(activity, 154.0F);
        header.setLayoutParams(layoutParams);
        TextView statue = holder.getView(R.id.virtual_bar);
        ViewGroup.LayoutParams layoutParams1 = statue.getLayoutParams();
        layoutParams1.height = StatusBarUtil.getStatusBarHeight(activity);
        statue.setLayoutParams(layoutParams1);
        TextView tv_kelinquan = holder.getView(R.id.tv_kelinquan);
        tv_kelinquan.setText(cart.getCoupon_num());
        TextView tv_kesheng = holder.getView(R.id.tv_kesheng);
        tv_kesheng.setText(cart.getCoupon_money());
        TextView tv_kefanli = holder.getView(R.id.tv_kefanli);
        tv_kefanli.setText(cart.getFanli_money());
        // Tapping anywhere on the header closes the hosting activity.
        holder.getView(R.id.root_myshopcar_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

    }

    private void bindGoods(RecyclerViewHolder holder, final YiJianFanLiBean.GoodsListBean item) {
        itemHelper = new UIHelper(activity, holder.itemView);
        final ImageView imageView = itemHelper.findView(R.id.iv_pic);
        StringBuilder builderPrice = new StringBuilder("￥");
        // The original price is shown only when both the coupon amount and the discount price are
        // "0"; otherwise the discount price is shown. Either value is passed through
        // SystemUtils.toNumberString after the "￥" sign.
        if ("0".equals(item.getPrice_jian()) && item.getDiscount_price().equals("0")) {
            builderPrice.append(SystemUtils.toNumberString(item.getPrice()));
        } else {
            builderPrice.append(SystemUtils.toNumberString(item.getDiscount_price()));
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(builderPrice.toString());
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(2.0f);
        // The span starts at index 1, so the "￥" stays normal size and every character after it is
        // drawn at twice the size.
        spannableString.setSpan(sizeSpan, 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ImageLoader.getInstance().loadRoundedImage(activity, item.getImg(), imageView, 4);
        // The chain sets title, enlarged price, monthly sales, shop name and rebate line, and
        // hides the rebate line when fanli is empty. The coupon label and the separator view both
        // show only when price_jian is non-empty and not "0". The platform badge is chosen by
        // plat_type 0, 1 or 2, and any other value gets the last drawable.
        itemHelper.setText(R.id.vt_title, item.getTitle()) //商品标题
                .setText(R.id.tv_price, spannableString) //商品价格
                .setText(R.id.tv_xiaoliang, "月销" + item.getSell() + "件")//销量
                .setText(R.id.tv_shopname, item.getShopTitle())//商城名
                .setText(R.id.tv_rebate2, "分享赚" + item.getFanli())
                .setVisibility(R.id.tv_rebate2, StringUtils.isEmpty(item.getFanli()) ? View.GONE : View.VISIBLE)
                .setText(R.id.tv_youhui, "券 ￥" + item.getPrice_jian())
                .setVisibility(R.id.tv_youhui, !StringUtils.isEmpty(item.getPrice_jian()) && !item.getPrice_jian().equals("0") ? View.VISIBLE : View.GONE)
                .setVisibility(R.id.view, StringUtils.isEmpty(item.getPrice_jian()) || item.getPrice_jian().equals("0") ? View.GONE : View.VISIBLE)
                .setImageResource(R.id.img_source, item.getPlat_type() == 0 ? R.drawable.index_lab_tao : item.getPlat_type() == 1 ? R.drawable.index_lab_tianmao : item.getPlat_type() == 2 ? R.drawable.index_lab_jingdong : R.drawable.index_lab_pinduoduo)//平台
                .setOnClickListener2(R.id.tv_linqu, new View.OnClickListener() {//领取优惠券
                    @Override
                    public void onClick(View view) {
                        // The intent carries data_id and the converted goods bean. imageView is
                        // final so the listener can hand it over as the shared view for the
                        // transition.
                        Intent intent = new Intent(activity, TbDetailActivity.class); //跳转商品详情
                        intent.putExtra("dataId", item.getData_id());
                        intent.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(item));
                        ActivityTransitions.startActivityWithSharedView(activity, intent, imageView);
                    }
                });
    }


    @Override
    public int getItemCount() {
        // A null or empty goods list gives 2 rows: the header and the no-data page.
        if (goods == null || goods.isEmpty()) {
            return 2;//无数据情况
        } else {
            int count = 0;
            // Five or more goods add a footer row, and the final +1 is the header. For example, 3
            // goods give 4 rows, and 5 goods give 7: header, goods at positions 1 to 5, footer at
            // 6.
            if (goods.size() >= 5) {
                count = goods.size() + 1;
            } else {
                count = goods.size();
            }
            return count + 1;
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            if (goods == null || goods.isEmpty()) {
                return 3;
            } else {
                // The footer sits at goods.size() + 1, right after the last goods row, and exists
                // only for five or more goods, matching getItemCount.
                if (goods.size() >= 5 && position == goods.size() + 1) {
                    return 2;
                }
                return 1;
            }
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
