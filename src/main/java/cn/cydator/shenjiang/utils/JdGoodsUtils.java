/*
 * Fetches one goods detail from the server and opens JdDetailActivity with it. openJdGoodsDetail
 * builds a request, optionally adding is_quan and the stored user_id, and registers the
 * subscription with the page view. On success it clears the bean's discount and coupon fields,
 * converts it with GoodsDetailConverter and passes the result in the Intent.
 */
package cn.cydator.shenjiang.utils;

import android.content.Context;
import android.content.Intent;

import cn.cydator.shenjiang.activity.JdDetailActivity;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.JDGoodsDetailBean;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;

/**
 * 京东商品相关的业务接口
 */

public class JdGoodsUtils {


    /**
     * @param dataId 商品详情 id
     * @param extra  转换商品详情时使用的附加参数
     * @param isQuan 为 1 时请求带上 is_quan
     */
    public static void openJdGoodsDetail(final PageView pageView, final String dataId, final String extra, final int isQuan) {
        LogUtils.info("JDGoodsUtils", "isquan:" + isQuan);

        RequestParams requestParams = new RequestParams();
        requestParams
                .addParam("access_token", requestParams.getAccessToken())
                .addParam("device_id", DeviceUuid.getDeviceUuid(pageView.getActivity2()))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("data_id", dataId);

        // Only 1 adds is_quan; any other value, e.g. 0, omits it, though isQuan still reaches the
        // converter.
        if (isQuan == 1) {
            requestParams.addParam("is_quan", 1);
        }
        // user_id is sent only when signed in, falling back to 0 if none is stored.
        if (RequestParams.isSignedIn()) {
            requestParams.addParam("user_id", SecurePrefs.getOrDefault("user_id", 0));
        }

        pageView.addSubscription(ApiClient.getInstance().getJdGoodsDetail(
                requestParams.toParamString(),
                new LoadingSubscriber<JDGoodsDetailBean>(pageView, "数据加载中...") {
                    @Override
                    public void onSuccess(JDGoodsDetailBean bean) {
                        // The converter then sees a zero price cut and discount price and empty
                        // coupon dates.
                        bean.setPrice_jian("0");
                        bean.setCoupon_sdate("");
                        bean.setCoupon_edate("");
                        bean.setDiscount_price("0");


                        // pageView is cast to Context, so the implementation passed in must be one
                        // or this throws ClassCastException.
                        Intent it = new Intent((Context) pageView, JdDetailActivity.class);
                        it.putExtra("dataId", bean.getData_id());
                        it.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(bean, extra, isQuan));
                        pageView.getActivity2().startActivity(it);

                    }

                    // Failure does nothing here, so no activity opens.
                    @Override
                    public void onFailure(String code, String message) {

                    }
                }
        ));


    }
}
