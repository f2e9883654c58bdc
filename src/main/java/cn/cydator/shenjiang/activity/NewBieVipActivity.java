/*
 * Fetches the user's newcomer red-packet status from the API and redraws the page for one of five
 * server states. requestHongBao() sends is_receive as true only when fromType is 1. The success
 * callback picks the banner, texts and button label from is_get, and stores in action what the
 * button should do next. A tap either opens QuanActivity or sets fromType to 1 and sends the
 * request again, which is the claim step. The same callback joins the server's rule lines into the
 * rules text and picks the rules heading.
 */
package cn.cydator.shenjiang.activity;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.newbie.HongBaoBean;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.LogUtils;
import cn.cydator.shenjiang.utils.common.NetworkUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;

@Route(path = "/activity/new_award")
@Interceptors(value = LoginInterceptor.class)
public class NewBieVipActivity extends BaseActivity
{
	private TextView noHongBaoView;
	private TextView noticeView;
	private TextView amountView;
	private TextView timeView;
	private TextView useView;
	private TextView ruleTextView;
	private ScrollView rootScrollView;
	private TextView ruleTitleView;

	/**
	 * Read from the Intent extra and forced to 1 when claiming; only the value 1 makes is_receive
	 * true.
	 */
	private int fromType = 0;

	private ConstraintLayout topLayout;

	/**
	 * Starts at 0, which equals ACTION_CLAIM, so a tap before any response arrives sends a claim
	 * request.
	 */
	private int action;

	private final int ACTION_CLAIM = 0;
	private final int ACTION_USE = 1;

	@Override
	public int getContentLayoutId()
	{
		return R.layout.activity_newbievip;
	}

	@Override
	public void showLoading()
	{
		fromType = getIntent().getIntExtra("fromType", 0);
		setupToolbar("新人专享", true, 0, "");
		rootScrollView = (ScrollView) findViewById(R.id.newbie_root_view);
		topLayout = (ConstraintLayout) findViewById(R.id.top_cl);
		noticeView = (TextView) findViewById(R.id.notice_tv);
		amountView = (TextView) findViewById(R.id.jiner_tv);
		timeView = (TextView) findViewById(R.id.newbie_time_tv);
		useView = findViewById(R.id.linqu_newbie_use_tv);
		useView.setOnClickListener(this);
		noHongBaoView = findViewById(R.id.nohongbao_tv);
		ruleTitleView = findViewById(R.id.rule);
		ruleTextView = findViewById(R.id.newbie_rule_tv);
	}

	@Override
	public void onRetry()
	{
		// Retrying repeats the whole request with the current fromType; no view here calls
		// requestHongBao() on its own before this.
		requestHongBao();
	}

	@Override
	public void hideLoading()
	{

	}

