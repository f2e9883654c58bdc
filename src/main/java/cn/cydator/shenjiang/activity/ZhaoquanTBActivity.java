/*
 * Taobao version of the paged goods list. onRetry builds a signed request for the current page,
 * adding user_id when signed in. It sends the search keyword as a separate argument and passes the
 * response to the base class's onDataLoaded or onLoadError. The adapter opens a detail screen for
 * the tapped goods item.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.widget.ImageView;

import cn.cydator.shenjiang.adapter.quan.BaseListAdapter;
import cn.cydator.shenjiang.adapter.quan.ZhaoquanGoodsAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.bean.zhaoquan.ZhaoquanTbGoodsList;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.utils.ActivityTransitions;
import cn.cydator.shenjiang.utils.GoodsDetailConverter;
import cn.cydator.shenjiang.utils.RequestParams;

/**
 * 淘宝找券列表
 */

public class ZhaoquanTBActivity extends ZhaoquanCommonActivity<ZhaoquanTbGoodsList.GoodsListBean, ZhaoquanTbGoodsList> {

    @Override
    public void onRetry() {
        // `page` is whatever onRefresh, onLoadMore or onResume set last. It is sent unchanged.
        RequestParams params = new RequestParams();
        params.addParam("access_token", params.getAccessToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("sort", "default")
                .addParam("page", page);

        // user_id is included only for a signed-in user. Anonymous requests leave it out.
        if (RequestParams.isSignedIn()) {
            params.addParam("user_id", RequestParams.getUserId());
        }

        ApiClient apiClient = ApiClient.getInstance();
        // The keyword travels as its own argument to updateWithEncodedParam rather than inside the
        // parameter string.
        addSubscription(apiClient.updateWithEncodedParam(params.toParamString(), keyword, new LoadingSubscriber<ZhaoquanTbGoodsList>(this, "数据加载中...") {
            @Override
            public void onSuccess(ZhaoquanTbGoodsList zhaoquanTbGoods) {

                onDataLoaded(zhaoquanTbGoods);

            }

            @Override
            public void onFailure(String msg, String details) {

                onLoadError();

            }

        }));
    }


    @Override
    protected BaseListAdapter createListAdapter() {
        // The onItemTapped override here opens the detail screen for the tapped
        // item. The clicked image view is used for the shared-element transition.
        return new ZhaoquanGoodsAdapter(this, mList) {
            //点击商品进入详情
            @Override
            protected void onItemTapped(int position, ImageView imageView) {

                // The position is used directly as an index into the shared mList.
                ZhaoquanTbGoodsList.GoodsListBean bean = ZhaoquanTBActivity.this.mList.get(position);

                Intent intent = new Intent(activity, TbDetailActivity.class);
                intent.putExtra("dataId", bean.getData_id());
                // The detail screen gets the item id plus a converted copy of the list item.
                intent.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(bean));
                ActivityTransitions.startActivityWithSharedView(activity, intent, imageView);
            }
        };
    }

}
