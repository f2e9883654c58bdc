// Stand-in for citypickerview (com.lljjcoder, v4 API), which no registry here serves:
// DistrictBean, a chosen district by name.
package com.lljjcoder.bean;

public class DistrictBean {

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
