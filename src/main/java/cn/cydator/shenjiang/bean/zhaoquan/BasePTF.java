/*
 * Generic paged-list holder: hasNextPage starts false and dataList starts as an empty ArrayList,
 * and setDataList stores the given list reference, so later edits to that list show here.
 */
package cn.cydator.shenjiang.bean.zhaoquan;

import java.util.ArrayList;
import java.util.List;

public class BasePTF<T> {
    protected boolean hasNextPage = false;
    protected List<T> dataList = new ArrayList<>();

    public List<T> getDataList() {
        return dataList;
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
