/*
 * Binds one Taobao goods entry into a list or grid cell. convertItem styles the discounted price
 * and the struck-through original price. It fills the title, sales count, image and share
 * commission, and shows or hides the coupon label based on the reduction amount. It picks the
 * source icon from the user type, and in grid mode it sets the divider lines by position parity.
 */
package cn.cydator.shenjiang.adapter.baicai;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.quan.BaseListAdapter;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.baicai.BaicaiTB;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.List;

public abstract class BaicaiTbAdapter extends BaseListAdapter<BaicaiTB.GoodsListBean> {
    public BaicaiTbAdapter(PageView pageView, List<BaicaiTB.GoodsListBean> list) {
        super(pageView, list);
    }

    @Override
    public void convertItem(UIHelper uiHelper, BaicaiTB.GoodsListBean info, int position) {
        String discount_price = info.getDiscount_price();
        // Index 3 is the yuan sign and the discounted price starts at index 4. For example,
        // "到手价￥12.5" is 8 long, so the sign is scaled 0.8x over [3,4), the digits 1.6x over [4,8),
        // and [3,8) is coloured.
        SpannableStringBuilder spannableString = new SpannableStringBuilder("到手价￥" + discount_price);
        spannableString.setSpan(new RelativeSizeSpan(0.8f), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);         //设置字体大小
        spannableString.setSpan(new RelativeSizeSpan(1.6f), 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);         //设置字体大小
        spannableString.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color)), 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder spannableString2 = new SpannableStringBuilder("￥" + info.getPrice());
        spannableString2.setSpan(new StrikethroughSpan(), 0, spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);         //删除线

        // tv_youhui is first made visible, then the last call in the chain decides. A reduction of
        // exactly "0" hides the coupon label; any other value shows "券 ¥" plus that value.
        // getPrice_jian must be non-null here, because equals is called on it.
        uiHelper.setText(R.id.tv_introduce, "\t\t " + info.getTitle())//商品标题
                .setText(R.id.tv_price, spannableString) //商品价格
                .setText(R.id.tv_yuanjia, spannableString2)//原价
                .setVisibility(R.id.tv_youhui, View.VISIBLE)
                .setText(R.id.tv_buy_amount, info.getSell() + "人已买")//标签
                .setImageUrl2(R.id.img_logo, info.getImg())//商品图片
                .setText(R.id.tv_rebate2, "分享赚" + info.getFanli())
                .setText(R.id.tv_youhui, info.getPrice_jian().equals("0") ? "暂无优惠券" : "券 ¥" + info.getPrice_jian())//优惠券
                .setVisibility(R.id.tv_youhui, info.getPrice_jian().equals("0") ? View.GONE : View.VISIBLE);//优惠券
        //来源
        uiHelper.setVisibility(R.id.img_source, View.VISIBLE).setImageResource(R.id.img_source, RequestParams.getPlatformIconById(info.getUserType() + ""));

        // Even positions hide the left divider and show the right one; odd positions do the
        // opposite.
        if (gridMode) {
            int rem = position % 2;
            uiHelper.setVisibility(R.id.v_line_left, rem == 0 ? View.GONE : View.VISIBLE)
                    .setVisibility(R.id.v_line_right, rem == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
