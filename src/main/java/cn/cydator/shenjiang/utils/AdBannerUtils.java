/*
 * Fills a MyBanner with ad or slide entries and turns a tap on an entry into navigation.
 * setupBanner and setupSlideBanner show one entry as a single image and several as a paged
 * carousel that is then started, and they pass the tapped entry to handleAdClick or
 * handleSlideClick. Those handlers branch on the entry's link type. Most types open a screen at
 * once, while a detail link first requests the goods record from the backend chosen by the plate
 * and opens the matching detail screen when the reply arrives. An empty list hides the banner
 * instead.
 */
package cn.cydator.shenjiang.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.cydator.shenjiang.activity.ArticleDetailActivty;
import cn.cydator.shenjiang.activity.CommonSimpleWebActivity;
import cn.cydator.shenjiang.activity.InviteFriendsActivity;
import cn.cydator.shenjiang.activity.NewFreeAcitivtys;
import cn.cydator.shenjiang.activity.PddDetailActivity;
import cn.cydator.shenjiang.activity.TbDetailActivity;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.AdListBean;
import cn.cydator.shenjiang.bean.GetFanliByIdBean;
import cn.cydator.shenjiang.bean.JDGoodsDetailBean;
import cn.cydator.shenjiang.bean.PddDetailBean;
import cn.cydator.shenjiang.bean.index.IndexHomeData;
import cn.cydator.shenjiang.config.AppConstants.ItemConstants;
import cn.cydator.shenjiang.utils.banner.BannerPageTransformer;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.widget.Banner.MyBanner;
import cn.cydator.shenjiang.widget.Banner.OnBannerClickListener;

import java.util.List;

public class AdBannerUtils {

