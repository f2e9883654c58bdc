/*
 * Holds an id and a name field on a DBFlow BaseModel.
 */
package cn.cydator.shenjiang.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SearchTBRebateModel extends BaseModel {

    public long id;

    public String name;

    @Override
    public String toString() {
        // Prints the id and the quoted name under the label shown.
        return "SearchTBRebateDBModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
