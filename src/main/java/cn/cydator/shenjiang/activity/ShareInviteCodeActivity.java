/*
 * Fetches the user's invite share data and builds the invite page from it: poster bitmaps, a
 * swipeable gallery, the share link row and a list of tap-to-copy invite codes. The success
 * handler in onRetry sets the order: it sets the global register URL, computes inviteLink, renders
 * the posters, then builds the gallery and link views from them. The gallery, the zoom popup's
 * pager and the album save all index shareImageIds, bitmaps and zoomImageViews by the same
 * position. currentPosition keeps those three in step. The rule button and the content stay hidden
 * until a load succeeds.
 */
package cn.cydator.shenjiang.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.GralleryAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.InviteShareCode;
import cn.cydator.shenjiang.bean.MessageListData;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.mobShare.ShareBitmapUtils;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.BitmapUtils;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.InputUtil;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;
import cn.cydator.shenjiang.widget.FlowLayout;
import cn.cydator.shenjiang.widget.MultiPopupWindow;
import cn.cydator.shenjiang.widget.ZoomImageView;
import cn.cydator.shenjiang.widget.grallery.MyTransformation;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 分享邀请码页面
 */
@Interceptors(value = LoginInterceptor.class)
public class ShareInviteCodeActivity extends BaseActivity {

