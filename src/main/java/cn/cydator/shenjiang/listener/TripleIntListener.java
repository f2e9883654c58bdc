/*
 * A callback that receives three ints, named y, m and d, in one call.
 */
package cn.cydator.shenjiang.listener;

public interface TripleIntListener {
    void onChanged(int y, int m, int d);
}
