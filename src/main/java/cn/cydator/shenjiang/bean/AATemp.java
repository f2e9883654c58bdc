/*
 * Holds one entry's state on top of BasePTF: a like flag, its comments, a hint text and a type
 * fixed at construction.
 */
package cn.cydator.shenjiang.bean;

import cn.cydator.shenjiang.bean.find.Comment;
import cn.cydator.shenjiang.bean.zhaoquan.BasePTF;

import java.util.ArrayList;
import java.util.List;

public class AATemp extends BasePTF<AATemp> {
    public boolean zan = false;
    public List<Comment> data = new ArrayList<>();
    public String hintText = "";
    public int type;

    public AATemp(int type){
        this.type = type;
    }
}
