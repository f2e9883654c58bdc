/*
 * Requests a link for a goods id through ApiClient and, when the response has a non-empty url,
 * opens GoodsDetailPddWebviewActivity with it; otherwise a toast reports the failure. The request
 * is registered on the PageView through addSubscription and runs through a LoadingSubscriber bound
 * to that view.
 */
package cn.cydator.shenjiang.utils;

import android.content.Intent;

import cn.cydator.shenjiang.activity.GoodsDetailPddWebviewActivity;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.PddLinkBean;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

public class GoodsUtils {

    /**
     * 打开拼多多网页
     * @param view
     */
    public static void openPddWebview(final PageView view, final String goodsId) {
        LogUtils.info("GoodsUtils", "goodsId:" + goodsId);
        RequestParams params = new RequestParams();
        // The parameters are the access token, this device's id, the value from
        // RequestParams.getServerTime() and the goods id, all added to the same RequestParams by
        // chained addParam calls.
        params.addParam("access_token", params.getAccessToken())
                .addParam("device_id", DeviceUuid.getDeviceUuid(view.getActivity2()))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("data_id", goodsId);
        // user_id is added only for a signed-in user, read from SecurePrefs with 0 as the
        // fallback.
        if (RequestParams.isSignedIn()) {
            params.addParam("user_id", SecurePrefs.getOrDefault("user_id", 0));
        }
        view.addSubscription(ApiClient.getInstance()
                .requestPddLink(params.toParamString(), new LoadingSubscriber<PddLinkBean>(view, "数据加载中...") {
                    @Override
                    public void onSuccess(PddLinkBean bean) {
                        String url = bean.getUrl();
                        LogUtils.info("GoodsUtils", "拼多多转链:" + new com.google.gson.Gson().toJson(bean));
                        // An empty url ends here with a toast and no navigation.
                        if (StringUtils.isEmpty(url)) {
                            ToastUtil.show("获取数据失败，请稍后重试!");
                            return;
                        } else {
                            // The intent is built on and started from ActivityHolder's current
                            // activity rather than the view's activity, and carries the url under
                            // the "url" extra.
                            Intent intent = new Intent(ActivityHolder.getCurrentActivity(), GoodsDetailPddWebviewActivity.class);
                            intent.putExtra("url", bean.getUrl());
                            ActivityHolder.getCurrentActivity().startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(String errcode, String msg) {
                        // On failure, a toast is shown and the error code and message are logged;
                        // no page is opened.
                        ToastUtil.show("获取数据失败，请稍后重试");
                        LogUtils.info("GoodsUtils", "errcode:" + errcode + "   msg:" + msg);
                    }
                }));
    }

}
