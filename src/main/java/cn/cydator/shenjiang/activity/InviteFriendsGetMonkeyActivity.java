/*
 * Shows invite-commission figures, a daren ranking and a paged list of the user's own invites, all
 * filled from one paged request. showLoading looks up the views and hideLoading attaches listeners
 * and adapters to them, so showLoading has to run first. requestInviteData sends currentPage with
 * a page size of 10, and its onSuccess writes every figure on the screen. The isRefresh and
 * isLoadingMore flags decide whether the invite list is cleared or appended to, and a failed
 * next-page request moves currentPage back. Two tab labels switch between the ranking and the
 * invite list, and they also lock or unlock the outer scroll view.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.InviteFriendAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.base.BaseItemAdapter;
import cn.cydator.shenjiang.bean.InviteFriendGetMonkeyBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.recyclerview.RecyclerViewHolder;
import cn.cydator.shenjiang.utils.DialogHelper;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.NetworkUtils;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.view.InteceptFramelayout;
import cn.cydator.shenjiang.view.MScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友赚佣金
 */

@Interceptors({LoginInterceptor.class})
public class InviteFriendsGetMonkeyActivity extends BaseActivity {
    // Every place that changes this view's scrollability also sets interceptLayout's flag to the
    // opposite value (scrollable false goes with flag true), so the two must always change
    // together.
    private MScrollView scrollView;
    //scrollView拦截布局
    private InteceptFramelayout interceptLayout;

    // All of these are null until showLoading looks them up; hideLoading and onSuccess use them
    // directly.
    private TextView getMonkeyTv, lookIncomeTv, withdrawTv, directPercentTv, nextPercentTv, totalMonkeyTv, withdrawMonkeyTv, darenTv, myInviteTv, nextPageTv;
    private LinearLayout darenRoot, myInviteRoot;
    private RecyclerView darenRecyclerView;
    private RecyclerView contentRecyclerView;
    private BaseItemAdapter<InviteFriendGetMonkeyBean.InviteListBean> darenAdapter;
    private InviteFriendAdapter myInviteAdapter;
    // Replaced by the server's rule list on each successful response. It stays empty until then,
    // so the toolbar button shows a toast instead of the dialog.
    private List<InviteFriendGetMonkeyBean.RuleTextBean> ruleTexts = new ArrayList<>();
    //达人列表
    private List<InviteFriendGetMonkeyBean.InviteListBean> darenList = new ArrayList<>();
    // This list is shared with myInviteAdapter. A refresh clears it and each further page is
    // appended, so it holds every page loaded so far.
    private List<InviteFriendGetMonkeyBean.MyInviteListBean> myInviteList = new ArrayList<>();
    //页码
    private int currentPage = 1;
    // refreshData and loadNextPage set these flags before each request, and the response callbacks
    // read them to choose between clear and append, or to roll back.
    private boolean isRefresh = true;
    private boolean isLoadingMore = false;
    // Stays true until the daren adapter binds its first non-null item. While it is true, each
    // successful response replaces darenList; after that, later responses leave the ranking
    // unchanged.
    private boolean isFirstLoad = true;
    //总页码
    private int totalPage = 1;

    @Override
    public void onRetry() {
        // Retrying always restarts from page 1 in refresh mode rather than repeating the page that
        // failed.
        refreshData();
    }

    // Resets paging so the response replaces the invite list instead of appending to it.
    private void refreshData() {
        currentPage = 1;
        isRefresh = true;
        isLoadingMore = false;
        requestInviteData();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.avtivity_invite_friend_getmonkey;
    }

    @Override
    protected void onToolbarRightClick(View v) {
        // An empty rule list means no response has supplied rules yet, or the rules were empty.
        if (ruleTexts.size() == 0) {
            ToastUtil.show("暂无活动规则");
        } else {
            DialogHelper.showInviteMonkeyRuleDialog(this, ruleTexts);
        }
    }


    @Override
    public void showLoading() {
        setupToolbar("邀请好友赚佣金", true, 2, "活动规则");
        scrollView = (MScrollView) findViewById(R.id.MScrollView);
        // Scrolling starts locked, the same state that tapping the daren tab sets in onClick.
        scrollView.setScrollable(false);

        interceptLayout = (InteceptFramelayout) findViewById(R.id.inteceptFramelayout);
        //默认禁止scrollView滑动
        interceptLayout.setMyFlay(true);


        getMonkeyTv = (TextView) findViewById(R.id.invitefriend_getmonkey_tv);
        lookIncomeTv = (TextView) findViewById(R.id.invitefriend_lookShouYi_tv);
        withdrawTv = (TextView) findViewById(R.id.invitefriend_tixian_tv);
        directPercentTv = (TextView) findViewById(R.id.direct_precent_tv);
        nextPercentTv = (TextView) findViewById(R.id.next_precent_tv);
        totalMonkeyTv = (TextView) findViewById(R.id.leji_monkey_tv);
        withdrawMonkeyTv = (TextView) findViewById(R.id.tixian_monkey_tv);
        darenRecyclerView = (RecyclerView) findViewById(R.id.daren_rv);
        contentRecyclerView = (RecyclerView) findViewById(R.id.rv_content);
        darenTv = (TextView) findViewById(R.id.daren_tv);
        myInviteTv = (TextView) findViewById(R.id.myinvite_tv);
        darenRoot = (LinearLayout) findViewById(R.id.daren_root);
        myInviteRoot = (LinearLayout) findViewById(R.id.myinvite_root);
        nextPageTv = (TextView) findViewById(R.id.xiayiye_tv);

    }

