/*
 * Looks up goods that match clipboard text passed in the start intent and shows the first match in
 * a non-cancelable dialog over the top activity. onStart closes any open dialogs, then calls
 * requestClipboardLink, which asks the server for a single result. On success, showGoodsPopup
 * fills the popup layout from currentGoods and linkSearchResult and wires its two buttons. The
 * requesting flag blocks overlapping lookups, and goodsDialog is static so getGoodsDialog can
 * reach it from outside the service. The confirm button opens a search screen or a detail screen,
 * chosen by the result's platform type.
 */
package cn.cydator.shenjiang.receiver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.JdDetailActivity;
import cn.cydator.shenjiang.activity.PddDetailActivity;
import cn.cydator.shenjiang.activity.ZhaoquanTBActivity;
import cn.cydator.shenjiang.application.BaseApp;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.base.BaseView;
import cn.cydator.shenjiang.bean.GoodsDetailBean;
import cn.cydator.shenjiang.bean.LinkSearchBean;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.ProgressSubscriber;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.image.ImageLoader;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.GoodsDetailConverter;
import cn.cydator.shenjiang.utils.DialogHelper;

import com.google.gson.Gson;

import java.util.ArrayList;

public class FloatingWindowService extends Service {
    /**
     * Static, so every caller of getGoodsDialog shares it. onStart, onDestroy and both button
     * handlers null it after dismissing it.
     */
    private static AlertDialog goodsDialog;//弹窗变量

    public static AlertDialog getGoodsDialog() {
        if (goodsDialog == null) {
            return null;
        }
        return goodsDialog;
    }

