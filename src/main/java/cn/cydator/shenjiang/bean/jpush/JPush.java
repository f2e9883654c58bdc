/*
 * Holds five getter-only strings: type, id, plate, url and title. None are parsed or checked here,
 * so unset ones read null.
 */
package cn.cydator.shenjiang.bean.jpush;

public class JPush {

    private String type;
    private String id;
    private String plate;
    private String url;
    private String title;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getPlate() {
        return plate;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
