/*
 * DBFlow model pairing a taobaoUid with a lastOrderId, keyed by recordId.
 */
package cn.cydator.shenjiang.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TaobaoOrderRecord extends BaseModel{
    public long recordId;

    public String taobaoUid;

    public String lastOrderId;
}
