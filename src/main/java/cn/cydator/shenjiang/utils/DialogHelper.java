/*
 * Builds and shows the app's modal dialogs. Each public show method creates an AlertDialog or a
 * plain Dialog and calls show() before putting the inflated layout on its Window. It then sizes
 * the window from the screen width or a fixed dimension resource. Buttons are wired so that each
 * one cancels the dialog and either reports to the caller through a SimpleCallback, ToggleListener
 * or PageListener, or opens another screen. The smart-search dialog is the only one kept in static
 * state: currentDialog holds it, a new one replaces the old, and its click listener dismisses and
 * clears it.
 */
package cn.cydator.shenjiang.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.BaicaiActivity;
import cn.cydator.shenjiang.activity.NewFreeAcitivtys;
import cn.cydator.shenjiang.activity.TaoBaoQuDaoActivity;
import cn.cydator.shenjiang.adapter.RuleTextAdapter;
import cn.cydator.shenjiang.adapter.ShareLibAdapter;
import cn.cydator.shenjiang.application.BaseApp;
import cn.cydator.shenjiang.bean.InviteFriendGetMonkeyBean;
import cn.cydator.shenjiang.bean.sharelib.ShareLibs;
import cn.cydator.shenjiang.config.UserSession;
import cn.cydator.shenjiang.listener.PageListener;
import cn.cydator.shenjiang.listener.SimpleCallback;
import cn.cydator.shenjiang.listener.ToggleListener;
import cn.cydator.shenjiang.receiver.FloatingWindowService;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.utils.image.ImageLoader;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 弹窗帮助类
 */
public class DialogHelper {
    private static final String LOG_TAG = "p";
    /**
     * Holds the smart-search dialog while it is showing. It is set only by showSmartSearchDialog
     * and cleared when that dialog is replaced or any of its clickable views is tapped. The other
     * show methods never touch it.
     */
    private static AlertDialog currentDialog;

    /**
     * Returns the smart-search dialog last shown, or null if none was shown or its listener has
     * already closed and cleared it.
     */
    public static AlertDialog getCurrentDialog() {
        if (currentDialog == null) {
            return null;
        }
        return currentDialog;
    }

