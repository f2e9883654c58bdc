/*
 * Models a subject as a tree: a title and a tbmoney string at the top, a list of sections, each
 * with a subject_id, a name, a description and its own data_list, and under each section a list of
 * item beans. Data moves only through setters and getters that store and return references, with
 * no checks, copies or defaults, so a list left unset stays null. None of the three classes
 * overrides toString, equals or hashCode, so items compare by identity.
 */
package cn.cydator.shenjiang.bean.subject;

import java.util.ArrayList;
import java.util.List;

public class SubjectListBean {

    private String subject_title;
    private String tbmoney;

    /**
     * section_list is returned as it is stored, so a caller looping over it must handle null, and
     * it sees any edits made through the shared reference.
     */
    private List<SectionListBean> section_list;

    public List<SectionListBean> getSection_list() {
        return section_list;
    }

    public String getSubject_title() {
        return subject_title;
    }

    public String getTbmoney() {
        return tbmoney;
    }

    public void setSection_list(List<SectionListBean> section_list) {
        this.section_list = section_list;
    }

    public void setSubject_title(String subject_title) {
        this.subject_title = subject_title;
    }

    public void setTbmoney(String tbmoney) {
        this.tbmoney = tbmoney;
    }

    public static class SectionListBean {
        /**
         * subject_id is an int, so a missing value reads as 0 rather than null.
         */
        private int subject_id;
        private String section_name;
        private String description;

        private List<DataListBean> data_list;

        public List<DataListBean> getData_list() {
            return data_list;
        }

        public String getDescription() {
            return description;
        }

        public String getSection_name() {
            return section_name;
        }

        public int getSubject_id() {
            return subject_id;
        }

        public void setData_list(List<DataListBean> data_list) {
            this.data_list = data_list;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setSection_name(String section_name) {
            this.section_name = section_name;
        }

        public void setSubject_id(int subject_id) {
            this.subject_id = subject_id;
        }

        /**
         * Item bean for one entry of a section. SubjectMoreBean has an almost identical
         * DataListBean that adds fanli_bl, but the two are unrelated types, so a list of one
         * cannot be passed where the other is expected.
         */
        public static class DataListBean {
            private String data_id;
            private String title;
            private String couponInfo;
            /**
             * Coupon start and end dates are plain strings; nothing here parses or orders them, so
             * their format is whatever the setter received.
             */
            private String coupon_edate;
            private String coupon_sdate;
            /**
             * The remaining coupon count is a String, unlike sell, which is an int.
             */
            private String coupon_remain_count;
            private String img;
            /**
             * Prices are kept as Strings, so arithmetic or sorting needs a parse first; sorted as
             * text, "10" comes before "9".
             */
            private String price_man;
            private String price_jian;
            private String discount_price;
            private String price;
            /**
             * sell, is_gaofan and plat_type are ints, so absent values read as 0, which cannot be
             * told apart from a real 0.
             */
            private int sell;
            private String fanli;
            private String shopTitle;
            private int is_gaofan;
            private int plat_type;
            private String url;
            private String provcity;
            /**
             * Declared as ArrayList rather than List, so setSmall_images will not accept other
             * List types, such as the one returned by Arrays.asList, without copying.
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

            /**
             * Returns the stored list itself, so adding to it changes the bean.
             */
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
}
