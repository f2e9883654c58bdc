/*
 * Pairs an int position with a tag string, both fixed at construction; any position, even a
 * negative one, is stored as given.
 */
package cn.cydator.shenjiang.bean.eventBus;

public class UpdateScanEventBus {

    private int position;
    private String tag;

    public UpdateScanEventBus(int position, String tag) {
        this.position = position;
        this.tag = tag;
    }

    public int getPosition() {
        return position;
    }

    public String getTag() {
        return tag;
    }
}