    /**
     * 授权弹窗
     */
    public static AlertDialog showTaobaoAuthDialog(Activity context, final String mUrl) {
        // The view is inflated first but installed only after show(), because an AlertDialog
        // builds its own content when first shown; a layout set on the window afterwards replaces
        // that content.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_taobao_shouquan, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Touching outside does not close the dialog, but the back key still cancels it because
        // the dialog stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setContentView(view);
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The width is the screen width less dp_45 on each side. For example, on a 1080-pixel-wide
        // screen where dp_45 resolves to 135 pixels, the width is 1080 - 270 = 810 pixels.
        layoutParams.width = ScreenUtils.getScreenWidth(context) - (context.getResources().getDimensionPixelOffset(R.dimen.dp_45) * 2);
        dialogWindow.setAttributes(layoutParams);
        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        Button btnGet = view.findViewById(R.id.btn_get);
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // The dialog is cancelled before the channel authorization screen is launched with
                // mUrl, so it is gone when that screen opens.
                TaoBaoQuDaoActivity.launch(context, mUrl);//渠道授权
            }
        });
        // The dialog is returned so the caller can dismiss it or check whether it is showing.
        return dialog;
    }


    /**
     * 抢红包弹窗
     */
    public static AlertDialog showRedPacketDialog(Context context, ToggleListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_hongbao, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // onToggle(true) fires right after show(), and the dismiss listener below fires
        // onToggle(false). Both buttons and the back key go through cancel, which dismisses, so
        // every close path sends the matching false.
        listener.onToggle(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setContentView(view);
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Only dp_20 is taken from each side, so this dialog is wider than the authorization
        // dialogs, which use dp_45.
        layoutParams.width = ScreenUtils.getScreenWidth(context) - (context.getResources().getDimensionPixelOffset(R.dimen.dp_20) * 2);
        dialogWindow.setAttributes(layoutParams);

        Button btnCancle = view.findViewById(R.id.btn_cancle);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        Button btnGet = view.findViewById(R.id.btn_get);
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // Cancelling first triggers onToggle(false) before NewFreeAcitivtys starts.
                NewFreeAcitivtys.start(context);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listener.onToggle(false);
            }
        });
        return dialog;
    }


    /**
     * 构建弹窗
     *
     * @param context the context
     * @param message the message
     * @param listener the listener
     */
    public static AlertDialog showMessageDialog(Context context, String message, SimpleCallback listener) {

        // Uses centred text, the black text colour and, through showGravityMessageDialog, the
        // titled layout.
        return showGravityMessageDialog(context, message, false, Gravity.CENTER, listener);
    }

    /**
     * 构建弹窗
     *
     * @param context        the context
     * @param message        the message
     * @param hasTransparent the has transparent
     * @param tvGravity      the tv gravity
     * @param listener       the listener
     */
    public static AlertDialog showGravityMessageDialog(Context context, String message,
            boolean hasTransparent, int tvGravity, SimpleCallback listener) {
        // Always passes hasTitle as true; use showCustomMessageDialog or showConfirmDialog to get
        // the untitled layout.
        return showCustomMessageDialog(context, message, hasTransparent, tvGravity, true, listener);
    }


    /**
     * 构建弹窗
     *
     * @param context        the context
     * @param message        the message
     * @param hasTransparent the has transparent
     * @param tvGravity      the tv gravity
     * @param hasTitle       the has title
     * @param listener       the listener
     */
    public static AlertDialog showCustomMessageDialog(Context context, String message,
            boolean hasTransparent, int tvGravity, boolean hasTitle, final SimpleCallback listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);  //禁用点击用户区域
        // hasTitle picks one of two layouts. Either one must contain dialog_alert_tv, because that
        // view is dereferenced directly below.
        View view = LayoutInflater.from(context).inflate(hasTitle ? R.layout.custom_dialog : R.layout.custom_dialog_notitle, null);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // A ColorDrawable with no colour replaces the default dialog frame, so only the layout's
        // own background shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The width is the screen width minus dp_90 in total; a dialog centred by default
        // therefore keeps half of that on each side.
        layoutParams.width = ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.dp_90);
        dialogWindow.setAttributes(layoutParams);

        TextView dialog_alert_tv = view.findViewById(R.id.dialog_alert_tv);
        dialog_alert_tv.setGravity(tvGravity);

        UIHelper helper = new UIHelper(context, view);
        helper.setText(R.id.dialog_alert_tv, message)
                .setTextColor(R.id.dialog_alert_tv, hasTransparent ? R.color.theme : R.color.black);
        // The cancel view calls onStart and the confirm view calls onFinish, each after
        // cancelling. Closing with the back key calls neither.
        helper.setOnClickListener2(R.id.dialog_cancle_tv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                listener.onStart();
            }
        });
        helper.setOnClickListener2(R.id.dialog_sure_tv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                listener.onFinish();
            }
        });
        return dialog;
    }

    /**
     * 构建 确认弹窗
     *
     * @param context  the context
     * @param message  the message
     * @param listener the listener
     */
    public static AlertDialog showConfirmDialog(Context context, String message, boolean hasTitle, SimpleCallback listener) {
        // Centred black text; only the choice of titled or untitled layout is left to the caller.
        return showCustomMessageDialog(context, message, false, Gravity.CENTER, hasTitle, listener);
    }

    /**
     * 富文本dialog dialoglayout -->3个TextView
     *
     * @param layoutId         the layout id
     */
    public static void showSpannableButtonsDialog(Context context, final SpannableStringBuilder content,
            final String cancle, final String sure,
            int layoutId, int textViewId, int cancleTvId, int sureTvId, final SimpleCallback simpleCallback) {

        // A plain Dialog is used instead of an AlertDialog. The caller supplies the layout and the
        // ids within it, and any id passed as 0 skips that view.
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        View view = LayoutInflater.from(context).inflate(layoutId, null);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(view);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The width is fixed at dp_270 and does not depend on the screen width.
        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_270);
        dialogWindow.setAttributes(layoutParams);
        if (textViewId != 0) {
            TextView textView = (TextView) view.findViewById(textViewId);
            textView.setText(content);
        }
        if (cancleTvId != 0) {
            // The cancel view only receives its label; no listener is attached here, so the
            // callback is never told about it.
            TextView cancleTv = ((TextView) view.findViewById(cancleTvId));
            cancleTv.setText(cancle);
        }
        if (sureTvId != 0) {
            TextView sureTv = ((TextView) view.findViewById(sureTvId));
            sureTv.setText(sure);
            // onFinish runs before cancel(), so the callback runs while the dialog is still on
            // screen.
            sureTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    simpleCallback.onFinish();
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * Shows the prompt to open WeChat. The cancel view only closes it; the confirm view closes it
     * and then calls listener.onFinish.
     */
    public static void showOpenWechatDialog(Context context, final SimpleCallback listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_openwechat, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setContentView(view);
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(context) - (context.getResources().getDimensionPixelOffset(R.dimen.dp_45) * 2);
        dialogWindow.setAttributes(layoutParams);
        TextView my_dialog_cancle = view.findViewById(R.id.my_dialog_cancle);
        my_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        TextView my_dialog_sure = view.findViewById(R.id.my_dialog_sure);
        my_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                listener.onFinish();
            }
        });
    }



    /**
     * 构建弹窗
     *
     * @param context  the context
     * @param listener the listener
     */
    public static void showFavoriteListDialog(Context context, PageListener listener) {
        // If the share library list has not been loaded, this shows a toast instead of a dialog.
        buildFavoriteListDialog(context, listener);
    }

    /**
     * @param context    the context
     * @param content    the content
     * @param layoutId   the layout id
     * @param contentId  the content id
     * @param cancleId   the cancle id
     * @param sureId     the sure id
     * @param myCallback the my callback
     */
    public static void showActionDialog(Context context, String content, int layoutId, int contentId,
            int cancleId, int sureId, final SimpleCallback myCallback) {

        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(view);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.dp_270);
        dialogWindow.setAttributes(layoutParams);

        // Same window setup as showSpannableButtonsDialog, but the content is a plain String and
        // no button labels are set, so the layout provides them.
        if (contentId != 0) {
            TextView dialogcontent = (TextView) view.findViewById(contentId);
            dialogcontent.setText(content);
        }
        if (cancleId != 0) {
            // The callback runs before cancel here too: onStart for the cancel id and onFinish for
            // the confirm id.
            view.findViewById(cancleId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myCallback.onStart();
                    dialog.cancel();
                }
            });
        }
        if (sureId != 0) {
            view.findViewById(sureId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myCallback.onFinish();
                    dialog.cancel();
                }
            });
        }
    }

    public static void showCustomerServiceDialog(Context context, String bitmapUrl, String zno, final SimpleCallback simpleCallback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_customer, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setContentView(view);
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(context) - (context.getResources().getDimensionPixelOffset(R.dimen.dp_45) * 2);
        // Besides the width taken from the screen, the height is fixed at dp_345.
        layoutParams.height = context.getResources().getDimensionPixelOffset(R.dimen.dp_345);
        dialogWindow.setAttributes(layoutParams);

        ImageView iv_qrcode = view.findViewById(R.id.iv_qrcode);
        // A null or empty url skips loading, so the image view keeps whatever the layout defines;
        // otherwise the image goes through the ImageLoader singleton's Glide call.
        if (!TextUtils.isEmpty(bitmapUrl)) {
            ImageLoader.getInstance().loadGlideImage(context, bitmapUrl, iv_qrcode);
        }
        TextView tv_customer = view.findViewById(R.id.tv_customer);
        // A null or empty zno leaves the layout's own text in place.
        if (!TextUtils.isEmpty(zno)) {
            tv_customer.setText("专属客服微信:  " + zno);
        }
        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        view.findViewById(R.id.btn_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling comes before onFinish, the reverse of the plain-Dialog helpers.
                dialog.cancel();
                simpleCallback.onFinish();
            }
        });

    }


    /**
     * Show three button dialog.
     *
     * @param mContext       the m context
     * @param content        the content
     * @param cancle         the cancle
     * @param confirm        the confirm
     * @param layoutId       the layout id
     * @param contentId      the content id
     * @param cancleId       the cancle id
     * @param sureId         the sure id
     * @param simpleCallback the simple callback
     */
    public static void showThreeButtonDialog(Context mContext, String content, String cancle, String confirm, int layoutId, int
            contentId, int cancleId, int sureId,
            final SimpleCallback simpleCallback) {

        final Dialog dialog = new Dialog(mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        View view = LayoutInflater.from(mContext).inflate(layoutId, null);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(view);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.dp_270);
        dialogWindow.setAttributes(layoutParams);
        // Same as showActionDialog, except that the cancel and confirm labels are also set from
        // cancle and confirm.
        if (contentId != 0) {
            TextView dialogcontent = (TextView) view.findViewById(contentId);
            dialogcontent.setText(content);
        }
        if (cancleId != 0) {
            TextView cancletv = (TextView) view.findViewById(cancleId);
            cancletv.setText(cancle);
            cancletv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    simpleCallback.onStart();
                    dialog.cancel();
                }
            });
        }
        if (sureId != 0) {
            TextView suertv = (TextView) view.findViewById(sureId);
            suertv.setText(confirm);
            suertv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    simpleCallback.onFinish();
                    dialog.cancel();
                }
            });
        }
    }

    public static void showFourButtonDialog(Context mContext, String content, String ctact, String cancle, String confirm, int layoutId, int
            contentId, int ctactId, int cancleId, int sureId,
            final SimpleCallback simpleCallback) {

        final Dialog dialog = new Dialog(mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        View view = LayoutInflater.from(mContext).inflate(layoutId, null);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(view);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.dp_270);
        dialogWindow.setAttributes(layoutParams);
        if (contentId != 0) {
            TextView dialogcontent = (TextView) view.findViewById(contentId);
            dialogcontent.setText(content);
        }
        // The extra ctactId view only displays ctact and gets no click listener. Only the cancel
        // and confirm views close the dialog.
        if (ctactId != 0) {
            TextView ctacttv = (TextView) view.findViewById(ctactId);
            ctacttv.setText(ctact);
        }
        if (cancleId != 0) {
            TextView cancletv = (TextView) view.findViewById(cancleId);
            cancletv.setText(cancle);
            cancletv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    simpleCallback.onStart();
                    dialog.cancel();
                }
            });
        }
        if (sureId != 0) {
            TextView suertv = (TextView) view.findViewById(sureId);
            suertv.setText(confirm);
            suertv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    simpleCallback.onFinish();
                    dialog.cancel();
                }
            });
        }
    }

    public static void showInviteRuleDialog(Context mContext, ArrayList<String> ruleTexts) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        View view = LayoutInflater.from(mContext).inflate(R.layout.invite_rule, null);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setContentView(view);
        // Centred horizontally only; the vertical position is left to the window's default.
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(mContext) - (mContext.getResources().getDimensionPixelSize(R.dimen.dp_90));
        // Fixed height of dp_393, so long rule text has to fit or scroll inside the layout.
        layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.dp_393);
        dialogWindow.setAttributes(layoutParams);

        ImageView viewById = view.findViewById(R.id.cancle_iv);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        TextView rule_tv = view.findViewById(R.id.rule_tv);
        String rule_text = "";
        // Joins the rules with a blank line between them and none after the last one. For ["A",
        // "B", "C"], the loop appends "A\n\n", then "B\n\n", then "C", giving "A\n\nB\n\nC". An
        // empty list leaves the text empty.
        for (int i = 0; i < ruleTexts.size(); i++) {
            rule_text += i == ruleTexts.size() - 1 ? ruleTexts.get(i) : ruleTexts.get(i) + "\n\n";
        }
        rule_tv.setText(rule_text);


    }

    public static void showInviteMonkeyRuleDialog(Context mContext, List<InviteFriendGetMonkeyBean.RuleTextBean> mRuleText) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        View view = LayoutInflater.from(mContext).inflate(R.layout.invitefriend_getmonkey_rule, null);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setContentView(view);
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(mContext) - (mContext.getResources().getDimensionPixelSize(R.dimen.dp_90));
        layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.dp_393);
        dialogWindow.setAttributes(layoutParams);

        // In this layout cancle_iv is a RelativeLayout, unlike the ImageView with the same id in
        // invite_rule. The cast must match the layout.
        RelativeLayout viewById = view.findViewById(R.id.cancle_iv);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // Each rule entry is rendered as a row by RuleTextAdapter, not joined into one string as
        // in showInviteRuleDialog.
        ListView rule_recyclerview = view.findViewById(R.id.rule_recyclerview);
        RuleTextAdapter adapter = new RuleTextAdapter(mContext, mRuleText);
        rule_recyclerview.setAdapter(adapter);

        // The footer holding sure_tv scrolls with the list after the last rule and only cancels
        // the dialog.
        View view1 = LayoutInflater.from(mContext).inflate(R.layout.invitefriend_dialog_foot, null);
        view1.findViewById(R.id.sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        rule_recyclerview.addFooterView(view1);
    }

    public static boolean containsChinese(String str) {
        // Matches any character from U+4E00 to U+9FA5, the main CJK unified ideograph block.
        // find() searches the whole string, so "abc中" returns true and "abc123" returns false.
        Pattern pat = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher mat = pat.matcher(str);
        return mat.find();
    }

    public static AlertDialog showAuthFailedDialog(Activity context, String authfail) {
        // Reuses the Taobao authorization layout, but swaps in an error image, the given failure
        // text and a fixed warning line.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_taobao_shouquan, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setContentView(view);
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(context) - (context.getResources().getDimensionPixelOffset(R.dimen.dp_45) * 2);
        dialogWindow.setAttributes(layoutParams);
        ((ImageView) view.findViewById(R.id.iv_taobao)).setImageResource(R.drawable.chucuo);
        ((TextView) view.findViewById(R.id.tv_01)).setText(authfail);
        ((TextView) view.findViewById(R.id.tv_02)).setText("授权失败将无法获得收益");
        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        Button btnGet = view.findViewById(R.id.btn_get);
        // The confirm button is relabelled and only closes the dialog; it does not launch
        // authorization.
        btnGet.setText("我知道了");
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        return dialog;
    }

    private static void buildFavoriteListDialog(final Context context, final PageListener listener) {
        // UserSession.shareLibs must be loaded before this is called. If it is null, a toast is
        // shown and no dialog is created.
        if (UserSession.shareLibs == null) {
            ToastUtil.show("获取选品库列表失败! ");
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // Not cancelable, so neither the back key nor an outside touch closes the sheet. Only
        // picking a row or tapping img_cancel does.
        dialog.setCancelable(false);
        View contentView = LayoutInflater.from(context).inflate(R.layout.xuanpingku_dialog, null);
        // The v_statues spacer is given the navigation bar height measured on the top activity,
        // not on context. This gives the bottom-anchored sheet a gap of that height.
        contentView.findViewById(R.id.v_statues).getLayoutParams().height = SystemUtils.getNavigationBarHeight(BaseApp.getTopActivity());
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setContentView(contentView);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Full screen width combined with bottom gravity makes the dialog a bottom sheet.
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        dialogWindow.setAttributes(layoutParams);

        UIHelper helper = new UIHelper(context, contentView);
        List<ShareLibs.FavoriteListBean> list = UserSession.shareLibs.getFavoriteList();
        ListView xuanpinku_lv = (ListView) helper.findView(R.id.xuanpinku_lv);
        final ShareLibAdapter adapter = new ShareLibAdapter(context, R.layout.xuanpinku_item_view, list);
        // The preselected row is read from SecurePrefs under "XuanPinKuTag" plus the user id,
        // defaulting to 0, so each user has a separate value. This method reads that key but never
        // writes it.
        adapter.setSelectedIndex(SecurePrefs.getOrDefault("XuanPinKuTag" + RequestParams.getUserId(), 0));
        xuanpinku_lv.setAdapter(adapter);
        // Scrolls the list to the top whatever row is preselected.
        xuanpinku_lv.setSelection(0);
        xuanpinku_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is updated first, so getSelectedIndex passes the clicked position to
                // onPageChanged; then the sheet closes.
                adapter.setSelectedIndex(position);
                adapter.notifyDataSetChanged();
                listener.onPageChanged(adapter.getSelectedIndex());
                dialog.cancel();
            }
        });
        helper.setOnClickListener2(R.id.img_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }


    /**
     * 智能搜索弹窗
     */
    public static void showSmartSearchDialog(Activity activity, String p) {
        // Only text of 11 to 49 characters goes on. A 10-character string returns here, and so
        // does a 50-character one at the next check.
        if (p.length() <= 10) {
            return;
        }
        if (p.length() >= 50) {
            return;
        }

        // Text made only of digits and hyphens, such as "123-456-7890", is rejected.
        if (Pattern.matches("[0-9-]*", p)) {
            return;
        }
        // At least one character in the containsChinese range is required.
        if (!containsChinese(p)) {
            return;
        }

        // A goods dialog already showing from FloatingWindowService is closed first, so the two do
        // not stack.
        AlertDialog goodsDialog = FloatingWindowService.getGoodsDialog();
        if (goodsDialog != null && goodsDialog.isShowing()) {
            goodsDialog.dismiss();
        }

        // An earlier smart-search dialog still on screen is dismissed and replaced, so
        // currentDialog never refers to two live dialogs.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }

        currentDialog = new AlertDialog.Builder(activity, R.style.Custom_Progress).create();
        currentDialog.show();
        // Not cancelable, so the back key does nothing. Only the four views wired to the listener
        // below close it.
        currentDialog.setCancelable(false);
        View view = LayoutInflater.from(activity).inflate(R.layout.smart_search_dialog, null);
        Window dialogWindow = currentDialog.getWindow();
        dialogWindow.setContentView(view);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Leaves dp_35 on each side of the screen width.
        layoutParams.width = ScreenUtils.getScreenWidth(activity) - (activity.getResources().getDimensionPixelSize(R.dimen.dp_35) * 2);
        dialogWindow.setAttributes(layoutParams);

        // One listener instance serves all four clickable views and tells them apart by view id.
        SmartSearchClickListener smartSearchClickListener = new SmartSearchClickListener(activity, p);
        ((TextView) view.findViewById(R.id.smart_search_center_tv)).setText(p);
        view.findViewById(R.id.smart_search_cancle_iv).setOnClickListener(smartSearchClickListener);
        //智能搜索
        LinearLayout smart_search_tb_ll = view.findViewById(R.id.smart_search_tb_ll);
        LinearLayout smart_search_jd_ll = view.findViewById(R.id.smart_search_jd_ll);
        LinearLayout smart_search_pdd_ll = view.findViewById(R.id.smart_search_pdd_ll);
        smart_search_tb_ll.setOnClickListener(smartSearchClickListener);
        smart_search_jd_ll.setOnClickListener(smartSearchClickListener);
        smart_search_pdd_ll.setOnClickListener(smartSearchClickListener);


    }

    /**
     * 智能匹配的跳转点击事件
     */
    private static class SmartSearchClickListener implements View.OnClickListener {
        /**
         * The activity used to clear the clipboard and to start BaicaiActivity.
         */
        private Activity activity;
        /**
         * The filtered text the dialog was shown for; it is saved on cancel or sent as the search
         * query.
         */
        private String p;

        private SmartSearchClickListener(Activity activity, String p) {
            this.activity = activity;
            this.p = p;
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // Cancel only stores p in SecurePrefs under a fixed key. It does not search and does
            // not clear the clipboard.
            if (viewId == R.id.smart_search_cancle_iv) {
                SecurePrefs.put("是否需要显示弹窗", p);
            } else {
                // Any other id clears the clipboard and then opens BaicaiActivity with p as the
                // "q" extra and "is_baicai" set to false.
                SystemUtils.clearClipboard(activity);
                Intent intent = new Intent(activity, BaicaiActivity.class);
                intent.putExtra("q", p + "");
                intent.putExtra("is_baicai", false);
                // "type" is 0 for the tb view, 1 for the jd view, and 2 for any other id, which
                // covers the pdd view. A new clickable view would also get 2 unless it is given
                // its own branch.
                int smartTag = 0;
                if (viewId == R.id.smart_search_tb_ll) {
                    smartTag = 0;
                } else if (viewId == R.id.smart_search_jd_ll) {
                    smartTag = 1;
                } else {
                    smartTag = 2;
                }
                intent.putExtra("type", smartTag);
                activity.startActivity(intent);
            }
            // Both paths end by dismissing the dialog held in currentDialog and setting it to
            // null, so getCurrentDialog then returns null.
            currentDialog.dismiss();
            currentDialog = null;
        }

    }

}
