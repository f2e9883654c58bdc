/*
 * Shows a single message, with its title in the toolbar and its content in a scrollable text view,
 * both taken from the "bean" extra.
 */
package cn.cydator.shenjiang.activity;

import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.MessageListData;

public class MessageDetailActivity extends BaseActivity {

    private MessageListData.DataListBean detailBean;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void showLoading() {
        // The bean must be present in the intent; showLoading reads its title, and hideLoading
        // later reads its content.
        detailBean = (MessageListData.DataListBean) intent.getSerializableExtra("bean");
        setupToolbar(detailBean.getTitle(), true, 0, "");

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void hideLoading() {
        //设置文字可以滑动 否则 无法看完所有消息
        TextView textView = (TextView) contentHelper.findView(R.id.tv_content);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setText(detailBean.getContent());
    }
}
