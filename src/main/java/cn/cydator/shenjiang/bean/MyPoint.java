/*
 * Holds a fixed 2D coordinate plus year, month and a selection flag. The coordinate is set only by
 * the constructor and never changes; the three setters return this, so they chain, e.g. new
 * MyPoint(10f, 20f).setYear(y).setMonth(m).setSelected(true).
 */
package cn.cydator.shenjiang.bean;

public class MyPoint {

    private float pointX;
    private float pointY;
    private int year;
    private int month;
    private boolean selected;

    public MyPoint(float pointX, float pointY) {
        this.pointX = pointX;
        this.pointY = pointY;
    }

    public float getPointX() {
        return pointX;
    }

    public float getPointY() {
        return pointY;
    }

    public int getYear() {
        return year;
    }

    public MyPoint setYear(int year) {
        this.year = year;
        return this;
    }

    public int getMonth() {
        return month;
    }

    public MyPoint setMonth(int month) {
        this.month = month;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public MyPoint setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
