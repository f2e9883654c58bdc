/*
 * Lets the user submit an order id for checking and, when the check is answered as unsuccessful,
 * offers an invite poster that can be saved or shared. showLoading wires the input and the submit
 * button. submitOrder then either reports success through an EventBus event or opens a dialog that
 * leads to showInviteDialog. The poster bitmap, orderBean and shareImagePath live in fields shared
 * across these steps. Sharing runs in order: the invite dialog saves the poster after a delay,
 * showSharePopup makes this fragment the handler for the platform rows, and onClick then calls
 * shareTo. onDestroy deletes the saved file and recycles the bitmap.
 */
package cn.cydator.shenjiang.fragment.newfree;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseFragment;
import cn.cydator.shenjiang.bean.eventBus.UpdateMianDanEvent;
import cn.cydator.shenjiang.bean.newfree.CheckOrderBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.listener.SimpleCallback;
import cn.cydator.shenjiang.mobShare.ShareActionListener;
import cn.cydator.shenjiang.mobShare.ShareBitmapUtils;
import cn.cydator.shenjiang.utils.DialogHelper;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.BitmapUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.widget.MultiPopupWindow;

import org.greenrobot.eventbus.EventBus;

public class CheckFragment extends BaseFragment {


    /**
     * This view also anchors the share popup and schedules the delayed poster save through
     * postDelayed.
     */
    private ScrollView  scrollView;

    @Override
    public int getContentLayoutId() {
        return   R.layout.fragment_check;
    }

    private EditText  orderInput;

    private  TextView  submitButton;