    //是否正在请求，避免重复请求
    private boolean requesting = false;
    private View popupView;//浮动窗口视图
    /**
     * Nothing in this class changes page, so every lookup asks for page 1.
     */
    private int page = 1;//搜索请求的页码
    private LinkSearchBean linkSearchResult = null;//链接搜索返回的数据
    /**
     * Holds a copy of the latest result list; only its first element is shown.
     */
    private ArrayList<LinkSearchBean.DataListBean> dataList = new ArrayList<>();
    private LinkSearchBean.DataListBean currentGoods = null;
    private ImageLoader imageLoader;//图片加载类
    private Window dialogWindow;
    private String clipboardText;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.info("FloatingWindowService", "服务开启啦 FloatingWindowService");
        // On API 26 and above the service is moved to the foreground with a minimal notification
        // whose channel id is the app name string. On older versions it stays a plain started
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(this.getApplicationContext(), SystemUtils.getString2(R.string.app_name));  //获取一个Notification构造器
            Notification notification = builder.build(); // 获取构建好的Notification
            startForeground(2300, notification);
        }

    }

    //销毁后台服务
    @Override
    public void onDestroy() {
        imageLoader = null;
        // The dialog is dismissed before the reference is nulled, so a visible dialog does not
        // stay on screen after the service is destroyed.
        if (goodsDialog != null) {
            if (goodsDialog.isShowing()) {
                goodsDialog.dismiss();
            }
            goodsDialog = null;
        }
        popupView = null;
        super.onDestroy();
    }

    /**
     * Runs on each start request. The dialog tracked by DialogHelper and any earlier goods dialog
     * are closed first, so a new lookup never stacks on top of an old popup.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        //关闭其他的弹窗
        AlertDialog currentDialog = DialogHelper.getCurrentDialog();
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }

        if (goodsDialog != null) {
            LogUtils.info("FloatingWindowService", "dismis dialog");
            if (goodsDialog.isShowing()) {
                goodsDialog.dismiss();
            }
            goodsDialog = null;
        }
        // A null intent only closes the dialogs above and starts no lookup.
        if (intent != null) {
            // A missing extra leaves clipboardText null, and that null is still passed to the
            // lookup.
            clipboardText = intent.getStringExtra("clipboardvalue");
            boolean force = intent.getBooleanExtra("force", false);
            LogUtils.info("FloatingWindowService", BaseApp.isInBackground() + "  剪切板内容 :" + clipboardText);
            // The lookup runs only when the app is in the background (the clipboard listener
            // starts the service then), unless the intent sets force=true.
            if (force || BaseApp.isInBackground()) {
                requestClipboardLink(clipboardText);
            }
        }
    }

    //查询
    private void requestClipboardLink(String clipboardText) {
        /*剪切板的值通过intent.putExtra("clipboardvalue",clipboardValue)传入 */
        LogUtils.info("FloatingWindowService", "isAdded:" + requesting);
        // requesting stays true from here until a response arrives or the popup is cancelled. A
        // start request made during that time is dropped, not queued.
        if (requesting) {
            //如果已经有一个联网查找弹出窗请求了，就响应不让这个再请求
            return;
        }

        // In the background, pending text from an earlier lookup is cleared so that only this
        // lookup's outcome can set it below.
        if (BaseApp.isInBackground()) {
            BaseApp.setPendingText(null);
        }
        requesting = true;
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("access_token", requestParams.getAccessToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime())
                .addParam("page", page)
                .addParam("pagesize", 1);//获取当前商品，这个参数随便传一个
        // user_id is added only for a signed-in user; access_token, device_id and stime are sent
        // in every case.
        if (RequestParams.isSignedIn()) {
            requestParams.addParam("user_id", SecurePrefs.getOrDefault("user_id", ""));
        }
        ApiClient.getInstance().searchLinks(requestParams.toParamString(), clipboardText,
                new ProgressSubscriber<LinkSearchBean>((BaseView) BaseApp.getTopActivity()) {
                    @Override
                    public void onSuccess(LinkSearchBean t) {
                        // Cleared first, so every success path, including a null or empty result,
                        // allows the next lookup.
                        requesting = false;
                        if (t == null) {
                            return;
                        }
                        linkSearchResult = t;
                        // A missing or empty list shows nothing. In the background, a not-found
                        // message is stored as pending text through BaseApp.
                        if (linkSearchResult.getData_list() == null || linkSearchResult.getData_list().isEmpty()) {
                            LogUtils.info("FloatingWindowService", "剪切板请求出参没数据");
                            if (BaseApp.isInBackground()) {
                                BaseApp.setPendingText("您想要的商品不存在! ");
                            }
                            return;
                        }

                        LogUtils.info("FloatingWindowService", new Gson().toJson(linkSearchResult));
                        LogUtils.info("FloatingWindowService", "剪切板出参集合:" + linkSearchResult.getData_list());
                        // The list is replaced rather than appended to, so dataList holds only the
                        // latest result.
                        dataList.clear();
                        dataList.addAll(linkSearchResult.getData_list());
                        currentGoods = dataList.get(0);//默认展示第一个
                        showGoodsPopup();
                    }

                    @Override

                    public void onFailure(String code, String msg) {
                        LogUtils.info("FloatingWindowService", "FloatingWindowService_error:" + code + "  msg:" + msg);
                        // A failure only re-enables lookups; no message or dialog is shown here.
                        requesting = false;
                    }


                }
        );
    }

    //展示商品弹窗
    private void showGoodsPopup() {
        // Only a null currentGoods resets requesting here. The activity checks below return with
        // the flag already cleared by onSuccess.
        if (currentGoods == null) {
            requesting = false;
            return;
        }
        // The dialog needs an activity window, so nothing is shown while no activity is alive.
        if (BaseApp.getActivityCount() == 0) {
            return;
        }
        Activity activity = BaseApp.getTopActivity();
        if (activity == null) return;

        LogUtils.info("FloatingWindowService", "商品数据：" + new Gson().toJson(currentGoods));
        popupView = LayoutInflater.from(this).inflate(R.layout.dict_popup_window, null);
        TextView mGoodsTextView = popupView.findViewById(R.id.window_goodsDes_tv);
        mGoodsTextView.setText("     " + currentGoods.getTitle());
        ImageView goods_img_source = popupView.findViewById(R.id.img_source);
        goods_img_source.setVisibility(View.VISIBLE);
        // The platform icon comes from the result's type, the same value that later hides or shows
        // the rebate line and selects the destination screen.
        goods_img_source.setImageResource(RequestParams.getPlatformIcon(linkSearchResult.getType() + ""));
        TextView mRebateTextView = popupView.findViewById(R.id.tv_rebate2);
        String plate = linkSearchResult.getType();
        // For tb results the rebate line is hidden; every other type shows the share rebate.
        if (plate.equals("tb")) {
            mRebateTextView.setVisibility(View.GONE);
        } else {
            SpannableStringBuilder build = new SpannableStringBuilder("分享赚￥" + currentGoods.getFanli());
            //“分享赚”使用默认的字体大小
            build.setSpan(new RelativeSizeSpan(1.333f), 3, build.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mRebateTextView.setVisibility(View.VISIBLE);
            mRebateTextView.setText(build);
        }
        SpannableStringBuilder build = new SpannableStringBuilder("￥" + currentGoods.getPrice());
        // Everything after the leading ￥ is drawn at double size, while the color span below
        // covers the whole string. For example, price 19.9 gives "￥19.9", of length 5, with a size
        // span of 1..5 and a color span of 0..5.
        build.setSpan(new RelativeSizeSpan(2), 1, build.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置折扣价的颜色
        build.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color)), 0,
                build.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView mPriceTextView = popupView.findViewById(R.id.window_goodsPrice_tv);
        mPriceTextView.setText(build);
        ImageView mGoodsImageView = (ImageView) popupView.findViewById(R.id.window_goods_iv);
        // Kept in a field only so that the button handlers can drop it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.loadPlainImage(this, currentGoods.getImg(), mGoodsImageView);
        Button cancel = (Button) popupView.findViewById(R.id.cancle_btn);
        Button sure = (Button) popupView.findViewById(R.id.sure_btn);
        //匹配到商品，创建自定义弹窗
        goodsDialog = new AlertDialog.Builder(activity, R.style.Custom_Progress)
                .create();
        // Not cancelable, so a back press or an outside touch leaves it open; only the two buttons
        // close it.
        goodsDialog.setCancelable(false);
        // show() runs before the window content is replaced below. An AlertDialog installs its own
        // layout when first shown, and that layout would otherwise replace popupView.
        goodsDialog.show();

        //初始化弹窗进行显示相关操作
        LogUtils.error("FloatingWindowService", "弹窗出现了");
        // 获取window窗口
        dialogWindow = goodsDialog.getWindow();
        //设置Dialog的View
        dialogWindow.setContentView(popupView);
        dialogWindow.setGravity(Gravity.CENTER);
        // 获取window参数
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置大小
        lp.width = ScreenUtils.getScreenWidth(getApplicationContext()) - getResources()
                .getDimensionPixelSize(R.dimen.dp_51) * 2;//设置宽度
        // The width is the screen width minus two dp_51 margins. For example, a 1080 px screen
        // with dp_51 at 153 px gives 1080 − 306 = 774 px. The height keeps the window's current
        // value.
        dialogWindow.setAttributes(lp);

        // Cancel resets requesting and all popup references, then stores the clipboard text under
        // a preference key. The clipboard itself is left untouched.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requesting = false;
                dialogWindow = null;
                goodsDialog.dismiss();
                goodsDialog = null;
                imageLoader = null;
                popupView = null;

                SecurePrefs.put("是否需要显示弹窗", clipboardText);
            }
        });

        // Confirm closes the popup, empties the clipboard, then routes by platform type. Unlike
        // cancel, it does not touch requesting, which onSuccess has already cleared.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsDialog.dismiss();
                dialogWindow = null;
                goodsDialog = null;
                imageLoader = null;
                popupView = null;

                SystemUtils.clearClipboard(FloatingWindowService.this);
                Intent intent = null;

                switch (linkSearchResult.getType()) {
                    // tb opens a search screen with the raw clipboard text as its query. It is
                    // started from the service context, which requires FLAG_ACTIVITY_NEW_TASK
                    // because a service has no task of its own.
                    case "tb":
                        intent = new Intent(FloatingWindowService.this, ZhaoquanTBActivity.class);
                        intent.putExtra("q", clipboardText);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return;
                    // jd and pdd convert currentGoods into a GoodsDetailBean, pdd through the
                    // alternate converter. They start from the top activity, so no new-task flag
                    // is set.
                    case "jd":
                        intent = new Intent(BaseApp.getTopActivity(), JdDetailActivity.class);
                        GoodsDetailBean jdbean = GoodsDetailConverter.toGoodsDetail(currentGoods);
                        intent.putExtra("goodsDetailBean", jdbean);
                        BaseApp.getTopActivity().startActivity(intent);
                        break;
                    case "pdd":
                        intent = new Intent(BaseApp.getTopActivity(), PddDetailActivity.class);
                        GoodsDetailBean pddbean = GoodsDetailConverter.toGoodsDetailAlt(currentGoods);
                        intent.putExtra("goodsDetailBean", pddbean);
                        BaseApp.getTopActivity().startActivity(intent);
                        break;
                    // Any other type opens nothing after the popup closes.
                    default:
                        return;

                }
            }
        });
    }
}
