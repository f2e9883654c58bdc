/*
 * Groups three lists for one listing: categories, slide images and goods entries, each modeled by
 * a nested static class. Only the category entries are Serializable and have setters, so they
 * alone can be modified or serialized by themselves; JDPalateBean itself is not Serializable.
 */
package cn.cydator.shenjiang.bean;

import java.io.Serializable;
import java.util.List;

public class JDPalateBean {

    private List<CategoryListBean> category_list;
    private List<SlidesBean> slides;
    private List<GoodsDataBean> goods_data;

    public List<CategoryListBean> getCategory_list() {
        return category_list;
    }

    public List<SlidesBean> getSlides() {
        return slides;
    }

    public List<GoodsDataBean> getGoods_data() {
        return goods_data;
    }

    /**
     * A separate type from AllCategoryListBean.CategoryListBean despite the same cid and title
     * shape; values of one cannot be assigned to the other.
     */
    public static class CategoryListBean implements Serializable {

        private int cid;
        private String title;

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class SlidesBean {

        private String img;

        public String getImg() {
            return img;
        }
    }

    /**
     * Has no sell count, coupon dates or plat_type, unlike LinkSearchBean.DataListBean; couponInfo
     * and userType are camelCase while the other fields use underscores.
     */
    public static class GoodsDataBean {

        private String data_id;
        private String title;
        private String img;
        private String price;
        private String discount_price;
        private String fanli;
        private String couponInfo;
        private String url;
        private String userType;

        public String getData_id() {
            return data_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public String getFanli() {
            return fanli;
        }

        public String getCouponInfo() {
            return couponInfo;
        }

        public String getUrl() {
            return url;
        }

        public String getUserType() {
            return userType;
        }
    }
}
