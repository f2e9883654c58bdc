/*
 * Models one page of further items for a subject: a subtitle, tbmoney, paging numbers and a flat
 * data_list of item beans. Unlike SubjectListBean there is no section level, and unlike
 * ProfitsList, page and total_page are ints rather than strings. Setters and getters only store
 * and return references, with no checks, copies or defaults, and no toString, equals or hashCode
 * is declared.
 */
package cn.cydator.shenjiang.bean.subject;

import java.util.ArrayList;
import java.util.List;

public class SubjectMoreBean {

    private String subject_subtitle;
    private String tbmoney;
    /**
     * The paging values are primitives, so an unset page, pagesize or total_page reads as 0 and an
     * unset is_page as false; on an empty bean, a caller testing page < total_page gets 0 < 0,
     * which is false.
     */
    private int page;
    private boolean is_page;
    private int pagesize;
    private int total_page;

    /**
     * data_list is handed out by reference and stays null until setData_list runs, so a loop over
     * getData_list must check for null first.
     */
    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public int getPage() {
        return page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public String getSubject_subtitle() {
        return subject_subtitle;
    }

    public String getTbmoney() {
        return tbmoney;
    }

    public int getTotal_page() {
        return total_page;
    }

    public boolean isIs_page() {
        return is_page;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    public void setIs_page(boolean is_page) {
        this.is_page = is_page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setSubject_subtitle(String subject_subtitle) {
        this.subject_subtitle = subject_subtitle;
    }

    public void setTbmoney(String tbmoney) {
        this.tbmoney = tbmoney;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    /**
     * Has the same fields as SubjectListBean.SectionListBean.DataListBean plus fanli_bl, but is a
     * distinct class, so code that fills or reads items must be changed in both classes.
     */
    public static class DataListBean {
        private String data_id;
        private String title;
        private String couponInfo;
        private String coupon_edate;
        /**
         * The coupon dates and remaining count are plain strings and are never parsed or checked
         * here.
         */
        private String coupon_sdate;
        private String coupon_remain_count;
        private String img;
        private String price_man;
        private String price_jian;
        private String discount_price;
        /**
         * Price fields are Strings; comparing "9.9" with "10" needs parsing, because String
         * compareTo would put "10" first.
         */
        private String price;
        private int sell;
        private String fanli;
        /**
         * fanli_bl is an int while fanli is a String, so the two cannot be compared without
         * parsing fanli; an unset fanli_bl reads as 0.
         */
        private int fanli_bl;
        private String shopTitle;
        /**
         * is_gaofan and plat_type are ints that default to 0, whereas ProfitsList rows keep
         * plat_type as a String.
         */
        private int is_gaofan;
        private int plat_type;
        private String url;
        private String provcity;
        /**
         * Declared as ArrayList, so setSmall_images accepts only that class or its subclasses, and
         * getSmall_images returns the stored list itself.
         */
        private ArrayList<String> small_images;

        public String getCouponInfo() {
            return couponInfo;
        }

        public String getCoupon_edate() {
            return coupon_edate;
        }

        public String getCoupon_remain_count() {
            return coupon_remain_count;
        }

        public String getCoupon_sdate() {
            return coupon_sdate;
        }

        public String getData_id() {
            return data_id;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public String getFanli() {
            return fanli;
        }

        public int getFanli_bl() {
            return fanli_bl;
        }

        public String getImg() {
            return img;
        }

        public int getIs_gaofan() {
            return is_gaofan;
        }

        public int getPlat_type() {
            return plat_type;
        }

        public String getPrice() {
            return price;
        }

        public String getPrice_jian() {
            return price_jian;
        }

        public String getPrice_man() {
            return price_man;
        }

        public String getProvcity() {
            return provcity;
        }

        public int getSell() {
            return sell;
        }

        public String getShopTitle() {
            return shopTitle;
        }

        public ArrayList<String> getSmall_images() {
            return small_images;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setCouponInfo(String couponInfo) {
            this.couponInfo = couponInfo;
        }

        public void setCoupon_edate(String coupon_edate) {
            this.coupon_edate = coupon_edate;
        }

        public void setCoupon_remain_count(String coupon_remain_count) {
            this.coupon_remain_count = coupon_remain_count;
        }

        public void setCoupon_sdate(String coupon_sdate) {
            this.coupon_sdate = coupon_sdate;
        }

        public void setData_id(String data_id) {
            this.data_id = data_id;
        }

        public void setDiscount_price(String discount_price) {
            this.discount_price = discount_price;
        }

        public void setFanli(String fanli) {
            this.fanli = fanli;
        }

        public void setFanli_bl(int fanli_bl) {
            this.fanli_bl = fanli_bl;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIs_gaofan(int is_gaofan) {
            this.is_gaofan = is_gaofan;
        }

        public void setPlat_type(int plat_type) {
            this.plat_type = plat_type;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPrice_jian(String price_jian) {
            this.price_jian = price_jian;
        }

        public void setPrice_man(String price_man) {
            this.price_man = price_man;
        }

        public void setProvcity(String provcity) {
            this.provcity = provcity;
        }

        public void setSell(int sell) {
            this.sell = sell;
        }

        public void setShopTitle(String shopTitle) {
            this.shopTitle = shopTitle;
        }

        public void setSmall_images(ArrayList<String> small_images) {
            this.small_images = small_images;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
