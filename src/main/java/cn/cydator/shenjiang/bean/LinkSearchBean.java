/*
 * Holds a search result: a type string plus a list of item entries. Each entry carries identity,
 * shop, price and coupon fields as strings and sales and platform as ints. Entries have getters
 * only, so they are read-only to code outside the class.
 */
package cn.cydator.shenjiang.bean;

import java.util.List;

public class LinkSearchBean {

    private String type;
    private List<DataListBean> data_list;

    public String getType() {
        return type;
    }

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public static class DataListBean {

        private String data_id;
        private String title;
        private String img;
        private String url;
        private String shopTitle;
        /**
         * All money values, price_man and price_jian included, are strings; comparing them as text
         * gives lexical order, e.g. "9" sorts after "30", so parse first.
         */
        private String price;
        private String discount_price;
        private String couponInfo;
        private String coupon_sdate;
        private String coupon_edate;
        private String price_man;
        private String price_jian;
        private String fanli;
        /**
         * sell and plat_type are primitives, so a missing value reads as 0 rather than null.
         */
        private int sell;
        private int plat_type;

        public String getData_id() {
            return data_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getShopTitle() {
            return shopTitle;
        }

        public String getPrice() {
            return price;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public String getCouponInfo() {
            return couponInfo;
        }

        public String getCoupon_sdate() {
            return coupon_sdate;
        }

        public String getCoupon_edate() {
            return coupon_edate;
        }

        public String getPrice_man() {
            return price_man;
        }

        public String getPrice_jian() {
            return price_jian;
        }

        public String getFanli() {
            return fanli;
        }

        public int getSell() {
            return sell;
        }

        public int getPlat_type() {
            return plat_type;
        }
    }
}
