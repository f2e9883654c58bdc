/*
 * Describes one goods item prepared for sharing: a qrcode flag, a fanli_custom_name label, two
 * share text strings, and a nested GoodsListBean with the item's title, images, prices, url, txt
 * and tkl. Every field is exposed by a getter only, and nothing in the class assigns one, so unset
 * values read as null or false.
 */
package cn.cydator.shenjiang.bean.goodsLib;

import java.util.List;

public class ShareOneGoodsInfo {

    private boolean qrcode;
    private String fanli_custom_name;
    private String txt_share_info;
    private String txt_share_gz;
    /**
     * A single object, not a list, despite its name.
     */
    private GoodsListBean goods_list;

    public boolean isQrcode() {
        return qrcode;
    }

    public String getFanli_custom_name() {
        return fanli_custom_name;
    }

    public String getTxt_share_info() {
        return txt_share_info;
    }

    public String getTxt_share_gz() {
        return txt_share_gz;
    }

    public GoodsListBean getGoods_list() {
        return goods_list;
    }

    /**
     * A separate type from GoodsLib.GoodsListBean despite the shared name: plat_type is a String
     * here, not an int, and there is no select flag or hasCoupon.
     */
    public static class GoodsListBean {

        private String title;
        private String img;
        private String url;
        private String price;
        private String discount_price;
        private String fanli;
        private String plat_type;
        private String txt;
        private String tkl;
        private List<String> small_images;

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public String getPrice() {
            return price;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public String getFanli() {
            return fanli;
        }

        public String getPlat_type() {
            return plat_type;
        }

        public String getTxt() {
            return txt;
        }

        public String getTkl() {
            return tkl;
        }

        public List<String> getSmall_images() {
            return small_images;
        }
    }
}
