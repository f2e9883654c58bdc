package cn.cydator.shenjiang.bean;

/**
 * Share and invite reward data: texts, link, tkl, counts and a date range.
 */
public class InviteShare {
    /**
     * The only int field; every other value is kept as a String.
     */
    private int status;
    private String app_tb_share_news;
    private String app_tb_share_tips;
    private String url;
    private String message;
    private String profitInfo;
    private String tkl;
    private String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Fields are declared after the money accessors, but ordering has no effect on the bean.
     */
    private String taobao_state_date;

    private String taobao_end_date;
    /**
     * count, jihuo_count and first_order are Strings, not numbers.
     */
    private String count;
    private String jihuo_count;
    private String first_order;
    private String app_tb_share_activity_rules;

    public String getApp_tb_share_activity_rules() {
        return app_tb_share_activity_rules;
    }

    public void setApp_tb_share_activity_rules(String app_tb_share_activity_rules) {
        this.app_tb_share_activity_rules = app_tb_share_activity_rules;
    }

    public String getApp_tb_share_news() {
        return app_tb_share_news;
    }

    public void setApp_tb_share_news(String app_tb_share_news) {
        this.app_tb_share_news = app_tb_share_news;
    }

    public String getApp_tb_share_tips() {
        return app_tb_share_tips;
    }

    public void setApp_tb_share_tips(String app_tb_share_tips) {
        this.app_tb_share_tips = app_tb_share_tips;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getFirst_order() {
        return first_order;
    }

    public void setFirst_order(String first_order) {
        this.first_order = first_order;
    }

    public String getJihuo_count() {
        return jihuo_count;
    }

    public void setJihuo_count(String jihuo_count) {
        this.jihuo_count = jihuo_count;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getProfitInfo() {
        return profitInfo;
    }

    public void setProfitInfo(String profitInfo) {
        this.profitInfo = profitInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTaobao_end_date() {
        return taobao_end_date;
    }

    public void setTaobao_end_date(String taobao_end_date) {
        this.taobao_end_date = taobao_end_date;
    }

    public String getTaobao_state_date() {
        return taobao_state_date;
    }

    public void setTaobao_state_date(String taobao_state_date) {
        this.taobao_state_date = taobao_state_date;
    }

    public String getTkl() {
        return tkl;
    }

    public void setTkl(String tkl) {
        this.tkl = tkl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
