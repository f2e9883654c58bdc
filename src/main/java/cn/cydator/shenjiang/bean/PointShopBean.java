/*
 * Holds one page of a points-shop goods list: paging data (page, total_page, is_page, count) and
 * the GoodsListBean rows. Only the nested goods class is Serializable. A single item can therefore
 * be serialized on its own, but writing the page wrapper with Java serialization fails.
 */
package cn.cydator.shenjiang.bean;

import java.io.Serializable;
import java.util.List;

public class PointShopBean {

    private int page;
    /**
     * count is kept as text, unlike the int page fields, so it must be parsed before it can be
     * compared with them.
     */
    private String count;
    private int total_page;
    private boolean is_page;
    private List<GoodsListBean> goods_list;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public boolean isIs_page() {
        return is_page;
    }

    public void setIs_page(boolean is_page) {
        this.is_page = is_page;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * Serializable without a declared serialVersionUID, so the runtime derives one from the class
     * shape. Adding, removing or retyping a field changes that value and makes earlier serialized
     * copies unreadable.
     */
    public static class GoodsListBean implements Serializable {
        private String id;
        private String title;
        private String img;
        private String num;
        /**
         * jifen and jifenbao are doubles, while num, sdate and edate are text and need parsing
         * before use as numbers or dates.
         */
        private double jifen;
        private double jifenbao;
        private String sdate;
        private String edate;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public double getJifen() {
            return jifen;
        }

        public void setJifen(double jifen) {
            this.jifen = jifen;
        }

        public double getJifenbao() {
            return jifenbao;
        }

        public void setJifenbao(double jifenbao) {
            this.jifenbao = jifenbao;
        }

        public String getSdate() {
            return sdate;
        }

        public void setSdate(String sdate) {
            this.sdate = sdate;
        }

        public String getEdate() {
            return edate;
        }

        public void setEdate(String edate) {
            this.edate = edate;
        }
    }
}
