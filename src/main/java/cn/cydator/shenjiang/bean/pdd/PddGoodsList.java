/*
 * Models a goods list payload: a cid, a paging flag, category entries, slide images and goods
 * entries. Unlike the other goods beans, its prices and coupon_discount are doubles, and the
 * paging getter is named is_page() instead of isIs_page(). Only CategoryListBean implements
 * Serializable, so only those entries can be passed where Java serialization is required.
 */
package cn.cydator.shenjiang.bean.pdd;

import java.io.Serializable;
import java.util.List;

public class PddGoodsList {

    /**
     * A top-level cid, separate from the cid in each CategoryListBean.
     */
    private int cid;
    private boolean is_page;
    private List<CategoryListBean> category_list;
    private List<SlidesListBean> slides;
    private List<DataListBean> data_list;

    public int getCid() {
        return cid;
    }

    public boolean is_page() {
        return is_page;
    }

    public List<CategoryListBean> getCategory_list() {
        return category_list;
    }

    public List<SlidesListBean> getSlides() {
        return slides;
    }

    public List<DataListBean> getData_list() {
        return data_list;
    }

    /**
     * Serializable with no serialVersionUID declared, so the JVM computes one from the class
     * shape, and adding or changing fields alters it.
     */
    public static class CategoryListBean implements Serializable {

        private int cid;
        private String cname;

        public int getCid() {
            return cid;
        }

        public String getCname() {
            return cname;
        }
    }

    public static class SlidesListBean {

        private String img;

        public String getImg() {
            return img;
        }
    }

    /**
     * The goods name is goods_name here, not title. price, final_price and coupon_discount are
     * doubles that read 0.0 when unset, while fanli and plat_type stay strings.
     */
    public static class DataListBean {

        private String goods_id;
        private String goods_name;
        private String img;
        private double price;
        private double final_price;
        private double coupon_discount;
        /**
         * An int that reads 0 when unset.
         */
        private int sold_quantity;
        private String fanli;
        private String shopTitle;
        private String couponInfo;
        private String coupon_sdate;
        private String coupon_edate;
        private String price_man;
        private String plat_type;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getImg() {
            return img;
        }

        public double getPrice() {
            return price;
        }

        public double getFinal_price() {
            return final_price;
        }

        public double getCoupon_discount() {
            return coupon_discount;
        }

        public int getSold_quantity() {
            return sold_quantity;
        }

        public String getFanli() {
            return fanli;
        }

        public String getShopTitle() {
            return shopTitle;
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

        public String getPlat_type() {
            return plat_type;
        }
    }
}
