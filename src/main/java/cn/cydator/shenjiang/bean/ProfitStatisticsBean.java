/*
 * Holds one page of profit statistics: paging data (total_page, is_page, page, count) plus two
 * lists, one of MonthIncomeListBean rows and one of MonthStatisticsListBean rows. Both row classes
 * extend ArticleCatBase and keep their sums, order counts and dates as Strings. Each class
 * overrides toString. The outer one prints both lists through List.toString, which calls each
 * row's toString, so one call renders the whole page.
 */
package cn.cydator.shenjiang.bean;

import cn.cydator.shenjiang.base.ArticleCatBase;

import java.util.List;

public class ProfitStatisticsBean {


    private int total_page;
    private boolean is_page;
    private int page;
    private String count;
    private List<MonthIncomeListBean> month_income_list;
    private List<MonthStatisticsListBean> month_statistics_list;

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public boolean getIs_page() {
        return is_page;
    }

    public void setIs_page(boolean is_page) {
        this.is_page = is_page;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Returns the stored list itself, or null until set; edits made through it change this bean.
     */
    public List<MonthIncomeListBean> getMonth_income_list() {
        return month_income_list;
    }

    public void setMonth_income_list(List<MonthIncomeListBean> month_income_list) {
        this.month_income_list = month_income_list;
    }

    public List<MonthStatisticsListBean> getMonth_statistics_list() {
        return month_statistics_list;
    }

    public void setMonth_statistics_list(List<MonthStatisticsListBean> month_statistics_list) {
        this.month_statistics_list = month_statistics_list;
    }

    /**
     * is_page is printed inside single quotes even though it is a boolean, e.g. is_page='true',
     * and a null list prints as month_income_list=null. With one income row the output looks like
     * ProfitStatisticsBean{total_page=1, is_page='false', page=1, count='1',
     * month_income_list=[MonthIncomeListBean{title='...', ...}], month_statistics_list=[]}.
     */
    @Override
    public String toString() {
        return "ProfitStatisticsBean{" +
                "total_page=" + total_page +
                ", is_page='" + is_page + '\'' +
                ", page=" + page +
                ", count='" + count + '\'' +
                ", month_income_list=" + month_income_list +
                ", month_statistics_list=" + month_statistics_list +
                '}';
    }

    /**
     * Static nested, so rows can be built without an outer instance. Any fields it inherits from
     * ArticleCatBase are left out of its toString.
     */
    public static class MonthIncomeListBean extends ArticleCatBase {
        private String title;
        private String sdate;
        /**
         * Cumulative amounts and order counts are Strings, so summing rows means parsing each
         * value. For example, Double.parseDouble("12.50") + Double.parseDouble("7.50") gives 20.0,
         * whereas "12.50" + "7.50" concatenates to "12.507.50".
         */
        private String leiji_jifenbao;
        private String leiji_money;
        private String my_order_num;
        private String daili_order_num;
        private String leiji_total_money;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSdate() {
            return sdate;
        }

        public void setSdate(String sdate) {
            this.sdate = sdate;
        }

        public String getLeiji_jifenbao() {
            return leiji_jifenbao;
        }

        public void setLeiji_jifenbao(String leiji_jifenbao) {
            this.leiji_jifenbao = leiji_jifenbao;
        }

        public String getLeiji_money() {
            return leiji_money;
        }

        public void setLeiji_money(String leiji_money) {
            this.leiji_money = leiji_money;
        }

        public String getMy_order_num() {
            return my_order_num;
        }

        public void setMy_order_num(String my_order_num) {
            this.my_order_num = my_order_num;
        }

        public String getDaili_order_num() {
            return daili_order_num;
        }

        public void setDaili_order_num(String daili_order_num) {
            this.daili_order_num = daili_order_num;
        }

        public String getLeiji_total_money() {
            return leiji_total_money;
        }

        public void setLeiji_total_money(String leiji_total_money) {
            this.leiji_total_money = leiji_total_money;
        }

        /**
         * Prints every field in declaration order with values in single quotes; a null field shows
         * as 'null'.
         */
        @Override
        public String toString() {
            return "MonthIncomeListBean{" +
                    "title='" + title + '\'' +
                    ", sdate='" + sdate + '\'' +
                    ", leiji_jifenbao='" + leiji_jifenbao + '\'' +
                    ", leiji_money='" + leiji_money + '\'' +
                    ", my_order_num='" + my_order_num + '\'' +
                    ", daili_order_num='" + daili_order_num + '\'' +
                    ", leiji_total_money='" + leiji_total_money + '\'' +
                    '}';
        }
    }

    /**
     * Has the same fields as MonthIncomeListBean minus title, in a different order. The two are
     * separate types, so a row of one cannot be stored in the other's list.
     */
    public static class MonthStatisticsListBean extends ArticleCatBase {
        private String leiji_money;
        private String leiji_jifenbao;
        private String my_order_num;
        private String daili_order_num;
        private String sdate;
        private String leiji_total_money;

        public String getLeiji_money() {
            return leiji_money;
        }

        public void setLeiji_money(String leiji_money) {
            this.leiji_money = leiji_money;
        }

        public String getLeiji_jifenbao() {
            return leiji_jifenbao;
        }

        public void setLeiji_jifenbao(String leiji_jifenbao) {
            this.leiji_jifenbao = leiji_jifenbao;
        }

        public String getMy_order_num() {
            return my_order_num;
        }

        public void setMy_order_num(String my_order_num) {
            this.my_order_num = my_order_num;
        }

        public String getDaili_order_num() {
            return daili_order_num;
        }

        public void setDaili_order_num(String daili_order_num) {
            this.daili_order_num = daili_order_num;
        }

        public String getSdate() {
            return sdate;
        }

        public void setSdate(String sdate) {
            this.sdate = sdate;
        }

        public String getLeiji_total_money() {
            return leiji_total_money;
        }

        public void setLeiji_total_money(String leiji_total_money) {
            this.leiji_total_money = leiji_total_money;
        }

        /**
         * Prints leiji_money first and sdate near the end. The two row types therefore show their
         * shared fields in different orders.
         */
        @Override
        public String toString() {
            return "MonthStatisticsListBean{" +
                    "leiji_money='" + leiji_money + '\'' +
                    ", leiji_jifenbao='" + leiji_jifenbao + '\'' +
                    ", my_order_num='" + my_order_num + '\'' +
                    ", daili_order_num='" + daili_order_num + '\'' +
                    ", sdate='" + sdate + '\'' +
                    ", leiji_total_money='" + leiji_total_money + '\'' +
                    '}';
        }
    }
}
