/*
 * Shows the message center entries in a single-column list and fetches them from the server on
 * retry. A successful response replaces the list contents that the adapter reads. When the screen
 * is destroyed it posts a NewMessage event whose value is derived from the status of every loaded
 * entry.
 */
package cn.cydator.shenjiang.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.adapter.MessageAdapter;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.MessageCenter;
import cn.cydator.shenjiang.bean.eventBus.NewMessage;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息中心页面
 */
@Interceptors(value = LoginInterceptor.class)
public class MessageCenterActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    /**
     * The same list instance is shared with the adapter, so it is changed in place and never
     * reassigned.
     */
    private List<MessageCenter> messages = new ArrayList<>();

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    public void showLoading() {
        setupToolbar("消息中心", true, 0, "");
        initRecyclerView();


    }

    @Override
    public void onRetry() {
        // With no network the request is skipped and a "network unstable" placeholder is shown
        // instead.
        if (!NetworkUtils.isNetworkAvailable()) {
            showNoData(R.drawable.wangluobuwending, "网络不稳定~", R.dimen.dp_40);
            return;
        }
        RequestParams params = new RequestParams();
        params.addParam("user_token", params.getUserToken())
                .addParam("device_id", AppConstants.Device.deviceId).
                addParam("stime", RequestParams.getServerTime());

        // The request carries the user token, the device id and the server time, and it is
        // registered through addSubscription.
        addSubscription(ApiClient.getInstance().updateWithEncodedParam(params.toParamString(), new LoadingSubscriber<List<MessageCenter>>(this, "数据加载中...") {
            @Override
            public void onSuccess(List<MessageCenter> result) {
                // Clearing before addAll replaces the old entries rather than appending, so
                // repeated retries do not duplicate them.
                messages.clear();
                messages.addAll(result);
                hideNoData();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg) {
                showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40);
            }
        }));
    }

    @Override
    public void hideLoading() {

    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) contentHelper.findView(R.id.mRecyclerView);
        // A grid with a span count of 1 and vertical orientation lays items out as a plain
        // vertical list.
        GridLayoutManager manager = new GridLayoutManager(hostActivity, 1, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new MessageAdapter(hostActivity, messages);
        recyclerView.setAdapter(adapter);
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messages == null) return;
        // Adds up each entry's msg_status; the event carries 1 when the sum equals the entry count
        // and 0 otherwise. For example, three entries with statuses 1, 1, 1 sum to 3 and post 1,
        // while 1, 0, 1 sum to 2 and post 0. An empty list gives 0 == 0 and posts 1.
        int num = 0;
        for (int i = 0; i < messages.size(); i++) {
            num+= messages.get(i).getMsg_status();
        }
        EventBus.getDefault().post(new NewMessage(num == messages.size() ? 1 : 0));
    }
}
