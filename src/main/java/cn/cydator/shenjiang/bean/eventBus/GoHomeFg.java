package cn.cydator.shenjiang.bean.eventBus;

/***
 * 让Fg回到最顶层
 */
public class GoHomeFg {

}
