/*
 * Pairs an int image identifier with an item name; both have plain setters, so one instance can be
 * filled field by field after construction.
 */
package cn.cydator.shenjiang.bean;

public class PersonFragmentBottomItemBean {

    private int imgId;
    private String itemName;

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
