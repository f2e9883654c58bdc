/*
 * Subclasses the JPush message receiver without overriding anything, so the inherited behavior
 * applies unchanged.
 */
package cn.cydator.shenjiang.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
}
