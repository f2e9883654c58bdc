/*
 * Row holder for SearchOrderHistoryAdapter: the key and the searched text.
 */
package cn.cydator.shenjiang.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SearchOrderHistoryModel extends BaseModel {
    
    public long id;
    
    public String searchContent;
}
