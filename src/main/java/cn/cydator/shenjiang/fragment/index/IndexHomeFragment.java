/*
 * Shows the home tab: a header with a slide banner, four navigation tabs, an ad banner and two
 * section cards, followed by a paged product list. loadData either displays the IndexHomeData
 * handed to newInstance or requests a page from ApiClient. showData stores the response, appends
 * its items to dataList, sets the paging flags on the adapter and list, and may open a one-time
 * free-box dialog. The adapter shares dataList and reads homeData whenever it binds the header.
 * Item taps go through onItemClick to a platform detail page. Header taps go to onClick, which
 * opens the matching list or web page.
 */
package cn.cydator.shenjiang.fragment.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.CommonActivity;
import cn.cydator.shenjiang.activity.CommonSimpleWebActivity;
import cn.cydator.shenjiang.activity.HomeTBJDPDDActivity;
import cn.cydator.shenjiang.activity.JdDetailActivity;
import cn.cydator.shenjiang.activity.PddDetailActivity;
import cn.cydator.shenjiang.activity.TbDetailActivity;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.bean.AdListBean;
import cn.cydator.shenjiang.bean.GoodsDetailBean;
import cn.cydator.shenjiang.bean.eventBus.NewMessage;
import cn.cydator.shenjiang.bean.index.IndexHomeData;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.config.UserSession;
import cn.cydator.shenjiang.listener.ToggleListener;
import cn.cydator.shenjiang.listener.TripleIntListener;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.ActivityTransitions;
import cn.cydator.shenjiang.utils.AdBannerUtils;
import cn.cydator.shenjiang.utils.DialogHelper;
import cn.cydator.shenjiang.utils.GoodsDetailConverter;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.image.ImageLoader;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.widget.Banner.MyBanner;

import java.util.ArrayList;
import java.util.List;

public class IndexHomeFragment extends IndexBaseFragment {

    private List<IndexHomeData.DataListBean> dataList = new ArrayList<>();
    private IndexHomeAdapter adapter;
    private IndexHomeData homeData;
    /**
     * Static, so the listener passed to the most recent newInstance call is the one every instance
     * uses in showData.
     */
    private static ToggleListener freeBoxListener;
    /**
     * Cleared only after the preloaded homeData has been shown once; every later loadData goes to
     * the network.
     */
    private boolean firstLoad = true;//是否首次加载

    /**
     * fc is kept in errorMessage and later sent as classfy_id. Setting loaded to true and keeping
     * data lets the first loadData show this data without a request.
     */
    public static IndexHomeFragment newInstance(String fc, IndexHomeData data, TripleIntListener l, ToggleListener l2) {
        Bundle args = new Bundle();
        IndexHomeFragment fragment = new IndexHomeFragment();
        fragment.setArguments(args);
        fragment.errorMessage = fc;
        fragment.loaded = true;
        fragment.homeData = data;

        // scrollListener is assigned from a static method, so it is shared by all instances in the
        // same way as freeBoxListener.
        scrollListener = l;
        freeBoxListener = l2;

        return fragment;
    }

    public void onItemClick(int pos, ImageView img) {
        // Positions past the end of dataList are ignored.
        if (pos >= dataList.size()) {
            return;
        }
        // Signed-out users get the pre-login flow and a toast, and no detail page opens.
        if (!RequestParams.isSignedIn()) {
            RequestParams.startPreLogin(context);
            ToastUtil.show("请先登录");
            return;
        }

        IndexHomeData.DataListBean data = dataList.get(pos);
        GoodsDetailBean goodsData = GoodsDetailConverter.toGoodsDetail(data);

        Intent intent;
        // plat_type picks the screen: 0 or 1 opens TbDetailActivity, 2 opens JdDetailActivity, 3
        // opens PddDetailActivity, and any other value returns without opening anything. For
        // example, an item with plat_type 3 opens the Pdd page.
        if (data.getPlat_type() == 0 || data.getPlat_type() == 1) {
            intent = new Intent(context, TbDetailActivity.class);//淘宝商品详情
        } else if (data.getPlat_type() == 2) {
            intent = new Intent(context, JdDetailActivity.class);//京东商品详情
        } else if (data.getPlat_type() == 3) {
            intent = new Intent(context, PddDetailActivity.class);//拼多多商品详情
        } else {
            return;
        }
        // The detail page gets both the id and the whole converted bean, so it can draw the item
        // before loading more.
        intent.putExtra("dataId", goodsData.getData_id());
        intent.putExtra("goodsDetailBean", goodsData);
        ActivityTransitions.startActivityWithSharedView(getActivity(), intent, img);
    }

