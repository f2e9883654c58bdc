/*
 * Holds share information with reward amounts. jifen, jifenbao, money and open are kept as
 * Strings, and is_share is an int. The class has only plain getters and setters.
 */
package cn.cydator.shenjiang.bean;

public class FenxiangReward {

    /**
     * share_info : aaaa
     * jifen : 100
     * jifenbao : 100
     * money : 0.50
     * is_share : 0
     * open : 2
     */

    private String share_info;
    private String jifen;
    private String jifenbao;
    /**
     * Kept as text such as "0.50", so no rounding happens in this class.
     */
    private String money;
    /**
     * is_share is an int, while the other reward values are Strings.
     */
    private int is_share;
    private String open;

    public String getShare_info() {
        return share_info;
    }

    public String getJifen() {
        return jifen;
    }

    public String getJifenbao() {
        return jifenbao;
    }

    public String getMoney() {
        return money;
    }

    public int getIs_share() {
        return is_share;
    }

    public String getOpen() {
        return open;
    }

    public void setShare_info(String share_info) {
        this.share_info = share_info;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public void setJifenbao(String jifenbao) {
        this.jifenbao = jifenbao;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public void setOpen(String open) {
        this.open = open;
    }
}
