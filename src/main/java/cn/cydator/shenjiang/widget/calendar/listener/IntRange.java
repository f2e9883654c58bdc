/*
 * Integer range of day offsets in which -1 in any field means not set.
 */
package cn.cydator.shenjiang.widget.calendar.listener;

public class IntRange extends Range<Integer> {

    public IntRange() {
        setStart(-1);
        setStartIndex(-1);
        setEnd(-1);
        setEndIndex(-1);
    }

    public boolean contains(int number) {
        // Both ends inclusive, e.g. start 2 and end 5 contain 2 and 5.
        return number >= getStart() && number <= getEnd();
    }
}