    //显示数据
    public void showData(IndexHomeData data) {
        pullToRefreshLayout.setVisibility(View.VISIBLE);
        this.homeData = data;

        // Reports success to the base class before the list is rebound.
        onLoadResult(true);

        // Sends the message status from every response over EventBus, so subscribers update on
        // each page and on each refresh.
        org.greenrobot.eventbus.EventBus.getDefault().post(new NewMessage(homeData.getMsg_status()));

        // Only page 1 replaces the list. For example, page 2 appends its items after the 20 items
        // already held from page 1.
        if (page == 1) {
            dataList.clear();
        }
        //数据绑定
        dataList.addAll(homeData.getData_list());

        // isIs_page controls both the adapter's full-list state and whether the list can pull up
        // for more.
        adapter.setFullList(homeData.isIs_page());
        recyclerView.setCanUp(homeData.isIs_page());
        adapter.notifyDataSetChanged();
        //活动开启时
        if (homeData.isIs_activity_status()) {
            //标记为真且有免费宝箱时弹出对话框，只弹一次
            if (UserSession.notifyEnabled && homeData.isIs_free_box()) {
                // The flag is cleared before the dialog opens, so later refreshes and next pages
                // do not show it again while the flag stays false.
                UserSession.notifyEnabled = false;
                DialogHelper.showRedPacketDialog(context, freeBoxListener);
            } else {
                // When the dialog is not shown, the listener is told the box state is off.
                freeBoxListener.onToggle(false);
            }
        }
    }
    //首次且已有数据时直接显示，否则发起请求
    @Override
    public void loadData() {
        // The cached path needs createAdapter to have already run. If adapter is still null, the
        // first call falls through to a network request and firstLoad stays true.
        if (firstLoad && loaded && homeData != null && adapter != null) {
            showData(homeData);
            firstLoad = false;
        } else {

            RequestParams params = new RequestParams();
            params.addParam("device_id", DeviceUuid.getDeviceUuid(context))
                    .addParam("access_token", params.getAccessToken())
                    .addParam("stime", RequestParams.getServerTime())
                    .addParam("page", page);

            // classfy_id is added only when a category id was given, so the plain home tab sends
            // no category.
            if (!StringUtils.isEmpty(errorMessage)) {
                params.addParam("classfy_id", errorMessage);
            }

            // user_id is sent only when signed in. The device id, token, server time and page are
            // always sent.
            if (RequestParams.isSignedIn()) {
                params.addParam("user_id", RequestParams.getUserId());
            }
            // The subscription is handed to the base class. On failure, onLoadResult(false) runs
            // and dataList is left as it was.
            addSubscription(ApiClient.getInstance().getIndexHomeData(params.toParamString(), new LoadingSubscriber<IndexHomeData>(this, "数据加载中...") {
                @Override
                public void onSuccess(IndexHomeData data) {
                    showData(data);
                }

                @Override
                public void onFailure(String code, String message) {
                    onLoadResult(false);
                }
            }));
        }
    }

