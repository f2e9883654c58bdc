/*
 * A mutable record of one login result whose public fields are copied column by column by
 * LoginReturnDataAdapter, which identifies rows by rowId. sessionActive is private, and that
 * adapter maps no column to it, so it is not stored.
 */
package cn.cydator.shenjiang.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class LoginReturnData extends BaseModel {

    /**
     * Stays 0 until an insert through the adapter's auto-increment saver writes the generated key
     * back here.
     */
    public long rowId;

    public String userId;

    public String token;
    public String scene;

    public long hid;
    public long alipayHid;

    public String taobaoNick; //淘宝昵称

    public String mobile; //手机
    public String email; //邮箱

    public String data;

    public String h5Url;

    public String checkCodeId;
    public String checkCodeUrl;
    public String extMap;

    public String showLoginId;

    /**
     * These start as empty strings, so a record saved without setting them stores '' in their
     * columns rather than NULL.
     */
    public String deviceTokenKey = "";
    public String deviceTokenSalt = "";
    public String loginType;
    public String cookieData = "";
    /**
     * Boxed so it can be null; the adapter binds it with bindNumberOrNull and reads NULL back as
     * null, not 0.
     */
    public Long updateTime = 0L;
    private boolean sessionActive = false;


    @Override
    public String toString() {
        // Prints every stored column except cookieData and updateTime.
        return "LoginReturnDataModel{" +
                "id=" + rowId +
                ", userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", scene='" + scene + '\'' +
                ", hid=" + hid +
                ", alipayHid=" + alipayHid +
                ", taobaoNick='" + taobaoNick + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", data='" + data + '\'' +
                ", h5Url='" + h5Url + '\'' +
                ", checkCodeId='" + checkCodeId + '\'' +
                ", checkCodeUrl='" + checkCodeUrl + '\'' +
                ", extMap='" + extMap + '\'' +
                ", showLoginId='" + showLoginId + '\'' +
                ", deviceTokenKey='" + deviceTokenKey + '\'' +
                ", deviceTokenSalt='" + deviceTokenSalt + '\'' +
                ", loginType='" + loginType + '\'' +
                '}';
    }
}
