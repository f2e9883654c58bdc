/*
 * Adapter for an ExpandableListView. Groups come from a list of ArticleCatBase, and each group's
 * childData gives its children. Both group and child rows reuse views through
 * CommonViewHolder.get, keyed by the group and child layout ids. Filling a row goes from
 * bindGroupView or bindChildView to convertGroup or convertChild, which subclasses override.
 */
package cn.cydator.shenjiang.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * 可展开列表的适配器: 分组为 ArticleCatBase, 其 childData 是展开后的子项;
 * 子类在 bindGroupView/bindChildView (或 convertGroup/convertChild) 里填充视图
 *
 * @param <C> 子项类型
 * @param <G> 分组类型
 */
public abstract class BaseListAdapter<C, G extends ArticleCatBase> extends BaseExpandableListAdapter {

    private Context context;
    /**
     * The list reference is kept as passed, so changes show up on the next notifyDataSetChanged.
     */
    private List<G> groups;
    private int groupLayoutId;
    private int childLayoutId;

    public BaseListAdapter(Context context, List<G> groups, int groupLayoutId, int childLayoutId) {
        this.context = context;
        this.groups = groups;
        this.groupLayoutId = groupLayoutId;
        this.childLayoutId = childLayoutId;
    }

    public G getItem(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as no groups.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of that group's childData.
        return getItem(groupPosition).getChildData().size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return getItem(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        // The cast is unchecked because G is bound to the raw ArticleCatBase, whose getItem
        // returns Object.
        return (C) getItem(groupPosition).getItem(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, matching hasStableIds false, so ids shift when the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows reuse a recycled view only when it was built for groupLayoutId. A child row
        // passed in is inflated again.
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, groupLayoutId, groupPosition);
        bindGroupView(holder, groupPosition, isExpanded, getGroup(groupPosition));
        return holder.getConvertView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, childLayoutId, childPosition);
        bindChildView(holder, groupPosition, childPosition, isLastChild, getChild(groupPosition, childPosition));
        return holder.getConvertView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returns true so that clicks on children reach the list's child click listener.
        return true;
    }

    /**
     * 填充分组视图
     */
    public void bindGroupView(CommonViewHolder holder, int groupPosition, boolean isExpanded, G group) {
        convertGroup(holder, groupPosition, isExpanded, group);
    }

    public void convertGroup(CommonViewHolder holder, int groupPosition, boolean isExpanded, G group) {
    }

    /**
     * 填充子项视图
     */
    public void bindChildView(CommonViewHolder holder, int groupPosition, int childPosition, boolean isLastChild, C child) {
        convertChild(holder, groupPosition, childPosition, isLastChild, child);
    }

    public void convertChild(CommonViewHolder holder, int groupPosition, int childPosition, boolean isLastChild, C child) {
    }
}
