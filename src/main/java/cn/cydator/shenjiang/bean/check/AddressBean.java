/*
 * Holds a list of addresses, each with an int id, name, mobile, area, address text and an int
 * default flag. Entries are Serializable and fully settable, so one can be edited field by field
 * and passed whole; the wrapper is neither.
 */
package cn.cydator.shenjiang.bean.check;

import java.io.Serializable;
import java.util.List;

public class AddressBean {

    private List<AddressListBean> addressList;

    public List<AddressListBean> getAddressList() {
        return addressList;
    }

    public static class AddressListBean implements Serializable {

        private int address_id;
        private String name;
        private String mobile;
        private String area;
        private String address;
        /**
         * An int rather than a boolean, reading 0 when unset; nothing here keeps only one entry in
         * the list marked as default.
         */
        private int is_default;

        public int getAddress_id() {
            return address_id;
        }

        public void setAddress_id(int address_id) {
            this.address_id = address_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }
    }
}
