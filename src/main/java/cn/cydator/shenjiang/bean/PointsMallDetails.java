/*
 * Wraps the detail of one points-mall item in a single GoodsViewBean and gives both classes a
 * toString for readable output. The outer toString prints its field through the nested toString,
 * and a null goods_view prints as goods_view=null.
 */
package cn.cydator.shenjiang.bean;

/**
 * 积分商城详情模块
 */

public class PointsMallDetails {
    private GoodsViewBean goods_view;

    public GoodsViewBean getGoods_view() {
        return goods_view;
    }

    public void setGoods_view(GoodsViewBean goods_view) {
        this.goods_view = goods_view;
    }

    /**
     * With an item set, the output looks like PointsMallDetails{goods_view=GoodsViewBean{id='1',
     * img='a.png', jifen=100.0, ...}}.
     */
    @Override
    public String toString() {
        return "PointsMallDetails{" +
                "goods_view=" + goods_view +
                '}';
    }

    public static class GoodsViewBean {
        private String id;
        private String img;
        private double jifen;
        private double jifenbao;
        private String title;
        /**
         * content is typed Object, so it can hold any value. toString prints it through that
         * value's own toString, and callers must cast it before using it as a specific type.
         */
        private Object content;
        private String num;
        /**
         * limit is an int that reads 0 until set, while num beside it is text.
         */
        private int limit;
        private String categries_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Object getContent() {
            return content;
        }

        public void setContent(Object content) {
            this.content = content;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public String getCategries_name() {
            return categries_name;
        }

        public void setCategries_name(String categries_name) {
            this.categries_name = categries_name;
        }

        /**
         * String fields are wrapped in single quotes and numbers are not. A null title therefore
         * prints as title='null', and a jifen of 100 prints as jifen=100.0.
         */
        @Override
        public String toString() {
            return "GoodsViewBean{" +
                    "id='" + id + '\'' +
                    ", img='" + img + '\'' +
                    ", jifen=" + jifen +
                    ", jifenbao=" + jifenbao +
                    ", title='" + title + '\'' +
                    ", content=" + content +
                    ", num='" + num + '\'' +
                    ", limit=" + limit +
                    ", categries_name='" + categries_name + '\'' +
                    '}';
        }
    }
}
