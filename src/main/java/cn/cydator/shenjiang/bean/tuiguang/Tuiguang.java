/*
 * Groups day and interval figures, each as four strings named daili_money, daili_order, my_money
 * and my_order. It also holds leiji_money, regtime, a mutable tbmoney buffer and a YgslBean of
 * four *_yg strings. The nested types are static, so they can be built without a Tuiguang
 * instance. Every accessor only reads or replaces a field, and nested references stay null until
 * their setters run.
 */
package cn.cydator.shenjiang.bean.tuiguang;

/**
 * 推广能赚的钱
 */
public class Tuiguang {


    private DayBean day;
    private IntervalBean interval;

    private String leiji_money;
    /**
     * A long here, where TuiGuangNew uses an int for regtime; defaults to 0.
     */
    private long regtime;
    /**
     * A StringBuffer rather than a String: the getter hands out this same buffer, so a caller
     * appending to it changes the value held here too.
     */
    private StringBuffer tbmoney;
    private YgslBean ygsl;

    public DayBean getDay() {
        return day;
    }

    public IntervalBean getInterval() {
        return interval;
    }

    public String getLeiji_money() {
        return leiji_money;
    }

    public long getRegtime() {
        return regtime;
    }

    public StringBuffer getTbmoney() {
        return tbmoney;
    }

    /**
     * Null until setYgsl runs; callers reading the *_yg strings must check it first.
     */
    public YgslBean getYgsl() {
        return ygsl;
    }

    public void setDay(DayBean day) {
        this.day = day;
    }

    public void setInterval(IntervalBean interval) {
        this.interval = interval;
    }

    public void setLeiji_money(String leiji_money) {
        this.leiji_money = leiji_money;
    }

    public void setRegtime(long regtime) {
        this.regtime = regtime;
    }

    public void setTbmoney(StringBuffer tbmoney) {
        this.tbmoney = tbmoney;
    }

    public void setYgsl(YgslBean ygsl) {
        this.ygsl = ygsl;
    }

    /**
     * Static nested type, so new Tuiguang.IntervalBean() works without an outer instance. All four
     * values are strings, including the order fields, so counts must be parsed before comparing
     * them numerically.
     */
    public static class IntervalBean {
        private String daili_money;
        private String daili_order;
        private String my_money;
        private String my_order;

        public String getDaili_money() {
            return daili_money;
        }

        public String getDaili_order() {
            return daili_order;
        }

        public String getMy_money() {
            return my_money;
        }

        public String getMy_order() {
            return my_order;
        }

        public void setDaili_money(String daili_money) {
            this.daili_money = daili_money;
        }

        public void setDaili_order(String daili_order) {
            this.daili_order = daili_order;
        }

        public void setMy_money(String my_money) {
            this.my_money = my_money;
        }

        public void setMy_order(String my_order) {
            this.my_order = my_order;
        }
    }

    /**
     * Same four string fields as IntervalBean, yet a distinct type; values are not shared or
     * copied between the two.
     */
    public static class DayBean {
        private String daili_money;
        private String daili_order;
        private String my_money;
        private String my_order;

        public String getDaili_money() {
            return daili_money;
        }

        public String getDaili_order() {
            return daili_order;
        }

        public String getMy_money() {
            return my_money;
        }

        public String getMy_order() {
            return my_order;
        }

        public void setDaili_money(String daili_money) {
            this.daili_money = daili_money;
        }

        public void setDaili_order(String daili_order) {
            this.daili_order = daili_order;
        }

        public void setMy_money(String my_money) {
            this.my_money = my_money;
        }

        public void setMy_order(String my_order) {
            this.my_order = my_order;
        }
    }

    /**
     * Four independent strings; nothing here relates month_yg to day_yg or last_month_yg, so any
     * totals come from whoever sets them.
     */
    public static class YgslBean {
        private String day_yg;
        private String last_month_yg;
        private String month_yg;
        private String yesterday_yg;

        public String getDay_yg() {
            return day_yg;
        }

        public String getLast_month_yg() {
            return last_month_yg;
        }

        public String getMonth_yg() {
            return month_yg;
        }

        public String getYesterday_yg() {
            return yesterday_yg;
        }

        public void setDay_yg(String day_yg) {
            this.day_yg = day_yg;
        }

        public void setLast_month_yg(String last_month_yg) {
            this.last_month_yg = last_month_yg;
        }

        public void setMonth_yg(String month_yg) {
            this.month_yg = month_yg;
        }

        public void setYesterday_yg(String yesterday_yg) {
            this.yesterday_yg = yesterday_yg;
        }
    }
}
