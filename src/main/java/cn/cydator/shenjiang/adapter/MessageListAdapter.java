/*
 * Fills message-list rows through CommonAdapter, using the layout id supplied by the caller. That
 * layout must contain tv_title, tv_time and tv_content, which convert fills from each DataListBean
 * through chained setText calls.
 */
package cn.cydator.shenjiang.adapter;

import android.content.Context;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.base.CommonAdapter;
import cn.cydator.shenjiang.base.CommonViewHolder;
import cn.cydator.shenjiang.bean.MessageListData;

import java.util.List;

public class MessageListAdapter extends CommonAdapter<MessageListData.DataListBean> {
    public MessageListAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(CommonViewHolder holder, int position, MessageListData.DataListBean item) {
        holder.setText(R.id.tv_title, item.getTitle())
        .setText(R.id.tv_time, item.getAddtime())
        .setText(R.id.tv_content, item.getContent());
    }
}
