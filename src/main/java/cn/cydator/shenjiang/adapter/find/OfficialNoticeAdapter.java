/*
 * Binds official notice rows and routes a tap on a notice's content to the screen its fields
 * describe. bindItem shows or hides the like, forward and image views from the bean's flags and
 * hides the comment areas. handleItemClick then dispatches on link_type. For goods links it
 * fetches details through ApiClient before opening a detail screen. Goods requests cast the
 * context to PageView, so the result of the page's getActivity2() must also be a PageView.
 */
package cn.cydator.shenjiang.adapter.find;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.ArticleDetailActivty;
import cn.cydator.shenjiang.activity.CommonSimpleWebActivity;
import cn.cydator.shenjiang.activity.NewFreeAcitivtys;
import cn.cydator.shenjiang.activity.NoticeDetailActivity;
import cn.cydator.shenjiang.activity.PddDetailActivity;
import cn.cydator.shenjiang.activity.TbDetailActivity;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.GetFanliByIdBean;
import cn.cydator.shenjiang.bean.JDGoodsDetailBean;
import cn.cydator.shenjiang.bean.PddDetailBean;
import cn.cydator.shenjiang.bean.find.OfficialNoticeBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.utils.GoodsDetailConverter;
import cn.cydator.shenjiang.utils.JdGoodsUtils;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public abstract class OfficialNoticeAdapter extends BaseRecyclerAdapter<OfficialNoticeBean.DataListBean> {

    public OfficialNoticeAdapter(PageView activity, List items) {
        super(activity, items);
    }

    @Override
    public int getItemLayout(int viewType) {
        return R.layout.item_recycler_find_miandan_type;
    }

    @Override
    public void bindItem(UIHelper helper, final int position) {

        final OfficialNoticeBean.DataListBean item = items.get(position);

        // The like area follows is_like and the forward area follows is_forward. The comment area
        // is always hidden, and the logo shows only for a non-empty image URL.
        helper.setVisibility(R.id.ll_dianzan, item.getIs_like() ? View.VISIBLE : View.GONE)
                .setVisibility(R.id.ll_pinglun, View.GONE)
                .setVisibility(R.id.ll_zhuanfa, View.GONE)
                .setVisibility(R.id.ll_zhuanfa, item.getIs_forward() ? View.VISIBLE : View.GONE)
                .setVisibility(R.id.img_logo, StringUtils.isEmpty(item.getImage()) ? View.GONE : View.VISIBLE)
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time, item.getAddtime())
                .setOnClickListener2(R.id.ll_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleItemClick(item);
                    }
                });

        // like_num is written as text by the base helper.
        bindLikeNum(helper, item.getLike_num());

        // The image is loaded only when a URL exists, matching the visibility set above.
        if (!StringUtils.isEmpty(item.getImage())) {
            helper.setImageUrl(R.id.img_logo, item.getImage());
        }
        ((RecyclerView) helper.findView(R.id.rv_pinlunList)).setVisibility(View.GONE);
    }

    private void handleItemClick(OfficialNoticeBean.DataListBean currentData) {

        // isLink chooses between routing by link_type and simply opening notice_url.
        if (currentData.isLink()) {
            // link_type is trimmed and upper-cased, so " url " matches URL. A null link_type
            // throws NullPointerException in the switch, and unmatched types do nothing.
            switch (currentData.getLink_type().toUpperCase().trim()) {
                case "APP":
                    // Only FREE and INVITE open screens; other app links are ignored.
                    switch (currentData.getLink().trim().toUpperCase()) {
                        case "FREE":
                            NewFreeAcitivtys.start(context);
                            break;
                        case "INVITE":
                            ARouter.getInstance().build("/activity/invitefriends").navigation(context);
                            break;
                    }
                    break;
                case "GOODSINFO":
                    // Every goods request carries the access token, device id, server time and
                    // data_id. order_type then picks one of three endpoints, and any other value
                    // sends nothing.
                    RequestParams requestParams = new RequestParams();
                    requestParams.addParam("access_token", requestParams.getAccessToken())
                            .addParam("device_id", AppConstants.ItemConstants.storagePath)
                            .addParam("stime", RequestParams.getServerTime())
                            .addParam("data_id", currentData.getData_id());

                    // order_type is compared exactly and case-sensitively, unlike link_type, and
                    // must be non-null.
                    if (currentData.getOrder_type().equals("tb")) {
                        if (RequestParams.isSignedIn()){
                            // Signed-in users add user_id read from secure prefs, which defaults
                            // to an empty string here and to 0 on the jd path.
                            requestParams.addParam("user_id", SecurePrefs.getOrDefault("user_id", ""));
                        }
                        ApiClient.getInstance().getFanliById(requestParams.toParamString(), new LoadingSubscriber<GetFanliByIdBean>((PageView) context, "数据加载中...") {

                            @Override
                            public void onSuccess(GetFanliByIdBean s) {

                                // Opens the first goods entry only; an empty list opens nothing.
                                if (s.getGoods_list().isEmpty()) {
                                    return;
                                }
                                GetFanliByIdBean.GoodsListBean goodsBean = s.getGoods_list().get(0);

                                // Opens TbDetailActivity through the activity of the subscriber's
                                // view, passing the first entry converted to a goods detail.
                                Intent intent = new Intent(view.getActivity2(), TbDetailActivity.class);
                                intent.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(goodsBean));
                                view.getActivity2().startActivity(intent);
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage) {

                            }
                        });

                    } else if (currentData.getOrder_type().equals("jd")) {
                        if (RequestParams.isSignedIn())
                            requestParams.addParam("user_id", SecurePrefs.getOrDefault("user_id", 0));
                        ApiClient.getInstance()
                                .getJdGoodsDetail(requestParams.toParamString(), new LoadingSubscriber<JDGoodsDetailBean>((PageView) context, "数据加载中...") {

                                    @Override
                                    public void onSuccess(JDGoodsDetailBean s) {
                                        // The data_id and url of the jd response go to
                                        // JdGoodsUtils, with 0 as the last argument.
                                        JdGoodsUtils.openJdGoodsDetail(view, s.getData_id(), s.getUrl(), 0);
                                    }

                                    @Override
                                    public void onFailure(String errorCode, String errorMessage) {

                                    }
                                });
                    } else if (currentData.getOrder_type().equals("pdd")) {
                        // pdd requests carry no user_id, even for signed-in users.
                        ApiClient.getInstance()
                                .getPddGoodsDetail(requestParams.toParamString(), new LoadingSubscriber<PddDetailBean>((PageView)context, "数据加载中...") {
                                    @Override
                                    public void onSuccess(PddDetailBean s) {
                                        // Unlike the tb path, the pdd screen is started from the
                                        // adapter's context and also gets dataId.
                                        Intent intent = new Intent(OfficialNoticeAdapter.this.context, PddDetailActivity.class);
                                        intent.putExtra("dataId", s.getData_id());
                                        intent.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(s));
                                        OfficialNoticeAdapter.this.context.startActivity(intent);
                                    }

                                    @Override
                                    public void onFailure(String errorCode, String errorMessage) {

                                    }
                                });
                    }

                    break;
                case "ARTICLEINFO":

                    // article_type is matched as given, without trim or case change, so only exact
                    // upper-case values route; any other value does nothing.
                    switch (currentData.getArticle_type()) {
                        case "NEW":
                        case "MATTER":
                            // NEW and MATTER open the article URL in the web screen, titled by the
                            // notice title.
                            CommonSimpleWebActivity.start(context, currentData.getArticle_url(), currentData.getTitle());
                            break;
                        case "REMARK":
                            // The remark id is passed as a string, with -1 and "other" as fixed
                            // arguments.
                            int id = currentData.getRemark_id();
                            ArticleDetailActivty.start(context, String.valueOf(id), currentData.getArticle_url(), -1, "other");
                            break;
                        case "OFFICIAL":
                            // OFFICIAL opens article_url in the web screen when it is present,
                            // with sharing when is_forward is set. Without a URL, the notice is
                            // shown in NoticeDetailActivity from its own fields.
                            if (currentData.getArticle_url() != null) {
                                if (currentData.getIs_forward()) {
                                    CommonSimpleWebActivity.startWithShare(context, currentData.getArticle_url(), "官方通知详情", currentData.getTitle(), currentData.getContent(), currentData.getImage());
                                } else {
                                    CommonSimpleWebActivity.start(context, currentData.getArticle_url(), "官方通知详情");
                                }
                            } else {
                                NoticeDetailActivity.start(context, currentData.getDetail_image(), currentData.getTitle(), currentData.getAddtime(), currentData.getContent(), currentData.getImage(), currentData.getLink(), currentData.getIs_forward());
                            }
                            break;
                    }
                    break;
                case "URL":
                    String url = currentData.getLink();
                    // Only links starting with "http" or "HTTP" open, so a link starting "Http"
                    // opens nothing. The share variant is used when is_forward is true.
                    if (url.startsWith("http") || url.startsWith("HTTP")) {
                        if (currentData.getIs_forward()) {
                            CommonSimpleWebActivity.startWithShare(context, url, "官方通知详情", currentData.getTitle(), currentData.getContent(), currentData.getImage());
                        } else {
                            CommonSimpleWebActivity.start(context, url, "官方通知详情");
                        }
                    }
                    break;
            }
        } else {
            // Non-link notices use notice_url under the same http/HTTP prefix rule and share
            // choice as URL links.
            String url = currentData.getNotice_url();
            if (url.startsWith("http") || url.startsWith("HTTP")) {
                if (currentData.getIs_forward()) {
                    CommonSimpleWebActivity.startWithShare(context, url, "官方通知详情", currentData.getTitle(), currentData.getContent(), currentData.getImage());
                } else {
                    CommonSimpleWebActivity.start(context, url, "官方通知详情");
                }
            }
        }
    }
}