    /**
     * One poster per drawable. The list size sets both pagers' page counts and offscreen limits,
     * and each entry's id goes into the saved image name.
     */
    public static final List<Integer> shareImageIds = new ArrayList<>(Arrays.asList(R.drawable.miandanhaibao,
            R.drawable.mob_invite_code2, R.drawable.mob_invite_code3, R.drawable.mob_invite_code4,
            R.drawable.mob_invite_code5, R.drawable.mob_invite_code6, R.drawable.mob_invite_code7));
    private MultiPopupWindow sharePopup;
    /**
     * Last server response; the rule button uses its content when present.
     */
    private InviteShareCode shareCode;
    /**
     * Reassigned for each poster in buildPosterViews, so after the loop it holds the last poster's
     * view.
     */
    private ZoomImageView zoomImageView;
    private MultiPopupWindow downloadPopup;
    private View contentView2;
    private ViewPager viewPager;
    private FlowLayout flowLayout;
    private GralleryAdapter galleryAdapter;
    /**
     * Parallel lists with zoomImageViews: index i of each holds the poster drawn from
     * shareImageIds at index i.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    private ArrayList<ZoomImageView> zoomImageViews = new ArrayList<>();
    /**
     * Poster index in view. A gallery tap sets it, scrolling the popup pager updates it, and the
     * download button reads it.
     */
    private int currentPosition = 0;
    // 专属链接
    private String inviteLink = "尚未获得专属链接! ";
    private List<String> inviteCodes = new ArrayList<>();

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_share_invite_code;
    }

    /**
     * Opens the rules in MessageDetailActivity. It uses the server's content when shareCode and
     * its content are non-null, and the bundled string resource otherwise.
     */
    @Override
    protected void onToolbarRightClick(View v) {
        super.onToolbarRightClick(v);
        String desc = SystemUtils.getString2(R.string.invite_code_rule);
        if (shareCode != null && shareCode.getContent() != null)
            desc = shareCode.getContent();

        MessageListData.DataListBean bean = new MessageListData.DataListBean();
        bean.setContent(desc);
        bean.setTitle("邀请规则");

        Intent intent = new Intent(hostActivity, MessageDetailActivity.class);
        intent.putExtra("bean", bean);
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        // Both the rule button and the content stay hidden until onRetry succeeds.
        setupToolbar("邀请好友", true, 2, "规则");
        toolbarHelper.setVisibility(R.id.normal_toolbar_rightTv, View.INVISIBLE);
        contentView2 = findViewById(R.id.rl_content);
        contentView2.setVisibility(View.INVISIBLE);
        flowLayout = (FlowLayout) findViewById(R.id.flow_layout);
    }

    @Override
    public void onRetry() {
        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", params.getUserToken());
        addSubscription(ApiClient.getInstance().$getShareInviteCode(params.toParamString(),
                new LoadingSubscriber<InviteShareCode>(this, "数据加载中...") {
                    @Override
                    public void onSuccess(InviteShareCode shareCode) {
                        ShareInviteCodeActivity.this.shareCode = shareCode;
                        // Builds the global register URL from the server URL and the first invite
                        // code. An empty invite-code list leaves the code blank.
                        List<String> codes = ShareInviteCodeActivity.this.shareCode.getInvite_code();
                        String firstCode = (codes != null && codes.size() > 0) ? codes.get(0) : "";
                        // For example, a url "U" with codes ["AB12"] becomes "U&invite_code=AB12";
                        // with no codes it becomes "U&invite_code=".
                        AppConstants.InviteUrls.inviteRegisterUrl = ShareInviteCodeActivity.this.shareCode.getUrl() + "&invite_code=" + firstCode;
                        inviteLink = ShareBitmapUtils.buildShareUrl("");
                        LogUtils.info(tag, "linklink:" + inviteLink +"    code:"+firstCode);
                        toolbarHelper.setVisibility(R.id.normal_toolbar_rightTv, View.VISIBLE);
                        contentView2.setVisibility(View.VISIBLE);
                        hideNoData();
                        // This renders the posters and zoom views. It must run
                        // before initGallery, whose adapter is built from bitmaps. A second
                        // success would add a second set of posters.
                        buildPosterViews();
                        initGallery();
                        // Writes inviteLink into tv_link, so it must run after inviteLink is
                        // computed above.
                        initLinkViews();

                        LogUtils.info(tag, "数据：" + new Gson().toJson(shareCode));
                        //初始化邀请码
                        inviteCodes = shareCode.getInvite_code();
                        if (inviteCodes != null && inviteCodes.size() > 0) {
                            contentHelper.setVisibility(R.id.ll_invite_code, View.VISIBLE);
                            populateInviteCodes();
                        }else{
                            contentHelper.setVisibility(R.id.ll_invite_code, View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        // On failure the no-data view appears, and the content stays invisible
                        // from showLoading.
                        showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40);
                        toolbarHelper.setVisibility(R.id.normal_toolbar_rightTv, View.INVISIBLE);
                    }
                })
        );
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_share_link:
                // The link and code buttons open share popups of different types for the gallery's
                // current page.
                showSharePopup(3);
                break;
            case R.id.tv_share_code:
                showSharePopup(2);
                break;
            case R.id.img_download:
                // Stops with a toast if the current poster's bitmap is null. Otherwise it saves
                // the bitmap under a name built from the nickname and the drawable id, then closes
                // the download popup.
                if (bitmaps.get(currentPosition) == null) {
                    ToastUtil.show("保存失败, 图片丢失请重新点击查看图片! ");
                    return;
                }
                BitmapUtils.saveBitmapToAlbum(bitmaps.get(currentPosition), "账号" + RequestParams.getNickname() + "邀请好友" + shareImageIds.get(currentPosition));
                if (downloadPopup != null && downloadPopup.isShowing()) {
                    downloadPopup.dismiss();
                }
                break;
            case R.id.tv_copy_link:
                String toastMsg;
                // 没有专属链接
                if (StringUtils.isBlank(inviteLink)) {
                    toastMsg = "专属链接复制失败, 请联系管理员! ";
                } else {
                    InputUtil.copyToClipboard(hostActivity, inviteLink);
                    toastMsg = "专属链接复制成功, 赶快去邀请好友吧! ";
                }
                ToastUtil.show(toastMsg);
                break;
        }
    }

    /**
     * Passes the gallery's current item as the invite code index. viewPager is set in initGallery,
     * which runs before initLinkViews gives these buttons their listeners.
     */
    private void showSharePopup(int popupType) {
        sharePopup = new MultiPopupWindow(hostActivity, popupType);
        sharePopup.setInviteCodeIndex(viewPager.getCurrentItem());
        sharePopup.showAtLocation(viewPager, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Shows the same zoom views in the popup, starting at currentPosition. An offscreen limit of
     * size minus one keeps every page alive, which is 6 for the 7 posters.
     */
    private void setupViewPager(UIHelper contentHelper) {
        ViewPager popupPager = (ViewPager) contentHelper.findView(R.id.mViewPager);
        popupPager.setAdapter(new ImagePagerAdapter());
        popupPager.setCurrentItem(currentPosition);
        popupPager.setOffscreenPageLimit(shareImageIds.size() - 1);
        popupPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // 同步画廊的位置
                currentPosition = arg0;
                // onPageScrolled reports the leftmost visible page while dragging, so the gallery
                // follows the popup as it moves.
                viewPager.setCurrentItem(currentPosition);
            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });
    }

    /**
     * Rebuilds the chips from scratch each call. Each chip copies its own captured code to the
     * clipboard.
     */
    private void populateInviteCodes() {
        //清空
        flowLayout.removeAllViews();
        LogUtils.info("hdy", "" + inviteCodes.size());
        for (int i = 0; i < inviteCodes.size(); i++) {
            View view = layoutInflater.inflate(R.layout.item_flow_invite,null);
            TextView tvInviteCode = (TextView) view.findViewById(R.id.invite_flow_item);
            final String code = inviteCodes.get(i);
            tvInviteCode.setText(code);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show("邀请码复制成功!");
                    ClipboardManager cmb = (ClipboardManager) ShareInviteCodeActivity.this.getSystemService(CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("label", code);
                    cmb.setPrimaryClip(clipData);
                }
            });
            flowLayout.addView(view);
            LogUtils.info("hdy", "position:" + i);

        }
        LogUtils.info("hdy", "getChildCount:" + flowLayout.getChildCount());
    }

    /**
     * Reuses the prebuilt zoom views instead of creating new ones.
     */
    final class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return shareImageIds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            return view == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the stored view, so the same view can be added again later.
            container.removeView(zoomImageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ZoomImageView view = zoomImageViews.get(position);
            // A view can have only one parent. A zoom view may still be attached to the pager of
            // an earlier download popup, so it is detached first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }
    }

    /**
     * Draws one poster bitmap per drawable and wraps it in a ZoomImageView. Tapping a poster
     * closes an open download popup after 100 ms.
     */
    private void buildPosterViews() {
        for (int i = 0; i < shareImageIds.size(); i++) {
            // bitmaps.get(i) returns this poster only while the list started empty.
            bitmaps.add(ShareBitmapUtils.drawSharePoster(shareImageIds.get(i), "", true));
            zoomImageView = new ZoomImageView(hostActivity);
            zoomImageView.setAdapterViewpager(false);
            zoomImageView.setImageBitmap(bitmaps.get(i));
            zoomImageView.setMyClickListener(new ZoomImageView.OnImageClickListener() {
                @Override
                public void onImageClick() {
                    if (downloadPopup != null && downloadPopup.isShowing()) {
                        zoomImageView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                downloadPopup.dismiss();
                            }
                        }, 100);
                    }
                }
            });
            zoomImageViews.add(zoomImageView);
        }
    }

    private void initLinkViews() {
        SecurePrefs.put("share_title_key", "share_title_info");
        findViewById(R.id.tv_share_link).setOnClickListener(this);
        findViewById(R.id.tv_share_code).setOnClickListener(this);
        findViewById(R.id.tv_copy_link).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_link)).setText(inviteLink);
    }

    /**
     * The popup's download icon goes to onClick, and its pager is set up before the popup is
     * shown.
     */
    private void showDownloadPopup() {
        downloadPopup = new MultiPopupWindow(hostActivity, 14);
        UIHelper uiHelper = downloadPopup.getHelper();
        uiHelper.setOnClickListener2(R.id.img_download, this);
        setupViewPager(uiHelper);
        downloadPopup.showAtLocation(contentHelper.getRootView(), Gravity.NO_GRAVITY, 0, 0);
    }

    private void initGallery() {
        viewPager = (ViewPager) findViewById(R.id.vp_grallery);

        RelativeLayout rl_content = (RelativeLayout) this.findViewById(R.id.rl_content);
        // Turning off clipping on both the parent and the pager lets neighbouring pages draw
        // outside the pager's bounds.
        rl_content.setClipChildren(false);
        viewPager.setClipChildren(false);

        // Built from bitmaps, so it needs buildPosterViews to have run first.
        galleryAdapter = new GralleryAdapter(getSupportFragmentManager(), bitmaps);
        viewPager.setAdapter(galleryAdapter);
        viewPager.setPageTransformer(true, new MyTransformation() {
            @Override
            public void onTransformClick() {
                // A tap records the gallery's page before the download popup opens at that same
                // page.
                currentPosition = viewPager.getCurrentItem();
                showDownloadPopup();
            }
        });
        viewPager.setOffscreenPageLimit(shareImageIds.size() - 1);
    }
}
