/*
 * Builds ShareSDK share parameters for image, web-page and invite-link shares, sends them to a
 * platform looked up by a tag string, and reacts to the outcome. The public entry points
 * shareByType, shareInviteUrl and shareBitmapWithPermission first ask the hosting
 * PermissionActivity for storage permission and only then dispatch to private share routines,
 * while shareWebPage and shareAppLink share at once. Each routine builds its params, gets the
 * platform by name, attaches a listener and then calls share. Depending on the routine, listeners
 * post ShareResult events on EventBus, delete cached image files, or report the share to the
 * server through ApiClient. The two daily-share paths read and write one SecurePrefs key,
 * everyDayShowGoods, which holds the server time in seconds of the last accepted daily report.
 */
package cn.cydator.shenjiang.mobShare;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;

import org.greenrobot.eventbus.EventBus;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.ProgressSubscriber;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.EveryDayShare;
import cn.cydator.shenjiang.bean.Share;
import cn.cydator.shenjiang.bean.eventBus.ShareResult;
import cn.cydator.shenjiang.config.InviteUrls;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.DateUtils;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.utils.permission6Utils.PermissionActivity;

import java.util.Date;

/**
 * Declares no fields, so instances carry no state between shares; instance methods work only on
 * their arguments and on shared singletons such as ShareSDK, EventBus, ApiClient and SecurePrefs.
 */
public class ShareHelper {

    /**
     * Picks the branch in shareByType and shareInviteUrl: shareByType acts only on INVITE and
     * INVITE_CODE, and shareInviteUrl acts only on INVITE_URL, so any other value reaches a
     * default that does nothing.
     */
    public enum ShareType {
        INVITE,
        INVITE_CODE,
        GOODS_CODE,
        INVITE_URL,
    }

    /**
     * 生成要分享的邀请图片
     */
    private Platform.ShareParams buildImageShareParams(int drawableId, String tag, int size) {
        // 设置分享内容
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // With the image share type, only the file at the image path is posted; no title or URL is
        // set here.
        shareParams.setShareType(Platform.SHARE_IMAGE);
        // 传入图片路径
        String imagePath = ShareBitmapUtils.saveBitmapWithName(drawableId, tag, size);
        // The path comes from writing the drawable to a local file named with the tag and size;
        // shareImageOnPlatform reads this same path back from the params to delete the file after
        // sharing.
        shareParams.setImagePath(imagePath);
        return shareParams;
    }

    /**
     * 生成app需要分享内容
     */
    private Platform.ShareParams buildShareParams(Activity activity, String tag, Share shareContent) {
        // The web-page card is filled entirely from the Share object: its URL fills the title
        // link, the page URL and the site URL, and its content text is used both as body text and
        // as comment.
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_WEBPAGE);

        String inviteUrl = shareContent.getShare_url();
        String inviteText = shareContent.getShare_content();

        shareParams.setTitle(shareContent.getShare_title());
        shareParams.setTitleUrl(inviteUrl);
        shareParams.setText(inviteText);

        // The getBitmapUrl value goes to setImagePath, the local-file field, whereas shareWebPage
        // passes its image through setImageUrl.
        shareParams.setImagePath(shareContent.getBitmapUrl()); //bitmapUrl
        shareParams.setUrl(inviteUrl);
        shareParams.setComment(inviteText);
        // The site name is the app name resource, the same as in every web-page builder in this
        // class.
        shareParams.setSite(SystemUtils.getString2(R.string.app_name));
        shareParams.setSiteUrl(inviteUrl);

