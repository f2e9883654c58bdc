/*
 * Wraps the Baichuan SDK for login, logout, session lookups and opening trade pages. login shows
 * the SDK login screen. On SDK success, noticeLoginBaichuan reports the session nick and openId to
 * the app server. Only when the server call succeeds does it post true SignInTaoBaoOrNot and
 * SignInTaoBaoOrNotQuDao events. A server failure logs the SDK out again through logout2. The
 * static methods share the SDK's singleton AlibcLogin session. Instance state is built once in the
 * constructor and reused by every openGoodsUrl call, whose outcome TradeCallback only logs.
 */
package cn.cydator.shenjiang.utils;

import android.app.Activity;
import android.text.TextUtils;

import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.ProgressSubscriber;
import cn.cydator.shenjiang.base.PageView;
import cn.cydator.shenjiang.bean.eventBus.SignInTaoBaoOrNot;
import cn.cydator.shenjiang.bean.eventBus.SignInTaoBaoOrNotQuDao;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 阿里百川工具类
 */
public class BaichuanUtils {

    /**
     * Extra parameters handed to AlibcTrade.show on each openGoodsUrl call; filled once in the
     * constructor.
     */
    private Map<String, String> exParams = new HashMap<>();

    /**
     * Package-private so BaichuanSubscriber logs under the same tag.
     */
    static final String logTag = "n";

    // 设置页面打开方式
    private static final OpenType openTypeH5 = OpenType.H5;
    private static final OpenType openTypeNative = OpenType.Native;
    private static final OpenType openTypeAuto = OpenType.Auto;
    private static final OpenType openTypeAutoDefault = OpenType.Auto;

    /**
     * Set in the constructor to the Native open type with client type taobao_scheme; shared by all
     * openGoodsUrl calls.
     */
    private AlibcShowParams showParams;

    //设置淘客参数
    private AlibcTaokeParams taokeParams;

    /**
     * Sets all three fields that openGoodsUrl passes to the SDK, so a constructed instance is
     * ready to open pages. Each instance gets its own maps and params.
     */
    public BaichuanUtils() {
        exParams.put("isv_code", "appisvcode");
        exParams.put("alibaba", "阿里巴巴");


        //设置页面打开方式
        showParams = new AlibcShowParams(OpenType.Native, false);
        showParams.setClientType("taobao_scheme");
        initTaokeParams();

    }


