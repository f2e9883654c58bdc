/*
 * Combines a list of order entries with a list of AdListBean ads. Each GoodsListBean holds an
 * image, an int plat_type, an order time, id and amount, and a bt_money string. None of these are
 * parsed or checked here, and unassigned lists read null.
 */
package cn.cydator.shenjiang.bean.newfree;

import cn.cydator.shenjiang.bean.AdListBean;

import java.util.List;

public class MyFreeBean {

    private List<GoodsListBean> goods_list;
    private List<AdListBean> ad_list;

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public List<AdListBean> getAd_list() {
        return ad_list;
    }

    public static class GoodsListBean {

        private String img;
        private int plat_type;
        private String ordertime;
        private String order_id;
        private String order_amount;
        private String bt_money;

        public String getImg() {
            return img;
        }

        public int getPlat_type() {
            return plat_type;
        }

        public String getOrdertime() {
            return ordertime;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getBt_money() {
            return bt_money;
        }
    }
}
