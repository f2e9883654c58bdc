// Stand-in for citypickerview (com.lljjcoder, v4 API), which no registry here serves:
// CityBean, a chosen city by name.
package com.lljjcoder.bean;

public class CityBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
