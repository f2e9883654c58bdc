/*
 * Holds one row of the search table that SearchPDDRebateAdapter maps: an id and a name.
 */
package cn.cydator.shenjiang.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SearchPDDRebateModel extends BaseModel {

    public long id;

    public String name;

    @Override
    public String toString() {
        // Prints the id and the quoted name for logging.
        return "SearchPDDRebateDBModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
