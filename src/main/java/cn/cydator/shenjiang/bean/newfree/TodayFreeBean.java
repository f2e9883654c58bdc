/*
 * Models a payload with four parts: an ActiveBean holding status ints and start and end time
 * strings, a list of FreeProductBean goods, a PageListBean wrapping the paging flag, and invite
 * url and code strings. Paging sits one level down, so callers read getPage_list().isIs_page() and
 * must check page_list for null first. All values are getter-only and never assigned within these
 * classes.
 */
package cn.cydator.shenjiang.bean.newfree;

import java.util.ArrayList;
import java.util.List;

public class TodayFreeBean {

    /**
     * Reads null when unassigned; check it before calling its getters.
     */
    private ActiveBean active;
    private List<FreeProductBean> free_product;
    private PageListBean page_list;
    private String invite_url;
    private String invite_code;

    public ActiveBean getActive() {
        return active;
    }

    public List<FreeProductBean> getFree_product() {
        return free_product;
    }

    public PageListBean getPage_list() {
        return page_list;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public String getInvite_code() {
        return invite_code;
    }

    /**
     * active_status, free_active_status and is_sell_max are separate ints with no meanings defined
     * here. starttime and endtime are unparsed strings, so any comparison needs the caller to
     * parse them.
     */
    public static class ActiveBean {

        private String desc;
        private String article_url;
        private int active_status;
        private int free_active_status;
        private int is_sell_max;
        private String starttime;
        private String endtime;

        public String getDesc() {
            return desc;
        }

        public String getArticle_url() {
            return article_url;
        }

        public int getActive_status() {
            return active_status;
        }

        public int getFree_active_status() {
            return free_active_status;
        }

        public int getIs_sell_max() {
            return is_sell_max;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }
    }

    /**
     * Wraps a single is_page flag, which reads false when unassigned.
     */
    public static class PageListBean {

        private boolean is_page;

        public boolean isIs_page() {
            return is_page;
        }
    }

    /**
     * Adds url, bt_money and is_stock to the fields of IndexHomeData.DataListBean; is_stock is an
     * int, not a boolean.
     */
    public static class FreeProductBean {

        private String data_id;
        private String title;
        private String img;
        private String url;
        private String shopTitle;
        private String price;
        private String discount_price;
        private String couponInfo;
        private String coupon_sdate;
        private String coupon_edate;
        private String price_man;
        private String price_jian;
        private String fanli;
        /**
         * A string like the other money fields, and not parsed here.
         */
        private String bt_money;
        private int sell;
        private int is_stock;
        private int plat_type;
        /**
         * An ArrayList that reads null, not empty, when unassigned.
         */
        private ArrayList<String> small_images;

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

        public String getBt_money() {
            return bt_money;
        }

        public int getSell() {
            return sell;
        }

        public int getIs_stock() {
            return is_stock;
        }

        public int getPlat_type() {
            return plat_type;
        }

        public ArrayList<String> getSmall_images() {
            return small_images;
        }
    }
}