    @Override
    public void showLoading() {

        // Views are looked up and listeners set here, and later methods such as showSharePopup use
        // scrollView found in this step.
        scrollView= (ScrollView) toolbarHelper. findView(R.id.scrollview);
        orderInput=(EditText) toolbarHelper. findView(R.id.et_orderid);
        submitButton= (TextView) toolbarHelper. findView(R.id.tv_submit);

        orderInput .addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                // The background only reflects whether the input is non-empty; nothing here blocks
                // the submit click.
                if(s.length()>0){
                    submitButton.setBackgroundResource(R.drawable.yuanjiao_filled_theme_radius50);
                }else{
                    submitButton.setBackgroundResource(R.drawable.yuanjiao_filled_d1_radius50);
                }
            }
        });


        // Routes taps on submit to this fragment's onClick.
        toolbarHelper     .setOnClickListener2(R.id.tv_submit,this);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View v) {

        // The five platform ids belong to the share popup, which registers this fragment as their
        // listener in showSharePopup. Each share waits until isShareImageReady confirms the poster
        // file path is set.
        switch (v.getId()){
            case  R.id.tv_submit:
                submitOrder();
                break;




            case R.id.ll_weichat:
 if(isShareImageReady()){
     shareTo(Wechat.NAME,shareImagePath);
                }
                break;
            case R.id.ll_weichatMoment:
                if(isShareImageReady()){
                    shareTo(WechatMoments.NAME,shareImagePath);
	    }
                break;
            case R.id.ll_qq:
                if(isShareImageReady()){
                    shareTo(QQ.NAME,shareImagePath);
	   }
                break;
            case R.id.ll_weibo:
                if(isShareImageReady()){
                    shareTo(SinaWeibo.NAME,shareImagePath);
                }
		break;
            case R.id.ll_qq_moment:
                if(isShareImageReady()){
                    shareTo(QZone.NAME,shareImagePath);
                }
	 break;
        }
    }




    private MultiPopupWindow sharePopup;

    /**
     * Sends the file at imagePath as an image share to the named platform. The file is deleted
     * after a finished or cancelled share, while an error leaves it for onDestroy to remove.
     */
    private void   shareTo(String sharetype,final   String  imagePath){


        // sharePopup is already built here, because only its rows lead to this method.
        if (this != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImagePath(imagePath);
        Platform weixin = ShareSDK.getPlatform(sharetype);
        weixin.SSOSetting(false);



        weixin.setPlatformActionListener(new ShareActionListener() {
            @Override
            public void onShareFinished() {

                ToastUtil.show("分享成功!");

                if (!TextUtils.isEmpty(imagePath)){
                    ShareBitmapUtils.deleteCacheFile(imagePath);
                }

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                super.onError(platform, i, throwable);

            }

            @Override
            public void onCancel(Platform platform, int i) {
                super.onCancel(platform, i);

                if (!TextUtils.isEmpty(imagePath)){
                    ShareBitmapUtils.deleteCacheFile(imagePath);
                }
            }
        });
        weixin.share(sp);


    }


    private CheckOrderBean  orderBean;
    /**
     * Sends the trimmed input as order_id along with the user token, the device_id value and the
     * server time. The request is registered through addSubscription and shows a loading message
     * while it runs.
     */
    private  void  submitOrder(){


        RequestParams  params=new  RequestParams();
        params.addParam("user_token", params.getUserToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime())
        .addParam("order_id", orderInput.getText().toString().trim());




        addSubscription(ApiClient.getInstance().checkOrder(params.toParamString(),
                new LoadingSubscriber<CheckOrderBean>(this,"数据提交中...") {
                    @Override
                    public void onSuccess(CheckOrderBean bean) {


                          // Stored before the branch because showInviteDialog reads the invite url
                          // and code from it.
                          orderBean=bean;

                        if(bean.isIs_success()){
                        ToastUtil.show(bean.getMessage());

                            // Listeners for UpdateMianDanEvent are notified of a successful check;
                            // the return skips the failure dialog.
                            EventBus.getDefault().post(new UpdateMianDanEvent());
                            return;
                        }


   // An answer with is_success false gets this dialog; its callback closes it and opens the invite
   // poster dialog.
   DialogHelper.showFourButtonDialog(context, "订单验证失败", bean.getMessage(), "", "分享0元好货给好友", R.layout.dialog_old_user, R.id.my_dialog_title, R.id.my_dialog_content,
        R.id.tv_exit, R.id.my_dialog_sure,
        new SimpleCallback() {
            @Override
            public void onFinish() {

                dismissDialog();
                showInviteDialog();
            }
        });
                    }

                    @Override
                    public void onFailure(String errorCode, final String errorMessage) {

                        // Cancels any showing toast so it does not sit over the error dialog.
                        ToastUtil.cancel();
                        DialogHelper.showThreeButtonDialog(context, "订单验证失败", errorMessage, "我知道了", R.layout.dialog_check_failed, R.id.my_dialog_title, R.id.my_dialog_content, R.id.my_dialog_sure,
                                 new SimpleCallback() {
                                     @Override
                                     public void onFinish() {

                                         dismissDialog();

                                     }
                                 });
                    }
                }));

    }

    private  Bitmap inviteBitmap;
    /**
     * The poster is drawn once, from the orderBean present at the first call, and later calls
     * reuse it until onDestroy recycles it.
     */
    private  void  showInviteDialog(){

        if(inviteBitmap==null){
            inviteBitmap = ShareBitmapUtils.drawInvitePoster(R.drawable.miandanhaibao, orderBean.getInvite_url(), "邀请码:" + orderBean.getInvite_code(), true);
        }

        final  Dialog  dialog=new  Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        View   v   =LayoutInflater .from(context).inflate
                (R.layout.dialog_mindan, null);

        final   Window  window=dialog.getWindow();
        window.setContentView(v);
        // A default ColorDrawable has color 0, which makes the window background transparent so
        // only the dialog layout shows.
        window.setBackgroundDrawable(new ColorDrawable());

        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Only the width is fixed; the height stays as the window attributes had it.
        lp.width =getResources().getDimensionPixelSize(R.dimen.dp_230);//宽高可设置具体大小
        window.setAttributes(lp);

        ImageView   imageView = (ImageView) v.findViewById(R.id.dialog_invitefriend);
        imageView.setImageBitmap(inviteBitmap);
        View  tv_goon =  v.findViewById(R.id.dialog_invite_iv);
        tv_goon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        //分享邀请海报
        View   dialog_invite_tv= v.findViewById(R.id.dialog_invite_tv);
        dialog_invite_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                // The save runs 500 ms later while the popup opens at once. Until shareImagePath
                // is set, isShareImageReady turns share taps away with a wait message.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(null!=inviteBitmap){
                            //先把海报保存到本地，作为分享的图片
                            shareImagePath = ShareBitmapUtils.saveBitmapAsJpeg(inviteBitmap, "miandan" );

                        }


                    }
                },500);

                showSharePopup();
            }
        });

        View  invite_tv_save= v.findViewById(R.id.dialog_invite_tv_save);
        invite_tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Saves a copy to the app directory named with the nickname plus "Invite"; this
                // path does not set shareImagePath.
                BitmapUtils.saveBitmapToAppDir(inviteBitmap, RequestParams.getNickname()+"Invite");
            }
        });
    }

    /**
     * An empty path means the delayed save has not run yet, so the user is told to wait and the
     * share is skipped.
     */
    private boolean isShareImageReady(){
        if (TextUtils.isEmpty(shareImagePath)){
            ToastUtil.show("正在合成分享图，请稍后");
            return false;
        }
        return true;
    }

    /**
     * Empty until the delayed save runs; the file it names is deleted in shareTo or onDestroy.
     */
    private String shareImagePath;

    private void showSharePopup(){

        // The popup is created once and reused; every platform row sends its click to onClick.
        if (sharePopup==null){
            // 未弹出PopWindow
            sharePopup=    new MultiPopupWindow(getActivity(), 28);

            sharePopup.getHelper()

                    .setText(R.id.tv_alter_info, ("分享图片至"))
                    .setOnClickListener2(R.id.ll_weichat, this)//设置点击, 参数是控件的id
                    .setOnClickListener2(R.id.ll_weichatMoment, this)
                    .setOnClickListener2(R.id.ll_qq, this)
                    .setOnClickListener2(R.id.ll_weibo, this)
                    .setOnClickListener2(R.id.ll_qq_moment, this);


        }
        // 显示弹出的PopWindow
        sharePopup.showAtLocation(scrollView, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onDestroy() {

        // Removes the saved poster file and recycles the bitmap, so inviteBitmap must not be drawn
        // after this point.
        if (!TextUtils.isEmpty(shareImagePath)){
            ShareBitmapUtils.deleteCacheFile(shareImagePath);
        }

        if(inviteBitmap!=null){
            inviteBitmap.recycle();
        }
        super.onDestroy();
    }
}