    /**
     * Returns at once; the login result arrives later in the callback. pageView is used only for
     * the follow-up server notice.
     */
    public static void login(final PageView pageView) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult) {
                // The session is read from the singleton after success, so it reflects the account
                // that just logged in.
                LogUtils.info(logTag, "获取淘宝用户信息: " + AlibcLogin.getInstance().getSession()
                        + "\n获取淘宝用户头像: " + AlibcLogin.getInstance().getSession().avatarUrl);
                LogUtils.info(logTag, "淘宝用户ID:" + AlibcLogin.getInstance().getSession().userid
                        + "      淘宝用户OPENID:" + AlibcLogin.getInstance().getSession().openId);
                // SDK success alone posts no signed-in events; they wait for the server to accept
                // the nick and openId.
                noticeLoginBaichuan(pageView, AlibcLogin.getInstance().getSession().nick,
                        AlibcLogin.getInstance().getSession().openId);

            }

            @Override
            public void onFailure(int code, String msg) {
                // Both event types are posted so listeners of either one learn that login failed.
                EventBus.getDefault().post(new SignInTaoBaoOrNot(false));
                EventBus.getDefault().post(new SignInTaoBaoOrNotQuDao(false));
                LogUtils.info(logTag, "i:" + code + "     s:" + msg);
                ToastUtil.show("阿里百川授权失败");
            }
        });
    }

    /**
     * Sends the user token, device id, server time, nick and openId to the server, which decides
     * whether the Baichuan login counts.
     */
    public static void noticeLoginBaichuan(PageView pageView, String tbNick, String tbOpenId) {
        RequestParams requestParams = new RequestParams();
        requestParams
                .addParam("user_token", requestParams.getUserToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("tb_nick", tbNick)
                .addParam("tb_openid", tbOpenId);
        ApiClient.getInstance().getNoticeLoginBaichuan(requestParams.toParamString(), new ProgressSubscriber<Object>(pageView) {
            @Override
            public void onSuccess(Object fixBackBean) {


                        EventBus.getDefault().post(new SignInTaoBaoOrNot(true));
                        EventBus.getDefault().post(new SignInTaoBaoOrNotQuDao(true));
                        ToastUtil.show( "阿里百川授权成功");
                        LogUtils.debug(logTag, "onNext    noticeLoginBaichuan     ");
            }

            @Override
            public void onFailure(String code, String message) {

                        LogUtils.debug(logTag, "onError    noticeLoginBaichuan     ");
                        // Undoes the SDK login so SDK state matches the server's refusal.
                        // showToast is false because this branch shows its own toast below;
                        // logout2 still posts false events if the logout succeeds.
                        logout2(false);
                        //登录失败时,则退出百川
                        if (code.equals("-13")) {
                            ToastUtil.show(message);
                        } else {
                            ToastUtil.show("阿里百川授权失败");
                        }

            }
        });
    }


    /**
     * 退出百川
     */
    public static void logout2(final boolean showToast) {
        // showToast only controls the toasts. On success, false events are posted either way. On
        // failure, no event is posted, so listeners keep their previous state.
        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult) {

                EventBus.getDefault().post(new SignInTaoBaoOrNot(false));
                EventBus.getDefault().post(new SignInTaoBaoOrNotQuDao(false));

                if (showToast) {
                    ToastUtil.show("阿里百川退出成功");
                }
            }

            // 退出登录失败回调
            @Override
            public void onFailure(int code, String msg) {
                if (showToast) {
                    ToastUtil.show("阿里百川退出失败");
                }
            }
        });
    }

    /**
     * 百川中是否登录
     *
     * @return
     */
    public static boolean isLogin2() {
        // Reflects the SDK singleton's session, which login and logout2 change asynchronously.
        return AlibcLogin.getInstance().isLogin();
    }


    /**
     * Returns the session user id when logged in, otherwise the fixed text 未登录 ("not logged in")
     * instead of reading the session.
     */
    public static String getUserId() {
        if (isLogin2()) {
            return AlibcLogin.getInstance().getSession().userid;
        } else {
            return "未登录";
        }
    }

    /**
     * Same rule as getUserId, for the openId.
     */
    public static String getOpenId() {
        if (isLogin2()) {
            return AlibcLogin.getInstance().getSession().openId;
        } else {
            return "未登录";
        }

    }


    /**
     * Called once from the constructor; the key placed in extraParams travels with every trade
     * page this instance opens.
     */
    private void initTaokeParams() {
        taokeParams = new AlibcTaokeParams();
        taokeParams.extraParams = new HashMap<>();
        taokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
    }


    /**
     * Only builds the SDK cart page URL; nothing is opened.
     */
    public String getCartUrl(Activity activity) {
        AlibcMyCartsPage alibcMyCartsPage = new AlibcMyCartsPage();
        String url = alibcMyCartsPage.genOpenUrl();
        return url;
    }

    /**
     * 通过商品url 打开指定商品链接
     * @param activity 当前 activity
     * @param url  商品链接
     */
    public void openGoodsUrl(final Activity activity, String url) {

        // TextUtils.isEmpty also catches null, so both cases toast and return before any SDK call.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("链接地址不存在");
            return;
        }

        LogUtils.info(logTag, "通过商品url   打开指定商品链接");
        AlibcPage alibcPage = new AlibcPage(url);
        // A new TradeCallback per call; being an inner class, it holds this instance.
        AlibcTrade.show(activity, alibcPage, showParams, taokeParams, exParams, new TradeCallback());

    }

    /**
     * 百川交易回调
     */
    private class TradeCallback implements AlibcTradeCallback {
        @Override
        public void onTradeSuccess(AlibcTradeResult tradeResult) {
            LogUtils.info(logTag, "百川调用成功");
            // Cart and pay results log specific messages; any other result type logs only the
            // general success line.
            if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                //加购成功
                LogUtils.info(logTag, "加购成功");
            } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                //支付成功，可以获取支付成功订单的订单号
                LogUtils.info(logTag, "支付成功,成功订单号为" + tradeResult.payResult.paySuccessOrders);
                String payOrderNum = tradeResult.payResult.paySuccessOrders.get(0);
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            LogUtils.info("MyAlibcUtils", "百川调用失败");
        }
    }

}
