/*
 * Holds five wallet amounts, money, tnmoney, brought_money, withdraw_money and jifen, all as
 * strings with getters only, so any arithmetic needs parsing by the caller.
 */
package cn.cydator.shenjiang.bean;

public class WalletBean {

    private String money;
    private String tnmoney;
    private String brought_money;
    private String withdraw_money;
    private String jifen;

    public String getMoney() {
        return money;
    }

    public String getTnmoney() {
        return tnmoney;
    }

    public String getBrought_money() {
        return brought_money;
    }

    public String getWithdraw_money() {
        return withdraw_money;
    }

    public String getJifen() {
        return jifen;
    }
}
