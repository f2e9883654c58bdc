/*
 * Callback for a tap on a banner item, given the item's text and its index.
 */
package cn.cydator.shenjiang.view.textbanner;

public interface ItemClickListener {
    void onItemClick(String text, int position);
}
