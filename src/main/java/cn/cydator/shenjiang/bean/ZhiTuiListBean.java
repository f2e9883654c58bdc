/*
 * Holds one page of a user list together with paging fields, as plain getters and setters with no
 * logic. The field names follow the keys in the JSON samples in its comments, so a mapper matching
 * by field name can fill it directly. Renaming a field breaks that match.
 */
package cn.cydator.shenjiang.bean;

import java.util.List;

public class ZhiTuiListBean {

    /**
     * logo_img :
     * username :
     * regtime :
     * user_order_num : 0
     * yg_fenghong : 0.03
     */

    private List<User_listEntity> user_list;
    /**
     * total_page : 4
     * page : 1
     * is_page : true
     */

    private int total_page;
    /**
     * page is a String while total_page is an int, so comparing them needs Integer.parseInt(page)
     * first. For example, "1" parsed against 4 shows that more pages remain.
     */
    private String page;
    private boolean is_page;
    /**
     * count : 1
     * user_list : [{"logo_img":"","username":"","regtime":"","user_order_num":0,"yg_fenghong":"0.03"}]
     */

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUser_list(List<User_listEntity> user_list) {
        this.user_list = user_list;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setIs_page(boolean is_page) {
        this.is_page = is_page;
    }

    public List<User_listEntity> getUser_list() {
        return user_list;
    }

    public int getTotal_page() {
        return total_page;
    }

    public String getPage() {
        return page;
    }

    public boolean isIs_page() {
        return is_page;
    }

    /**
     * Non-static inner class, so creating one with new needs an enclosing ZhiTuiListBean instance,
     * as in outer.new User_listEntity(). The static nested beans elsewhere in this package have no
     * such need.
     */
    public class User_listEntity {
        private String logo_img;
        private String username;
        private String regtime;
        private int user_order_num;
        /**
         * Held as a String, matching the sample value "0.03", while user_order_num is an int that
         * reads 0 when absent.
         */
        private String yg_fenghong;

        public String getLogo_img() {
            return logo_img;
        }

        public String getUsername() {
            return username;
        }

        public String getRegtime() {
            return regtime;
        }

        public int getUser_order_num() {
            return user_order_num;
        }

        public String getYg_fenghong() {
            return yg_fenghong;
        }

        public void setLogo_img(String logo_img) {
            this.logo_img = logo_img;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setRegtime(String regtime) {
            this.regtime = regtime;
        }

        public void setUser_order_num(int user_order_num) {
            this.user_order_num = user_order_num;
        }

        public void setYg_fenghong(String yg_fenghong) {
            this.yg_fenghong = yg_fenghong;
        }
    }

}
