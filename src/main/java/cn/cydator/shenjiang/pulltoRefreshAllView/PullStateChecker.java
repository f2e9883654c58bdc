package cn.cydator.shenjiang.pulltoRefreshAllView;

/**
 * Description：需要实现是否能上拉与下拉的判断，并返回
 */
public interface PullStateChecker
{
    /**
     * 是否能继续下拉
     */
    boolean canPullDown();

    /**
     * 是否能继续上拉
     */
    boolean canPullUp();
}
