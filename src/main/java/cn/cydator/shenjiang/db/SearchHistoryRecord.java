/*
 * DBFlow model holding a row id and one search string.
 */
package cn.cydator.shenjiang.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SearchHistoryRecord extends BaseModel {

    public long recordId;

    public String searchContent;
}
