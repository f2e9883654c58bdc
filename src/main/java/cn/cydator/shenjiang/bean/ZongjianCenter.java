/*
 * Groups a set of daily figures and profile-style fields such as nickname and logo_img into one
 * object. Three static nested beans hold the day's amounts, order counts and user counts. Each
 * nested bean is null until its setter is called, so readers must check before reaching inside.
 * Amounts and counts are strings; the four pub_ fields start as "0" while the other fields start
 * null or 0. The class holds no logic and does not implement Serializable.
 */
package cn.cydator.shenjiang.bean;

public class ZongjianCenter {

    /**
     * gr_money : 0
     * team_money : 0.102
     * yg_money : 0.012
     * director_money : 0.072
     */

    private DayMoneyBean day_money;
    /**
     * gr_num : 18
     * team_num : 1
     * order_num : 52
     * user_num : 18
     */

    private DayOrderBean day_order;
    /**
     * num : 16
     * fitst_num : 0
     * two_num : 0
     * orther_num : 0
     */

    private DayUsernumBean day_usernum;
    /**
     * 转发佣金
     */
    private String pub_money = "0";
    /**
     * 发布商品表   有几个
     */
    private String pub_num = "0";
    /**
     * 全部佣金一共多少   钱
     */
    private String pub_leiji_money = "0";

    /**
     * 支付金额
     */

    private String pub_pay_money = "0";
    private String logo_img;
    private String money;
    /**
     * regtime is a long here but a String in ZhiTuiListBean, so the same value can't be copied
     * between the two beans without conversion.
     */
    private long regtime;
    private String director_num;
    private String nickname;
    private String user_type_title;
    /**
     * Kept as the raw string; nothing here checks its range or format.
     */
    private String fenhong_bl;

    /**
     * Null until setDay_money runs, and the same goes for the other two nested beans. So
     * getDay_money().getGr_money() throws NullPointerException when day_money was never set.
     */
    public DayMoneyBean getDay_money() {
        return day_money;
    }

    public void setDay_money(DayMoneyBean day_money) {
        this.day_money = day_money;
    }

    public DayOrderBean getDay_order() {
        return day_order;
    }

    public void setDay_order(DayOrderBean day_order) {
        this.day_order = day_order;
    }

    public DayUsernumBean getDay_usernum() {
        return day_usernum;
    }

    public void setDay_usernum(DayUsernumBean day_usernum) {
        this.day_usernum = day_usernum;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public long getRegtime() {
        return regtime;
    }

    public void setRegtime(long regtime) {
        this.regtime = regtime;
    }

    public String getDirector_num() {
        return director_num;
    }

    public void setDirector_num(String director_num) {
        this.director_num = director_num;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUser_type_title() {
        return user_type_title;
    }

    public void setUser_type_title(String user_type_title) {
        this.user_type_title = user_type_title;
    }

    public String getFenhong_bl() {
        return fenhong_bl;
    }

    public void setFenhong_bl(String fenhong_bl) {
        this.fenhong_bl = fenhong_bl;
    }

    /**
     * Static nested, so it can be built with new ZongjianCenter.DayMoneyBean() alone. Its four
     * amounts are strings, like the sample "0.102", and must be parsed before any sum.
     */
    public static class DayMoneyBean {
        private String gr_money;
        private String team_money;
        private String yg_money;
        private String director_money;

        public String getGr_money() {
            return gr_money;
        }

        public void setGr_money(String gr_money) {
            this.gr_money = gr_money;
        }

        public String getTeam_money() {
            return team_money;
        }

        public void setTeam_money(String team_money) {
            this.team_money = team_money;
        }

        public String getYg_money() {
            return yg_money;
        }

        public void setYg_money(String yg_money) {
            this.yg_money = yg_money;
        }

        public String getDirector_money() {
            return director_money;
        }

        public void setDirector_money(String director_money) {
            this.director_money = director_money;
        }
    }

    /**
     * Its counts are strings even though the sample values are whole numbers, so sorting or
     * comparing them needs Integer.parseInt first. As strings, "52" sorts before "9".
     */
    public static class DayOrderBean {
        private String gr_num;
        private String team_num;
        private String order_num;
        private String user_num;

        public String getGr_num() {
            return gr_num;
        }

        public void setGr_num(String gr_num) {
            this.gr_num = gr_num;
        }

        public String getTeam_num() {
            return team_num;
        }

        public void setTeam_num(String team_num) {
            this.team_num = team_num;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getUser_num() {
            return user_num;
        }

        public void setUser_num(String user_num) {
            this.user_num = user_num;
        }
    }

    /**
     * Its counts are strings like DayOrderBean's, so summing them needs Integer.parseInt on each,
     * which throws on a null field. The field names keep their exact spelling because a mapper
     * matching by name needs them to equal the incoming keys.
     */
    public static class DayUsernumBean {
        private String num;
        private String fitst_num;
        private String two_num;
        private String orther_num;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getFitst_num() {
            return fitst_num;
        }

        public void setFitst_num(String fitst_num) {
            this.fitst_num = fitst_num;
        }

        public String getTwo_num() {
            return two_num;
        }

        public void setTwo_num(String two_num) {
            this.two_num = two_num;
        }

        public String getOrther_num() {
            return orther_num;
        }

        public void setOrther_num(String orther_num) {
            this.orther_num = orther_num;
        }
    }

    /**
     * The pub_ fields start at "0" rather than null. Until a setter replaces them, this getter and
     * the other three pub_ getters return a value that new BigDecimal accepts. A setter or mapper
     * that writes null replaces that default.
     */
    public String getPub_money() {
        return pub_money;
    }

    public void setPub_money(String pub_money) {
        this.pub_money = pub_money;
    }

    public String getPub_num() {
        return pub_num;
    }

    public void setPub_num(String pub_num) {
        this.pub_num = pub_num;
    }

    public String getPub_leiji_money() {
        return pub_leiji_money;
    }

    public void setPub_leiji_money(String pub_leiji_money) {
        this.pub_leiji_money = pub_leiji_money;
    }

    public String getPub_pay_money() {
        return pub_pay_money;
    }

    public void setPub_pay_money(String pub_pay_money) {
        this.pub_pay_money = pub_pay_money;
    }
}
