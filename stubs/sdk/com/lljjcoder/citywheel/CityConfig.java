// Stand-in for citypickerview (com.lljjcoder, v4 API), which no registry here serves:
// CityConfig, the picker's title, initial choice, wheel wrapping and colours.
package com.lljjcoder.citywheel;

public class CityConfig {

    private final String title;
    private String defaultProvinceName;
    private String defaultCityName;
    private String defaultDistrict;
    private boolean provinceCyclic = true;
    private boolean cityCyclic = true;
    private boolean districtCyclic = true;
    private String titleTextColorStr;
    private String lineColor;
    private int lineHeigh = -1;
    private String cancelTextColorStr;
    private String confirmTextColorStr;

    private CityConfig(Builder builder) {
        // Only the title is copied from the builder in this stub, so the other settings keep their
        // field defaults until a setter changes them; the library's builder carries the province,
        // city, district, cyclic and colour options as well.
        this.title = builder.title;
    }

    public String getTitle() {
        return title;
    }

    public String getDefaultProvinceName() {
        return defaultProvinceName;
    }

    public void setDefaultProvinceName(String defaultProvinceName) {
        this.defaultProvinceName = defaultProvinceName;
    }

    public String getDefaultCityName() {
        return defaultCityName;
    }

    public void setDefaultCityName(String defaultCityName) {
        this.defaultCityName = defaultCityName;
    }

    public String getDefaultDistrict() {
        return defaultDistrict;
    }

    public void setDefaultDistrict(String defaultDistrict) {
        this.defaultDistrict = defaultDistrict;
    }

    public boolean isProvinceCyclic() {
        return provinceCyclic;
    }

    public void setProvinceCyclic(boolean provinceCyclic) {
        this.provinceCyclic = provinceCyclic;
    }

    public boolean isCityCyclic() {
        return cityCyclic;
    }

    public void setCityCyclic(boolean cityCyclic) {
        this.cityCyclic = cityCyclic;
    }

    public boolean isDistrictCyclic() {
        return districtCyclic;
    }

    public void setDistrictCyclic(boolean districtCyclic) {
        this.districtCyclic = districtCyclic;
    }

    public String getTitleTextColorStr() {
        return titleTextColorStr;
    }

    public void setTitleTextColorStr(String titleTextColorStr) {
        this.titleTextColorStr = titleTextColorStr;
    }

    public String getLineColor() {
        return lineColor;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * Divider height in pixels; -1 keeps the platform's.
     */
    public int getLineHeigh() {
        return lineHeigh;
    }

    public void setLineHeigh(int lineHeigh) {
        this.lineHeigh = lineHeigh;
    }

    public String getCancelTextColorStr() {
        return cancelTextColorStr;
    }

    public void setCancelTextColorStr(String cancelTextColorStr) {
        this.cancelTextColorStr = cancelTextColorStr;
    }

    public String getConfirmTextColorStr() {
        return confirmTextColorStr;
    }

    public void setConfirmTextColorStr(String confirmTextColorStr) {
        this.confirmTextColorStr = confirmTextColorStr;
    }

    public static class Builder {

        private String title;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