	private void requestHongBao()
	{
		// Without a network the no-data view is shown and no request is sent, so action and the
		// views stay as they were.
		if (!NetworkUtils.isNetworkAvailable())
		{
			showNoData(R.drawable.wangluobuwending, "网络不稳定~", R.dimen.dp_40);
			return ;
		}
		RequestParams params = new RequestParams();
		params.addParam("user_token", params.getUserToken())
				.addParam("device_id", AppConstants.ItemConstants.storagePath)
				.addParam("stime", RequestParams.getServerTime()).addParam("is_receive", fromType == 1);
		addSubscription(ApiClient.getInstance().requestNewbieHongBao(params.toParamString(), new LoadingSubscriber<HongBaoBean>(this, "数据加载中...")
		{
			@Override
			public void onSuccess(HongBaoBean bean)
			{

				rootScrollView.setVisibility(View.VISIBLE);
				// Only is_get values 0 to 4 are handled; any other value leaves the views and
				// action as they were before this response.
				switch (bean.getIs_get())
				{
					// State 0 shows the packet as already granted, so the button switches to using
					// it.
					case 0:
						topLayout.setBackgroundResource(R.drawable.hongbaodaozhang);
						noHongBaoView.setVisibility(View.GONE);
						noticeView.setVisibility(View.VISIBLE);
						noticeView.setText("恭喜您获得体验红包");
						amountView.setVisibility(View.VISIBLE);
						timeView.setVisibility(View.VISIBLE);
						if (bean.getEndtime() != null && bean.getEndtime().length() != 0)
						{
							// Keeps the first ten characters of the end time; a non-empty end time
							// shorter than ten characters would throw here.
							String time = bean.getEndtime().substring(0, 10);
							timeView.setText("满10元可用 "+ time + " 到期");
						}
						useView.setText("马上使用");
						action = ACTION_USE;
						break;
					// States 1, 2 and 3 share one layout and differ only in the message; each
					// sends the button to the coupon page.
					case 1:
						topLayout.setBackgroundResource(R.drawable.yilinghongbao);
						noHongBaoView.setVisibility(View.VISIBLE);
						noHongBaoView.setText("您已领取过啦，不能再多了哦");
						noticeView.setVisibility(View.INVISIBLE);
						amountView.setVisibility(View.INVISIBLE);
						timeView.setVisibility(View.INVISIBLE);
						useView.setText("去卡券红包查看");
						action = ACTION_USE;
						break;
					case 2:
						topLayout.setBackgroundResource(R.drawable.yilinghongbao);
						noHongBaoView.setVisibility(View.VISIBLE);
						noHongBaoView.setText("您已不是新人,不能领取哦");
						noticeView.setVisibility(View.INVISIBLE);
						amountView.setVisibility(View.INVISIBLE);
						timeView.setVisibility(View.INVISIBLE);
						useView.setText("去卡券红包查看");
						action = ACTION_USE;
						break;
					case 3:
						topLayout.setBackgroundResource(R.drawable.yilinghongbao);
						noHongBaoView.setVisibility(View.VISIBLE);
						noHongBaoView.setText("您来晚一步了，红包被抢光了");
						noticeView.setVisibility(View.INVISIBLE);
						amountView.setVisibility(View.INVISIBLE);
						timeView.setVisibility(View.INVISIBLE);
						useView.setText("去卡券红包查看");
						action = ACTION_USE;
						break;
					// State 4 shows the packet as still claimable; the button's next tap sends the
					// request again with fromType set to 1.
					case 4:
						topLayout.setBackgroundResource(R.drawable.hongbaodaozhang);
						noHongBaoView.setVisibility(View.GONE);
						noticeView.setVisibility(View.VISIBLE);
						noticeView.setText("恭喜您获得体验红包");
						amountView.setVisibility(View.VISIBLE);
						timeView.setVisibility(View.VISIBLE);
						if (bean.getEndtime() != null && bean.getEndtime().length() != 0)
						{
							String time = bean.getEndtime().substring(0, 10);
							timeView.setText("满10元可用 "+time + "到期");
						}
						useView.setText("马上领取");
						action = ACTION_CLAIM;
						break;
				}
				ArrayList<String> ruleList = bean.getText();
				// A missing rule list ends the callback here, so the rules heading below is not
				// updated either.
				if (ruleList == null)
					return ;
				String ruleStr = "";
				for (int i = 0; i < ruleList.size(); i++)
				{
					// Lines are joined with a newline between them and none after the last, e.g.
					// ["a","b","c"] becomes "a\nb\nc".
					ruleStr = i == ruleList.size() - 1 ? ruleStr + ruleList.get(i) : ruleStr + ruleList.get(i) + "\n";
				}
				RequestParams.setTextWithParagraphSpace(NewBieVipActivity.this, ruleTextView,
						ruleStr, 15, 3);

				// Unclaimed or just-granted states (4 and 0) get the activity-rules heading; the
				// others get the usage-rules heading.
				ruleTitleView.setText(bean.getIs_get() == 4 || bean.getIs_get() == 0 ? "活动规则" : "使用规范");

			}
			@Override
			public void onFailure(String code, String msg)
			{
				// Failure shows the load-failed view and logs the server code and message; action
				// keeps its previous value.
				showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_40);
				LogUtils.error(tag, "出错："+code + "    "+msg);

			}
		}));
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.linqu_newbie_use_tv:
				// ACTION_USE leaves this page for the coupon list, while ACTION_CLAIM stays here
				// and sends a new request.
				if (action == ACTION_USE)
				{
					startActivity(new Intent(this, QuanActivity.class));
				}
				else if (action == ACTION_CLAIM)
				{
					fromType = 1;
					requestHongBao();
				}
				break;
		}
	}


}
