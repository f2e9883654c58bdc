/*
 * Holds one group of an expandable list together with the child items that appear when the group
 * is expanded. BaseListAdapter reads the count and items through getChildData and getItem.
 */
package cn.cydator.shenjiang.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开列表的分组数据, 保存本组展开后显示的子项
 *
 * @param <T> 子项类型
 */
public class ArticleCatBase<T> {

    /**
     * 本组的子项, 首次展开前为空列表
     */
    private List<T> childData = new ArrayList<>();

    public List<T> getChildData() {
        return childData;
    }

    /**
     * Replaces the list reference itself. Later changes to the passed list show up here.
     */
    public void setChildData(List<T> childData) {
        this.childData = childData;
    }

    /**
     * Follows List.get, so a position outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public T getItem(int childPosition) {
        return childData.get(childPosition);
    }
}
