package cn.cydator.shenjiang.widget.Banner;

/**
 * 轮播图点击回调
 */
public interface OnBannerClickListener {
    /**
     * @param pos index into the list given to MyBanner.setData
     */
    void onItemClick(int pos);
}
