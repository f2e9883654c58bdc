/*
 * Shows a screen of four daily point tasks, all loaded in one request. onRetry fetches the task
 * data, bindTaskRows draws each row through bindTaskView, and each row's button goes through
 * onClick to onTaskAction. Depending on status 1, 2 or 3, onTaskAction opens a screen for doing
 * the task, claims the reward through receiveReward, or reports that it was already claimed. A
 * claim response replaces only that task's bean, redraws its row and posts the new point total on
 * EventBus, while a successful ShareResult event reloads every row.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BasePullToRrefreshActivity;
import cn.cydator.shenjiang.bean.check.IntegrationTask;
import cn.cydator.shenjiang.bean.eventBus.IntegralChangeEvent;
import cn.cydator.shenjiang.bean.eventBus.ShareResult;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.SystemUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 *功能描述：赚积分
 */
@Interceptors(value = LoginInterceptor.class)
public class IntegralTaskActivity extends BasePullToRrefreshActivity {
    /**
     * Null until the first successful load; onClick reads it when a row's button is pressed.
     */
    private IntegrationTask taskData;
    /**
     * Set only by pull-to-refresh, so the refresh completion callbacks run only on that path.
     */
    private boolean refreshing = false;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_integral_task;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        setupToolbar("积分任务", true, 0, "");

    }

    @Override
    public void hideLoading() {
        // Registration happens once, because EventBus rejects registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        onRetry();
    }

    /**
     * Left empty: all tasks arrive in one response, so there is no further page.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRetry() {
        // Unlike the other requests, this one also sends access_token along with user_token.
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("access_token", requestParams.getAccessToken())
                .addParam("user_token", requestParams.getUserToken());
        addSubscription(ApiClient.getInstance().getIntegralTask(requestParams.toParamString(),
                new LoadingSubscriber<IntegrationTask>(this, "数据加载中...") {
                    @Override
                    public void onSuccess(IntegrationTask data) {
                        taskData = data;
                        // Rebinds all four task rows from the fresh data.
                        bindTaskRows();
                        // The flag is cleared here so that a later retry or ShareResult reload
                        // does not signal refresh completion again.
                        if (refreshing) {
                            refreshComplete();
                            refreshing = false;
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // The failure view is shown on every failed load, and refreshFailed is
                        // added when a pull refresh started it.
                        showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40);
                        if (refreshing) {
                            refreshFailed();
                            refreshing = false;
                        }
                    }
                }));
    }

    private void bindTaskRows() {
        contentHelper.setVisibility(R.id.ll_content, View.VISIBLE);
        noDataView.setVisibility(View.GONE);

        // The last text argument is the button label used while a task has status 1: the share and
        // order rows use one label and the goods and invite rows another.
        bindTaskView(R.id.rl_share_task, R.id.tv_share_task_reward, R.id.tv_share_task_complete_result,
                R.id.tv_title_share_task, R.id.btn_share_task_next,"未完成",
                taskData.getMrfx());
        bindTaskView(R.id.rl_goods_task, R.id.tv_goods_task_reward, R.id.tv_goods_task_complete_result,
                R.id.tv_title_goods_task, R.id.btn_goods_task_next,"去完成",
                taskData.getMrll());
        bindTaskView(R.id.rl_order_task, R.id.tv_order_task_reward, R.id.tv_order_task_complete_result,
                R.id.tv_title_order_task, R.id.btn_order_task_next,"未完成",
                taskData.getMrsd());
        bindTaskView(R.id.rl_invite_task, R.id.tv_invite_task_reward, R.id.tv_invite_task_complete_result,
                R.id.tv_title_invite_task, R.id.btn_invite_task_next, "去完成",
                taskData.getMryq());
    }

    private void bindTaskView(int containerId, int getIntegrationId, int textId, int titleId, int buttonId, String statusDefaultText,IntegrationTask.TaskBean taskBean) {
        // A missing task bean hides its whole row, and the rest of the method is skipped.
        if(taskBean == null){//任务为空，隐藏任务
            contentHelper.setVisibility(containerId,View.GONE);
            return;
        }

        // Builds text such as 完成3/5 and colours the character at index 2, the first digit of the
        // finished count, which is the 3 in that example.
        SpannableStringBuilder params = new SpannableStringBuilder("完成" + taskBean.getFinish_num() + "/" + taskBean.getTotal_num());
        params.setSpan(new ForegroundColorSpan(SystemUtils.getColor2(R.color.discount_price_color)), 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentHelper.setVisibility(containerId,View.VISIBLE)
                .setText(getIntegrationId,"+"+taskBean.getJifen())
                .setText(textId,params)
                .setText(titleId, taskBean.getTitle());
        // Status 1 keeps the share and order buttons' current background and gives the other two
        // an outlined one, status 2 shows a filled claim button, and status 3 shows a grey claimed
        // button. Any other status leaves the button as it was.
        switch (taskBean.getStatus()){
            case 1://未完成
                if(buttonId == R.id.btn_share_task_next|| buttonId == R.id.btn_order_task_next){
                    contentHelper.setButtonText(buttonId, statusDefaultText)
                .setTextColor(buttonId, R.color.theme);
                }else{
                    contentHelper.setBackgroundResource(buttonId, R.drawable.yuanjiao_theme_radius4)
                            .setButtonText(buttonId, statusDefaultText)
                            .setTextColor(buttonId, R.color.theme);
                }

                break;
            case 2://已完成
                contentHelper.setBackgroundResource(buttonId, R.drawable.yuanjiao_filled_theme_radius4)
                        .setButtonText(buttonId, "领取")
                        .setTextColor(buttonId, R.color.white);
                break;
            case 3://已领取
                contentHelper.setBackgroundResource(buttonId, R.drawable.yuanjiao_black99_radius4)
                        .setButtonText(buttonId, "已领取")
                        .setTextColor(buttonId, R.color.black99);
                break;
        }
        // The click listener is set again on each bind, so every drawn row stays clickable.
        contentHelper.setOnClickListener2(buttonId,this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_share_task_next:
                onTaskAction(taskData.getMrfx().getTitle(),taskData.getMrfx().getStatus(),taskData.getMrfx().getTask_type(),0);
                break;
            case R.id.btn_goods_task_next:
                onTaskAction(taskData.getMrll().getTitle(),taskData.getMrll().getStatus(),taskData.getMrll().getTask_type(),1);
                break;
            case R.id.btn_order_task_next:
                // Pressing the order row's button while its task is unfinished does nothing, so
                // positions 0, 1 and 3 are the only ones that reach the screen-opening branch of
                // onTaskAction.
                if(taskData.getMrsd().getStatus()==1){//未完成不点了
                    return;
                }
                onTaskAction(taskData.getMrsd().getTitle(),taskData.getMrsd().getStatus(),taskData.getMrsd().getTask_type(),2);
                break;
            case R.id.btn_invite_task_next:
                onTaskAction(taskData.getMryq().getTitle(),taskData.getMryq().getStatus(),taskData.getMryq().getTask_type(),3);
                break;
        }
    }

    /**
     * 点击任务
     * @param position 0-分享 1-浏览 2-下单 3-邀请
     */
    private void onTaskAction(String title,int status,String taskType,int position){
        // Status 1 opens a screen for the task, 2 claims the reward and 3 shows a toast; any other
        // status is ignored.
        switch (status){
            case 1://未完成，查看
                // The default label placed before case 3 does not change matching: position 3
                // still opens the invite-code screen, and positions 1 and 2 open WatchActivity.
                switch (position){
                    case 0:
                        CommonActivity.start(this, 4);
                        break;
                    default:
                        WatchActivity.start(this);
                        break;
                    case 3:
                        startActivity(new Intent(this,ShareInviteCodeActivity.class));
                        break;
                }
                break;
            case 2://已完成，领取奖励
                receiveReward(taskType,position);
                break;
            case 3://已领取
                ToastUtil.show("您已经领取过"+title+"的奖励啦！");
                break;
        }
    }

    /**
     * 领取积分奖励
     */
    private void receiveReward(String taskType, final int itemIndex) {
        RequestParams requestParams = new RequestParams();
        requestParams.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("task_type", taskType)
                .addParam("user_token", requestParams.getUserToken());
        addSubscription(ApiClient.getInstance().receiveTaskReward(requestParams.toParamString(),
                new LoadingSubscriber<IntegrationTask.TaskBean>(this, "获取领取奖励...", true) {
                    @Override
                    public void onSuccess(IntegrationTask.TaskBean data) {
                        // A null claim response leaves the points and the rows unchanged.
                        if(data == null){
                            return;
                        }
                        //更新用户积分
                        EventBus.getDefault().post(new IntegralChangeEvent(data.getTotal_jifen()));
                        // Each case puts only its own returned bean into taskData and redraws that
                        // row, leaving the other rows as they were drawn.
                        switch (itemIndex){
                            case 0://分享赚
                                taskData.setMrfx(data);
                                bindTaskView(R.id.rl_share_task, R.id.tv_share_task_reward, R.id.tv_share_task_complete_result,
                                        R.id.tv_title_share_task, R.id.btn_share_task_next,"去完成",
                                        taskData.getMrfx());
                                break;
                            case 1://逛商品
                                taskData.setMrll(data);
                                bindTaskView(R.id.rl_goods_task, R.id.tv_goods_task_reward, R.id.tv_goods_task_complete_result,
                                        R.id.tv_title_goods_task, R.id.btn_goods_task_next,"进行中",
                                        taskData.getMrll());
                                break;
                            case 2:
                                taskData.setMrsd(data);
                                bindTaskView(R.id.rl_order_task, R.id.tv_order_task_reward, R.id.tv_order_task_complete_result,
                                        R.id.tv_title_order_task, R.id.btn_order_task_next,"未完成",
                                        taskData.getMrsd());
                                break;
                            case 3://邀请好友
                                taskData.setMryq(data);
                                bindTaskView(R.id.rl_invite_task, R.id.tv_invite_task_reward, R.id.tv_invite_task_complete_result,
                                        R.id.tv_title_invite_task, R.id.btn_invite_task_next, "去完成",
                                        taskData.getMryq());
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Matches the registration made in hideLoading.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserAccountInfo(ShareResult event) {
        // A successful share reloads all rows without signalling refresh completion; unsuccessful
        // results are ignored.
        if(event.isSuccess()) {
            onRetry();
        }
    }

}