    /**
     * Binds items to banner and starts it; largeRadis picks the single-image overload and is also
     * handed to the carousel's page transformer. Both items and banner must be non-null.
     */
    public static void setupBanner(final Context context, MyBanner banner, final List<AdListBean> items, boolean largeRadis) {
        // An empty list hides the banner and returns before anything is bound or started.
        if (items.isEmpty() && banner != null) {
            banner.setVisibility(View.GONE);
            return;
        }

        // A single entry has no page position, so its click listener always hands items.get(0) to
        // the handler.
        if (items.size() == 1) {
            // When largeRadis is false, the overload with the extra 4.0F argument is used; when it
            // is true, the two-argument overload is used.
            if (!largeRadis) {
                banner.setSingleImage(items.get(0).getImg(), 4.0F, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleAdClick(context, items.get(0));
                    }
                });
            } else {
                banner.setSingleImage(items.get(0).getImg(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleAdClick(context, items.get(0));
                    }
                });

            }
        } else {
            // With several entries, the click callback's pos indexes this same list, so tapping
            // the third of three pages handles items.get(2).
            banner.setData(items);
            // 创建ViewPager的切换效果
            banner.setPageTransformer(new BannerPageTransformer(largeRadis));
            banner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onItemClick(int pos) {
                    handleAdClick(context, items.get(pos));
                }
            });
        }

        // Reached for one entry or several: the banner is made visible again in case an earlier
        // empty list hid it, and only then started.
        banner.setVisibility(View.VISIBLE);
        banner.start();
    }

    /**
     * Routes a tapped ad by its link type, lower-cased first so that "URL" and "url" act alike. A
     * null bean or an is_link of 0 does nothing, and a type that matches no case leaves the switch
     * with no action. Detail links cast context to PageView, so for them context must implement
     * it.
     */
    private static void handleAdClick(Context context, AdListBean bean) {
        if (bean == null) return;
        if (bean.getIs_link() == 0) return;
        switch (bean.getLink_arr().getType().toLowerCase()) {
            case "detail":
                // The shared request carries the access token, device id, server time and the
                // linked id as data_id; each plate branch may add a user_id before sending.
                RequestParams params = new RequestParams();
                params.addParam("access_token", params.getAccessToken())
                        .addParam("device_id", ItemConstants.storagePath)
                        .addParam("stime", RequestParams.getServerTime())
                        .addParam("data_id", bean.getLink_arr().getId());
                // The plate, also compared ignoring case, chooses which backend to call; a missing
                // plate or one other than tb, jd or pdd sends no request.
                if ("tb".equalsIgnoreCase(bean.getLink_arr().getPlate())) {
                    // user_id is sent only for signed-in users. This branch defaults it to an
                    // empty string, the jd branch defaults it to 0, and the pdd branch never sends
                    // it.
                    if (RequestParams.isSignedIn()) {
                        params.addParam("user_id", SecurePrefs.getOrDefault("user_id", ""));
                    }
                    // The call is asynchronous, and onFailure is left empty, so a failed lookup
                    // opens no screen.
                    ApiClient.getInstance().getFanliById(params.toParamString(), new LoadingSubscriber<GetFanliByIdBean>((PageView) context, "数据加载中...") {
                        @Override
                        public void onSuccess(GetFanliByIdBean getFanliByIdBean) {
                            // Only the first goods entry is opened; an empty list opens nothing.
                            if (getFanliByIdBean.getGoods_list().isEmpty()) {
                                return;
                            }
                            GetFanliByIdBean.GoodsListBean goodsListBean = getFanliByIdBean.getGoods_list().get(0);
                            // The first goods entry is converted by GoodsDetailConverter and sent
                            // under goodsDetailBean to TbDetailActivity, which is started from the
                            // PageView's activity rather than from context.
                            Intent intent = new Intent(((PageView) context).getActivity2(), TbDetailActivity.class);
                            intent.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(goodsListBean));
                            ((PageView) context).getActivity2().startActivity(intent);
                        }

                        @Override
                        public void onFailure(String errcode, String e) {
                        }
                    });
                } else if ("jd".equalsIgnoreCase(bean.getLink_arr().getPlate())) {
                    if (RequestParams.isSignedIn()) {
                        params.addParam("user_id", SecurePrefs.getOrDefault("user_id", 0));
                    }

                    ApiClient.getInstance().getJdGoodsDetail(params.toParamString(), new LoadingSubscriber<JDGoodsDetailBean>((PageView) context, "数据加载中...") {
                        @Override
                        public void onSuccess(JDGoodsDetailBean jdGoodsDetailBean) {
                            // JD replies are handed to JdGoodsUtils with the returned data id and
                            // URL instead of building an intent here.
                            JdGoodsUtils.openJdGoodsDetail((PageView) context, jdGoodsDetailBean.getData_id(), jdGoodsDetailBean.getUrl(), 0);
                        }

                        @Override
                        public void onFailure(String errcode, String e) {

                        }
                    });
                } else if ("pdd".equalsIgnoreCase(bean.getLink_arr().getPlate())) {
                    ApiClient.getInstance().getPddDetail(params.toParamString(), new LoadingSubscriber<PddDetailBean>((PageView) context, "数据加载中...") {
                        @Override
                        public void onSuccess(PddDetailBean pddDetailBean) {
                            // Unlike the tb branch, this screen is started from context itself and
                            // gets the data id as a separate dataId extra next to the converted
                            // detail.
                            Intent intent = new Intent(context, PddDetailActivity.class);
                            intent.putExtra("dataId", pddDetailBean.getData_id());
                            intent.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(pddDetailBean));
                            context.startActivity(intent);
                        }

                        @Override
                        public void onFailure(String errcode, String e) {

                        }
                    });
                }

                break;
            case "article":
                ArticleDetailActivty.start(context, bean.getLink_arr().getId(), bean.getLink_arr().getUrl(), -1, "other");
                break;
            // news and url both open the web screen with the ad's title, but only when the URL is
            // not blank; notice opens it without that check.
            case "news":
                if (StringUtils.isBlank(bean.getLink_arr().getUrl())) return;
                CommonSimpleWebActivity.start(context, bean.getLink_arr().getUrl(), bean.getTitle());
                break;
            // invite and free start their screens without reading any link data.
            case "invite":
                InviteFriendsActivity.start2(context);
                break;
            case "url":
                if (StringUtils.isBlank(bean.getLink_arr().getUrl())) return;
                CommonSimpleWebActivity.start(context, bean.getLink_arr().getUrl(), bean.getTitle());
                break;
            case "free":
                NewFreeAcitivtys.start(context);
                break;
            case "notice":
                CommonSimpleWebActivity.start(context, bean.getLink_arr().getUrl(), bean.getTitle());
                break;

        }
    }

    /**
     * Routes home slides the same way handleAdClick routes ads, but has no news case, so a news
     * slide falls through with no action.
     */
    private static void handleSlideClick(Context context, IndexHomeData.SlidesBean bean) {
        if (bean == null) return;
        if (bean.getIs_link() == 0) return;
        switch (bean.getLink_arr().getType().toLowerCase()) {
            case "detail":
                RequestParams params = new RequestParams();
                params.addParam("access_token", params.getAccessToken())
                        .addParam("device_id", ItemConstants.storagePath)
                        .addParam("stime", RequestParams.getServerTime())
                        .addParam("data_id", bean.getLink_arr().getId());
                // Plate dispatch matches handleAdClick: tb and jd add user_id when the user is
                // signed in, pdd never does, and any other plate sends no request.
                if ("tb".equalsIgnoreCase(bean.getLink_arr().getPlate())) {
                    if (RequestParams.isSignedIn()) {
                        params.addParam("user_id", SecurePrefs.getOrDefault("user_id", ""));
                    }
                    ApiClient.getInstance().getFanliById(params.toParamString(), new LoadingSubscriber<GetFanliByIdBean>((PageView) context, "数据加载中...") {
                        @Override
                        public void onSuccess(GetFanliByIdBean getFanliByIdBean) {
                            GetFanliByIdBean.GoodsListBean goodsListBean = getFanliByIdBean.getGoods_list().get(0);
                            Intent intent = new Intent(((PageView) context).getActivity2(), TbDetailActivity.class);
                            intent.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(goodsListBean));
                            ((PageView) context).getActivity2().startActivity(intent);
                        }

                        @Override
                        public void onFailure(String errcode, String e) {
                        }
                    });
                } else if ("jd".equalsIgnoreCase(bean.getLink_arr().getPlate())) {
                    if (RequestParams.isSignedIn()) {
                        params.addParam("user_id", SecurePrefs.getOrDefault("user_id", 0));
                    }
                    ApiClient.getInstance().getJdGoodsDetail(params.toParamString(), new LoadingSubscriber<JDGoodsDetailBean>((PageView) context, "数据加载中...") {
                        @Override
                        public void onSuccess(JDGoodsDetailBean jdGoodsDetailBean) {
                            JdGoodsUtils.openJdGoodsDetail((PageView) context, jdGoodsDetailBean.getData_id(), jdGoodsDetailBean.getUrl(), 0);
                        }

                        @Override
                        public void onFailure(String errcode, String e) {

                        }
                    });
                } else if ("pdd".equalsIgnoreCase(bean.getLink_arr().getPlate())) {
                    ApiClient.getInstance().getPddDetail(params.toParamString(), new LoadingSubscriber<PddDetailBean>((PageView) context, "数据加载中...") {
                        @Override
                        public void onSuccess(PddDetailBean pddDetailBean) {
                            Intent intent = new Intent(context, PddDetailActivity.class);
                            intent.putExtra("dataId", pddDetailBean.getData_id());
                            intent.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(pddDetailBean));
                            context.startActivity(intent);
                        }

                        @Override
                        public void onFailure(String errcode, String e) {

                        }
                    });
                }

                break;
            case "article":
                ArticleDetailActivty.start(context, bean.getLink_arr().getId(), bean.getLink_arr().getUrl(), -1, "other");
                break;
            case "invite":
                InviteFriendsActivity.start2(context);
                break;
            case "url":
                if (StringUtils.isBlank(bean.getLink_arr().getUrl())) return;
                CommonSimpleWebActivity.start(context, bean.getLink_arr().getUrl(), bean.getTitle());
                break;
            case "free":
                NewFreeAcitivtys.start(context);
                break;
            case "notice":
                CommonSimpleWebActivity.start(context, bean.getLink_arr().getUrl(), bean.getTitle());
                break;

        }
    }


    /**
     * Slide version of setupBanner with the same layout choice and start order; taps go to
     * handleSlideClick with the SlidesBean at the tapped position.
     */
    public static void setupSlideBanner(final Context context, MyBanner banner, final List<IndexHomeData.SlidesBean> items, boolean largeRadis) {
        if (items.isEmpty() && banner != null) {
            banner.setVisibility(View.GONE);
            return;
        }

        if (items.size() == 1) {
            if (!largeRadis) {
                banner.setSingleImage(items.get(0).getImg(), 4.0F, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleSlideClick(context, items.get(0));
                    }
                });
            } else {
                banner.setSingleImage(items.get(0).getImg(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleSlideClick(context, items.get(0));
                    }
                });

            }
        } else {
            // pos from the click callback is used directly as an index into items, which is also
            // the list the carousel was given.
            banner.setData(items);
            // 创建ViewPager的切换效果
            banner.setPageTransformer(new BannerPageTransformer(largeRadis));
            banner.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onItemClick(int pos) {
                    handleSlideClick(context, items.get(pos));
                }
            });
        }

        banner.setVisibility(View.VISIBLE);
        banner.start();
    }
}
