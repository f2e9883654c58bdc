/*
 * Holds one int tag, meant for one of the two constants, though setFinishTag accepts any int.
 */
package cn.cydator.shenjiang.bean.eventBus;

public class FinishSomeActivity {
    public static final int FINISH_CHAT_ACTIVITY = 0;
    public static final int FINISH_ADDFRIEND_ACTIVITY = 1;

    /**
     * Starts at 0, which equals FINISH_CHAT_ACTIVITY, until setFinishTag is called.
     */
    private int finishTag;

    public int getFinishTag() {
        return finishTag;
    }

    public void setFinishTag(int finishTag) {
        this.finishTag = finishTag;
    }
}
