/*
 * Describes a paged goods response with page, count, total_page and a category list, mapped for
 * Gson. Like the other BasePTF subclasses, it declares its own hasNextPage and dataList, bound to
 * the JSON keys is_page and data_list. It overrides the paging accessors so that callers using the
 * BasePTF type reach these fields instead of the hidden base ones. Each DataListBean holds one
 * product with numeric prices and coupon figures, and CategoryListBean pairs an int cid with a
 * cname.
 */
package cn.cydator.shenjiang.bean.zhaoquan;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZhaoquanPddGoodsList extends BasePTF<ZhaoquanPddGoodsList.DataListBean> {


    private int page;
    /**
     * Read as given; nothing here checks it against the size of dataList.
     */
    private int count;
    private int total_page;

    /**
     * Null unless the response carries category_list; there is no default empty list.
     */
    private List<CategoryListBean> category_list;
    /**
     * Protected, so further subclasses see this field rather than the base one; false when is_page
     * is absent.
     */
    @SerializedName("is_page")
    protected boolean hasNextPage;

    /**
     * No initializer, so this is null rather than empty when data_list is missing; callers
     * iterating getDataList() should check for null.
     */
    @SerializedName("data_list")
    protected List<DataListBean> dataList;


    @Override
    public boolean hasNextPage() {
        return hasNextPage;
    }

    @Override
    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    @Override
    public List<DataListBean> getDataList() {
        return dataList;
    }


    @Override
    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }


    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public List<CategoryListBean> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(List<CategoryListBean> category_list) {
        this.category_list = category_list;
    }

    public static class DataListBean {
        /**
         * Coupon amounts and counts are doubles, so a remaining quantity of 120 arrives as 120.0;
         * Gson also accepts integer JSON numbers for these fields.
         */
        private double coupon_discount;
        private double coupon_min_order_amount;
        private double coupon_remain_quantity;
        private double coupon_total_quantity;
        /**
         * Text, unlike the numeric price fields around it.
         */
        private String fanli;
        /**
         * Stored as delivered and not derived here: with price 30.0 and coupon_discount 5.0, it
         * reads 25.0 only if the source sent that value.
         */
        private double final_price;
        private String goods_id;
        private String goods_name;
        private String goods_thumbnail_url;
        private String mall_name;
        private double price;
        /**
         * The only int among the item counts; a fractional JSON number here makes Gson fail to
         * parse.
         */
        private int sold_quantity;

        public double getCoupon_discount() {
            return coupon_discount;
        }

        public double getCoupon_min_order_amount() {
            return coupon_min_order_amount;
        }

        public double getCoupon_remain_quantity() {
            return coupon_remain_quantity;
        }

        public double getCoupon_total_quantity() {
            return coupon_total_quantity;
        }

        public String getFanli() {
            return fanli;
        }

        public double getFinal_price() {
            return final_price;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_thumbnail_url() {
            return goods_thumbnail_url;
        }

        public String getMall_name() {
            return mall_name;
        }

        public double getPrice() {
            return price;
        }

        public int getSold_quantity() {
            return sold_quantity;
        }

        public void setCoupon_discount(double coupon_discount) {
            this.coupon_discount = coupon_discount;
        }

        public void setCoupon_min_order_amount(double coupon_min_order_amount) {
            this.coupon_min_order_amount = coupon_min_order_amount;
        }

        public void setCoupon_remain_quantity(double coupon_remain_quantity) {
            this.coupon_remain_quantity = coupon_remain_quantity;
        }

        public void setCoupon_total_quantity(double coupon_total_quantity) {
            this.coupon_total_quantity = coupon_total_quantity;
        }

        public void setFanli(String fanli) {
            this.fanli = fanli;
        }

        public void setFinal_price(double final_price) {
            this.final_price = final_price;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setGoods_thumbnail_url(String goods_thumbnail_url) {
            this.goods_thumbnail_url = goods_thumbnail_url;
        }

        public void setMall_name(String mall_name) {
            this.mall_name = mall_name;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setSold_quantity(int sold_quantity) {
            this.sold_quantity = sold_quantity;
        }
    }

    /**
     * Static nested type; cid defaults to 0 and cname to null for entries missing those keys.
     */
    public static class CategoryListBean {
        private int cid;
        private String cname;

        public int getCid() {
            return cid;
        }

        public String getCname() {
            return cname;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }
    }


}
