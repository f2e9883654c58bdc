/*
 * Fills each goods row through UIHelper with the title, a styled final price, the struck-through
 * original price, the coupon label, monthly sales, the product image and the platform icon. It is
 * abstract, so rows are bound here but a subclass is required to create an instance.
 */
package cn.cydator.shenjiang.adapter.quan;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.zhaoquan.ZhaoquanTbGoodsList;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.List;

/**
 * 描述：适配器
 */
public abstract class ZhaoquanGoodsAdapter extends BaseListAdapter<ZhaoquanTbGoodsList.GoodsListBean> {
    public ZhaoquanGoodsAdapter(PageView pageView, List<ZhaoquanTbGoodsList.GoodsListBean> data) {
        super(pageView, data);
    }

    @Override
    public void convertItem(UIHelper helper, ZhaoquanTbGoodsList.GoodsListBean bean, int position) {
        // The coupon price wins when it is positive; otherwise the discount price is used.
        // Example: coupon 0 and discount 19.9 give "到手价￥19.9".
        double fanli = bean.getCoupon_price() > 0 ? bean.getCoupon_price() : bean.getDiscount_price();
        SpannableStringBuilder ds = new SpannableStringBuilder("到手价￥" + fanli);
        // "到手价" occupies indexes 0 to 2. The ￥ at index 3 is shrunk to 0.8, the digits from index
        // 4 on are enlarged to 1.6, and everything from the ￥ onward is coloured.
        ds.setSpan(new RelativeSizeSpan(0.8f), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ds.setSpan(new RelativeSizeSpan(1.6f), 4, ds.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ds.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color)), 3, ds.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder yuanjiassb = new SpannableStringBuilder("￥" + bean.getPrice());
        yuanjiassb.setSpan(new StrikethroughSpan(), 0, yuanjiassb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The title is prefixed with two tabs and a space. When price_jian is not positive, the
        // coupon view gets "暂无优惠券" but is hidden anyway.
        helper.setText(R.id.tv_introduce, "\t\t " + bean.getTitle()).setText(R.id.tv_price, ds)
                .setText(R.id.tv_rebate2, "分享赚" + bean.getFanli()).setText(R.id.tv_yuanjia, yuanjiassb).setText(R.id.tv_youhui, bean.getPrice_jian() > 0 ? "券 ¥" + bean.getPrice_jian() : "暂无优惠券").setVisibility(R.id.tv_youhui, bean.getPrice_jian() > 0 ? View.VISIBLE : View.GONE)
                .setText(R.id.tv_buy_amount, "月销" + bean.getSell() + "件").setImageUrl2(R.id.img_logo, bean.getImg());

        // The platform icon is looked up by the plat_type converted to a string.
        helper.setVisibility(R.id.img_source, View.VISIBLE).setImageResource(R.id.img_source, RequestParams.getPlatformIconById(String.valueOf(bean.getPlat_type())));

    }
}
