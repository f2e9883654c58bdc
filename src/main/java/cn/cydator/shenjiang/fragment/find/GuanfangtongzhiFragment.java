/*
 * Lists notices from the server through the shared paging base and adds three actions per item:
 * like, comment and share. loadData requests the page in pageNo and hands the result to
 * onDataLoaded, or calls onLoadFailed on failure. The adapter's item callbacks first record the
 * tapped position in selectedIndex. likeItem, sendComment and shareItem then read the item at that
 * index, so each action must follow the callback that set it. Like and comment require a signed-in
 * user and send the mode value "gftz" with the item id. Sharing goes through a popup whose
 * platform buttons call back into onClick.
 */
package cn.cydator.shenjiang.fragment.find;

import android.view.Gravity;
import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.find.BaseRecyclerAdapter;
import cn.cydator.shenjiang.adapter.find.OfficialNoticeAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.application.MyApplication;
import cn.cydator.shenjiang.bean.find.Comment;
import cn.cydator.shenjiang.bean.find.OfficialNoticeBean;
import cn.cydator.shenjiang.bean.find.Zan;
import cn.cydator.shenjiang.listener.ItemActionListener;
import cn.cydator.shenjiang.mobShare.ShareHelper;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.utils.uiUtils.UIHelper;
import cn.cydator.shenjiang.widget.MultiPopupWindow;

//官方通知Fragment
public class GuanfangtongzhiFragment extends FindVPFragment<OfficialNoticeBean.DataListBean, OfficialNoticeBean> {
    /**
     * Built on first use and reused after that; its five platform buttons report to this
     * fragment's onClick.
     */
    private MultiPopupWindow shareDialog;

    //点赞该条数据
    private void likeItem(final UIHelper helper) {
        // A signed-out user is sent to sign-in and no request is made.
        if (!RequestParams.isSignedIn()) {
            RequestParams.gotoSignIn(this);
            return;
        }
        // The item is held in a final variable, so the response updates the item that was tapped
        // even if selectedIndex changes before it returns.
        final OfficialNoticeBean.DataListBean item = dataList.get(selectedIndex);
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("device_id", DeviceUuid.getDeviceUuid(context))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", requestParams.getUserToken())
                .addParam("mode", "gftz")
                .addParam("user_is_like", 1)
                .addParam("aid", item.getId());
        addSubscription(ApiClient.getInstance().likeArticle(requestParams.toParamString(), new LoadingSubscriber<Zan>(this, "数据提交中...") {
            @Override
            public void onSuccess(Zan likeNum) {
                // The server's like count is stored on the item and drawn straight into the row's
                // view holder, with no full list refresh.
                item.setLike_num(likeNum.getLike_num());
                listAdapter.bindLikeNum(helper, item.getLike_num());
                ToastUtil.show("点赞成功! ");
            }

            @Override
            public void onFailure(String msg, String code) {

            }
        }));
    }

