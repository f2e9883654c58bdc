/*
 * Feeds an ExpandableListView two fixed rule sections, each with one child. Group rows show the
 * section titles through a holder cached in the view tag. Child rows inflate a ready-made rule
 * layout chosen by the group index, so the child strings are never displayed. Because the arrays
 * never change, observer registration and the expand and collapse callbacks do nothing.
 */
package cn.cydator.shenjiang.adapter;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import cn.cydator.shenjiang.R;

/**
 * 规则ExpandableListView 的adapter
 */

public class RuleAdapter implements ExpandableListAdapter {
    /**
     * Group order matters: index 0 gets hongbao_rule_layout as its child, and every other index
     * gets quan_rule_layout.
     */
    private String[] groupTitles = {"红包使用规则", "卡券使用规则"};
    /**
     * One string per group, so getChildrenCount returns 1 for both. These strings are reached only
     * through getChild.
     */
    private String[][] childTitles = {new String[]{"文档编辑"}, {"表格编辑"}};

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getGroupCount() {

        return groupTitles.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An index outside 0 to 1 throws ArrayIndexOutOfBoundsException. This relies on the list
        // asking only for groups within getGroupCount.
        return childTitles[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childTitles[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids equal positions, which stay stable because the arrays are fixed, so hasStableIds can
        // return true.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder = null;
        // A new view is inflated only when none is offered for reuse. A reused view gets its
        // TextView from the tag instead of another findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.group_layout, parent, false);
            groupHolder = new GroupHolder();
            groupHolder.titleView = (TextView) convertView.findViewById(R.id.myGroup);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        groupHolder.titleView.setText(groupTitles[groupPosition]);
        return convertView;
    }




    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is ignored, and a fresh rule layout is inflated on every call, based only on
        // groupPosition.
        View rootView = null;
        if (groupPosition==0){
            rootView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.hongbao_rule_layout,parent,false);
        }else {
            rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quan_rule_layout,parent,false);
        }

        return rootView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Always false, which matches the two fixed groups.
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    /**
     * Caches the group title view in each group row's tag so getGroupView can rebind without a
     * lookup.
     */
    static class GroupHolder {
        TextView titleView;
    }
}
