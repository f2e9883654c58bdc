/*
 * Holds one advertisement entry: a title and an image, an int flag, and a nested link holding
 * type, plate, id and url strings. It and its nested class are Serializable, so an ad can be
 * passed whole where serialization is required.
 */
package cn.cydator.shenjiang.bean;

import java.io.Serializable;

public class AdListBean implements Serializable {

    private String title;
    private String img;
    private int is_link;
    private LinkArrBean link_arr;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public int getIs_link() {
        return is_link;
    }

    public LinkArrBean getLink_arr() {
        return link_arr;
    }

    /**
     * Must stay Serializable: serializing an ad whose link_arr is non-null would throw
     * NotSerializableException otherwise.
     */
    public static class LinkArrBean implements Serializable {

        private String type;
        private String plate;
        private String id;
        private String url;

        public String getType() {
            return type;
        }

        public String getPlate() {
            return plate;
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }
    }
}
