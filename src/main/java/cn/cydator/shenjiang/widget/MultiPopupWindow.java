/*
 * Builds one full-screen popup window whose content is picked by an integer type, and handles the
 * taps inside it. The constructor passes the type to initPopupByType. That method inflates the
 * shared base container, lets one show method add the chosen layout, set background, position and
 * touch rules, and bind buttons to this class, then makes the window full screen. Callers that
 * open a share popup must first supply the data it sends through the setters (invite index,
 * bitmap, text, Share). Later a tap reaches onClick, which either dismisses the window or calls
 * shareToPlatform. shareToPlatform branches on the shareType fixed at construction.
 */
package cn.cydator.shenjiang.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.activity.ShareInviteCodeActivity;
import cn.cydator.shenjiang.bean.Share;
import cn.cydator.shenjiang.listener.EmojiInputWatcher;
import cn.cydator.shenjiang.mobShare.ShareHelper;
import cn.cydator.shenjiang.utils.DialogUtils;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.ScreenUtils;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;
import cn.cydator.shenjiang.utils.uiUtils.ViewWrapUtils;

import java.lang.reflect.Field;

/**
 * PopupWindow变种(集合多种弹窗的显示效果)
 */
public class MultiPopupWindow extends PopupWindow implements View.OnClickListener {
	/**
	 * 日志TAG
	 */
	private final String tag = getClass().getName();

	/**
	 * 主Activity
	 */
	private Activity activity;

	/**
	 * Popup组装布局
	 */
	private LinearLayout popupLayout;

	/**
	 * UI辅助操作,包含findViewById功能
	 */
	private UIHelper helper;

	/**
	 * 布局构建
	 */
	private LayoutInflater inflater;

	/**
	 * Position in ShareInviteCodeActivity.shareImageIds that an INVITE_CODE share sends; it starts
	 * at 0 and callers change it with setInviteCodeIndex.
	 */
	private int inviteCodeIndex;

	/**
	 * Chooses the branch in shareToPlatform and the title text in showSharePlatformPopup; popup
	 * types 2, 3, 9 and 31 overwrite the INVITE_CODE default.
	 */
	private ShareHelper.ShareType shareType;

	/**
	 * Payload for INVITE_URL shares; it stays null until setShare is called.
	 */
	private Share shareInfo;

	/**
	 * Image sent by GOODS_CODE shares; it must be set through setBitmap before a platform button
	 * is tapped.
	 */
	private Bitmap bitmap;

	/**
	 * Caption sent together with the bitmap in GOODS_CODE shares.
	 */
	private String shareText;

	/**
	 * 是否支持点击外部区域关闭
	 */
	private boolean outsideTouchable = true;

	/**
	 * @param activity
	 *            Activity
	 * @param popType
	 *            显示弹窗类型(具体类型见{@link MultiPopupWindow#initPopupByType(int)})
	 */
	public MultiPopupWindow(Activity activity, int popType) {
		// The base PopupWindow is built first; the fields after it are filled only once it exists.
		super(activity);
		// helper and inflater start as null and are only assigned inside initPopupByType, so they
		// are usable only after the constructor returns.
		this.helper = null;
		this.inviteCodeIndex = 0;
		this.shareType = ShareHelper.ShareType.INVITE_CODE;
		this.inflater = null;
		// activity must be stored before initPopupByType, which uses it for the inflater, the
		// UIHelper and screen widths.
		this.activity = activity;

		initPopupByType(popType);
	}

