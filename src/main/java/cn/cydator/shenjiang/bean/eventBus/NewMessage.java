/*
 * Wraps a status int that only the constructor sets.
 */
package cn.cydator.shenjiang.bean.eventBus;

public class NewMessage {
    public static final int UNREAD = 0;
    public static final int READ = 1;
    /**
     * The READ default never survives, because the only constructor overwrites it.
     */
    private int msg_status = READ;

    public NewMessage(int msg_status) {
        this.msg_status = msg_status;
    }


    /**
     * Only 0 (UNREAD) gives true, so any other number, not just READ, gives false.
     */
    public boolean newMsg() {
        return msg_status == UNREAD;
    }
}
