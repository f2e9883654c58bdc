/*
 * Maps a paged goods response onto BasePTF, taking the next-page flag from the JSON key is_page
 * and the items from goods_data through Gson's @SerializedName. Its own fields hide the base-class
 * fields of the same names. For that reason all four paging accessors are overridden to read and
 * write the subclass copies. total_page and page are plain ints filled from keys of the same name.
 */
package cn.cydator.shenjiang.bean.zhaoquan;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZhaoquanJdGoodsList extends BasePTF<ZhaoquanJdGoodsList.GoodsListBean> {

    private int total_page;
    private int page;


    /**
     * Hides BasePTF.hasNextPage; Gson fills this one from is_page, and it defaults to false when
     * the key is absent.
     */
    @SerializedName("is_page")
    private boolean hasNextPage;
    /**
     * Unlike the base field, this has no initial empty list, so it is null when goods_data is
     * missing from the JSON.
     */
    @SerializedName("goods_data")
    protected List<GoodsListBean> dataList;


    /**
     * Overridden because the base version would read its own hidden field, which Gson does not set
     * from is_page.
     */
    @Override
    public boolean hasNextPage() {
        return hasNextPage;
    }

    @Override
    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    @Override
    public List<GoodsListBean> getDataList() {
        return dataList;
    }


    @Override
    public void setDataList(List<GoodsListBean> dataList) {
        this.dataList = dataList;
    }


    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }


    public static class GoodsListBean {
        private String data_id;
        private String fanli;
        private String price;
        private String title;
        private String img;
        private String discount_price;
        private String url;
        private String is_gaofan;
        private String userType;
        private String fanli_bl;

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

        public String getUserType() {
            return userType;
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

        public void setUserType(String userType) {
            this.userType = userType;
        }
    }
}
