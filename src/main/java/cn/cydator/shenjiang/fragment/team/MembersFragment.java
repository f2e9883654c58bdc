/*
 * Loads the user's team statistics once and draws them: member counts for seven layers in a
 * pyramid view and earnings for the same seven layers in a bar chart. On success it also posts an
 * UpdateMemberEvent on the default EventBus carrying the getTeam_num and getPrev_first_num values,
 * so other subscribers can update their counts. The two layer lists are fields that initView
 * creates and each response refills in place, so initView must run before a response arrives.
 * There is no refresh path; on failure a load-failed view is shown instead.
 */
package cn.cydator.shenjiang.fragment.team;

import android.view.View;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseFragment;
import cn.cydator.shenjiang.bean.MyTeamMembersBean;
import cn.cydator.shenjiang.bean.eventBus.UpdateMemberEvent;
import cn.cydator.shenjiang.config.AppConstants;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.view.MyBarChart;
import cn.cydator.shenjiang.widget.PyramidView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MembersFragment extends BaseFragment {
    private PyramidView pyramidView;
    private MyBarChart barChart;// 收益柱形图

    private MyTeamMembersBean teamBean;//我的团队成员信息
    /**
     * 各层会员
     */
    private List<Integer> layerNums;//各层会员数量
    private ArrayList<Float> layerMoney;//各层会员收益

    @Override
    public int getLayoutId() {
        return R.layout.fragment_members;
    }

    @Override
    public void initView() {
        pyramidView = (PyramidView) toolbarHelper.findView(R.id.pyramidview);
        barChart = (MyBarChart) toolbarHelper.findView(R.id.mybarchart_income);

        // The null checks keep the existing lists if initView runs again on the same instance,
        // rather than discarding values already shown.
        if (layerNums == null) {
            layerNums = new ArrayList<>();
        }

        if (layerMoney == null) {
            layerMoney = new ArrayList<>();
        }


    }

    @Override
    public void initData() {
        loadTeamMembers();
    }

    @Override
    public void initListener() {

    }

    /**
     * 请求团队各层数据
     */
    private void loadTeamMembers() {
        RequestParams params = new RequestParams();
        params

                .addParam("user_token", params.getUserToken())
                .addParam("device_id", AppConstants.ItemConstants.storagePath)
                .addParam("stime", RequestParams.getServerTime())
        ;
        // Each success replaces the entries with 7 fresh values, so a second load still passes 7
        // values to the views.
        addSubscription(ApiClient.getInstance().getTeamMembers(params.toParamString(), new LoadingSubscriber<MyTeamMembersBean>(this, "数据加载中...") {
            @Override
            public void onSuccess(MyTeamMembersBean data) {
                // Content is revealed only after data arrives; the failure path never makes it
                // visible.
                toolbarHelper.setVisibility(R.id.layout_content, View.VISIBLE);
                teamBean = data;
                //发送团队人数更新事件
                EventBus.getDefault().post(new UpdateMemberEvent(teamBean.getTeam_num(), teamBean.getPrev_first_num()));
                MyTeamMembersBean.Layer_numEntity layer_num = data.getLayer_num();
                // A missing layer_num block leaves the pyramid with its previous values; the
                // earnings block is checked on its own, so either can update without the other.
                if (layer_num != null) {
                    layerNums.clear();
                    // Order matters: index 0 holds the first layer and index 6 the seventh, and
                    // both views receive the lists in that order.
                    layerNums.add(Integer.valueOf(layer_num.getFirst_num()));
                    layerNums.add(Integer.valueOf(layer_num.getSecond_num()));
                    layerNums.add(Integer.valueOf(layer_num.getThird_num()));
                    layerNums.add(Integer.valueOf(layer_num.getForth_num()));
                    layerNums.add(Integer.valueOf(layer_num.getFifth_num()));
                    layerNums.add(Integer.valueOf(layer_num.getSixth_num()));
                    layerNums.add(Integer.valueOf(layer_num.getSeventh_num()));
                    // The pyramid gets an animated update, whereas the bar chart below is given
                    // its values directly.
                    pyramidView.setValuesAnimated(layerNums);
                }
                MyTeamMembersBean.Layer_moneyEntity layer_money = data.getLayer_money();
                if (layer_money != null) {
                    layerMoney.clear();
                    layerMoney.add(Float.valueOf(layer_money.getFirst_earnings()));
                    layerMoney.add(Float.valueOf(layer_money.getSecond_earnings()));
                    layerMoney.add(Float.valueOf(layer_money.getThird_earnings()));
                    layerMoney.add(Float.valueOf(layer_money.getForth_earnings()));
                    layerMoney.add(Float.valueOf(layer_money.getFifth_earnings()));
                    layerMoney.add(Float.valueOf(layer_money.getSixth_earnings()));
                    layerMoney.add(Float.valueOf(layer_money.getSeven_earnings()));
                    // The bar chart receives the same list object that is cleared and refilled on
                    // every later success.
                    barChart.setValues(layerMoney);
                }

            }

            @Override
            public void onFailure(String code, String msg) {
                showNoData(R.drawable.jiazaishibai, "加载失败~", R.dimen.dp_0);

            }
        }));
    }
}
