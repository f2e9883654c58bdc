/*
 * Drives the invite-friends screen: onRetry fetches the user's invite data, and on success
 * bindInviteData fills the texts, ranking and bounty banner, attaches click handlers and
 * pre-renders the poster bitmaps. The share popups and the download dialog later use those
 * posters. Clicks are dispatched by view id in onClick, and most branches read inviteData, which
 * is set just before binding. Sharing to WeChat friends or Moments first shows a poster picker
 * popup, then shares the poster at the static selectedIndex. The banner flips only after a
 * successful load and is paused in onStop.
 */
package cn.cydator.shenjiang.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.PopInviteFriendAdapter;
import cn.cydator.shenjiang.adapter.SelectableBitmap;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.InviteFriendZhuanMoney;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.mobShare.ShareBitmapUtils;
import cn.cydator.shenjiang.mobShare.ShareHelper;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.image.ImageLoader;
import cn.cydator.shenjiang.utils.common.BitmapUtils;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.view.textbanner.TextBannerView;
import cn.cydator.shenjiang.widget.MultiPopupWindow;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route(path = "/activity/invitefriends")
@Interceptors(value = LoginInterceptor.class)
public class InviteFriendsActivity extends BaseActivity {
    /**
     * Index into posterResIds read when the share label in the poster popup is clicked. It is
     * public and static, so its value outlives each popup and instance, and it must stay between 0
     * and 6 for the seven posters.
     */
    public static int selectedIndex = 0;//记录每次弹窗选中状态
    private TextBannerView bannerView;

    /**
     * True only after a successful non-null fetch; onResume checks it so the banner is not
     * restarted before it has data.
     */
    private boolean dataLoaded = false;
    private ScrollView scrollView;
    private PopupWindow popupWindow;
    private WindowManager.LayoutParams windowParams;
    /**
     * Poster choices for the WeChat-friend popup, one entry per posterResIds item, with only the
     * first marked selected.
     */
    private ArrayList<SelectableBitmap> weixinPosters = new ArrayList<>();
    private ArrayList<SelectableBitmap> momentsPosters = new ArrayList<>();
    private int shareType = 0;//0微信好友，1微信朋友圈
    private LinearLayoutManager layoutManager;
    private InviteFriendZhuanMoney inviteData;
    /**
     * Plain bounty strings appended by buildBountyText. After one binding it holds indices 0 to 3
     * in order and is passed whole to InviteProgressActivity.
     */
    private ArrayList<String> bountyTexts=new ArrayList<>();
    private MultiPopupWindow shareDialog;//分享弹出框
    /**
     * Download poster, drawn at the end of binding, or lazily in showInviteDialog if still null.
     */
    private Bitmap posterBitmap;

    /**
     * Seven drawable ids. The first is also the background of the download poster, and
     * selectedIndex indexes this list when sharing.
     */
    private static final List<Integer> posterResIds=new ArrayList<>(Arrays.asList(
            R.drawable.miandanhaibao,
            R.drawable.mob_invite_code2,
            R.drawable.mob_invite_code3,
            R.drawable.mob_invite_code4,
            R.drawable.mob_invite_code5,
            R.drawable.mob_invite_code6,
            R.drawable.mob_invite_code7));

