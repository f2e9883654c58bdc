/*
 * Feeds a ListView the rule entries, each shown as an optional title over its content. getView
 * reuses a recycled row when it is given one, and keeps that row's TextViews in a RuleViewHolder
 * stored as the view tag. As a result, findViewById runs only when a row is first inflated.
 */
package cn.cydator.shenjiang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.bean.InviteFriendGetMonkeyBean;

import java.util.List;

public class RuleTextAdapter extends BaseAdapter {

    private Context context;
    private List<InviteFriendGetMonkeyBean.RuleTextBean> ruleTexts;


    public RuleTextAdapter(Context context, List<InviteFriendGetMonkeyBean.RuleTextBean> ruleTexts) {
        this.context = context;
        this.ruleTexts = ruleTexts;
    }

    @Override
    public int getCount() {
        return this.ruleTexts.size();
    }

    @Override
    public Object getItem(int i) {
        return ruleTexts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        RuleViewHolder ruleHolder = null;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout_ attributes are not applied and the
            // ListView gives the row default params.
            convertView = LayoutInflater.from(context).inflate(R.layout.dialog_invitefriendgetmonkey, null);
            ruleHolder = new RuleViewHolder();
            ruleHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            ruleHolder.contentView = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(ruleHolder);
        } else {
            ruleHolder = (RuleViewHolder) convertView.getTag();
        }
        ruleHolder.titleView.setText(ruleTexts.get(i).getTitle());
        // TextUtils.isEmpty treats a null title and an empty title alike, and both remove the
        // title view with GONE.
        ruleHolder.titleView.setVisibility(TextUtils.isEmpty(ruleTexts.get(i).getTitle()) ? View.GONE : View.VISIBLE);
        ruleHolder.contentView.setText(ruleTexts.get(i).getContent());
        return convertView;
    }

    /**
     * Holds a row's two TextViews so a reused row can find them through its tag.
     */
    class RuleViewHolder{
        TextView titleView;
        TextView contentView;
    }
}