	/**
	 * 显示全屏Popup弹窗
	 */
	private void setFullScreenSize() {
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * 设置PopupWindow位置(6个位置)
	 * 
	 * @param pos
	 *            PopupWindow位置
	 */
	private void setPopupPosition(int pos, int x, int y) {

		// Gravity goes on the outer popupLayout, and the offsets become margins of the inner
		// vPopLayout. For example, pos 4 with x=10 and y=20 pins the content bottom-right with a
		// right margin of 10 and a bottom margin of 20. A pos outside 0..5 changes nothing.
		switch (pos) {
		case 0:
			popupLayout.setGravity(Gravity.CENTER);
			setContentMargins(x, y, 0, 0);
			break;

		case 1:
			popupLayout.setGravity(Gravity.TOP | Gravity.LEFT);
			setContentMargins(x, y, 0, 0);
			break;

		case 2:
			popupLayout.setGravity(Gravity.RIGHT | Gravity.TOP);
			setContentMargins(0, x, y, 0);

			break;

		case 3:
			popupLayout.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			setContentMargins(x, 0, 0, y);
			break;

		case 4:

			popupLayout.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
			setContentMargins(0, 0, x, y);
			break;
		case 5:
			popupLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			setContentMargins(x, 0, 0, y);
			break;
		}

	}

	/**
	 * LinearLayout的外边距
	 * 
	 * @param left
	 *            左边距
	 * @param top
	 *            上边距
	 * @param right
	 *            右边距
	 * @param bottom
	 *            底边距
	 */
	private void setContentMargins(int left, int top, int right, int bottom) {
		// Replaces vPopLayout's existing layout params with new wrap_content params, so any width
		// or height set for it in the layout resource is lost here.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(left, top, right, bottom);

		((View) popupLayout.findViewById(R.id.vPopLayout))
				.setLayoutParams(params);
	}

	/**
	 * 初始化Poppup装载容器布局属性
	 */
	private void initPopupByType(int popupType) {
		// The inflater is kept in a field because inflateLayout uses it again for each content
		// layout.
		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// popu_base is the outer shell; it is inflated without a parent, so the popup window
		// itself becomes its host.
		this.popupLayout = (LinearLayout) this.inflater.inflate(
				R.layout.popu_base, null);
		// UIHelper is bound to the shell so later findView calls can also reach views that
		// inflateLayout adds under vPopLayout.
		this.helper = new UIHelper(activity, popupLayout);
		// Taps on the shell go to onClick like every other bound view.
		this.popupLayout.setOnClickListener(this);

		// Each case fills the shell with one layout. An unknown type leaves the shell empty but
		// still sizes it and sets it as content below.
		switch (popupType) {
		case 1:
			showCheckResultPopup();
			break;

		case 2:
			// Cases 2 and 3 store a title key in SecurePrefs and set shareType before
			// showSharePlatformPopup, because that method reads shareType to build its title.
			SecurePrefs.put("share_title_key", "share_title_info");
			shareType = ShareHelper.ShareType.INVITE_CODE;
			showSharePlatformPopup();
			break;

		case 3:
			SecurePrefs.put("share_title_key", "invite_title_info");
			shareType = ShareHelper.ShareType.INVITE;
			showSharePlatformPopup();
			break;

		case 4:

			// 显示版本更新弹窗
			showVersionUpdatePopup();
			break;
		case 5:

			// 显示邀请码弹窗
			showInviteCodePopup();
			break;

		case 6:

			// 显示淘口令弹窗
			showTaokoulingPopup();
			break;

		case 7:
			showShareLibTypePopup();
			break;

		case 8:
			showShareLibGoodsPopup();
			break;

		case 9:

			// 分享商品图片
			shareType = ShareHelper.ShareType.GOODS_CODE;
			showSharePlatformPopup();
			break;

		case 10:
			showGoodsPicturePopup();

			break;

		case 11:
			showTuiguangNoticePopup();
			break;

		case 12:
			showOpenNotificationPopup();
			break;

		case 13:
			showClassifyLibTypePopup();
			break;

		case 14:
			showInviteFriendsCodePopup();
			break;

		case 15:
			showCommonNotiesPopup();
			break;

		case 16:
			showTeamOrdersPopup();
			break;

		case 17:
			showDateRangePopup();
			break;

		case 18:
			showSizeColorPickPopup();
			break;

		case 19:
			showKanjiaGoingPopup();
			break;

		case 20:
			showAddressSelectPopup();
			break;

		case 21:
			showAddressEditPopup();
			break;

		case 22:
			showAreaPickPopup();
			break;

		case 23:
			showConfirmAddressPopup();
			break;

		case 24:
			showGoodsRulePopup();
			break;

		case 25:
			showAddKuPopup();
			break;

		case 26:
			showDeleteKuPopup();
			break;

		case 27:
			showIntegralRulePopup();
			break;

		case 28:
			showShareSimplePopup();
			break;
		case 29:
			showIndexMorePopup();
			break;
		case 30:
			showDeleteKuBottomPopup();
			break;

		case 31:

			shareType = ShareHelper.ShareType.INVITE_URL;
			showShareToPopup();
			break;
		}

		// Runs after the switch so every type, including an unknown one, fills the whole screen;
		// the visible box is placed inside by gravity and margins.
		setFullScreenSize();
		// The content view is the UIHelper root, so the window shows the shell together with
		// whatever the show method added.
		setContentView(helper.getRootView());
		// Goes through the reflective setter, so the effect only applies on Android 5.0 and later.
		setLayoutInScreen(true);
	}

	/**
	 * 分享到平台
	 *
	 * @param platform
	 */
	private void shareToPlatform(String platform) {
		// The window closes before the share starts, so it is not left on top of the screen the
		// share library opens.
		if (this != null && isShowing()) {
			dismiss();
		}
		ShareHelper mobShare = new ShareHelper();
		// Only the four listed share types lead to a share call; any other shareType leaves the
		// tap with no effect beyond the dismissal above.
		switch (shareType) {
		// 邀请码分享
		case INVITE_CODE:

			// inviteCodeIndex is used both to pick the image from shareImageIds and as its own
			// argument, so it must be a valid index of that list.
			mobShare.shareByType(activity, platform,
					ShareHelper.ShareType.INVITE_CODE,
					ShareInviteCodeActivity.shareImageIds.get(inviteCodeIndex),
					inviteCodeIndex);
			break;

		case GOODS_CODE:
			// Sends the bitmap and shareText given through the setters; both are null unless the
			// caller set them.
			mobShare.shareBitmapWithPermission(activity, platform, bitmap,shareText);
			break;

		case INVITE:
			// Plain invite shares take no image or index, so both numeric arguments are 0.
			mobShare.shareByType(activity, platform, shareType, 0, 0);
			break;

		case INVITE_URL:
			// Passes shareInfo from setShare as the content of the invite URL share.
			mobShare.shareInviteUrl(activity, platform,
					ShareHelper.ShareType.INVITE_URL, shareInfo);
			break;
		}
	}

	/**
	 * 通过反射设置PopupWindow的mLayoutInScreen属性(仅Android 5.0及以上)
	 */
	private void applyLayoutInScreen(boolean inScreen) {
		// The field is only written on Android 5.0 (LOLLIPOP) and later; on older versions the
		// call does nothing.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		@SuppressWarnings("rawtypes")
		Class clazz = PopupWindow.class;
		try {
			// mLayoutInScreen is a private field of the framework PopupWindow, so it is reached by
			// reflection and made accessible first.
			Field field = clazz.getDeclaredField("mLayoutInScreen");
			field.setAccessible(true);
			field.set(this, inScreen);
		} catch (NoSuchFieldException e) {
			// If the field is missing or access is refused, the stack trace is printed and the
			// popup keeps the framework's default layout behavior.
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示检测结果弹窗
	 */
	private void showCheckResultPopup() {
		inflateLayout(R.layout.popu_check_result);
		// The content box keeps at least the dp_270 dimension as its width, whatever the width of
		// its text.
		helper.findView(R.id.ll_popu).setMinimumWidth(
				(int) SystemUtils.getDimension2(R.dimen.dp_270));
		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));
		setOutsideTouchable(true);
		setPopupPosition(0, 0, 0);
		helper.setOnClickListener2(R.id.img_cancel, this);
	}

	/**
	 * 显示淘口令弹窗
	 */
	private void showTaokoulingPopup() {
		inflateLayout(R.layout.popu_share_invite_taokouling);
		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));
		// With outside touch off, a tap on mContentView does not close this popup; only v_cancel
		// does.
		setOutsideTouchable(false);
		setPopupPosition(0, 0, 0);
		helper.setOnClickListener2(R.id.v_cancel, this);
	}

	/**
	 * 显示邀请码弹窗
	 */
	private void showInviteCodePopup() {
		inflateLayout(R.layout.popu_share_invite_code);
		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));
		setOutsideTouchable(false);
		setPopupPosition(0, 0, 0);
		helper.setOnClickListener2(R.id.img_cancel, this);
	}

	/**
	 * 显示版本更新弹窗
	 */
	private void showVersionUpdatePopup() {
		inflateLayout(R.layout.popu_show_version_update);
		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));
		setOutsideTouchable(false);
		setPopupPosition(0, 0, 0);
		helper.setOnClickListener2(R.id.tv_cancel, this);
	}

	/**
	 * 显示更多弹窗
	 */
	private void showIndexMorePopup() {
		inflateLayout(R.layout.popu_index_more);

		((LinearLayout) helper.findView(R.id.ll_popu))
				.setMinimumWidth(ScreenUtils.getScreenWidth(activity));

		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));
		setOutsideTouchable(true);
		// Position 1 pins the menu to the top-left, and its minimum width equals the screen width,
		// so it spans the top edge.
		setPopupPosition(1, 0, 0);
		helper.setOnClickListener2(R.id.ll_popu, this);

	}

	/**
	 * Every show method calls this first so that its helper.findView lookups can find views of the
	 * added layout; the layout is inflated without a parent and handed to
	 * ViewWrapUtils.addViewIfEmpty together with vPopLayout.
	 */
	private void inflateLayout(int layoutId) {
		ViewWrapUtils.addViewIfEmpty(
				(ViewGroup) popupLayout.findViewById(R.id.vPopLayout),
				inflater.inflate(layoutId, null));
	}

	/**
	 * 显示简单分享弹窗
	 */
	private void showShareSimplePopup() {
		inflateLayout(R.layout.popu_show_share_custom);

		((LinearLayout) helper.findView(R.id.ll_popu))
				.setMinimumWidth(ScreenUtils.getScreenWidth(activity));
		// Uses the same slide animation as the other bottom share sheets; position 5 anchors it to
		// the bottom center.
		setAnimationStyle(R.style.share_popwindow_anim_style);
		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));
		setOutsideTouchable(true);
		setPopupPosition(5, 0, 0);
		helper.setOnClickListener2(R.id.ll_popu, this).setOnClickListener2(
				R.id.tv_cancel, this);
	}

	/**
	 * 显示积分兑换规则弹窗
	 */
	private void showIntegralRulePopup() {
		inflateLayout(R.layout.popu_integral_exchange_rule);
		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));
		setOutsideTouchable(false);
		// setOutsideTouchable(false) does not set focus here, so focus is requested separately.
		setFocusable(true);
		setPopupPosition(0, 0, 0);
		helper.setOnClickListener2(R.id.ll_popu, this)
				.setOnClickListener2(R.id.v_cancel, this)
				.setOnClickListener2(R.id.img_cancel, this);
	}

	/**
	 * 显示删除库弹窗
	 */
	private void showDeleteKuPopup() {
		inflateLayout(R.layout.popu_share_del_ku);
		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));
		setOutsideTouchable(true);
		setPopupPosition(0, 0, 0);
		helper.setOnClickListener2(R.id.ll_popu, this).setOnClickListener2(
				R.id.tv_cancel, this);

	}

	/**
	 * 显示删除库底部弹窗
	 */
	private void showDeleteKuBottomPopup() {
		inflateLayout(R.layout.popu_share_del_ku);
		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));
		setOutsideTouchable(true);
		// Shows the same delete layout as showDeleteKuPopup, but anchored at the bottom center
		// instead of the middle.
		setPopupPosition(5,0,0);
		helper.setOnClickListener2(R.id.ll_popu, this).setOnClickListener2(
				R.id.tv_cancel, this);

	}


	/**
	 * 显示添加库弹窗
	 */
	private void showAddKuPopup() {
		inflateLayout(R.layout.popu_share_add_ku);
		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));
		setOutsideTouchable(true);
		setPopupPosition(0, 0, 0);

		EditText editText = (EditText) helper.findView(R.id.edt_lin_name);
		// The name field gets EmojiInputWatcher so the watcher sees every edit of the name.
		editText.addTextChangedListener(new EmojiInputWatcher());
		helper.setOnClickListener2(R.id.ll_popu, this).setOnClickListener2(
				R.id.tv_cancel, this);

	}

	/**
	 * 商品规则弹窗
	 */
	private void showGoodsRulePopup() {
		inflateLayout(R.layout.popu_share_goods_rule);
		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));
		setOutsideTouchable(true);
		setPopupPosition(0, 0, 0);
		helper.setOnClickListener2(R.id.ll_popu, this).setOnClickListener2(
				R.id.img_cancel, this);

	}

	/**
	 * 显示分享到弹窗
	 */
	private void showShareToPopup() {
		inflateLayout(R.layout.popu_show_share_custom);

		((LinearLayout) helper.findView(R.id.ll_popu))
				.setMinimumWidth(ScreenUtils.getScreenWidth(activity));
		setAnimationStyle(R.style.share_popwindow_anim_style);
		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));
		setOutsideTouchable(true);
		setPopupPosition(5, 0, 0);
		// The sheet has the same layout and buttons as the platform sheet, but its title is the
		// fixed text "分享至" rather than one derived from shareType.
		helper.setOnClickListener2(R.id.ll_popu, this)
				.setOnClickListener2(R.id.tv_cancel, this)
				.setOnClickListener2(R.id.ll_weichat, this)
				.setOnClickListener2(R.id.ll_weichatMoment, this)
				.setOnClickListener2(R.id.ll_qq, this)
				.setOnClickListener2(R.id.ll_weibo, this)
				.setOnClickListener2(R.id.ll_qq_moment, this)
				.setText(R.id.tv_alter_info, "分享至");
	}

	/**
	 * 显示分享平台弹窗
	 */
	private void showSharePlatformPopup() {
		inflateLayout(R.layout.popu_show_share_custom);

		((LinearLayout) helper.findView(R.id.ll_popu))
				.setMinimumWidth(ScreenUtils.getScreenWidth(activity));
		setAnimationStyle(R.style.share_popwindow_anim_style);
		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));
		setOutsideTouchable(true);
		setPopupPosition(5, 0, 0);

		// The title comes from RequestParams.getShareTitle(shareType), which is why shareType must
		// be assigned before this method runs.
		helper.setOnClickListener2(R.id.ll_popu, this)
				.setOnClickListener2(R.id.tv_cancel, this)
				.setOnClickListener2(R.id.ll_weichat, this)
				.setOnClickListener2(R.id.ll_weichatMoment, this)
				.setOnClickListener2(R.id.ll_qq, this)
				.setOnClickListener2(R.id.ll_weibo, this)
				.setOnClickListener2(R.id.ll_qq_moment, this)
				.setText(R.id.tv_alter_info,
						new RequestParams().getShareTitle(shareType));
	}

	/**
	 * 显示商品图片弹窗
	 */
	private void showGoodsPicturePopup() {
		inflateLayout(R.layout.popu_show_share_goods_picture);
		LinearLayout layout = ((LinearLayout) helper
				.findView(R.id.ll_popu));
		// A tap on the zoomable image dismisses the popup, so the picture view acts as its own
		// close control.
		ZoomImageView view = (ZoomImageView) helper.findView(R.id.img_zoom);
		view.setAdapterViewpager(false);
		view.setMyClickListener(new ZoomImageView.OnImageClickListener() {
			@Override
			public void onImageClick() {

				//点击图片，隐藏弹窗
				dismiss();
			}
		});


		layout.setMinimumWidth(ScreenUtils.getScreenWidth(activity));

		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));
		setOutsideTouchable(true);
		setPopupPosition(0, 0, 0);

	}

	/**
	 * The lint warning is suppressed for the soft-input constants passed to setSoftInputMode
	 * below.
	 */
	@SuppressLint("WrongConstant")
	private void showShareLibGoodsPopup() {
		inflateLayout(R.layout.popu_show_share_lib_goods_custom);

		((LinearLayout) helper.findView(R.id.ll_popu))
				.setMinimumWidth(ScreenUtils.getScreenWidth(activity));
		setAnimationStyle(R.style.share_popwindow_anim_style);
		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));
		setOutsideTouchable(true);
		setFocusable(true);
		// The second setSoftInputMode call replaces the first, so the mode that stays in force is
		// ADJUST_RESIZE: the window shrinks above the keyboard.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setPopupPosition(5, 0, 0);
		helper.setOnClickListener2(R.id.ll_popu, this)
				.setOnClickListener2(R.id.ll_lib_weichat, this)
				.setOnClickListener2(R.id.ll_lib_weichatMoment, this)
				.setOnClickListener2(R.id.ll_lib_qq, this)
				.setOnClickListener2(R.id.ll_lib_qq_moment, this);

	}

	/**
	 * 显示分享类型弹窗
	 */
	private void showShareLibTypePopup() {
		inflateLayout(R.layout.popu_share_lib_type);

		((LinearLayout) helper.findView(R.id.ll_popu))
				.setMinimumWidth(ScreenUtils.getScreenWidth(activity));
		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));
		setOutsideTouchable(false);
		setFocusable(true);
		setPopupPosition(1, 0, 0);
		helper.setOnClickListener2(R.id.ll_popu, this);
	}

	/**
	 * 显示确认地址弹窗
	 */
	private void showConfirmAddressPopup() {
		inflateLayout(R.layout.popu_kanjia_confirm_address);

		((LinearLayout) helper.findView(R.id.ll_popu))
				.setMinimumWidth(ScreenUtils.getScreenWidth(activity));

		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));

		setOutsideTouchable(false);
		setFocusable(true);
		setPopupPosition(5, 0, 0);
		helper.setOnClickListener2(R.id.ll_popu, this);

	}

	/**
	 * 显示区域选择弹窗
	 */
	private void showAreaPickPopup() {
		inflateLayout(R.layout.popu_kanjia_area_pick);
		LinearLayout layout = ((LinearLayout) helper
				.findView(R.id.ll_popu));
		layout.setMinimumWidth(ScreenUtils.getScreenWidth(activity));
		// The box is at least the screen width wide and at least the dp_382 dimension tall, so the
		// area list keeps a fixed minimum height at the bottom.
		layout.setMinimumHeight((int) SystemUtils
				.getDimension2(R.dimen.dp_382));

		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));

		setOutsideTouchable(false);
		setFocusable(true);
		setPopupPosition(5, 0, 0);
		helper.setOnClickListener2(R.id.ll_popu, this).setOnClickListener2(
				R.id.img_cancel, this);

	}

	/**
	 * 显示地址编辑弹窗
	 */
	@SuppressLint("WrongConstant")
	private void showAddressEditPopup() {
		inflateLayout(R.layout.popu_kanjia_address_edit);

		helper.findView(R.id.ll_popu)
				.setMinimumWidth(ScreenUtils.getScreenWidth(activity));
		setAnimationStyle(R.style.share_popwindow_anim_style);
		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));

		setOutsideTouchable(true);
		setFocusable(true);

		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setPopupPosition(5, 0, 0);
		// A tap on the form's own area hides the keyboard instead of going to onClick; img_cancel
		// still closes through onClick.
		helper.setOnClickListener2(R.id.ll_popu, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) view
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE); // 隐藏软键盘
				// The flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, and the window token of the
				// tapped view identifies which window loses the keyboard.
				imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
			}
		}).setOnClickListener2(R.id.img_cancel, this);

	}

	/**
	 * 显示地址选择弹窗
	 */
	private void showAddressSelectPopup() {
		inflateLayout(R.layout.popu_kanjia_address_selecter);
		LinearLayout layout = (LinearLayout) helper
				.findView(R.id.ll_popu);
		layout.setMinimumWidth(ScreenUtils.getScreenWidth(activity));
		layout.setMinimumHeight((int) SystemUtils
				.getDimension2(R.dimen.dp_382));

		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));

		setOutsideTouchable(false);
		setFocusable(true);
		setPopupPosition(5, 0, 0);
		helper.setOnClickListener2(R.id.ll_popu, this).setOnClickListener2(
				R.id.img_cancel, this);

	}

	/**
	 * 显示砍价进行中弹窗
	 */
	private void showKanjiaGoingPopup() {
		inflateLayout(R.layout.popu_kanjia_going);
		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));
		setOutsideTouchable(true);
		setPopupPosition(0, 0, 0);
		helper.setOnClickListener2(R.id.ll_popu, this).setOnClickListener2(
				R.id.img_cancel, this);

	}

	/**
	 * 显示尺寸颜色选择弹窗
	 */
	private void showSizeColorPickPopup() {
		inflateLayout(R.layout.popu_kanjia_size_color_pick);

		((LinearLayout) helper.findView(R.id.ll_popu))
				.setMinimumWidth(ScreenUtils.getScreenWidth(activity));

		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));

		setOutsideTouchable(false);
		setFocusable(true);
		setPopupPosition(5, 0, 0);
		helper.setOnClickListener2(R.id.ll_popu, this);

	}

	/**
	 * 显示日期范围弹窗
	 */
	private void showDateRangePopup() {
		inflateLayout(R.layout.popu_date_pick_range);

		((LinearLayout) helper.findView(R.id.ll_popu))
				.setMinimumWidth(ScreenUtils.getScreenWidth(activity));
		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));
		setOutsideTouchable(false);
		setPopupPosition(5, 0, 0);
		helper.setOnClickListener2(R.id.ll_popu, this);

	}

	/**
	 * 显示团队订单弹窗
	 */
	private void showTeamOrdersPopup() {
		inflateLayout(R.layout.popu_team_orders);

		((LinearLayout) helper.findView(R.id.ll_popu))
				.setMinimumWidth(ScreenUtils.getScreenWidth(activity));
		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));
		setOutsideTouchable(false);
		setPopupPosition(1, 0, 0);
		helper.setOnClickListener2(R.id.ll_popu, this);

	}

	/**
	 * 显示通用弹窗
	 */
	private void showCommonNotiesPopup() {
		inflateLayout(R.layout.popu_common_noties);
		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));
		setOutsideTouchable(true);
		setPopupPosition(0, 0, 0);
		helper.setOnClickListener2(R.id.tv_cancel, this);
	}

	/**
	 * 显示分享分类类型弹窗
	 */
	private void showClassifyLibTypePopup() {
		inflateLayout(R.layout.popu_classify_lib_type);

		((LinearLayout) helper.findView(R.id.ll_popu))
				.setMinimumWidth(ScreenUtils.getScreenWidth(activity));
		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));
		setOutsideTouchable(true);
		setPopupPosition(1, 0, 0);
		helper.setOnClickListener2(R.id.ll_popu, this);

	}

	/**
	 * 显示邀请好友邀请码弹窗
	 */
	private void showInviteFriendsCodePopup() {
		inflateLayout(R.layout.popu_show_invite_friends_code);

		((LinearLayout) helper.findView(R.id.ll_popu))
				.setMinimumWidth(ScreenUtils.getScreenWidth(activity));

		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));

		setOutsideTouchable(true);
		// No close button is bound here, so the popup closes through the mContentView tap allowed
		// by the true flag, or through a handler the caller adds via getHelper.
		setPopupPosition(0, 0, 0);
	}

	/**
	 * 开启通知栏弹窗
	 */
	private void showOpenNotificationPopup() {
		inflateLayout(R.layout.popu_open_notification);
		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));
		setOutsideTouchable(false);
		setPopupPosition(0, 0, 0);
		helper.setOnClickListener2(R.id.tv_cancel, this).setOnClickListener2(
				R.id.tv_open, this);
	}

	/**
	 * 显示推广通知弹窗
	 */
	private void showTuiguangNoticePopup() {
		inflateLayout(R.layout.popu_show_tuiguang_notice);
		setBackgroundDrawable(new ColorDrawable(SystemUtils
				.getColor2(R.color.popu_bg)));
		setOutsideTouchable(true);
		setPopupPosition(0, 0, 0);
		helper.setOnClickListener2(R.id.ll_popu, this).setOnClickListener2(
				R.id.tv_cancel, this);
	}

	/**
	 * Gives callers the UIHelper bound to this popup's views, so they can fill in text or attach
	 * their own handlers after construction.
	 */
	public UIHelper getHelper() {
		return helper;
	}

	/**
	 * 设置邀请码分享的邀请码种类
	 *
	 * @param index
	 */
	public void setInviteCodeIndex(int index) {
		// The index is not checked here; it is only used when an INVITE_CODE share reads
		// shareImageIds.
		inviteCodeIndex = index;
	}

	/**
	 * 设置分享图片的bitmap
	 *
	 * @param bitmap
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Sets the data for INVITE_URL shares; call it before the sheet from type 31 is tapped.
	 */
	public void setShare(Share share) {
		this.shareInfo = share;
	}

	/**
	 * 设置分享文案
	 * 
	 * @param shareText
	 */
	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	/**
	 * 设置PopupWindow的mLayoutInScreen属性(Android 5.0以下无效)
	 * 
	 * @param inScreen
	 *            是否在整个屏幕范围内布局
	 */
	public void setLayoutInScreen(boolean inScreen) {
		// A public entry point for the reflective write; the constructor path also calls it with
		// true.
		applyLayoutInScreen(inScreen);
	}

	public int getInviteCodeIndex() {
		return inviteCodeIndex;
	}

	/**
	 * Returns the flag kept by setOutsideTouchable in this class, not any state in the base
	 * window; onClick reads it to decide whether mContentView taps close the popup.
	 */
	@Override
	public boolean isOutsideTouchable() {
		return outsideTouchable;
	}

	@Override
	public void onClick(View v) {
		// The views that each show method binds to this listener all arrive here; an id with no
		// case, such as ll_popu, takes the tap and does nothing.
		switch (v.getId()) {
		// 点击取消
		case R.id.tv_cancel:

			// Returning when the window is not showing makes repeated cancel taps harmless.
			if (!isShowing()) {
				return;
			}
			dismiss();
			break;
		case R.id.tv_open:
			if (isShowing()) {
				dismiss();
			}
			// Besides closing itself, the open-notification button also asks DialogUtils to close
			// the dialogs attached to the activity.
			DialogUtils.dismissActivityDialogs(activity);
			break;
		// A tap on mContentView closes the popup only when the outside flag is true; types set
		// with false ignore it.
		case R.id.mContentView:

			// 点击其他区域返回
			if (isOutsideTouchable()) {
				if (isShowing()) {
					dismiss();
				}
			}
			break;
		case R.id.img_cancel:
		case R.id.v_cancel:

			if (!isShowing()) {
				return;
			}
			dismiss();
			break;

		// Each platform button passes that platform's NAME constant from the share library, and
		// shareToPlatform uses it to pick the target.
		case R.id.ll_weichat:
			shareToPlatform(Wechat.NAME);
			break;
		case R.id.ll_weichatMoment:
			shareToPlatform(WechatMoments.NAME);
			break;
		case R.id.ll_weibo:
			shareToPlatform(SinaWeibo.NAME);
			break;
		case R.id.ll_qq:
			shareToPlatform(QQ.NAME);
			break;
		case R.id.ll_qq_moment:
			shareToPlatform(QZone.NAME);
			break;
		}
	}

	@Override
	public void setOutsideTouchable(boolean touchable) {

		// Turning outside touch on also makes the window focusable; turning it off leaves focus
		// unchanged.
		if (touchable) {
			setFocusable(true);
		}
		// The flag is only stored locally and the base method is not called; the flag has effect
		// through isOutsideTouchable and onClick.
		outsideTouchable = touchable;
	}

	@Override
	public void showAsDropDown(View anchor) {
		// Below Android 7.0 (N) the framework drop-down is used as is; on later versions the
		// height is first limited to the space below the anchor.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			super.showAsDropDown(anchor);
		} else {
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			// The available height is the display height minus the anchor's bottom edge on screen.
			// For example, 1920 minus 300 gives a height of 1620.
			int h = anchor.getResources().getDisplayMetrics().heightPixels
					- rect.bottom;
			setHeight(h);
			// This calls the three-argument overload, which this class does not override, so it
			// does not recurse into this method.
			showAsDropDown(anchor, 0, 0);
		}

	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void dismiss() {
		// Only calls the base dismiss while the window is showing, so callers and onClick can call
		// dismiss without checking first.
		if (this != null && isShowing()) {
			super.dismiss();
		}
	}
}