    @Override
    public void hideLoading() {
        // Each of these clicks is handled in onClick. The next-page label gets its listener only
        // in onSuccess, once at least 10 invites are held.
        getMonkeyTv.setOnClickListener(this);
        lookIncomeTv.setOnClickListener(this);
        withdrawTv.setOnClickListener(this);
        darenTv.setOnClickListener(this);
        myInviteTv.setOnClickListener(this);
        //达人RC
        darenRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //达人适配器
        darenAdapter = new BaseItemAdapter<InviteFriendGetMonkeyBean.InviteListBean>(this, R.layout.daren_item, darenList) {
            @Override
            public void fillItem(RecyclerViewHolder holder, InviteFriendGetMonkeyBean.InviteListBean inviteListBean) {
                if (inviteListBean != null) {
                    int itemPosition = holder.getAdapterPosition();
                    TextView paiming_tv = (TextView) holder.getView(R.id.paiming_tv);
                    // Positions 0, 1 and 2, the first three rows, get the highlight colour for the
                    // rank number.
                    if (itemPosition <= 2) {
                        paiming_tv.setTextColor(getResources().getColor(R.color.discount_price_color));
                    }
                    // The rank text comes from the bean's index, not from the row position.
                    paiming_tv.setText(inviteListBean.getIndex() + "");
                    TextView phoneTv = (TextView) holder.getView(R.id.phone_tv);
                    phoneTv.setText(inviteListBean.getNickname());
                    TextView personNumTv = (TextView) holder.getView(R.id.num_tv);
                    personNumTv.setText(inviteListBean.getInvite_num() + "");
                    TextView monkeTv = (TextView) holder.getView(R.id.monkey_tv);
                    monkeTv.setText(inviteListBean.getMoney());

                    //内容
                    LinearLayout view = (LinearLayout) holder.getView(R.id.root_view);
                    // Odd positions (1, 3, 5…) get the tinted background, so the rows alternate in
                    // colour.
                    if (itemPosition % 2 != 0) {
                        view.setBackgroundResource(R.color.invite_friend_dengji_bg);
                    }
                    // Binding any item ends the first-load phase, so later responses stop
                    // rewriting darenList.
                    isFirstLoad = false;
                }

            }
        };
        darenRecyclerView.setAdapter(darenAdapter);
        //我的邀请
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Shares myInviteList, which onSuccess clears or appends to before notifying.
        myInviteAdapter = new InviteFriendAdapter(this, myInviteList);
        contentRecyclerView.setAdapter(myInviteAdapter);

    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, and then the ids below are handled here.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.invitefriend_getmonkey_tv:
                //我要去赚钱
                intent = new Intent(this, ShareInviteCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.invitefriend_lookShouYi_tv:
                intent = new Intent(this, TuiguangActivity.class);
                startActivity(intent);
                break;
            case R.id.invitefriend_tixian_tv:
                intent = new Intent(this, WalletActivity.class);
                startActivity(intent);
                break;
            case R.id.daren_tv:
                // The daren tab shows the ranking, hides the invite list, swaps the two tab styles
                // and always locks scrolling.
                darenRoot.setVisibility(View.VISIBLE);
                myInviteRoot.setVisibility(View.GONE);
                darenTv.setTextColor(getResources().getColor(R.color.white));
                darenTv.setBackgroundResource(R.drawable.yaoqinjilu_circular_press);
                myInviteTv.setTextColor(getResources().getColor(R.color.theme));
                myInviteTv.setBackgroundResource(R.drawable.yaoqinjilu_circular_unpress);
                //禁止scrollView滑动
                scrollView.setScrollable(false);
                interceptLayout.setMyFlay(true);

                break;
            case R.id.myinvite_tv:
                darenRoot.setVisibility(View.GONE);
                myInviteRoot.setVisibility(View.VISIBLE);
                darenTv.setTextColor(getResources().getColor(R.color.theme));
                darenTv.setBackgroundResource(R.drawable.yaoqinjilu_circular_unpress);
                myInviteTv.setTextColor(getResources().getColor(R.color.white));
                myInviteTv.setBackgroundResource(R.drawable.yaoqinjilu_circular_press_roght);

                // totalPage comes from the last successful response. For example, total_page 3
                // unlocks scrolling, while 1, including the initial value before any response,
                // keeps it locked.
                if (totalPage > 1) {
                    //允许scrollView滑动
                    scrollView.setScrollable(true);
                    interceptLayout.setMyFlay(false);

                } else {
                    //禁止scrollView滑动
                    scrollView.setScrollable(false);
                    interceptLayout.setMyFlay(true);
                }
                break;
            case R.id.xiayiye_tv:
                loadNextPage();
                break;
        }
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // The footer flag is set in onSuccess from is_page. When it is showing there is no further
        // page, so no request is sent.
        if (myInviteAdapter.isShowFooter()) {
            ToastUtil.show("没有更多了，快去邀请好友吧");
        } else {
            // The page number advances before the request. onFailure moves it back when
            // isLoadingMore is set.
            currentPage++;
            isRefresh = false;
            isLoadingMore = true;
            requestInviteData();
        }
    }

