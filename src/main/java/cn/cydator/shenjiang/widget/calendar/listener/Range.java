/*
 * Generic start and end pair with an optional int position for each end; setters return the same
 * object so calls chain, as in setStart(a).setEnd(b).
 */
package cn.cydator.shenjiang.widget.calendar.listener;

public class Range<T> {

    /**
     * Index fields default to 0 unless set; IntRange sets them to -1.
     */
    private int startIndex;
    private T start;
    private int endIndex;
    private T end;

    public int getStartIndex() {
        return startIndex;
    }

    public Range setStartIndex(int startIndex) {
        this.startIndex = startIndex;
        return this;
    }

    public Range setStart(T start) {
        this.start = start;
        return this;
    }

    public Range setEndIndex(int endIndex) {
        this.endIndex = endIndex;
        return this;
    }

    public Range setEnd(T end) {
        this.end = end;
        return this;
    }

    public T getStart() {
        return start;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public T getEnd() {
        return end;
    }

    public boolean isComplete() {
        // True only when both ends are non-null; the index fields play no part.
        return getStart() != null && getEnd() != null;
    }
}
