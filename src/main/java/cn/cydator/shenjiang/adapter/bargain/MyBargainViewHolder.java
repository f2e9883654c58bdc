/*
 * Holds the views of one bargain row and renders a bound good either as a live countdown with the
 * in-progress layout or as a finished state with the order or retry buttons. The list adapter
 * calls bindGood on bind and updateCountdown on each timer tick, and reads the good back through
 * getGood. Button clicks are forwarded to the fragment together with the holder's current adapter
 * position.
 */
package cn.cydator.shenjiang.adapter.bargain;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.bean.bargain.MyBargain;
import cn.cydator.shenjiang.fragment.bargain.MyBargainFragment;
import cn.cydator.shenjiang.utils.RequestParams;

public class MyBargainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView titleView;
    /**
     * 价格
     */
    private TextView priceView;
    /**
     * 描述
     */
    private TextView descView;
    /**
     * 砍价中布局
     */
    private RelativeLayout bargainingLayout;
    private CountdownView countdownView;
    /**
     * 查看订单按钮
     */
    private Button lookOrderButton;
    /**
     * 继续砍价按钮
     */
    private Button bargainButton;
    /**
     * 再来一次
     */
    private Button bargainAgainButton;

    private MyBargainFragment fragment;

    /**当前关联到Holder的商品*/
    private MyBargain.Good good;

    public MyBargainViewHolder(MyBargainFragment fragment, View itemView, int viewType) {
        super(itemView);
        this.fragment = fragment;
        // Footer and no-data rows skip the view lookup, so their view fields stay null; bindGood
        // and updateCountdown must only be called on type 0 rows.
        if (viewType == 0)
            bindViews(itemView);
    }

    private void bindViews(View root) {
        titleView = (TextView) root.findViewById(R.id.tv_title);
        priceView = (TextView) root.findViewById(R.id.tv_price);
        descView = (TextView) root.findViewById(R.id.tv_des);
        bargainingLayout = (RelativeLayout) root.findViewById(R.id.rl_bargaining);
        lookOrderButton = (Button) root.findViewById(R.id.btn_look_order);
        bargainButton = (Button) root.findViewById(R.id.btn_bargaining);
        bargainAgainButton = (Button) root.findViewById(R.id.btn_bargain_again);

        lookOrderButton.setOnClickListener(this);
        bargainButton.setOnClickListener(this);
        bargainAgainButton.setOnClickListener(this);
        countdownView = (CountdownView) root.findViewById(R.id.countdownview);
    }

    /**获取关联到Holder的Good*/
    public MyBargain.Good getGood() {
        return good;
    }

    /**更新倒计时*/
    public void updateCountdown(long now) {
        // Ended or unbound goods are not redrawn; the time shown is endTime minus the given now,
        // in milliseconds, so endTime 60000 with now 0 shows one minute.
        if (good == null || good.getCountdown() <= 0) return;
        countdownView.updateShow(good.getEndTime() - now);
    }

    /**绑定商品*/
    public void bindGood(MyBargain.Good good) {
        // The good is stored first because updateCountdown reads it; the first draw uses server
        // time, taken as seconds and scaled by 1000 to milliseconds, so the row shows a value
        // before the first timer tick.
        this.good = good;

        // 未到结束时间显示
        if (good.getCountdown() > 0) {
            // 立即更新一次倒计时
            updateCountdown(RequestParams.getServerTime() * 1000L);
            bargainingLayout.setVisibility(View.VISIBLE);
            lookOrderButton.setVisibility(View.INVISIBLE);
            bargainAgainButton.setVisibility(View.INVISIBLE);
            //已砍0.00元，还剩0.00元
            descView.setText("已砍0.00元，还剩0.00元");
        } else {
            // 停止不显示倒计时
            countdownView.allShowZero();
            bargainingLayout.setVisibility(View.INVISIBLE);
            // Finished rows pick one of the two end states from the parity of the adapter
            // position: even positions get the view-order button, odd ones the try-again button.
            boolean success = getAdapterPosition() % 2 == 0;
            if (success) {
                lookOrderButton.setVisibility(View.VISIBLE);
                bargainAgainButton.setVisibility(View.INVISIBLE);
                // 标记已成功，待发货
                descView.setText("已成功，待发货");
            } else {
                lookOrderButton.setVisibility(View.INVISIBLE);
                bargainAgainButton.setVisibility(View.VISIBLE);
                // 标记24已过期
                descView.setText("未在24小时内完成，砍价已过期");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each button passes getAdapterPosition, the row's current place in the adapter, so the
        // fragment can map the click back to its list.
        switch (v.getId()) {
            case R.id.btn_look_order:
                fragment.viewOrder(getAdapterPosition());
                break;
            case R.id.btn_bargaining:
                fragment.continueBargain(getAdapterPosition());
                break;
            case R.id.btn_bargain_again:
                fragment.bargainAgain(getAdapterPosition());
                break;
        }
    }
}