    //分享该item
    private void shareItem(String itemPlatform) {
        // The popup is dismissed before sharing, so it does not stay over the share screen.
        if (this != null && shareDialog.isShowing()) shareDialog.dismiss();
        // The bounds check guards against a selectedIndex that is -1 after an earlier share or
        // past the end of a reloaded list.
        if (selectedIndex >= 0 && selectedIndex < dataList.size()) {
            //分享
            OfficialNoticeBean.DataListBean item = dataList.get(selectedIndex);
            ShareHelper.shareWebPage(itemPlatform, item.getTitle(), item.getContent(), item.getLink(), item.getImage());
        }
        // Resetting the index clears the selection once the share has been handed off.
        selectedIndex = -1;
    }

    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new MultiPopupWindow(MyApplication.getTopActivity(), 28);
            shareDialog.getHelper()
                    .setText(R.id.tv_alter_info, "文章分享至")
                    .setOnClickListener2(R.id.ll_weichat, this)          //分享微信好友
                    .setOnClickListener2(R.id.ll_weichatMoment, this)      //分享微信朋友圈
                    .setOnClickListener2(R.id.ll_qq, this)              //分享QQ好友
                    .setOnClickListener2(R.id.ll_weibo, this)            //分享微博
                    .setOnClickListener2(R.id.ll_qq_moment, this);     //分享QQ空间
        }
        // NO_GRAVITY with offsets 0, 0 places the popup at the top-left of the toolbar root view.
        shareDialog.showAtLocation(toolbarHelper.getRootView(), Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    protected void saveHintText(String s) {
        // Drafts are saved only for an index inside the list. The text is read from the input
        // field and trimmed, rather than taken from the argument.
        if (selectedIndex >= dataList.size()) return;
        dataList.get(selectedIndex).setHintText(commentInput.getText().toString().trim());
    }

    @Override
    public void loadData() {
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("device_id", DeviceUuid.getDeviceUuid(context))
                .addParam("user_token", requestParams.getUserToken())
                .addParam("stime", RequestParams.getServerTime())
                .addParam("page", pageNo);
        // user_id is added only for a signed-in user; otherwise the request carries just the
        // device, token, time and page.
        if (RequestParams.isSignedIn()) {
            requestParams.addParam("user_id", RequestParams.getUserId());
        }
        addSubscription(ApiClient.getInstance().getOfficialNoticeList(requestParams.toParamString(), new LoadingSubscriber<OfficialNoticeBean>(this, "数据加载中...") {
            @Override
            public void onSuccess(OfficialNoticeBean officialNoticeBean) {
                // onDataLoaded uses pageNo to decide whether this response replaces the list or is
                // appended to it.
                onDataLoaded(officialNoticeBean);
            }

            @Override
            public void onFailure(String msg, String code) {
                onLoadFailed();
            }
        }));
    }

    @Override
    public void onViewReady() {
        // The superclass registers for EventBus. Setting inputActive here lets this page's
        // keyboard listener work before the pager has reported any page selection.
        super.onViewReady();

        //允许显示输入框
        inputActive = true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each platform button of the share popup leads here, and shareItem receives the matching
        // share platform's name.
        switch (v.getId()) {
            case R.id.ll_weichat:
                //分享微信好友
                shareItem(Wechat.NAME);
                break;
            case R.id.ll_weichatMoment:
                //分享微信朋友圈
                shareItem(WechatMoments.NAME);
                break;
            case R.id.ll_weibo:
                //分享微博
                shareItem(SinaWeibo.NAME);
                break;
            case R.id.ll_qq:
                //分享QQ好友
                shareItem(QQ.NAME);
                break;
            case R.id.ll_qq_moment:
                //分享QQ空间
                shareItem(QZone.NAME);
                break;
            default:
                break;
        }
    }

    @Override
    protected void sendComment() {
        // A signed-out user is sent to sign-in before anything is read from the list.
        if (!RequestParams.isSignedIn()) {
            RequestParams.gotoSignIn(this);
            return;
        }
        final OfficialNoticeBean.DataListBean item = dataList.get(selectedIndex);
        // The trimmed text is stored as the item's draft first, and that draft is what gets
        // submitted as the comment body.
        item.setHintText(commentInput.getText().toString().trim());
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("device_id", DeviceUuid.getDeviceUuid(context))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", requestParams.getUserToken())
                .addParam("mode", "gftz")
                .addParam("aid", item.getId());
        addSubscription(ApiClient.getInstance().submitContent(requestParams.toParamString(), item.getHintText(), new LoadingSubscriber(this, "数据提交中...", true) {
            @Override
            public void onSuccess(Object result) {
                // The new comment is inserted at index 0 so it appears first, built from the
                // stored nickname and the submitted text.
                item.getPinglunData().add(0, new Comment(RequestParams.getNickname(), item.getHintText()));
                item.setHintText("");
                // Only the changed row is redrawn, using selectedIndex as it stands when the
                // response arrives.
                listAdapter.notifyItemChanged(selectedIndex);
            }

            @Override
            public void onFailure(String msg, String code) {

            }
        }));
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Each row callback records its position in selectedIndex before running, because the
        // action methods read the item at that index.
        return new OfficialNoticeAdapter(this, dataList) {
            @Override
            public ItemActionListener getInteractionListener() {
                return new ItemActionListener() {
                    @Override
                    public void onItemSelected(UIHelper helper, int position) {
                        // This callback triggers the like request for the tapped row.
                        selectedIndex = position;
                        likeItem(helper);
                    }

                    @Override
                    public void onItemRemoved(UIHelper helper, int position) {
                        selectedIndex = position;
                        // Restores this row's saved draft into the shared input, then raises the
                        // keyboard; the layout listener then shows the bar.
                        commentInput.setText(items.get(selectedIndex).getHintText());
                        showKeyboard();
                    }

                    @Override
                    public void onItemMoved(UIHelper helper, int position) {
                        // This callback opens the share popup for the tapped row.
                        selectedIndex = position;
                        showShareDialog();
                    }
                };
            }

            @Override
            protected void onRetry() {
                // Retry requests the current pageNo again.
                loadData();
            }
        };
    }
}
