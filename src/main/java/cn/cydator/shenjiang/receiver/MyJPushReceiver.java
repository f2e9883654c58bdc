/*
 * Handles JPush broadcasts by switching on the intent action. Registration, custom-message,
 * rich-push and connection broadcasts are only logged. A received notification warns the user when
 * the top activity lacks popup permission. An opened notification parses its extra JSON into a
 * JPush object and opens the screen its type names, first fetching goods data for detail pushes.
 * An unparsable push or an unknown type opens MainActivity.
 */
package cn.cydator.shenjiang.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.ArticleDetailActivty;
import cn.cydator.shenjiang.activity.CommonSimpleWebActivity;
import cn.cydator.shenjiang.activity.InviteFriendsActivity;
import cn.cydator.shenjiang.activity.MainActivity;
import cn.cydator.shenjiang.activity.MessageListActivity;
import cn.cydator.shenjiang.activity.NewFreeAcitivtys;
import cn.cydator.shenjiang.activity.PddDetailActivity;
import cn.cydator.shenjiang.activity.TbDetailActivity;
import cn.cydator.shenjiang.application.BaseApp;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.base.BaseView;
import cn.cydator.shenjiang.bean.EventPerson;
import cn.cydator.shenjiang.bean.GetFanliByIdBean;
import cn.cydator.shenjiang.bean.JDGoodsDetailBean;
import cn.cydator.shenjiang.bean.PddDetailBean;
import cn.cydator.shenjiang.bean.jpush.JPush;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.utils.common.GsonUtils;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.utils.GoodsDetailConverter;
import cn.cydator.shenjiang.utils.JdGoodsUtils;
import cn.cydator.shenjiang.utils.DialogUtils;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.widget.MultiPopupWindow;

import com.alibaba.android.arouter.launcher.ARouter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义推送接收器
 */
