/*
 * Pairs two ints, member and zhitui, given together at construction; each has its own getter and
 * setter, and no range is checked.
 */
package cn.cydator.shenjiang.bean.eventBus;

public class UpdateMemberEvent {
    private int member;
    private int zhitui;

    public UpdateMemberEvent(int member, int zhitui) {
        this.member = member;
        this.zhitui = zhitui;
    }

    public int getMember() {
        return member;
    }

    public int getZhitui() {
        return zhitui;
    }

    public void setMember(int member) {
        this.member = member;
    }

    public void setZhitui(int zhitui) {
        this.zhitui = zhitui;
    }
}
