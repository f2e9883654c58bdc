/*
 * DBFlow model carrying a row id and one keyword string.
 */
package cn.cydator.shenjiang.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SearchKeywordRecord extends BaseModel {

    public long recordId;

    public String keyword;

}
