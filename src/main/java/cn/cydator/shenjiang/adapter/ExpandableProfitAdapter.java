/*
 * Presents two lists of ArticleCatBase groups as one expandable list, with the top list first and
 * the bottom list after it, and leaves the filling of each row to a subclass through bindGroupView
 * and bindChildView. Every group position is split by topGroups.size(): lower positions read
 * topGroups directly, and the rest read bottomGroups shifted down by that size. Group and child
 * views come from CommonViewHolder using a layout picked by that split, and are then handed with
 * their data to the abstract bind methods. A group's children come from the group object's
 * getChildData and getItem.
 */
package cn.cydator.shenjiang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.cydator.shenjiang.base.ArticleCatBase;
import cn.cydator.shenjiang.base.CommonViewHolder;
import cn.cydator.shenjiang.utils.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * - ExpandableListAdapter简单封装
 * <p>
 * -  类型：   真正类型(通过getGroupType(groupPosition)获得) / 视图类型 (通过CommonViewHolder.get()方法中传入的子项布局id获得)
 * -
 * -  假设有 topDatas，bottomDatas这样的一组数据，
 * -  则通过getDataAt(int groupPosition)来获取分组数据
 */

public abstract class ExpandableProfitAdapter<T extends ArticleCatBase, R extends ArticleCatBase>
        extends BaseExpandableListAdapter {

    private List<T> bottomGroups = new ArrayList<>();
    private List<R> topGroups = new ArrayList<>();
    private Context context;
    private final int groupLayout = cn.cydator.shenjiang.R.layout.item_expand_group_monthly_profit;
    /**
     * The alternate ids name the same resources as the primary ones, so group types 0 and 1
     * inflate identical layouts.
     */
    private final int groupLayoutAlt = cn.cydator.shenjiang.R.layout.item_expand_group_monthly_profit;
    private final int childLayout = cn.cydator.shenjiang.R.layout.item_expand_child_monthly_profit;
    private final int childLayoutAlt = cn.cydator.shenjiang.R.layout.item_expand_child_monthly_profit;


    /**
     * Keeps the caller's lists rather than copying them, so both must be non-null (getGroupCount
     * calls size on each), and later changes to them show once the list is refreshed.
     */
    public ExpandableProfitAdapter(Context context, List topGroups, List bottomGroups) {
        this.context = context;
        this.bottomGroups = bottomGroups;
        this.topGroups = topGroups;
    }

    /**
     * Example: with 3 top and 2 bottom groups, position 1 gives topGroups.get(1) and position 4
     * gives bottomGroups.get(4 - 3), the second bottom group.
     */
    public ArticleCatBase getDataAt(int groupPosition) {
        if (getGroupType(groupPosition) == 0) return topGroups.get(groupPosition);
        else return bottomGroups.get(groupPosition - topGroups.size());
    }

    public abstract void bindChildView(CommonViewHolder holder, int groupPosition, int chilePosition, boolean is, Object childData);

    public abstract void bindGroupView(CommonViewHolder holder, int groupPosition, boolean isExpanded, Object groupData);

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (getGroupType(groupPosition) == 0) {
            return topGroups.get(groupPosition).getItem(childPosition);
        } else {
            return bottomGroups.get(groupPosition - topGroups.size()).getItem(childPosition);
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Uses the same split as getGroupType, so every child shares its group's type; the value
        // must stay below getChildTypeCount.
        if (groupPosition < topGroups.size()) return 0;
        else return 1;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        int groupType = getGroupType(groupPosition);
        int parmaresId;
        if (groupType == 0) parmaresId = childLayout;
        else parmaresId = childLayoutAlt;
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, parmaresId, groupPosition);
        ((TextView) holder.getView(cn.cydator.shenjiang.R.id.tv_jifenbao_title)).setText(RequestParams.getCoinName());
        bindChildView(holder, groupPosition, childPosition, isLastChild, getChild(groupPosition, childPosition));
        return holder.getConvertView();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (getGroupType(groupPosition) == 0)
            return topGroups.get(groupPosition).getChildData().size();
        else {
            return bottomGroups.get(groupPosition - topGroups.size()).getChildData().size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getDataAt(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Positions 0 to topGroups.size()-1 are top groups and the rest are bottom groups,
        // matching the offset in getDataAt.
        return topGroups.size() + bottomGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupType(int groupPosition) {
        if (groupPosition < topGroups.size()) return 0;
        else return 1;

    }

    @Override
    public int getGroupTypeCount() {
        // Must count both values getGroupType returns, 0 and 1.
        return 2;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        int groupType = getGroupType(groupPosition);
        int paramsId;
        if (groupType == 0) paramsId = groupLayout;
        else paramsId = groupLayoutAlt;
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, paramsId, groupPosition);
        bindGroupView(holder, groupPosition, isExpanded, getDataAt(groupPosition));
        return holder.getConvertView();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
