/*
 * Holds a plain list of strings, returned by reference and null until assigned.
 */
package cn.cydator.shenjiang.bean;

import java.util.List;

public class HotSearch {

    private List<String> data_list;

    public List<String> getData_list() {
        return data_list;
    }
}
