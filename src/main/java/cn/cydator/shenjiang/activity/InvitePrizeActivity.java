/*
 * Shows an invite-prize campaign: a header whose images, progress text and head icons depend on
 * the campaign status, plus a pull-to-refresh list of invited users. onRefresh and onLoadMore set
 * currentPage and the isRefresh/isLoadMore flags, and loadInvitePrize then sends the request.
 * onSuccess stores the response in prizeBean and lays out the screen for status 0, 1 or 2. The
 * toolbar rule button and the invite button both read prizeBean, so they act on the latest
 * response; the invite button only gets its listener after a response arrives.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.InvitePrizeAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRrefreshActivity;
import cn.cydator.shenjiang.bean.newbie.InvitePrizeBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.pulltoRefreshAllView.Pulltorefresh_RecycleView;
import cn.cydator.shenjiang.utils.DialogHelper;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.NetworkUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;

@Interceptors({LoginInterceptor.class})
@Route(path = "/activity/invite_prize")
public class InvitePrizeActivity extends BasePullToRrefreshActivity {
    private LinearLayout rootLayout;
    private TextView inviteNowTv, progressTv;
    private HorizontalScrollView headScrollView;
    private Pulltorefresh_RecycleView recyclerView;
    private InvitePrizeAdapter prizeAdapter;
    private LinearLayout headIconContainer;
    private View missView;
    private View headUnderLine;
    private LinearLayout progressLayout;
    private ImageView topBgImage;
    private TextView timeTv;

    private int currentPage = 1;
    // This list is shared with prizeAdapter. It is cleared on refresh and appended to on
    // load-more, and only for statuses 1 and 2.
    private ArrayList<InvitePrizeBean.UserListBean> userList = new ArrayList<>();
    // Null until the first successful response; the toolbar button checks for this before showing
    // the rule dialog.
    private InvitePrizeBean prizeBean = null;

    // Set by onRefresh and onLoadMore, and read in the callbacks to choose clear or append and
    // which completion call to make.
    private boolean isRefresh = true;
    private boolean isLoadMore = false;

    // Clears the container first so repeated responses do not stack icons. For example, a count of
    // 3 adds three icons, each 64 dp wide and 44 dp tall, and a count of 0 adds none.
    private void showHeadIcons(int count) {
        headIconContainer.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(this);
            icon.setImageResource(R.drawable.invite_prize_head);
            headIconContainer.addView(icon, getResources().getDimensionPixelOffset(R.dimen.dp_64), getResources().getDimensionPixelOffset(R.dimen.dp_44));
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_inviteprize;
    }

    @Override
    protected void onToolbarRightClick(View v) {
        if (prizeBean == null) {
            ToastUtil.show("暂无活动规则");
        } else {
            DialogHelper.showInviteRuleDialog(this, prizeBean.getTxt());
        }
    }

    @Override
    public void showLoading() {
        // The base class setup runs before the views are looked up and the adapter is attached.
        super.showLoading();
        setupToolbar("邀请有奖", true, 2, "活动规则");

        rootLayout = (LinearLayout) findViewById(R.id.root_view);
        inviteNowTv = (TextView) findViewById(R.id.now_invite_tv);
        timeTv = (TextView) findViewById(R.id.invite_prize_time_tv);
        topBgImage = (ImageView) findViewById(R.id.top_bg_iv);
        progressTv = (TextView) findViewById(R.id.invite_jindu_tv);
        progressLayout = (LinearLayout) findViewById(R.id.inviteprize_progress_ll);
        headIconContainer = (LinearLayout) findViewById(R.id.horizontal_ll);
        headScrollView = (HorizontalScrollView) findViewById(R.id.finish_task_miss_sView);
        headUnderLine = findViewById(R.id.user_head_under_line);
        missView = findViewById(R.id.finish_task_miss_view);
        recyclerView = (Pulltorefresh_RecycleView) findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is bound to userList, so onSuccess changes that list in place and then
        // notifies.
        prizeAdapter = new InvitePrizeAdapter(this, userList);
        recyclerView.setAdapter(prizeAdapter);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRetry() {
        // Retry reloads the current page and leaves both flags as they were.
        loadInvitePrize();
    }

    @Override
    public void onRefresh() {
        // A refresh goes back to page 1 so onSuccess clears userList before adding.
        currentPage = 1;
        isRefresh = true;
        isLoadMore = false;
        loadInvitePrize();
    }


    @Override
    public void onLoadMore() {
        // The page advances before the request, and onSuccess appends the new users.
        currentPage++;
        isRefresh = false;
        isLoadMore = true;
        loadInvitePrize();
    }

    // This sends the invite-prize request for currentPage. All of the UI state
    // is applied in onSuccess.
    private void loadInvitePrize() {
        // When offline, only the no-data view is shown and no request is sent.
        if (!NetworkUtils.isNetServiceValid()) {
            showNoData(R.drawable.wangluobuwending, "网络不稳定~", R.dimen.dp_40);
        } else {
            RequestParams params = new RequestParams();
            params.addParam("user_token", params.getUserToken()).
                    addParam("device_id", AppConstants.ItemConstants.storagePath).
                    addParam("stime", RequestParams.getServerTime()).
                    addParam("page", currentPage);
            // 获取邀请有奖接口
            addSubscription(ApiClient.getInstance().getInvitePrize(params.toParamString(), new LoadingSubscriber<InvitePrizeBean>(this, "数据加载中...") {
                @Override
                public void onSuccess(InvitePrizeBean invitePrizeBean) {
                    // The root layout is made visible on every successful response.
                    rootLayout.setVisibility(View.VISIBLE);
                    prizeBean = invitePrizeBean;
                    // The button text comes from the server, but status 0 overrides it a few lines
                    // below.
                    inviteNowTv.setText(prizeBean.getBut_txt());
                    inviteNowTv.setOnClickListener(InvitePrizeActivity.this);
                    // 活动状态
                    switch (prizeBean.getActiveStatus()) {
                        // Status 0: the header is laid out, pulling is disabled in both directions
                        // and userList is left unchanged.
                        case 0:
                            timeTv.setVisibility(View.VISIBLE);
                            timeTv.setText(prizeBean.getActive_time());
                            // 活动未开始
                            topBgImage.setBackgroundResource(R.drawable.invite_hongbao);
                            progressLayout.setVisibility(View.VISIBLE);
                            missView.setVisibility(View.VISIBLE);
                            headUnderLine.setVisibility(View.VISIBLE);
                            headScrollView.setVisibility(View.VISIBLE);
                            inviteNowTv.setBackgroundResource(R.drawable.invite_prize_btn_overbg);
                            inviteNowTv.setText("活动未开始");
                            recyclerView.setCanPullDown(false);
                            recyclerView.setCanUp(false);
                            showHeadIcons(prizeBean.getNeed_num());
                            progressTv.setText(prizeBean.getCurrent_num() + "/" + prizeBean.getTotal_num());
                            break;
                        case 1:
                            //活动进行中
                            timeTv.setVisibility(View.VISIBLE);
                            timeTv.setText(prizeBean.getActive_time());
                            // Reaching the target hides the head-icon row and switches the
                            // background. For example, 5/5 hides the row, while 3/5 shows need_num
                            // icons.
                            if (prizeBean.getCurrent_num() >= prizeBean.getTotal_num()) {
                                headScrollView.setVisibility(View.GONE);
                                missView.setVisibility(View.GONE);
                                topBgImage.setBackgroundResource(R.drawable.invite_hongbao_daozhang);
                            } else {
                                topBgImage.setBackgroundResource(R.drawable.invite_hongbao);
                                showHeadIcons(prizeBean.getNeed_num());
                            }
                            progressTv.setText(prizeBean.getCurrent_num() + "/" + prizeBean.getTotal_num());
                            // Refresh replaces the list, and load-more appends to it.
                            if (isRefresh) {
                                userList.clear();
                            }
                            userList.addAll(prizeBean.getUserList());
                            // Load-more stays enabled while is_page is true. The adapter is made
                            // selectable once no page remains.
                            recyclerView.setCanUp(prizeBean.isIs_page());
                            prizeAdapter.setSelectable(!prizeBean.isIs_page());
                            if (prizeAdapter != null) {
                                prizeAdapter.notifyDataSetChanged();
                            }
                            // Ends whichever indicator started this request.
                            if (isRefresh) {
                                refreshComplete();
                            } else if (isLoadMore) {
                                loadMoreComplete();
                            }
                            break;
                        case 2:
                            //活动已结束
                            timeTv.setVisibility(View.INVISIBLE);
                            topBgImage.setBackgroundResource(R.drawable.invite_hongbao);
                            if (prizeBean.getCurrent_num() >= prizeBean.getTotal_num()) {
                                headScrollView.setVisibility(View.GONE);
                                missView.setVisibility(View.GONE);
                                topBgImage.setBackgroundResource(R.drawable.invite_hongbao_daozhang);
                            } else {
                                topBgImage.setBackgroundResource(R.drawable.invite_hongbao);
                                showHeadIcons(prizeBean.getNeed_num());
                            }
                            progressTv.setText(prizeBean.getCurrent_num() + "/" + prizeBean.getTotal_num());
                            inviteNowTv.setBackgroundResource(R.drawable.invite_prize_btn_overbg);
                            if (isRefresh) {
                                userList.clear();
                            }
                            userList.addAll(prizeBean.getUserList());
                            recyclerView.setCanUp(prizeBean.isIs_page());
                            prizeAdapter.setSelectable(!prizeBean.isIs_page());
                            if (prizeAdapter != null) {
                                prizeAdapter.notifyDataSetChanged();
                            }
                            if (isRefresh) {
                                refreshComplete();
                            } else if (isLoadMore) {
                                loadMoreComplete();
                            }
                            break;
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    // Any failure shows the load-failed view, logs the code and message, and ends
                    // the pending refresh or load-more indicator.
                    showNoData(R.drawable.jiazaishibai, "加载失败~");
                    LogUtils.info(tag, "errcode:" + code + "    msg;" + msg);
                    if (isRefresh) {
                        refreshFailed();
                    } else if (isLoadMore) {
                        loadMoreFailed();
                    }
                }
            }));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        String msg = null;
        switch (v.getId()) {
            case R.id.now_invite_tv:
                // prizeBean is set here because the button's listener is attached only in
                // onSuccess, after prizeBean is assigned.
                switch (prizeBean.getActiveStatus()) {
                    case 0:
                        //活动未开始
                        msg = "活动即将开始，敬请期待";
                        break;
                    case 1:
                        //活动进行中
                        startActivity(new Intent(this, ShareInviteCodeActivity.class));
                        return;
                    case 2:
                        // 活动已结束
                        msg = "活动已结束";
                        break;
                    default:
                        // Any other status does nothing, so no toast is shown with a null message.
                        return;
                }
                ToastUtil.show(msg);
                break;
        }
    }
}
