/*
 * Gives the group title for an adapter position; consecutive equal titles form one section, and
 * null means no header.
 */
package cn.cydator.shenjiang.widget.calendar.view.decoration;

public interface DecorationTextProvider {
    String getTitle(int position);
}