    public static void start2(Context context) {
        context.startActivity(new Intent(context, InviteFriendsActivity.class));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.ac_invitefridends;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Flipping resumes only after a successful load, because before that the banner has no
        // data set.
        if (dataLoaded && bannerView != null) {
            bannerView.startFlipping();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (bannerView != null) {
            bannerView.stopFlipping();
        }

    }

    @Override
    protected void onToolbarRightClick(View v) {
        // Nothing happens until the share block has been loaded.
        if (inviteData != null && inviteData.getShare() != null) {
            new Thread() {
                @Override
                public void run() {
                    // The image is fetched off the main thread. Saving it, storing the file path
                    // on the share object and building and showing the MultiPopupWindow then run
                    // on the UI thread through runOnUiThread.
                    final Bitmap shareImage = ImageLoader.getBitmap(InviteFriendsActivity.this, inviteData.getShare().getShare_image());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String path = BitmapUtils.saveBitmapToAppDirSilently(shareImage, "fenxiangpic");
                            inviteData.getShare().setBitmapUrl(path);
                            shareDialog = new MultiPopupWindow(hostActivity, 31);
                            shareDialog.setShare(inviteData.getShare());
                            shareDialog.showAtLocation(scrollView, Gravity.NO_GRAVITY, 0, 0);
                        }
                    });
                }
            }.start();

        }
    }

    @Override
    public void showLoading() {
        // Sets up the toolbar with a share icon on the right and looks up the scroll view and
        // banner. Both are later used without null checks in onRetry's success path and in
        // bindInviteData.
        setupToolbar("邀好友 赚赏金", true, 1, "");
        toolbarHelper.setImageResource(R.id.normal_toolbar_rightIv, R.drawable.invite_friends_share);
        scrollView = (ScrollView) findViewById(R.id.myscrollview);
        bannerView= (TextBannerView) findViewById(R.id.textBannerView);
    }

    @Override
    public void onRetry() {
        // The request carries the server time, a device id taken from
        // AppConstants.ItemConstants.storagePath and the user token, serialised by toParamString.
        final RequestParams requestParams = new RequestParams();
        requestParams
                .addParam("stime", RequestParams.getServerTime())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("user_token", requestParams.getUserToken());
        addSubscription(ApiClient.getInstance().getInviteFriendMoney(requestParams.toParamString(), new LoadingSubscriber<InviteFriendZhuanMoney>(this, "") {
            @Override
            public void onSuccess(InviteFriendZhuanMoney result) {
                // The content becomes visible even when the result is null, but fields are bound
                // and dataLoaded set only for a non-null result.
                scrollView.setVisibility(View.VISIBLE);
                if (result != null) {
                    inviteData = result;
                    dataLoaded = true;
                    bindInviteData(result);

                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure the no-data image is shown and dataLoaded is cleared, so onResume
                // will not restart the banner.
                showNoData(R.drawable.jiazaishibai, "");
                dataLoaded = false;

            }
        })
        );
    }

    @NonNull
    private SpannableStringBuilder buildRankMoneyText(InviteFriendZhuanMoney result, int rank) {
        // bindInviteData calls this only for ranks 0 up to part_num minus 1, capped at 2, so the
        // rank list needs at least that many entries.
        String invite_active_money = result.getInvite_rank_list().getRank_list().get(rank).getInvite_active_money();
        //部分金额为0的不赋值，显示为0
        String shownMoney = StringUtils.isEmpty(invite_active_money) ? "0" : invite_active_money;
        // Example: money "12.5" yields "12.5" followed by tbmoney, with the colour span over
        // characters 0 to 4. An empty money yields "0" with a one-character span.
        SpannableStringBuilder ss = new SpannableStringBuilder(""+shownMoney + result.getTbmoney());
        ss.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color)), 0, shownMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public void hideLoading() {
        // The rule link needs no loaded data, so it is wired here; every other listener is
        // attached in bindInviteData.
        ViewHelper.setOnClickListener2(R.id.tv_rule, this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open poster popup, whose dismiss listener restores the dimmed
        // window, and only otherwise leaves the screen.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs for each successful fetch, right after inviteData is assigned. The click listeners
     * registered in the chain below lead to onClick branches that read inviteData, so they are
     * attached only here.
     */
    private void bindInviteData(InviteFriendZhuanMoney result) {
        // Example: invite money "20" draws its first two characters 2.5 times larger, while the
        // appended tbmoney keeps normal size.
        SpannableStringBuilder ss = new SpannableStringBuilder(result.getInvite_money() + result.getTbmoney());
        ss.setSpan(new RelativeSizeSpan(2.5f),
                0,
                result.getInvite_money().length()//结束位置
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //绑定数据
        ViewHelper
                .setText(R.id.tv_invite_time, result.getActive_time())
                .setText(R.id.tv_invite_title, StringUtils.isEmpty(result.getTitle())?"邀好友 赚赏金":result.getTitle())
                .setText(R.id.tv_invite_subtitle, result.getSubtitle())
                .setText(R.id.tv_title, StringUtils.isEmpty(result.getInvite_title())?"每邀请一位示例新用户你赚":result.getInvite_title())
                .setText(R.id.tv_jiangjin, ss)
                .setText(R.id.invite_code, ""+result.getInvite_code())
                .setText(R.id.tv_daixiadan,buildBountyText(result,0))
                .setText(R.id.tv_lushang, buildBountyText(result,1))
                .setText(R.id.tv_yidaozhang, buildBountyText(result,2))
                .setText(R.id.tv_yishixao, buildBountyText(result,3))
                .setText(R.id.tv_ketixianmoney, StringUtils.isEmpty(result.getBounty_schedule().getInvite_ktx_money())?"0":result.getBounty_schedule().getInvite_ktx_money()+result.getTbmoney())
                .setText(R.id.tv_paihan_person, ""+result.getInvite_rank_list().getPart_num()+"")
                //点击事件
                .setOnClickListener2(R.id.ll_weixin, this)
                .setOnClickListener2(R.id.ll_pengyouquan, this)
                .setOnClickListener2(R.id.ll_facetoface, this)
                .setOnClickListener2(R.id.ll_xiazai, this)
                .setOnClickListener2(R.id.tv_ketixian, this)
                .setOnClickListener2(R.id.invite_code,this)
                .setOnClickListener2(R.id.rl_zhaunqianzhinan,this)
                .setOnClickListener2(R.id.rl_danxiadan,this)
                .setOnClickListener2(R.id.rl_lushang,this)
                .setOnClickListener2(R.id.rl_yidanzhang,this)
                .setOnClickListener2(R.id.rl_yishixiao,this)
        ;

        // The ranking block depends on part_num. Three or more shows the top three rows; 2 hides
        // the third row; 1 hides the second and third; any other value hides the whole block.
        // Visibility 4 is View.INVISIBLE, so hidden rows keep their space.
        if (result.getInvite_rank_list().getPart_num()>=3){
            ViewHelper
                    .setText(R.id.tv_paihan_phone_one,result.getInvite_rank_list().getRank_list().get(0).getMobile())
                    .setText(R.id.tv_paihan_phone_two,result.getInvite_rank_list().getRank_list().get(1).getMobile())
                    .setText(R.id.tv_paihan_phone_three,result.getInvite_rank_list().getRank_list().get(2).getMobile())
                    .setText(R.id.tv_paihan_money_one,buildRankMoneyText(result,0))
                    .setText(R.id.tv_paihan_money_two,buildRankMoneyText(result,1))
                    .setText(R.id.tv_paihan_money_three,buildRankMoneyText(result,2))
            ;
        }else if (result.getInvite_rank_list().getPart_num()==2){
            ViewHelper
                    .setText(R.id.tv_paihan_phone_one,result.getInvite_rank_list().getRank_list().get(0).getMobile())
                    .setText(R.id.tv_paihan_phone_two,result.getInvite_rank_list().getRank_list().get(1).getMobile())
                    .setVisibility(R.id.ll_paihan_three,4)
                    .setText(R.id.tv_paihan_money_one,buildRankMoneyText(result,0))
                    .setText(R.id.tv_paihan_money_two,buildRankMoneyText(result,1))

            ;
        }else if (result.getInvite_rank_list().getPart_num()==1){
            ViewHelper
                    .setText(R.id.tv_paihan_phone_one,result.getInvite_rank_list().getRank_list().get(0).getMobile())
                    .setVisibility(R.id.ll_paihan_two,4)
                    .setVisibility(R.id.ll_paihan_three,4)
                    .setText(R.id.tv_paihan_money_one,buildRankMoneyText(result,0))
            ;
        }else{
            ViewHelper.setVisibility(R.id.constanint_paihan,View.INVISIBLE);
        }

        // The banner gets tjr_bounty_list plus three numeric arguments and starts flipping at
        // once; onStop and onResume then pause and resume it.
        bannerView.setData(result.getTjr_bounty_list(), 10,22,8);
        bannerView.startFlipping();
        // Each drawable is rendered as a share card around the invite URL with suffix "4" for the
        // friends list, and the second loop repeats this with "5" for Moments. Only index 0 starts
        // selected, matching the initial selectedIndex of 0.
        for (int i = 0; i < posterResIds.size(); i++) {
            Bitmap bitmap = ShareBitmapUtils.drawShareCard(posterResIds.get(i), result.getInvite_url() + "4", true);
            SelectableBitmap selectableBitmap = new SelectableBitmap();
            selectableBitmap.setBitmap(bitmap);
            selectableBitmap.setSelected(i == 0);
            weixinPosters.add(selectableBitmap);
        }
        for (int i = 0; i < posterResIds.size(); i++) {
            Bitmap bitmap = ShareBitmapUtils.drawShareCard(posterResIds.get(i), result.getInvite_url() + "5", true);
            SelectableBitmap selectableBitmap = new SelectableBitmap();
            selectableBitmap.setBitmap(bitmap);
            selectableBitmap.setSelected(i == 0);
            momentsPosters.add(selectableBitmap);
        }
         // The download poster uses the first drawable with the invite URL and the invite code.
         posterBitmap = ShareBitmapUtils.drawInvitePoster(posterResIds.get(0), result.getInvite_url() + "", "" + result.getInvite_code(), true);
    }

    /**
     * index picks one of the four bounty_schedule amounts (0 to 3); any other index, or an empty
     * amount, gives "0". The money part is drawn twice as large, for example "8" plus tbmoney gets
     * a span over the first character. Each call appends the plain text to bountyTexts, so the
     * chain in bindInviteData fills it in order 0, 1, 2, 3.
     */
    private SpannableStringBuilder buildBountyText(InviteFriendZhuanMoney result,int index) {
        String money="0";
        if (index==0){
            if (StringUtils.isEmpty(result.getBounty_schedule().getInvite_dxd_money())){
                money="0";
            }else{
                money=result.getBounty_schedule().getInvite_dxd_money();
            }
        }else if (index==1){
            if (StringUtils.isEmpty(result.getBounty_schedule().getInvite_zls_money())){
                money="0";
            }else{
                money=result.getBounty_schedule().getInvite_zls_money();
            }
        }else if (index==2){
            if (StringUtils.isEmpty(result.getBounty_schedule().getInvite_ydz_money())){
                money="0";
            }else{
                money=result.getBounty_schedule().getInvite_ydz_money();
            }
        }else if (index==3){
            if (StringUtils.isEmpty(result.getBounty_schedule().getInvite_ysx_money())){
                money="0";
            }else{
                money=result.getBounty_schedule().getInvite_ysx_money();
            }
        }
        SpannableStringBuilder ss = new SpannableStringBuilder(money+result.getTbmoney());
        ss.setSpan(new RelativeSizeSpan(2f),
                0,
                money.length()//结束位置
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        bountyTexts.add(ss.toString());
        return ss;
    }



    /**
     * 显示邀请码海报
     */
    private void showInviteDialog() {
        // Normally drawn during binding; drawn here from inviteData if still missing.
        if (posterBitmap==null){
            posterBitmap= ShareBitmapUtils.drawInvitePoster(posterResIds.get(0), inviteData.getInvite_url()+"",""+inviteData.getInvite_code(),true);;
        }
        final Dialog dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        //设置窗口大小
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_invite_fridends, null);
        Window window = dialog.getWindow();
        window.setContentView(view);
        // An empty ColorDrawable is transparent, so it replaces the default dialog background and
        // only the inflated layout shows. The width is then fixed to the dp_230 dimension.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setGravity(Gravity.CENTER);
        //设置宽度
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getResources().getDimensionPixelSize(R.dimen.dp_230);
        window.setAttributes(params);
        ImageView imageView = (ImageView) view.findViewById(R.id.dialog_invitefriend);
        //设置图片
        imageView.setImageBitmap(posterBitmap);
        //设置关闭按钮
        view.findViewById(R.id.dialog_invite_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        //下载按钮
        view.findViewById(R.id.dialog_invite_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                // The poster is saved under the user's nickname followed by "Invite".
                BitmapUtils.saveBitmapToAppDir(posterBitmap, RequestParams.getNickname()+"Invite");
            }
        });

    }

    /**
     * Builds a new PopupWindow on every call and replaces the field, so onBackPressed and the
     * share click act on the latest popup.
     */
    private void showPosterPopup() {
            View popupView = LayoutInflater.from(this).inflate(R.layout.pop_invitefridend, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            TextView tv_invitepop = (TextView) popupView.findViewById(R.id.tv_invitepop);
            // The label reads 发送微信好友 only for shareType 0; for Moments it is empty.
            tv_invitepop.setText(shareType == 0 ? "发送微信好友" : "");
            tv_invitepop.setOnClickListener(this);
            RecyclerView mPopRecycle = (RecyclerView) popupView.findViewById(R.id.rv_invitepop);

            mPopRecycle.setNestedScrollingEnabled(false);
            mPopRecycle.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false);
        mPopRecycle.setLayoutManager(layoutManager);
            // The adapter gets the poster list that matches the current shareType.
            mPopRecycle.setAdapter(new PopInviteFriendAdapter(hostActivity,(shareType == 0) ? weixinPosters : momentsPosters));

            popupWindow.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
            // The activity window is dimmed to half opacity while the popup shows. The dismiss
            // listener restores alpha 1.0 through the same params object.
            windowParams = getWindow().getAttributes();
            windowParams.alpha = 0.5f;
            getWindow().setAttributes(windowParams);
            //显示popupWindow之后添加窗口监听，在窗口消失的时候还原所有的设置
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    windowParams.alpha = 1.0f;
                    getWindow().setAttributes(windowParams);
                }
            });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_weixin:      //微信
                // shareType must be set before showPosterPopup, which reads it for the label and
                // the poster list.
                shareType = 0;
                showPosterPopup();
                break;
            case R.id.ll_pengyouquan: //朋友圈
                shareType = 1;
                showPosterPopup();
                break;
            case R.id.ll_facetoface: //面对面
               // Face-to-face passes the invite URL with suffix "6".
               FaceToFaceActivity.start(hostActivity,inviteData.getInvite_url()+"6");
                break;
            case R.id.ll_xiazai:      //下载
                showInviteDialog();
                break;
            case R.id.invite_code:
                // Copies the invite code to the clipboard as plain text; an empty code only shows
                // a toast.
                if (StringUtils.isEmpty(inviteData.getInvite_code())){
                    ToastUtil.show("");
                }else{
                    ToastUtil.show("邀请码复制成功");
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("label", inviteData.getInvite_code());
                    clipboardManager.setPrimaryClip(mClipData);
                }
                break;
            case R.id.tv_rule:
                 InviteFriendRuleActivity.start(this);
                break;
            case R.id.rl_zhaunqianzhinan:
                InviteFriendGuideActivity.start(this,inviteData.getGuide());
                break;
            case R.id.rl_danxiadan:
                // The progress page gets all four bounty texts plus the index of the tapped stage.
                InviteProgressActivity.start(this,bountyTexts,0);
                break;
            case R.id.rl_lushang:
                InviteProgressActivity.start(this,bountyTexts,1);
                break;
            case R.id.rl_yidanzhang:
                InviteProgressActivity.start(this,bountyTexts,2);
                break;
            case R.id.rl_yishixiao:
                InviteProgressActivity.start(this,bountyTexts,3);
                break;
            case R.id.tv_ketixian:          //提现按钮
                startActivity(new Intent(this, WithdrawActivity.class));
                break;
            case R.id.tv_invitepop: //微信或朋友圈弹窗: 发送微信好友 或 发送朋友圈
               // Shares the drawable at selectedIndex through ShareHelper to WeChat or Moments,
               // depending on shareType, then closes the popup. This view exists only inside the
               // popup, so popupWindow is set by the time it is clicked.
               if(shareType==0){
                   ShareHelper helper = new ShareHelper();
                   helper
                           .shareByType(this, Wechat.NAME, ShareHelper.ShareType.INVITE_CODE,posterResIds.get(selectedIndex), selectedIndex);
               }else{
                   ShareHelper helper2 = new ShareHelper();
                   helper2
                           .shareByType(this, WechatMoments.NAME, ShareHelper.ShareType.INVITE_CODE, posterResIds.get(selectedIndex), selectedIndex);
               }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
        }
    }
}