        return shareParams;
    }

    /**
     * Wraps an already saved image path without writing any file, so no cleanup follows; the daily
     * goods share uses it with a path supplied by its caller.
     */
    private Platform.ShareParams buildImagePathParams(String path) {
        // 设置分享内容
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_IMAGE);
        // 传入图片路径
        shareParams.setImagePath(path);
        return shareParams;
    }

    /**
     * 统计邀请好友分享次数
     */
    private void reportInviteShare(Activity activity) {
        // Chooses which switch gates the report. When share_title_key is missing or equals its
        // default share_title_info, is_share_status decides; otherwise is_invite_status does.
        // Either switch at 0, which is also its default, returns before any request is sent.
        if(SecurePrefs.getOrDefault("share_title_key","share_title_info").equals("share_title_info")){
            int   rewardStatus= SecurePrefs.getOrDefault("is_share_status", Integer.valueOf(0));
            if(rewardStatus==0) {
                return;
            }
        }else {
            int invite_status = SecurePrefs.getOrDefault("is_invite_status", Integer.valueOf(0));
            if (invite_status == 0) {//0表示关闭
                return;
            }
        }

        // The request carries the device id, the server time, sub=1 and the user token, which is
        // read from the same RequestParams instance being built.
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("device_id", DeviceUuid.getDeviceUuid(activity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("sub","1")
                .addParam("user_token", requestParams.getUserToken());
        ApiClient apiClient = ApiClient.getInstance();
        // The activity is cast to PageView for the progress subscriber, so callers must pass an
        // activity that implements it, or a ClassCastException is thrown.
        apiClient.getShareStatus(requestParams.toParamString(),new ProgressSubscriber((PageView)activity) {
            @Override
            public void onSuccess(Object o) {
                // Subscribers can receive this ShareResult after the one posted when the share
                // finished, so a failed report yields true followed by false.
                EventBus.getDefault().post(new ShareResult(true));

            }

            @Override
            public void onFailure(String code, String msg) {
                EventBus.getDefault().post(new ShareResult(false));
            }
        });
    }

    /**
     * 分享图片
     */
    private void shareImageOnPlatform(final Activity activity, final String tag, int drawableId, int size) {
        // 组合分享 需要的 参数
        Platform.ShareParams shareParams = buildImageShareParams(drawableId, tag, size);
        String platformType = tag; // 指定平台类型
        Platform platform = ShareSDK.getPlatform(platformType);
        // Read before sharing so both callbacks can delete the same temporary file.
        final String imagePath = shareParams.getImagePath();
        platform.SSOSetting(false);

        // The listener is attached before share is called, so the platform's callbacks reach it.
        platform.setPlatformActionListener(new ShareActionListener() {
            @Override
            public void onShareFinished() {
                // Success is broadcast first; the server report then posts its own result when its
                // request returns.
                EventBus.getDefault().post(new ShareResult(true));
                // 服务器统计邀请好友分享图片次数
                reportInviteShare(activity);
                // An empty path means no file was saved, so there is nothing to delete; the file
                // is removed on finish and on cancel alike.
                if (!StringUtils.isEmpty(imagePath)) {
                    ShareBitmapUtils.deleteCacheFile(imagePath);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                super.onCancel(platform, i);
                // 删除 本地 存放的 图片 部分
                if (!StringUtils.isEmpty(imagePath)) {
                    ShareBitmapUtils.deleteCacheFile(imagePath);
                }
            }
        });

        // 执行图文分享
        platform.share(shareParams);
    }

    /**
     * Shares an image path supplied by the caller and, when the share finishes, reports the
     * once-a-day share unless a report was already accepted on the same server day.
     */
    private void shareDailyGoods(final String tag, Bitmap bitmap, String path, final Activity activity) {
        // 组合分享 需要的 参数
        Platform.ShareParams shareParams = buildImagePathParams(path);
        String platformType = tag; // 指定平台类型
        Platform platform = ShareSDK.getPlatform(platformType);
        platform.SSOSetting(false);

        platform.setPlatformActionListener(new ShareActionListener() {
            @Override
            public void onShareFinished() {
                EventBus.getDefault().post(new ShareResult(true));
                //判断 每日分享奖励
                if (SecurePrefs.getOrDefault("everyDayShowGoods", Integer.valueOf(0)) != 0) {
                    // Both times are server seconds scaled to milliseconds; for example, a stored
                    // 120 becomes 120000 ms. The stored value is cast to int and then multiplied
                    // by 1000L, so the product is a long.
                    Date currentUnixTime = DateUtils.fromMillis(RequestParams.getServerTime() * 1000L);
                    // If the stored report falls on the same day as now, the listener returns and
                    // sends nothing; a value from an earlier day is removed and the report goes
                    // out again.
                    Date showGoodsTime = DateUtils.fromMillis((int) SecurePrefs.getOrDefault("everyDayShowGoods", Integer.valueOf(0)) * 1000L);
                    //是同一天，不再分享
                    if (DateUtils.isSameDay(currentUnixTime, showGoodsTime)) {
                        return;
                    } else {
                        //不是同一天分享，这里去调用接口
                        SecurePrefs.remove("everyDayShowGoods");
                    }
                }
                //同一天没有分享，上报每日分享
                RequestParams requestParams = new RequestParams();
                // Reached when no report time is stored or the stored one is from another day.
                requestParams.addParam("device_id", DeviceUuid.getDeviceUuid(activity))
                        .addParam("stime", RequestParams.getServerTime())
                        .addParam("user_token", requestParams.getUserToken());
                ApiClient apiClient = ApiClient.getInstance();
                apiClient.getEveryDayShare(requestParams.toParamString(), new ProgressSubscriber<EveryDayShare>((PageView) activity) {
                    @Override
                    public void onSuccess(EveryDayShare o) {
                        // Only a true status stores the current server time; a false status or a
                        // failure leaves the key unset, so the next finished share that day tries
                        // the report again.
                        if (o.isStatus()) {
                            SecurePrefs.put("everyDayShowGoods", Integer.valueOf(RequestParams.getServerTime()));
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                super.onCancel(platform, i);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                super.onError(platform, i, throwable);

            }
        });

        // 执行图文分享
        platform.share(shareParams);
    }


    /**
     * @param mType：分享平台
     * @param mTitle：分享标题
     * @param msgText：分享内容
     * @param mUrl：分享链接
     * @param mImageUrl：图片地址
     */

    public static void shareWebPage(String mType, String mTitle, String msgText,
                                    String mUrl, String mImageUrl) {
        // Builds a static one-shot web-page share that passes a remote image URL instead of a
        // local path and, on success, only shows a toast: it posts no ShareResult and sends no
        // report.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(mTitle);
        sp.setText(msgText);
        sp.setTitleUrl(mUrl);
        sp.setUrl(mUrl);
        sp.setSite(SystemUtils.getString2(R.string.app_name));
        sp.setSiteUrl(mUrl);
        sp.setImageUrl(mImageUrl);
        Platform qzone = ShareSDK.getPlatform(mType);
        qzone.SSOSetting(false);
        qzone.setPlatformActionListener(new ShareActionListener() {
            @Override
            public void onShareFinished() {
                ToastUtil.show("分享成功!");
            }
        });

        qzone.share(sp);
    }


    /**
     * Shares the invite card from buildInviteParams and deletes its saved logo file on finish or
     * cancel; it posts no ShareResult and sends no report.
     */
    private void shareInviteImage(final String tag, int drawableId) {
        // 组合分享 需要的 参数
        Platform.ShareParams shareParams = buildInviteParams(tag, drawableId);
        String platformType = tag; // 指定平台类型
        Platform platform = ShareSDK.getPlatform(platformType);
        final String imagePath = shareParams.getImagePath();
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new ShareActionListener() {
            @Override
            public void onShareFinished() {
                if (!StringUtils.isEmpty(imagePath)) {
                    ShareBitmapUtils.deleteCacheFile(imagePath);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                super.onCancel(platform, i);
                // 删除 本地 存放的 图片 部分
                if (!StringUtils.isEmpty(imagePath)) {
                    ShareBitmapUtils.deleteCacheFile(imagePath);
                }
            }
        });

        // 执行图文分享
        platform.share(shareParams);
    }


    public Platform.ShareParams buildInviteParams(String tag, int drawableId) {
        // 组合分享 需要的 参数
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_WEBPAGE);

        // The platform tag is appended to the base invite URL; for example, tag Wechat gives
        // inviteRegisterUrl + "&mobile_type=android&laiyuan=Wechat". Because the suffix starts
        // with &, the base URL must already contain a query string.
        String inviteUrl = InviteUrls.inviteRegisterUrl + "&mobile_type=android&laiyuan=" + tag;
        // A missing nickname falls back to an empty string, so the text still forms, just without
        // a name.
        String inviteText = "您的好友" + SecurePrefs.getOrDefault("nickname", "")
                + "邀请您注册" + SystemUtils.getString2(R.string.app_name);
        // 传入图片路径
        String imagePath = ShareBitmapUtils.saveLogoWithTag(tag, drawableId);

        shareParams.setTitle("省匠注册链接");
        shareParams.setTitleUrl(inviteUrl);
        shareParams.setText(inviteText);

        // The logo file written above, keyed by tag, is what shareInviteImage deletes once the
        // share finishes or is cancelled.
        shareParams.setImagePath(imagePath);
        shareParams.setUrl(inviteUrl);
        shareParams.setComment(inviteText);
        shareParams.setSite(SystemUtils.getString2(R.string.app_name));
        shareParams.setSiteUrl(inviteUrl);

        return shareParams;
    }


    /**
     * Builds a web-page card for any link under a fixed title; unlike the invite builder, it sets
     * no image and no comment.
     */
    public Platform.ShareParams buildWebParams(String url, String text) {
        // 组合分享 需要的 参数
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        String inviteUrl = url;
        String inviteText = text;
        shareParams.setTitle("百万优惠券越买越省钱, 从此不再剁手");
        shareParams.setTitleUrl(inviteUrl);
        shareParams.setText(inviteText);
        shareParams.setUrl(inviteUrl);
        shareParams.setSite(SystemUtils.getString2(R.string.app_name));
        shareParams.setSiteUrl(inviteUrl);

        return shareParams;
    }


    /**
     * Requests write access before the daily goods share; nothing is shared unless onGranted runs.
     * The activity must be a PermissionActivity for the cast to succeed.
     */
    public void shareBitmapWithPermission(final Activity activity, final String tag, Bitmap bitmap, String path) {
        //6.0授权
        ((PermissionActivity) activity).requestPermissionsWithTip(new PermissionActivity.PermissionCallback() {
                                              @Override
                                              public void onGranted() {
                                                  shareDailyGoods(tag, bitmap, path, activity);
                                              }
                                          }, R.string.storage, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
        );
    }

    /**
     * 分享入口
     */
    public void shareByType(final Activity activity, final String tag, final ShareType shareType, final int size, final int drawableId) {
        ((PermissionActivity) activity).requestPermissionsWithTip(new PermissionActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                // GOODS_CODE and INVITE_URL fall to the empty default, so only the two invite
                // image routes share anything here.
                switch (shareType) {
                    case INVITE:
                        shareInviteImage(tag, drawableId);
                        break;
                    case INVITE_CODE:
                        shareImageOnPlatform(activity, tag, size, drawableId);
                        break;
                    default:
                        break;
                }
            }
        }, R.string.storage, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }


    /**
     * 分享 App链接入口
     */
    public void shareInviteUrl(final Activity activity, final String tag, final ShareType shareType, final Share share) {
        ((PermissionActivity) activity).requestPermissionsWithTip(new PermissionActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                switch (shareType) {
                    case INVITE_URL:
                        // The card comes from the Share object, and the tag names the platform;
                        // both listener callbacks below are empty, so this route posts no event
                        // and deletes no file.
                        Platform.ShareParams shareParams = buildShareParams(activity, tag, share);
                        String platformType = tag; // 指定平台类型
                        Platform platform = ShareSDK.getPlatform(platformType);
                        shareParams.getImagePath();
                        platform.SSOSetting(false);

                        platform.setPlatformActionListener(new ShareActionListener() {
                            @Override
                            public void onShareFinished() {

                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                            }
                        });
                        // 执行图文分享
                        platform.share(shareParams);
                        break;
                    default:
                        break;
                }
            }
        }, R.string.storage, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }


    //分享app的链接
    public void shareAppLink(final Activity activity, String type, String url, String text) {
        // No permission request comes before this share, and buildWebParams saves no file.
        Platform.ShareParams shareParams = buildWebParams(url, text);
        String platformType = type; // 指定平台类型
        Platform platform = ShareSDK.getPlatform(platformType);
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new ShareActionListener() {
            @Override
            public void onShareFinished() {
                // Unlike shareDailyGoods, this path also shows a toast and logs before the same
                // once-a-day check.
                EventBus.getDefault().post(new ShareResult(true));
                ToastUtil.show("分享成功!");
                LogUtils.info("devlog123456", "分享成功!");
                //判断 每日分享奖励
                if (SecurePrefs.getOrDefault("everyDayShowGoods", Integer.valueOf(0)) != 0) {
                    // Uses the same daily gate and the same everyDayShowGoods key as
                    // shareDailyGoods, so a report accepted through either path blocks the other
                    // for the rest of that server day.
                    Date currentUnixTime = DateUtils.fromMillis(RequestParams.getServerTime() * 1000L);
                    Date showGoodsTime = DateUtils.fromMillis((int) SecurePrefs.getOrDefault("everyDayShowGoods", Integer.valueOf(0)) * 1000L);
                    //是同一天，不再分享
                    if (DateUtils.isSameDay(currentUnixTime, showGoodsTime)) {
                        return;
                    } else {
                        //不是同一天分享，这里去调用接口
                        SecurePrefs.remove("everyDayShowGoods");
                    }
                }
                //同一天没有分享，上报每日分享
                RequestParams requestParams = new RequestParams();
                requestParams.addParam("device_id", DeviceUuid.getDeviceUuid(activity))
                        .addParam("stime", RequestParams.getServerTime())
                        .addParam("user_token", requestParams.getUserToken());
                ApiClient apiClient = ApiClient.getInstance();
                // The activity must implement PageView for this subscriber cast.
                apiClient.getEveryDayShare(requestParams.toParamString(), new ProgressSubscriber<EveryDayShare>((PageView) activity) {
                    @Override
                    public void onSuccess(EveryDayShare o) {
                        // The current server time is stored only when the server returns a true
                        // status; otherwise the next finished share retries the report.
                        if (o.isStatus()) {
                            SecurePrefs.put("everyDayShowGoods", Integer.valueOf(RequestParams.getServerTime()));
                            LogUtils.info("devlog", "分享完成");
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
            }
        });
        // 执行图文分享
        platform.share(shareParams);
    }


}
