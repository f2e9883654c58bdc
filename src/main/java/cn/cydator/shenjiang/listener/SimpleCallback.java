/*
 * An abstract base with empty onStart and onFinish hooks for subclasses to override.
 */
package cn.cydator.shenjiang.listener;

public abstract class SimpleCallback {

    public void onStart() {

    }

    public void onFinish() {

    }
}
