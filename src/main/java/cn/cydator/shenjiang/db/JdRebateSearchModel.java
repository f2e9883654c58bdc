/*
 * Holds one stored entry as a numeric rowId and a text name, and toString prints both.
 */
package cn.cydator.shenjiang.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class JdRebateSearchModel extends BaseModel {

    public long rowId;

    public String name;

    @Override
    public String toString() {
        return "SearchJDRebateDBModel{" +
                "id=" + rowId +
                ", name='" + name + '\'' +
                '}';
    }
}
