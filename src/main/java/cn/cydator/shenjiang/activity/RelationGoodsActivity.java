/*
 * Lists the goods linked to one article and opens the matching detail page when one is tapped. The
 * article id comes from start() through the intent and is read in showLoading. onRetry and the
 * adapter's empty view both call reloadData, which refills the shared goods list and then lets
 * showGoods attach or refresh the adapter.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.RelationGoodsAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.article.RelationGoods;
import cn.cydator.shenjiang.utils.ActivityTransitions;
import cn.cydator.shenjiang.utils.GoodsDetailConverter;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章关联的商品
 */
public class RelationGoodsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RelationGoodsAdapter adapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never replaced.
     */
    private List<RelationGoods.DetailBean> goods = new ArrayList<>();
    private String articleId;

    public static void start(Context context, String articleId) {
        Intent intent = new Intent(context, RelationGoodsActivity.class);
        intent.putExtra("id", articleId);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_relation_goods;
    }

    @Override
    public void showLoading() {
        setupToolbar("相关商品", true, 0, "");
        // Null if the activity was started without the extra; the request then carries a null id.
        articleId = intent.getStringExtra("id");
        recyclerView = (RecyclerView) findViewById(R.id.rv_relation_goods);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onRetry() {
        reloadData();
    }

    @Override
    public void hideLoading() {
    }

    /**
     * 获取文章关联的商品; 无商品页面点击时也由适配器调用
     */
    public void reloadData() {
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(this))
                .addParam("access_token", params.getAccessToken())
                .addParam("stime", RequestParams.getServerTime())
                .addParam("id", articleId);
        addSubscription(ApiClient.getInstance().getRelationGoods(params.toParamString(), new LoadingSubscriber<RelationGoods>(this, "数据加载中...") {
            @Override
            public void onSuccess(RelationGoods relationGoods) {
                // Clearing first makes a reload replace the old goods instead of appending; a null
                // reply or null detail leaves the list empty, which shows the no-goods page.
                goods.clear();
                if (relationGoods != null && relationGoods.getDetail() != null) {
                    goods.addAll(relationGoods.getDetail());
                }
                showGoods();
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failed request also empties the list, so goods from an earlier load do not
                // stay on screen.
                goods.clear();
                showGoods();
            }
        }));
    }

    /**
     * 适配器在请求返回后才挂上, 以免请求中先显示无商品页面
     */
    private void showGoods() {
        // The first reply creates the adapter; later ones only notify it, since it already shares
        // goods.
        if (adapter == null) {
            adapter = new RelationGoodsAdapter(this, goods);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 进入商品详情: 0 淘宝, 1 天猫, 2 京东, 3 拼多多, 其他类型不跳转
     */
    public void onGoodsClick(RelationGoods.DetailBean detailBean, View imageView) {
        Intent detailIntent;
        String type = detailBean.getType();
        // Taobao and Tmall both open TbDetailActivity; "0".equals also covers a null type, which,
        // like any unknown type, returns before an intent is started.
        if ("0".equals(type) || "1".equals(type)) {
            detailIntent = new Intent(this, TbDetailActivity.class);
        } else if ("2".equals(type)) {
            detailIntent = new Intent(this, JdDetailActivity.class);
        } else if ("3".equals(type)) {
            detailIntent = new Intent(this, PddDetailActivity.class);
        } else {
            return;
        }
        detailIntent.putExtra("dataId", detailBean.getData_id());
        detailIntent.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(detailBean));
        // The tapped image is passed as the shared element so the detail page can animate from it.
        ActivityTransitions.startActivityWithSharedView(this, detailIntent, imageView);
    }
}