    /**
     * 网络请求 pagesize = 10
     */
    private void requestInviteData() {
        // When offline, the no-data view is shown and no request is made.
        if (!NetworkUtils.isNetServiceValid()) {
            showNoData(R.drawable.wangluobuwending, "网络不稳定~", R.dimen.dp_40);
        } else {
            // Each request carries the server time, device id, user token, the current page and a
            // fixed page size of 10.
            RequestParams params = new RequestParams();
            params.addParam("stime", RequestParams.getServerTime()).
                    addParam("device_id", AppConstants.ItemConstants.storagePath).
                    addParam("user_token", params.getUserToken()).
                    addParam("page", currentPage).
                    addParam("pagesize", 10);
            // LoadingSubscriber is given the loading text, and addSubscription registers the call
            // with the activity.
            addSubscription(ApiClient.getInstance().getInviteFriendsMonkey(params.toParamString(), new LoadingSubscriber<InviteFriendGetMonkeyBean>(this, "数据加载中...") {
                @Override
                public void onSuccess(InviteFriendGetMonkeyBean inviteFriendGetMonkeyBean) {
                    //设置对应在View上
                    //总页码
                    totalPage = inviteFriendGetMonkeyBean.getTotal_page();
                    //上面提成
                    String directRate = String.valueOf(inviteFriendGetMonkeyBean.getDirect_user_bl());
                    // The indirect rate arrives as a string, while the direct rate goes through
                    // String.valueOf.
                    String indirectRate = inviteFriendGetMonkeyBean.getIndirect_user_bl();
                    SpannableStringBuilder builder = new SpannableStringBuilder("每单可赚" + directRate + "佣金");
                    // The span starts at index 4, right after the four-character prefix
                    // "每单可赚". It colours the whole rate. For example,
                    // "5%" gives "每单可赚5%佣金", and the span covers "5%".
                    ForegroundColorSpan rateSpan = new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color));
                    builder.setSpan(rateSpan, 4, 4 + directRate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    directPercentTv.setText(builder);
                    // This swaps the direct rate for the indirect rate and reuses the
                    // builder for the second line, moving the span onto the new rate.
                    builder.replace(4, 4 + directRate.length(), indirectRate);
                    builder.setSpan(rateSpan, 4, 4 + indirectRate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nextPercentTv.setText(builder);
                    //累计金额
                    totalMonkeyTv.setText(inviteFriendGetMonkeyBean.getLeiji_money() + "元");
                    //累计提现
                    withdrawMonkeyTv.setText(inviteFriendGetMonkeyBean.getWithdraw_money() + "元");
                    //获得规则
                    ruleTexts = inviteFriendGetMonkeyBean.getRule_text();
                    //达人排行榜
                    List<InviteFriendGetMonkeyBean.InviteListBean> inviteList;
                    // Only the first-load phase rebuilds the ranking; see isFirstLoad.
                    if (isFirstLoad) {
                        inviteList = inviteFriendGetMonkeyBean.getInviteList();
                        darenList.clear();
                        darenList.addAll(inviteList);
                        if (darenAdapter != null) {
                            darenAdapter.notifyDataSetChanged();
                        }
                    }
                    //我的邀请
                    List<InviteFriendGetMonkeyBean.MyInviteListBean> myInviteList;
                    // On refresh the held invites are cleared before the new page is added. For
                    // example, page 1 with 10 invites followed by page 2 with 4 leaves 14 in the
                    // list.
                    if (isRefresh) {
                        InviteFriendsGetMonkeyActivity.this.myInviteList.clear();
                    }
                    myInviteList = inviteFriendGetMonkeyBean.getMyInviteList();
                    InviteFriendsGetMonkeyActivity.this.myInviteList.addAll(myInviteList);
                    // The count is the total held, not the size of this page. For example, 7 hides
                    // the next-page label, and 10 or more gives it a click listener.
                    if (InviteFriendsGetMonkeyActivity.this.myInviteList.size() < 10) {
                        nextPageTv.setVisibility(View.INVISIBLE);
                    } else {
                        nextPageTv.setOnClickListener(InviteFriendsGetMonkeyActivity.this);
                    }
                    // The footer shows when is_page is false, meaning no further page.
                    // loadNextPage reads this to stop paging.
                    myInviteAdapter.setShowFooter(!inviteFriendGetMonkeyBean.isIs_page());
                    if (myInviteAdapter != null) {
                        myInviteAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    // Only a next-page request is rolled back. For example, if page 2 fails,
                    // currentPage returns to 1, so the next tap requests page 2 again.
                    if (isLoadingMore) {
                        currentPage--;
                        isLoadingMore = false;
                    }
                }
            }));
        }
    }
}
