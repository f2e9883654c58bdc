/*
 * Holds one page of goods parsed by Gson from a JSON response: the item list under "goods_data"
 * and the paging flag under "is_page". The overridden BasePTF accessors expose both, so shared
 * list code can read the items and ask whether another page follows. Gson fills each GoodsListBean
 * from same-named JSON keys, and every item field stays a string.
 */
package cn.cydator.shenjiang.bean.baicai;

import cn.cydator.shenjiang.bean.zhaoquan.BasePTF;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 白菜 京东 接口数据封装类
 */

public class BaicaiJd extends BasePTF<BaicaiJd.GoodsListBean> {

    /**
     * A response without "is_page" leaves this false, so hasNextPage() reports the last page.
     */
    @SerializedName("is_page")
    protected boolean hasNextPage;

    /**
     * Null when the response lacks "goods_data"; getDataList() returns it as is, so callers must
     * check for null.
     */
    @SerializedName("goods_data")
    protected List<GoodsListBean> dataList;


    public static class GoodsListBean {

        private String cid;
        private String couponInfo;
        private String data_id;
        /**
         * Prices, fanli and is_gaofan are kept as raw JSON text, so any arithmetic or comparison
         * needs parsing by the caller, which must also allow for null when a key is absent.
         */
        private String discount_price;
        private String fanli;
        private String fanli_bl;
        private String img;
        private String is_gaofan;
        private String price;
        private String title;
        private String url;
        /**
         * Gson reads this from the JSON key "plat_type" by field name while the accessors use the
         * UserType name, so renaming the field changes the parsed key but renaming the accessors
         * does not.
         */
        private String plat_type;

        public String getCid() {
            return cid;
        }

        public String getCouponInfo() {
            return couponInfo;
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

        public String getFanli_bl() {
            return fanli_bl;
        }

        public String getImg() {
            return img;
        }

        public String getIs_gaofan() {
            return is_gaofan;
        }

        public String getPrice() {
            return price;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        // The platform type is exposed as the user type
        public String getUserType() {
            return plat_type;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setCouponInfo(String couponInfo) {
            this.couponInfo = couponInfo;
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

        public void setFanli_bl(String fanli_bl) {
            this.fanli_bl = fanli_bl;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIs_gaofan(String is_gaofan) {
            this.is_gaofan = is_gaofan;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUserType(String plat_type) {
            this.plat_type = plat_type;
        }
    }

    @Override
    public List<GoodsListBean> getDataList() {
        return dataList;
    }

    @Override
    public boolean hasNextPage() {
        return hasNextPage;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getDataList().
     */
    @Override
    public void setDataList(List<GoodsListBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