public class MyJPushReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Each action string is compared with the constant on the left, so a null action matches
        // no branch and reaches the final logging branch.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");

            LogUtils.info("MyJPushReceiver", "regId:" + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            LogUtils.info("MyJPushReceiver", "接收到推送下来的自定义消息:"+bundle.getString("cn.jpush.android.MESSAGE"));
            // The extra and the message text are read here but not used further.
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            String cnt = bundle.getString("cn.jpush.android.MESSAGE");

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {


            // Without popup permission, the user gets a toast and, when a top activity exists, a
            // MultiPopupWindow placed at the content view's origin.
            if (!DialogUtils.hasPopupPermission(BaseApp.getTopActivity())) {
                ToastUtil.show("您的" + SystemUtils.getString2(R.string.app_name) + "有新消息啦! 请在设置中开启允许弹窗权限查看呦! ");
                Activity activity = BaseApp.getTopActivity();
                if (activity != null) {
                    //创建浮动窗口
                    MultiPopupWindow mpw = new MultiPopupWindow(activity, 12);
                    mpw.showAtLocation((android.view.View) activity.findViewById(android.R.id.content), Gravity.NO_GRAVITY, 0, 0);
                }

            }
            String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            LogUtils.info("MyJPushReceiver", "接收到推送下来的通知标题：" + title);
            String content = bundle.getString("cn.jpush.android.ALERT");
            LogUtils.info("MyJPushReceiver", "接收到推送下来的通知内容：" + content);
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            LogUtils.info("MyJPushReceiver", "接收到推送下来的jSON 字符串：" + extra);
            // Both stay null when extra has no type key, because getString throws before the Gson
            // parse runs. In this branch both are only logged.
            String myType = null;
            JPush jPush = null;
            try {
                JSONObject jsonObject = new JSONObject(extra);
                myType = jsonObject.getString("type");

                jPush = GsonUtils.fromJson(extra, JPush.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtils.info("MyJPushReceiver", "myType:" + myType);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            String type = null;
            JPush jPush = null;
            LogUtils.error("MyJPushReceiver", "onReceive -> EXTRA_EXTRA: " + bundle.getString("cn.jpush.android.EXTRA"));
            try {
                // If parsing throws, or yields null so that getType throws, type stays null and
                // control falls through to opening MainActivity.
                jPush = GsonUtils.fromJson(bundle.getString("cn.jpush.android.EXTRA"), JPush.class);
                type = jPush.getType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (type != null && jPush != null) {
                // Matching ignores case and surrounding spaces; for example, " Detail " becomes
                // "detail".
                switch (type.trim().toLowerCase()) {
                    case "free":
                        NewFreeAcitivtys.start(BaseApp.getTopActivity());
                        break;
                    case "article":
                        //支持网址和文章id
                        ArticleDetailActivty.start(BaseApp.getTopActivity(), jPush.getId(), jPush.getUrl(), -1, "other");
                        break;
                    case "invite":
                        InviteFriendsActivity.start2(BaseApp.getTopActivity());
                        break;
                    // A detail push fetches goods by the push's id, sent as data_id, before any
                    // screen opens.
                    case "detail":
                        RequestParams requestParams = new RequestParams();
                        requestParams.addParam("access_token", requestParams.getAccessToken())
                                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                                .addParam("stime", RequestParams.getServerTime())
                                .addParam("data_id", jPush.getId());
                        // A missing plate or one other than tb, jd or pdd starts no request and
                        // opens nothing.
                        if ("tb".equalsIgnoreCase(jPush.getPlate())) {
                            // Only tb and jd add user_id for a signed-in user; pdd sends the base
                            // parameters alone.
                            if (RequestParams.isSignedIn()) {
                                requestParams.addParam("user_id", SecurePrefs.getOrDefault("user_id", ""));
                            }
                            // Each goods request runs under a loading subscriber bound to the top
                            // activity cast to BaseView. The onFailure bodies are empty, so a
                            // failed request opens nothing.
                            ApiClient.getInstance().getFanliById(requestParams.toParamString(), new LoadingSubscriber<GetFanliByIdBean>((BaseView) BaseApp.getTopActivity(), "数据加载中...") {
                                @Override
                                public void onSuccess(GetFanliByIdBean t) {
                                    // Only the first goods entry is used; an empty list opens
                                    // nothing.
                                    if (t.getGoods_list().isEmpty()) {
                                        return;
                                    }
                                    GetFanliByIdBean.GoodsListBean goodsListBean = t.getGoods_list().get(0);
                                    // view is the subscriber's BaseView; its activity starts the
                                    // detail screen.
                                    Intent intent = new Intent(view.getActivity2(), TbDetailActivity.class);
                                    intent.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(goodsListBean));
                                    view.getActivity2().startActivity(intent);
                                }

                                @Override
                                public void onFailure(String code, String msg) {
                                }
                            });
                        } else if ("jd".equalsIgnoreCase(jPush.getPlate())) {
                            if (RequestParams.isSignedIn()) {
                                requestParams.addParam("user_id", SecurePrefs.getOrDefault("user_id", 0));
                            }
                            ApiClient.getInstance().getJdDetail(requestParams.toParamString(), new LoadingSubscriber<JDGoodsDetailBean>((BaseView) BaseApp.getTopActivity(), "数据加载中...") {
                                @Override
                                public void onSuccess(JDGoodsDetailBean t) {
                                    //跳转到京东商品详情
                                    JdGoodsUtils.openJdGoodsDetail(view, t.getData_id(), t.getUrl(), 0);
                                }

                                @Override
                                public void onFailure(String code, String msg) {
                                }
                            });
                        } else if ("pdd".equalsIgnoreCase(jPush.getPlate())) {
                            ApiClient.getInstance().getPddDetail(requestParams.toParamString(), new LoadingSubscriber<PddDetailBean>((BaseView) BaseApp.getTopActivity(), "数据加载中...") {
                                @Override
                                public void onSuccess(PddDetailBean t) {

                                    Intent intent = new Intent(view.getActivity2(), PddDetailActivity.class);

                                    // The pdd intent carries the data id on its own as well as
                                    // inside the converted bean.
                                    intent.putExtra("dataId", t.getData_id());

                                    intent.putExtra("goodsDetailBean", GoodsDetailConverter.toGoodsDetail(t));
                                    view.getActivity2().startActivity(intent);
                                }

                                @Override
                                public void onFailure(String code, String msg) {
                                }
                            });
                        }
                        break;
                    case "user":
                        // EventPerson is posted before the app navigates to the "/home/index"
                        // route through ARouter.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventPerson());
                        //个人信息
                        ARouter.getInstance().build("/home/index").navigation();
                        break;
                    case "ordernotice":
                        //跳转列表
                        MessageListActivity.start(BaseApp.getTopActivity(), 4, "订单认领");
                        break;
                    case "notice":
                        // Uses the push title when it is non-null and non-empty, and a fixed
                        // default title otherwise.
                        CommonSimpleWebActivity.start(BaseApp.getTopActivity(), jPush.getUrl(), (jPush.getTitle() != null && !jPush.getTitle().equals("") ? jPush.getTitle() : "官方通知详情"));
                        break;
                    case "url":
                        // url pushes always open with a fixed title.
                        CommonSimpleWebActivity.start(BaseApp.getTopActivity(), jPush.getUrl(), "内容详情");
                        break;
                    default:
                        //直接打开入口main activity
                        Intent launchMain = new Intent(context, MainActivity.class);
                        // Launching from the receiver's context requires FLAG_ACTIVITY_NEW_TASK.
                        // CLEAR_TOP closes any activities above an existing MainActivity in its
                        // task.
                        launchMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launchMain);
                }
            } else {
                //直接打开入口main activity
                Intent launchMain = new Intent(context, MainActivity.class);
                launchMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchMain);
            }

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {

            LogUtils.info("MyJPushReceiver", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {

            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            LogUtils.info("MyJPushReceiver", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);

        } else {

            LogUtils.info("MyJPushReceiver", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

}
