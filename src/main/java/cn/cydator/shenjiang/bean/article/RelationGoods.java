/*
 * Pairs an id with a list of related item records, each a static DetailBean made of strings.
 * Nothing is computed, and detail stays null until setDetail runs.
 */
package cn.cydator.shenjiang.bean.article;

import java.util.List;

public class RelationGoods {
    private String id;
    /**
     * title : 华为mate20全面屏
     * order_price : 5699.00
     * type : JD
     * img : https://bkimg.cdn.bcebos.com/pic/6d81800a19d8bc3ef026f12e858ba61ea9d3453f?x-bce-process=image/resize,m_lfit,w_220,h_220,limit_1
     * data_id : 3335064999
     * source : 网络
     */

    private List<DetailBean> detail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later edits to that list show through
     * getDetail.
     */
    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    public static class DetailBean {
        private String title;
        /**
         * Price is a string, as in the sample "5699.00". new BigDecimal("5699.00") keeps both
         * decimals for sums, whereas comparing raw strings would place "999.00" after it.
         */
        private String order_price;
        /**
         * A free string, as in the sample "JD"; nothing here restricts it to a fixed set of
         * values.
         */
        private String type;
        private String img;
        private String data_id;
        private String source;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOrder_price() {
            return order_price;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getData_id() {
            return data_id;
        }

        public void setData_id(String data_id) {
            this.data_id = data_id;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
