/*
 * Adds a goods item to one of the signed-in user's favorite libraries. It fetches the library list
 * and caches it in UserSession when needed, and asks the user to pick a library when there is a
 * choice. addToFavorite is the entry point: it submits at once, shows the library chooser, or
 * loads the libraries first, and the position picked in the chooser becomes the index that is
 * submitted. A successful submit sets the static added flag and stores the chosen index in
 * SecurePrefs.
 */
package cn.cydator.shenjiang.utils;

import android.content.Context;
import android.content.Intent;

import cn.cydator.shenjiang.activity.ShareProfitActivity;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.api.ResultCallback;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.sharelib.ShareLibs;
import cn.cydator.shenjiang.config.UserSession;
import cn.cydator.shenjiang.listener.PageListener;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.ToastUtil;

public class AddXuanPinKuUtils {
    /**
     * Set to true after each successful submit; nothing in this class clears it.
     */
    public static boolean added;

    /**
     * Opens ShareProfitActivity with the item id and type as the iid and type extras.
     */
    public static  void startShareProfitActivity(Context context, String iid, String type) {
        Intent intent = new Intent(context, ShareProfitActivity.class);
        intent.putExtra("iid", iid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    /**
     * Fetches the library list and passes the result or the error to callback; unlike
     * loadLibsThenAdd, it does not cache the list in UserSession.
     */
    public static void loadShareLibs(final PageView pageView, final ResultCallback<ShareLibs> callback) {
        RequestParams params = new RequestParams();

        params.addParam("device_id", DeviceUuid.getDeviceUuid(pageView.getActivity2()))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", params.getUserToken());

        pageView.addSubscription(ApiClient.getInstance().getShareLibs(params.toParamString(), new LoadingSubscriber<ShareLibs>(pageView, "数据加载中...") {
            @Override
            public void onSuccess(ShareLibs shareLibs) {
                callback.onSuccess(shareLibs);
            }

            @Override
            public void onFailure(String errcode, String e) {
                callback.onFailure(errcode, e);
            }
        }));
    }


    /**
     * With no cached libraries, loads them and then shows the chooser. With more than one
     * favorite, shows the chooser. With one, none or a null favorite list, submits index 0
     * directly. Signed-out users are sent to sign in.
     */
    public static void addToFavorite(final PageView pageView, final String iid, final String type) {
        if (RequestParams.isSignedIn()) {
            if (UserSession.shareLibs == null) {
                LogUtils.info("AddXuanPinKuUtils", "1111111111");
                loadLibsThenAdd(pageView, iid, type);
            } else {
                if (UserSession.shareLibs.getFavoriteList() != null && UserSession.shareLibs.getFavoriteList().size() > 1) {
                    LogUtils.info("AddXuanPinKuUtils", "3333333");
                    chooseFavoriteLibrary(pageView, iid, type);
                } else {
                    LogUtils.info("AddXuanPinKuUtils", "22222222");
                    submitFavoriteData(pageView, 0, iid, type);
                }
            }
        } else {
            RequestParams.gotoSignIn(pageView);
        }
    }


    /**
     * UserSession.shareLibs is read without a null check, so it must already be set. fa_ids is
     * added only when index lies inside the favorite list, so index 0 with an empty or null list
     * submits no library id.
     */
    private static void submitFavoriteData(final PageView pageView, final int index, final String iid, final String type) {
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(pageView.getActivity2()))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", params.getUserToken())
                .addParam("data_id", iid)
                .addParam("type", type);

        if (UserSession.shareLibs.getFavoriteList() != null
                && index < UserSession.shareLibs.getFavoriteList().size()) {
            params.addParam("fa_ids", UserSession.shareLibs.getFavoriteList().get(index).getId());
        }

        pageView.addSubscription(ApiClient.getInstance().submitFavorite(params.toParamString(), new LoadingSubscriber(pageView, "数据提交中...", true) {
            @Override
            public void onSuccess(Object obj) {
                added = true;
                // The index is stored per user under "XuanPinKuTag" plus the user id; for example,
                // user 42 picking the second library stores 1 under XuanPinKuTag42.
                SecurePrefs.put("XuanPinKuTag" + RequestParams.getUserId(), index);
            }

            @Override
            public void onFailure(String errcode, String e) {
                // the cached favorite list is out of date: reload it and let the user pick again
                if ("-39".equals(errcode)) {
                    // Any other error code is ignored; after -39, the reload always ends in the
                    // chooser, even when there is only one library.
                    ToastUtil.show("选品库列表错误,正在重新刷新! ");
                    loadLibsThenAdd(pageView, iid, type);
                }
            }
        }));
    }


    /**
     * Caches the fetched libraries in UserSession before showing the chooser, so the later submit
     * can read them; on failure it only logs, and the add is dropped.
     */
    private static void loadLibsThenAdd(final PageView pageView, final String iid, final String type) {
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(pageView.getActivity2()))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", params.getUserToken());

        pageView.addSubscription(ApiClient.getInstance().getShareLibs(params.toParamString(), new LoadingSubscriber<ShareLibs>(pageView, "获取选品库列表...") {
            @Override
            public void onSuccess(ShareLibs shareLibs) {
                UserSession.setShareLibs(shareLibs);
                chooseFavoriteLibrary(pageView, iid, type);
            }

            @Override
            public void onFailure(String errcode, String e) {
                LogUtils.info("AddXuanPinKuUtils", "errcode:" + errcode + "    e:" + e);
            }
        }));
    }


    /**
     * The position picked in the dialog goes straight to submitFavoriteData as the favorite-list
     * index.
     */
    private static void chooseFavoriteLibrary(final PageView pageView, final String iid, final String type) {
        DialogHelper.showFavoriteListDialog(pageView.getActivity2(), new PageListener() {
            @Override
            public void onPageChanged(int position) {
                submitFavoriteData(pageView, position, iid, type);
            }
        });
    }


}
