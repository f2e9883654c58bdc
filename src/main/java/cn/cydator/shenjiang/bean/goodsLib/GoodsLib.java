/*
 * Holds one page of goods results: a page size, a total count, an is_page flag and a list of
 * GoodsListBean entries. Each entry is read-only except for two members. Its select flag can be
 * flipped through setSelect. Its hasCoupon method derives a boolean from price_jian. Nothing in
 * the class assigns the other fields, so a field left unset reads as null, 0 or false, and a
 * missing list is null rather than empty.
 */
package cn.cydator.shenjiang.bean.goodsLib;

import java.util.ArrayList;
import java.util.List;

public class GoodsLib {

    private int pagesize;
    private int count;
    private boolean is_page;
    private List<GoodsListBean> goods_list;

    public int getPagesize() {
        return pagesize;
    }

    public int getCount() {
        return count;
    }

    public boolean isIs_page() {
        return is_page;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public static class GoodsListBean {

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
        /**
         * The only mutable field, changed through setSelect; it is false until set.
         */
        private boolean select;

        public boolean hasCoupon() {
            try {
                // Prefixing "0" lets an empty price_jian parse as 0 and a leading-dot value parse
                // normally: "" gives 0.0 and false, "5" becomes "05", which is 5.0 and true, and
                // ".5" becomes "0.5" and true.
                return Double.parseDouble("0" + price_jian) > 0;
            } catch (Exception e) {
                return false;
            }
        }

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

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