    //创建adapter
    @Override
    public RecyclerView.Adapter createAdapter() {
        // Built once and kept. It holds the same dataList instance, so addAll followed by
        // notifyDataSetChanged is enough to refresh it.
        if (adapter == null) {
            adapter = new IndexHomeAdapter(context, dataList) {
                //绑定头部滚动条
                private void bindSlideBanner(MyBanner b, List<IndexHomeData.SlidesBean> list) {
                    b.setVisibility(View.VISIBLE);
                    AdBannerUtils.setupSlideBanner(getActivity(), b, list, false);
                }

                //绑定活动banner
                private void bindAdBanner(MyBanner b, List<AdListBean> list) {
                    b.setVisibility(View.VISIBLE);
                    AdBannerUtils.setupBanner(getActivity(), b, list, false);
                }

                @Override
                public void onItemTapped(int pos, ImageView img) {
                    // Opens the detail page with a shared-element transition on img.
                    IndexHomeFragment.this.onItemClick(pos, img);
                }

                //绑定头部
                @Override
                public void bindHeader(RecyclerViewHolder holder) {
                    // homeData is read on each header bind, so after showData and
                    // notifyDataSetChanged the header shows the latest response.
                    List<IndexHomeData.SlidesBean> slideList = homeData.getSlides();
                    //首页banner
                    MyBanner myBanner = ((MyBanner) holder.getView(R.id.top_banner));
                    myBanner.setBannerStyle(7);
                    myBanner.setBannerPadding(0, 0, 12, 6);
                    bindSlideBanner(myBanner, slideList);
                    //首页导航
                    holder.getView(R.id.ll_tab_tb).setOnClickListener(IndexHomeFragment.this);
                    holder.getView(R.id.ll_tab_jd).setOnClickListener(IndexHomeFragment.this);
                    holder.getView(R.id.ll_tab_pdd).setOnClickListener(IndexHomeFragment.this);
                    holder.getView(R.id.ll_tab_xinshou).setOnClickListener(IndexHomeFragment.this);
                    //活动banner
                    List<AdListBean> adList = homeData.getAd_list();
                    MyBanner banner_activity = ((MyBanner) holder.getView(R.id.bannerActivity));
                    // Auto-play is turned off for the ad banner only. The top banner keeps the
                    // default.
                    banner_activity.setBannerStyle(6).setAutoPlay(false);
                    banner_activity.setBannerPadding(0, 0, 0, 2);
                    bindAdBanner(banner_activity, adList);
                    //首页两个可点击item
                    if (homeData.getHot_sell().isIs_show()) {
                        holder.getView(R.id.gl_hot).setVisibility(View.VISIBLE);
                        holder.getView(R.id.view_gone).setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.gl_hot).setVisibility(View.GONE);
                        holder.getView(R.id.view_gone).setVisibility(View.VISIBLE);
                    }
                    if (homeData.getBrand().isIs_show()) {
                        holder.getView(R.id.gl_famous).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.gl_famous).setVisibility(View.GONE);
                    }
                    ((TextView) holder.getView(R.id.tv_title_rexiao)).setText(homeData.getHot_sell().getSection_name());
                    ((TextView) holder.getView(R.id.tv_subtitle_rexiao)).setText(homeData.getHot_sell().getDescription());
                    ImageLoader.getInstance().loadGlideImage(context, homeData.getHot_sell().getSection_img(), (ImageView) holder.getView(R.id.img_rexiao));

                    ((TextView) holder.getView(R.id.tv_title_dapai)).setText(homeData.getBrand().getSection_name());
                    ((TextView) holder.getView(R.id.tv_subtitle_dapai)).setText(homeData.getBrand().getDescription());
                    ImageLoader.getInstance().loadGlideImage(context, homeData.getBrand().getSection_img(), (ImageView) holder.getView(R.id.img_dapai));
                    //两个可点击item
                    holder.getView(R.id.gl_hot).setOnClickListener(IndexHomeFragment.this);
                    holder.getView(R.id.gl_famous).setOnClickListener(IndexHomeFragment.this);
                }
            };
        }
        return adapter;
    }

    //打开各个页面
    //新人教程
    public void openNewbieGuide() {
        CommonSimpleWebActivity.start(context, AppConstants.ApiUrls.newcomerGuideUrl, "新手教程");
    }

    //热销爆品
    public void openHotList() {
        CommonActivity.start(context, 2);
    }

    //大牌好货
    public void openBrandList() {
        CommonActivity.start(context, 3);
    }

    //按平台类型打开列表页
    public void openTypeList(String type) {
        // type is one of the strings passed from onClick: "tb", "jd" or "pdd".
        Intent i = new Intent(context, HomeTBJDPDDActivity.class);
        i.putExtra("type", type);
        startActivity(i);
    }

    //点击跳转
    @Override
    public void onClick(View v) {
        // Ids that are not listed fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.gl_hot:
                openHotList();
                break;
            case R.id.gl_famous:
                openBrandList();
                break;
            case R.id.ll_tab_tb:
                openTypeList("tb");
                break;
            case R.id.ll_tab_jd:
                openTypeList("jd");
                break;
            case R.id.ll_tab_pdd:
                openTypeList("pdd");
                break;
            case R.id.ll_tab_xinshou:
                openNewbieGuide();
                break;
        }
    }

    @Override
    public boolean hasMoreData() {
        return homeData == null || homeData.getData_list() == null || homeData.getData_list().isEmpty();
    }
}
