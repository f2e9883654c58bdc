/*
 * Holds one like count as an int that reads 0 until setLike_num is called.
 */
package cn.cydator.shenjiang.bean.find;

public class Zan {

    private int like_num;

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getLike_num() {
        return like_num;
    }
}
