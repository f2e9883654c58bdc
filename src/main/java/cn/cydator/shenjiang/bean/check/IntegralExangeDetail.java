/*
 * Combines a list of rule strings, one goods entry and one address entry. The goods entry carries
 * title, image, description and two ints; the address entry has id, name, mobile and address, and
 * only its id can be set from outside.
 */
package cn.cydator.shenjiang.bean.check;

import java.util.List;

public class IntegralExangeDetail {

    private List<String> rules;
    private GoodInfoBean goodInfo;
    private AddressInfoBean addressInfo;

    public List<String> getRules() {
        return rules;
    }

    public GoodInfoBean getGoodInfo() {
        return goodInfo;
    }

    public AddressInfoBean getAddressInfo() {
        return addressInfo;
    }

    public static class GoodInfoBean {

        private String title;
        private String goods_img;
        private String description;
        /**
         * consume_integral and maxNum read 0 when absent, so a real 0 cannot be told apart from a
         * missing value.
         */
        private int consume_integral;
        private int maxNum;

        public String getTitle() {
            return title;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getDescription() {
            return description;
        }

        public int getConsume_integral() {
            return consume_integral;
        }

        public int getMaxNum() {
            return maxNum;
        }
    }

    public static class AddressInfoBean {

        /**
         * Unlike AddressBean.AddressListBean, not Serializable and with no area or is_default
         * field.
         */
        private int address_id;
        private String name;
        private String mobile;
        private String address;

        public int getAddress_id() {
            return address_id;
        }

        public void setAddress_id(int address_id) {
            this.address_id = address_id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }
    }
}
