/*
 * Holds wallet totals as strings, a paging flag, a list of ads and a list of entries, each with a
 * title, money, order id, username and time. is_page sits beside the entry list it describes, and
 * the ad list reuses AdListBean with its link descriptors.
 */
package cn.cydator.shenjiang.bean;

import java.util.List;

public class WalletNewBean {

    private String total_money;
    private String frozen_money;
    private String tbmoney;
    private String missed_money;
    /**
     * A primitive boolean, so it reads false when absent.
     */
    private boolean is_page;
    private List<AdListBean> ad_list;
    private List<Data_listEntity> data_list;

    public String getTotal_money() {
        return total_money;
    }

    public String getFrozen_money() {
        return frozen_money;
    }

    public String getTbmoney() {
        return tbmoney;
    }

    public String getMissed_money() {
        return missed_money;
    }

    public boolean isIs_page() {
        return is_page;
    }

    public List<AdListBean> getAd_list() {
        return ad_list;
    }

    public List<Data_listEntity> getData_list() {
        return data_list;
    }

    /**
     * Named with an Entity suffix, unlike the Bean suffix used elsewhere; every field, money
     * included, is a string.
     */
    public static class Data_listEntity {

        private String event_title;
        private String money;
        private String order_id;
        private String username;
        private String addtime;

        public String getEvent_title() {
            return event_title;
        }

        public String getMoney() {
            return money;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getUsername() {
            return username;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
