/*
 * Models the home page payload: flags, category entries, slides, ad entries, two section headers
 * (hot_sell and brand) and a list of goods held as DataListBean. Slides reuse
 * AdListBean.LinkArrBean for their link data, which ties this type to AdListBean. All fields are
 * getter-only and nothing in the class assigns them. A missing list therefore reads as null rather
 * than empty, and callers must check it before iterating.
 */
package cn.cydator.shenjiang.bean.index;

import cn.cydator.shenjiang.bean.AdListBean;

import java.util.ArrayList;
import java.util.List;

public class IndexHomeData {

    private int msg_status;
    private boolean is_page;
    private boolean is_activity_status;
    private boolean is_free_box;
    /**
     * The field keeps the spelling categroy_list. Its entries carry a String classify_id, unlike
     * IndexOtherData, whose entries carry an int id.
     */
    private List<CategroyListBean> categroy_list;
    /**
     * Uses this class's own SlidesBean, not IndexBanner.SlidesBean, which has only img.
     */
    private List<SlidesBean> slides;
    private List<AdListBean> ad_list;
    /**
     * hot_sell and brand share SectionBean; each carries its own is_show flag, read independently
     * of the other.
     */
    private SectionBean hot_sell;
    private SectionBean brand;
    /**
     * Each entry has the same fields as GoodsLib.GoodsListBean but no select flag or hasCoupon
     * helper, so coupon checks cannot be called on these entries directly.
     */
    private List<DataListBean> data_list;

    public int getMsg_status() {
        return msg_status;
    }

    public boolean isIs_page() {
        return is_page;
    }

    public boolean isIs_activity_status() {
        return is_activity_status;
    }

    public boolean isIs_free_box() {
        return is_free_box;
    }

    public List<CategroyListBean> getCategroy_list() {
        return categroy_list;
    }

    public List<SlidesBean> getSlides() {
        return slides;
    }

    public List<AdListBean> getAd_list() {
        return ad_list;
    }

    public SectionBean getHot_sell() {
        return hot_sell;
    }

    public SectionBean getBrand() {
        return brand;
    }

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public static class CategroyListBean {

        private String classify_id;
        private String title;

        public String getClassify_id() {
            return classify_id;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * is_link is an int, not a boolean. link_arr holds the link details as AdListBean.LinkArrBean
     * and reads null when unassigned.
     */
    public static class SlidesBean {

        private String title;
        private String img;
        private int is_link;
        private AdListBean.LinkArrBean link_arr;

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public int getIs_link() {
            return is_link;
        }

        public AdListBean.LinkArrBean getLink_arr() {
            return link_arr;
        }
    }

    /**
     * Header data for one home section: a show flag, a name, a description and an image string,
     * all getter-only.
     */
    public static class SectionBean {

        private boolean is_show;
        private String section_name;
        private String description;
        private String section_img;

        public boolean isIs_show() {
            return is_show;
        }

        public String getSection_name() {
            return section_name;
        }

        public String getDescription() {
            return description;
        }

        public String getSection_img() {
            return section_img;
        }
    }

    /**
     * Goods entry with prices, coupon fields and a sales count. sell and plat_type are ints, while
     * price, discount_price, fanli and the coupon dates stay unparsed strings.
     */
    public static class DataListBean {

        private String data_id;
        private String title;
        private String img;
        private String shopTitle;
        private String price;
        private String discount_price;
        private String couponInfo;
        private String coupon_sdate;
        private String coupon_edate;
        private String price_man;
        private String price_jian;
        private String fanli;
        private int sell;
        private int plat_type;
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

        public ArrayList<String> getSmall_images() {
            return small_images;
        }
    }
}
